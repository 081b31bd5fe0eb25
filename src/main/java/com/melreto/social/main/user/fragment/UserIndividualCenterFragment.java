/*
 * Shows the signed-in user's own profile page: avatar, name, id, verification mark, gender, the
 * counts of works, favourites, follows and fans, an item list and a cover background. Data arrives
 * from onResume, a login event or a cover event: initData counts local drafts, then asks
 * IndividualCenterPresenter for basic info, and onBasicInfoSuccess stores the result in
 * mIndividualInfo and fills the views. Clicks and cover changes act only after mIndividualInfo has
 * been set. The unread-message state drives a red dot on the list adapter, and scrolling posts
 * IndividualScrollEvent each time the page crosses a fixed offset. An upload that ends on the
 * "home" page brings up a success dialog.
 */
package com.melreto.social.main.user.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.SingleHandler;
import com.melreto.social.bean.IndividualInfo;
import com.melreto.social.bean.UserIndividualItemInfo;
import com.melreto.social.bean.UserPeronalProductionInfo;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.friends.event.EaseMsgEvent;
import com.melreto.social.main.login.UserGetInfoUtil;
import com.melreto.social.main.user.UserIndividualCollectActivity;
import com.melreto.social.main.user.UserIndividualFollowUserListActivity;
import com.melreto.social.main.user.UserPersonalFansListActivity;
import com.melreto.social.main.user.UserProductActivity;
import com.melreto.social.main.user.UserReplaceCoverActivity;
import com.melreto.social.main.user.adapter.UserIndividualItemAdapter;
import com.melreto.social.main.user.event.IndividualModifyCoverEvent;
import com.melreto.social.main.user.event.IndividualScrollEvent;
import com.melreto.social.main.user.event.LoginSuccessEvent;
import com.melreto.social.main.user.manager.IndividualCoverManager;
import com.melreto.social.main.user.manager.PersonalDaoImpl;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.main.user.messagebox.RedPointUtil;
import com.melreto.social.main.user.presenter.IndividualCenterPresenter;
import com.melreto.social.main.user.presenter.PersonalSheetProductsPresenter;
import com.melreto.social.main.user.userupload.view.UploadFinishJumpEvent;
import com.melreto.social.main.user.views.IIndividualCenterView;
import com.melreto.social.main.user.views.IndividualScrollView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.IndividualCoverUtil;
import com.melreto.social.utils.NestedScrollChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */

public class UserIndividualCenterFragment extends UserBaseIndividualFragment implements IIndividualCenterView {

    @InjectView(id = R.id.iv_v)
    private ImageView ivAuth;
    @InjectView(id = R.id.rv_items)
    private RecyclerView mRvItems;

    @InjectView(id = R.id.individual_scroll)
    private IndividualScrollView mScroll;
    @InjectView(id = R.id.iv_individual_head)
    private ImageView ivIndividualHead;
    @InjectView(id = R.id.iv_individual_sex)
    private ImageView ivSex;
    @InjectView(id = R.id.tv_individual_name)
    private TextView tvIndividualName;
    @InjectView(id = R.id.tv_individual_hey_hou_id)
    private TextView tvMelretoId;

    @InjectView(id = R.id.tv_personal_sheet_product_count)
    private TextView tvProductCount;//作品数
    @InjectView(id = R.id.tv_personal_sheet_collect_count)
    private TextView tvCollectCount;//收藏数
    @InjectView(id = R.id.tv_personal_sheet_follow_count)
    private TextView tvFollowCount;//关注数
    @InjectView(id = R.id.tv_personal_sheet_fan_count)
    private TextView tvFansCount;//粉丝数

    @InjectView(id = R.id.rl_sheet_product)
    private RelativeLayout rlProduct;//作品
    @InjectView(id = R.id.rl_sheet_collect)
    private RelativeLayout rlCollect;//收藏
    @InjectView(id = R.id.rl_sheet_follow)
    private RelativeLayout rlFollow;//关注
    @InjectView(id = R.id.rl_sheet_fan)
    private RelativeLayout rlFan;//粉丝

    @InjectView(id = R.id.ll_individual)
    private LinearLayout ll_individual;


