/*
 * Shows a picture message. The picture layout is chosen by direction and its image view is found
 * in it. GlideImgManager then loads the picture into that view before updateStatus. Received
 * pictures load from the remote URL, sent ones from the local path. Taps do nothing.
 */
package com.melreto.social.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.glidetolls.GlideImgManager;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

/**
 * A picture message row: the picture in image.
 */
public class EaseChatRowImage extends EaseChatRow {
    protected ImageView imageView;

    public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.hey_hou_row_received_picture
                : R.layout.hey_hou_row_sent_picture, this);
    }

    @Override
    protected void onFindViewById() {
        imageView = (ImageView) findViewById(R.id.image);
    }

    @Override
    protected void onSetUpView() {
        EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
        // The three-argument loadImage uses the default config: a grey placeholder and error
        // image, cross-fade and center crop; a null context or view makes it return without
        // loading.
        GlideImgManager.loadImage(context, message.direct() == EMMessage.Direct.RECEIVE ? imgBody.getRemoteUrl()
                : imgBody.getLocalUrl(), imageView);
        updateStatus();
    }

    @Override
    protected void onBubbleClick() {
    }
}
