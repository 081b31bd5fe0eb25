/*
 * Shows the replies under one top-level comment of a media item in a pull-to-refresh RecyclerView,
 * topped by an "all comments" header row. Callers open it through startCommentDetail, which passes
 * the comment id, media id and nickname as extras. The presenter owns the reply list; the adapter
 * renders that same list, and the presenter's view callbacks either patch items in place (likes)
 * or reload the first page (new or deleted reply). Tapping the bottom message bar replies to the
 * top comment, tapping a row replies to that row, and a row posted by the logged-in user offers
 * delete instead of reply.
 */
package com.melreto.social.main.street.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseListActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.street.bean.SecondCommentInfo;
import com.melreto.social.main.street.customview.CommonCommentDialog;
import com.melreto.social.main.street.presenter.MediaCommentDetailPresenter;
import com.melreto.social.main.street.views.IMediaCommentDetailView;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ToastTool;

import java.util.List;

/**
 * Acts as the click listener for the message bar, the CommonCommentDialog callback target and the
 * presenter's view.
 */
public class MediaCommentDetailActivity extends BaseListActivity implements View.OnClickListener, CommonCommentDialog.CommentOperate, IMediaCommentDetailView {

    @InjectView(id = R.id.lv_comment_list)
    private RecyclerView recyclerView;
    @InjectView(id = R.id.layout_refresh)
    private PtrClassicFrameLayout mPullToRefreshView;
    @InjectView(id = R.id.no_data_view)
    private View mNoDataView;
    @InjectView(id = R.id.tv_msg)
    private TextView tvComment;
    private String shareUrl;

