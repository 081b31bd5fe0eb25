/*
 * Shows a file message as a plain text bubble. The text layout is chosen by the message's
 * direction and tv_chatcontent is found in it. The message digest from EaseCommonUtils is then
 * written there before updateStatus. Taps do nothing, and EaseChatRowVideo reuses all of it
 * unchanged.
 */
package com.melreto.social.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.easemob.easeui.utils.EaseCommonUtils;
import com.hyphenate.chat.EMMessage;

/**
 * A file message row: the app sends no files, so the row names the kind ("[File]") in
 * tv_chatcontent of the text layouts.
 */
public class EaseChatRowFile extends EaseChatRow {
    protected TextView contentView;

    public EaseChatRowFile(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // RECEIVE picks the received layout; any other direction gets the sent one.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.hey_hou_row_received_message
                : R.layout.hey_hou_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {
        contentView.setText(EaseCommonUtils.getMessageDigest(message, context));
        updateStatus();
    }

    @Override
    protected void onBubbleClick() {
    }
}
