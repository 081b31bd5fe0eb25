/*
 * Shows a voice message in a chat row with a layout picked by direction. A long press on the
 * bubble opens the chat popup with only delete active. Deleting calls
 * EasemobHelper.asyncDeleteMsg, and its callback posts an EaseChatRefreshEvent on the default
 * EventBus so listeners can reload the chat.
 */
package com.melreto.social.easemob.easeui.widget.melreto;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.melreto.social.R;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.easemob.easeui.widget.EaseChatMessageList;
import com.melreto.social.easemob.easeui.widget.chatrow.EaseChatRowVoice;
import com.melreto.social.main.friends.EaseChatPopupManager;
import com.melreto.social.main.friends.event.EaseChatRefreshEvent;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音交流
 */
public class MelreToChatRowVoice extends EaseChatRowVoice {
    public MelreToChatRowVoice(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.hey_hou_row_received_voice
                : R.layout.hey_hou_row_sent_voice, this);
    }

    @Override
    public void setUpView(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener itemClickListener) {
        // The base setup runs before the listener is set, so this long-press handler is the one
        // left on bubbleLayout.
        super.setUpView(message, position, itemClickListener);

        bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // delete
                EaseChatPopupManager.newInstance().showPopup(context, v, 1, new EaseChatPopupManager.ChatPopupTask() {
                    // No-op because a voice clip has nothing to copy; the popup is opened with 1
                    // here, the same value image and location rows use.
                    @Override public void copy() {
                        // no copy - no text
                    }

                    @Override public void delete() {
                        EasemobHelper.getInstance().asyncDeleteMsg(message, new Runnable() {
                            @Override public void run() {
                                // Posted from the deletion callback, so it fires only after
                                // asyncDeleteMsg reports completion.
                                EventBus.getDefault().post(EaseChatRefreshEvent.build());
                            }
                        });
                    }
                });

                // Returning true consumes the long press so it does not also count as a click.
                return true;
            }
        });
    }
}
