/*
 * Shows post bar search results, one row per SearchPostBarBean, each with a cover, name, post
 * count and member count from the item_search_result_post_bar layout. setData or addData creates
 * the backing list on first use, and getItemCount reports 0 before either is called. setData
 * replaces the rows and addData appends to them, and both are followed by a full
 * notifyDataSetChanged. Taps are passed, with the bean and its bind-time position, to an optional
 * OnSearchPostBarItemClickListener.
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
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.search.model.SearchPostBarBean;
import com.melreto.social.utils.StringUtil;

import java.util.ArrayList;

/**
 * @TiTle HomeSearchResultPostBarAdapter
 * @Description 搜索结果贴吧片段适配器
 */

public class HomeSearchResultPostBarAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {


    /**
     * Replaces the rows with the given items. The argument must not be null, because
     * ArrayList.addAll throws NullPointerException on a null collection.
     */
    public void setData(ArrayList<SearchPostBarBean> searchPostBarBeen) {
        if (mSearchPostBarBeen == null) {
            mSearchPostBarBeen = new ArrayList<>();
        }
        mSearchPostBarBeen.clear();
        mSearchPostBarBeen.addAll(searchPostBarBeen);
        notifyDataSetChanged();
    }

    /**
     * Appends items after the current rows and creates the list on first use. It has the same
     * non-null requirement as setData.
     */
    public void addData(ArrayList<SearchPostBarBean> searchPostBarBeen) {
        if (mSearchPostBarBeen == null) {
            mSearchPostBarBeen = new ArrayList<>();
        }
        mSearchPostBarBeen.addAll(searchPostBarBeen);
        notifyDataSetChanged();
    }


    /**
     * Public, and null until the first setData or addData call; getItemCount handles that case.
     */
    public ArrayList<SearchPostBarBean> mSearchPostBarBeen;


    public void setOnSearchPostBarItemClickListener(OnSearchPostBarItemClickListener onSearchPostBarItemClickListener) {
        mOnSearchPostBarItemClickListener = onSearchPostBarItemClickListener;
    }

    /**
     * Optional; when it is null, tapping a row does nothing.
     */
    private OnSearchPostBarItemClickListener mOnSearchPostBarItemClickListener;

    /**
     * Every row uses the same post bar layout, so viewType is ignored.
     */
    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PostBarHolder postBarHolder = null;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_post_bar, parent, false);
        postBarHolder = new PostBarHolder(parent.getContext(), view);
        return postBarHolder;
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        // Only PostBarHolder rows are bound, and onCreateViewHolder creates no other kind.
        if (holder instanceof PostBarHolder) {
            bindPostBarHolder((PostBarHolder) holder, position);
        }
    }

    private void bindPostBarHolder(PostBarHolder holder, final int position) {
        final SearchPostBarBean searchPostBarBean = mSearchPostBarBeen.get(position);
        // The cover is loaded with the holder's own context and the IMG_TYPE_HEAD config.
        GlideImgManager.loadImage(holder.getContext(), searchPostBarBean.getCover(), holder.mImageView,
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        holder.mNameTxt.setText(searchPostBarBean.getName());
        // The post total and member total each go through StringUtil.numberChangeToW before being
        // placed into the postbar count and member format strings.
        holder.mDiscussionNumTxt.setText(String.format(BaseApplication.m_appContext.getString(R.string.postbar_count_format),
                StringUtil.numberChangeToW(searchPostBarBean.getTotalPost())));
        holder.mPersonNumTxt.setText(String.format(BaseApplication.m_appContext.getString(R.string.postbar_member_format),
                StringUtil.numberChangeToW(searchPostBarBean.getTotalMember())));


        // The handler captures the bean and its bind-time position. Later data changes rebind the
        // row through notifyDataSetChanged, which replaces the handler.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSearchPostBarItemClickListener != null) {
                    mOnSearchPostBarItemClickListener.onItemClick(searchPostBarBean, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mSearchPostBarBeen == null ? 0 : mSearchPostBarBeen.size();
    }

    /**
     * Looks up its four views once in the constructor, so binding only sets their values.
     */
    class PostBarHolder extends CommRecyclerViewHolder {
        public ImageView mImageView;
        public TextView mNameTxt;
        public TextView mDiscussionNumTxt;
        public TextView mPersonNumTxt;

        public PostBarHolder(Context context, View itemView) {
            super(context, itemView);
            mImageView = (ImageView) getView(R.id.item_search_post_bar_img);
            mNameTxt = (TextView) getView(R.id.item_search_post_bar_name_txt);
            mDiscussionNumTxt = (TextView) getView(R.id.item_search_post_bar_discussion_number_txt);
            mPersonNumTxt = (TextView) getView(R.id.item_search_post_bar_person_number_txt);
        }
    }

    public interface OnSearchPostBarItemClickListener {
        void onItemClick(SearchPostBarBean searchPostBarBean, int position);
    }
}
