/*
 * Shows the user's chat conversations from the Hyphenate SDK in a swipe-to-delete list and reloads
 * them when messages arrive or the page becomes visible. loadAllConversations clears the shared
 * conversationList, refills it from EasemobHelper and notifies ConversationAdapter. The adapter
 * builds each row's name, avatar, last-message digest, time and unread badge from the last
 * message's extension fields. The fragment adds itself as message listener and pushes its activity
 * to EaseUI in onResume and when shown, and undoes both in onStop and when hidden. Tapping a row
 * opens a single or group chat built from the last message; the swipe delete item removes the
 * conversation and reloads.
 */
package com.melreto.social.main.user.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommAdapter;
import com.melreto.social.adapter.CommViewHolder;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseFragment;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoTypeWrapper;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.EaseChatInfo;
import com.melreto.social.customview.swipemenu.SwipeMenu;
import com.melreto.social.customview.swipemenu.SwipeMenuCreator;
import com.melreto.social.customview.swipemenu.SwipeMenuItem;
import com.melreto.social.customview.swipemenu.SwipeMenuListView;
import com.melreto.social.easemob.easeui.controller.EaseUI;
import com.melreto.social.easemob.easeui.utils.EaseCommonUtils;
import com.melreto.social.easemob.easeui.utils.EaseSmileUtils;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.user.UserGroupChatActivity;
import com.melreto.social.main.user.UserSingleChatActivity;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.WeakHandler;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 描述：
 * 用户个人中心——我的-我的私信fragment
 */

public class UserConversationFragment extends BaseFragment implements EMMessageListener {

    private SwipeMenuListView swipeMenuListView;//侧滑ListView
    /**
     * Shared with mAdapter by reference, so loadAllConversations changes it in place and the
     * adapter shows the new rows after notifyDataSetChanged.
     */
    private CustomGroup<AutoTypeWrapper<EMConversation>> conversationList = new CustomGroup<>();
    private ConversationAdapter mAdapter;

    /**
     * Set only after the first onResume, so setUserVisibleHint does not reload before init has
     * created the adapter and the views exist.
     */
    private boolean hasInit = false;

    /**
     * onMessageReceived posts its reload through this handler instead of running it inside the
     * listener callback.
     */
    private WeakHandler mHandler;