    private UserIndividualItemAdapter mAdapter;

    private IndividualCenterPresenter mPresenter;
    private PersonalSheetProductsPresenter localProductPresenter;

    /**
     * Null until the first non-null basic info arrives; while null, every click in processClick
     * and every cover event is ignored.
     */
    private IndividualInfo mIndividualInfo;

    /**
     * Set from the size of the local draft list before each basic-info request; it is 0 when there
     * are no drafts or when the lookup fails.
     */
    private int draftCount = 0;

    public static UserIndividualCenterFragment newInstance() {
        return new UserIndividualCenterFragment();
    }

    @Override
    protected int getLayoutId() {
        // Subscribes to EventBus when the base class asks for the layout. onDestroyView removes
        // the subscription, so the fragment gets no events while it has no view.
        EventBus.getDefault().register(this);
        return R.layout.fragment_user_individual_center;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Clears the shared cover manager together with the view, so the next view starts without
        // the old cover state.
        IndividualCoverManager.newInstance().clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndividualModifyCoverEvent(IndividualModifyCoverEvent event) {
        changeCover(event.getCover());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(EaseMsgEvent msgsEvent) {
        checkMsg();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // A new login reloads drafts, basic info and the message dot, as onResume does.
        initData();
    }

    /**
     * Stores the new cover and passes it to execute only if it differs. For example, a stored "a"
     * with url "a" does nothing, and a stored "a" with url "b" sets and applies "b". An empty
     * stored cover always takes the url. A null mIndividualInfo drops the event.
     */
    private void changeCover(String url) {
        if (mIndividualInfo != null) {
            String cover = mIndividualInfo.getCover();
            if (!TextUtils.isEmpty(cover)) {
                if (!cover.equals(url)) {
                    mIndividualInfo.setCover(url);
                    execute(url);
                }
            } else {
                mIndividualInfo.setCover(url);
                execute(url);
            }
        }
    }

    @Override
    protected void init() {
        mAdapter = new UserIndividualItemAdapter(getActivity());
        mRvItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvItems.setHasFixedSize(true);
        // The list sits inside the NestedScrollView, so nested scrolling is turned off here and
        // the outer view does all the scrolling.
        mRvItems.setNestedScrollingEnabled(false);
        mRvItems.setAdapter(mAdapter);
        // The order matters: the adapter must be attached before initItems fills it, and the click
        // and scroll listeners are bound after that.
        initItems();
        initEvents();
        initVideo();
    }

    @Override
    protected void processClick(View view) {
        // Clicks do nothing until basic info has loaded. Each branch except the cover branch first
        // reports a click event with the current uid and then opens the matching screen for that
        // uid.
        if (mIndividualInfo != null) {
            switch (view.getId()) {
                case R.id.ll_individual:
                    replaceCover();
                    break;
                case R.id.iv_individual_head:
                    EventReport.reportEvent("me.head.click", BaseMainApp.getInstance().uid);
                    ActivityUtils.startPersonalMain(getActivity(), BaseMainApp.getInstance().uid);
                    break;
                case R.id.rl_sheet_product:
                    EventReport.reportEvent("me.work.click", BaseMainApp.getInstance().uid);
                    startActivity(new Intent(mContext, UserProductActivity.class));
                    break;
                case R.id.rl_sheet_collect:
                    EventReport.reportEvent("me.fav.click", BaseMainApp.getInstance().uid);
                    UserIndividualCollectActivity.startActivity(mContext, BaseMainApp.getInstance().uid);
                    break;
                case R.id.rl_sheet_follow:
                    EventReport.reportEvent("me.follow.click", BaseMainApp.getInstance().uid);
                    UserIndividualFollowUserListActivity.startActivity(mContext, BaseMainApp.getInstance().uid);
                    break;
                case R.id.rl_sheet_fan:
                    EventReport.reportEvent("me.fans.click", BaseMainApp.getInstance().uid);
                    UserPersonalFansListActivity.startActivity(mContext, BaseMainApp.getInstance().uid);
                    break;
                default:
                    break;
            }
        }
    }

    private void replaceCover() {
        // Any item picked in the one-option dialog opens the cover-replacement screen; the index
        // it passes is not checked.
        CommonSelectDialog.show(mContext, -1, new CommonSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int which) {
                UserReplaceCoverActivity.startActivity(mContext);
            }
        }, getAppString(R.string.individual_replace_cover_tip));
    }

