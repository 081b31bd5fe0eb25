/*
 * Shows the comment list for one media item, named by the mediaId extra, and lets the user post a
 * comment or reply to one. Pull-to-refresh asks TidalCommentPresenter for hot comments plus the
 * first 20 normal comments, and load-more asks for later pages. The presenter answers through the
 * ITidalCommentView callbacks below, which feed VideoDetailsCommentAdapter. Tapping a comment sets
 * mReplyBean and fills the input with a reply prefix, so sending calls replyComment instead of
 * commitComment. commentContent is saved before each send so the success callbacks can show the
 * text locally, and a layout listener clears the reply target when the soft keyboard closes.
 */
package com.melreto.social.main.tidalpat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.home.newplay.adapter.VideoDetailsCommentAdapter;
import com.melreto.social.main.images.ImageCommentDetailActivity;
import com.melreto.social.main.images.beans.ImageCommentInfo;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.tidalpat.presenter.TidalCommentPresenter;
import com.melreto.social.main.tidalpat.view.ITidalCommentView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ToastTool;

public class TidalCommentDetailActivity extends BaseActivityEx implements ITidalCommentView, VideoDetailsCommentAdapter.OnCommentItemClickListener {
    PtrClassicFrameLayout frameLayout;
    ImageView iv_finish;
    private RelativeLayout layoutEmpty;
    private RecyclerView mRecyclerView;
    private VideoDetailsCommentAdapter mCommentAdapter;
    private TidalCommentPresenter mPresenter;
    private EditText mCommentEditText;
    private TextView tvSendComment;
    /**
     * Comment being replied to. When null, the next send posts a top-level comment; when non-null,
     * it sends a reply and the input starts with that comment's reply prefix.
     */
    private ImageCommentInfo.CommentListBean mReplyBean;
    private int mediaId;
    /**
     * Trimmed text of the last comment or reply sent. commitCommitFinish and replyCommentFinish
     * read it back, so it is assigned before each presenter call.
     */
    private String commentContent;
    /**
     * Keyboard state seen on the previous layout pass, used so the reply target is cleared only on
     * an open-to-closed change.
     */
    private boolean mKeyboardOpen;

    @Override
    protected BasePresenter getPresenter() {
        // Created lazily and cached, so every call returns the same presenter instance.
        if (mPresenter == null) {
            mPresenter = new TidalCommentPresenter();
        }
        return mPresenter;
    }

    /**
     * The context is cast to Activity to apply the slide-in transition, so callers must pass an
     * Activity; any other Context throws ClassCastException after the start request.
     */
    public static void startTidalComment(Context context,int mediaId) {
        Intent intent = new Intent(context, TidalCommentDetailActivity.class);
        intent.putExtra("mediaId", mediaId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.bottom_in_anim, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tidal_pat_comment_dialog);
        // A missing extra yields 0.
        mediaId = getIntent().getIntExtra("mediaId",0);
        initView();
    }

