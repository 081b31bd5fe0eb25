/*
 * Shows one top-level comment as a list header, with its replies below it, paged by
 * pull-to-refresh and load-more through CommentDetailPresenter, whose results come back through
 * the IImageCommentDetailView callbacks. Likes on the header go through the head* presenter calls
 * and update superData and the header views; likes on replies update the matching entries in
 * mCommentInfos. Tapping the input or a reply opens ImageCommentDialog, whose replyCommentAction
 * sends the reply; success bumps the count and reloads the first page. On back press the modified
 * superData is posted on EventBus as a CommentDetailEvent, and a keyboard hide that follows a show
 * posts an ImageCommentEvent.
 */
package com.melreto.social.main.images;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.images.beans.CommentDetailEvent;
import com.melreto.social.main.images.beans.ImageCommentEvent;
import com.melreto.social.main.images.beans.ImageCommentInfo;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.images.beans.SecondImageCommentInfo;
import com.melreto.social.main.images.presenters.CommentDetailPresenter;
import com.melreto.social.main.images.views.IImageCommentDetailView;
import com.melreto.social.main.images.views.ImageCommentDialog;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.KeyBoardUtil;
import com.melreto.social.utils.ToastTool;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论详情
 */


public class ImageCommentDetailActivity extends BaseActivityEx implements View.OnClickListener, IImageCommentDetailView, ImageCommentDialog.CommentOperate {

    /**
     * Intent extra key shared by startActivity, which writes the comment, and onCreate, which
     * reads it.
     */
    private static final String DATA_KEY = "DATA";

    @InjectView(id = R.id.recycler_img_comment)
    private RecyclerView mRecyclerView;

    @InjectView(id = R.id.frame_layout)
    private PtrFrameLayout mFrameLayout;

    @InjectView(id = R.id.lin_comment)
    private LinearLayout linComment;

    @InjectView(id = R.id.ll_content)
    private LinearLayout llContent;

    @InjectView(id = R.id.et_comment)
    private TextView etComment;

    @InjectView(id = R.id.tv_send_comment)
    private TextView tvSendComment;

    private RecyclerAdapterWithHF mWithHF;
    private CommentDetailPresenter mPresenter;

    private ImageCommentAdapter adapter;
    /**
     * Backing list shared with the adapter: a refresh replaces its contents, a load-more appends
     * to it, and its size is the offset for the next page.
     */
    private CustomGroup<SecondImageCommentInfo> mCommentInfos = new CustomGroup<>();
    /**
     * Top-level comment taken from the intent; like, unlike and reply callbacks change it in place
     * before onBackPressed posts it.
     */
    private ImageCommentInfo.CommentListBean superData;
    private int currentPosition = -1;
    /**
     * Page size: a refresh asks for offset 0 and count 20, and with 40 replies loaded, load-more
     * asks for offset 40 and count 20.
     */
    private int limit = 20;

