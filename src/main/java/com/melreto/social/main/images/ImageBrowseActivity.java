/*
 * Shows one picture post, identified by a work id, as a single scrolling screen with three fixed
 * sections: the owner header, the post's images and its comments. Loading runs as a chain:
 * loadData asks the presenter for the post info, onImageInfosSuccess requests hot comments, and
 * onImageHotCommentsSuccess requests the first page of all comments, while scrolling to the bottom
 * fetches further pages. Each presenter callback updates local lists, counters or flags, then
 * calls render, which redraws the whole outer list through a message to mHandler. User actions
 * such as collect, share, reward, follow, comment, reply and like go through verifyLogin, dialogs
 * or the presenter, and their results patch the same local state. EventBus events from other
 * screens can start share, reward or collect, force a full reload after login, or replace an
 * edited comment in place.
 */
package com.melreto.social.main.images;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.adapter.MultiItemCommonAdapter;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.BaseMvpTempleteActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.bean.BrandParam;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.customview.ComParamsSet;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.weight.HomeSelectionClassifyPopupMenuLayout;
import com.melreto.social.main.images.beans.CommentDetailEvent;
import com.melreto.social.main.images.beans.ImageActionEvent;
import com.melreto.social.main.images.beans.ImageCommentEvent;
import com.melreto.social.main.images.beans.ImageCommentInfo;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.images.beans.ImageContentInfo;
import com.melreto.social.main.images.beans.ImageInfo;
import com.melreto.social.main.images.beans.ImageSectionModel;
import com.melreto.social.main.images.presenters.ImagePresenter;
import com.melreto.social.main.images.views.CommonRewardDialog;
import com.melreto.social.main.images.views.IImageBrowseView;
import com.melreto.social.main.images.views.ImageCommentDialog;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.user.event.LoginSuccessEvent;
import com.melreto.social.main.user.event.PersonalCollectEvent;
import com.melreto.social.main.user.manager.PersonalActionBean;
import com.melreto.social.main.user.manager.PersonalActionManager;
import com.melreto.social.main.user.manager.PersonalProductActionBean;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.network.NetCallBack;
import com.melreto.social.network.Result;
import com.melreto.social.umengsdk.UMengShareListener;
import com.melreto.social.umengsdk.UMengUtils;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonDataManager;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.KeyBoardUtil;
import com.melreto.social.utils.LevelResUtils;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.WeakHandler;
import com.umeng.socialize.UMShareAPI;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.qiujuer.genius.blur.StackBlur;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 图片浏览
 */
public class ImageBrowseActivity extends BaseMvpTempleteActivity implements IImageBrowseView, ImageCommentDialog.CommentOperate {
    /**
     * Intent extra keys shared by startActivityNew and initDatas; a missing WORK_ID extra leaves
     * workId at -1.
     */
    private static final String WORK_ID = "workId";
    private static final String WORK_TITLE_ID = "workTitleId";

    /**
     * Opens ImageDetailActivity for the given id rather than this screen; startActivityNew is the
     * entry point that opens this class.
     */
    public static void startActivity(Context context, int workId) {
        ImageDetailActivity.startActivity(context, workId);
    }

    @InjectView(id = R.id.et_msg)
    TextView etMsg;
    @InjectView(id = R.id.iv_image_reward)
    ImageView ivReward;
    @InjectView(id = R.id.iv_image_collect)
    ImageView ivCollect;
    @InjectView(id = R.id.iv_image_share)
    ImageView ivShare;
    @InjectView(id = R.id.rl_container)
    RecyclerView rvContainer;
    /**
     * The "Copy" views form a second owner header inside rlThumbnail; initThumbnail fills it with
     * the same owner data and click actions as the header row inside the list.
     */
    @InjectView(id = R.id.iv_image_back_copy)
    ImageView ivImageBackCopy;
    @InjectView(id = R.id.iv_image_menu_copy)
    ImageView ivImageMenuCopy;
    @InjectView(id = R.id.iv_work_head_copy)
    ImageView ivImageWorkHeadCopy;
    @InjectView(id = R.id.tv_work_name_copy)
    TextView tvImageWorkNameCopy;
    @InjectView(id = R.id.iv_work_sex_copy)
    ImageView ivImageSexCopy;
    @InjectView(id = R.id.iv_work_level_copy)
    ImageView ivImageLevelCopy;
    @InjectView(id = R.id.iv_work_vip_copy)
    ImageView ivImageVipCopy;
    @InjectView(id = R.id.tv_work_signature_copy)
    TextView tvImageSignatureCopy;
    @InjectView(id = R.id.tv_follow_copy)
    TextView tvFollowCopy;
    @InjectView(id = R.id.rl_thumbnail)
    RelativeLayout rlThumbnail;
    /**
     * Created once in initAdapter and bound to imageSectionModels; every render redraws all three
     * sections through it.
     */
    private ImageSectionAdapter mAdapter;
    private ImagePresenter mPresenter;
    /**
     * Holds exactly three rows added in initDatas (title, images, comments), and their order there
     * fixes the display order; clear() never touches this list.
     */
    private CustomGroup<ImageSectionModel> imageSectionModels = new CustomGroup<>();
    /**
     * Image URLs for the inner image list; refresh rebuilds this same instance with clear and
     * addAll because the inner adapter keeps a reference to it.
     */
    private CustomGroup<ImageContentInfo> imageContentInfos = new CustomGroup<>();
    /**
     * Backing lists of the hot and all comment adapters; both are only mutated in place so the
     * adapters created in imageComment keep seeing the current data.
     */
    private CustomGroup<ImageCommentInfo.CommentListBean> imageHotComments = new CustomGroup<>();
    private CustomGroup<ImageCommentInfo.CommentListBean> imageAllComments = new CustomGroup<>();
    /**
     * Stays -1 until initDatas reads it from the protocol or the intent; every presenter request
     * sends it as a string.
     */
    private int workId = -1;
    /**
     * Null until onImageInfosSuccess and again after clear(); nearly every action and section
     * binder checks it first and does nothing while it is null.
     */
    private ImageInfo imageInfo;
    private String title;
    private WeakHandler mHandler;
    private ExecutorService mBlurService;
    private boolean shouldBlur = false;
    /**
     * The only message code strongHandler handles; render sends it to trigger a full redraw.
     */
    private final int REFRESH_CODE = 500;
    /**
     * Server page size for all comments: a response with exactly 20 items means another page may
     * follow.
     */
    private final int IMAGE_COMMENT_PAGE_SIZE = 20;
    /**
     * True only when the last all-comments page was full; it also decides whether the next page is
     * appended or replaces the list.
     */
    private boolean shouldLoadMore = false;
    /**
     * Set while a follow-up page request is in flight so repeated bottom-scroll events don't send
     * duplicates; cleared by both the success and the fail callback.
     */
    private boolean isLoadingMore = false;
    /**
     * Id of the comment whose like or unlike request was sent last, -1 when none; the praise
     * callbacks use it to find the row and then reset it.
     */
    private int mCommentId = -1;
    /**
     * Comment counts taken from the hot-comments response; imageComment uses them to choose the
     * empty view and to hide the hot block, and a successful own comment adds one to allCount.
     */
    private int hotCount = 0;
    private int allCount = 0;
    private boolean hasShowThumbnail = false;
    private int lastPosition = 0;
    private int lastOffset = 0;
    /**
     * Set when the keyboard is shown so that only a hide following a show posts ImageCommentEvent.
     */
    private boolean isShowing = false;
    /**
     * Text of the last comment or reply sent; the success callbacks copy it into the locally built
     * entries because the server result carries only ids and a floor number.
     */
    private String imageCommentContent;

