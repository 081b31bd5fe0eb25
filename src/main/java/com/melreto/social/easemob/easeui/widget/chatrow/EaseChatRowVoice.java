/*
 * Shows a voice message. The voice layout is chosen by direction, tv_length gets the body's
 * length, and updateStatus runs. A tap hands the bubble to a new
 * EaseChatRowVoicePlayClickListener, which plays the recording or stops it.
 */
package com.melreto.social.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreto.social.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

/**
 * A voice message row: the length in tv_length; a tap plays the recording or stops it.
 */
public class EaseChatRowVoice extends EaseChatRow {
    protected TextView lengthView;

    public EaseChatRowVoice(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.hey_hou_row_received_voice
                : R.layout.hey_hou_row_sent_voice, this);
    }

    @Override
    protected void onFindViewById() {
        lengthView = (TextView) findViewById(R.id.tv_length);
    }

    @Override
    protected void onSetUpView() {
        // A trailing double quote is appended, so a length of 12 shows as 12".
        lengthView.setText(((EMVoiceMessageBody) message.getBody()).getLength() + "\"");
        updateStatus();
    }

    @Override
    protected void onBubbleClick() {
        // A new listener on each tap still finds the recording that is playing, because the play
        // state is kept in static fields of that class.
        new EaseChatRowVoicePlayClickListener(message).onClick(bubbleLayout);
    }
}
