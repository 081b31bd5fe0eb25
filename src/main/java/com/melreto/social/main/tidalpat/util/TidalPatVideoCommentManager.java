/*
 * Shows a bottom popup listing a media item's hot comments and all comments, and lets the user
 * like, post and reply to them. Callers chain build(), context(), mediaId(), totalCount() and
 * optionally pop(), then call show(); context() must come first, because every view and window
 * step reads the context and throws if it is gone. show() builds the window, the views and the
 * outer adapter, then asks the presenter for hot comments; that result, success or failure,
 * triggers the first page of all comments, and that result marks the manager ready for posting.
 * Presenter callbacks mutate the shared comment lists and redraw through a handler message.
 * Dismissing the popup resets per-showing state and releases the shared instance.
 */
package com.melreto.social.main.tidalpat.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.adapter.MultiItemCommonAdapter;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.tidalpat.bean.TidalPatCommentCountEvent;
import com.melreto.social.main.tidalpat.bean.TidalPatCommentEvent;
import com.melreto.social.main.tidalpat.bean.TidalPatCommentInfo;
import com.melreto.social.main.tidalpat.bean.TidalPatCommentSectionModel;
import com.melreto.social.main.tidalpat.presenter.TidalPatPopCommentPresenter;
import com.melreto.social.main.tidalpat.view.ITidalPatCommentView;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.WeakHandler;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *  潮拍在线视频评论工具类
 */

public class TidalPatVideoCommentManager implements ITidalPatCommentView {
    /**
     * There is one shared instance while a popup is showing, and dismissing it drops that
     * instance. The dismiss listener puts the per-showing fields back to their start values. The
     * two comment lists are only emptied when the next hot or first-page load succeeds.
     */
    private static TidalPatVideoCommentManager instance;
    /**
     * Created once per manager in the constructor and attached to it, so every load, like and send
     * result comes back through the ITidalPatCommentView callbacks below.
     */
    private TidalPatPopCommentPresenter mPresenter;

    /**
     * Held weakly so the static instance does not keep an activity alive; obtainContext() throws
     * once the referent has been collected.
     */
    private WeakReference<Context> refContext;

    /**
     * Single row that stands for the whole hot section; sectionModels holds it at most once
     * because each add is guarded by contains().
     */
    private TidalPatCommentSectionModel mHotModel;

    /**
     * Single row for the all-comments section, added the first time a page or a posted comment
     * gives it content.
     */
    private TidalPatCommentSectionModel mAllModel;
    private RecyclerAdapterWithHF mAdapter;
    /**
     * Outer list that drives the adapter; it holds at most the two section rows, not the comments
     * themselves.
     */
    private CustomGroup<TidalPatCommentSectionModel> sectionModels = new CustomGroup<>();
    /**
     * Passed by reference into the nested adapters, so adding to or editing these lists and then
     * refreshing is enough to update the rows on screen.
     */
    private CustomGroup<TidalPatCommentInfo> hotCommentList = new CustomGroup<>();
    private CustomGroup<TidalPatCommentInfo> allCommentList = new CustomGroup<>();
    private TidalPatCommentAction mAction;

    private PopupWindow mWindow;
    private TextView tvCommentCount;
    private ImageView ivClose;
    private PtrClassicFrameLayout ptrLayout;
    private RecyclerView rvComments;
    private RelativeLayout rlComment;
    private TextView tvNoComment;


