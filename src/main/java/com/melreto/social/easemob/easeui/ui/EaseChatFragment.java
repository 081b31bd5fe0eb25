package com.melreto.social.easemob.easeui.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melreto.social.R;
import com.melreto.social.base.BaseFragment;
import com.melreto.social.bean.EaseChatInfo;
import com.melreto.social.easemob.easeui.controller.EaseUI;
import com.melreto.social.easemob.easeui.event.EaseGagEvent;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.easemob.easeui.widget.EaseChatMessageList;
import com.melreto.social.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.melreto.social.main.friends.bean.CircleBanInfo;
import com.melreto.social.utils.ToastTool;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 聊天页面: lists a conversation's messages and sends what is typed. Arguments: "chatType" (1
 * single chat, 2 group chat) and "chatInfo" (EaseChatInfo). The subclass's layout holds a
 * message_list container, into which the list and the input bar are put.
 */
public class EaseChatFragment extends BaseFragment implements EMMessageListener {

    /** What the hosting screen adds to the chat: row provider, message attributes and clicks. */
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    /** Gives the circle's ban state when the fragment needs it. */
    public interface ObtainCoteInfo {
        CircleBanInfo obtain();
    }

    protected int chatType;
    protected EaseChatInfo chatInfo;
    protected String toChatUsername;
    protected EaseChatMessageList messageList;
    private EditText inputView;

    private EaseChatFragmentHelper chatFragmentHelper;
    private ObtainCoteInfo coteInfo;
    /** set once the ban in force when the circle was entered has run out */
    private boolean gagOver;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setChatFragmentListener(EaseChatFragmentHelper helper) {
        this.chatFragmentHelper = helper;
    }

    public void setCoteInfo(ObtainCoteInfo coteInfo) {
        this.coteInfo = coteInfo;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        chatType = args.getInt("chatType", 1);
        chatInfo = (EaseChatInfo) args.getSerializable("chatInfo");
        toChatUsername = chatType == 2 ? chatInfo.getGroupId() : chatInfo.getToUid();
        setUpView();
    }

    protected void setUpView() {
        ViewGroup container = (ViewGroup) getView().findViewById(R.id.message_list);
        LayoutInflater.from(getActivity()).inflate(R.layout.ease_chat_content, container, true);
        messageList = (EaseChatMessageList) container.findViewById(R.id.ease_message_list);
        inputView = (EditText) container.findViewById(R.id.et_sendmessage);
        container.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputView.getText().toString();
                if (!TextUtils.isEmpty(content.trim())) {
                    if (!isGag()) inputView.setText("");
                    sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
                }
            }
        });
        messageList.init(toChatUsername, chatType,
                chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null);
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                if (chatFragmentHelper != null) chatFragmentHelper.onMessageBubbleLongClick(message);
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentHelper != null) chatFragmentHelper.onAvatarClick(username);
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                if (chatFragmentHelper != null) chatFragmentHelper.onAvatarLongClick(username);
            }
        });
        markRead();
        messageList.refreshSelectLast();
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        EaseUI.getInstance().pushActivity(getActivity());
        if (messageList != null) {
            markRead();
            messageList.refreshSelectLast();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EaseUI.getInstance().popActivity(getActivity());
    }

    private void markRead() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null && conversation.getUnreadMsgCount() > 0) {
            conversation.markAllMessagesAsRead();
            EasemobHelper.getInstance().notifyUnRead();
        }
    }

    private boolean isGag() {
        CircleBanInfo banInfo = coteInfo == null ? null : coteInfo.obtain();
        return !gagOver && banInfo != null && banInfo.getBanTime() > 0;
    }

    /** The subclass registers itself on the EventBus, which delivers this event to it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEaseGagEvent(EaseGagEvent event) {
        gagOver = true;
    }

    /**
     * Sends the message to this chat's user or circle with the app's extension attributes (sender,
     * and recipient or circle), unless the user is gagged in the circle.
     */
    protected void sendMessage(EMMessage message) {
        if (isGag()) {
            ToastTool.showShort(mContext, R.string.ease_gag_send_tip);
            return;
        }
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setAttribute(EasemobHelper.EXTEND.CHAT_GROUP_ID.getName(), chatInfo.getCoterId());
            message.setAttribute(EasemobHelper.EXTEND.CHAT_GROUP_NAME.getName(), chatInfo.getCoterName());
            message.setAttribute(EasemobHelper.EXTEND.CHAT_GROUP_COVER.getName(), chatInfo.getGroupCover());
            message.setAttribute(EasemobHelper.EXTEND.CHAT_GROUP_CARD.getName(), chatInfo.getCoterCard());
        } else {
            message.setAttribute(EasemobHelper.EXTEND.TO_USER_ID.getName(), chatInfo.getToUid());
            message.setAttribute(EasemobHelper.EXTEND.TO_USER_NICK.getName(), chatInfo.getToNick());
            message.setAttribute(EasemobHelper.EXTEND.TO_USER_PIC.getName(), chatInfo.getToAva());
        }
        EasemobHelper.getInstance().extendMsg(message);
        if (chatFragmentHelper != null) chatFragmentHelper.onSetMessageAttributes(message);
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshSelectLast();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (toChatUsername.equals(message.conversationId())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (messageList == null) return;
                        markRead();
                        messageList.refreshSelectLast();
                    }
                });
                return;
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