    /**
     * mPresenter is only ever assigned here, so loadData and the other presenter calls depend on
     * this having been called before them; later calls return the same instance.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ImagePresenter();
        }
        return mPresenter;
    }

    public static void startActivityNew(Context context, int workId, String title) {
        // The intent is built with the application context but started from the caller's context;
        // the title extra is read back into title in initDatas.
        Intent intent = new Intent(BaseApplication.m_appContext, ImageBrowseActivity.class);
        intent.putExtra(WORK_ID, workId);
        intent.putExtra(WORK_TITLE_ID, title);
        context.startActivity(intent);
    }

    ///////////////////////////////////event//////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageActionEvent(ImageActionEvent event) {
        // Type 0 shares, type 1 opens the reward dialog, and any other value toggles the
        // favourite.
        if (event.getType() == 0) {
            share();
        } else if (event.getType() == 1) {
            showReward();
        } else {
            collectImage();
        }
    }

    /**
     * After a login, all post state is dropped and reloaded so the favourite, follow and ownership
     * flags match the new user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        clear();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDetailEvent(CommentDetailEvent event) {
        // The event carries a comment changed on another screen; indexOf relies on
        // CommentListBean's equals, and a matching slot is replaced with the event's instance at
        // the same index so its new fields appear.
        ImageCommentInfo.CommentListBean listBean = event.getCommentListBean();
        if (listBean != null) {
            int allIndex = imageAllComments.indexOf(listBean);
            if (allIndex != -1) {
                imageAllComments.remove(allIndex);
                imageAllComments.add(allIndex, listBean);
            }
            int hotIndex = imageHotComments.indexOf(listBean);
            if (hotIndex != -1) {
                imageHotComments.remove(hotIndex);
                imageHotComments.add(hotIndex, listBean);
            }
            // refresh redraws only when imageInfo is loaded; otherwise the replaced comments show
            // on the next render.
            refresh();
        }
    }

    /**
     * Resets paging flags, lists and post info before a reload; hotCount and allCount are kept
     * until the next hot-comments response overwrites them, and the section rows stay in place.
     */
    private void clear() {
        shouldLoadMore = false;
        shouldBlur = false;
        isLoadingMore = false;
        imageAllComments.clear();
        imageHotComments.clear();
        imageContentInfos.clear();
        imageInfo = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_browse;
    }

    @Override
    public void initViews() {
        // The header's right icon opens the same action dialog as the menu icons, through
        // onHeadRightClick.
        setBack();
        setRightIv(R.mipmap.home_categories);
    }

    @Override
    protected void onHeadRightClick() {
        showActions();
    }

