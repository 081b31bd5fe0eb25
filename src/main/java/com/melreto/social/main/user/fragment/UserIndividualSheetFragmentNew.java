/*
 * Shows one user's profile sheet: a header with avatar, name, tags, follow and fan counts and
 * cover, above a two-column staggered grid of that user's media. Every onResume resets paging and
 * calls loadData, which asks IndividualDetailPresenter for the profile and starts the media load.
 * For the signed-in user's own profile, one local draft is read first and kept at the top of the
 * grid. Pages of 15 products follow, and more are requested when the list hits bottom. Scrolling
 * past a fixed distance slides in a compact title bar, and an EventBus cover event updates the
 * cover while the view exists.
 */
package com.melreto.social.main.user.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.melreto.social.base.ex.SingleHandler;
import com.melreto.social.base.ex.ViewAnotationUtil;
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
import com.melreto.social.main.user.manager.PersonalDaoImpl;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.main.user.manager.WrapperStageredLayoutManager;
import com.melreto.social.main.user.presenter.IndividualDetailPresenter;
import com.melreto.social.main.user.presenter.PersonalSheetProductsPresenter;
import com.melreto.social.main.user.views.IIndividualDetailView;
import com.melreto.social.main.user.views.IndividualRecyclerView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.IndividualCoverUtil;
import com.melreto.social.utils.ScreenUtil;
import com.melreto.social.utils.StatusBarCompat;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人表单页面，包括个人信息和个人发布等
 */

public class UserIndividualSheetFragmentNew extends UserBaseIndividualFragment implements IIndividualDetailView {
    /**
     * Bundle key under which newInstance stores the profile owner's id and onCreate reads it back.
     */
    private static final String TARGET_ID_KEY = "targetIdKey";

    @InjectView(id = R.id.iv_individual_back)
    private ImageView ivBack;
    @InjectView(id = R.id.iv_individual_share)
    private ImageView ivShare;
    @InjectView(id = R.id.tv_individual_edit)
    private TextView tvIndividualEdit;
    @InjectView(id = R.id.ll_follow_chat)
    private LinearLayout llFollowChat;
    @InjectView(id = R.id.tv_individual_follow)
    private TextView tvFollow;
    @InjectView(id = R.id.tv_individual_chat)
    private TextView tvChat;
    @InjectView(id = R.id.ftl_individual_tags)
    private FlowTagLayout mTags;
    @InjectView(id = R.id.tv_individual_signature)
    private TextView tvSignature;
    @InjectView(id = R.id.iv_individual_head)
    private ImageView ivIndividualHead;
    @InjectView(id = R.id.tv_individual_name)
    private TextView tvIndividualName;
    @InjectView(id = R.id.tv_individual_hey_hou_id)
    private TextView tvMelretoId;
    @InjectView(id = R.id.tv_individual_follow_count)
    private TextView tvFollowCount;
    @InjectView(id = R.id.tv_individual_fan_count)
    private TextView tvFanCount;
    @InjectView(id = R.id.individual_rv)
    private IndividualRecyclerView rvMedias;
    /**
     * Adapter for the media grid; its size counts drafts plus loaded products, which loadProduct
     * uses to work out the next offset.
     */
    private UserIndividualMediaAdapter mMediaAdapter;
    @InjectView(id = R.id.iv_personal_back_copy)
    private ImageView ivBackCopy;
    @InjectView(id = R.id.iv_individual_share_copy)
    private ImageView ivShareCopy;
    @InjectView(id = R.id.tv_personal_name_copy)
    private TextView tvNameCopy;
    @InjectView(id = R.id.ll_individual)
    private LinearLayout ll_individual;

    @InjectView(id = R.id.tv_no_media)
    private TextView tvNomedia;

    private View header;
    @InjectView(id = R.id.fl_individual_share)
    private FrameLayout flShare;
    @InjectView(id = R.id.iv_v)
    private ImageView ivAuth;
    @InjectView(id = R.id.fl_individual_share_copy)
    private FrameLayout flShareCopy;
    /**
     * Compact title bar (with back, share and name copies) that slides in once the grid has
     * scrolled past DISTANCE.
     */
    @InjectView(id = R.id.rl_thumbnail)
    private RelativeLayout rlThumbnail;
    @InjectView(id = R.id.iv_individual_sex)
    private ImageView ivSex;