    private TextView tvName;
    private TextView tvTime;
    private TextView tvContent;
    private TextView tvTotalNum;
    private ImageView imgPriase;
    private TextView tvPriaseNum;
    private ImageView imgHead;
    /**
     * Kept so that onDestroy can remove the same listener it attached to llContent.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_comment_detail);
        // superData must be read before initView, because initView and the header setup read its
        // nickname, id and counts.
        superData = (ImageCommentInfo.CommentListBean) getIntent().getSerializableExtra(DATA_KEY);
        initView();
    }

    public static void startActivity(Context context, ImageCommentInfo.CommentListBean commentInfo) {
        Intent intent = new Intent(context, ImageCommentDetailActivity.class);
        intent.putExtra(DATA_KEY, commentInfo);
        context.startActivity(intent);
    }

    private void initView() {
        setBack();
        setHeadTitle(R.string.image_comment_detail_title);
        // Pull handlers are installed before autoRefresh, whose refresh start calls getCommentData
        // with offset 0.
        initPullView();
        adapter = new ImageCommentAdapter(mContext, mCommentInfos, R.layout.item_img_comment);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // mWithHF must exist before initRecyclerHeaderComment, which adds the header view to it.
        mWithHF = new RecyclerAdapterWithHF(adapter);
        mRecyclerView.setAdapter(mWithHF);

        initRecyclerHeaderComment();
        mFrameLayout.autoRefresh();
        etComment.setOnClickListener(this);
        tvSendComment.setOnClickListener(this);
        etComment.setHint(String.format(mContext.getString(R.string.image_browse_reply_format), superData.getNickname()));
        // onShow marks the keyboard as open, and onHide posts an ImageCommentEvent only when it
        // was open, so a hide with no prior show posts nothing.
        globalLayoutListener = KeyBoardUtil.getInstance().register(this, new KeyBoardUtil.OnOperate() {
            @Override
            public void onShow(int keyboardHeight) {
                isShowing = true;
            }

            @Override
            public void onHide(int keyboardHeight) {
                if (isShowing) {
                    isShowing = false;
                    EventBus.getDefault().post(ImageCommentEvent.build());
                }

            }
        });
        // The listener returned by register is attached to llContent's view tree here and removed
        // in onDestroy.
        llContent.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

    }

    private void initPullView() {
        mFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.getCommentData(superData.getId(), 0, limit);
            }
        });

        mFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Offset is the count already loaded, so each page continues where the last ended.
                mPresenter.getCommentData(superData.getId(), mCommentInfos.size(), limit);
            }
        });
    }

    /**
     * Binds one reply row: author, time, avatar, like state and count, plus click handlers for
     * avatar, like and reply.
     */
    private class ImageCommentAdapter extends CommRecyclerViewAdapter<SecondImageCommentInfo> {