    @Override
    public void initEvents() {
        // Registration here is undone in onDestroy so the bus stops delivering events to a
        // destroyed screen.
        EventBus.getDefault().register(this);
        // These click listeners all route to processClick, which switches on the view id.
        etMsg.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivReward.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        /**
         * 键盘监听
         */
        globalLayoutListener = KeyBoardUtil.getInstance().register(this, new KeyBoardUtil.OnOperate() {
            @Override
            public void onShow(int heightDiff) {
                isShowing = true;
            }

            @Override
            public void onHide(int heightDiff) {
                // A hide that follows no show is ignored, so layout passes without the keyboard
                // post nothing.
                if (isShowing) {
                    isShowing = false;
                    EventBus.getDefault().post(ImageCommentEvent.build());
                }
            }
        });
        // The listener reacts to global layout changes of the content view, which is where the
        // keyboard height difference is measured.
        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Null only if initEvents never ran; the same instance that was added is removed.
        if (globalLayoutListener != null) {
            getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    public void initDatas() {
        //判断是否是协议跳转进来的
        if (isProtocol()) {
            // A protocol launch takes its id from the protocol data and ignores the WORK_ID extra;
            // the title extra is read either way.
            workId = getProtocolId();
        } else {
            workId = getIntent().getIntExtra(WORK_ID, -1);
        }
        title = getIntent().getStringExtra(WORK_TITLE_ID);
        mBlurService = Executors.newSingleThreadExecutor();
        // render posts through this WeakHandler, which dispatches to the strongHandler callback
        // below.
        mHandler = new WeakHandler(strongHandler);
        initAdapter();
        imageSectionModels.add(ImageSectionModel.createModel(ImageSectionModel.IMAGE_TITLE));
        imageSectionModels.add(ImageSectionModel.createModel(ImageSectionModel.IMAGES_TYPE));
        imageSectionModels.add(ImageSectionModel.createModel(ImageSectionModel.IMAGE_COMMENTS_TYPE));
        loadData();
    }


    /**
     * Redraws the whole outer list for REFRESH_CODE and returns true for every message, including
     * unknown codes.
     */
    private Handler.Callback strongHandler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_CODE:
                    mAdapter.notifyDataSetChanged();
                    break;
            }
            return true;
        }
    };


    /**
     * Queues the redraw as a message instead of notifying the adapter directly, so each call leads
     * to one later notifyDataSetChanged; before initDatas creates mHandler, calls do nothing.
     */
    private void render() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(REFRESH_CODE);
        }
    }

    /**
     * Starts the load chain: post info, then hot comments from onImageInfosSuccess, then the first
     * all-comments page.
     */
    private void loadData() {
        mPresenter.loadImageInfo(String.valueOf(workId));
    }

    @Override
    public void processClick(View view) {
        switch (view.getId()) {
            case R.id.et_msg://图片评论

                // verifyLogin runs first, so a logged-out user is sent to the login screen even
                // before the post has loaded; the dialog reports back through commentAction.
                if (verifyLogin() && imageInfo != null && imageInfo.getMediaInfo() != null) {
                    ImageCommentDialog.build(this).operate(this).workId(
                            imageInfo.getMediaInfo().getMediaId()).isFav(imageInfo.getMediaInfo().isFav());
                }
                break;
            case R.id.iv_image_collect://图片收藏
                collectImage();
                break;
            case R.id.iv_image_share://图片分享
                share();
                break;
            case R.id.iv_image_reward://图片打赏
                showReward();
                break;
        }
    }

    /**
     * Uses action index 5 to cancel an existing favourite and 4 to add one, the same indexes
     * handleAction uses for these cases, and updates the flag and icon from the action type
     * reported on success.
     */
    private void collectImage() {
        if (imageInfo != null && imageInfo.getMediaInfo() != null) {
            final ImageInfo.MediaInfoBean mediaInfoBean = imageInfo.getMediaInfo();
            int index;
            if (mediaInfoBean.isFav()) {
                index = 5;
            } else {
                index = 4;
            }
            // The builder gets whether the viewer owns the post and the current favourite state;
            // executeAction then runs the request for the chosen index.
            PersonalProductActionBean.build(isSelf(String.valueOf(mediaInfoBean.getUid()))).fav(
                    mediaInfoBean.isFav()).executeAction(ImageBrowseActivity.this, String.valueOf(mediaInfoBean
                    .getMediaId()), index, new PersonalActionManager.Action() {
                @Override
                public void actionSuccess(PersonalActionManager.ACTION_TYPE type) {
                    // Only COLLECT and CANCEL_COLLECT change local state; any other reported type
                    // is ignored.
                    if (type.equals(PersonalActionManager.ACTION_TYPE.COLLECT)) {
                        ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString
                                (R.string.home_page_collect_success_tip));
                        mediaInfoBean.setFav(true);
                        updateCollect(true);
                    } else if (type.equals(PersonalActionManager.ACTION_TYPE.CANCEL_COLLECT)) {
                        ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString
                                (R.string.home_page_cancel_success_tip));
                        mediaInfoBean.setFav(false);
                        updateCollect(false);
                    }
                }

                @Override
                public void actionFail(PersonalActionManager.ACTION_TYPE type, int errorCode, String errorMsg) {
                    ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string
                            .home_page_operation_fail_tip));
                }
            });
        }
    }

    private void updateCollect(boolean result) {
        // The highlighted icon marks a favourite; onImageInfosSuccess and both collect paths keep
        // it in step with MediaInfoBean.isFav.
        ivCollect.setImageResource(result ? R.mipmap
                .chaopai_share_shouchang_hl : R.mipmap.chaopai_share_shouchang);
    }

    private void report(View view) {
        if (verifyLogin()) {
            String[] strings = {getString(R.string.image_report_tip)};
            final HomeSelectionClassifyPopupMenuLayout teamPopupMenuLayout = new HomeSelectionClassifyPopupMenuLayout
                    (this, strings);
            teamPopupMenuLayout.measure(0, 0);
            final PopupWindow popupWindow = new PopupWindow(teamPopupMenuLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            teamPopupMenuLayout.setCurrentItem(-1);
            // 设置空的touch interceptor外面的区域.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparency_bg));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });
            teamPopupMenuLayout.setDeviceTeamOnItemClickListener(new HomeSelectionClassifyPopupMenuLayout
                    .HWDeviceTeamOnItemClickListener() {

                @Override
                public void onClick(int position) {
                    switch (position) {
                        case 0:
                            showReport();
                            break;
                        default:
                            break;
                    }
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            popupWindow.showAsDropDown(view, view.getWidth() / 2 - DensityUtils.dp2px(BaseApplication.m_appContext,
                    75), DensityUtils.dp2px(BaseApplication.m_appContext, 5));
        }
    }

    private void showReport() {
        CommonSelectDialog.show(this, -1, new CommonSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int which) {
                doComplain(which + 1);
            }

        }, getString(R.string.lbs_complain_eroticism), getString(R.string.lbs_complain_violence), getString(R.string
                .lbs_complain_terror), getString(R.string.lbs_complain_reverse_gov), getString(R.string
                .lbs_complain_illegal), getString(R.string.lbs_complain_add));
    }

    private void doComplain(int id) {
        if (imageInfo != null) {
            ImageInfo.MediaInfoBean mediaInfoBean = imageInfo.getMediaInfo();
            if (mediaInfoBean != null) {
                mPresenter.imageComplain(String.valueOf(mediaInfoBean.getMediaId()), id);
            }
        }
    }

    private void showReward() {
        // Needs a logged-in user and loaded post info; the dialog is keyed by the media id.
        if (verifyLogin() && imageInfo != null) {
            ImageInfo.MediaInfoBean mediaInfoBean = imageInfo.getMediaInfo();
            if (mediaInfoBean != null) {
                CommonRewardDialog.build(this).workId(mediaInfoBean.getMediaId()).callBack(new CommonRewardDialog
                        .RewardTask() {
                    @Override
                    public void rewardSuccess(int type, int count) {

                    }
                });
            }
        }
    }

    private void share() {
        if (imageInfo != null) {
            final ImageInfo.MediaInfoBean mediaInfoBean = imageInfo.getMediaInfo();
            if (mediaInfoBean != null) {
                DebugTool.info("url", H5Util.getInstance().getUrl(H5Util.TYPE_USER_PICTURE_SHARE, String.valueOf
                        (mediaInfoBean.getMediaId())));

                // Share title is the post name; the text is the description, or the name again
                // when the description is empty; the link comes from H5Util for the picture-share
                // type and media id, and the first image URL is the thumbnail.
                UMengUtils.share(this, mediaInfoBean.getName(), TextUtils.isEmpty(mediaInfoBean.getDescribe()) ?
                                mediaInfoBean.getName() : mediaInfoBean.getDescribe(),
                        H5Util.getInstance().getUrl(H5Util.TYPE_USER_PICTURE_SHARE, String.valueOf(mediaInfoBean
                                .getMediaId())), mediaInfoBean.getFirstUrl(), new
                                UMengShareListener() {
                                    @Override
                                    public void onStart(final UMengUtils.SHARE_PLATFORM share_platfrom) {

                                    }

                                    @Override
                                    public void onResult(final UMengUtils.SHARE_PLATFORM share_platfrom) {
                                        // The share listener may be called off the main thread, so
                                        // toasts and the follow-up request are posted to the UI
                                        // thread.
                                        ImageBrowseActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastTool.showShort(BaseApplication.m_appContext, getString(R.string
                                                        .share_success_tip));
                                                // The share is reported to the server only for a
                                                // logged-in user; an anonymous share only shows the
                                                // toast.
                                                if (BaseMainApp.getInstance().isLogin) {
                                                    HomeAPIManager.getInstance().commitAction(HomeAPIManager
                                                            .ActionType.SHARE, mediaInfoBean.getMediaId(), null);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(final UMengUtils.SHARE_PLATFORM share_platfrom, Throwable
                                            throwable) {
                                        ImageBrowseActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastTool.showShort(BaseApplication.m_appContext, getString(R.string
                                                        .share_fail_tip));
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel(UMengUtils.SHARE_PLATFORM share_platfrom) {

                                    }
                                });
            }
        }
    }

    /**
     * Maps each section type to its layout; an unknown type falls back to the title layout.
     */
    private void initAdapter() {
        mAdapter = new ImageSectionAdapter(this, imageSectionModels, new MultiItemCommonAdapter.MultiItemTypeSupport<ImageSectionModel>() {
            @Override
            public int getLayoutId(int itemType) {
                int layoutId = R.layout.layout_image_section_title;
                switch (itemType) {
                    case ImageSectionModel.IMAGE_TITLE:
                        layoutId = R.layout.layout_image_section_title;
                        break;
                    case ImageSectionModel.IMAGE_COMMENTS_TYPE:
                        layoutId = R.layout.layout_images_comments;
                        break;
                    case ImageSectionModel.IMAGES_TYPE:
                        layoutId = R.layout.layout_image_section_images;
                        break;
                }
                return layoutId;
            }

            @Override
            public int getItemViewType(int position, ImageSectionModel imageSectionModel) {
                return imageSectionModel.getSectionType();
            }
        });


        // The custom manager catches layout exceptions; TITLE_HEIGHT becomes 125dp in pixels once
        // the list is set up.
        rvContainer.setLayoutManager(new MyLinearLayoutManager(this));
        TITLE_HEIGHT = DensityUtils.dp2px(BaseApplication.m_appContext, 125);
        rvContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically with direction 1 returns false when the list can't move
                // further down, which here means the bottom has been reached.
                if (!ViewCompat.canScrollVertically(recyclerView, 1)) {//滑动到底部
                    DebugTool.info("onBottom.................");
                    // The next page is requested only when the last page was full and no follow-up
                    // request is pending.
                    if (shouldLoadMore && !isLoadingMore) {
                        loadAllComments();
                    }
                }
            }
        });
        rvContainer.setAdapter(mAdapter);
    }

    /**
     * Estimates the scrolled distance by treating every row above as tall as the first visible
     * one; for example position 2, height 300 and top -50 give 2*300+50 = 650 px.
     */
    public int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvContainer.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    private void loadHotComments() {
        // The hot-comments response also starts the first all-comments load, so this call
        // continues the whole comment chain.
        mPresenter.loadHotComments(String.valueOf(workId));
    }

    private void loadAllComments() {
        // The current list size is the offset of the next page. With 20 comments loaded the
        // request asks from offset 20 and sets isLoadingMore; with fewer, as for the first page at
        // offset 0, the flag stays false.
        if (imageAllComments.size() >= IMAGE_COMMENT_PAGE_SIZE) {
            isLoadingMore = true;
        }
        mPresenter.loadAllComments(String.valueOf(workId), imageAllComments.size());
    }


    ////////////////////////////////////////callback/////////////////////////////////////////////////


    @Override
    public void onImageInfosSuccess(ImageInfo info) {
        // A null result is ignored and leaves the screen as it was; the category name becomes the
        // header title and the collect icon follows isFav before the comments are loaded.
        if (info != null) {
            imageInfo = info;
            if (imageInfo.getMediaInfo() != null) {
                setHeadTitle(imageInfo.getMediaInfo().getCateName());
                updateCollect(imageInfo.getMediaInfo().isFav());
            }
            refresh();
            loadHotComments();
        }
    }

    @Override
    public void onImageInfoFail(int errCode, String msg) {
        ToastTool.showShort(mContext, msg);
        // Error code 2001 closes the screen after the toast; any other code only shows the
        // message.
        if (errCode == 2001) {
            finish();
        }
    }

    @Override
    public void onImageHotCommentsSuccess(ImageCommentInfo commentInfo) {
        // Called before the null check, so the all-comments page is requested whatever this
        // response holds.
        loadAllComments();
        if (commentInfo != null) {
            allCount = commentInfo.getCommentNums();
            hotCount = commentInfo.getHotCommentNums();
            List<ImageCommentInfo.CommentListBean> comments = commentInfo.getCommentList();
            // An empty hot list keeps the previous hot comments and skips render, although the
            // counts above are already updated.
            if (comments.size() != 0) {
                imageHotComments.clear();
                imageHotComments.addAll(comments);
                render();
            }
        }
    }

    @Override
    public void onImageHotCommentsFail(int errCode, String msg) {
    }

    @Override
    public void onImageAllCommentsSuccess(ImageCommentInfo commentInfo) {
        // Cleared on every response, even an empty one, so the next bottom scroll can send a
        // request again.
        isLoadingMore = false;
        if (commentInfo != null) {
            List<ImageCommentInfo.CommentListBean> comments = commentInfo.getCommentList();
            if (comments.size() != 0) {
                // A first page, or a page after a short one, replaces the list; after a full page
                // the next one is appended. Example: a first response of 20 sets shouldLoadMore,
                // the scroll request at offset 20 gets 7, they are appended for 27, and
                // shouldLoadMore turns false.
                if (!shouldLoadMore) {
                    imageAllComments.clear();
                }
                shouldLoadMore = comments.size() == IMAGE_COMMENT_PAGE_SIZE;
                imageAllComments.addAll(comments);
                render();
            }
        }
    }

    @Override
    public void onImageAllCommentsFail(int errCode, String msg) {
        // Clearing the flag lets the next bottom scroll retry the same offset.
        isLoadingMore = false;
    }

    @Override
    public void onImageCommentSuccess(ImageCommentResultInfo resultInfo) {
        if (resultInfo != null) {
            ToastTool.showShort(BaseApplication.m_appContext, getString(R.string.image_browse_comment_success_tip));
            // The new row is built locally from the returned id and floor number plus the current
            // user's profile and the cached text, then placed first in the all list.
            ImageCommentInfo.CommentListBean commentListBean = new ImageCommentInfo.CommentListBean();
            commentListBean.setId(resultInfo.getCommentId());
            commentListBean.setFloorNum(resultInfo.getFloorNum());
            initComment(commentListBean);
            imageAllComments.add(0, commentListBean);
            // Raising allCount lets imageComment switch from the empty view to the comment list
            // even when this is the first comment.
            allCount += 1;
            render();
            // Posted after the local list is updated so other listeners see the comment as already
            // done.
            EventBus.getDefault().post(ImageCommentEvent.build());
        }
    }

    @Override
    public void onImageCommentFail(int errCode, String msg) {
        // Error code 6001 gets its own fixed message; every other failure shows the server text.
        if (errCode == 6001) {
            ToastTool.showShort(BaseApplication.m_appContext, getString(R.string.image_comment_sen_fail_tip));
        } else {
            ToastTool.showShort(BaseApplication.m_appContext, msg);
        }
    }

    @Override
    public void onImageCommentReplySuccess(ImageCommentResultInfo resultInfo) {
        if (resultInfo != null) {
            // The parent comment is searched by id in both lists, since it can appear in the hot
            // list and the all list at the same time; each loop stops at its first match.
            int parentId = resultInfo.getParentCommentId();
            for (ImageCommentInfo.CommentListBean commentListBean : imageAllComments) {
                if (commentListBean.getId() == parentId) {
                    updateCommentLower(commentListBean);
                    break;
                }
            }
            for (ImageCommentInfo.CommentListBean commentListBean : imageHotComments) {
                if (commentListBean.getId() == parentId) {
                    updateCommentLower(commentListBean);
                    break;
                }
            }
            render();
            EventBus.getDefault().post(ImageCommentEvent.build());
        }
    }

    /**
     * Attaches the reply as the shown lower comment using the cached text and the current user's
     * nickname, and raises the reply count; nothing changes without a logged-in user with profile
     * data.
     */
    private void updateCommentLower(ImageCommentInfo.CommentListBean commentListBean) {
        if (BaseMainApp.getInstance().isLogin) {
            UserInfo userInfo = BaseMainApp.getInstance().userInfo;
            if (userInfo != null) {
                ImageCommentInfo.CommentListBean.LowerCommentBean lowerCommentBean = new
                        ImageCommentInfo.CommentListBean.LowerCommentBean();
                lowerCommentBean.setParentId(commentListBean.getId());
                lowerCommentBean.setContent(imageCommentContent);
                lowerCommentBean.setNickname(userInfo.getNickname());
                commentListBean.updateLowerNum();
                commentListBean.setLowerComment(lowerCommentBean);
            }
        }
    }

    @Override
    public void onImageCommentReplyFail(int errCode, String msg) {
        ToastTool.showShort(BaseApplication.m_appContext, msg);
    }

    @Override
    public void onImageCommentPraiseSuccess() {
        // The id check drops callbacks that arrive when no request is recorded; the id is reset
        // after the rows are updated.
        if (mCommentId != -1) {
            refreshPraise(true);
            mCommentId = -1;
        }
    }

    @Override
    public void onImageCommentPraiseFail(int errCode, String msg) {
        // Resetting the id on failure means a later success callback with no request recorded
        // changes nothing.
        mCommentId = -1;
        ToastTool.showShort(BaseApplication.m_appContext, msg);
    }

    @Override
    public void onImageComentCancelPraiseSuccess() {
        if (mCommentId != -1) {
            refreshPraise(false);
            mCommentId = -1;
        }
    }

    @Override
    public void onImageCommentCancelPraiseFail(int errCode, String msg) {
        mCommentId = -1;
        ToastTool.showShort(BaseApplication.m_appContext, msg);
    }

    @Override
    public void onImageReportSuccess() {
        ToastTool.showShort(BaseApplication.m_appContext, getString(R.string.lbs_action_complain_success));
    }

    @Override
    public void onImageReportFail(int errCode, String msg) {
        ToastTool.showShort(BaseApplication.m_appContext, msg);
    }

    /**
     * Flips the like state of the first row with mCommentId in each list; a comment shown in both
     * lists gets updated in both.
     */
    private void refreshPraise(boolean isPraise) {
        for (ImageCommentInfo.CommentListBean commentListBean : imageAllComments) {
            if (commentListBean.getId() == mCommentId) {
                commentListBean.updateLike(isPraise);
                break;
            }
        }
        for (ImageCommentInfo.CommentListBean commentListBean : imageHotComments) {
            if (commentListBean.getId() == mCommentId) {
                commentListBean.updateLike(isPraise);
                break;
            }
        }
        render();
    }

    /**
     * Fills the locally built comment from the logged-in user's profile with zero likes, zero
     * replies and the "just now" time; without a logged-in user the entry keeps only its id and
     * floor number.
     */
    private void initComment(ImageCommentInfo.CommentListBean commentListBean) {
        if (BaseMainApp.getInstance().isLogin) {
            UserInfo userInfo = BaseMainApp.getInstance().userInfo;
            if (userInfo != null) {
                commentListBean.setNickname(userInfo.getNickname());
                commentListBean.setAvatar(userInfo.getAvatar());
                commentListBean.setCommentNum(0);
                commentListBean.setCommentTime(getString(R.string.image_browse_just_now_tip));
                commentListBean.setContent(imageCommentContent);
                commentListBean.setLikeNum(0);
            }
        }
    }

    /**
     * Rebuilds the image URL list from the media's remote URL string and redraws; with no media
     * info the old images stay but the redraw still happens.
     */
    private void refresh() {
        if (imageInfo != null) {
            if (imageInfo.getMediaInfo() != null) {
                imageContentInfos.clear();
                imageContentInfos.addAll(ImageContentInfo.getContentList(imageInfo.getMediaInfo().getRemoteUrl()));
            }
            render();
        }
    }

    @Override
    public void commentAction(String content, int workId) {
        // The text is cached before the request so onImageCommentSuccess can build the local row
        // from it.
        imageCommentContent = content;
        mPresenter.commentImage(content, String.valueOf(workId));
    }

    @Override
    public void replyCommentAction(String content, int workId, int commentId) {
        // Same caching for replies; onImageCommentReplySuccess uses it as the lower comment's
        // content.
        imageCommentContent = content;
        mPresenter.commentReplyImage(content, String.valueOf(workId), String.valueOf(commentId));
    }

    /**
     * Item Section using
     */
    private void imageTitle(CommRecyclerViewHolder holder) {
        // Runs on every bind of the title section, so all listeners below are set again each time
        // the list redraws.
        ImageView ivWorkBack = holder.getView(R.id.iv_image_back);
        ImageView ivImageMenu = holder.getView(R.id.iv_image_menu);
        ivImageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActions();
            }
        });
        ivWorkBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView ivWorkHead = holder.getView(R.id.iv_work_head);
        TextView tvWorkName = holder.getView(R.id.tv_work_name);
        ImageView ivWorkSex = holder.getView(R.id.iv_work_sex);
        ImageView ivWorkLevel = holder.getView(R.id.iv_work_level);
        ImageView ivWorkVip = holder.getView(R.id.iv_work_vip);
        TextView tvWorkSignature = holder.getView(R.id.tv_work_signature);
        final TextView tvFollow = holder.getView(R.id.tv_follow);
        ImageView ivWorkCover = holder.getView(R.id.iv_work_cover);
        // Nothing in the header is bound until post info with both owner and media has arrived.
        if (imageInfo != null) {
            final ImageInfo.OwnerInfoBean owner = imageInfo.getOwnerInfo();
            final ImageInfo.MediaInfoBean media = imageInfo.getMediaInfo();
            if (owner != null && media != null) {
                // The follow button is hidden on the viewer's own post and shown otherwise.
                if (isSelf(String.valueOf(owner.getId()))) {
                    tvFollow.setVisibility(View.GONE);
                } else {
                    tvFollow.setVisibility(View.VISIBLE);
                }
                ivWorkHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.startPersonalSheet(getContext(), String.valueOf(owner.getId()));
                    }
                });
                GlideImgManager.loadImage(this, owner.getAvatar(), ivWorkHead, new GlideConfigInfo(GlideConfigType
                        .IMG_TYPE_CIRCLE));
                holder.setText(R.id.tv_work_name, owner.getNickname());
                holder.setText(R.id.tv_work_signature, owner.getSignature());
                holder.setText(R.id.tv_image_name, media.getName());
                holder.setText(R.id.tv_section_title, media.getCateName());
                initGender(ivWorkSex, owner.getGender());
                initLevel(ivWorkLevel, ivWorkVip, owner.getLevel(), owner.getStarLevel(), owner.getMasterLevel(),
                        owner.getVipId());
                // The button's look comes from the owner's follow flag, which handleFollow updates
                // after a follow or unfollow.
                PersonalSheetHelper.newInstance().updateFollow(tvFollow, owner.isFollowNew());
                tvFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        followUser();
                    }
                });
                // Keeps the fixed copy header in step with this row on every bind.
                initThumbnail(owner);
            }
        }
    }

    /**
     * Builds the action set from ownership, pinned, favourite and home-list flags; the dialog
     * lists obtainActions, and the chosen row index goes to execute.
     */
    public void showActions() {
        if (imageInfo != null && imageInfo.getMediaInfo() != null) {
            final ImageInfo.MediaInfoBean mediaInfoBean = imageInfo.getMediaInfo();
            final PersonalActionBean actionBean = PersonalProductActionBean.build(isSelf(String.valueOf(mediaInfoBean
                    .getUid()))).top(mediaInfoBean.isInTop()).fav(mediaInfoBean.isFav()).onList(mediaInfoBean
                    .hasHome());
            CommonSelectDialog.show(this, -1, new CommonSelectDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int which) {
                    actionBean.execute(mContext, String.valueOf(mediaInfoBean.getMediaId()), which, new
                            PersonalActionManager.Action() {
                                @Override
                                public void actionSuccess(PersonalActionManager.ACTION_TYPE type) {
                                    // handleAction gets the bean's getActionIndex rather than the
                                    // raw dialog row.
                                    handleAction(mediaInfoBean, actionBean.getActionIndex());
                                }

                                @Override
                                public void actionFail(PersonalActionManager.ACTION_TYPE type, int errorCode, String
                                        errorMsg) {
                                    ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext
                                            .getString(R.string.home_page_operation_fail_tip));
                                }
                            });
                }
            }, actionBean.obtainActions());
        }
    }

    /**
     * Updates the local flags and the collect icon and shows a toast; the list is not redrawn here. Index 7 (delete)
     * also closes the screen, since the image no longer exists.
     */
    private void handleAction(ImageInfo.MediaInfoBean production, int actionIndex) {
        // Each case shows a toast; cases 1 to 5 also change the local flags on the media bean.
        switch (actionIndex) {
            case 0:
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string
                        .home_page_set_cover_success_tip));
                break;
            case 1:
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string
                        .home_page_on_list_success_tip));
                // Toggles the home-list flag stored on the bean rather than setting a fixed value.
                production.updateHomeStatus();
                break;
            case 2:
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string
                        .home_page_top_success_tip));
                production.updateTop(true);
                break;
            case 3:
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string
                        .home_page_cancel_success_tip));
                production.updateTop(false);
                break;
            case 4:
                // The collect cases also post an event for the collect tab so another screen can
                // reload.
                production.setFav(true);
                updateCollect(true);
                EventBus.getDefault().post(PersonalCollectEvent.createCollectTabEvent());
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string
                        .home_page_collect_success_tip));
                break;
            case 5:
                production.setFav(false);
                updateCollect(false);
                EventBus.getDefault().post(PersonalCollectEvent.createCollectTabEvent());
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string
                        .home_page_cancel_success_tip));
                break;
            case 6:
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string
                        .home_page_report_success_tip));
                break;
            case 7:
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string
                        .home_page_delete_product_success_tip));
                finish();//删除图片看过后结束看图页
                break;
        }
    }

    private boolean isSelf(String ownerId) {
        // Always false for a logged-out user; otherwise the stored uid string is compared with the
        // owner id given as a string.
        return BaseMainApp.getInstance().isLogin ? BaseMainApp.getInstance().uid.equals(ownerId) : false;
    }

    private int TITLE_HEIGHT = 0;

    /**
     * Fills the fixed copy header with the same owner data and click actions as the in-list
     * header.
     */
    private void initThumbnail(final ImageInfo.OwnerInfoBean owner) {
        GlideImgManager.loadImage(this, owner.getAvatar(), ivImageWorkHeadCopy, new GlideConfigInfo
                (GlideConfigType.IMG_TYPE_CIRCLE));
        tvImageWorkNameCopy.setText(owner.getNickname());
        tvImageSignatureCopy.setText(owner.getSignature());
        initGender(ivImageSexCopy, owner.getGender());
        initLevel(ivImageLevelCopy, ivImageVipCopy, owner.getLevel(), owner.getStarLevel(), owner.getMasterLevel(),
                owner.getVipId());
        PersonalSheetHelper.newInstance().updateFollow(tvFollowCopy, owner.isFollowNew());
        ivImageMenuCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActions();
            }
        });
        ivImageBackCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvFollowCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followUser();
            }
        });
        ivImageWorkHeadCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startPersonalSheet(getContext(), String.valueOf(owner.getId()));
            }
        });

        // For a logged-in viewer who owns the post, or when the owner's level is 1, the copy
        // header hides its menu and follow button.
        if (BaseMainApp.getInstance().isLogin) {
            String userId = BaseMainApp.getInstance().uid;
            if (userId.equals(String.valueOf(owner.getId())) || owner.getLevel() == 1) {
                ivImageMenuCopy.setVisibility(View.GONE);
                tvFollowCopy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires login; an already followed owner gets a confirm dialog whose only item, index 0,
     * unfollows, while any other owner is followed at once.
     */
    private void followUser() {
        if (verifyLogin()) {
            if (imageInfo != null) {
                final ImageInfo.OwnerInfoBean ownerInfo = imageInfo.getOwnerInfo();
                if (ownerInfo != null) {
                    if (ownerInfo.isFollowNew()) {
                        CommonSelectDialog.show(mContext, -1, getString(R.string
                                        .brand_action_cancel_follow_sure), new CommonSelectDialog
                                .OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int which) {
                                if (which == 0) {
                                    unFollow(String.valueOf(ownerInfo.getId()));
                                }
                            }
                        }, getString(R.string.sure));
                    } else {
                        follow(String.valueOf(ownerInfo.getId()));
                    }
                }
            }
        }
    }

    private void follow(final String userId) {
        CommonDataManager.postAsync(new NetCallBack<Result<String>>(this) {
            @Override
            public void onSuccess(Result<String> result) {
                // On success the owner's flag is set first, the copy header button is updated
                // directly, and render redraws the list header from that flag.
                ToastTool.showShort(BaseApplication.m_appContext, getString(R.string.image_follow_success_tip));
                handleFollow(true);
                PersonalSheetHelper.newInstance().updateFollow(tvFollowCopy, true);
                /**
                 * 更新当前屏幕
                 */
                render();
            }

            @Override
            public String getLoadingMsg() {
                return "no_loading";
            }

            @Override
            public void onFail(int code, String msg) {
                DebugTool.info("code--->:" + code + "msg:" + msg);
                // Only failure code 2101 shows a toast; other failures are only logged.
                if (code == 2101) {
                    ToastTool.showShort(BaseApplication.m_appContext, getString(R.string.home_page_follow_fail_tip));
                }
            }
        }, BrandParam.create("/app2/follow/follow_user_new").userId(userId));
    }

    /**
     * 取消关注
     *
     * @param userId
     */
    private void unFollow(String userId) {
        CommonDataManager.postAsync(new NetCallBack<Result<String>>(this) {
            @Override
            public void onSuccess(Result<String> result) {
                // Same steps as follow with the flag cleared; failures are ignored.
                ToastTool.showShort(BaseApplication.m_appContext, getString(R.string.image_un_follow_success_tip));
                handleFollow(false);
                PersonalSheetHelper.newInstance().updateFollow(tvFollowCopy, false);
                /**
                 * 更新当前屏幕
                 */
                render();
            }

            @Override
            public String getLoadingMsg() {
                return "no_loading";
            }

            @Override
            public void onFail(int code, String msg) {

            }
        }, BrandParam.create("/app2/follow/unfollow_user_new").userId(userId));
    }


    /**
     * Changes only the cached owner flag; the callers update the views afterwards.
     */
    private void handleFollow(boolean isFollowed) {
        if (imageInfo != null) {
            final ImageInfo.OwnerInfoBean ownerInfo = imageInfo.getOwnerInfo();
            if (ownerInfo != null) {
                ownerInfo.setFollowNew(isFollowed);
            }
        }
    }

    /**
     * Binds title, time and description on every pass, but creates the inner image list only once
     * per view; later binds only notify it because it reads imageContentInfos directly.
     */
    private void imageImages(CommRecyclerViewHolder holder) {
        if (imageInfo != null) {
            final ImageInfo.OwnerInfoBean owner = imageInfo.getOwnerInfo();
            final ImageInfo.MediaInfoBean media = imageInfo.getMediaInfo();
            if (owner != null && media != null) {
                RecyclerView rvImages = holder.getView(R.id.rv_images);
                holder.setText(R.id.tv_image_title, media.getName());
                holder.setText(R.id.tv_image_add_time, media.getAddTime());
                holder.setText(R.id.tv_image_desc, media.getDescribe());
                if (rvImages.getAdapter() == null) {
                    rvImages.setLayoutManager(new MyLinearLayoutManager(this));
                    // Nested scrolling is disabled so the outer list handles all scrolling.
                    rvImages.setNestedScrollingEnabled(false);
                    final int marginTop = DensityUtils.dp2px(BaseApplication.m_appContext, 15);
                    rvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
                                state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            // Gives every image a 15dp gap above it, the first one included.
                            outRect.top = marginTop;
                        }
                    });
                    rvImages.setAdapter(new CommRecyclerViewAdapter<ImageContentInfo>(this, imageContentInfos,
                            R.layout.item_image_content) {
                        @Override
                        public void convert(final CommRecyclerViewHolder holder, ImageContentInfo imageContentInfo) {
                            final ImageView ivImageContent = holder.getView(R.id.iv_image_content);
                            // The image view height is set before loading so rows keep a fixed
                            // size while images arrive.
                            ComParamsSet.setImageBrowseHeight(BaseApplication.m_appContext, ivImageContent);
                            GlideImgManager.loadImage(ImageBrowseActivity.this, imageContentInfo.getUrl(),
                                    ivImageContent, new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE));
                            ivImageContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (imageInfo != null) {
                                        ImageInfo.MediaInfoBean mediaInfoBean = imageInfo.getMediaInfo();
                                        if (mediaInfoBean != null) {
                                            // The tapped row's layout position becomes the
                                            // preview's starting index; for example the third
                                            // image opens the preview at index 2.
                                            mediaInfoBean.setCurrentIndex(holder.getLayoutPosition());
                                            ImageBrowsePreViewActivity.startImageBrowse(getContext(), mediaInfoBean);
                                        }
                                    }
                                }
                            });
                        }
                    });
                } else {
                    rvImages.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    private void initGender(ImageView ivGender, int gender) {
        // Gender 1 shows the male icon, any other positive value the female icon, and zero or less
        // hides the view.
        if (gender > 0) {
            ivGender.setImageResource(gender == 1 ? R.mipmap.found_dating_male : R.mipmap.found_dating_female);
        } else {
            ivGender.setVisibility(View.GONE);
        }
    }


    private void initLevel(ImageView ivLevel, ImageView ivVip, int level, int starLevel, int masterLevel, int vip) {
        // A level below 1 hides the level icon; otherwise the icon is chosen from level, star
        // level and master level together.
        if (level < 1) {
            ivLevel.setVisibility(View.GONE);
        } else {
            ivLevel.setVisibility(View.VISIBLE);
            int rId = LevelResUtils.getLevelIcon(level, starLevel, masterLevel);
            ivLevel.setImageResource(rId);
        }
        if (vip > 0) {
            int vipId = LevelResUtils.getVIPLevelIcon(vip);
            ivVip.setImageResource(vipId);
            ivVip.setVisibility(View.VISIBLE);
        } else {
            ivVip.setVisibility(View.GONE);
        }
        ivVip.setVisibility(View.GONE);
    }


    private void updateFollow(TextView tvFollow, boolean isFollow) {
        if (isFollow) {
            tvFollow.setTextColor(getResources().getColor(R.color.white));
            tvFollow.setText(getString(R.string.brand_un_follow_tip));
            tvFollow.setBackgroundResource(R.drawable.bg_common_pink_submit);
        } else {
            tvFollow.setTextColor(getResources().getColor(R.color.theme_pink));
            tvFollow.setText(getString(R.string.brand_follow_tip));
            tvFollow.setBackgroundResource(R.drawable.bg_home_page_operate);
        }
    }

    private void blur(String url, final ImageView ivCover) {
        if (shouldBlur) {
            Glide.with(mContext).load(TextUtils.isEmpty(url) ? "" : url).asBitmap().centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap>
                                glideAnimation) {
                            mBlurService.submit(new Runnable() {
                                @Override
                                public void run() {
                                    final Bitmap newBitmap = StackBlur.blurNativelyPixels(resource, 60, false);
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ivCover.setImageBitmap(newBitmap);
                                            shouldBlur = false;
                                        }
                                    });
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Shows the empty view when allCount is 0; otherwise it shows the list, and with hotCount 0 it
     * hides the hot block and sets the all-comments title's top margin to 0 instead of 14dp.
     */
    private void imageComment(CommRecyclerViewHolder holder) {
        RecyclerView rvHotComments = holder.getView(R.id.rv_hot_comments);
        RecyclerView rvAllComments = holder.getView(R.id.rv_all_comments);
        RelativeLayout rlNoComments = holder.getView(R.id.rl_no_comment);
        LinearLayout llComments = holder.getView(R.id.ll_comments);
        LinearLayout llHotComments = holder.getView(R.id.ll_hot_comments);
        TextView tvHotTip = holder.getView(R.id.tv_hot_comments_tip);
        TextView tvAllCommentsTip = holder.getView(R.id.tv_all_comments_tip);
        if (allCount == 0) {
            llComments.setVisibility(View.GONE);
            rlNoComments.setVisibility(View.VISIBLE);
        } else {
            llComments.setVisibility(View.VISIBLE);
            rlNoComments.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvAllCommentsTip.getLayoutParams();
            if (hotCount == 0) {
                tvHotTip.setVisibility(View.GONE);
                llHotComments.setVisibility(View.GONE);
                layoutParams.topMargin = 0;
            } else {
                tvHotTip.setVisibility(View.VISIBLE);
                llHotComments.setVisibility(View.VISIBLE);
                layoutParams.topMargin = DensityUtils.dp2px(BaseApplication.m_appContext, 14);
            }
        }

        // The counts are formatted into the section titles, for example hotCount 3 into the hot
        // title's format.
        holder.setText(R.id.tv_hot_comments_tip, String.format(getString(R.string
                .image_browse_hot_comment_tip_format), hotCount));
        holder.setText(R.id.tv_all_comments_tip, String.format(String.format(getString(R.string
                .image_browse_all_comment_tip_format), allCount)));
        // The inner adapters are created once per view and read the shared comment lists; later
        // binds only notify them.
        if (rvHotComments.getAdapter() == null) {
            rvHotComments.setLayoutManager(new MyLinearLayoutManager(this));
            rvHotComments.setNestedScrollingEnabled(false);
            mImageHotAdapter = new CommRecyclerViewAdapter<ImageCommentInfo.CommentListBean>(this, imageHotComments,
                    R.layout.item_image_comment) {
                @Override
                public void convert(CommRecyclerViewHolder hotCommentsHolder, ImageCommentInfo.CommentListBean
                        commentListBean) {
                    imageComment(hotCommentsHolder, commentListBean);
                }
            };
            rvHotComments.setAdapter(mImageHotAdapter);
        } else {
            rvHotComments.getAdapter().notifyDataSetChanged();
        }

        // Both inner lists use the same row layout and bind each comment through the row overload
        // of imageComment.
        if (rvAllComments.getAdapter() == null) {
            rvAllComments.setLayoutManager(new MyLinearLayoutManager(this));
            rvAllComments.setNestedScrollingEnabled(false);
            mImageAllAdapter = new CommRecyclerViewAdapter<ImageCommentInfo.CommentListBean>(this, imageAllComments,
                    R.layout.item_image_comment) {
                @Override
                public void convert(CommRecyclerViewHolder allCommentsHolder, ImageCommentInfo.CommentListBean
                        commentListBean) {
                    imageComment(allCommentsHolder, commentListBean);
                }
            };
            rvAllComments.setAdapter(mImageAllAdapter);
        } else {
            rvAllComments.getAdapter().notifyDataSetChanged();
        }
    }

    private CommRecyclerViewAdapter<ImageCommentInfo.CommentListBean> mImageHotAdapter;
    private CommRecyclerViewAdapter<ImageCommentInfo.CommentListBean> mImageAllAdapter;

    /**
     * Binds one comment row with its avatar, name, floor, time and content, plus a preview of one
     * reply, the like count and click targets.
     */
    private void imageComment(CommRecyclerViewHolder holder, final ImageCommentInfo.CommentListBean comment) {
        ImageView ivComment = holder.getView(R.id.iv_comment_head);
        RelativeLayout rlReply = holder.getView(R.id.rl_reply);
        TextView tvReplyOperate = holder.getView(R.id.tv_reply_operate);
        TextView tvReplyNm = holder.getView(R.id.tv_reply_nm);
        TextView tvReplyContent = holder.getView(R.id.tv_reply_content);
        final TextView tvPraise = holder.getView(R.id.tv_praise);
        GlideImgManager.loadImage(this, comment.getAvatar(), ivComment, new GlideConfigInfo(GlideConfigType
                .IMG_TYPE_CIRCLE));
        holder.setText(R.id.tv_comment_nm, comment.getNickname());
        holder.setText(R.id.tv_image_floor_num, String.format(getString(R.string.image_floor_num_format), comment
                .getFloorNum()));
        holder.setText(R.id.tv_comment_time, comment.getCommentTime());
        holder.setText(R.id.tv_comment_content, comment.getContent());
        int lowNum = comment.getLowerCommentNums();
        // With no replies the preview block is hidden; with exactly one, only that reply shows;
        // with more, a label gives the total, for example 3, next to the single reply shown.
        if (lowNum <= 0) {
            rlReply.setVisibility(View.GONE);
        } else {
            rlReply.setVisibility(View.VISIBLE);
            if (lowNum == 1) {
                tvReplyOperate.setVisibility(View.GONE);
            } else {
                tvReplyOperate.setVisibility(View.VISIBLE);
                tvReplyOperate.setText(String.format(getString(R.string.image_browse_all_reply_format), lowNum));
            }
            ImageCommentInfo.CommentListBean.LowerCommentBean lowerCommentBean = comment.getLowerComment();
            if (lowerCommentBean != null) {
                tvReplyContent.setText(lowerCommentBean.getContent());
                tvReplyNm.setText(lowerCommentBean.getNickname());
            }
        }
        // The like count is shown in parentheses, for example 5 becomes "(5)".
        holder.setText(R.id.tv_praise, "(" + String.valueOf(comment.getLikeNum()) + ")");
        updatePraise(comment.isIsLike(), tvPraise);
        holder.setOnClickListener(R.id.tv_praise, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the current like state; the row itself changes only
                // after the presenter callback runs refreshPraise.
                praise(!comment.isIsLike(), comment, tvPraise);
            }
        });
        // Tapping the reply preview opens the comment detail screen; edits there come back through
        // onCommentDetailEvent.
        holder.setOnClickListener(R.id.rl_reply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageCommentDetailActivity.startActivity(getContext(), comment);
            }
        });
        holder.setOnClickListener(R.id.ll_comment_container, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the row opens the reply dialog addressed to this comment's author and
                // id.
                commitReply(comment.getNickname(), comment.getId());
            }
        });
        holder.setOnClickListener(R.id.tv_reply_nm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageCommentInfo.CommentListBean.LowerCommentBean lowerCommentBean = comment.getLowerComment();
                if (lowerCommentBean != null) {
                    ActivityUtils.startPersonalSheet(getContext(), String.valueOf(lowerCommentBean.getUserId()));
                }
            }

        });
        holder.setOnClickListener(R.id.tv_comment_nm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startPersonalSheet(getContext(), String.valueOf(comment.getUserId()));
            }
        });
        holder.setOnClickListener(R.id.iv_comment_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startPersonalSheet(getContext(), String.valueOf(comment.getUserId()));
            }
        });
    }

    //回复评论
    private void commitReply(String replyName, int commentId) {
        // Needs loaded post info and a logged-in user; the dialog gets the comment id and author
        // name so it sends through replyCommentAction.
        if (imageInfo != null && verifyLogin()) {
            ImageInfo.MediaInfoBean mediaInfoBean = imageInfo.getMediaInfo();
            if (mediaInfoBean != null) {
                ImageCommentDialog.build(this).operate(this).workId(mediaInfoBean.getMediaId
                        ()).commentId(commentId).isFav(mediaInfoBean.isFav()).replyName(replyName);
            }
        }
    }

    /**
     * 评论点赞
     *
     * @param isPraise
     * @param commentListBean
     */
    private void praise(boolean isPraise, ImageCommentInfo.CommentListBean commentListBean, TextView tv) {
        // Records the comment id before the request so the praise callbacks can find the row; a
        // second tap before a reply overwrites it.
        if (verifyLogin()) {
            mCommentId = commentListBean.getId();
            mPresenter.commentPraiseOrCancel(isPraise, String.valueOf(commentListBean.getId()));
        }
    }

    private void updatePraise(boolean hasPraise, TextView tvPraise) {
        // setCompoundDrawables draws a drawable only within its bounds, so they are set to its
        // minimum size first.
        Resources resources = BaseApplication.m_appContext.getResources();
        Drawable drawable;
        if (hasPraise) {
            drawable = resources.getDrawable(R.mipmap.home_liebiao_zan_highlight);
        } else {
            drawable = resources.getDrawable(R.mipmap.home_liebiao_zan_default);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvPraise.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 校验是否登录
     *
     * @return
     */
    private boolean verifyLogin() {
        // A logged-out user is sent to the login screen and the caller stops on false; a later
        // login arrives as LoginSuccessEvent and reloads the screen.
        boolean login = BaseMainApp.getInstance().isLogin;
        if (!login) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        return login;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the UMeng share API so share callbacks are delivered, then to the
        // base class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns off predictive item animations and catches any exception from child layout, printing
     * it instead of letting it propagate; both the outer and the inner lists use it.
     */
    public class MyLinearLayoutManager extends LinearLayoutManager {
        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches each section row to its binder by section type; an unknown type binds nothing.
     */
    public class ImageSectionAdapter extends MultiItemCommonAdapter<ImageSectionModel> {

        public ImageSectionAdapter(Context context, CustomGroup<ImageSectionModel> data, MultiItemTypeSupport<ImageSectionModel> support) {
            super(context, data, support);
        }

        @Override
        public void convert(CommRecyclerViewHolder holder, ImageSectionModel imageSectionModel) {
            int type = imageSectionModel.getSectionType();
            switch (type) {
                case ImageSectionModel.IMAGE_TITLE:
                    imageTitle(holder);
                    break;
                case ImageSectionModel.IMAGES_TYPE:
                    imageImages(holder);
                    break;
                case ImageSectionModel.IMAGE_COMMENTS_TYPE:
                    imageComment(holder);
                    break;
            }
        }
    }
}
