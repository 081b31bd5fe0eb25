/*
 * Shows a location message in a chat row, inflating a received or sent layout by message
 * direction. A long press on the bubble opens the shared chat popup with delete as its only
 * action. That action removes the message asynchronously and, once done, posts an
 * EaseChatRefreshEvent so the conversation list can be reloaded.
 */
package com.melreto.social.easemob.easeui.widget.melreto;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.melreto.social.R;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.easemob.easeui.widget.EaseChatMessageList;
import com.melreto.social.easemob.easeui.widget.chatrow.EaseChatRowLocation;
import com.melreto.social.main.friends.EaseChatPopupManager;
import com.melreto.social.main.friends.event.EaseChatRefreshEvent;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 地理位置
 */
public class MelreToChatRowLocation extends EaseChatRowLocation {
    public MelreToChatRowLocation(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.hey_hou_row_received_location
                : R.layout.hey_hou_row_sent_location, this);
    }

    @Override
    public void setUpView(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener itemClickListener) {
        // Calling the base first lets it bind bubbleLayout; the long-press listener set next
        // overrides whatever it had there.
        super.setUpView(message, position, itemClickListener);

        bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // delete
                EaseChatPopupManager.newInstance().showPopup(context, v, 1, new EaseChatPopupManager.ChatPopupTask() {
                    // Intentionally empty: a location has no text to put on the clipboard.
                    @Override public void copy() {
                        // no copy - no text
                    }

                    @Override public void delete() {
                        // The Runnable is the completion callback, so the refresh event is posted
                        // only after the delete call reports back, not when the popup closes.
                        EasemobHelper.getInstance().asyncDeleteMsg(message, new Runnable() {
                            @Override public void run() {
                                EventBus.getDefault().post(EaseChatRefreshEvent.build());
                            }
                        });
                    }
                });
                // Consumes the gesture so the bubble's click handling does not also fire.
                return true;
            }
        });
    }
}
