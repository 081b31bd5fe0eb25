/*
 * Lists the users a target user follows, loading them page by page through pull-to-load-more.
 * onResume resets to the first page and asks the presenter for offset 0; each success callback
 * either replaces the list (first page) or appends to it (load more), advances the page counter
 * and turns load-more on or off. The recycler adapter wraps the shared CustomGroup, and redraws
 * are posted as a runnable. shouldLoadMore and page are the shared state: shouldLoadMore picks the
 * offset in loadData and decides replace versus append in the callback. Each row shows avatar,
 * name, signature, gender and an auth badge, and a tap opens that user's home page.
 */
package com.melreto.social.main.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseSwipeBackActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.UserPersonalFollowsInfo;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.user.manager.PersonalHomePageHelper;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.main.user.manager.WrapperLinearLayoutManager;
import com.melreto.social.main.user.presenter.PersonalFollowsListPresenter;
import com.melreto.social.main.user.views.IPersonalFollowsListView;
import com.melreto.social.utils.ActivityUtils;

import java.util.List;

public class UserIndividualFollowUserListActivity extends BaseSwipeBackActivity implements IPersonalFollowsListView {
    private static final String TARGET_ID_KEY = "targetId";
    @InjectView(id = R.id.rv_follows_list)
    RecyclerView rvFollowsList;
    @InjectView(id = R.id.ptr_layout)
    PtrClassicFrameLayout ptrLayout;
    @InjectView(id = R.id.rl_no_follows)
    private RelativeLayout rlNoFollows;

    private CustomGroup<UserPersonalFollowsInfo.UsersBean> followsList = new CustomGroup<>();
    private RecyclerAdapterWithHF mAdapter;
    private PersonalFollowsListPresenter mPresenter;
    /**
     * True while another page may be fetched; it also tells the success callback whether the reply
     * being handled is an append or a fresh first page.
     */
    private boolean shouldLoadMore = false;
    /**
     * Number of pages already appended; obtainStart turns it into the request offset.
     */
    private int page = 0;


    private String targetId;

    public static void startActivity(Context context, String targetId) {
        // The intent is built with the application context but started from the caller's context.
        Intent intent = new Intent(BaseApplication.m_appContext, UserIndividualFollowUserListActivity.class);
        intent.putExtra(TARGET_ID_KEY, targetId);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter getPresenter() {
        // Created lazily on first call; loadData calls mPresenter directly without this null
        // check, so it depends on this method having run first.
        if (mPresenter == null)
            mPresenter = new PersonalFollowsListPresenter();
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_individual_follows_list);
        setBack();
        targetId = getIntent().getStringExtra(TARGET_ID_KEY);
        // The title switches between "my follows" and "his follows" depending on whether targetId
        // is the current user.
        setHeadTitle(PersonalSheetHelper.newInstance().isSelf(targetId) ? getString(R.string.home_page_my_follows_tip) : getString(R.string.home_page_he_follows_tip));
        initData();
    }

    private void initData() {
        rvFollowsList.setLayoutManager(new WrapperLinearLayoutManager(this));
        mAdapter = new RecyclerAdapterWithHF(new CommRecyclerViewAdapter<UserPersonalFollowsInfo.UsersBean>(this, followsList, R.layout.item_individual_follows_users) {
            @Override
            public void convert(CommRecyclerViewHolder holder, UserPersonalFollowsInfo.UsersBean usersBean) {
                followUsers(holder, usersBean);
            }
        });

        ptrLayout.setCanScroll(false);
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // A load-more gesture only sends a request when the last reply had data; otherwise
                // it is ignored.
                if (shouldLoadMore) {
                    loadData();
                }
            }
        });
        rvFollowsList.setAdapter(mAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here makes every return to the screen reload from offset 0 and replace the
        // list instead of appending.
        shouldLoadMore = false;
        loadData();
    }

    private void loadData() {
        // A null or empty target id sends no request, so the list stays as it was.
        if (!TextUtils.isEmpty(targetId))
            mPresenter.getFollowsList(targetId, shouldLoadMore ? obtainStart() : 0);
    }

    private int obtainStart() {
        // Page size is fixed at 15: after two appended pages page is 2 and the next request starts
        // at offset 30.
        return page * 15;
    }


    private void followUsers(CommRecyclerViewHolder holder, final UserPersonalFollowsInfo.UsersBean usersBean) {
        ImageView ivFollowUser = (ImageView) holder.getView(R.id.iv_follow_user_head);
        ImageView ivFollowSex = (ImageView) holder.getView(R.id.iv_follow_sex);
        ImageView ivAuth = (ImageView) holder.getView(R.id.iv_v);

        ivAuth.setVisibility(usersBean.isAuth() ? View.VISIBLE : View.GONE);

        // A null or empty avatar is passed on as an empty string; the image is cropped to a
        // circle.
        GlideImgManager.loadImage(this, TextUtils.isEmpty(usersBean.getAvatar()) ? "" : usersBean.getAvatar(), ivFollowUser, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        holder.setText(R.id.tv_follow_user_nm, usersBean.getNickname());
        holder.setText(R.id.tv_follow_user_signature, usersBean.getSignature());

        holder.setOnClickListener(R.id.ll_personal_user, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked user's numeric id is converted to a string for the home page
                // launcher.
                ActivityUtils.startPersonalHomePage(mContext, String.valueOf(usersBean.getId()));
            }
        });

        PersonalSheetHelper.newInstance().initGender(ivFollowSex, usersBean.getGender());
    }


    @Override
    public void onFollowsListSuccess(List<UserPersonalFollowsInfo.UsersBean> data) {
        // Closes the load-more footer only when this reply answers a load-more request.
        if (shouldLoadMore)
            ptrLayout.loadMoreComplete(true);
        if (data == null || data.size() == 0) {

            // An empty first page clears the rows, resets the counter and shows the empty view; an
            // empty later page keeps the existing rows.
            if (!shouldLoadMore) {
                rlNoFollows.setVisibility(View.VISIBLE);
                followsList.clear();
                page = 0;
                refresh();
            }

            // In both empty cases load-more is switched off, so no further pages are requested
            // until the next resume.
            ptrLayout.setLoadMoreEnable(false);
        } else {
            rlNoFollows.setVisibility(View.GONE);
            if (!shouldLoadMore) {
                followsList.clear();
                page = 0;
            }
            // Always true in this branch since data is non-empty, so every non-empty reply enables
            // the next load and advances page; e.g. a first page of 15 users moves page from 0 to
            // 1 and the next offset to 15.
            shouldLoadMore = data.size() > 0;
            if (shouldLoadMore) page++;
            ptrLayout.setLoadMoreEnable(shouldLoadMore);
            followsList.addAll(data);
            refresh();
        }
    }

    @Override
    public void onFollowsListFail(int errorCode, String errorMsg) {
        // State is left untouched on failure, so a later load-more retries the same offset.
        if (shouldLoadMore)
            ptrLayout.loadMoreComplete(true);
    }

    private void refresh() {
        // The redraw is posted through the helper rather than run inline.
        PersonalHomePageHelper.newInstance().post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