    private void initView() {
        layoutEmpty = (RelativeLayout) findViewById(R.id.layout_empty);
        iv_finish = (ImageView) findViewById(R.id.iv_finish);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_root_view);
        frameLayout = (PtrClassicFrameLayout) findViewById(R.id.video_details_comment_pull_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.video_details_comment_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        frameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reloads the hot comments and restarts the normal list at offset 0 with
                // a page size of 20.
                mPresenter.loadHotCommentData(mediaId);
                mPresenter.loadNormalCommentData(mediaId, 0, 20);
            }
        });
        frameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The offset is the adapter's row count less 2 when it holds hot comments,
                // otherwise less 1. For example, 23 rows with hot comments request 20 comments
                // starting at offset 21.
                mPresenter.loadNormalCommentData(mediaId, mCommentAdapter.getItemCount() - (mCommentAdapter.isExistHotComment() ? 2 : 1), 20);
            }
        });
        mCommentAdapter = new VideoDetailsCommentAdapter();
        mCommentAdapter.setOnCommentItemClickListener(this);
        RecyclerAdapterWithHF withHF = new RecyclerAdapterWithHF(mCommentAdapter);
        mRecyclerView.setAdapter(withHF);
        mCommentEditText = (EditText) findViewById(R.id.video_details_comment_et);
        tvSendComment = (TextView) findViewById(R.id.tv_send_comment);
        checkKeyboardHeight(findViewById(R.id.rl_container));
        mCommentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is handled, and false is returned in every case, so the
                // event is not reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (mReplyBean == null) {
                        commentContent = mCommentEditText.getText().toString().trim();
                        mPresenter.commitComment(mediaId, mCommentEditText.getText().toString().trim());
                    } else {
                        String commentStr = "";
                        try {
                            // The typed reply is what follows the prefix: the trimmed text is cut
                            // at the formatted prefix's length. For example, a 12-character prefix
                            // in a 17-character input leaves the last 5 characters. A shorter
                            // input throws inside substring, which is caught and leaves commentStr
                            // empty, so nothing is sent.
                            commentStr = mCommentEditText.getText().toString().trim().substring(getString(R.string.video_details_comment_reply_to, mReplyBean.getNickname()).length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(commentStr)) {
                            return false;
                        }
                        commentContent = commentStr;
                        EventReport.reportEvent("show.comment.commit", String.valueOf(mReplyBean.getId()));
                        mPresenter.replyComment(mReplyBean.getId(), mediaId, commentStr);
                    }
                    // The keyboard is hidden after sending. Once the window grows back, the layout
                    // listener also drops mReplyBean and empties the input.
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                }
                return false;
            }
        });
        tvSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same send logic as the editor's send action, reached from the send button.
                if (mReplyBean == null) {
                    commentContent = mCommentEditText.getText().toString().trim();
                    mPresenter.commitComment(mediaId, mCommentEditText.getText().toString().trim());
                } else {
                    String commentStr = "";
                    try {
                        commentStr = mCommentEditText.getText().toString().trim().substring(getString(R.string.video_details_comment_reply_to, mReplyBean.getNickname()).length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(commentStr)) {
                        return;
                    }
                    commentContent = commentStr;
                    EventReport.reportEvent("show.comment.commit", String.valueOf(mReplyBean.getId()));
                    mPresenter.replyComment(mReplyBean.getId(), mediaId, commentStr);
                }
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
            }
        });
        mCommentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While replying, any edit that makes the trimmed text shorter than the prefix
                // restores the full prefix and moves the cursor to its end, so the prefix cannot
                // be partly deleted. setText re-enters this watcher, but the restored text is no
                // longer shorter, so it stops there.
                if (mReplyBean != null && mCommentEditText.getText().toString().trim().length() < getString(R.string.video_details_comment_reply_to, mReplyBean.getNickname()).length()) {
                    mCommentEditText.setText(getString(R.string.video_details_comment_reply_to, mReplyBean.getNickname()));
                    mCommentEditText.setSelection(mCommentEditText.getText().toString().trim().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starts a refresh on open, running the handler above, which performs the first load.
        frameLayout.autoRefresh();
        EventReport.reportEvent("show.comment.view", String.valueOf(mediaId));
    }

    private void checkKeyboardHeight(final View parentLayout) {
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // r will be populated with the coordinates of the area of the window that is still visible.
                parentLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = parentLayout.getRootView().getHeight();
                // The keyboard height is estimated as the root view's height minus the bottom of
                // the visible frame. For example, a 1920-pixel root with a visible bottom at 1100
                // gives 820.
                int heightDifference = screenHeight - (r.bottom);
                DebugTool.warn("checkKeyboardHeight:" + heightDifference);
                // At or below 80dp the keyboard counts as closed; closing after being open drops
                // the reply target and empties the input.
                if (heightDifference <= DensityUtils.dp2px(AppUtil.getApplicationContext(), 80)) {
                    if (mKeyboardOpen) {
                        mReplyBean = null;
                        mCommentEditText.setText("");
                    }
                    mKeyboardOpen = false;
                } else {
                    mKeyboardOpen = true;
                }
            }
        });
    }
    @Override
    public void onIconItemClick(int uid) {
        // The user id is passed on as a string.
        ActivityUtils.startPersonalSheet(this, "" + uid);
    }

    @Override
    public void onItemClick(ImageCommentInfo.CommentListBean commentListBean) {
        mReplyBean = commentListBean;
        mCommentEditText.setText(getString(R.string.video_details_comment_reply_to, mReplyBean.getNickname()));
        mCommentEditText.setSelection(mCommentEditText.getText().toString().trim().length());
        // Focusing the input and toggling the soft keyboard opens it for typing. When the keyboard
        // later closes, the layout listener drops this reply target.
        mCommentEditText.requestFocus();
        ((InputMethodManager) AppUtil.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onMoreItemClick(ImageCommentInfo.CommentListBean commentListBean) {
        ImageCommentDetailActivity.startActivity(this, commentListBean);
    }

    @Override
    public void commitCommitFinish(ImageCommentResultInfo resultInfo) {
        // A null result is ignored. On success the new comment is built locally from the returned
        // id and floor number, plus the current user's profile and commentContent, then added to
        // the adapter without reloading.
        if (resultInfo != null) {
            layoutEmpty.setVisibility(View.GONE);
            mCommentEditText.setText("");
            ToastTool.showShort(AppUtil.getApplicationContext(), R.string.image_browse_comment_success_tip);
            ImageCommentInfo.CommentListBean commentListBean = new ImageCommentInfo.CommentListBean();
            commentListBean.setId(resultInfo.getCommentId());
            commentListBean.setFloorNum(resultInfo.getFloorNum());
            initComment(commentListBean);
            mCommentAdapter.addComment(commentListBean);
        }
    }

    @Override
    public void commitCommitError(String msg) {
        ToastTool.showShort(this, msg);
    }

    @Override
    public void replyCommentFinish(ImageCommentResultInfo resultInfo) {
        if (resultInfo != null) {
            mCommentEditText.setText("");
            // The adapter receives the parent comment id from the result and the saved text, so
            // the reply is attached to that comment.
            int parentId = resultInfo.getParentCommentId();
            mCommentAdapter.updateReply(parentId, commentContent);
        }
    }

    @Override
    public void replyCommentError(String msg) {
        ToastTool.showShort(this, msg);
    }

    private void initComment(ImageCommentInfo.CommentListBean commentListBean) {
        // Author fields and content are filled only when logged in with a user profile; otherwise
        // the bean keeps only the id and floor number set by the caller.
        if (BaseMainApp.getInstance().isLogin) {
            UserInfo userInfo = BaseMainApp.getInstance().userInfo;
            if (userInfo != null) {
                commentListBean.setNickname(userInfo.getNickname());
                commentListBean.setAvatar(userInfo.getAvatar());
                commentListBean.setCommentNum(0);
                commentListBean.setCommentTime(getString(R.string.image_browse_just_now_tip));
                commentListBean.setContent(commentContent);
                commentListBean.setLikeNum(0);
            }
        }
    }
    @Override
    public void loadHotCommentFinish(ImageCommentInfo imageCommentInfo) {
        mCommentAdapter.setHotCommentData(imageCommentInfo);
    }

    @Override
    public void loadHotCommentError(String msg) {
    }

    @Override
    public void loadNormalCommentFinish(ImageCommentInfo imageCommentInfo) {
        // A null or empty first page shows the empty layout; the adapter receives the result
        // either way.
        if (imageCommentInfo.getCommentList() == null || imageCommentInfo.getCommentList().size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
        }
        mCommentAdapter.setNormalCommentInfo(imageCommentInfo);
        frameLayout.refreshComplete();
        frameLayout.setLoadMoreEnable(mCommentAdapter.getItemCount() >= 0);
    }

    @Override
    public void loadNormalCommentError(String msg) {
        // Both indicators are stopped so neither spinner stays visible after a failed load.
        frameLayout.refreshComplete();
        frameLayout.loadMoreComplete(true);
    }

    @Override
    public void loadNormalCommentMoreFinish(ImageCommentInfo imageCommentInfo) {
        mCommentAdapter.addNormalCommentData(imageCommentInfo);
        // Passes true when the page returned comments and false for a null or empty list, telling
        // the layout whether more may follow.
        frameLayout.loadMoreComplete(imageCommentInfo.getCommentList() != null && imageCommentInfo.getCommentList().size() > 0);
        frameLayout.refreshComplete();
    }

    @Override
    public void loadNormalCommentMoreError(String msg) {
        // A failed page still reports that more are available, so load-more stays usable.
        frameLayout.loadMoreComplete(true);
    }
}
