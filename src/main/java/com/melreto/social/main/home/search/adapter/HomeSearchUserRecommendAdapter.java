/*
 * Shows a user recommendation list. The first row is a fixed contacts entry, and every later row
 * is a recommended user with avatar, name, signature, verified badge and a follow control. The
 * MultiItemTypeSupport maps position 0 to the contacts layout and all other positions to the
 * recommend layout, and convert picks its binding by the same position test. The bean at index 0
 * is handed to convert but never displayed. Following goes through PersonalSheetHelper: after the
 * login check and a success callback, the bean is marked as followed and the button is swapped for
 * a tag icon.
 */
package com.melreto.social.main.home.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.adapter.MultiItemCommonAdapter;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.search.model.SearchUserBean;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.ToastTool;

public class HomeSearchUserRecommendAdapter extends MultiItemCommonAdapter<SearchUserBean> {

    public HomeSearchUserRecommendAdapter(Context context, CustomGroup<SearchUserBean> data) {
        this(context, data, new MultiItemCommonAdapter.MultiItemTypeSupport<SearchUserBean>(){

            @Override
            public int getLayoutId(int itemType) {
                int layoutId;
                // Type 0 selects the contacts layout; any other type selects the user layout.
                if (itemType == 0) {
                    layoutId = R.layout.item_home_search_user_mail_list;
                }else {
                    layoutId = R.layout.item_home_search_user_recommend;
                }
                return layoutId;
            }

            @Override
            public int getItemViewType(int position, SearchUserBean searchUserRecommendBean) {
                // Returns 0 for position 0 and 1 for any other position, so position 3 maps to
                // type 1.
                return position != 0 ? 1 : position;
            }
        });
    }

    /**
     * 刷新数据
     * @param data
     * @param isLoadMore
     */
    public void refresh(CustomGroup<SearchUserBean> data, boolean isLoadMore) {
        // A new search clears the list; load-more keeps it and appends the new page.
        if (!isLoadMore) {
            mDatas.clear();
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public HomeSearchUserRecommendAdapter(Context context, CustomGroup<SearchUserBean> data, MultiItemTypeSupport<SearchUserBean> multiItemTypeSupport) {
        super(context, data, multiItemTypeSupport);
    }

    @Override
    public void convert(CommRecyclerViewHolder holder, SearchUserBean searchUserRecommendBean) {
        // The layout position follows the same rule as getItemViewType, so a holder at position 0
        // always has the contacts layout when mailList binds it.
        int position = holder.getLayoutPosition();
        if (position == 0) {
            mailList(holder);
        }else {
            recommend(holder, searchUserRecommendBean);
        }
    }

    /**
     * 通讯录入口
     * @param holder
     */
    private void mailList(CommRecyclerViewHolder holder) {
        // This row only gets a click handler; none of its views are bound to data.
        holder.setOnClickListener(R.id.rl_mail_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到通讯录
                ActivityUtils.startContactsActivty(mContext);
            }
        });
    }

    /**
     * 推荐用户
     * @param holder
     * @param searchUserRecommendBean
     */
    private void recommend(CommRecyclerViewHolder holder, final SearchUserBean searchUserRecommendBean) {
        //用户相关图片，数据
        ImageView ivRecommend = holder.getView(R.id.iv_user_recommend);
        ImageView ivUserV = holder.getView(R.id.iv_user_v);
        GlideImgManager.loadImage(holder.getContext(), searchUserRecommendBean.getAvatar(), ivRecommend, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        holder.setText(R.id.tv_user_name, searchUserRecommendBean.getNickname());
        // A null or empty signature falls back to a string taken from the application context.
        holder.setText(R.id.tv_user_signature, TextUtils.isEmpty(searchUserRecommendBean.getSignature()) ?
                BaseApplication.m_appContext.getString(R.string.home_search_user_not_tag) :
                searchUserRecommendBean.getSignature());

        //关注按钮状态
        final TextView tvFollow = holder.getView(R.id.tv_user_follow);
        final ImageView ivTag = holder.getView(R.id.iv_tag);
        ivUserV.setVisibility(searchUserRecommendBean.isAuth() ? View.VISIBLE : View.GONE);
        // For a user already followed, the button is hidden and the tag is shown. Otherwise the
        // reverse happens, and updateFollow styles the button for the not-followed state. Both
        // views are set on every bind because rows are recycled.
        if (searchUserRecommendBean.isFollow()) {
            tvFollow.setVisibility(View.GONE);
            ivTag.setVisibility(View.VISIBLE);
        }else {
            tvFollow.setVisibility(View.VISIBLE);
            ivTag.setVisibility(View.GONE);
            PersonalSheetHelper.newInstance().updateFollow(tvFollow, searchUserRecommendBean.isFollow());
        }


        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the bean is marked as followed, further taps do nothing, so a successful
                // follow is not sent twice from this row.
                if (!searchUserRecommendBean.isFollow()) {
                    // 关注
                    follow(searchUserRecommendBean, tvFollow, ivTag);
                }
            }
        });

        // 跳转到用户主页
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric user id is turned into a String for the profile screen.
                ActivityUtils.startPersonalSheet(mContext, String.valueOf(searchUserRecommendBean.getId()));
            }
        });
    }

    /**
     * 关注
     */
    private void follow(final SearchUserBean searchUserRecommendBean, final TextView tvFollow, final ImageView ivTag) {
        // When verifyLogin fails, no follow request is made from here.
        if (PersonalSheetHelper.newInstance().verifyLogin(mContext)) {
            PersonalSheetHelper.newInstance().followUser(String.valueOf(searchUserRecommendBean.getId()), new PersonalSheetHelper.FollowAction() {
                @Override
                public void followSuccess(String userId) {
                    ToastTool.showShort(mContext, R.string.home_page_follow_success_tip);
                    // The bean is updated as well as the views, so the row still shows the tag
                    // when it is bound again after scrolling.
                    searchUserRecommendBean.setFollow(true);
                    tvFollow.setVisibility(View.GONE);
                    ivTag.setVisibility(View.VISIBLE);
                }

                // On failure nothing changes, so the follow button stays visible and can be tapped
                // again.
                @Override
                public void followFail(int errorCode, String errorMsg) {
                }
            });
        }
    }
}
