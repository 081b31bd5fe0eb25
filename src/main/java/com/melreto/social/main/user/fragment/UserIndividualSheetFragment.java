/*
 * Shows one user's profile page: header details, follow and fan counts, tags, a cover image and a
 * two-column grid of media that pages in batches of 15. The user id comes from the fragment
 * arguments, and onResume resets paging and reloads both the profile and the media through the
 * presenters, whose callbacks fill the views. For the logged-in user's own page, one local draft
 * is loaded first and kept at the top of the grid before the server pages. Scrolling past a fixed
 * distance slides in a compact header bar, and a cover change event from the event bus swaps the
 * cover.
 */
package com.melreto.social.main.user.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.BaseSwipeBackActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.IndividualInfo;
import com.melreto.social.bean.IndividualMediaInfo;
import com.melreto.social.bean.IndividualMediaInfoAdapter;
import com.melreto.social.bean.UserPeronalProductionInfo;
import com.melreto.social.customview.FlowTagLayout;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;
import com.melreto.social.main.user.UserIndividualFollowUserListActivity;
import com.melreto.social.main.user.UserIndividualSheetActivity;
import com.melreto.social.main.user.UserPersonalFansListActivity;
import com.melreto.social.main.user.UserReplaceCoverActivity;
import com.melreto.social.main.user.adapter.IndividualSheetTagAdapter;
import com.melreto.social.main.user.adapter.UserIndividualMediaAdapter;
import com.melreto.social.main.user.event.IndividualModifyCoverEvent;
import com.melreto.social.main.user.event.PersonalFollowEvent;
import com.melreto.social.main.user.manager.MyStaggeredGridLayoutManager;
import com.melreto.social.main.user.manager.PersonalDaoImpl;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.main.user.presenter.IndividualDetailPresenter;
import com.melreto.social.main.user.presenter.PersonalSheetProductsPresenter;
import com.melreto.social.main.user.views.IIndividualDetailView;
import com.melreto.social.main.user.views.IndividualScrollView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.NestedScrollChangeListener;
import com.melreto.social.utils.StatusBarCompat;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人主页的详情tab
 */

public class UserIndividualSheetFragment extends UserBaseIndividualFragment implements IIndividualDetailView {
    /**
     * Argument key under which newInstance stores the profile's user id and onCreate reads it
     * back.
     */
    private static final String TARGET_ID_KEY = "targetIdKey";

    @InjectView(id = R.id.iv_individual_back)
    private ImageView ivBack;
    @InjectView(id = R.id.iv_individual_share)
    private ImageView ivShare;

    @InjectView(id = R.id.iv_individual_head)
    private ImageView ivIndividualHead;
    @InjectView(id = R.id.iv_v)
    private ImageView ivAuth;
    @InjectView(id = R.id.tv_individual_name)
    private TextView tvIndividualName;
    @InjectView(id = R.id.tv_individual_signature)
    private TextView tvSignature;
    @InjectView(id = R.id.tv_individual_hey_hou_id)
    private TextView tvMelretoId;
    @InjectView(id = R.id.iv_individual_sex)
    private ImageView ivSex;
    @InjectView(id = R.id.tv_individual_follow_count)
    private TextView tvFollowCount;
    @InjectView(id = R.id.tv_individual_fan_count)
    private TextView tvFanCount;
    @InjectView(id = R.id.ftl_individual_tags)
    private FlowTagLayout mTags;
    @InjectView(id = R.id.tv_individual_follow)
    private TextView tvFollow;
    @InjectView(id = R.id.tv_individual_chat)
    private TextView tvChat;
    @InjectView(id = R.id.rv_medias)
    private RecyclerView rvMedias;
    @InjectView(id = R.id.individual_scroll)
    private IndividualScrollView mScroll;
    @InjectView(id = R.id.fl_individual_share)
    private FrameLayout flShare;
    @InjectView(id = R.id.ll_follow_chat)
    private LinearLayout llFollowChat;
    @InjectView(id = R.id.tv_individual_edit)
    private TextView tvIndividualEdit;
    @InjectView(id = R.id.ll_individual)
    private LinearLayout ll_individual;//占位布局(个人主页可以修改背景时，点击事件需要设置在占位布局，修改背景)

