/*
 * Shows a text message in a chat row with a received or sent layout. A long press on the bubble
 * opens the chat popup in mode 0, offering copy and delete. Copy renders the body through
 * EaseSmileUtils before putting it on the system clipboard. Delete removes the message
 * asynchronously and then posts an EaseChatRefreshEvent on the default EventBus.
 */
package com.melreto.social.easemob.easeui.widget.melreto;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.widget.BaseAdapter;

import com.melreto.social.R;
import com.melreto.social.easemob.easeui.utils.EaseSmileUtils;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.easemob.easeui.widget.EaseChatMessageList;
import com.melreto.social.easemob.easeui.widget.chatrow.EaseChatRowText;
import com.melreto.social.main.friends.EaseChatPopupManager;
import com.melreto.social.main.friends.event.EaseChatRefreshEvent;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 文本聊天行
 */
public class MelreToChatRowText extends EaseChatRowText {
    public MelreToChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.hey_hou_row_received_message
                : R.layout.hey_hou_row_sent_message, this);
    }

    @Override public void setUpView(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener itemClickListener) {
        // Base setup must run first so bubbleLayout is bound and its own handlers are set before
        // this long-press listener replaces any existing one.
        super.setUpView(message, position, itemClickListener);

        bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // copy / delete
                EaseChatPopupManager.newInstance().showPopup(context, v, 0, new EaseChatPopupManager.ChatPopupTask() {
                    @Override public void copy() {
                        ClipboardManager clipboard = (ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        // The cast assumes this row is only built for messages with a text body;
                        // any other body type would throw a ClassCastException here.
                        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                        // The raw body is turned into a Spannable with emoji markup rendered, and
                        // that Spannable becomes the clip's content under the label "text".
                        Spannable span = EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
                        // 设置文本到系统剪切板
                        clipboard.setPrimaryClip(ClipData.newPlainText("text" , span));
                    }

                    @Override public void delete() {
                        // message is the setUpView parameter, so the message deleted is the one
                        // this row was last bound to.
                        EasemobHelper.getInstance().asyncDeleteMsg(message, new Runnable() {
                            @Override public void run() {
                                EventBus.getDefault().post(EaseChatRefreshEvent.build());
                            }
                        });
                    }
                });
                // Returning true marks the long press as handled, so no click is dispatched
                // afterwards.
                return true;
            }
        });
    }

}