    /**
     * Message code handled in the constructor's callback to notify the outer adapter and update
     * the popup.
     */
    private final int REFRESH_CODE = 200;
    /**
     * -1 means no media is set; loadData() sends no request then, and the dismiss listener puts it
     * back to -1.
     */
    private int mediaId = -1;
    /**
     * Shown in the header and raised by one for each comment or reply this popup posts
     * successfully.
     */
    private int totalCount = 0;
    /**
     * Text of the latest comment or reply handed to the presenter, kept so fillComment() can copy
     * it into the local entry when the success callback arrives.
     */
    private String commentContent;
    /**
     * When set, the compose dialog opens on its own after the first all-comments page has loaded.
     */
    private boolean pop = false;
    /**
     * True only when the last page of all comments came back full; it gates the load-more listener
     * and decides whether the next page is appended or replaces the list.
     */
    private boolean shouldLoadMore = false;
    private final int PAGE_SIZE = 20;
    /**
     * FIFO of comment ids whose like request is in flight, matched in order against like results.
     */
    private LinkedList<Integer> mCommentIds = new LinkedList<>();
    /**
     * Target of the reply being sent, captured when the reply is submitted and copied onto the
     * local entry on success.
     */
    private int toUid;
    private String toNickName;

    /**
     * Set after the first all-comments result, success or failure; executePop() opens nothing
     * before that.
     */
    private boolean hasInit = false;

    /**
     * Zero delay still hands executePop() to mHandler rather than calling it inside the load
     * callback.
     */
    private final long DELIY_POP = 0;

    private WeakHandler mHandler;