    /**
     * Compact header bar (back, share and a copy of the name) that slides in once the page is
     * scrolled far enough; its controls mirror the main header's.
     */
    @InjectView(id = R.id.rl_thumbnail)
    private RelativeLayout rlThumbnail;
    @InjectView(id = R.id.iv_personal_back_copy)
    private ImageView ivBackCopy;
    @InjectView(id = R.id.fl_individual_share_copy)
    private FrameLayout flShareCopy;
    @InjectView(id = R.id.iv_individual_share_copy)
    private ImageView ivShareCopy;
    @InjectView(id = R.id.tv_personal_name_copy)
    private TextView tvNameCopy;

    /**
     * Read from the arguments in onCreate and used for every load, click target and report on this
     * page.
     */
    private String userId;//用户id
    private IndividualDetailPresenter mPresenter;
    private PersonalSheetProductsPresenter localProductPresenter;
    /**
     * Null until the first successful profile load; most clicks and changeCover do nothing while
     * it is null.
     */
    private IndividualInfo mInfo;
    private UserIndividualMediaAdapter mMediaAdapter;
    private IndividualSheetTagAdapter mTagAdapter;
    /**
     * Holds the draft items that loadDraft puts in front of the first page.
     */
    private List<IndividualMediaInfo> mediaInfoList = new ArrayList<>();
    /**
     * At most one draft, the first one returned from local storage; cleared at the start of each
     * loadDraft.
     */
    private CustomGroup<IndividualMediaInfo> drafts = new CustomGroup<>();
    /**
     * True only when the last server page held exactly 15 items, so another page may exist;
     * onResume sets it back to false to restart from the first page.
     */
    private boolean shouldLoadMore = false;
    /**
     * Keeps onScrollBottom from sending a second page request while one is still out; either media
     * callback clears it.
     */
    private boolean isLoadingMore = false;
    /**
     * Tracks whether the compact header is shown or animating in, so each threshold crossing
     * starts one animation only.
     */
    private boolean hasShowThumbnail = false;//是否显示了缩略图
    /**
     * Scroll offset in pixels at which the compact header appears; set in initEvents.
     */
    private int DISTANCE = 0;