    private WrapperStageredLayoutManager layoutManager;
    private IndividualSheetTagAdapter mTagAdapter;
    private IndividualDetailPresenter mPresenter;
    private PersonalSheetProductsPresenter localProductPresenter;
    /**
     * Profile returned by the presenter; null until onDetailInfoSuccess, and most click handling
     * returns early while it is null.
     */
    private IndividualInfo mInfo;
    private RecyclerView.OnScrollListener mScrollListener;
    /**
     * Running sum of every dy the scroll listener receives, used as the list's scroll offset for
     * the thumbnail threshold.
     */
    private int totalScroll;
    private String userId;
    /**
     * Items shown before the first product page arrives; for the own profile this holds the draft,
     * otherwise it stays empty.
     */
    private List<IndividualMediaInfo> mediaInfoList = new ArrayList<>();
    /**
     * Local drafts, holding at most the first draft returned by loadDraft; counted out of paging
     * offsets and prepended only to the first page.
     */
    private CustomGroup<IndividualMediaInfo> drafts = new CustomGroup<>();
    /**
     * True when the last page came back full (15 items), so another page may exist; it also marks
     * the next load as an append. onResume resets it to false so loads restart at offset 0.
     */
    private boolean shouldLoadMore = false;
    /**
     * Guards against requesting a second page while one is in flight; cleared by both media
     * callbacks.
     */
    private boolean isLoadingMore = false;
    /**
     * Tracks whether the thumbnail bar is shown, so each slide animation starts only once per
     * threshold crossing.
     */
    private boolean hasShowThumbnail = false;
    /**
     * Scroll distance in pixels at which the thumbnail bar appears, set from 573dp in initEvents.
     */
    private int DISTANCE = 0;
    private final String TAG = "IndividualSheet";
    /**
     * Set after the first media result so rvMedias.initScroll is posted only once.
     */
    boolean first = false;