    /**
     * Renders mPresenter.getData() directly, so changes to that list show after a notify call.
     */
    private CommtentAdapter mAdapter;
    private MediaCommentDetailPresenter mPresenter;
    private int superCommentId;
    private String superNickname;
    private int mediaId;
    /**
     * Header/footer wrapper around mAdapter; the RecyclerView is given this wrapper, not mAdapter.
     */
    private RecyclerAdapterWithHF mWithHF;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which creates the presenter with superCommentId, and
        // before initView, which uses superNickname as the title and hands superCommentId to the
        // reply dialog.
        getIntentData();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_media_comment_detail);
        initView();
    }

    /**
     * A missing int extra reads as 0 and a missing nickname as null.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        superCommentId = intent.getIntExtra("commentId", 0);
        mediaId = intent.getIntExtra("mediaId", 0);
        superNickname = intent.getStringExtra("nickname");
    }

    /**
     * The extra keys must match the ones getIntentData reads.
     */
    public static void startCommentDetail(Context context, int commentId,int mediaId,String nickName){
        Intent intent = new Intent(context,MediaCommentDetailActivity.class);
        intent.putExtra("commentId",commentId);
        intent.putExtra("mediaId",mediaId);
        intent.putExtra("nickname",nickName);
        context.startActivity(intent);
    }

    private void initView() {
        setBack();
        setHeadTitle(superNickname);

        tvComment.setOnClickListener(this);

        // Reads mPresenter, so getPresenter must already have run or this line throws a
        // NullPointerException.
        mAdapter = new CommtentAdapter(mContext, mPresenter.getData(), R.layout.item_second_comment_new);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mWithHF = new RecyclerAdapterWithHF(mAdapter);
        recyclerView.setAdapter(mWithHF);
        // Must follow the creation of mWithHF, which the header is added to.
        initHeadView();
        initRefreshableView();
    }

    private void initHeadView() {
        TextView textView = new TextView(mContext);
        // 15 dp of horizontal padding and 10 dp of vertical padding, converted to pixels.
        textView.setPadding(DensityUtils.dp2px(15), DensityUtils.dp2px(10), DensityUtils.dp2px(15), DensityUtils.dp2px(10));
        textView.setBackgroundColor(getResources().getColor(R.color.pure_white));
        textView.setTextSize(12);
        textView.setTextColor(getResources().getColor(R.color.common_dark_text_color));
        textView.setText(getString(R.string.comment_all_comments));
        mWithHF.addHeader(textView);
    }

    /**
     * Creates the presenter once and reuses it afterwards; superCommentId must already be read
     * from the intent, or the presenter gets 0.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new MediaCommentDetailPresenter();
            mPresenter.setExtraParameter(superCommentId);
        }
        return mPresenter;
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return mPullToRefreshView;
    }

    /**
     * The list here is a RecyclerView, so no ListView adapter is supplied.
     */
    @Override
    public BaseAdapter getListViewAdapter() {
        return null;
    }

    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        // Returns the inner adapter, not the header wrapper.
        return mAdapter;
    }

    @Override
    public View getEmptyDataView() {
        return mNoDataView;
    }

    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {
        ToastTool.showShort(mContext, errorMsg);
    }

    /**
     * Left empty: every dialog this screen opens is given a commentId.
     */
    @Override
    public void commentAction(String content, int workId) {
    }

    /**
     * For the message bar, commentId and workId are superCommentId and mediaId; for a row, they
     * are that row's id and objectId.
     */
    @Override
    public void replyCommentAction(String content, int workId, int commentId) {
        mPresenter.addComment(commentId, workId, content);
    }

    @Override
    public void onPriaseSuccess(int commentId) {
        // Scans the whole list without stopping, so every entry with this id is updated, e.g.
        // likeNum 4 becomes 5 and the icon turns highlighted.
        for (SecondCommentInfo commentInfoBean : mPresenter.getData()) {
            if (commentInfoBean.getId() == commentId) {
                commentInfoBean.setIsLike(true);
                commentInfoBean.setLikeNum(commentInfoBean.getLikeNum() + 1);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPriaseFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onCancelPriaseSuccess(int commentId) {
        // Mirror of onPriaseSuccess: clears isLike and lowers the count, e.g. 5 becomes 4, with no
        // floor at zero.
        for (SecondCommentInfo commentInfoBean : mPresenter.getData()) {
            if (commentInfoBean.getId() == commentId) {
                commentInfoBean.setIsLike(false);
                commentInfoBean.setLikeNum(commentInfoBean.getLikeNum() - 1);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCancelPriaseFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onCommentSuccess(ImageCommentResultInfo info) {
        ToastTool.showShort(mContext, R.string.image_browse_comment_success_tip);
        // Reloads from the first page instead of inserting the new reply locally, so the list
        // reflects the server's order.
        mPresenter.loadFirstPageData();
    }

    @Override
    public void onCommentFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onDeleteCommentSuccess() {
        ToastTool.showShort(mContext, R.string.image_browse_delete_comment_success_tip);
        // Reloads from the first page, which drops the deleted reply.
        mPresenter.loadFirstPageData();
    }

    @Override
    public void onDeleteCommentFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onClick(View v) {
        // Only the message bar is registered with this listener.
        switch (v.getId()) {
            case R.id.tv_msg:
                // Targets the top-level comment: its id, the media id and its author's nickname.
                CommonCommentDialog.build(mContext)
                        .operate(this)
                        .commentId(superCommentId)
                        .workId(mediaId)
                        .replyName(superNickname);
                break;
        }
    }

    /**
     * Binds one SecondCommentInfo to an item_second_comment_new row; as an inner class it uses the
     * activity's presenter, superNickname and currentPosition.
     */
    private class CommtentAdapter extends CommRecyclerViewAdapter<SecondCommentInfo> {

        public CommtentAdapter(Context context, List<SecondCommentInfo> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(final CommRecyclerViewHolder holder, final SecondCommentInfo secondCommentInfo) {
            // This label is either delete or reply, depending on who wrote the comment.
            final TextView tvDelete = (TextView) holder.getView(R.id.tv_reply_or_delete);
            final ImageView imgHead = (ImageView) holder.getView(R.id.img_head);
            final TextView tvContent = (TextView) holder.getView(R.id.tv_content);
            final TextView tvPriaseNum = (TextView) holder.getView(R.id.tv_praise_num);
            final ImageView imgPriase = (ImageView) holder.getView(R.id.img_praise);
            holder.setText(R.id.tv_name, secondCommentInfo.getNickname());
            holder.setText(R.id.tv_time, secondCommentInfo.getCommentTime());
            GlideImgManager.loadImage(mContext, secondCommentInfo.getAvatar(), imgHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
            // The count is shown in parentheses, e.g. 3 becomes "(3)".
            tvPriaseNum.setText("(" + secondCommentInfo.getLikeNum() + ")");
            // A reply to the top comment's author (toNickname equals superNickname; nicknames are
            // unique) shows only the content. Otherwise the text becomes the reply string, then
            // the target nickname in theme pink, then ": " and the content.
            if (TextUtils.equals(secondCommentInfo.getToNickname(), superNickname)) {
                tvContent.setText(secondCommentInfo.getContent());
            } else {
                tvContent.setText("");//避免item复用，导致的某些不应该出现数据的item中出现数据的问题
                SpannableString nickname = new SpannableString(secondCommentInfo.getNickname());
                nickname.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_pink)), 0, nickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                SpannableString toNickname = new SpannableString(secondCommentInfo.getToNickname());
                toNickname.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_pink)), 0, toNickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                SpannableString content = new SpannableString(secondCommentInfo.getContent());
                // Builds onto the cleared text, so for target "Ann" and content "hi" the result is
                // the reply string, then "Ann: hi".
                tvContent.append(getString(R.string.image_comment_reply));
                tvContent.append(toNickname);
                tvContent.append(": ");
                tvContent.append(content);
            }
            // Set on every bind because rows are reused, and a recycled row must not keep the
            // previous icon.
            imgPriase.setImageResource(secondCommentInfo.isLike() ? R.mipmap.home_liebiao_zan_highlight : R.mipmap.home_liebiao_zan_default);
            // Compares the global uid string with the comment's userId turned into a string, e.g.
            // userId 42 gives "42"; a match shows delete, otherwise reply.
            tvDelete.setText(BaseMainApp.getInstance().uid.equals("" + secondCommentInfo.getUserId()) ? R.string.common_comment_delete_tip : R.string.common_comment_reply_tip);
            // Toggles the like. A user who is not logged in is sent to LoginActivity and no
            // request is made.
            imgPriase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseMainApp.getInstance().isLogin) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                        return;
                    }

                    // isLike is read when the icon is tapped, from the object onPriaseSuccess
                    // updates, so a second tap after a successful like cancels it.
                    if (secondCommentInfo.isLike()) {
                        //已经喜欢,点击取消喜欢
                        mPresenter.cancelPriaseComment(secondCommentInfo.getId());
                    } else {
                        //没有喜欢
                        currentPosition = holder.getAdapterPosition();
                        mPresenter.priaseComment(secondCommentInfo.getId());
                    }
                }
            });

            // The count label can only add a like; tapping it on an already liked comment does
            // nothing.
            tvPriaseNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseMainApp.getInstance().isLogin) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                        return;
                    }

                    if (secondCommentInfo.isLike()) {
                        //已经喜欢
                    } else {
                        //没有喜欢
                        currentPosition = holder.getAdapterPosition();
                        mPresenter.priaseComment(secondCommentInfo.getId());
                    }
                }
            });

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseMainApp.getInstance().isLogin) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                        return;
                    }
                    // Uses the same uid test as the label text, so the action always matches what
                    // the label shows.
                    if (BaseMainApp.getInstance().uid.equals("" + secondCommentInfo.getUserId())) {
                        //删除
                        mPresenter.deleteComment(secondCommentInfo.getId());
                    } else {
                        //回复
                        CommonCommentDialog.build(mContext)
                                .operate(MediaCommentDetailActivity.this)
                                .commentId(secondCommentInfo.getId())
                                .workId(secondCommentInfo.getObjectId())
                                .replyName(secondCommentInfo.getNickname());
                    }
                }
            });

            // Tapping anywhere on the row opens a reply to that row, even for the user's own
            // comments.
            holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseMainApp.getInstance().isLogin) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                        return;
                    }//回复
                    CommonCommentDialog.build(mContext)
                            .operate(MediaCommentDetailActivity.this)
                            .commentId(secondCommentInfo.getId())
                            .workId(secondCommentInfo.getObjectId())
                            .replyName(secondCommentInfo.getNickname());
                }
            });
        }
    }
}
