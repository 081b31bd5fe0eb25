/*
 * Lists the fans of the user named by the launching intent, in pages that grow as the user
 * scrolls. initViews reads the target id and picks the title and empty-state text by whether that
 * id is the logged-in user. initDatas sets up the list and requests the first page once. The
 * presenter reports back through onPersonalSheetFansSuccess or onPersonalSheetFansFail, and these
 * update fanList, the shouldLoadMore flag and the no-fans view. Tapping a fan opens that user's
 * home page.
 */
package com.melreto.social.main.user;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.BaseMvpTempleteActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.SingleHandler;
import com.melreto.social.bean.UserPersonalCirclesInfo;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.main.user.presenter.PersonalFansPresenter;
import com.melreto.social.main.user.views.IPersonalSheetFansView;
import com.melreto.social.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class UserPersonalFansListActivity extends BaseMvpTempleteActivity implements IPersonalSheetFansView {

    private static final String COTE_ID_KEY = "coteIdKey";
    private static final String TARGET_ID_KEY = "targetId";

    @InjectView(id = R.id.ptr_layout)
    PtrClassicFrameLayout ptrLayout;
    @InjectView(id = R.id.rv_follows_list)
    RecyclerView rvFollowsList;
    @InjectView(id = R.id.rl_no_fans)
    private RelativeLayout rlNoFans;
    @InjectView(id = R.id.tv_no_fans)
    private TextView tvNoFans;

    private RecyclerAdapterWithHF mAdapter;
    private PersonalFansPresenter mPresenter;

    /**
     * This is the backing list of the row adapter. It is changed in place and then redrawn through
     * refresh().
     */
    private List<UserPersonalCirclesInfo> fanList = new ArrayList<>();

    private String coteId;
    private String targetId;
    /**
     * Set to true only after a page of exactly 15 fans arrives. It decides whether a scroll
     * fetches more and whether a result is appended.
     */
    private boolean shouldLoadMore = false;

    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new PersonalFansPresenter();
        }
        return mPresenter;
    }

    public static void startActivity(Context context, String coteId, String targetId){
        Intent intent = new Intent(BaseApplication.m_appContext, UserPersonalFansListActivity.class);
        intent.putExtra(TARGET_ID_KEY, targetId);
        intent.putExtra(COTE_ID_KEY, coteId);
        context.startActivity(intent);
    }

    /**
     * This overload stores only the target id under TARGET_ID_KEY.
     */
    public static void startActivity(Context context, String targetId){
        Intent intent = new Intent(BaseApplication.m_appContext, UserPersonalFansListActivity.class);
        intent.putExtra(TARGET_ID_KEY, targetId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_fans_list;
    }

    @Override
    public void initViews() {
        setBack();
        targetId = getIntent().getStringExtra(TARGET_ID_KEY);
        // targetId must be read before these lines, because isSelf compares it with the logged-in
        // uid. The title and the empty text switch between the own-profile and other-user wording.
        setHeadTitle(isSelf() ? getString(R.string.home_page_follows_me_tip) : getString(R.string.home_page_follows_he_tip));
        tvNoFans.setText(isSelf() ? getString(R.string.home_page_no_fans_tip) : getString(R.string.home_page_off_no_fans_tip));
    }

    @Override
    public void initEvents() {

    }

    /**
     * Gives true only for a logged-in user whose uid equals the non-empty targetId.
     */
    private boolean isSelf(){
        boolean result = false;
        if (!TextUtils.isEmpty(targetId) && BaseMainApp.getInstance().isLogin){
            String uid = BaseMainApp.getInstance().uid;
            if (uid.equals(targetId)){
                result = true;
            }
        }
        return result;
    }

    @Override
    public void initDatas() {
        rvFollowsList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerAdapterWithHF(new CommRecyclerViewAdapter<UserPersonalCirclesInfo>(this, fanList, R.layout.item_individual_follows_users) {
            @Override
            public void convert(CommRecyclerViewHolder holder, UserPersonalCirclesInfo fan) {
                fillFan(holder, fan);
            }
        });

        ptrLayout.setCanScroll(false);
        // Each load-more request uses the current number of fans as its offset, for example 15
        // after one full page.
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (shouldLoadMore){
                    mPresenter.getFansList(targetId, fanList.size());
                }
            }
        });
        ptrLayout.disableWhenHorizontalMove(true);
        rvFollowsList.setAdapter(mAdapter);

        // The first page is requested once, here during setup. Returning to the screen does not
        // reload it.
        loadData();
    }

    /**
     * Sends no request when the intent carried no target id.
     */
    private void loadData(){
        if (!TextUtils.isEmpty(targetId)) {
            mPresenter.getFansList(targetId, 0);
        }
    }

    /**
     * Replaces the default title bar with the inflated layout. It is inflated with no parent.
     */
    @Override
    protected View getCustomTitle() {
        return LayoutInflater.from(this).inflate(R.layout.layout_common_title_with_music, null);
    }

    private void fillFan(CommRecyclerViewHolder holder, final UserPersonalCirclesInfo fan){
        ImageView ivFollowUser = (ImageView) holder.getView(R.id.iv_follow_user_head);
        ImageView ivFollowSex = (ImageView) holder.getView(R.id.iv_follow_sex);
        ImageView ivAuth = (ImageView) holder.getView(R.id.iv_v);
        ivAuth.setVisibility(fan.isAuth() ? View.VISIBLE : View.GONE);

        // TextUtils.isEmpty treats null as empty, so a null avatar reaches the image loader as ""
        // instead of null.
        GlideImgManager.loadImage(this, TextUtils.isEmpty(fan.getAvatar()) ? "" : fan.getAvatar(), ivFollowUser, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        holder.setText(R.id.tv_follow_user_nm, fan.getNickname());
        holder.setText(R.id.tv_follow_user_signature, fan.getSignature());
        holder.setOnClickListener(R.id.ll_personal_user, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fan's numeric id is turned into a string for the home-page launcher.
                ActivityUtils.startPersonalHomePage(UserPersonalFansListActivity.this, String.valueOf(fan.getId()));
            }
        });

        // The helper picks the gender icon for this fan.
        PersonalSheetHelper.newInstance().initGender(ivFollowSex, fan.getGender());
    }

    @Override
    public void processClick(View view) {

    }

    /**
     * The adapter redraw is posted to the shared handler instead of being called inline.
     */
    private void refresh() {
        SingleHandler.getsInstance().post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onPersonalSheetFansSuccess(List<UserPersonalCirclesInfo> data) {
        // The load-more indicator is stopped only when the response answers a load-more request.
        if (shouldLoadMore) {
            ptrLayout.loadMoreComplete(true);
        }

        if (data != null && data.size() != 0){
            rlNoFans.setVisibility(View.GONE);
            if (!shouldLoadMore){
                fanList.clear();
            }

            // Only a page of exactly 15 keeps paging on. For example, 14 fans means there is
            // nothing more to fetch.
            shouldLoadMore = data.size() == 15;

            ptrLayout.setLoadMoreEnable(shouldLoadMore);
            fanList.addAll(data);
            refresh();
        } else {

            // An empty first page shows the no-fans view. An empty load-more page leaves the
            // current list on screen and only turns paging off.
            if (!shouldLoadMore){
                rlNoFans.setVisibility(View.VISIBLE);
            }
            shouldLoadMore = false;
            ptrLayout.setLoadMoreEnable(shouldLoadMore);
        }
    }

    /**
     * On failure only the indicator is stopped, so the next scroll retries from the same offset.
     */
    @Override
    public void onPersonalSheetFansFail(int errorCode, String errorMsg) {
        if (shouldLoadMore) {
            ptrLayout.loadMoreComplete(true);
        }
    }
}
