/*
 * Shows a full-width input dialog at the bottom of the screen for a new comment or a reply, and
 * hands the text to a CommentOperate callback. build() creates and shows the dialog at once, so
 * onCreate has already set up the views before the chained setters run on the showing dialog.
 * Sending, from the button or the keyboard's send or enter key, requires text that is not blank;
 * it calls replyCommentAction when commentId is above -1 and commentAction otherwise, then clears
 * the field and dismisses. Dismissal resets the targets, and a CommonCommentEvent posted while the
 * dialog is started also dismisses it.
 */
package com.melreto.social.main.street.customview;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.main.street.events.CommonCommentEvent;
import com.melreto.social.utils.ScreenUtil;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.WeakHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonCommentDialog extends AlertDialog implements View.OnClickListener {

    private EditText etMsg;
    private LinearLayout llMsg;
    private TextView tvReplyNm;
    private TextView tvSendComment;

    private CommentOperate commentOperate;
    /**
     * -1 means unset; it is passed to the callback as is, and set back to -1 on dismiss.
     */
    private int workId = -1;
    private boolean isFav;

    /**
     * Used only to post the delayed keyboard request.
     */
    private WeakHandler mHandler;

    /**
     * Any value above -1 makes sending a reply to that comment; -1, the default and the value
     * after dismiss, sends a top-level comment.
     */
    private int commentId = -1;

    private String replyName;

    private Context mContext;


    /**
     * Protected; other code gets instances through build(), which also shows the dialog.
     */
    protected CommonCommentDialog(Context context) {
        super(context, R.style.dialog_bond);
        this.mContext = context;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, paired with the unregister in onStop, so events reach the
        // dialog only between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonCommentEvent(CommonCommentEvent event) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_comment, null);

        etMsg = (EditText) view
                .findViewById(R.id.et_msg);
        tvReplyNm = (TextView) view
                .findViewById(R.id.tv_reply_nm);

        // initEt runs before the send button is looked up because it needs only etMsg.
        initEt();
        tvSendComment = (TextView) view
                .findViewById(R.id.tv_send_comment);

        llMsg = (LinearLayout) view.findViewById(R.id.ll_msg);

        tvSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });


        // Puts the window at the bottom edge at full screen width and content height; clearing the
        // decor padding lets the panel reach the screen edges.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtil.getScreenWidth(); // 满宽
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.Animation);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(view);

        // Clearing the targets on dismiss means that, if the instance is shown again, it sends a
        // top-level comment for work -1 until workId and commentId are set again.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                workId = -1;
                commentId = -1;
                replyName = null;
            }
        });

        mHandler = new WeakHandler();
        // The keyboard is requested 100 ms after onCreate, once the content view is set, rather
        // than at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();

            }
        }, 100);
    }

    private void initEt() {
        // Single-line plain text with a Send IME action, so the keyboard offers Send in place of a
        // newline key.
        etMsg.setImeOptions(EditorInfo.IME_ACTION_SEND);
        etMsg.setSingleLine(true);
        etMsg.setInputType(InputType.TYPE_CLASS_TEXT);
        etMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Either the IME send action or a hardware Enter key event triggers sending; any
                // other action returns false and is left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String content = etMsg.getText().toString();
                    // Whitespace-only text counts as empty and shows a toast instead of sending;
                    // if no CommentOperate is set, the text stays and the dialog remains open.
                    if(!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())){
                        if (commentOperate != null) {
                            if (commentId > -1) {
                                commentOperate.replyCommentAction(etMsg.getText()
                                        .toString(), workId, commentId);
                            } else {
                                commentOperate.commentAction(etMsg.getText().toString(),
                                        workId);
                            }
                            etMsg.setText("");
                            dismiss();
                        }
                    }else{
                        ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.image_browse_comment_empty_tip));
                    }

                    // The action is consumed even when the text was empty, so the keyboard does
                    // not act on it further.
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void showKeyboard() {
        etMsg.setFocusable(true);
        etMsg.setFocusableInTouchMode(true);
        etMsg.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etMsg, 0);
    }

    /**
     * show() runs onCreate, so etMsg and tvReplyNm exist before the chained setters use them; the
     * placeholder EditText view is replaced when onCreate calls setContentView.
     */
    public static CommonCommentDialog build(Context context) {

        CommonCommentDialog dialog = new CommonCommentDialog(context);

        dialog.setView(new EditText(context));

        dialog.show();


        return dialog;
    }

    public CommonCommentDialog operate(CommentOperate commentOperate) {
        this.commentOperate = commentOperate;
        return this;
    }

    public CommonCommentDialog workId(int workId) {
        this.workId = workId;
        return this;
    }

    public CommonCommentDialog isFav(boolean isFav) {
        this.isFav = isFav;
        return this;
    }

    public CommonCommentDialog sethint(String nickname) {
        // The nickname fills the reply format string to form the hint; replyName clears this hint
        // again.
        etMsg.setHint(String.format(mContext.getString(R.string.image_browse_reply_format), nickname));
        return this;
    }

    public CommonCommentDialog commentId(int commentId) {
        this.commentId = commentId;
        return this;
    }

    public CommonCommentDialog replyName(String name) {
        this.replyName = name;
        tvReplyNm.setVisibility(View.VISIBLE);

        // Names longer than 6 characters are cut to their first 6, so a 9-character name shows
        // only its first 6; a null name throws at length().
        int len = replyName.length();
        if (len > 6) {
            replyName = replyName.substring(0, 6);
        }
        tvReplyNm.setText(String.format(BaseApplication.m_appContext.getString(R.string.image_browse_reply_format), replyName));
        // The reply target now shows in tvReplyNm, so the hint is cleared; calling sethint after
        // this brings the hint back.
        etMsg.setHint("");
        return this;
    }

    /**
     * Receives the entered text; right after either call returns, the dialog clears the field and
     * dismisses.
     */
    public interface CommentOperate {
        public void commentAction(String msg, int workId);

        public void replyCommentAction(String commentMsg, int workId, int commentId);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Applies the same checks and routing as the keyboard send action in initEt, so a change to
     * one path needs the same change in the other.
     */
    private void sendComment() {

        String content = etMsg.getText().toString();

        if(!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())){
            if (commentOperate != null) {
                if (commentId > -1) {
                    commentOperate.replyCommentAction(etMsg.getText()
                            .toString(), workId, commentId);
                } else {
                    commentOperate.commentAction(etMsg.getText().toString(),
                            workId);
                }
                etMsg.setText("");
                dismiss();
            }
        }else{
            ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.image_browse_comment_empty_tip));
        }

    }
}