    private void initEvents() {
        ivIndividualHead.setOnClickListener(this);
        rlProduct.setOnClickListener(this);
        rlFollow.setOnClickListener(this);
        rlCollect.setOnClickListener(this);
        rlFan.setOnClickListener(this);
        ll_individual.setOnClickListener(this);

        // Posts an IndividualScrollEvent only when scrollY crosses scrollValue, not on every
        // scroll tick. For example, with showing true, scrolling to 100 posts false, scrolling on
        // to 50 posts nothing, and scrolling back to 136 posts true.
        mScroll.setOnScrollChangeListener(new NestedScrollChangeListener() {
            @Override
            protected void update(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                DebugTool.warn("individualCenter", "scrollY:" + scrollY);
                if (scrollY <= scrollValue) {
                    if (showing) {
                        showing = false;
                        IndividualScrollEvent event = new IndividualScrollEvent(showing);
                        EventBus.getDefault().post(event);
                    }
                } else {
                    if (!showing) {
                        showing = true;
                        IndividualScrollEvent event = new IndividualScrollEvent(showing);
                        EventBus.getDefault().post(event);
                    }
                }
            }
        });
    }

    /**
     * The threshold, in scroll units of the NestedScrollView, that splits the scroll range into
     * the two showing states. showing starts as true, so the first update at or below the
     * threshold posts false.
     */
    private int scrollValue = 135;
    private boolean showing = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initItems() {
        String[] items = mResources.getStringArray(R.array.individual_items);
        // Each item takes its icon from itemRs at the same index, so itemRs needs at least as many
        // entries as the individual_items string array. The item id is its position in that array.
        int[] itemRs = new int[]{R.mipmap.icon_set};

        List<UserIndividualItemInfo> data = new ArrayList<>();

        for (int i = 0; i < (items.length); i++) {
            UserIndividualItemInfo itemInfo = new UserIndividualItemInfo();
            itemInfo.setItemId(i);
            itemInfo.setItemName(items[i]);
            itemInfo.setItemRid(itemRs[i]);
            data.add(itemInfo);
        }
        mAdapter.setData(data);
    }

