/*
 * Shows one mixed list of search results from a single HomeSearchResultBean, with user rows first
 * and content rows after them. getItemCount adds the two list sizes, and getItemViewType marks
 * positions below the user list size as user rows. onBindViewHolder subtracts that same size to
 * index into the content list. All three methods read the same bean, so any change to its lists
 * needs a new setData call to be redrawn.
 */
package com.melreto.social.main.home.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.search.model.HomeSearchResultBean;

public class HomeSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** 用户搜索结果 */
    private final int RESULT_TYPE_USER = 1;
    /** 内容搜索结果 */
    private final int RESULT_TYPE_CONTENT = 2;

    private Context mContext;
    /**
     * Starts as a new bean so the adapter methods have an object before setData is called.
     */
    HomeSearchResultBean mSearchResultBean;


    public HomeSearchResultAdapter(Context context) {
        mContext = context;
        mSearchResultBean = new HomeSearchResultBean();
    }

    /**
     * Stores the given bean reference and redraws all rows. A null bean makes getItemCount report
     * zero rows.
     */
    public void setData(HomeSearchResultBean resultBean) {
        mSearchResultBean = resultBean;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null user list counts as zero user rows, so every row is a content row.
        if (mSearchResultBean.getUserInfo() != null && position < mSearchResultBean.getUserInfo().size()) {
            return RESULT_TYPE_USER;
        } else {
            return RESULT_TYPE_CONTENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == RESULT_TYPE_USER) {
            // Both holder types inflate with the parent's context. mContext is used only for
            // string resources and image loading.
            viewHolder = new HomeSearchResultUserViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_home_search_result_recycler_user, parent, false));
        } else {
            viewHolder = new HomeSearchResultContentViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.item_home_search_result_recycler_content, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A user row's position indexes the user list directly, since users take the first
        // positions. The count text is the follow number followed by the fans string resource.
        if (holder instanceof HomeSearchResultUserViewHolder) {
            ((HomeSearchResultUserViewHolder) holder).mUserNameTxt.setText(
                    mSearchResultBean.getUserInfo().get(position).getNickname());
            ((HomeSearchResultUserViewHolder) holder).mUserCountTxt.setText(
                    mSearchResultBean.getUserInfo().get(position).getFollowNum() +
                            mContext.getString(R.string.home_play_video_fans));
            // Avatars are loaded with the circle image config.
            GlideImgManager.loadImage(mContext,
                    mSearchResultBean.getUserInfo().get(position).getAvatar(),
                    ((HomeSearchResultUserViewHolder) holder).mUserIconImg,
                    new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        } else if (holder instanceof HomeSearchResultContentViewHolder) {
            // With 2 users and 3 content items, positions 0–1 are user rows and positions 2–4 map
            // to content indices 0–2.
            int contentIndex = position - (mSearchResultBean.getUserInfo() == null ? 0 : mSearchResultBean.getUserInfo().size());
            ((HomeSearchResultContentViewHolder) holder).mContentTitleTxt.setText(
                    mSearchResultBean.getContentInfo().get(
                            contentIndex).getVideoInfo().getVideoName());
            ((HomeSearchResultContentViewHolder) holder).mContentDateTxt.setText(
                    mSearchResultBean.getContentInfo().get(
                            contentIndex).getVideoInfo().getDescribe());
            // The content cover is also loaded with the circle config, the same as the avatars.
            // The second text view shows the video's describe value.
            GlideImgManager.loadImage(mContext,
                    mSearchResultBean.getContentInfo().get(contentIndex).getVideoInfo().getCover(),
                    ((HomeSearchResultContentViewHolder) holder).mContentPreviewImg,
                    new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        }
    }

    @Override
    public int getItemCount() {
        // Each list adds its size only when it is non-null. A null bean or a null list counts as
        // zero rows.
        int count = 0;
        if (mSearchResultBean != null && mSearchResultBean.getUserInfo() != null) {
            count += mSearchResultBean.getUserInfo().size();
        }

        if (mSearchResultBean != null && mSearchResultBean.getContentInfo() != null) {
            count += mSearchResultBean.getContentInfo().size();
        }

        return count;
    }

    /**
     * Finds its views once, when the holder is created, so binding reuses them.
     */
    class HomeSearchResultContentViewHolder extends RecyclerView.ViewHolder {
        ImageView mContentPreviewImg;
        TextView mContentTitleTxt, mContentDateTxt;

        public HomeSearchResultContentViewHolder(View itemView) {
            super(itemView);
            mContentPreviewImg = (ImageView) itemView.findViewById(R.id.home_search_result_recycler_content_img);
            mContentTitleTxt = (TextView) itemView.findViewById(R.id.home_search_result_recycler_content_txt);
            mContentDateTxt = (TextView) itemView.findViewById(R.id.home_search_result_recycler_content_date_txt);
        }
    }

    /**
     * Finds the avatar, name and count views once per created holder.
     */
    class HomeSearchResultUserViewHolder extends RecyclerView.ViewHolder {
        ImageView mUserIconImg;
        TextView mUserNameTxt, mUserCountTxt;

        public HomeSearchResultUserViewHolder(View itemView) {
            super(itemView);
            mUserIconImg = (ImageView) itemView.findViewById(R.id.home_search_result_recycler_user_img);
            mUserNameTxt = (TextView) itemView.findViewById(R.id.home_search_result_recycler_user_name_txt);
            mUserCountTxt = (TextView) itemView.findViewById(R.id.home_search_result_recycler_user_count_txt);
        }
    }
}
