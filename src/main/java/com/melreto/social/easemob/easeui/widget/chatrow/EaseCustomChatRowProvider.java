package com.melreto.social.easemob.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 *
 *  chat row provider
 *
 */
public interface EaseCustomChatRowProvider {
    /**
     * Returns the row view for a message; the type it renders must agree with getCustomChatRowType
     * for the same message.
     */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter defaultAdapter);

    /**
     * return the number all of the chat row type, it is very important, the number should set correctly
     * @return
     */
    int getCustomChatRowTypeCount();

    /**
     * get the chat type of the item, it must match the viewType
     * @param message
     * @return
     */
    int getCustomChatRowType(EMMessage message);
}
