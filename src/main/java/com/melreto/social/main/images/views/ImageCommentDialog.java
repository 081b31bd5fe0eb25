/*
 * Shows a bottom-anchored comment box for an image, with share, reward and collect buttons beside
 * it. build() constructs and shows the dialog, which runs onCreate and inflates the views, so the
 * chained setters (operate, workId, commentId, replyName, sethint, isFav, hidActions) must come
 * after it. Sending, by the keyboard's send key or the send button, checks the text and hands it
 * to the CommentOperate callback: as a reply when commentId is set, otherwise as a new comment.
 * Action buttons instead dismiss and then post an ImageActionEvent, and any ImageCommentEvent
 * received while shown closes the dialog.
 */
package com.melreto.social.main.images.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.customview.CenterHintEditText;
import com.melreto.social.main.images.beans.ImageActionEvent;
import com.melreto.social.main.images.beans.ImageCommentEvent;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ScreenUtil;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.WeakHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageCommentDialog extends AlertDialog implements View.OnClickListener{
    private Context mContext;
    private ImageView ivImageShare, ivImageReward, ivImageCollect;
    private TextView tvSendComment, tvReplyNm;
    private CenterHintEditText etMsg;
    private WeakHandler mHandler;
    /**
     * -1 means unset; a commentId above -1 turns a send into a reply, and both return to -1 on a
     * dismissal that goes through the listener set in onCreate.
     */
    private int workId = -1, commentId = -1;
    private LinearLayout llMsg;
    private boolean isFav;
    private String replyName;
    //操作 回调
    private CommentOperate commentOperate;

    /**
     * Protected, so callers outside the package go through build(), which also shows the dialog
     * and so creates its views.
     */
    protected ImageCommentDialog(Context context) {
        super(context, R.style.dialog_bond);
        this.mContext = context;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribed only between onStart and onStop, so an ImageCommentEvent posted while the
        // dialog is not started is not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches the window; the event's contents are ignored, and
     * any instance closes the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageCommentEvent(ImageCommentEvent event){
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_image_comment, null);
        etMsg = (CenterHintEditText) view.findViewById(R.id.et_msg);
        tvReplyNm = (TextView) view.findViewById(R.id.tv_reply_nm);
        // Must follow the etMsg lookup, since initEt configures that field.
        initEt();
        ivImageShare = (ImageView) view.findViewById(R.id.iv_image_share);
        ivImageReward = (ImageView) view.findViewById(R.id.iv_image_reward);
        ivImageCollect = (ImageView) view.findViewById(R.id.iv_image_collect);
        tvSendComment = (TextView) view.findViewById(R.id.tv_send_comment);
        llMsg = (LinearLayout) view.findViewById(R.id.ll_msg);
        ivImageCollect.setOnClickListener(this);
        ivImageShare.setOnClickListener(this);
        ivImageReward.setOnClickListener(this);
        tvSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        //显示window
        Window window = getWindow();
        // Zero decor padding plus full screen width and bottom gravity make the box span the
        // bottom edge of the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtil.getScreenWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //动画
        window.setWindowAnimations(R.style.Animation);
        //dialog设置
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(view);
        //dismiss 监听
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                workId = -1;
                commentId = -1;
                replyName = null;
            }
        });

        mHandler = new WeakHandler();
        // Delayed 100 ms so the window is showing before focus and the soft keyboard are
        // requested.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 100);
    }

    //初始化输入框
    private void initEt(){
        etMsg.setImeOptions(EditorInfo.IME_ACTION_SEND);
        etMsg.setSingleLine(true);
        etMsg.setInputType(InputType.TYPE_CLASS_TEXT);
        etMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // Accepts the IME send action or a hardware Enter key; returning true consumes the
                // event so the single-line field does not handle it further.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    ret = true;
                    //get text and send msg
                    String txtMsg = etMsg.getText().toString();
                    // Empty or whitespace-only text, such as three spaces, shows a toast and
                    // leaves the dialog open with its text.
                    if(TextUtils.isEmpty(txtMsg) || TextUtils.isEmpty(txtMsg.trim())){
                        ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.image_browse_comment_empty_tip));
                        return ret;
                    }

                    // Without a callback nothing is sent, the text stays and the dialog remains
                    // open.
                    if(null != commentOperate){
                        // A commentId of 0 or higher marks a reply, e.g. commentId 7 calls
                        // replyCommentAction(text, workId, 7); the default -1 calls commentAction.
                        if(commentId > -1){
                            commentOperate.replyCommentAction(etMsg.getText().toString(), workId, commentId);
                        }else {
                            commentOperate.commentAction(etMsg.getText().toString(), workId);
                        }
                        // Clearing before dismiss leaves the field empty if the same dialog is
                        // shown again.
                        etMsg.setText("");
                        dismiss();
                    }
                }
                return ret;
            }
        });
    }

    /**
     * 显示键盘
     */
    private void showKeyboard(){
        // Focus is set first because showSoftInput opens the keyboard for the view that currently
        // holds input focus.
        etMsg.setFocusable(true);
        etMsg.setFocusableInTouchMode(true);
        etMsg.requestFocus();

        InputMethodManager inputMgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(etMsg, 0);
    }

    //创建 dialog
    public static ImageCommentDialog build(Context context){
        ImageCommentDialog builder = new ImageCommentDialog(context);
        // The AlertDialog is given a text-input view before show() so its window allows the soft
        // keyboard; onCreate then replaces the content with the inflated layout via
        // setContentView.
        builder.setView(new EditText(context));
        // show() runs onCreate, so the view fields exist by the time build returns and the setters
        // can use them.
        builder.show();
        return builder;
    }

    /**
     * 设置 评论 回调
     * @param operate
     * @return
     */
    public ImageCommentDialog operate(CommentOperate operate){
        commentOperate = operate;
        return this;
    }

    /**
     * 作品 id
     * @param workId
     * @return
     */
    public ImageCommentDialog workId(int workId){
        this.workId = workId;
        return this;
    }

    /**
     * 是否收藏
     * @param isFav
     * @return
     */
    public ImageCommentDialog isFav(boolean isFav){
        this.isFav = isFav;
        // Needs onCreate to have run, which build() ensures; the highlighted icon is used when
        // isFav is true.
        ivImageCollect.setImageResource(isFav ? R.mipmap.chaopai_share_shouchang_hl : R.mipmap.chaopai_share_shouchang);
        return this;
    }

    /**
     * 隐藏 按钮， 显示发送 按钮
     * @return
     */
    public ImageCommentDialog hidActions(){
        // Swaps the three action icons for the send button and gives the message row a 12 dp right
        // margin, converted to pixels by DensityUtils.
        ivImageCollect.setVisibility(View.GONE);
        ivImageReward.setVisibility(View.GONE);
        ivImageShare.setVisibility(View.GONE);
        tvSendComment.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llMsg.getLayoutParams();
        params.rightMargin = DensityUtils.dp2px(BaseApplication.m_appContext, 12.0f);
        llMsg.setLayoutParams(params);
        return this;
    }

    /**
     * 设置 hint
     * @param nickname
     * @return
     */
    public ImageCommentDialog sethint(String nickname){
        // Only sets the hint; the reply target still has to be given through commentId.
        etMsg.setHint(String.format(mContext.getString(R.string.image_browse_reply_format), nickname));
        return this;
    }

    /**
     * 设置 回复 评论 id
     * @param commentId
     * @return
     */
    public ImageCommentDialog commentId(int commentId){
        this.commentId = commentId;
        return this;
    }

    /**
     * 显示 回复
     * @param name
     * @return
     */
    public ImageCommentDialog replyName(String name){
        replyName = name;
        tvReplyNm.setVisibility(View.VISIBLE);
        // Names longer than six characters are cut, e.g. abcdefgh is shown as abcdef; a null name
        // throws here.
        int len = replyName.length();
        if(len > 6){
            replyName  = replyName.substring(0, 6);
        }
        tvReplyNm.setText(String.format(BaseApplication.m_appContext.getString(R.string.image_browse_reply_format), replyName));
        etMsg.setCenterHintText("");
        return this;
    }

    /**
     * 操作 dialog 行为
     * @param v
     */
    @Override
    public void onClick(View v) {
        ImageActionEvent event = null;
        // Other view ids leave event null, and the dialog then closes without posting anything.
        switch (v.getId()){
            case R.id.iv_image_share:
                event = ImageActionEvent.build(0);
                break;
            case R.id.iv_image_reward:
                event = ImageActionEvent.build(1);
                break;
            case R.id.iv_image_collect:
                event = ImageActionEvent.build(2);
                break;
        }

        final ImageActionEvent finalEvent = event;
        // The event is posted from the dismiss listener so subscribers see it only after the
        // dialog has gone; the listener then removes itself, and it replaces the one set in
        // onCreate.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(null != finalEvent){
                    EventBus.getDefault().post(finalEvent);
                }
                setOnDismissListener(null);
            }
        });

        dismiss();
    }

    /**
     * 发送内容
     */
    private void sendComment(){
        //get text and send msg
        String txtMsg = etMsg.getText().toString();
        // Same checks and dispatch as the editor-action path in initEt, used by the send button
        // that hidActions makes visible.
        if(TextUtils.isEmpty(txtMsg) || TextUtils.isEmpty(txtMsg.trim())){
            ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.image_browse_comment_empty_tip));
            return;
        }

        if(null != commentOperate){
            if(commentId > -1){
                commentOperate.replyCommentAction(etMsg.getText().toString(), workId, commentId);
            }else {
                commentOperate.commentAction(etMsg.getText().toString(), workId);
            }
            etMsg.setText("");
            dismiss();
        }
    }

    /**
     * 操作 回调
     */
    public interface CommentOperate{
        /**
         * Called for a new comment when no commentId is set; workId is -1 if workId() was never
         * called.
         */
        void commentAction(String comment, int workId);
        /**
         * Called when commentId is 0 or more; the dialog passes the raw text, not trimmed.
         */
        void replyCommentAction(String comment, int workId, int commentId);
    }

}