    /**
     * Packs the target user id into the arguments bundle so onCreate can restore it into userId.
     */
    public static UserIndividualSheetFragment newInstance(String targetId) {
        UserIndividualSheetFragment sheetFragment = new UserIndividualSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TARGET_ID_KEY, targetId);
        sheetFragment.setArguments(bundle);
        return sheetFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getString(TARGET_ID_KEY);
    }

    /**
     * Apart from returning the layout, picks the status bar mode by host activity and registers
     * for the event bus; onDestroyView unregisters, so each call here needs a matching view
     * teardown.
     */
    @Override
    protected int getLayoutId() {
        if(isInSheet()) {
            StatusBarCompat.translucent(getActivity());
        } else {
            StatusBarCompat.translucentStatus(getActivity());
        }
        EventBus.getDefault().register(this);
        return R.layout.fragment_user_individual_sheet;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndividualModifyCoverEvent(IndividualModifyCoverEvent event) {
        changeCover(event.getCover());
    }

    /**
     * Applies the new cover only once the profile is loaded, and only when it differs from the
     * stored cover or no cover is stored yet; the URL is saved into mInfo before it is handed to
     * execute.
     */
    private void changeCover(String url) {
        if(mInfo != null) {
            String cover = mInfo.getCover();
            if(!TextUtils.isEmpty(cover)) {
                if(!cover.equals(url)) {
                    mInfo.setCover(url);
                    execute(url);
                }
            } else {
                mInfo.setCover(url);
                execute(url);
            }
        }
    }


    @Override
    protected void init() {
        // On one's own page the follow and chat row goes INVISIBLE and keeps its space, while the
        // edit button takes its place.
        if(isSelef()) {
            llFollowChat.setVisibility(View.INVISIBLE);
            tvIndividualEdit.setVisibility(View.VISIBLE);
        } else {
            llFollowChat.setVisibility(View.VISIBLE);
            tvIndividualEdit.setVisibility(View.GONE);
        }

        // The back buttons only show when the host is UserIndividualSheetActivity.
        ivBack.setVisibility(isInSheet() ? View.VISIBLE : View.INVISIBLE);
        ivBackCopy.setVisibility(isInSheet() ? View.VISIBLE : View.INVISIBLE);
        initEvents();
        initTags();
        initVideo();
        initMedias();
    }

    private void initEvents() {
        // 409 + 164 = 573 dp, turned into pixels for the current screen density.
        DISTANCE = DensityUtils.dp2px(BaseApplication.m_appContext, 409 + 164);
        mScroll.setOnScrollChangeListener(new NestedScrollChangeListener() {
            @Override
            protected void onScrollBottom() {
                // A bottom reach only loads more when the last page was full and no request is
                // pending.
                if(shouldLoadMore && !isLoadingMore) {
                    isLoadingMore = true;
                    loadProduct();
                }
            }

            @Override
            protected void update(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                DebugTool.warn("individualScroll", "scrollX:" + scrollX + "  ,scrollY:" + scrollY + "  ,oldScrollX:" + oldScrollX + "  ,oldScrollY:" + oldScrollY);
                // Below the threshold the compact header slides up by its own measured height and
                // hides; at or past it, the header is made visible and slides down to its resting
                // place.
                if (scrollY < DISTANCE) {
                    //不显示
                    if (hasShowThumbnail) {
                        hasShowThumbnail = false;//重置
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rlThumbnail, View.TRANSLATION_Y, 0, -rlThumbnail.getMeasuredHeight()).setDuration(300);
                        objectAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The flag is checked again at the end because the user may have
                                // scrolled back past the threshold during the 300 ms slide-out; in
                                // that case the newly shown header must stay visible.
                                if (!hasShowThumbnail) {
                                    rlThumbnail.setVisibility(View.GONE);
                                }
                            }
                        });
                        objectAnimator.start();
                    }

                } else {
                    //显示
                    if (!hasShowThumbnail) {
                        hasShowThumbnail = true;
                        rlThumbnail.setVisibility(View.VISIBLE);
                        ObjectAnimator.ofFloat(rlThumbnail, View.TRANSLATION_Y,-(float) rlThumbnail.getMeasuredHeight(), 0f).setDuration(300).start();
                    }
                }
            }
        });

        // All clicks go to processClick through the base class listener.
        ivBack.setOnClickListener(this);
        ivBackCopy.setOnClickListener(this);
        flShare.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        flShareCopy.setOnClickListener(this);
        ivShareCopy.setOnClickListener(this);

        ivIndividualHead.setOnClickListener(this);
        tvIndividualEdit.setOnClickListener(this);
        tvFollowCount.setOnClickListener(this);
        tvFanCount.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvChat.setOnClickListener(this);

        ll_individual.setOnClickListener(this);
    }


    /**
     * Requests the profile and the media together; mPresenter is only created in getPresenter, so
     * that must have run before this.
     */
    private void loadData() {
        mPresenter.getUserInfo(String.valueOf(userId));
        loadMedia();
    }

    private void initTags() {
        mTags.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        mTagAdapter = new IndividualSheetTagAdapter(getActivity());
        mTags.setAdapter(mTagAdapter);
    }

    private void initMedias() {
        mMediaAdapter = new UserIndividualMediaAdapter(getActivity());
        // Two columns in a vertical staggered grid, so items of different heights sit side by
        // side.
        rvMedias.setLayoutManager(new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL, mContext));
        rvMedias.setHasFixedSize(false);//不要设置，否则item的高度不会自适应
        // Scrolling is left to the outer scroll view, which is also what reports the bottom reach
        // used for paging.
        rvMedias.setNestedScrollingEnabled(false);
        rvMedias.setAdapter(mMediaAdapter);
    }

    private void loadMedia() {
        // Only one's own page reads local drafts; in both cases loadProduct is then called for the
        // first server page.
        if (isSelef()) {
            loadDraft();
        } else {
            loadProduct();
        }
    }

    private void loadDraft() { //仅自己能看到草稿
        drafts.clear();
        getLocalPresenter().getLocalDraft(userId, new PersonalDaoImpl. PersonalTask<List<UserPeronalProductionInfo.MediaInfoBean>>() {
            @Override
            public void success(List<UserPeronalProductionInfo.MediaInfoBean> data) {
                mediaInfoList.clear();
                if (data != null && data.size() > 0) {
                    // Only the first draft from the list is wrapped and shown.
                    drafts.add(new IndividualMediaInfoAdapter(data.get(0)));
                    mediaInfoList.addAll(drafts);
                    mMediaAdapter.setData(mediaInfoList, shouldLoadMore);
                }
                // The server request goes out only after the local read returns, so drafts is
                // filled before onDetailMediaSuccess puts it in front of the first page.
                loadProduct();
            }

            @Override
            public void fail() {
                mediaInfoList.clear();
                loadProduct();
            }
        });
    }

    private void loadProduct() {
        // The offset counts server items only, so drafts are subtracted from the adapter size;
        // e.g. 31 items with 1 draft asks for 15 items starting at 30. The first page always
        // starts at 0.
        mPresenter.getUserMedia(String.valueOf(userId), shouldLoadMore ? mMediaAdapter.size() - drafts.size() : 0, 15);
    }

    @Override
    protected void processClick(View view) {
        // Back works before the profile loads; the host must be a BaseSwipeBackActivity or the
        // cast throws.
        if(view.getId() == R.id.iv_individual_back || view.getId() == R.id.iv_personal_back_copy) {
            ((BaseSwipeBackActivity)getActivity()).scrollToFinishActivity();
            return;
        }
        // Every other action needs the loaded profile and is dropped until it arrives.
        if(mInfo != null) {
            switch (view.getId()) {
                case R.id.ll_individual://占位布局
                    replaceCover();
                    break;
                case R.id.iv_individual_head:
                    // On one's own page the avatar opens the personal main screen; for others it
                    // shows the avatar full size.
                    if (isSelef()) {
                        ActivityUtils.startPersonalMain(getActivity(), userId);
                    } else {
                        ActivityUtils.startBigHead(getActivity(), mInfo.getAvatar());
                    }
                    break;
                case R.id.tv_individual_follow:
                    followUser();
                    break;
                case R.id.tv_individual_chat:
                    chat();
                    break;
                case R.id.tv_individual_follow_count:
                    UserIndividualFollowUserListActivity.startActivity(mContext, userId);
                    break;
                case R.id.tv_individual_fan_count:
                    UserPersonalFansListActivity.startActivity(mContext, userId);
                    break;
                case R.id.fl_individual_share:
                case R.id.iv_individual_share:
                case R.id.fl_individual_share_copy:
                case R.id.iv_individual_share_copy:
                    share();
                    break;
                case R.id.tv_individual_edit:
                    ActivityUtils.startPersonalMain(getActivity(), userId);
                    break;
            }
        }
    }

    /**
     * 更换个人详情背景
     */
    private void replaceCover() {
        // Only the owner gets the cover dialog; whichever item is picked opens the cover
        // replacement screen, and the new cover comes back through onIndividualModifyCoverEvent.
        if (isSelef()) {
            CommonSelectDialog.show(mContext, -1, new CommonSelectDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int which) {
                    UserReplaceCoverActivity.startActivity(mContext);
                }
            }, getAppString(R.string.individual_replace_cover_tip));
        }
    }

    /**
     * After the login check, reports the chat event and opens a one-to-one chat with the user's
     * id, avatar and nickname.
     */
    private void chat() {
        if(mInfo != null) {
            if (PersonalSheetHelper.newInstance().verifyLogin(getActivity())) {
                EventReport.reportEvent("homepage.chat", userId);
                EasemobHelper.getInstance().startSingle(getActivity(),userId,mInfo.getAvatar(),mInfo.getNickname());
            }
        }
    }

    /**
     * mInfo is non-null here because processClick only calls this once the profile is loaded; the
     * current follow flag picks unfollow or follow.
     */
    private void followUser() {
        if (PersonalSheetHelper.newInstance().verifyLogin(getActivity())) {
            if (mInfo.isFollow()) {
                EventReport.reportEvent("homepage.unfollow", userId);
                PersonalSheetHelper.newInstance().unFollowUser(userId, new PersonalSheetHelper.UnFollowAction() {
                    @Override
                    public void unFollowSuccess(String uid) {
                        // The local flag and button change only after the server confirms, and the
                        // posted event carries the user id so other screens can update.
                        mInfo.setFollow(false);
                        updateFollow();
                        EventBus.getDefault().post(PersonalFollowEvent.createCircleEvent(false).userId(uid));
                    }

                    @Override
                    public void unFollowFail(int errorCode, String errorMsg) {

                    }
                });
            } else {
                EventReport.reportEvent("homepage.follow", userId);
                PersonalSheetHelper.newInstance().followUser(userId, new PersonalSheetHelper.FollowAction() {
                    @Override
                    public void followSuccess(String uid) {
                        mInfo.setFollow(true);
                        updateFollow();
                        EventBus.getDefault().post(PersonalFollowEvent.createCircleEvent(true).userId(uid));
                    }

                    @Override
                    public void followFail(int errorCode, String errorMsg) {
                        // Only error code 2101 shows a toast; other follow failures change nothing
                        // on screen.
                        if (errorCode == 2101) {
                            ToastTool.showShort(BaseApplication.m_appContext, getAppString(R.string.home_page_follow_fail_tip));
                        }
                    }
                });
            }
        }
    }

    private void updateFollow() {
        if(mInfo != null) {
            // Only the background changes with the follow state.
            tvFollow.setBackgroundResource(mInfo.isFollow() ? R.drawable.bg_individual_follow : R.drawable.bg_individual_un_follow);
        }
    }

    private void share() {
        if(mInfo != null) {
            // The share card uses the avatar as image, a title that names the user unless it is
            // one's own page, and the personal page URL for this user id.
            TidalPatActionDialog.build(mContext,
                    TidalPatActionDialog.CommonShareInfo.create()
                            .imgUrl(mInfo.getAvatar())
                            .title(isSelef() ? getAppString(R.string.individual_myself_share_title) : String.format(getAppString(R.string.individual_others_share_title_format), mInfo.getNickname()))
                            .content(getAppString(R.string.tidal_pat_music_share_flag))
                            .targetUrl(H5Util.getInstance().getUrl(H5Util.TYPE_PERSONAL_PAGE_SHARE, userId)), new TidalPatActionDialog.MoreAction() {
                    });
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        // Created on first call and reused afterwards.
        if(mPresenter == null) {
            mPresenter = new IndividualDetailPresenter();
        }
        return mPresenter;
    }

    /**
     * Separate lazily made presenter used only for reading local drafts.
     */
    private PersonalSheetProductsPresenter getLocalPresenter() {
        if(localProductPresenter == null) {
            localProductPresenter = new PersonalSheetProductsPresenter();
        }
        return localProductPresenter;
    }

    @Override
    public void onDetailInfoSuccess(IndividualInfo data) {
        // A null result keeps any profile already shown.
        if(data != null) {
            mInfo = data;
            initInfo();
        }
    }

    @Override
    public void onDetailInfoFail(int errorCode, String errorMsg) {

    }

    @Override
    public void onDetailMediaSuccess(List<IndividualMediaInfo> mediaInfos) {
        isLoadingMore = false;
        List<IndividualMediaInfo> datas = new ArrayList<>();
        // Drafts go in front only on the first page, which is when shouldLoadMore is still false.
        if (!shouldLoadMore && drafts.size() > 0) {
            //如果是自己的界面还需要添加草稿数据
            datas.addAll(drafts);
        }
        if (mediaInfos != null && mediaInfos.size() > 0) {
            datas.addAll(mediaInfos);
            // The flag passed is its value before this page: false on the first page, true when a
            // later page is loading.
            mMediaAdapter.setData(datas, shouldLoadMore);
            // A full page of 15 keeps paging on; e.g. 15 items gives true, 9 gives false and stops
            // further loads.
            shouldLoadMore = mediaInfos.size() == 15;
        } else {
            // A null or empty page ends paging. On the first page the adapter is reset to the
            // drafts alone, otherwise it is only redrawn with the data it already holds.
            if (!shouldLoadMore) {
                mMediaAdapter.setData(datas, false);
            }
            shouldLoadMore = false;
            refresh();
        }

    }

    @Override
    public void onDetailMedialFail(int errorCode, String errorMsg) {
        // Clearing the flag lets the next bottom reach retry the same offset, since shouldLoadMore
        // is left unchanged.
        isLoadingMore = false;
    }

    private void refresh() {
        mMediaAdapter.notifyDataSetChanged();
    }

    private void initInfo() {
        // The avatar loads with circle cropping.
        GlideImgManager.loadImage(getActivity(), mInfo.getAvatar(), ivIndividualHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        ivAuth.setVisibility(mInfo.isAuth() ? View.VISIBLE : View.GONE);
        PersonalSheetHelper.newInstance().initBigGender(ivSex, mInfo.getGender());
        tvIndividualName.setText(mInfo.getNickname());
        // The nickname also goes into the compact header so it matches once that slides in.
        tvNameCopy.setText(mInfo.getNickname());
        tvMelretoId.setText(String.format(getAppString(R.string.home_page_melreto_id_format), mInfo.getUid()));
        tvSignature.setText(mInfo.getSignature());
        ivAuth.setVisibility(mInfo.isAuth() ? View.VISIBLE : View.GONE);
        mTagAdapter.setData(mInfo.getTags());
        // Both counts are set through transform, which needs each formatted text to be at least
        // three characters long.
        String followContent = String.format(getAppString(R.string.individual_follow_count_format), mInfo.getFollowNum());
        String fanContent = String.format(getAppString(R.string.individual_fan_count_format), mInfo.getFansNum());
        transform(tvFollowCount, followContent);
        transform(tvFanCount, fanContent);
        updateFollow();
        // An empty cover leaves the current background as it is.
        if(!TextUtils.isEmpty(mInfo.getCover())) {
            execute(mInfo.getCover());
        }
    }

    /**
     * Styles all but the last three characters white, bold and 18 sp, so the number stands out
     * from the short suffix; e.g. a 10-character text gets spans over characters 0 to 6. A text
     * shorter than three characters would give a negative end and setSpan would throw.
     */
    private void transform(TextView textView, String content) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ssb.setSpan(new ForegroundColorSpan(mResources.getColor(R.color.white)), 0, content.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(BaseApplication.m_appContext, 18)), 0, content.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
    }

    private boolean isSelef() {
        // A logged-out user never counts as the owner, whatever the id.
        return BaseMainApp.getInstance().isLogin && BaseMainApp.getInstance().uid.equals(userId);
    }

    private final String TAG = "IndividualSheet";
    /**
     * True when shown inside the profile sheet activity; this decides the status bar mode and
     * whether the back buttons show.
     */
    private boolean isInSheet() {
        return getActivity() instanceof UserIndividualSheetActivity;
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugTool.warn(TAG, "Sheet onResume");
        // Every resume restarts from the first page and reloads the profile, so the grid and
        // counts are current after returning from other screens.
        shouldLoadMore = false;
        loadData();
    }
}
