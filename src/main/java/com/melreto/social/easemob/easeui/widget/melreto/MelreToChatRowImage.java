/*
 * Shows an image message in a chat row with a layout chosen by direction. It replaces the bubble's
 * long press with a popup whose only working action is delete. Deletion goes through
 * EasemobHelper.asyncDeleteMsg, and its completion callback posts an EaseChatRefreshEvent on the
 * default EventBus so subscribers can reload the list.
 */
package com.melreto.social.easemob.easeui.widget.melreto;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.melreto.social.R;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.easemob.easeui.widget.EaseChatMessageList;
import com.melreto.social.easemob.easeui.widget.chatrow.EaseChatRowImage;
import com.melreto.social.main.friends.EaseChatPopupManager;
import com.melreto.social.main.friends.event.EaseChatRefreshEvent;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * image 聊天行
 */
public class MelreToChatRowImage extends EaseChatRowImage {

    public MelreToChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.hey_hou_row_received_picture
                : R.layout.hey_hou_row_sent_picture, this);
    }

    @Override
    public void setUpView(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener itemClickListener) {
        // The base setup runs first; the listener set below then replaces any long-press listener
        // it attached to bubbleLayout.
        super.setUpView(message, position, itemClickListener);

        bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // delete
                EaseChatPopupManager.newInstance().showPopup(context, v, 1, new EaseChatPopupManager.ChatPopupTask() {
                    // Left empty because an image carries no text; this row opens the popup with
                    // 1, as location and voice rows do, while text rows pass 0.
                    @Override public void copy() {
                        // no copy - no text
                    }

                    @Override public void delete() {
                        // Here message is the setUpView argument, which shadows the field.
                        EasemobHelper.getInstance().asyncDeleteMsg(message, new Runnable() {
                            @Override public void run() {
                                EventBus.getDefault().post(EaseChatRefreshEvent.build());
                            }
                        });
                    }
                });

                // Returning true consumes the long press so no plain click is delivered as well.
                return true;
            }
        });
    }
}
