/*
 * Shows a scrollable, pull-to-refresh comment panel for one media item, with optional header
 * views, a hot section, a paged all-comments section, and a bottom bar for writing, jumping,
 * collecting and sharing. A caller builds it with create, sets mediaId, headers and actionInfo,
 * then calls confirm, which starts a refresh. The presenter does the requests and answers through
 * the ICommonCommentView callbacks, which edit hotCommentList, allCommentList, sectionModels and
 * the counters before refresh redraws the outer adapter. Binding a section then redraws the nested
 * list that renders each comment row. EventBus carries keyboard-hide and reply events out, and
 * brings reply-count changes from a detail screen back in.
 */
package com.melreto.social.main.street.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.adapter.HeaderAndFooterWrapper;
import com.melreto.social.adapter.MultiItemCommonAdapter;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.images.beans.ImageCommentEvent;
import com.melreto.social.main.street.bean.CommentActionInfo;
import com.melreto.social.main.street.bean.CommentDetailChangeEvent;
import com.melreto.social.main.street.bean.CommentListInfo;
import com.melreto.social.main.street.bean.CommentResultInfo;
import com.melreto.social.main.street.bean.CommentSectionModel;
import com.melreto.social.main.street.bean.CommonCommentInfo;
import com.melreto.social.main.street.events.CommonCommentEvent;
import com.melreto.social.main.street.presenter.CommonCommentPresenter;
import com.melreto.social.main.street.views.ICommonCommentView;
import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.main.user.manager.WrapperLinearLayoutManager;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.KeyBoardUtil;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公共评论布局
 */
public class CommonCommentLayout extends RelativeLayout implements ICommonCommentView, View.OnClickListener, CommonCommentDialog.CommentOperate {

    /**
     * Root inflated from layout_common_comment. getView looks every child up inside it, so it must
     * exist before any getView call in init.
     */
    private ViewGroup mContent;
    private PtrClassicFrameLayout ptrLayout;
    private RecyclerView rvComments;
    private CommentAdapter commentAdapter;
    /**
     * Outer adapter: header views sit in this wrapper around commentAdapter, which renders one row
     * per entry of sectionModels. All header adding and every refresh go through it.
     */
    private CommentHFAdapter mAdapter;
    private CommonCommentPresenter mPresenter;
    OnCommentDetailClickListener onCommentDetailClickListener;

    /**
     * Ordered sections the outer list draws. The hot callback clears it and adds the hot section
     * first, so the all section, added later by the all callback, sits below it. mNoneModel is
     * used only when the first all page is empty or the last all comment is deleted.
     */
    private CustomGroup<CommentSectionModel> sectionModels = new CustomGroup<>();
    /**
     * Created once in initAdapter and reused, so later contains and remove calls on sectionModels
     * look for these same objects.
     */
    private CommentSectionModel mHotModel;
    private CommentSectionModel mAllModel;
    private CommentSectionModel mNoneModel;

    /**
     * Backing data for the nested lists. Every add, remove, praise and reply-count change edits
     * these in place and then calls refresh.
     */
    private List<CommonCommentInfo> hotCommentList = new ArrayList<>();
    private List<CommonCommentInfo> allCommentList = new ArrayList<>();

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Set when the keyboard opens, so onHide posts CommonCommentEvent once per close rather than
     * on every hide report.
     */
    private boolean isShowing = false;

    private LinearLayoutManager layoutManager;

    private Context mContext;
    /**
     * Page length for all-comment requests. Load-more passes allCommentList.size() as the start,
     * so with 20 loaded the next request is start 20, size 20.
     */
    private final int PAGE_SIZE = 20;

    /**
     * -1 means not set. The write and reply dialogs are not opened while it stays -1.
     */
    private int mediaId = -1;

    /**
     * hotCount and allCount come from each list response's getNum and are clamped at 0 on delete.
     * totalCount comes from getCommentNum and alone drives the badge through updateCount.
     */
    private int hotCount = 0;
    private int allCount = 0;
    private int totalCount = 0;

    /**
     * Id of the comment whose praise request is in flight. onCommentPraiseSuccess reads it to find
     * the row, then resets it to -1. A failed request leaves it set until the next praise
     * overwrites it.
     */
    private int mCommentId = -1;
    private CommentActionInfo actionInfo;
    private TextView tvMsg;
    private ImageView ivCommentCount;
    private ImageView ivCommentCollect;
    private ImageView ivCommentShare;