    /**
     * Made visible in place of the list when no conversations are loaded.
     */
    private TextView tvNoMsg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_conversation, container, false);

        swipeMenuListView = (SwipeMenuListView) view.findViewById(R.id.swipe_menu_conversations);//聊天list
        tvNoMsg = (TextView) view.findViewById(R.id.tv_no_msg);
        // Must run after the views are looked up, because init attaches the adapter and swipe menu
        // to swipeMenuListView.
        init();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        DebugTool.info("uc--->visible");
        // setUserVisibleHint can be called before onCreateView; the hasInit check skips the reload
        // until views and adapter exist.
        if (isVisibleToUser && hasInit) {
            loadAllConversations();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        EaseUI.getInstance().pushActivity(getActivity());
        // Paired with the removal in onStop; onHiddenChanged repeats the same pair when the
        // fragment is hidden or shown again.
        EMClient.getInstance().chatManager().addMessageListener(this);
        loadAllConversations();
        hasInit = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            EMClient.getInstance().chatManager().removeMessageListener(this);
            EaseUI.getInstance().popActivity(getActivity());
        } else {
            EaseUI.getInstance().pushActivity(getActivity());
            EMClient.getInstance().chatManager().addMessageListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EaseUI.getInstance().popActivity(getActivity());
    }

    /**
     * 初始化数据
     */
    private void init() {
        mHandler = new WeakHandler();
        // The adapter keeps conversationList, so later clear and add calls on that list are what
        // it renders.
        mAdapter = new ConversationAdapter(getActivity(), conversationList, R.layout.item_my_conversation_new);
        swipeMenuListView.setAdapter(mAdapter);
        /**
         * SwipeMenuItem设置样式
         */
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(BaseApplication.m_appContext);
                openItem.setBackground(R.color.theme_pink);
                // set item width
                openItem.setWidth(DensityUtils.dp2px(BaseApplication.m_appContext, 80));
                openItem.setTitle(getString(R.string.delete));
                openItem.setTitleSize(15);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        swipeMenuListView.setMenuCreator(creator);
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                DebugTool.info("swipe-menuClick...");
                // Guards get(position) when the list has been emptied; the menu position indexes
                // conversationList directly.
                if (conversationList.size() != 0) {
                    AutoTypeWrapper<EMConversation> autoTypeWrapper = conversationList.get(position);
                    EMConversation conversation = autoTypeWrapper.getAutoType();
                    if (conversation != null) {
                        deleteChat(conversation.conversationId());
                    }
                }
                return false;
            }
        });
        // Row taps are handled by the click listener set on ll_conversation in convert, not here.
        swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * 加载历史聊天记录
     */
    public void loadAllConversations() {
        // Clearing first means a null or empty result leaves no rows; both branches notify the
        // adapter so old rows disappear and tvNoMsg shows.
        conversationList.clear();
        List<EMConversation> conversations = EasemobHelper.getInstance().loadSingleConversationList();
        if (null != conversations && conversations.size() != 0) {
            tvNoMsg.setVisibility(View.GONE);
            for (EMConversation conversation : conversations) {
                conversationList.add(AutoTypeWrapper.build(conversation));
            }
            mAdapter.notifyDataSetChanged();
        } else {
            tvNoMsg.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 单聊
     */
    private void singleChat(EMMessage emMessage) {
        EaseChatInfo chatInfo = new EaseChatInfo();
        String toUserId = EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.TO_USER_ID, emMessage);
        String fromUserId = EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.FROM_USER_ID, emMessage);

        // Picks the other party: if the current uid is the message's TO_USER_ID, the peer is the
        // sender and FROM fields are used, else TO fields. Example: uid "7", message from "3" to
        // "7" gives peer "3" with the sender's avatar and nick.
        if (BaseMainApp.getInstance().uid.equals(toUserId)) {
            chatInfo.setToUid(fromUserId);
            chatInfo.setToAva(EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.FROM_USER_PIC, emMessage));
            chatInfo.setToNick(EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.FROM_USER_NICK, emMessage));
        } else {
            chatInfo.setToUid(toUserId);
            chatInfo.setToAva(EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.TO_USER_PIC, emMessage));
            chatInfo.setToNick(EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.TO_USER_NICK, emMessage));
        }
        UserSingleChatActivity.startSingleChat(getActivity(), chatInfo);
    }

    /**
     * 群聊
     */
    private void groupChat(String groupId, EMMessage emMessage) {
        EaseChatInfo chatInfo = new EaseChatInfo();
        // The group id is the conversation id; the coterie id and cover come from the message's
        // extension fields.
        chatInfo.setGroupId(groupId);
        chatInfo.setCoterId(EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.CHAT_GROUP_ID, emMessage));
        chatInfo.setGroupCover(EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.CHAT_GROUP_COVER, emMessage));
        UserGroupChatActivity.startGroupChat(getActivity(), chatInfo);
    }

    /**
     * 删除聊天记录
     */
    private void deleteChat(String id) {
        // Reloads only when the delete reports success, so a failed delete leaves the list as
        // shown.
        if (EasemobHelper.getInstance().deleteConveration(id)) {
            loadAllConversations();
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        mHandler.post(new Runnable() {
            public void run() {
                loadAllConversations();
            }
        });

        // Runs right away in the callback, before the posted reload.
        EasemobHelper.getInstance().notifyUnRead();
    }

    /**
     * The other listener callbacks do nothing; only new messages refresh the list.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }


    //listView数据适配器
    class ConversationAdapter extends CommAdapter<AutoTypeWrapper<EMConversation>> {

        public ConversationAdapter(Context mContext, CustomGroup<AutoTypeWrapper<EMConversation>> mData, int itemLayoutId) {
            super(mContext, mData, itemLayoutId);
        }

        @Override
        public void convert(CommViewHolder holder, final AutoTypeWrapper<EMConversation> item) {
            final EMConversation conversation = item.getAutoType();
            String username = conversation.conversationId();

            TextView tvFanName = (TextView) holder.getView(R.id.tv_fans_name);
            ImageView ivHead = (ImageView) holder.getView(R.id.iv_fans_head);
            if (conversation.getAllMsgCount() != 0) {
                // show the conversation title as the user/group name
                TextView tvMessage = (TextView) holder.getView(R.id.tv_fans_chat_recode);//最后一条消息
                EMMessage lastMessage = conversation.getLastMessage();
                if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                    // Group name falls back from the CHAT_GROUP_NAME extension to the SDK's group
                    // name, then to the raw conversation id; the avatar always comes from the
                    // CHAT_GROUP_COVER extension.
                    EMGroup group = EMClient.getInstance().groupManager().getGroup(conversation.conversationId());
                    GlideImgManager.loadImage(getActivity(), EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.CHAT_GROUP_COVER, lastMessage), ivHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
                    String groupName = EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.CHAT_GROUP_NAME, lastMessage);
                    if (TextUtils.isEmpty(groupName)) {
                        if (group != null) {
                            groupName = group.getGroupName();
                        } else {
                            groupName = conversation.conversationId();
                        }
                    }
                    holder.setText(R.id.tv_fans_name, groupName);
                } else if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                    // For single chats the peer is shown: if the current user sent the last
                    // message, the TO nick and avatar are used, otherwise the FROM ones.
                    if (lastMessage.getFrom().equals(BaseMainApp.getInstance().uid)) {
                        DebugTool.info("TOUSER_NICK:" + EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.TO_USER_NICK, lastMessage));
                        tvFanName.setText(EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.TO_USER_NICK, lastMessage));
                        GlideImgManager.loadImage(getActivity(), EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.TO_USER_PIC, lastMessage), ivHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
                    } else {
                        tvFanName.setText(EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.FROM_USER_NICK, lastMessage));
                        GlideImgManager.loadImage(getActivity(), EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.FROM_USER_PIC, lastMessage), ivHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
                    }
                }
                LinearLayout llConversation = (LinearLayout) holder.getView(R.id.ll_conversation);
                // Captures this row's conversation and lastMessage, so a tap opens the chat with
                // the extension data of the message seen at bind time.
                llConversation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DebugTool.info("swipe-click...");
                        EMConversation.EMConversationType type = conversation.getType();
                        if (EMConversation.EMConversationType.Chat.equals(type)) {
                            singleChat(lastMessage);
                        } else if (EMConversation.EMConversationType.GroupChat.equals(type)) {
                            groupChat(conversation.conversationId(), lastMessage);
                        }
                    }
                });
                // Single chats show the digest with smileys rendered; group chats prefix it with
                // the sender's group card, or nick when the card is empty, through
                // circle_msg_format.
                if (EMConversation.EMConversationType.Chat.equals(conversation.getType())) {
                    tvMessage.setText(EaseSmileUtils.getSmiledText(getContext(), EaseCommonUtils.getMessageDigest(lastMessage, getActivity())), TextView.BufferType.SPANNABLE);
                } else {
                    String card = EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.CHAT_GROUP_CARD, lastMessage);
                    String nick = EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.FROM_USER_NICK, lastMessage);
                    String show = TextUtils.isEmpty(card) ? nick : card;
                    Spannable spannable = EaseSmileUtils.getSmiledText(getContext(), EaseCommonUtils.getMessageDigest(lastMessage, getActivity()));
                    // Own group messages get no prefix, and messages from "admin" show an empty
                    // line.
                    if (lastMessage.getFrom().equals(BaseMainApp.getInstance().uid)) {
                        tvMessage.setText(spannable, TextView.BufferType.SPANNABLE);
                    } else if (lastMessage.getFrom().equals("admin")) {
                        tvMessage.setText("");
                    } else {
                        tvMessage.setText(String.format(getString(R.string.circle_msg_format), show, spannable));
                    }
                }
                // getMsgTime is in milliseconds, wrapped in a Date for Hyphenate's DateUtils
                // formatting.
                holder.setText(R.id.tv_fans_chat_time, DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
            }

            int unReadCount = EasemobHelper.getInstance().getUnreadForConversation(conversation);
            // This text is replaced just below with a capped value when the count is positive.
            holder.setText(R.id.tv_conversation_unread_count, String.valueOf(unReadCount));
            TextView tvUnReadCount = (TextView) holder.getView(R.id.tv_conversation_unread_count);

            if (unReadCount > 0) {
                tvUnReadCount.setVisibility(View.VISIBLE);
                // Caps the badge: 5 shows "5", 150 shows "99+".
                tvUnReadCount.setText(unReadCount > 99 ? "99+" : String.valueOf(unReadCount));
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
                // shift.
                tvUnReadCount.setVisibility(View.INVISIBLE);
            }
        }
    }
}
