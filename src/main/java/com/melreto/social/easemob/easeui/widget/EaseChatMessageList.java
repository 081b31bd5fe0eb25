package com.melreto.social.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.melreto.social.easemob.easeui.widget.chatrow.EaseChatRow;
import com.melreto.social.easemob.easeui.widget.chatrow.EaseChatRowFile;
import com.melreto.social.easemob.easeui.widget.chatrow.EaseChatRowImage;
import com.melreto.social.easemob.easeui.widget.chatrow.EaseChatRowLocation;
import com.melreto.social.easemob.easeui.widget.chatrow.EaseChatRowText;
import com.melreto.social.easemob.easeui.widget.chatrow.EaseChatRowVoice;
import com.melreto.social.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation, in a list of chat rows. A custom row provider picks the row of
 * each message; without one (or when it gives none) the row follows the message type.
 */
public class EaseChatMessageList extends FrameLayout {

    /** Clicks on a row's bubble and sender picture. */
    public interface MessageListItemClickListener {
        /** True when the click was handled, so the row does nothing more. */
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }

    private final ListView listView;
    private final MessageAdapter adapter = new MessageAdapter();
    private EMConversation conversation;
    private EaseCustomChatRowProvider rowProvider;
    private MessageListItemClickListener itemClickListener;

    public EaseChatMessageList(Context context) {
        this(context, null);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the conversation with that user (chatType 1) or group (chatType 2). */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider rowProvider) {
        this.rowProvider = rowProvider;
        // set here: the list reads the provider's count of row types when it gets the adapter
        listView.setAdapter(adapter);
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                chatType == 2 ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        refresh();
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Reads the conversation's messages again. */
    public void refresh() {
        adapter.messages = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
        adapter.notifyDataSetChanged();
    }

    /** Reads the messages again and scrolls to the last. */
    public void refreshSelectLast() {
        refresh();
        if (adapter.getCount() > 0) listView.setSelection(adapter.getCount() - 1);
    }

    private class MessageAdapter extends BaseAdapter {
        List<EMMessage> messages = new ArrayList<>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return rowProvider != null ? rowProvider.getCustomChatRowTypeCount() * EMMessage.Type.values().length * 2
                    : EMMessage.Type.values().length * 2;
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            int builtInType = message.getType().ordinal() * 2 + message.direct().ordinal();
            if (rowProvider != null) {
                int customType = rowProvider.getCustomChatRowType(message);
                return customType < 0 ? customType : builtInType * rowProvider.getCustomChatRowTypeCount() + customType;
            }
            return builtInType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRow row = (EaseChatRow) convertView;
            if (row == null && rowProvider != null) {
                row = rowProvider.getCustomChatRow(message, position, this);
            }
            if (row == null) {
                row = createRow(message, position);
            }
            row.setUpView(message, position, itemClickListener);
            return row;
        }

        private EaseChatRow createRow(EMMessage message, int position) {
            switch (message.getType()) {
                case TXT:
                    return new EaseChatRowText(getContext(), message, position, this);
                case IMAGE:
                    return new EaseChatRowImage(getContext(), message, position, this);
                case VOICE:
                    return new EaseChatRowVoice(getContext(), message, position, this);
                case LOCATION:
                    return new EaseChatRowLocation(getContext(), message, position, this);
                default:
                    return new EaseChatRowFile(getContext(), message, position, this);
            }
        }
    }
}
