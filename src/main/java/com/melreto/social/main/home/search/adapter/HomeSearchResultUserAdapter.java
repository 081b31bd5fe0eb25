/*
 * Renders user search results. The adapter holds its own CustomGroup of SearchUserBean, which
 * setData replaces and addData extends. onCreateViewHolder inflates one row layout per item, and
 * onBindViewHolder fills in the circular avatar, the nickname, the signature or a fallback string,
 * and the verified badge. A row click goes to an optional listener with the bean and its position.
 */
package com.melreto.social.main.home.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.search.model.SearchUserBean;
import com.melreto.social.utils.LevelResUtils;

public class HomeSearchResultUserAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {
    /**
     * The adapter's own collection: incoming groups are copied into it with addAll instead of
     * being kept by reference.
     */
    private CustomGroup<SearchUserBean> mSearchUserBeen = new CustomGroup<>();
    /**
     * Taken in the constructor; it is used for image loading and for resource strings during
     * binding.
     */
    private Context mContext;

    private OnSearchUserItemClickListener mOnSearchUserItemClickListener;

    public void setOnSearchUserItemClickListener(OnSearchUserItemClickListener onSearchUserItemClickListener) {
        mOnSearchUserItemClickListener = onSearchUserItemClickListener;
    }

    public HomeSearchResultUserAdapter(Context context) {
        mContext = context;

    }

    /**
     * Appends another page of users to the existing ones, then redraws every row.
     */
    public void addData(CustomGroup<SearchUserBean> searchUserBeen) {
        mSearchUserBeen.addAll(searchUserBeen);
        notifyDataSetChanged();
    }

    /**
     * Clears the collection, then copies in the new results. Passing null leaves the list empty.
     */
    public void setData(CustomGroup<SearchUserBean> searchUserBeen) {
        mSearchUserBeen.clear();
        if (searchUserBeen != null) {
            mSearchUserBeen.addAll(searchUserBeen);
        }
        notifyDataSetChanged();
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_user, parent, false);
        return new SearchResultUserHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates SearchResultUserHolder.
        SearchResultUserHolder userHolder = (SearchResultUserHolder) holder;
        final SearchUserBean searchUserBean = mSearchUserBeen.get(position);

        GlideImgManager.loadImage(mContext, searchUserBean.getAvatar(), userHolder.imageView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        // String concatenation means a null nickname is shown as the text "null" rather than
        // throwing.
        userHolder.nameTxt.setText("" + searchUserBean.getNickname());

        // A null or empty signature shows the fallback resource string instead.
        userHolder.tagTxt.setText(TextUtils.isEmpty(searchUserBean.getSignature()) ?
                mContext.getString(R.string.home_search_user_not_tag) :
                searchUserBean.getSignature());

        // The star icon is hidden on every row, whatever the data says.
        userHolder.mStarImg.setVisibility(View.GONE);
        userHolder.mUserV.setVisibility(searchUserBean.isAuth()?View.VISIBLE:View.GONE);
        // A vip value of 0 leaves vipRes at 0; only non-zero levels are looked up in
        // LevelResUtils.
        int vipRes = 0 ;
        if(searchUserBean.getVip()!=0){
            vipRes = LevelResUtils.getVIPLevelIcon(searchUserBean.getVip());
        }
        userHolder.mVipImg.setVisibility(vipRes  == 0 ?View.GONE:View.VISIBLE);
        userHolder.mVipImg.setImageResource(vipRes);
        userHolder.mVipImg.setVisibility(View.GONE);
        userHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSearchUserItemClickListener != null) {
                    // The bean is fetched again when the click happens, using the position
                    // captured at bind time.
                    mOnSearchUserItemClickListener.onItemClick(mSearchUserBeen.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSearchUserBeen.size();
    }

    /**
     * A non-static inner holder whose views are each resolved once by id when it is constructed.
     */
    class SearchResultUserHolder extends CommRecyclerViewHolder {
        ImageView imageView;
        TextView nameTxt;
        TextView tagTxt;
        ImageView mGenderImg;
        ImageView mStarImg;
        ImageView mVipImg;
        ImageView mUserV;
        public SearchResultUserHolder(Context context, View itemView) {
            super(context, itemView);

            imageView = getView(R.id.item_search_result_user_img);
            nameTxt = getView(R.id.item_search_result_user_name_txt);
            tagTxt = getView(R.id.item_search_result_user_tag_txt);
            mGenderImg = getView(R.id.item_search_result_user_gender_img);
            mStarImg = getView(R.id.item_search_result_user_star_img);
            mVipImg = getView(R.id.item_search_result_user_vip_img);
            mUserV = getView(R.id.iv_search_result_v);

        }
    }

    /**
     * Callback for a tapped row; it receives the bean and its adapter position.
     */
    public interface OnSearchUserItemClickListener {
        void onItemClick(SearchUserBean searchUserBean, int position);
    }
}
