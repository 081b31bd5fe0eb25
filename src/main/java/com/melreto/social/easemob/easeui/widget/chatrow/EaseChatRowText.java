/*
 * Shows a text message. The text layout is chosen by direction and tv_chatcontent is found in it.
 * onSetUpView writes the message text with emoticons from EaseSmileUtils, then calls
 * handleTextMessage. MelreToChatRowBigExpression extends this class, so big-expression messages
 * show the same way.
 */
package com.melreto.social.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.easemob.easeui.utils.EaseSmileUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * A text message row: the text in tv_chatcontent.
 */
public class EaseChatRowText extends EaseChatRow {
    protected TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.hey_hou_row_received_message
                : R.layout.hey_hou_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    public void onSetUpView() {
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        // BufferType.SPANNABLE makes the TextView keep the text as a Spannable, so any spans that
        // getSmiledText attaches are kept.
        contentView.setText(EaseSmileUtils.getSmiledText(context, body.getMessage()), TextView.BufferType.SPANNABLE);
        // Goes through the protected hook rather than calling updateStatus directly, so a subclass
        // can replace this step.
        handleTextMessage();
    }

    /** Shows the send status of the message. */
    protected void handleTextMessage() {
        updateStatus();
    }

    @Override
    protected void onBubbleClick() {
    }
}