    private void initData() {
        // The presenter is created lazily and shared with getPresenter, so both paths use one
        // instance.
        if (mPresenter == null) {
            mPresenter = new IndividualCenterPresenter();
        }
        // When no one is logged in, nothing is requested and the views keep their current content.
        if (BaseMainApp.getInstance().isLogin) {
            getLocalPresenter().getLocalDraft(BaseMainApp.getInstance().uid,
                    new PersonalDaoImpl.PersonalTask<List<UserPeronalProductionInfo.MediaInfoBean>>() {
                        @Override
                        public void success(List<UserPeronalProductionInfo.MediaInfoBean> data) {
                            draftCount = 0;
                            if (data != null && data.size() > 0) {
                                draftCount = data.size();
                            }
                            // Basic info is requested only after the draft lookup returns, in both
                            // the success and the fail callback, so draftCount is settled before
                            // onBasicInfoSuccess runs.
                            mPresenter.getBasicInfo();
                        }

                        @Override
                        public void fail() {
                            draftCount = 0;
                            mPresenter.getBasicInfo();
                        }
                    });
            checkMsg();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Rechecks the message dot each time the fragment becomes visible in its pager. It runs
        // only when isVisibleToUser is true.
        if (isVisibleToUser) {
            checkMsg();
        }
    }

    private void checkMsg() {
        // A positive unread chat count turns the dot on at once. Otherwise RedPointUtil decides
        // asynchronously. The adapter null checks cover calls that arrive before init has created
        // it.
        int count = EasemobHelper.getInstance().getUnReadSingleCount();
        if (count > 0) {
            if (mAdapter != null) {
                mAdapter.updateMsg(true);
            }
        } else {
            RedPointUtil.getInstance().getPointStatus(new RedPointUtil.OnGetPointStatusTask() {
                @Override
                public void onGetPointStatus(boolean isNeed) {
                    if (mAdapter != null) {
                        mAdapter.updateMsg(isNeed);
                    }
                }
            });
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new IndividualCenterPresenter();
        }
        return mPresenter;
    }

    private PersonalSheetProductsPresenter getLocalPresenter() {
        if (localProductPresenter == null) {
            localProductPresenter = new PersonalSheetProductsPresenter();
        }
        return localProductPresenter;
    }

    @Override
    public void onBasicInfoSuccess(IndividualInfo data) {
        // A null result is ignored, so the previous info and views stay in place.
        if (data != null) {
            mIndividualInfo = data;

            GlideImgManager.loadImage(getActivity(), mIndividualInfo.getAvatar(), ivIndividualHead,
                    new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
            ivAuth.setVisibility(mIndividualInfo.isAuth() ? View.VISIBLE : View.GONE);
            PersonalSheetHelper.newInstance().initBigGender(ivSex, mIndividualInfo.getGender());

            tvIndividualName.setText(mIndividualInfo.getNickname());
            // The uid is inserted into the localized id format string.
            tvMelretoId.setText(String.format(getAppString(R.string.home_page_melreto_id_format), mIndividualInfo.getUid()));

            tvProductCount.setText(String.valueOf(mIndividualInfo.getMediaNums()));
            tvCollectCount.setText(String.valueOf(mIndividualInfo.getFavNums()));
            tvFollowCount.setText(String.valueOf(mIndividualInfo.getFollowNum()));
            tvFansCount.setText(String.valueOf(mIndividualInfo.getFansNum()));
            // An empty cover leaves the background as it is, matching the empty check in
            // changeCover.
            if (!TextUtils.isEmpty(mIndividualInfo.getCover())) {
                execute(mIndividualInfo.getCover());
            }
        }
    }

    /**
     * On failure, the views keep whatever the last successful load showed.
     */
    @Override
    public void onBasicInfoFail(int errorCode, String errorMsg) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hands false to the base class video state when the page is paused.
        changeVideoState(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugTool.warn("IndividualSheet", "center onRsume");
        // Shows the cached cover background at once from the last loaded info, before initData
        // refreshes it. On the first resume mIndividualInfo is null, so this step is skipped.
        if (mIndividualInfo != null && !TextUtils.isEmpty(mIndividualInfo.getCover())) {
            mVideoBg.setVisibility(View.VISIBLE);
            mVideoBg.setBackgroundResource(IndividualCoverUtil.getCover(mIndividualInfo.getCover()));
        }
        // Every resume reloads drafts, basic info and the message dot, and also refreshes the user
        // info.
        initData();
        UserGetInfoUtil.getInstance().getUserInfo(mContext);
    }

    /**
     * Without a thread mode, this runs on the thread that posted the event. The dialog is handed
     * to SingleHandler with a 200 ms delay rather than shown directly, and only when the upload's
     * jump page is "home".
     */
    @Subscribe
    public void onUploadSucceed(UploadFinishJumpEvent jump) {
        if (TextUtils.equals(jump.getJumPage(), "home")) {
            SingleHandler.getsInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUploadSucceesDialog();
                }
            }, 200);
        }
    }

    /**
     * 显示上传成功弹窗
     */
    public void showUploadSucceesDialog() {
        final AlertDialog uploadSucceedDialog = new AlertDialog.Builder(mContext,R.style.dialog_upload_succeed).create();
        // A touch outside the dialog does not close it; the back key and the left text do.
        uploadSucceedDialog.setCanceledOnTouchOutside(false);
        uploadSucceedDialog.setCancelable(true);//按返回键可以进行取消
        uploadSucceedDialog.show();
        View view = View.inflate(mContext, R.layout.dialog_upload_succeed,null);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadSucceedDialog.dismiss();
            }
        });
        // The custom view is set after show(), so it replaces the layout the AlertDialog installs
        // when it is first shown.
        uploadSucceedDialog.setContentView(view);
    }
}