        public ImageCommentAdapter(Context context, CustomGroup<SecondImageCommentInfo> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(CommRecyclerViewHolder holder, final SecondImageCommentInfo info) {
            ImageView imgHead = (ImageView) holder.getView(R.id.img_head);
            TextView tvContent = (TextView) holder.getView(R.id.tv_content);
            TextView tvPriaseNum = (TextView) holder.getView(R.id.tv_praise_num);
            ImageView imgPriase = (ImageView) holder.getView(R.id.img_praise);


            holder.setText(R.id.tv_name, info.getNickname());
            holder.setText(R.id.tv_time, info.getCommentTime());
            GlideImgManager.loadImage(mContext, info.getAvatar(), imgHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
            tvPriaseNum.setText("(" + info.getLikeNum() + ")");
            // A reply aimed at the top-level comment's author under that comment shows its bare
            // content; any other reply is shown as the reply label, the target's pink name, ": "
            // and the content.
            if (info.getToUserId() == superData.getUserId() && info.getParentId() == superData.getId()) {
                tvContent.setText(info.getContent());
            } else {
                // Cleared first because the appends below add to whatever text the recycled view
                // already holds.
                tvContent.setText("");
                SpannableString name = new SpannableString(info.getNickname());
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.theme_pink));
                name.setSpan(foregroundColorSpan, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                SpannableString toName = new SpannableString(info.getToNickName());
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.theme_pink));
                toName.setSpan(foregroundColorSpan2, 0, toName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                SpannableString cont = new SpannableString(info.getContent());
                tvContent.append(getString(R.string.image_comment_reply));
                tvContent.append(toName);
                tvContent.append(": ");
                tvContent.append(cont);

            }
            imgPriase.setImageResource(info.isLike() ? R.mipmap.home_liebiao_zan_highlight : R.mipmap.home_liebiao_zan_default);
            imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.startPersonalHomePage(mContext, info.getUserId() + "");
                }
            });
            imgPriase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the like icon toggles it: a liked reply is unliked, otherwise the
                    // row position is stored and a like is requested.
                    if (info.isLike()) {
                        mPresenter.cancelPriaseComment(info.getId());
                    } else {
                        currentPosition = holder.getAdapterPosition();
                        mPresenter.priaseComment(info.getId());
                    }
                }
            });

            // Tapping the count sends a not-logged-in user to LoginActivity, and otherwise only
            // likes a reply not yet liked.
            tvPriaseNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!BaseMainApp.getInstance().isLogin) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        if (!info.isLike()) {
                            currentPosition = holder.getAdapterPosition();
                            mPresenter.priaseComment(info.getId());
                        }
                    }
                }
            });

            // A row tap by a logged-in user opens the reply dialog for this reply's id within the
            // same work, named after its author.
            holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseMainApp.getInstance().isLogin) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        ImageCommentDialog.build(mContext)
                                .operate(ImageCommentDetailActivity.this)
                                .commentId(info.getId())
                                .workId(superData.getObjectId())
                                .hidActions()
                                .replyName(info.getNickname());
                    }
                }
            });
        }
    }

    /**
     * 初始化评论头部信息
     */
    private void initRecyclerHeaderComment() {
        // The header is added to the adapter's header slot, so it scrolls with the replies.
        View view = View.inflate(mContext, R.layout.layout_image_comment_head, null);
        imgHead = (ImageView) view.findViewById(R.id.img_head);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvTotalNum = (TextView) view.findViewById(R.id.tv_total_num);
        imgPriase = (ImageView) view.findViewById(R.id.img_praise);
        tvPriaseNum = (TextView) view.findViewById(R.id.tv_praise_num);
        tvTotalNum = (TextView) view.findViewById(R.id.tv_total_num);

        tvName.setText(superData.getNickname());
        // Shows the floor number and time, for example floor 3 gives "#3     " followed by the
        // comment time.
        tvTime.setText("#" + superData.getFloorNum() + "     " + superData.getCommentTime());
        tvTotalNum.setText(String.format(getString(R.string.image_comment_num), superData.getLowerCommentNums()));
        GlideImgManager.loadImage(mContext, superData.getAvatar(), imgHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        tvPriaseNum.setText("(" + superData.getLikeNum() + ")");
        tvContent.setText(superData.getContent());
        imgPriase.setImageResource(superData.isIsLike() ? R.mipmap.home_liebiao_zan_highlight : R.mipmap.home_liebiao_zan_default);
        // Header like icon, count and avatar are handled by this activity's onClick rather than by
        // the adapter.
        imgPriase.setOnClickListener(this);
        tvPriaseNum.setOnClickListener(this);
        imgHead.setOnClickListener(this);

        mWithHF.addHeader(view);

    }

    @Override
    protected BasePresenter getPresenter() {
        // Created once and reused, so the pull handlers and the click handlers all reach the same
        // presenter.
        if (mPresenter == null) {
            mPresenter = new CommentDetailPresenter();
        }
        return mPresenter;
    }

    @Override
    public void onGetCommentDataSuccess(CustomGroup<SecondImageCommentInfo> mCommentInfo) {
        // A first-page result replaces the list instead of appending, then re-enables load-more
        // after a refresh.
        mCommentInfos.clear();
        mCommentInfos.addAll(mCommentInfo);
        mWithHF.notifyDataSetChanged();
        mFrameLayout.refreshComplete();
        mFrameLayout.setLoadMoreEnable(true);
        if (mCommentInfos.size() > 0) {
            // Stores the first reply in lower-comment form on superData, which travels back in the
            // CommentDetailEvent.
            superData.setLowerComment(mCommentInfos.get(0).toLowerComment());
        }
    }


    @Override
    public void onBackPressed() {
        // Posted before super.onBackPressed, and in the shown code this back-press path is the
        // only place the event is posted.
        CommentDetailEvent event = new CommentDetailEvent();
        event.setCommentListBean(superData);
        EventBus.getDefault().post(event);
        super.onBackPressed();

    }

    @Override
    public void onGetCommentDataFailed(int code, String msg) {
        mFrameLayout.refreshComplete();
    }

    @Override
    public void onGetCommentDataMoreSuccess(CustomGroup<SecondImageCommentInfo> mCommentInfo) {
        mCommentInfos.addAll(mCommentInfo);
        mWithHF.notifyDataSetChanged();
        // An empty page disables further load-more; a non-empty page keeps it enabled.
        mFrameLayout.setLoadMoreEnable(mCommentInfo.size() > 0);
        mFrameLayout.loadMoreComplete(true);
    }

    @Override
    public void onGetCommentDataMoreFailed(int code, String msg) {
        mFrameLayout.loadMoreComplete(true);
    }

    @Override
    public void onPriaseSuccess(int commentId) {
        // Every reply with the matching id is marked liked and its count is raised by one locally,
        // with no refetch.
        for (SecondImageCommentInfo commentInfoBean : mCommentInfos) {
            if (commentInfoBean.getId() == commentId) {
                commentInfoBean.setIsLike(true);
                commentInfoBean.setLikeNum(commentInfoBean.getLikeNum() + 1);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onPriaseFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onCancelPriaseSuccess(int commentId) {
        // Mirror of onPriaseSuccess: matching replies are unmarked and their count drops by one.
        for (SecondImageCommentInfo commentInfoBean : mCommentInfos) {
            if (commentInfoBean.getId() == commentId) {
                commentInfoBean.setIsLike(false);
                commentInfoBean.setLikeNum(commentInfoBean.getLikeNum() - 1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCancelPriaseFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onHeadPriaseSuccess() {
        // Header counts are changed locally, for example 5 likes become 6, and the icon follows
        // the new isLike state.
        superData.setLikeNum(superData.getLikeNum() + 1);
        superData.setIsLike(true);
        tvPriaseNum.setText("(" + superData.getLikeNum() + ")");
        imgPriase.setImageResource(superData.isIsLike() ? R.mipmap.home_liebiao_zan_highlight : R.mipmap.home_liebiao_zan_default);
    }

    @Override
    public void onHeadPriaseFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onHeadCancelPriaseSuccess() {
        // Header unlike drops the local count by one and switches the icon back to the default
        // image.
        superData.setLikeNum(superData.getLikeNum() - 1);
        superData.setIsLike(false);
        tvPriaseNum.setText("(" + superData.getLikeNum() + ")");
        imgPriase.setImageResource(superData.isIsLike() ? R.mipmap.home_liebiao_zan_highlight : R.mipmap.home_liebiao_zan_default);
    }

    @Override
    public void onHeadCancelPriaseFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onCommentSuccess(ImageCommentResultInfo info) {
        // After a reply is sent, the header total grows by one and the first page is reloaded, so
        // the new reply appears through onGetCommentDataSuccess.
        superData.setLowerCommentNums(superData.getLowerCommentNums() + 1);
        tvTotalNum.setText(String.format(getString(R.string.image_comment_num), superData.getLowerCommentNums()));
        ToastTool.showShort(mContext, R.string.image_browse_comment_success_tip);
        mPresenter.getCommentData(superData.getId(), 0, limit);
    }

    @Override
    public void onCommentFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The send button only shows the empty-comment tip; replies are actually sent from the
            // dialog.
            case R.id.tv_send_comment:
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.image_browse_comment_empty_tip));
                break;
            case R.id.img_head:
                ActivityUtils.startPersonalHomePage(mContext, superData.getUserId() + "");
                break;
            // The header count and icon both toggle the header like, and both send a user who is
            // not logged in to LoginActivity.
            case R.id.tv_praise_num:
                if (!BaseMainApp.getInstance().isLogin) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    if (!superData.isIsLike()) {
                        mPresenter.headPriaseComment(superData.getId());
                    } else {
                        mPresenter.cancelHeadPriaseComment(superData.getId());
                    }
                }
                break;
            case R.id.img_praise:
                if (!BaseMainApp.getInstance().isLogin) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    if (!superData.isIsLike()) {
                        mPresenter.headPriaseComment(superData.getId());
                    } else {
                        mPresenter.cancelHeadPriaseComment(superData.getId());
                    }
                }
                break;
            // Opens the reply dialog aimed at the top-level comment itself, after the same login
            // check.
            case R.id.et_comment:
                if (!BaseMainApp.getInstance().isLogin) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    ImageCommentDialog.build(mContext)
                            .operate(this)
                            .commentId(superData.getId())
                            .workId(superData.getObjectId())
                            .hidActions()
                            .replyName(superData.getNickname());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void commentAction(String content, int workId) {

    }

    @Override
    public void replyCommentAction(String content, int workId, int commentId) {
        // Called back by ImageCommentDialog with the reply target; the result arrives in
        // onCommentSuccess or onCommentFailed.
        mPresenter.addComment(commentId, workId, content);
    }

    /**
     * True between a keyboard show and the next hide, so only that hide posts an event.
     */
    private boolean isShowing = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initView never registered a listener.
        if (null != globalLayoutListener) {
            llContent.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

}
