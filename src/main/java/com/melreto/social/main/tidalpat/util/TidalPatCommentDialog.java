/*
 * Bottom-anchored, full-width input dialog for posting a comment on a media item or a reply to a
 * comment. build creates and shows it, which runs onCreate to inflate the layout and bind the text
 * field, and returns the dialog so mediaId, commentId, replyName and action can be chained
 * afterwards. Pressing send with non-blank text hands it to the CommentAction, as a reply when
 * commentId is set, then clears and dismisses; dismissal resets the target, so a later show starts
 * as a plain comment. While started, the dialog listens on the default EventBus and closes on any
 * TidalPatCommentEvent.
 */
package com.melreto.social.main.tidalpat.util;

import android.app.Activity;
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
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.main.tidalpat.bean.TidalPatCommentEvent;
import com.melreto.social.utils.ScreenUtil;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.WeakHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TidalPatCommentDialog extends AlertDialog {
    private int mediaId = -1;
    /**
     * -1 means no comment is targeted; any value above -1 turns a send into a reply.
     */
    private int commentId = -1;
    private String replyName;
    private Context mContext;
    private EditText etMsg;

    private CommentAction mAction;

    private WeakHandler mHandler;
    protected TidalPatCommentDialog(Context context) {
        super(context, R.style.dialog_bond);
        this.mContext = context;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop's unregister, so events are received only between
        // start and stop and each register has a matching unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTidalPatCommentEvent(TidalPatCommentEvent event){
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tidal_pat_comment, null);
        this.etMsg = (EditText) view.findViewById(R.id.et_content);
        this.initComment();

        Window window = this.getWindow();
        // Removing the decor padding, together with screen width and bottom gravity, lets the
        // input bar span the bottom of the screen edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtil.getScreenWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
        window.setWindowAnimations(R.style.Animation);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        this.setContentView(view);
        // Resetting here means a dialog shown again without new chained values posts a plain
        // comment with mediaId -1 instead of reusing the last target.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mediaId = -1;
                commentId = -1;
                replyName = null;
            }
        });

        this.mHandler = new WeakHandler();
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        },100);
    }

    public static TidalPatCommentDialog build(Context context){
        TidalPatCommentDialog dialog = new TidalPatCommentDialog(context);
        // An AlertDialog whose view cannot take text input marks its window as not needing the
        // soft keyboard; this placeholder EditText avoids that, and onCreate's setContentView
        // later replaces it on screen.
        dialog.setView(new EditText(context));
        // Showing here runs onCreate, which binds etMsg; replyName touches etMsg, so it only works
        // on a dialog that has already been shown like this.
        dialog.show();
        return dialog;
    }

    public TidalPatCommentDialog mediaId(int mediaId){
        this.mediaId = mediaId;
        return this;
    }

    public TidalPatCommentDialog commentId(int commentId){
        this.commentId = commentId;
        return this;
    }

    public TidalPatCommentDialog replyName(String name){
        this.replyName = name;
        // The hint is built from the tidal_pat_reply_hint_format resource with the name as its
        // argument; only the hint changes, while the send target is decided by commentId.
        this.etMsg.setHint(String.format(BaseApplication.m_appContext.getString(R.string.tidal_pat_reply_hint_format),replyName));
        return this;
    }

    public TidalPatCommentDialog action(CommentAction action){
        this.mAction = action;
        return this;
    }

    private void initComment() {
        this.etMsg.setImeOptions(EditorInfo.IME_ACTION_SEND);
        this.etMsg.setSingleLine(true);
        this.etMsg.setInputType(InputType.TYPE_CLASS_TEXT);
        this.etMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String content = etMsg.getText().toString();
                    // A blank entry such as three spaces trims to nothing and triggers the toast;
                    // non-blank text is sent as typed, untrimmed.
                    if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {
                        // With no action set, the send is consumed but the text stays and the
                        // dialog stays open.
                        if(mAction != null){
                            if(TidalPatCommentDialog.this.commentId > -1) {
                                mAction.replyCommentAction(etMsg.getText().toString(), TidalPatCommentDialog.this.mediaId, TidalPatCommentDialog.this.commentId);
                            }else{
                                mAction.commentAction(etMsg.getText().toString(), TidalPatCommentDialog.this.mediaId);
                            }

                            etMsg.setText("");
                            TidalPatCommentDialog.this.dismiss();
                        }
                    } else {
                        ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.image_browse_comment_empty_tip));
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 调起键盘
     */
    private void showKeyboard() {
        this.etMsg.setFocusable(true);
        this.etMsg.setFocusableInTouchMode(true);
        this.etMsg.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(this.etMsg, 0);
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the callback
     * they need and the other does nothing.
     */
    public static class CommentAction{
        public void commentAction(String content,int mediaId){
        }

        public void replyCommentAction(String content,int mediaId,int commentId){
        }
    }
}