    private TextView tvCommentCount;
    /**
     * Saved when the delete dialog opens. Both the confirm click and onCommentDelSuccess read it,
     * so a second delete tap before the first answer replaces the target.
     */
    private int mDelCommentId = -1;
    private int targetType = 1;
    /**
     * Text of the last comment or reply sent. onCommonSendCommentSuccess copies it into the local
     * row, because only the id is read from the result.
     */
    private String commonCommentContent;

    public CommonCommentLayout(Context context) {
        super(context);
        // Code-created path, where init runs here. The AttributeSet constructor skips init because
        // onFinishInflate runs it after XML inflation, so each path sets up the views once.
        mContext = context;
        init();
    }

    public CommonCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @SuppressWarnings("unused")
    @Override
    protected void onFinishInflate() {
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and added with addView further down, after the lookups,
        // presenter attach and adapter setup. attachView must come before any request so the
        // callbacks reach this view.
        mContent = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_common_comment, CommonCommentLayout.this, false);
        ptrLayout = getView(R.id.ptr_layout);
        rvComments = getView(R.id.rv_comments);

        tvMsg = getView(R.id.tv_msg);
        ivCommentCount = getView(R.id.iv_comment_count);
        ivCommentCollect = getView(R.id.iv_comment_collect);
        ivCommentShare = getView(R.id.iv_comment_share);

        tvCommentCount = getView(R.id.tv_comment_count);

        mPresenter = new CommonCommentPresenter();
        mPresenter.attachView(this);

        initAdapter();

        addView(mContent);

