package com.melreto.social.easemob.easeui.utils;

import android.content.Context;

import com.melreto.social.R;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * 消息工具
 */
public class EaseCommonUtils {

    /**
     * The one-line summary of a message shown in lists and notifications: the text of a text
     * message, a bracketed kind for the others ("[Picture]", "[Location] address", ...).
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return context.getString(R.string.ease_msg_picture);
            case VOICE:
                return context.getString(R.string.ease_msg_voice);
            case LOCATION:
                return context.getString(R.string.ease_msg_location) + " "
                        + ((EMLocationMessageBody) message.getBody()).getAddress();
            case VIDEO:
                return context.getString(R.string.ease_msg_video);
            case FILE:
                return context.getString(R.string.ease_msg_file);
            default:
                return "";
        }
    }
}
