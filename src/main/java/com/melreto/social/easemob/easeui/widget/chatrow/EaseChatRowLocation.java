/*
 * Shows a location message. The location layout is chosen by direction and tv_location is found in
 * it. The address from the location body is written there before updateStatus. Taps do nothing.
 */
package com.melreto.social.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreto.social.R;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;

/**
 * A location message row: the address in tv_location.
 */
public class EaseChatRowLocation extends EaseChatRow {
    protected TextView locationView;

    public EaseChatRowLocation(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.hey_hou_row_received_location
                : R.layout.hey_hou_row_sent_location, this);
    }

    @Override
    protected void onFindViewById() {
        locationView = (TextView) findViewById(R.id.tv_location);
    }

    @Override
    protected void onSetUpView() {
        // The cast assumes a location body; a row built for a message with any other body type
        // throws ClassCastException here.
        locationView.setText(((EMLocationMessageBody) message.getBody()).getAddress());
        updateStatus();
    }

    @Override
    protected void onBubbleClick() {
    }
}
