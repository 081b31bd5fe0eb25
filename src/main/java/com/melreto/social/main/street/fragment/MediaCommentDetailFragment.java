/*
 * Shows the replies under one top-level comment on a media item in a pull-to-refresh RecyclerView,
 * and lets a logged-in user like, unlike, reply to and delete them. The three-argument constructor
 * stores the comment id, media id and author nickname in the arguments, and onCreate reads them
 * back before calling super.onCreate. onViewCreated then binds the adapter to the presenter's own
 * data list and loads the first page. The presenter reports results through the
 * IMediaCommentDetailView callbacks, which either edit that shared list in place and redraw it, or
 * post a CommentDetailChangeEvent with an adjusted reply count and reload. Every action except
 * opening a profile, sharing and closing first sends logged-out users to LoginActivity.
 */
package com.melreto.social.main.street.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseListFragment;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.ViewAnotationUtil;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.street.bean.CommentDetailChangeEvent;
import com.melreto.social.main.street.bean.SecondCommentInfo;
import com.melreto.social.main.street.customview.CommonCommentDialog;
import com.melreto.social.main.street.presenter.MediaCommentDetailPresenter;
import com.melreto.social.main.street.views.IMediaCommentDetailView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ToastTool;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MediaCommentDetailFragment extends BaseListFragment implements View.OnClickListener, CommonCommentDialog.CommentOperate, IMediaCommentDetailView {
    @InjectView(id = R.id.layout_refresh)
    private PtrClassicFrameLayout mPullToRefreshView;
    @InjectView(id = R.id.no_data_view)
    private View mNoDataView;
    @InjectView(id = R.id.lv_comment_list)
    private RecyclerView recyclerView;
    @InjectView(id = R.id.tv_msg)
    private TextView tvComment;
    private MediaCommentDetailPresenter mPresenter;
    /**
     * Binds rows straight from mPresenter.getData(); mWithHF wraps it so a header row sits above
     * the replies.
     */
    private CommtentAdapter mAdapter;
    /**
     * The top comment being replied to. Along with mediaId and superNickname, it is set by the
     * argument constructor and read again from the arguments in onCreate, so all three survive
     * recreation.
     */
    private int superCommentId;
    private String superNickname;
    private int mediaId;
    /**
     * Adapter position of the reply most recently liked from this list; unlike taps do not change
     * it.
     */
    private int currentPosition;
    private OnShareListener onShareListener;
    private OnCloseListener onCloseListener;
    private RecyclerAdapterWithHF mWithHF;

    /**
     * The host sets this to receive taps on the share icon; without it those taps do nothing.
     */
    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public interface OnShareListener {
        void onShareClick();
    }

    /**
     * The host sets this to receive taps on the close icon; without it those taps do nothing.
     */
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public interface OnCloseListener {
        void onCommentDetailClose();
    }

    /**
     * The system recreates the fragment through this constructor; onCreate then reads the values
     * back from the arguments that the other constructor set.
     */
    public MediaCommentDetailFragment() {
    }

    /**
     * Keeps each value both in a field and in the arguments Bundle; onCreate overwrites the fields
     * from the Bundle copy.
     */
    public MediaCommentDetailFragment(int commentId, int mediaId, String nickname) {
        superCommentId = commentId;
        this.mediaId = mediaId;
        this.superNickname = nickname;
        Bundle args = new Bundle();
        args.putInt("commentId", commentId);
        args.putInt("mediaId", mediaId);
        args.putString("nickname", nickname);
        setArguments(args);
    }

    /**
     * Needs the arguments set by the three-argument constructor; if none were set, getArguments()
     * returns null and the reads below fail.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which creates the presenter with superCommentId.
        superCommentId = getArguments().getInt("commentId");
        mediaId = getArguments().getInt("mediaId");
        superNickname = getArguments().getString("nickname");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_media_comment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Order matters here. Fields are injected before tvComment is used, and the adapter is built
     * over mPresenter.getData() so the callbacks below and the presenter share one list. The
     * header is added only once the wrapper exists, and the first page is loaded last.
     */
    private void initView (View view) {
        ViewAnotationUtil.autoInjectAllField(this, view);
        view.findViewById(R.id.img_colse).setOnClickListener(this);
        view.findViewById(R.id.iv_comment_share).setOnClickListener(this);
        // Fills the reply hint format with the top comment's author nickname.
        tvComment.setText(String.format(getString(R.string.common_reply_hint_tip), superNickname));
        tvComment.setOnClickListener(this);
        mAdapter = new CommtentAdapter(mContext, mPresenter.getData(), R.layout.item_second_comment_new);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mWithHF = new RecyclerAdapterWithHF(mAdapter);
        recyclerView.setAdapter(mWithHF);
        initHeadView();
        initRefreshableView(false);
        mPresenter.loadFirstPageData();
    }

    /**
     * Builds a plain text header with 15dp side and 10dp top and bottom padding. It is added
     * through the wrapper, so it stays out of the presenter's data list.
     */
    private void initHeadView () {
        TextView textView = new TextView(mContext);
        textView.setPadding(DensityUtils.dp2px(15), DensityUtils.dp2px(10), DensityUtils.dp2px(15), DensityUtils.dp2px(10));
        textView.setBackgroundColor(getResources().getColor(R.color.transparent));
        textView.setTextSize(12);
        textView.setTextColor(getResources().getColor(R.color.common_dark_text_color_new));
        textView.setText(getString(R.string.comment_all_comments));
        mWithHF.addHeader(textView);
    }

    @Override
    protected BasePresenter getPresenter() {
        if (null == mPresenter) {
            mPresenter = new MediaCommentDetailPresenter();
            // The parent comment id is set only when the presenter is first created.
            // superCommentId is already read from the arguments by onCreate at that point.
            mPresenter.setExtraParameter(superCommentId);
        }
        return mPresenter;
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return mPullToRefreshView;
    }

    /**
     * Returns null; the list here is a RecyclerView, whose adapter comes from
     * getRecycleViewAdapter.
     */
    @Override
    public BaseAdapter getListViewAdapter() {
        return null;
    }

    /**
     * Returns the inner adapter, not the header wrapper that is set on the RecyclerView.
     */
    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        return this.mAdapter;
    }

    @Override
    public View getEmptyDataView() {
        return mNoDataView;
    }

    /**
     * A failed load only shows the error message as a short toast.
     */
    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {
        ToastTool.showShort(mContext, errorMsg);
    }

    /**
     * Has no body, so a plain top-level comment sent from the dialog has no effect in this
     * fragment.
     */
    @Override
    public void commentAction(String content, int workId) {

    }

    @Override
    public void replyCommentAction(String content, int workId, int commentId) {
        // The argument order changes here: the presenter takes commentId first, then workId, then
        // content.
        mPresenter.addComment(commentId, workId, content);
    }

    /**
     * Binds one reply per row and wires its like, count, reply-or-delete, avatar and row taps.
     * Each listener captures the SecondCommentInfo of the row it was bound to.
     */
    private class CommtentAdapter extends CommRecyclerViewAdapter<SecondCommentInfo> {

        public CommtentAdapter(Context context, List<SecondCommentInfo> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(final CommRecyclerViewHolder holder, final SecondCommentInfo secondCommentInfo) {
            TextView tvDelete = holder.getView(R.id.tv_reply_or_delete);
            ImageView imgHead = holder.getView(R.id.img_head);
            TextView tvContent = holder.getView(R.id.tv_content);
            TextView tvPriaseNum = holder.getView(R.id.tv_praise_num);
            ImageView imgPriase = holder.getView(R.id.img_praise);
            ImageView imgLevel = holder.getView(R.id.img_level);
            // The level badge shows only when auth equals 2.
            imgLevel.setVisibility(secondCommentInfo.getAuth() == 2 ? View.VISIBLE : View.GONE);
            holder.setText(R.id.tv_name, secondCommentInfo.getNickname());
            holder.setText(R.id.tv_time, secondCommentInfo.getCommentTime());
            GlideImgManager.loadImage(mContext, secondCommentInfo.getAvatar(),
                    imgHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
            // A like count of zero shows as blank; any other count shows as its number, so 12
            // shows "12".
            tvPriaseNum.setText(secondCommentInfo.getLikeNum() == 0 ? "" : secondCommentInfo.getLikeNum() + "");
           // A reply to the top comment's author (toNickname equals superNickname; nicknames are
           // unique) shows only the content. Otherwise the text reads: reply label, the target's
           // nickname in gold, ": ", then the content.
           if (TextUtils.equals(secondCommentInfo.getToNickname(), superNickname)) {
               tvContent.setText(secondCommentInfo.getContent());
            } else {
               tvContent.setText("");
               SpannableString name = new SpannableString(secondCommentInfo.getNickname());
               name.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_gold)),0,name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
               SpannableString toName = new SpannableString(secondCommentInfo.getToNickname());
               toName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_gold)),0,toName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
               SpannableString content = new SpannableString(secondCommentInfo.getContent());
               tvContent.append(getString(R.string.image_comment_reply));
               tvContent.append(toName);
               tvContent.append(": ");
               tvContent.append(content);
            }
            // The icon follows the cached isLike flag, which onPriaseSuccess and
            // onCancelPriaseSuccess flip.
            imgPriase.setImageResource(secondCommentInfo.isLike() ? R.mipmap.home_liebiao_zan_highlight :
                    R.mipmap.home_liebiao_zan_default);
            // The label reads delete when the logged-in uid equals the reply's userId as a string,
            // for example uid "42" against userId 42. Otherwise it reads reply.
            tvDelete.setText(BaseMainApp.getInstance().uid.equals("" + secondCommentInfo.getUserId()) ?
                    R.string.common_comment_delete_tip : R.string.common_comment_reply_tip);
            // For a logged-in user the icon toggles: a liked reply is unliked, and any other reply
            // is liked.
            imgPriase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseMainApp.getInstance().isLogin) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        if (secondCommentInfo.isLike()) {
                            mPresenter.cancelPriaseComment(secondCommentInfo.getId());
                        } else {
                            currentPosition = holder.getAdapterPosition();
                            mPresenter.priaseComment(secondCommentInfo.getId());
                        }
                    }
                }
            });
            // The count can only add a like; tapping it on a reply that is already liked does
            // nothing.
            tvPriaseNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseMainApp.getInstance().isLogin) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        if (!secondCommentInfo.isLike()) {
                            currentPosition = holder.getAdapterPosition();
                            mPresenter.priaseComment(secondCommentInfo.getId());
                        }
                    }
                }
            });
            // Uses the same ownership test as the label. Own replies ask for confirmation and then
            // delete by id; replies by others open a reply dialog aimed at that reply, with its
            // objectId as the work id.
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseMainApp.getInstance().isLogin) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }  else {
                        if (BaseMainApp.getInstance().uid.equals(secondCommentInfo.getUserId() + "")) {
                            CommonSureDialog.show(mContext, getString(R.string.comment_del_title_tip), new CommonSureDialog.OnSureClickListener() {
                                @Override
                                public void onSureClick() {
                                    mPresenter.deleteComment(secondCommentInfo.getId());
                                }
                            });
                        } else {
                            CommonCommentDialog.build(mContext)
                                    .operate(MediaCommentDetailFragment.this)
                                    .commentId(secondCommentInfo.getId())
                                    .workId(secondCommentInfo.getObjectId())
                                    .replyName(secondCommentInfo.getNickname());
                        }
                    }
                }
            });
            // Opens the author's profile, with no login check.
            imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startPersonalSheet(mContext, "" + secondCommentInfo.getUserId());
                }
            });
            // A tap anywhere else on the row opens the reply dialog for that reply, even when it
            // is the user's own reply.
            holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseMainApp.getInstance().isLogin) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }  else {
                            CommonCommentDialog.build(mContext)
                                    .operate(MediaCommentDetailFragment.this)
                                    .commentId(secondCommentInfo.getId())
                                    .workId(secondCommentInfo.getObjectId())
                                    .replyName(secondCommentInfo.getNickname());
                    }
                }
            });
        }

    }

    /**
     * Updates every cached reply whose id matches, marking it liked and adding one like, so 4
     * likes become 5. It then redraws the list without reloading.
     */
    @Override
    public void onPriaseSuccess(int commentId) {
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

    /**
     * Mirror of onPriaseSuccess: clears the flag and subtracts one like, so 5 likes become 4.
     */
    @Override
    public void onCancelPriaseSuccess(int commentId) {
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
        // The new total is the server's count of all replies plus one, before the reload; pages not
        // yet loaded count too. For example, 7 of 25 replies loaded posts 26.
        EventBus.getDefault().post(new CommentDetailChangeEvent(superCommentId, mPresenter.getTotalCount() + 1));
        mPresenter.loadFirstPageData();
    }

    @Override
    public void onCommentFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onDeleteCommentSuccess() {
        ToastTool.showShort(mContext, R.string.image_browse_delete_comment_success_tip);
        // Same as posting, but minus one. For example, 7 of 25 replies loaded posts 24. The reload
        // then refreshes from the first page.
        EventBus.getDefault().post(new CommentDetailChangeEvent(superCommentId, mPresenter.getTotalCount() - 1));
        mPresenter.loadFirstPageData();
    }

    @Override
    public void onDeleteCommentFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    /**
     * Handles the bottom input and the two header icons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_msg:
                if (!BaseMainApp.getInstance().isLogin) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // The bottom input replies to the top comment itself, using superCommentId,
                    // mediaId and superNickname instead of a reply row's values.
                    CommonCommentDialog.build(mContext).operate(this).commentId(superCommentId).workId(mediaId).replyName(superNickname);
                }
                break;
            case R.id.iv_comment_share:
                if (null != onShareListener) {
                    onShareListener.onShareClick();
                }
                break;
            case R.id.img_colse:
                if (null != onCloseListener) {
                    onCloseListener.onCommentDetailClose();
                }
                break;
            default:
                break;
        }
    }
}
