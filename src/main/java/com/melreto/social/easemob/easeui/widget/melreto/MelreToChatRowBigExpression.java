package com.melreto.social.easemob.easeui.widget.melreto;

import android.content.Context;
import android.widget.BaseAdapter;

import com.melreto.social.easemob.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.chat.EMMessage;

/**
 * 大表情: a text message marked em_is_big_expression. The app ships no expression pictures, so
 * the row shows the message's text like a text row.
 */
public class MelreToChatRowBigExpression extends EaseChatRowText {
    public MelreToChatRowBigExpression(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }
}
