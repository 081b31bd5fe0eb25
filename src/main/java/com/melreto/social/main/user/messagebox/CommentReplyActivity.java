/*
 * Shows one received or sent comment as a header card and lets the user reply to it. startActivity
 * packs the RecieveMessageInfo and an isReceive flag into the Intent, and initView reads them
 * back, picks the header layout by the message type ("media" or "user") and shows the reply box
 * only for received messages. A reply goes through MessageReplyPresenter.comment from either the
 * keyboard send action or the send button, after the same checks for a deleted media item or
 * comment and for blank text. The presenter reports back through onCommentSuccess or
 * onCommentFailed. The title-bar right text and the media card both open the commented object's
 * detail screen, chosen by media type.
 */
package com.melreto.social.main.user.messagebox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.images.ImageBrowseActivity;
import com.melreto.social.main.user.messagebox.bean.RecieveMessageInfo;
import com.melreto.social.main.user.messagebox.presenter.MessageReplyPresenter;
import com.melreto.social.main.user.messagebox.view.ICommentReplyView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.ToastTool;

/**
 * 评论回复页面
 */
public class CommentReplyActivity extends BaseActivityEx implements View.OnClickListener, ICommentReplyView {

    /**
     * Intent extra keys: startActivity writes both and initView reads both back.
     */
    public static final String CommentMessageInfo = "commentMessageInfo";
    public static final String IsReceive = "IsReceive";
    @InjectView(id = R.id.lin_head)
    private LinearLayout linHead;
    private RecieveMessageInfo info;
    private String commentType;
    @InjectView(id = R.id.lin_comment)
    private View layoutComment;
    @InjectView(id = R.id.et_content)
    private EditText etContent;
    @InjectView(id = R.id.tv_send_comment)
    private TextView tvSendComment;
    private MessageReplyPresenter mPresenter;
    private boolean isReceive;
    /**
     * Shared by both header layouts for the avatar tap, and opens the commenter's personal sheet
     * by user id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityUtils.startPersonalSheet(mContext, info.getUserId() + "");
        }
    };

    /**
     * info is read back with getSerializableExtra, so it travels through the Intent as a
     * serialized value.
     */
    public static void startActivity(Context context, RecieveMessageInfo info, boolean isReceive) {
        Intent intent = new Intent(context, CommentReplyActivity.class);
        intent.putExtra(CommentMessageInfo, info);
        intent.putExtra(IsReceive, isReceive);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new MessageReplyPresenter();
        }
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_comment_reply);
        initView();
    }

    private void initView() {
        setBack();
        setHeadTitle(R.string.image_comment_detail_title);
        setRightText(R.string.image_comment_detail_right);
        info = (RecieveMessageInfo) getIntent().getSerializableExtra(CommentMessageInfo);
        // A missing flag defaults to true, which treats the message as received and shows the
        // reply box.
        isReceive = getIntent().getBooleanExtra(IsReceive, true);
        // initHeadView calls commentType.equals, so the message must carry a type.
        commentType = info.getType();
        layoutComment.setVisibility(isReceive ? View.VISIBLE : View.GONE);
        // info, isReceive and commentType must be set before initHeadView and initEdittext read
        // them.
        initHeadView();
        initEdittext();
    }

    private void initEdittext() {
        // The hint names the commenter being replied to, filled into the format string.
        etContent.setHint(String.format(getString(R.string.image_browse_reply_format), info.getNickname()));
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME send action or an Enter key. event can be null for IME actions,
                // hence the null check. An Enter key comes down and up, both with the send action
                // on newer Android, so only the down sends. Returning true consumes every editor
                // action, including ones that send nothing.
                if ((actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {

                    // Status 2 on the media item, or on the comment, shows the deleted toast and
                    // sends nothing. The media item is checked first.
                    if (info != null && info.getMediaInfo() != null && info.getMediaInfo().getStatus() == 2) {
                        ToastTool.showShort(mContext, getString(R.string.image_comment_has_delete));
                    } else if (info != null && info.getCommentInfo() != null && info.getCommentInfo().getStatus() == 2) {
                        ToastTool.showShort(mContext, getString(R.string.image_comment_has_delete));
                    } else {
                        String content = etContent.getText().toString();
                        // Text that is only whitespace counts as empty, but a non-blank reply is
                        // sent untrimmed, with its surrounding spaces kept.
                        if (TextUtils.isEmpty(content.trim())) {
                            ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.image_browse_comment_empty_tip));
                        } else {
                            mPresenter.comment(info.getId(), info.getObjectId(), etContent.getText().toString());
                        }
                    }
                }
                return true;
            }
        });
        // Repeats the checks of the keyboard path, so a change to either path has to be made in
        // both to keep them consistent.
        tvSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null && info.getMediaInfo() != null && info.getMediaInfo().getStatus() == 2) {
                    ToastTool.showShort(mContext, getString(R.string.image_comment_has_delete));
                } else if (info != null && info.getCommentInfo() != null && info.getCommentInfo().getStatus() == 2) {
                    ToastTool.showShort(mContext, getString(R.string.image_comment_has_delete));
                } else {
                    String content = etContent.getText().toString();
                    if (TextUtils.isEmpty(content.trim())) {
                        ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.image_browse_comment_empty_tip));
                    } else {
                        mPresenter.comment(info.getId(), info.getObjectId(), etContent.getText().toString());
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initHeadView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = null;
        // The "media" card shows the comment together with the commented item's cover, title and
        // publisher, and tapping the item block opens its detail screen.
        if (commentType.equals("media")) {
            itemView = inflater.inflate(R.layout.item_recieve_to_object, null);
            TextView tvNick = (TextView) itemView.findViewById(R.id.tv_nick);
            TextView tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            TextView tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            TextView tvPublisher = (TextView) itemView.findViewById(R.id.tv_media_publisher);
            TextView tvMediaTitle = (TextView) itemView.findViewById(R.id.tv_media_title);
            ImageView imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            ImageView imgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            ImageView imgLevel = (ImageView) itemView.findViewById(R.id.img_level);
            LinearLayout linMedia = (LinearLayout) itemView.findViewById(R.id.lin_media);
            tvNick.setText(info.getNickname() + "");
            tvTime.setText(info.getCommentTime());
            tvContent.setText(info.getContent());
            imgLevel.setVisibility(info.isAuth() ? View.VISIBLE : View.GONE);
            tvMediaTitle.setText(info.getMediaInfo().getName());
            tvPublisher.setText(info.getMediaInfo().getNickname());
            // The media cover is drawn with rounded corners, passing 5 as the radius setting,
            // while the avatar is drawn as a circle.
            GlideImgManager.loadImage(mContext, info.getMediaInfo().getCover(), imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD_ROUND, 5));
            GlideImgManager.loadImage(mContext, info.getAvatar(), imgHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
            imgHead.setOnClickListener(onClickListener);
            linMedia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToDetail();
                }
            });
        } else if (commentType.equals("user")) {
            // The "user" card shows the reply together with the original comment beneath it.
            itemView = inflater.inflate(R.layout.item_recieve_to_user, null);
            TextView tvNick = (TextView) itemView.findViewById(R.id.tv_nick);
            TextView tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            TextView tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ImageView imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            TextView tvToUserNick = (TextView) itemView.findViewById(R.id.tv_to_user);
            TextView tvTouserTime = (TextView) itemView.findViewById(R.id.tv_to_user_time);
            TextView tvToUserContent = (TextView) itemView.findViewById(R.id.tv_to_user_content);
            ImageView imgLevel = (ImageView) itemView.findViewById(R.id.img_level);
            tvNick.setText(info.getNickname() + "");
            tvTime.setText(info.getCommentTime());
            imgLevel.setVisibility(info.isAuth() ? View.VISIBLE : View.GONE);
            tvContent.setText("");
            // The reply target reads as the "to me" string for received messages, and as the
            // original commenter's nickname otherwise.
            SpannableString toNickname = new SpannableString(isReceive ? mContext.getString(R.string.image_comment_reply_to_me) : info.getCommentInfo().getNickname());
            toNickname.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_yellow_new)), 0, toNickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // tvContent is cleared and rebuilt by append as the reply label, the colored target,
            // ":" and the reply text. Appending the SpannableString keeps its yellow color.
            tvContent.append(mContext.getString(R.string.image_comment_reply));
            tvContent.append(toNickname);
            tvContent.append(":");
            tvContent.append(info.getContent());
            tvToUserNick.setText(info.getCommentInfo().getNickname() + ":");
            tvTouserTime.setText(info.getCommentInfo().getCommentTime());
            tvToUserContent.setText(info.getCommentInfo().getContent());
            imgHead.setOnClickListener(onClickListener);
            GlideImgManager.loadImage(mContext, info.getAvatar(), imgHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        }
        // The chosen card is added below anything already in lin_head. initView calls this method
        // once.
        linHead.addView(itemView);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCommentSuccess() {
        // Clearing the input after a successful send keeps the same text from being sent again.
        etContent.setText("");
        ToastTool.showShort(mContext, R.string.image_browse_comment_success_tip);
    }

    @Override
    public void onCommentFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    protected void onHeadRightClick() {
        super.onHeadRightClick();
        // The title-bar right text leads to the same detail screen as the media card.
        jumpToDetail();
    }

    private void jumpToDetail() {
        // Maps the media type to a detail screen. Types other than 1, 3, 4, 5 and 6 do nothing.
        if (info.getMediaType() == 3)//图片
        {
            ImageBrowseActivity.startActivity(mContext, info.getObjectId());
        } else if (info.getMediaType() == 1)//视频
        {
            ActivityUtils.startVideoDetailsActivity(mContext, info.getObjectId());
        } else if (info.getMediaType() == 4)
        {
            ActivityUtils.startTidalpatDetailActivity(mContext, info.getObjectId());
        } else if (info.getMediaType() == 5)//资讯
        {
            ActivityUtils.startInformationDetail(mContext,info.getObjectId());
        } else if (info.getMediaType() == 6)//说唱
        {
            // This screen needs an Activity, so mContext is cast to one here.
            ActivityUtils.startRapMusicPlay((Activity) mContext, info.getObjectId());
        }
    }
}