    /**
     * Private so build() is the only way to get an instance.
     */
    private TidalPatVideoCommentManager() {
        if (mPresenter == null) {
            mPresenter = new TidalPatPopCommentPresenter();
        }
        mPresenter.attachView(this);
        if (mHandler == null) {
            // Only REFRESH_CODE is handled; returning false leaves the message open to the
            // handler's default dispatch.
            mHandler = new WeakHandler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case REFRESH_CODE:
                            mAdapter.notifyDataSetChanged();
                            if (mWindow != null) {
                                mWindow.update();
                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Callback type a caller can hand in through action(); it takes a comment total.
     */
    public interface TidalPatCommentAction {
        public void commentAction(int totalCount);
    }

    /**
     * Lazy single instance; once a dismiss has cleared instance, the next call builds a fresh
     * manager with a fresh presenter and empty comment lists.
     */
    public static TidalPatVideoCommentManager build() {
        if (instance == null)
            synchronized (TidalPatVideoCommentManager.class) {
                if (instance == null) {
                    instance = new TidalPatVideoCommentManager();
                }
            }
        return instance;
    }

    /**
     * The context must be an Activity, because initWindow() casts it to reach the decor view and
     * the finishing state.
     */
    public TidalPatVideoCommentManager context(Context context) {
        if (refContext != null) {
            refContext.clear();
            refContext = null;
        }
        refContext = new WeakReference<>(context);
        return this;
    }

    public TidalPatVideoCommentManager mediaId(int mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public TidalPatVideoCommentManager totalCount(int count) {
        this.totalCount = count;
        return this;
    }

    /**
     * Only sets the flag; the dialog opens later through deliyPop().
     */
    public TidalPatVideoCommentManager pop() {
        this.pop = true;
        return this;
    }


    public TidalPatVideoCommentManager action(TidalPatCommentAction action) {
        this.mAction = action;
        return this;
    }

    /**
     * Needs context() first; mediaId() must also be set, or the popup opens with no comments
     * requested.
     */
    public void show() {
        initWindow();
    }

    private Context obtainContext() {
        if (refContext == null || refContext.get() == null)
            throw new RuntimeException("context is null");
        return refContext.get();
    }


    /**
     * Any popup still showing is dismissed with its listener removed first, so replacing it does
     * not run the reset or drop the shared instance.
     */
    private void initWindow() {
        Activity activity = (Activity) obtainContext();
        if (mWindow != null) {
            mWindow.setOnDismissListener(null);
            if (activity != null && !activity.isFinishing() && mWindow.isShowing()) {
                try {
                    mWindow.dismiss();
                } catch (Exception e) {

                } finally {
                    mWindow = null;
                }
            }
        }

        mWindow = new PopupWindow(obtainContext());
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The second call replaces the mode set by the first, so ADJUST_PAN is the one in effect.
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Fixed height of 384 + 10 = 394 dp, converted to pixels through the application context.
        mWindow.setHeight(DensityUtils.dp2px(BaseApplication.m_appContext, 384 + 10));
        // Inflated against the decor view with attachToRoot false, so the layout params resolve
        // without adding the view there.
        View view = LayoutInflater.from(obtainContext()).inflate(R.layout.layout_tidal_pat_comment_pop, (ViewGroup) activity.getWindow().getDecorView(), false);
        initView(view);
        mWindow.setContentView(view);
        mWindow.setBackgroundDrawable(new ColorDrawable(0xde181818));
        mWindow.setOutsideTouchable(false);
        // Focusable so the popup takes touch and key focus while open.
        mWindow.setFocusable(true);
        mWindow.setAnimationStyle(R.style.mystyle);
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets per-showing state so a later show() starts with no media, no pending
                // likes and no ready flag.
                shouldLoadMore = false;
                mediaId = -1;
                totalCount = 0;
                commentContent = null;
                mCommentIds.clear();
                pop = false;
                hasInit = false;
                sectionModels.clear();
                // Only clears the shared field if it still points at this manager, so a dismiss
                // from an older manager cannot drop a newer one.
                if (instance == TidalPatVideoCommentManager.this) {
                    instance = null;
                }
            }
        });

        // If the activity is finishing, the window is built and its views load data, but it is
        // never shown.
        if (activity != null && !activity.isFinishing()) {
            mWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Order matters: initAdapter() must run before loadData(), because the presenter callbacks
     * refresh through mAdapter, and assignTotal() shows the caller's count until posts raise it.
     */
    private void initView(View mView) {
        tvCommentCount = (TextView) mView.findViewById(R.id.tv_comment_count);
        ivClose = (ImageView) mView.findViewById(R.id.iv_close);
        ptrLayout = (PtrClassicFrameLayout) mView.findViewById(R.id.ptr_layout);
        rvComments = (RecyclerView) mView.findViewById(R.id.rv_comments);
        rlComment = (RelativeLayout) mView.findViewById(R.id.rl_send_comment);
        tvNoComment = (TextView) mView.findViewById(R.id.tv_no_comment_tip);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() runs the reset listener set in initWindow().
                if (mWindow != null) {
                    mWindow.dismiss();
                    mWindow = null;
                }
            }
        });

        rlComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executePop();
            }
        });

        ptrLayout.setCanScroll(false);
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The offset is the number of comments already held; after two full pages of 20
                // the next request starts at 40.
                if (shouldLoadMore) {
                    loadAllComments(allCommentList.size());
                }
            }
        });
        initAdapter();
        loadData();
        assignTotal(totalCount);
    }


    /**
     * Runs only on the first all-comments result of a showing with pop() set; hasInit is still
     * false here because it is set right after this call.
     */
    private void deliyPop() {
        if (pop && !hasInit) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    executePop();
                }
            }, DELIY_POP);
        }

    }

    /**
     * Requires a logged-in user and a finished first load; the dialog's send callback stores the
     * text before asking the presenter, so the success handler can fill in the entry.
     */
    private void executePop() {
        if (PersonalSheetHelper.newInstance().verifyLogin(obtainContext())) {
            if (hasInit) {
                TidalPatCommentDialog.build(obtainContext()).mediaId(mediaId).action(new TidalPatCommentDialog.CommentAction() {
                    @Override
                    public void commentAction(String content, int mediaId) {
                        commentContent = content;
                        mPresenter.sendComment(content, mediaId);
                    }
                });
            }

        }
    }

    /**
     * Formats the count into the header string resource using the current context.
     */
    private void assignTotal(int count) {
        tvCommentCount.setText(String.format(obtainContext().getString(R.string.tidal_pat_comment_total_count_format), count));
    }

    /**
     * Each popup gets new section rows and a new outer adapter, while the comment lists are kept
     * and only emptied by later loads.
     */
    private void initAdapter() {
        mHotModel = TidalPatCommentSectionModel.createModel(TidalPatCommentSectionModel.HOT_COMMENT);
        mAllModel = TidalPatCommentSectionModel.createModel(TidalPatCommentSectionModel.ALL_COMMENT);
        TidalPatCommentAdapter commentAdapter = new TidalPatCommentAdapter(obtainContext(), sectionModels, new MultiItemCommonAdapter.MultiItemTypeSupport<TidalPatCommentSectionModel>() {
            @Override
            public int getLayoutId(int itemType) {
                // Any section type other than ALL_COMMENT falls back to the hot layout.
                int layoutId = R.layout.item_section_tidal_pat_hot_comment;
                switch (itemType) {
                    case TidalPatCommentSectionModel.ALL_COMMENT:
                        layoutId = R.layout.item_section_tidal_pat_all_comment;
                        break;
                }
                return layoutId;
            }

            @Override
            public int getItemViewType(int position, TidalPatCommentSectionModel tidalPatCommentSectionModel) {
                return tidalPatCommentSectionModel.getSectionType();
            }
        });
        // The outer adapter is wrapped in RecyclerAdapterWithHF before it is set on the list.
        mAdapter = new RecyclerAdapterWithHF(commentAdapter);
        rvComments.setLayoutManager(new LinearLayoutManager(obtainContext()));
        rvComments.setAdapter(mAdapter);
    }

    private void loadData() {
        if (mediaId != -1) {
            mPresenter.loadHotComment(mediaId);
        }
    }

    @Override
    public Context getContext() {
        return obtainContext();
    }

    /**
     * Refreshes by message, so the adapter is notified on the handler's thread instead of inside
     * the presenter callback.
     */
    private void refresh() {
        if (mHandler != null)
            mHandler.sendEmptyMessage(REFRESH_CODE);
    }

    /**
     * Always asks for PAGE_SIZE items starting at the given offset.
     */
    private void loadAllComments(int start) {
        mPresenter.loadAllComments(mediaId, start, PAGE_SIZE);
    }

    class TidalPatCommentAdapter extends MultiItemCommonAdapter<TidalPatCommentSectionModel> {

        public TidalPatCommentAdapter(Context context, CustomGroup<TidalPatCommentSectionModel> data, MultiItemTypeSupport<TidalPatCommentSectionModel> support) {
            super(context, data, support);
        }

        /**
         * Each section row binds its own nested list through hotComment() or allComment().
         */
        @Override
        public void convert(CommRecyclerViewHolder holder, TidalPatCommentSectionModel tidalPatCommentSectionModel) {
            int type = tidalPatCommentSectionModel.getSectionType();
            switch (type) {
                case TidalPatCommentSectionModel.HOT_COMMENT:
                    hotComment(holder);
                    break;
                case TidalPatCommentSectionModel.ALL_COMMENT:
                    allComment(holder);
                    break;
            }
        }
    }

    //--------------------------热门评论

    @Override
    public void onTidalPatHotCommentSuccess(List<TidalPatCommentInfo> data) {
        // Clearing sectionModels also drops the all section, which the following all-comments load
        // adds back, so the hot row, added first, stays above it.
        hotCommentList.clear();
        sectionModels.clear();
        if (data != null && data.size() > 0) {
            hotCommentList.addAll(data);
            if (!sectionModels.contains(mHotModel)) {
                sectionModels.add(mHotModel);
            }
        }
        refresh();
        // Starts the first all-comments page right after the hot result, whether it holds comments
        // or not.
        loadAllComments(0);
        if ((hotCommentList !=null && hotCommentList.size() >0) || (allCommentList !=null && allCommentList.size() >0)){
            tvNoComment.setVisibility(View.GONE);
        }else {
            tvNoComment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTidalPatHotCommentFail(int errorCode, String errorMsg) {
        // A failed hot load still goes on to the all-comments load, so the popup shows at least
        // that section.
        loadAllComments(0);
    }

    //--------------------------热门评论

    //--------------------------所有评论

    @Override
    public void onTidalPatAllCommentSuccess(List<TidalPatCommentInfo> data) {
        // With shouldLoadMore set this is a next page: the footer is finished and the data is
        // appended; otherwise the list is replaced. A full page of 20 keeps paging on; a following
        // page of 7 is appended and paging stops.
        if (shouldLoadMore) {
            ptrLayout.loadMoreComplete(true);
        }
        if (!shouldLoadMore) {
            allCommentList.clear();
        }
        if (data != null && data.size() > 0) {
            allCommentList.addAll(data);
            if (!sectionModels.contains(mAllModel)) {
                sectionModels.add(mAllModel);
            }
            shouldLoadMore = data.size() == PAGE_SIZE;
            ptrLayout.setLoadMoreEnable(shouldLoadMore);
        } else {
            // An empty page during paging turns load-more off; an empty first page only leaves the
            // list cleared.
            if (shouldLoadMore) {
                shouldLoadMore = false;
                ptrLayout.setLoadMoreEnable(false);
            }

        }
        if ((hotCommentList !=null && hotCommentList.size() >0) || (allCommentList !=null && allCommentList.size() >0)){
            tvNoComment.setVisibility(View.GONE);
        }else {
            tvNoComment.setVisibility(View.VISIBLE);
        }
        refresh();
        // A TidalPatCommentEvent goes out after every successful all-comments load, first page or
        // not.
        EventBus.getDefault().post(TidalPatCommentEvent.build());
        deliyPop();
        hasInit = true;
    }

    @Override
    public void onTidalPatAllCommentFail(int errorCode, String errorMsg) {
        // Only a failed next page finishes the footer and shows the error; a failed first page is
        // silent, yet hasInit is still set so posting works.
        if (shouldLoadMore) {
            ptrLayout.loadMoreComplete(true);
            ToastTool.showShort(BaseApplication.m_appContext, errorMsg);
        }
        hasInit = true;
    }

    //--------------------------所有评论

    //--------------------------点赞评论

    @Override
    public void onTidalPatPraiseCommentSuccess() {
        // Takes the oldest queued id, or -1 if the queue is empty, and updates the first matching
        // comment, hot list first; the same object is drawn in the nested list, so the refresh
        // shows the new like state.
        int mCommentId = mCommentIds.isEmpty() ? -1 : mCommentIds.poll();
        boolean action = false;
        for (TidalPatCommentInfo hotInfo : hotCommentList) {
            if (hotInfo.getId() == mCommentId) {
                action = true;
                hotInfo.updateLike();
                refresh();
                break;
            }
        }
        if (!action) {
            for (TidalPatCommentInfo allInfo : allCommentList) {
                if (allInfo.getId() == mCommentId) {
                    allInfo.updateLike();
                    refresh();
                    break;
                }
            }
        }
    }

    @Override
    public void onTidalPatPraiseCommentFail(int errorCode, String errorMsg) {
        // Drops the oldest id even on failure so later results stay paired with their own
        // requests.
        mCommentIds.poll();
    }

    //--------------------------点赞评论

    //--------------------------发送评论

    @Override
    public void onTidalPatSendCommentSuccess(ImageCommentResultInfo resultInfo) {
        // Builds a local entry from the returned id and the current user's data, puts it at the
        // top of all comments, raises the count and broadcasts the new total for this media id.
        if (resultInfo != null) {
            ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.image_browse_comment_success_tip));
            tvNoComment.setVisibility(View.GONE);
            if (!sectionModels.contains(mAllModel)) {
                sectionModels.add(mAllModel);
            }
            TidalPatCommentInfo commentInfo = new TidalPatCommentInfo();
            commentInfo.setId(resultInfo.getCommentId());
            fillComment(commentInfo);
            allCommentList.add(0, commentInfo);
            updateCount();
            refresh();
            EventBus.getDefault().post(TidalPatCommentCountEvent.build().setTotalCount(totalCount).setMediaId(mediaId));
        }
    }

    @Override
    public void onTidalPatSendCommentFail(int errorCode, String errorMsg) {
        // Two error codes each show a fixed string resource; any other code shows the server's
        // message.
        switch (errorCode) {
            case 2001:
                ToastTool.showShort(BaseApplication.m_appContext, R.string.tidal_pat_comment_delete_tip);
                break;
            case 6001:
                ToastTool.showShort(BaseApplication.m_appContext, R.string.tidal_pat_comment_sensitivie_words_tip);
                break;
            default:
                ToastTool.showShort(BaseApplication.m_appContext, errorMsg);
                break;
        }
    }


    //--------------------------发送评论

    //--------------------------回复评论

    @Override
    public void onTidalPatSendReplySuccess(ImageCommentResultInfo resultInfo) {
        // Same as a posted comment, except the entry carries the reply target so assignComment()
        // renders it in the reply format.
        if (resultInfo != null) {
            ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.image_browse_comment_success_tip));
            TidalPatCommentInfo commentInfo = new TidalPatCommentInfo();
            commentInfo.setId(resultInfo.getCommentId());
            fillComment(commentInfo);
            commentInfo.setToUid(toUid);
            commentInfo.setToNickname(toNickName);
            allCommentList.add(0, commentInfo);
            updateCount();
            refresh();
            EventBus.getDefault().post(TidalPatCommentCountEvent.build().setTotalCount(totalCount).setMediaId(mediaId));
        }
    }

    @Override
    public void onTidalPatSendReplyFail(int errorCode, String errorMsg) {
        switch (errorCode) {
            case 2001:
                ToastTool.showShort(BaseApplication.m_appContext, R.string.tidal_pat_comment_delete_tip);
                break;
            case 6001:
                ToastTool.showShort(BaseApplication.m_appContext, R.string.tidal_pat_comment_sensitivie_words_tip);
                break;
            default:
                ToastTool.showShort(BaseApplication.m_appContext, errorMsg);
                break;
        }
    }

    //--------------------------回复评论

    private void updateCount() {
        // Raises the total by one and redraws the header.
        totalCount++;
        assignTotal(totalCount);
    }

    /**
     * Fills fields only when logged in; the uid string is parsed as an int, so a non-numeric uid
     * throws NumberFormatException.
     */
    private void fillComment(TidalPatCommentInfo commentInfo) {
        if (BaseMainApp.getInstance().isLogin) {
            UserInfo userInfo = BaseMainApp.getInstance().userInfo;
            commentInfo.setUserId(Integer.parseInt(BaseMainApp.getInstance().uid));
            commentInfo.setNickname(userInfo.getNickname());
            commentInfo.setAvatar(userInfo.getAvatar());
            commentInfo.setContent(commentContent);
        }
    }

    /**
     * The nested adapter is created once per row view and bound to hotCommentList itself; later
     * binds of the same row only notify it and update the popup.
     */
    private void hotComment(CommRecyclerViewHolder holder) {
        RecyclerView rvHotComment = (RecyclerView) holder.getView(R.id.rv_hot_comments);
        TextView view = (TextView) holder.getView(R.id.tv_hot_count);

        if (rvHotComment.getAdapter() == null) {
            rvHotComment.setLayoutManager(new LinearLayoutManager(obtainContext()));
            rvHotComment.setNestedScrollingEnabled(false);
            rvHotComment.setAdapter(new CommRecyclerViewAdapter<TidalPatCommentInfo>(obtainContext(), hotCommentList, R.layout.item_tidal_pat_comment_pop) {
                @Override
                public void convert(CommRecyclerViewHolder holder, TidalPatCommentInfo commentListBean) {
                    assignComment(holder, commentListBean);
                }
            });
        } else {
            rvHotComment.getAdapter().notifyDataSetChanged();
            if (mWindow != null) {
                mWindow.update();
            }
        }

    }

    /**
     * Same pattern as hotComment(), bound to allCommentList.
     */
    private void allComment(CommRecyclerViewHolder holder) {
        RecyclerView rvAllComment = (RecyclerView) holder.getView(R.id.rv_all_comments);
        TextView view = (TextView) holder.getView(R.id.tv_all_count);

        if (rvAllComment.getAdapter() == null) {
            rvAllComment.setLayoutManager(new LinearLayoutManager(obtainContext()));
            rvAllComment.setNestedScrollingEnabled(false);
            rvAllComment.setAdapter(new CommRecyclerViewAdapter<TidalPatCommentInfo>(obtainContext(), allCommentList, R.layout.item_tidal_pat_comment_pop) {
                @Override
                public void convert(CommRecyclerViewHolder holder, TidalPatCommentInfo commentListBean) {
                    assignComment(holder, commentListBean);
                }
            });
        } else {
            rvAllComment.getAdapter().notifyDataSetChanged();
            if (mWindow != null) {
                mWindow.update();
            }
        }

    }

    /**
     * Binds one comment row: avatar, author, text with reply prefix, like count and state, and
     * three click handlers.
     */
    private void assignComment(CommRecyclerViewHolder holder, final TidalPatCommentInfo mComment) {
        ImageView ivComment = (ImageView) holder.getView(R.id.iv_comment_head);
        GlideImgManager.loadImage(obtainContext(), mComment.getAvatar(), ivComment, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        holder.setText(R.id.tv_comment_author, mComment.getNickname());
        // A non-zero toUid marks a reply, shown with the target's nickname placed before the
        // content by the reply format.
        if (mComment.getToUid() != 0){
            holder.setText(R.id.tv_comment_content, String.format(BaseApplication.m_appContext.getString(R.string.tidal_pat_reply_format),mComment.getToNickname(), mComment.getContent()));
        }else {
            holder.setText(R.id.tv_comment_content, mComment.getContent());
        }
        final TextView tvPraise = (TextView) holder.getView(R.id.tv_comment_praise);
        holder.setText(R.id.tv_comment_praise, String.valueOf(mComment.getLikeNum()));
        updatePraise(mComment.isIsLike(), tvPraise);
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startPersonalSheet(getContext(), String.valueOf(mComment.getUserId()));
            }
        });

        tvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PersonalSheetHelper.newInstance().verifyLogin(obtainContext())){
                    // A like is sent only if the comment is not already liked; there is no unlike
                    // path here.
                    if (!mComment.isIsLike()) {
                        praise(mComment);
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PersonalSheetHelper.newInstance().verifyLogin(obtainContext())){
                    // Tapping a row opens a reply dialog for that comment; the reply target is
                    // captured when the reply is submitted, not when the dialog opens.
                    TidalPatCommentDialog.build(obtainContext()).mediaId(mediaId).replyName(mComment.getNickname()).commentId(mComment.getId())
                            .action(new TidalPatCommentDialog.CommentAction() {
                                @Override
                                public void replyCommentAction(String content, int mediaId,int commentId) {
                                    commentContent = content;
                                    toUid = mComment.getUserId();
                                    toNickName = mComment.getNickname();
                                    mPresenter.sendReply(content,mediaId,commentId);
                                }
                            });
                }
            }
        });
    }

    private void praise(TidalPatCommentInfo mComment) {
        // The id is queued because the success callback gets no id; answers are matched to the
        // praises in the order they were sent.
        mCommentIds.add(mComment.getId());
        mPresenter.praiseComment(mComment.getId());
    }

    /**
     * setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to its
     * minimum size first, or the icon would have none.
     */
    private void updatePraise(boolean hasPraise, TextView tvPraise) {
        Resources resources = BaseApplication.m_appContext.getResources();
        Drawable drawable;
        if (hasPraise) {
            drawable = resources.getDrawable(R.mipmap.home_liebiao_zan_highlight);
        } else {
            drawable = resources.getDrawable(R.mipmap.home_liebiao_zan_default);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
        tvPraise.setCompoundDrawables(drawable, null, null, null);
    }

}