    /**
     * Factory that passes the target user id through arguments so it survives fragment
     * re-creation; onCreate expects these arguments to be present.
     */
    public static UserIndividualSheetFragmentNew newInstance(String targetId) {
        UserIndividualSheetFragmentNew sheetFragment = new UserIndividualSheetFragmentNew();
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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Two spans, vertical; gap handling is off, so span gaps are instead fixed by
        // invalidateSpanAssignments when the scroll state changes.
        layoutManager = new WrapperStageredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        ((SimpleItemAnimator) rvMedias.getItemAnimator()).setSupportsChangeAnimations(false);
        rvMedias.setLayoutManager(layoutManager);
        // Inflated against rvMedias without attaching, so it receives that parent's layout params
        // and is then added as a header in initMedias.
        header = LayoutInflater.from(mContext).inflate(R.layout.layout_individual_sheet_header, rvMedias, false);
        // Clicking anywhere on the header offers a cover change; replaceCover does nothing unless
        // this is the own profile.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceCover();

            }
        });
        // Fills the @InjectView fields whose views live inside the header, which the fragment's
        // own injection cannot reach.
        ViewAnotationUtil.autoInjectAllField(this, header);

    }

    /**
     * Besides returning the layout, picks the status bar mode (fully translucent inside the sheet
     * activity, translucent status otherwise) and registers for EventBus; onDestroyView
     * unregisters, pairing the two.
     */
    @Override
    protected int getLayoutId() {
        if (isInSheet()) {
            StatusBarCompat.translucent(getActivity());
        } else {
            StatusBarCompat.translucentStatus(getActivity());
        }
        EventBus.getDefault().register(this);
        return R.layout.fragment_user_individual_sheet_new;
    }


    /**
     * Unregisters the EventBus subscriber and detaches the scroll listener so neither keeps
     * calling into this fragment's views after they are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (rvMedias != null && mScrollListener != null) {
            rvMedias.removeOnScrollListener(mScrollListener);
        }
    }

    /**
     * Delivered on the main thread because changeCover touches views; it ignores the event while
     * mInfo is still null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndividualModifyCoverEvent(IndividualModifyCoverEvent event) {
        changeCover(event.getCover());
    }

    /**
     * Outside the sheet activity, the status bar is not fully translucent, so share and edit
     * buttons move up by the status bar height. Example: 40dp at density 3 is 120px; minus a 72px
     * status bar gives a 48px top margin.
     */
    private void setMargin() {
        if (!isInSheet()) {
            ViewGroup.MarginLayoutParams lpFlShare = (ViewGroup.MarginLayoutParams) flShare.getLayoutParams();
            ViewGroup.MarginLayoutParams lpEdit = (ViewGroup.MarginLayoutParams) tvIndividualEdit.getLayoutParams();
            int margin = DensityUtils.dp2px(BaseApplication.m_appContext, 40) - ScreenUtil.getStatusHeight();
            lpFlShare.topMargin = margin;
            lpEdit.topMargin = margin;
            flShare.setLayoutParams(lpFlShare);
            tvIndividualEdit.setLayoutParams(lpEdit);
        }
    }

    /**
     * Applies a new cover only when it differs from the current one or no cover was set, avoiding
     * a reload of the same image.
     */
    private void changeCover(String url) {
        if (mInfo != null) {
            String cover = mInfo.getCover();
            if (!TextUtils.isEmpty(cover)) {
                if (!cover.equals(url)) {
                    mInfo.setCover(url);
                    execute(url);
                }
            } else {
                //未设置封面
                mInfo.setCover(url);
                execute(url);
            }
        }
    }

    /**
     * Own profile shows the edit button and keeps follow/chat invisible (still taking space);
     * other profiles show follow/chat and remove edit. Back buttons appear only inside the sheet
     * activity. initMedias must run before initEvents, because the scroll listener and clicks
     * depend on the adapter and header views.
     */
    @Override
    protected void init() {
        setMargin();
        if (isSelef()) {
            llFollowChat.setVisibility(View.INVISIBLE);
            tvIndividualEdit.setVisibility(View.VISIBLE);
        } else {
            llFollowChat.setVisibility(View.VISIBLE);
            tvIndividualEdit.setVisibility(View.GONE);
        }
        ivBack.setVisibility(isInSheet() ? View.VISIBLE : View.INVISIBLE);
        ivBackCopy.setVisibility(isInSheet() ? View.VISIBLE : View.INVISIBLE);
        initTags();
        initVideo();
        initMedias();
        initEvents();
    }

    private void initEvents() {
        // 573dp converted to pixels becomes the scroll offset at which the thumbnail bar is shown.
        DISTANCE = DensityUtils.dp2px(BaseApplication.m_appContext, 573);
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalScroll += dy;
                DebugTool.warn("onScrolled", "dy:" + dy + "  ,total:" + totalScroll);
                // No further downward scrolling is possible, meaning the last item is visible; a
                // next page is requested only if the previous page was full and none is already
                // loading.
                if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                    //表示滑动到底部
                    DebugTool.info("onBottom.................");
                    if (shouldLoadMore && !isLoadingMore) {
                        isLoadingMore = true;
                        loadProduct();
                    }
                }
                // Crossing DISTANCE downward slides the bar in from its own height above; crossing
                // back slides it out, then hides it.
                if (totalScroll >= DISTANCE) {
                    if (!hasShowThumbnail) {
                        hasShowThumbnail = true;
                        rlThumbnail.setVisibility(View.VISIBLE);
                        ObjectAnimator.ofFloat(rlThumbnail, View.TRANSLATION_Y, -rlThumbnail.getMeasuredHeight(), 0).setDuration(300).start();
                    }
                } else {
                    if (hasShowThumbnail) {
                        hasShowThumbnail = false;
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rlThumbnail, View.TRANSLATION_Y, 0, -rlThumbnail.getMeasuredHeight()).setDuration(300);
                        objectAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Re-checks the flag because the bar may have been shown again
                                // while the hide animation ran; hiding it then would leave it
                                // invisible.
                                if (!hasShowThumbnail) {
                                    rlThumbnail.setVisibility(View.GONE);
                                }
                            }
                        });
                        objectAnimator.start();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Re-assigns staggered spans after each scroll state change, since gap handling is
                // disabled on the layout manager.
                layoutManager.invalidateSpanAssignments();
            }
        };
        rvMedias.addOnScrollListener(mScrollListener);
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
    }

    /**
     * Reloads the profile and restarts the media chain; called from onResume, so each return to
     * the screen refreshes both.
     */
    private void loadData() {
        mPresenter.getUserInfo(String.valueOf(userId));
        loadMedia();
    }

    private void initTags() {
        // 标签不可选中
        mTags.setTagCheckedMode(0);
        mTagAdapter = new IndividualSheetTagAdapter(getActivity());
        mTags.setAdapter(mTagAdapter);
    }

    private void initMedias() {
        mMediaAdapter = new UserIndividualMediaAdapter(getActivity());
        rvMedias.setAdapter(mMediaAdapter);
        rvMedias.addHeader(header);
    }

    /**
     * Own profile loads the local draft first, and the draft callback then calls loadProduct;
     * other profiles go straight to products.
     */
    private void loadMedia() {
        if (isSelef()) {
            loadDraft();
        } else {
            loadProduct();
        }
    }

    /**
     * Only the first draft returned is kept. On success it is shown at once, before products
     * arrive. On failure the grid data is cleared and products still load.
     */
    private void loadDraft() {
        drafts.clear();
        getLocalPresenter().getLocalDraft(userId, new PersonalDaoImpl.PersonalTask<List<UserPeronalProductionInfo.MediaInfoBean>>() {
            @Override
            public void success(List<UserPeronalProductionInfo.MediaInfoBean> data) {
                mediaInfoList.clear();
                if (data != null && data.size() > 0) {
                    drafts.add(new IndividualMediaInfoAdapter(data.get(0)));
                    mediaInfoList.addAll(drafts);
                    mMediaAdapter.setData(mediaInfoList, shouldLoadMore);
                }
                loadProduct();
            }

            @Override
            public void fail() {
                mediaInfoList.clear();
                loadProduct();
            }
        });
    }

    /**
     * Offset skips drafts because they are not server items. Example: with 1 draft and 15 products
     * in the adapter and shouldLoadMore true, the offset is 16 - 1 = 15. On a fresh load it is 0.
     * The page size is 15, matching the full-page check in onDetailMediaSuccess.
     */
    private void loadProduct() {
        mPresenter.getUserMedia(String.valueOf(userId), shouldLoadMore ? mMediaAdapter.size() - drafts.size() : 0, 15);
    }

    /**
     * Back buttons work even before the profile has loaded; every other action needs mInfo, so
     * followUser relies on this null check.
     */
    @Override
    protected void processClick(View view) {
        if (view.getId() == R.id.iv_individual_back || view.getId() == R.id.iv_personal_back_copy) {
            ((BaseSwipeBackActivity) getActivity()).scrollToFinishActivity();
        } else {
            if (mInfo == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.ll_individual:
                    replaceCover();
                    break;
                case R.id.iv_individual_head:
                    // The own avatar opens the profile editing screen, while someone else's avatar
                    // opens the enlarged image.
                    if (isSelef()) {
                        EventReport.reportEvent("homepage.head.click", String.valueOf(userId));
                        ActivityUtils.startPersonalMain(getActivity(), userId);
                    } else {
                        EventReport.reportEvent("homepage.head.click", String.valueOf(mInfo.getUid()));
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
                    EventReport.reportEvent("homepage.follow.click", String.valueOf(userId));
                    UserIndividualFollowUserListActivity.startActivity(mContext, userId);
                    break;
                case R.id.tv_individual_fan_count:
                    EventReport.reportEvent("homepage.fans.click", String.valueOf(userId));
                    UserPersonalFansListActivity.startActivity(mContext, userId);
                    break;
                case R.id.fl_individual_share:
                case R.id.iv_individual_share:
                case R.id.fl_individual_share_copy:
                case R.id.iv_individual_share_copy:
                    EventReport.reportEvent("homepage.share.click", String.valueOf(userId));
                    share();
                    break;
                case R.id.tv_individual_edit:
                    EventReport.reportEvent("homepage.edit.click", String.valueOf(userId));
                    ActivityUtils.startPersonalMain(getActivity(), userId);
                    break;
            }
        }
    }

    /**
     * Only the owner gets the replace-cover dialog; choosing an item opens the cover replacement
     * screen, whose result comes back through IndividualModifyCoverEvent.
     */
    private void replaceCover() {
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
     * Requires login before opening a one-to-one chat, passing the loaded avatar and nickname for
     * the conversation header.
     */
    private void chat() {
        if (mInfo == null) {
            return;
        }
        if (PersonalSheetHelper.newInstance().verifyLogin(getActivity())) {
            EventReport.reportEvent("homepage.chat", userId);
            EasemobHelper.getInstance().startSingle(getActivity(), userId, mInfo.getAvatar(), mInfo.getNickname());
        }
    }

    /**
     * Toggles follow state from mInfo after login is confirmed; on success, local state and the
     * button are updated and a PersonalFollowEvent is posted so other screens can sync.
     */
    private void followUser() {
        if (PersonalSheetHelper.newInstance().verifyLogin(getActivity())) {
            if (mInfo.isFollow()) {
                EventReport.reportEvent("homepage.unfollow", userId);
                PersonalSheetHelper.newInstance().unFollowUser(userId, new PersonalSheetHelper.UnFollowAction() {
                    @Override
                    public void unFollowSuccess(String userId) {
                        mInfo.setFollow(false);
                        updateFollow();
                        EventBus.getDefault().post(PersonalFollowEvent.createCircleEvent(false).userId(userId));
                    }

                    @Override
                    public void unFollowFail(int errorCode, String errorMsg) {

                    }
                });
            } else {
                EventReport.reportEvent("homepage.follow", userId);
                PersonalSheetHelper.newInstance().followUser(userId, new PersonalSheetHelper.FollowAction() {
                    @Override
                    public void followSuccess(String userId) {
                        mInfo.setFollow(true);
                        updateFollow();
                        EventBus.getDefault().post(PersonalFollowEvent.createCircleEvent(true).userId(userId));
                    }

                    @Override
                    public void followFail(int errorCode, String errorMsg) {
                        // Only error code 2101 shows a toast; other follow failures and all
                        // unfollow failures are ignored silently.
                        if (errorCode == 2101) {
                            ToastTool.showShort(BaseApplication.m_appContext, getAppString(R.string.home_page_follow_fail_tip));
                        }
                    }
                });
            }
        }
    }

    /**
     * Follow state is shown only by the button's background drawable.
     */
    private void updateFollow() {
        if (mInfo != null) {
            tvFollow.setBackgroundResource(mInfo.isFollow() ? R.drawable.bg_individual_follow : R.drawable.bg_individual_un_follow);
        }
    }

    /**
     * Builds a share dialog using the avatar as image, a title that differs for the own and other
     * profiles, and the personal-page share URL for this user id.
     */
    private void share() {
        if (mInfo == null) {
            return;
        }
        TidalPatActionDialog.build(mContext, TidalPatActionDialog.CommonShareInfo.create()
                .imgUrl(mInfo.getAvatar())
                .title(isSelef() ? getAppString(R.string.individual_myself_share_title) : String.format(getAppString(R.string.individual_others_share_title_format), mInfo.getNickname()))
                .content(getAppString(R.string.tidal_pat_music_share_flag))
                .targetUrl(H5Util.getInstance().getUrl(H5Util.TYPE_PERSONAL_PAGE_SHARE, userId)), new TidalPatActionDialog.MoreAction() {

        });
    }

    /**
     * Created lazily so the base class and loadData share one presenter instance.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new IndividualDetailPresenter();
        }
        return mPresenter;
    }

    private PersonalSheetProductsPresenter getLocalPresenter() {
        if (localProductPresenter == null) {
            localProductPresenter = new PersonalSheetProductsPresenter();
        }
        return localProductPresenter;
    }

    /**
     * A null profile is ignored, which leaves mInfo and the header as they were.
     */
    @Override
    public void onDetailInfoSuccess(IndividualInfo data) {
        if (data != null) {
            mInfo = data;
            initInfo();
        }
    }

    @Override
    public void onDetailInfoFail(int errorCode, String errorMsg) {

    }

    /**
     * Handles both first pages and appended pages: drafts are prepended only when this is not an
     * append. A full page of 15 keeps paging on, and a short page turns it off. An empty page
     * during paging just stops paging. An empty first page keeps drafts if any, else shows the
     * empty message.
     */
    @Override
    public void onDetailMediaSuccess(List<IndividualMediaInfo> mediaInfos) {
        isLoadingMore = false;
        if (!first) {
            // Posted so the grid's initial scroll setup runs after this layout pass.
            SingleHandler.getsInstance().post(new Runnable() {
                @Override
                public void run() {
                    rvMedias.initScroll();
                }
            });
            first = true;
        }
        List<IndividualMediaInfo> datas = new ArrayList<>();
        if (!shouldLoadMore && drafts.size() > 0) {
            datas.addAll(drafts);
        }
        if (mediaInfos != null && mediaInfos.size() > 0) {
            tvNomedia.setVisibility(View.GONE);
            datas.addAll(mediaInfos);
            mMediaAdapter.setData(datas, shouldLoadMore);
            rvMedias.refresh();
            shouldLoadMore = mediaInfos.size() == 15;
        } else if (shouldLoadMore) {
            shouldLoadMore = false;
        } else if (drafts.size() > 0) {
            tvNomedia.setVisibility(View.GONE);
            rvMedias.refresh();
        } else {
            // The empty message fills the screen below the visible header. Example: screen 1920,
            // header 900 with top padding 60 gives 1920 - 840 = 1080. The visibility check
            // prevents recalculating on repeated empty results.
            if (tvNomedia.getVisibility() != View.VISIBLE) {
                ViewGroup.LayoutParams lp = tvNomedia.getLayoutParams();
                lp.height = ScreenUtil.getScreenHeight() - (header.getMeasuredHeight() - header.getPaddingTop());
                DebugTool.error("IndividualSheet", "header.Heigth:" + header.getMeasuredHeight() + "  ,height:" + lp.height);
                tvNomedia.setVisibility(View.VISIBLE);
                shouldLoadMore = false;
                mMediaAdapter.setData(datas, shouldLoadMore);
                rvMedias.refresh();
            }
        }
    }

    /**
     * Only releases the load-more guard, so the next bottom hit can retry the same offset.
     */
    @Override
    public void onDetailMedialFail(int errorCode, String errorMsg) {
        isLoadingMore = false;
    }

    private void refresh() {
        mMediaAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the header from mInfo and re-applies the follow button state. It calls execute for the
     * cover only when one is set.
     */
    private void initInfo() {
        GlideImgManager.loadImage(getActivity(), mInfo.getAvatar(), ivIndividualHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        ivAuth.setVisibility(mInfo.isAuth() ? View.VISIBLE : View.GONE);
        PersonalSheetHelper.newInstance().initBigGender(ivSex, mInfo.getGender());
        tvIndividualName.setText(mInfo.getNickname());
        tvNameCopy.setText(mInfo.getNickname());
        tvMelretoId.setText(String.format(getAppString(R.string.home_page_melreto_id_format), mInfo.getUid()));
        tvSignature.setText(mInfo.getSignature());
        ivAuth.setVisibility(mInfo.isAuth() ? View.VISIBLE : View.GONE);
        mTagAdapter.setData(mInfo.getTags());
        String followContent = String.format(getAppString(R.string.individual_follow_count_format), mInfo.getFollowNum());
        String fanContent = String.format(getAppString(R.string.individual_fan_count_format), mInfo.getFansNum());
        transform(tvFollowCount, followContent);
        transform(tvFanCount, fanContent);
        updateFollow();
        if (!TextUtils.isEmpty(mInfo.getCover())) {
            execute(mInfo.getCover());
        }
    }

    /**
     * Styles everything except the last three characters as white, bold 18sp, leaving the trailing
     * part of the formatted count text plain. Example: a 7-character string styles characters 0 to
     * 3. Content must be at least 3 characters long.
     */
    private void transform(TextView textView, String content) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ssb.setSpan(new ForegroundColorSpan(mResources.getColor(R.color.white)), 0, content.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(BaseApplication.m_appContext, 18)), 0, content.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
    }

    /**
     * True only when a user is logged in and the target id is that user's own uid.
     */
    private boolean isSelef() {
        return BaseMainApp.getInstance().isLogin && BaseMainApp.getInstance().uid.equals(userId);
    }

    /**
     * Distinguishes the standalone sheet activity from other hosts; this choice drives the status
     * bar mode, margins and back button visibility.
     */
    private boolean isInSheet() {
        return getActivity() instanceof UserIndividualSheetActivity;
    }

    /**
     * Passes false to the base class's video state handling whenever the fragment stops being in
     * the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        changeVideoState(false);
    }

    /**
     * Resets paging and reloads everything on each resume. If a cover is known, it first shows
     * that cover's mapped background resource.
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugTool.warn(TAG, "Sheet onResume");
        shouldLoadMore = false;
        if (mInfo != null && !TextUtils.isEmpty(mInfo.getCover())) {
            int bg = IndividualCoverUtil.getCover(mInfo.getCover());
            mVideoBg.setVisibility(View.VISIBLE);
            mVideoBg.setBackgroundResource(bg);
        }
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