        initEvents();
    }

    private void initEvents() {
        tvMsg.setOnClickListener(this);
        ivCommentCount.setOnClickListener(this);
        ivCommentCollect.setOnClickListener(this);
        ivCommentShare.setOnClickListener(this);

        // The context must be an Activity for the keyboard helper. Any other context fails this
        // cast with ClassCastException.
        Activity activity = (Activity) mContext;
        globalLayoutListener = KeyBoardUtil.getInstance().register(activity, new KeyBoardUtil.OnOperate() {
            @Override
            public void onShow(int keyboardHeight) {
                isShowing = true;
            }

            @Override
            public void onHide(int keyboardHeight) {
                if (isShowing) {
                    isShowing = false;
                    EventBus.getDefault().post(CommonCommentEvent.build());
                }
            }
        });
        // Added to this view's own observer, which pairs with the removal in onDetachedFromWindow.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Syncs a reply count changed on a detail screen. All comments are searched first, then hot
     * ones, and the first id match wins. totalCount moves by the difference: with totalCount 10,
     * an old count of 3 and a new count of 5, it becomes 10 - 3 + 5 = 12. With no match, nothing
     * changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDetailEvent(CommentDetailChangeEvent detailChangeEvent) {
        boolean rs = false;
        int commentId = detailChangeEvent.getCommentId();
        int replyNum = detailChangeEvent.getSecondCommentNum();
        DebugTool.error("commentDetail", "replyNum:" + replyNum);
        for (CommonCommentInfo commentListBean : allCommentList) {
            if (commentListBean.getId() == commentId) {
                totalCount -= commentListBean.getCommentNum();
                totalCount += replyNum;
                commentListBean.setCommentNum(replyNum);
                rs = true;
                updateCount();
                refresh();
                break;
            }
        }
        if (!rs) {
            for (CommonCommentInfo commentListBean : hotCommentList) {
                if (commentListBean.getId() == commentId) {
                    totalCount -= commentListBean.getCommentNum();
                    totalCount += replyNum;
                    commentListBean.setCommentNum(replyNum);
                    rs = true;
                    updateCount();
                    refresh();
                    break;
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached to a window, so the @Subscribe method receives events
        // only during that time.
        EventBus.getDefault().register(CommonCommentLayout.this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (globalLayoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        EventBus.getDefault().unregister(CommonCommentLayout.this);
    }

    /**
     * Starts the builder chain. The single-argument constructor has already run init, so mAdapter
     * exists when headerId or headerView is called.
     */
    public static CommonCommentLayout create(Context context) {
        return new CommonCommentLayout(context);
    }

    public CommonCommentLayout mediaId(int mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public CommonCommentLayout headerId(int headerRid) {
        // This view is passed as the parent only so the inflated root gets layout params. The
        // wrapper then adds the view as a header row.
        View headView = LayoutInflater.from(mContext).inflate(headerRid, CommonCommentLayout.this, false);
        mAdapter.addHeaderView(headView);
        return this;
    }

    /**
     * 头部视图
     *
     * @param headView 头部视图
     * @return CommonCommentLayout
     */
    public CommonCommentLayout headerView(View headView) {
        mAdapter.addHeaderView(headView);
        return this;
    }

    /**
     * 头部操作点击事件
     *
     * @param info 操作事件
     * @return CommonCommentLayout
     */
    public CommonCommentLayout actionInfo(CommentActionInfo info) {
        this.actionInfo = info;
        return this;
    }

    public void confirm() {
        // Set actionInfo before calling confirm, or the collect icon keeps its default look. This
        // refresh draws the headers before any data arrives.
        updateCollect();
        refresh();
        // autoRefresh starts the pull-to-refresh handler, which loads hot comments. Their success
        // or failure callback then requests the first page of all comments.
        ptrLayout.autoRefresh();
    }

    @SuppressWarnings("unused")
    private void confirm(int mediaId, int headerRid) {
        View headView = LayoutInflater.from(mContext).inflate(headerRid, CommonCommentLayout.this, false);
        confirm(mediaId, headView);
    }

    /**
     * 确认使用该布局
     *
     * @param mediaId  原型数据主键
     * @param headView 头部视图
     */
    public void confirm(int mediaId, View headView) {
        // Sets the id and one header in a single call. Unlike the no-argument confirm, it does not
        // call updateCollect.
        this.mediaId = mediaId;
        mAdapter.addHeaderView(headView);
        refresh();
        ptrLayout.autoRefresh();
    }

    private void loadData() {
        // Each refresh starts here. Only hot comments are requested; the all page follows from the
        // hot callbacks.
        mPresenter.getHotComment(mediaId);
    }

    private void loadAllComments(int start) {
        mPresenter.getAllComment(mediaId, start, PAGE_SIZE);
    }

    private void initAdapter() {

        // The section models are built before the adapter, which is constructed over
        // sectionModels.
        mHotModel = CommentSectionModel.createModel(CommentSectionModel.HOT_COMMENT);
        mAllModel = CommentSectionModel.createModel(CommentSectionModel.ALL_COMMENT);
        mNoneModel = CommentSectionModel.createModel(CommentSectionModel.NONE_COMMENT);

        layoutManager = new WrapperLinearLayoutManager(mContext);
        rvComments.setLayoutManager(layoutManager);

        commentAdapter = new CommentAdapter(mContext, sectionModels, new MultiItemCommonAdapter.MultiItemTypeSupport<CommentSectionModel>() {
            @Override
            public int getLayoutId(int itemType) {
                // Any unknown type falls back to the hot layout.
                int layoutId = R.layout.item_section_common_hot_comment;
                switch (itemType) {
                    case CommentSectionModel.HOT_COMMENT:
                        layoutId = R.layout.item_section_common_hot_comment;
                        break;
                    case CommentSectionModel.ALL_COMMENT:
                        layoutId = R.layout.item_section_common_all_comment;
                        break;
                    case CommentSectionModel.NONE_COMMENT:
                        layoutId = R.layout.item_section_common_no_comment;
                        break;
                }
                return layoutId;
            }

            @Override
            public int getItemViewType(int position, CommentSectionModel commentSectionModel) {
                // The section type doubles as the view type, so each kind of section gets its own
                // layout from getLayoutId.
                return commentSectionModel.getSectionType();
            }
        });
        // RecyclerAdapterWithHF wraps commentAdapter first, and CommentHFAdapter wraps that from
        // the outside.
        mAdapter = new CommentHFAdapter(new RecyclerAdapterWithHF(commentAdapter));
        rvComments.setAdapter(mAdapter);

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });

        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The offset is the number of all comments held, so a comment added or deleted
                // locally shifts the next page start by one.
                loadAllComments(allCommentList.size());
            }
        });
    }


    @SuppressWarnings("unchecked")
    private <T> T getView(int id) {
        // Unchecked cast to whatever type the caller assigns. A wrong view type fails with
        // ClassCastException at that assignment.
        return (T) mContent.findViewById(id);
    }

    private void updateCount() {
        // Hidden at 0 or below, and shows the number otherwise.
        tvCommentCount.setVisibility(totalCount > 0 ? VISIBLE : GONE);
        tvCommentCount.setText(String.valueOf(totalCount));
    }

    /**
     * Handles the first all-comments page and replaces allCommentList. A null or empty page
     * replaces every section, the hot one included, with the none section, sets totalCount to 0
     * and turns load-more off. Otherwise the none section is removed, the counters come from the
     * response, the all section is added if absent, and load-more is turned on.
     */
    @Override
    public void onCommonAllCommentSuccess(CommentListInfo commentListInfo) {
        ptrLayout.refreshComplete();
        allCommentList.clear();
        boolean enable = false;
        if (commentListInfo == null || commentListInfo.isEmpty()) {
            sectionModels.clear();
            sectionModels.add(mNoneModel);
            totalCount = 0;
            refresh();
        } else {
            sectionModels.remove(mNoneModel);
            totalCount = commentListInfo.getCommentNum();
            allCount = commentListInfo.getNum();
            allCommentList.addAll(commentListInfo.getList());
            enable = true;
            if (!sectionModels.contains(mAllModel)) {
                sectionModels.add(mAllModel);
            }
            refresh();
        }
        updateCount();

        ptrLayout.setLoadMoreEnable(enable);
    }

    @Override
    public void onCommonAllCommentFail(int errCode, String errInfo) {
        // Only stops the refresh indicator. Lists and sections keep their previous content.
        ptrLayout.refreshComplete();
    }

    @Override
    public void onMoreCommentSuccess(CommentListInfo commentListInfo) {
        ptrLayout.loadMoreComplete(true);
        boolean enable = false;
        if (commentListInfo != null && !commentListInfo.isEmpty()) {
            allCommentList.addAll(commentListInfo.getList());
            enable = true;
            refresh();
        }
        ptrLayout.setLoadMoreEnable(enable);
    }

    @Override
    public void onMoreCommentFail(int errCode, String errInfo) {
        ptrLayout.loadMoreComplete(true);
    }

    @Override
    public void onCommonHotCommentSuccess(CommentListInfo commentListInfo) {
        ptrLayout.refreshComplete();
        // The hot list and every section are cleared before refilling, so each refresh rebuilds
        // the section order from scratch. The hot section is added only when the response has
        // items.
        hotCommentList.clear();
        sectionModels.clear();
        if (commentListInfo != null && !commentListInfo.isEmpty()) {
            hotCount = commentListInfo.getNum();
            hotCommentList.addAll(commentListInfo.getList());
            if (!sectionModels.contains(mHotModel)) {
                sectionModels.add(mHotModel);
            }
        }
        refresh();

        // Both this success path and the failure path request the first page of all comments.
        loadAllComments(0);
    }

    @Override
    public void onCommonHotCommentFail(int errCode, String errInfo) {
        ptrLayout.refreshComplete();
        loadAllComments(0);
    }

    /**
     * Builds a local row for the new comment instead of reloading. The returned id plus the
     * current user's fields from initComment go to index 0 of allCommentList, putting it at the
     * top. Both counters rise by one, the none section is swapped for the all section if needed,
     * and CommonCommentEvent is posted. A null result changes nothing and shows no toast.
     */
    @Override
    public void onCommonSendCommentSuccess(CommentResultInfo commentResultInfo) {
        if (commentResultInfo != null) {
            ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.image_browse_comment_success_tip));
            CommonCommentInfo commentListBean = new CommonCommentInfo();
            commentListBean.setId(commentResultInfo.getCommentId());
            initComment(commentListBean);
            allCommentList.add(0, commentListBean);

            ++allCount;
            ++totalCount;
            updateCount();
            if (!sectionModels.contains(mAllModel)) {
                sectionModels.remove(mNoneModel);
                sectionModels.add(mAllModel);
            }
            refresh();
            EventBus.getDefault().post(CommonCommentEvent.build());
        }
    }

    /**
     * Fills the row only when logged in with user info present; otherwise the row keeps just its
     * id. The uid must be decimal integer text, because Integer.parseInt throws
     * NumberFormatException on anything else. The time shows a fixed just-now string, not a
     * timestamp.
     */
    private void initComment(CommonCommentInfo commentListBean) {
        if (BaseMainApp.getInstance().isLogin) {
            UserInfo userInfo = BaseMainApp.getInstance().userInfo;
            if (userInfo != null) {
                commentListBean.setUserId(Integer.parseInt(BaseMainApp.getInstance().uid));
                commentListBean.setNickname(userInfo.getNickname());
                commentListBean.setAvatar(userInfo.getAvatar());
                commentListBean.setCommentNum(0);
                commentListBean.setCommentTime(BaseApplication.m_appContext.getString(R.string.image_browse_just_now_tip));

                commentListBean.setContent(commonCommentContent);

                commentListBean.setAuth(userInfo.getAuth());
                commentListBean.setLikeNum(0);
            }
        }
    }

    @Override
    public void onComminSendCommentFail(int errCode, String errInfo) {
        // Any code other than the two cases below shows the server's errInfo as the toast.
        switch (errCode) {
            case 2001: //该动态不存在
                ToastTool.showShort(BaseApplication.m_appContext, R.string.tidal_pat_comment_delete_tip);
                break;
            case 6001: //敏感词
                ToastTool.showShort(BaseApplication.m_appContext, R.string.tidal_pat_comment_sensitivie_words_tip);
                break;
            default:
                ToastTool.showShort(BaseApplication.m_appContext, errInfo);
                break;
        }
    }

    /**
     * totalCount rises before the search, so it grows even when the parent id is in neither list.
     * The parent is looked up in all comments first, then hot ones. Only a match calls
     * updateCommentNum, redraws and posts ImageCommentEvent.
     */
    @Override
    public void onCommonSendReplySuccess(CommentResultInfo commentResultInfo) {
        if (commentResultInfo == null)
            return;
        int parentId = commentResultInfo.getParentCommentId();
        boolean rs = false;
        ++totalCount;
        updateCount();
        for (CommonCommentInfo commentListBean : allCommentList) {
            if (commentListBean.getId() == parentId) {
                commentListBean.updateCommentNum();
                rs = true;
                refresh();
                EventBus.getDefault().post(ImageCommentEvent.build());
                break;
            }
        }
        if (!rs) {
            for (CommonCommentInfo commentListBean : hotCommentList) {
                if (commentListBean.getId() == parentId) {
                    commentListBean.updateCommentNum();
                    rs = true;
                    refresh();
                    EventBus.getDefault().post(ImageCommentEvent.build());
                    break;
                }
            }
        }
    }

    @Override
    public void onCommonSendReplyFail(int errCode, String errInfo) {
        // Other reply failure codes show nothing.
        if (errCode == 6001) { //含有敏感词
            ToastTool.showShort(BaseApplication.m_appContext, R.string.tidal_pat_comment_sensitivie_words_tip);
        }
    }

    @Override
    public void onCommentPraiseSuccess() {
        // A success that arrives while mCommentId is -1 is ignored.
        if (mCommentId != -1) {
            refreshPraise();
            mCommentId = -1;
        }
    }

    @Override
    public void onCommentPraiseFail(int errCode, String errInfo) {

    }

    @Override
    public void onCommentFavSuccess() {
        // The flag and icon change only after the server confirms. The fail callbacks leave both
        // as they were.
        if (actionInfo != null) {
            actionInfo.setCollect(true);
            updateCollect();
        }
    }

    @Override
    public void onCommentFavFail(int errCode, String errInfo) {

    }

    @Override
    public void onCommentCancelFavSuccess() {
        if (actionInfo != null) {
            actionInfo.setCollect(false);
            updateCollect();
        }
    }

    @Override
    public void onCommentCancelFavFail(int errCode, String errInfo) {

    }

    /**
     * Removes the row whose id is mDelCommentId, searching all comments before hot ones. Each
     * removal inside the for-each is followed at once by break, so the iterator is not advanced
     * after the list changed. Counters drop by one and are clamped at 0. An empty all list swaps
     * in the none section; an empty hot list just removes the hot section.
     */
    @Override
    public void onCommentDelSuccess() {
        if (mDelCommentId != -1) {
            boolean rs = false;
            for (CommonCommentInfo commentListBean : allCommentList) {
                if (commentListBean.getId() == mDelCommentId) {
                    rs = true;
                    allCommentList.remove(commentListBean);
                    --allCount;
                    allCount = Math.max(0, allCount);
                    --totalCount;
                    totalCount = Math.max(0, totalCount);
                    updateCount();
                    if (allCommentList.size() == 0) {
                        sectionModels.remove(mAllModel);
                        if (!sectionModels.contains(mNoneModel)) {
                            sectionModels.add(mNoneModel);
                        }
                    }
                    refresh();
                    break;
                }
            }
            if (!rs) {
                for (CommonCommentInfo commentListBean : hotCommentList) {
                    if (commentListBean.getId() == mDelCommentId) {
                        hotCommentList.remove(commentListBean);
                        --hotCount;
                        hotCount = Math.max(0, hotCount);
                        --totalCount;
                        totalCount = Math.max(0, totalCount);
                        updateCount();
                        if (hotCommentList.size() == 0) {
                            sectionModels.remove(mHotModel);
                        }
                        refresh();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onCommentDelFail(int errCode, String errInfo) {

    }

    @SuppressWarnings("unused")
    @Override
    public void onClick(View v) {
        // The write button needs a login and a set mediaId. The other three buttons scroll,
        // collect or share.
        switch (v.getId()) {
            case R.id.tv_msg:
                if (!PersonalSheetHelper.newInstance().verifyLogin(mContext)) {
                    return;
                }
                if (mediaId != -1) {
                    CommonCommentDialog.build(mContext).operate(this).workId(mediaId);
                }
                break;
            case R.id.iv_comment_count:
                scrollToComment();
                break;
            case R.id.iv_comment_collect:
                collect();
                break;
            case R.id.iv_comment_share:
                share();
                break;
        }
    }

    private void scrollToComment() {
        // Puts adapter position 1 at the top edge with zero offset.
        layoutManager.scrollToPositionWithOffset(1, 0);
    }

    private void moveToPosition(int n) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            rvComments.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = rvComments.getChildAt(n - firstItem).getTop();
            rvComments.scrollBy(0, top);
        } else {
            rvComments.scrollToPosition(n);
        }
    }


    /****************************************************分享*****************************************************/
    public void share() {
        // Does nothing without actionInfo. Every share field and the extra actions are read from
        // it at tap time, with no login check.
        if (actionInfo != null) {
            TidalPatActionDialog.build(mContext, TidalPatActionDialog.CommonShareInfo.create()
                            .mediaId(actionInfo.getMediaId())
                            .objectType(1)
                            .content(actionInfo.getShareContent())
                            .title(actionInfo.getShareTitle())
                            .imgUrl(actionInfo.getShareImgUrl())
                            .targetUrl(actionInfo.getShareTargetUrl())
                    , actionInfo.getMoreAction());
        }
    }

    /****************************************************收藏*****************************************************/
    private void collect() {
        // Requests the opposite of the current collect state, so one button both adds and cancels.
        // The flag itself changes only in the success callbacks.
        if (actionInfo == null) {
            return;
        }
        if (!PersonalSheetHelper.newInstance().verifyLogin(mContext)) {
            return;
        }
        mPresenter.addFav(!actionInfo.isCollect(), mediaId, targetType);
    }

    private void updateCollect() {
        if (actionInfo != null) {
            // Shows the highlighted icon when collected and the default drawable otherwise.
            // Nothing changes while actionInfo is null.
            ivCommentCollect.setImageResource(actionInfo.isCollect() ? R.mipmap.btn_collect_hl : R.drawable.bg_comment_collect);
        }
    }

    @Override
    public void commentAction(String content, int workId) {
        // Called back by CommonCommentDialog. The text is kept before sending so the success
        // callback can build the local row from it.
        commonCommentContent = content;
        mPresenter.sendComment(content, workId);
    }

    @Override
    public void replyCommentAction(String content, int workId, int commentId) {
        commonCommentContent = content;
        mPresenter.sendCommentReply(content, workId, commentId);
    }

    /**
     * Redraws only the outer adapter. Rebinding the hot and all sections then redraws their nested
     * lists, which is how list edits reach the screen.
     */
    private void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The first bind of a holder sets up its nested hot list: a linear layout, nested scrolling
     * off so the outer list does the scrolling, and a row adapter built on hotCommentList. Later
     * binds of the same holder only notify that adapter.
     */
    private void hotComment(CommRecyclerViewHolder holder) {
        TextView view = holder.getView(R.id.tv_hot_count);
        RecyclerView rvHot = holder.getView(R.id.rv_hot_comments);
        if (rvHot.getAdapter() == null) {
            rvHot.setLayoutManager(new WrapperLinearLayoutManager(mContext));
            rvHot.setNestedScrollingEnabled(false);
            rvHot.setAdapter(new CommRecyclerViewAdapter<CommonCommentInfo>(mContext, hotCommentList, R.layout.item_common_comment) {
                @Override
                public void convert(CommRecyclerViewHolder holder, CommonCommentInfo commonCommentInfo) {
                    assignComment(holder, commonCommentInfo);
                }
            });
        } else {
            rvHot.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Same scheme as hotComment, applied to the all section and allCommentList.
     */
    private void allComment(CommRecyclerViewHolder holder) {
        TextView view = holder.getView(R.id.tv_all_count);
        RecyclerView rvAll = holder.getView(R.id.rv_all_comments);
        if (rvAll.getAdapter() == null) {
            rvAll.setLayoutManager(new WrapperLinearLayoutManager(mContext));
            rvAll.setNestedScrollingEnabled(false);
            rvAll.setAdapter(new CommRecyclerViewAdapter<CommonCommentInfo>(mContext, allCommentList, R.layout.item_common_comment) {
                @Override
                public void convert(CommRecyclerViewHolder holder, CommonCommentInfo commonCommentInfo) {
                    assignComment(holder, commonCommentInfo);
                }
            });
        } else {
            rvAll.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Binds one comment row for either nested list. The reply count shows only above 0, the like
     * count is blank at 0, and delete appears only on the current user's own comments. Listeners
     * are set again on each bind, each capturing this row's data. A row tap opens a reply, the
     * avatar opens the profile, like sends praise, delete asks for confirmation, and the reply
     * count goes to onCommentDetailClickListener if one is set.
     */
    private void assignComment(CommRecyclerViewHolder holder, final CommonCommentInfo commonCommentInfo) {
        ImageView ivCommentHead = holder.getView(R.id.iv_comment_head);
        ImageView ivCommentV = holder.getView(R.id.iv_comment_v);
        TextView tvCommentAuthor = holder.getView(R.id.tv_comment_author);
        TextView tvCommentContent = holder.getView(R.id.tv_comment_content);
        TextView tvCommentPraise = holder.getView(R.id.tv_comment_praise);
        TextView tvCommentTime = holder.getView(R.id.tv_comment_time);
        TextView tvCommentReply = holder.getView(R.id.tv_reply);
        TextView tvCommentDel = holder.getView(R.id.tv_delete);
        GlideImgManager.loadImage(mContext, commonCommentInfo.getAvatar(), ivCommentHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        ivCommentV.setVisibility(commonCommentInfo.isAuth() ? VISIBLE : GONE);
        tvCommentAuthor.setText(commonCommentInfo.getNickname());
        tvCommentContent.setText(commonCommentInfo.getContent());

        tvCommentTime.setText(commonCommentInfo.getCommentTime());
        tvCommentReply.setText(String.format(BaseApplication.m_appContext.getString(R.string.comment_reply_count_format), commonCommentInfo.getCommentNum()));
        tvCommentReply.setVisibility(commonCommentInfo.getCommentNum() > 0 ? VISIBLE : GONE);
        tvCommentDel.setVisibility(isSelf(commonCommentInfo.getUserId()) ? VISIBLE : GONE);

        int likeNum = commonCommentInfo.getLikeNum();
        tvCommentPraise.setText(likeNum > 0 ? String.valueOf(likeNum) : "");
        updatePraise(commonCommentInfo.isIsLike(), tvCommentPraise);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply(commonCommentInfo);
            }
        });

        ivCommentHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startPersonalSheet(mContext, String.valueOf(commonCommentInfo.getUserId()));
            }
        });

        tvCommentPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise(commonCommentInfo);
            }
        });

        tvCommentDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment(commonCommentInfo);
            }
        });

        tvCommentReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentDetailClickListener != null) {
                    onCommentDetailClickListener.onCommentDetialClick(commonCommentInfo);
                }
            }
        });
    }

    /**
     * Optional. While it is null, taps on a reply count do nothing.
     */
    public void setOnCommentDetailClickListener(OnCommentDetailClickListener onCommentDetailClickListener) {
        this.onCommentDetailClickListener = onCommentDetailClickListener;
    }

    /**
     * The id is saved before the dialog shows, and the request goes out only on confirm.
     * Cancelling sends nothing but leaves mDelCommentId set.
     */
    private void deleteComment(CommonCommentInfo commonCommentInfo) {
        mDelCommentId = commonCommentInfo.getId();

        CommonSureDialog.show(mContext, BaseApplication.m_appContext.getString(R.string.comment_del_title_tip), new CommonSureDialog.OnSureClickListener() {
            @Override
            public void onSureClick() {
                mPresenter.delComment(mDelCommentId);
            }
        });
    }

    /**
     * Opens the dialog in reply mode for this comment and names its author. The layout passes
     * itself as the CommentOperate that receives the send.
     */
    private void reply(CommonCommentInfo commonCommentInfo) {
        if (!PersonalSheetHelper.newInstance().verifyLogin(mContext)) {
            return;
        }
        if (mediaId != -1) {
            CommonCommentDialog.build(mContext)
                    .operate(CommonCommentLayout.this)
                    .workId(mediaId)
                    .commentId(commonCommentInfo.getId())
                    .replyName(commonCommentInfo.getNickname());
        }
    }

    /**
     * Applies a confirmed praise to the first row whose id matches mCommentId, searching all
     * comments first, then hot ones. updatePraise on the bean followed by refresh redraws it.
     */
    private void refreshPraise() {
        boolean rs = false;
        for (CommonCommentInfo commentInfo : allCommentList) {
            if (commentInfo.getId() == mCommentId) {
                rs = true;
                commentInfo.updatePraise();
                refresh();
                break;
            }
        }
        if (!rs) {
            for (CommonCommentInfo commentInfo : hotCommentList) {
                if (commentInfo.getId() == mCommentId) {
                    commentInfo.updatePraise();
                    refresh();
                    break;
                }
            }
        }
    }

    /**
     * A row that is already liked returns at once, so this button never unlikes. Login is checked
     * before the id is stored, so a login prompt leaves mCommentId untouched.
     */
    private void praise(CommonCommentInfo commonCommentInfo) {
        if (commonCommentInfo.isIsLike()) {
            return;
        }
        if (!PersonalSheetHelper.newInstance().verifyLogin(mContext)) {
            return;
        }
        mCommentId = commonCommentInfo.getId();
        mPresenter.praise(commonCommentInfo.getId());
    }

    private void updatePraise(boolean isPraise, TextView tvCommentPraise) {
        Resources resources = BaseApplication.m_appContext.getResources();
        Drawable drawable;
        if (isPraise) {
            drawable = resources.getDrawable(R.mipmap.home_liebiao_zan_highlight);
        } else {
            drawable = resources.getDrawable(R.mipmap.home_liebiao_zan_default);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the icon has no size and does not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvCommentPraise.setCompoundDrawables(drawable, null, null, null);
    }

    private boolean isSelf(int userId) {
        // The helper takes user ids as text, so the int is converted first.
        return PersonalSheetHelper.newInstance().isSelf(String.valueOf(userId));
    }

    /**
     * Binds each section row by its type. The none section has no case and gets no binding here.
     */
    public class CommentAdapter extends MultiItemCommonAdapter<CommentSectionModel> {
        public CommentAdapter(Context context, CustomGroup<CommentSectionModel> datas, MultiItemCommonAdapter.MultiItemTypeSupport<CommentSectionModel> multiItemTypeSupport) {
            super(context, datas, multiItemTypeSupport);
        }

        @Override
        public void convert(CommRecyclerViewHolder holder, CommentSectionModel commentSectionModel) {
            int type = commentSectionModel.getSectionType();
            switch (type) {
                case CommentSectionModel.HOT_COMMENT: //最热评论
                    hotComment(holder);
                    break;
                case CommentSectionModel.ALL_COMMENT: //全部评论
                    allComment(holder);
                    break;
            }
        }
    }

    /**
     * The header and footer hooks are empty because the headers are ready-made views passed in by
     * the caller.
     */
    class CommentHFAdapter extends HeaderAndFooterWrapper {

        public CommentHFAdapter(RecyclerView.Adapter innerAdapter) {
            super(innerAdapter);
        }

        @Override
        public void convertHeader(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public void convertFooter(RecyclerView.ViewHolder holder, int position) {

        }
    }

    /**
     * Lets the host react when a comment's reply count is tapped, receiving that comment.
     */
    public interface OnCommentDetailClickListener {
        void onCommentDetialClick(CommonCommentInfo commonCommentInfo);
    }
}
