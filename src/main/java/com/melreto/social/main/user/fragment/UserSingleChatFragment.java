/*
 * Single-chat screen built on EaseChatFragment: it inflates its own layout, registers itself as
 * the chat helper and supplies a row provider that maps each message to one of 21 row-type ids and
 * a matching row view. Text messages are sorted by the big-expression flag, then the sport-call
 * flag, then an integer "type" attribute, before falling back to plain text; other message kinds
 * are sorted only by direction. A stranger bar lets the user shield or unshield the peer, and
 * after either request succeeds initSingle re-reads the friend record and sets the bar's
 * visibility, label and the list's top padding. EventBus delivers a refresh event, which redraws
 * the list after 200 ms, and a packet event, which sends a sport-packet text message.
 */
package com.melreto.social.main.user.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.easemob.easeui.ui.EaseChatFragment;
import com.melreto.social.easemob.easeui.utils.EasemobHandler;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.easemob.easeui.widget.chatrow.EaseChatRow;
import com.melreto.social.easemob.easeui.widget.chatrow.EaseChatRowFile;
import com.melreto.social.easemob.easeui.widget.chatrow.EaseChatRowVideo;
import com.melreto.social.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.melreto.social.easemob.easeui.widget.melreto.MelreToChatPacketRowText;
import com.melreto.social.easemob.easeui.widget.melreto.MelreToChatRowBigExpression;
import com.melreto.social.easemob.easeui.widget.melreto.MelreToChatRowImage;
import com.melreto.social.easemob.easeui.widget.melreto.MelreToChatRowLocation;
import com.melreto.social.easemob.easeui.widget.melreto.MelreToChatRowText;
import com.melreto.social.easemob.easeui.widget.melreto.MelreToChatRowVoice;
import com.melreto.social.easemob.easeui.widget.melreto.MelreToOperateChatRowText;
import com.melreto.social.main.friends.bean.FriendInfo;
import com.melreto.social.main.friends.event.EaseChatRefreshEvent;
import com.melreto.social.main.friends.httpmanager.FriendCallback;
import com.melreto.social.main.friends.httpmanager.FriendHttpManager;
import com.melreto.social.main.user.event.CotePacketEvent;
import com.melreto.social.network.NetCallBack;
import com.melreto.social.network.Result;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.WeakHandler;
import com.hyphenate.chat.EMMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserSingleChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, View.OnClickListener {

    // message type
    private static final int HEY_HOU_MESSAGE_TYPE_RECV_TXT = 0;
    private static final int HEY_HOU_MESSAGE_TYPE_SENT_TXT = 1;
    private static final int HEY_HOU_MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int HEY_HOU_MESSAGE_TYPE_SENT_LOCATION = 3;
    private static final int HEY_HOU_MESSAGE_TYPE_RECV_LOCATION = 4;
    private static final int HEY_HOU_MESSAGE_TYPE_RECV_IMAGE = 5;
    private static final int HEY_HOU_MESSAGE_TYPE_SENT_VOICE = 6;
    private static final int HEY_HOU_MESSAGE_TYPE_RECV_VOICE = 7;
    private static final int HEY_HOU_MESSAGE_TYPE_SENT_VIDEO = 8;
    private static final int HEY_HOU_MESSAGE_TYPE_RECV_VIDEO = 9;
    private static final int HEY_HOU_MESSAGE_TYPE_SENT_FILE = 10;
    private static final int HEY_HOU_MESSAGE_TYPE_RECV_FILE = 11;
    private static final int HEY_HOU_MESSAGE_TYPE_SENT_EXPRESSION = 12;
    private static final int HEY_HOU_MESSAGE_TYPE_RECV_EXPRESSION = 13;
    /**
     * Ids 14 and 15 are chosen when a text message carries is_sport_call = true and no
     * big-expression flag.
     */
    private static final int HEY_HOU_MESSAGE_TYPE_RECV_SPORT_PACKET = 14;
    private static final int HEY_HOU_MESSAGE_TYPE_SENT_SPORT_PACKET = 15;
    /**
     * Ids 16 to 20 are system-notice rows, picked from the text message's integer "type"
     * attribute: 222 to 225 map to 16 to 19 in order, and 324 maps to 20.
     */
    private static final int HEY_HOU_MESSAGE_TYPE_GAG = 16;
    private static final int HEY_HOU_MESSAGE_TYPE_CANCEL_GAG = 17;
    private static final int HEY_HOU_MESSAGE_TYPE_EXIT_GROUP = 18;
    private static final int HEY_HOU_MESSAGE_TYPE_KNICKED = 19;
    private static final int HEY_HOU_MESSAGE_TYPE_ENTER_GROUP = 20;

    /**
     * Created in onCreateView. It delays list refreshes and carries friend-query results over
     * before any view is changed.
     */
    private WeakHandler mHandler;
    /**
     * Peer's friend record from the last query. It is null until a query returns, and again when
     * the query finds none; onClick and initOperate then treat the peer as not shielded.
     */
    private FriendInfo mFriendInfo;
    /**
     * Stranger action bar holding the shield and add-friend buttons; its visibility follows the
     * friend record in initSingle.
     */
    private LinearLayout llOperate;
    /**
     * Message list whose top padding is enlarged while the stranger bar is shown.
     */
    private View totleMsgList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Paired with the unregister in onDestroyView, so refresh and packet events reach this
        // fragment only while its views exist.
        EventBus.getDefault().register(this);

        mHandler = new WeakHandler();

        return inflater.inflate(R.layout.fragment_single_chat, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEaseChatRefreshEvent(EaseChatRefreshEvent event) {
        // The refresh runs 200 ms later through mHandler rather than at once; messageList is
        // inherited from the base fragment.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                messageList.refresh();
            }
        }, 200);
    }

    @Override
    protected void setUpView() {

        // Both fields are looked up before super.setUpView(). The helper is also set first, so
        // this class is in place as listener when the base setup runs.
        totleMsgList = getView().findViewById(R.id.message_list);

        llOperate = (LinearLayout) getView().findViewById(R.id.ll_operate);
        // set click listener
        setChatFragmentListener(this);

        super.setUpView();

    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {

    }

    @Override
    public void onEnterToChatDetails() {

    }

    /**
     * With chatType 1 the tapped user's personal sheet opens. With chatType 2 a circle-id lookup
     * by group id is sent only when chatInfo has no coter id yet, and a failure is shown as a
     * short toast.
     */
    @Override
    public void onAvatarClick(String username) {
        //头像点击事件
        if (chatType == 1) {
            ActivityUtils.startPersonalSheet(mContext, username);
        } else if (chatType == 2) {
            if (TextUtils.isEmpty(chatInfo.getCoterId())) {

                FriendHttpManager.getInstance().getCircleIdfromHx(chatInfo.getGroupId(), new FriendCallback() {

                    @Override
                    public void finish(Object obj) {
                    }

                    @Override
                    public void error(String error) {
                        ToastTool.showShort(mContext, error);
                    }
                });
            }
        }
    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    /**
     * Returning false reports the click as not handled here.
     */
    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // A new provider is returned on each call; it keeps no state of its own.
        return new MelreToChatRowProvider();
    }

    /**
     * chat row provider
     */
    public class MelreToChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            // Must cover every id getCustomChatRowType can return; those run from 0 to 20, so 21.
            return 21;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // The flags are tested in the same order as in getCustomChatRow. A message carrying
            // both flags is therefore a big expression in both methods, and its type id and row
            // view agree.
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("em_is_big_expression", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? HEY_HOU_MESSAGE_TYPE_RECV_EXPRESSION : HEY_HOU_MESSAGE_TYPE_SENT_EXPRESSION;
                } else if (message.getBooleanAttribute("is_sport_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? HEY_HOU_MESSAGE_TYPE_RECV_SPORT_PACKET : HEY_HOU_MESSAGE_TYPE_SENT_SPORT_PACKET;
                } else {
                    // 系统消息
                    try {
                        // Read with no default, so a missing or unreadable attribute throws; the
                        // empty catch then lets the message fall through to plain text. Example:
                        // type 223 gives CANCEL_GAG (17), while type 500 breaks out of the switch
                        // and gives RECV_TXT (0) or SENT_TXT (1).
                        int type = message.getIntAttribute("type");
                        switch (type) {
                            case 222:
                                return HEY_HOU_MESSAGE_TYPE_GAG;
                            case 223:
                                return HEY_HOU_MESSAGE_TYPE_CANCEL_GAG;
                            case 224:
                                return HEY_HOU_MESSAGE_TYPE_EXIT_GROUP;
                            case 225:
                                return HEY_HOU_MESSAGE_TYPE_KNICKED;
                            case 324:
                                return HEY_HOU_MESSAGE_TYPE_ENTER_GROUP;
                            default:
                                break;
                        }
                    } catch (Exception e) {

                    }
                    // text message
                    return message.direct() == EMMessage.Direct.RECEIVE ? HEY_HOU_MESSAGE_TYPE_RECV_TXT : HEY_HOU_MESSAGE_TYPE_SENT_TXT;
                }
            }
            // Each remaining kind splits only on direction. For example, an outgoing image gets
            // SENT_IMAGE (2) and an incoming one gets RECV_IMAGE (5).
            if (message.getType() == EMMessage.Type.IMAGE) {
                return message.direct() == EMMessage.Direct.RECEIVE ? HEY_HOU_MESSAGE_TYPE_RECV_IMAGE : HEY_HOU_MESSAGE_TYPE_SENT_IMAGE;

            }
            if (message.getType() == EMMessage.Type.LOCATION) {
                return message.direct() == EMMessage.Direct.RECEIVE ? HEY_HOU_MESSAGE_TYPE_RECV_LOCATION : HEY_HOU_MESSAGE_TYPE_SENT_LOCATION;
            }
            if (message.getType() == EMMessage.Type.VOICE) {
                return message.direct() == EMMessage.Direct.RECEIVE ? HEY_HOU_MESSAGE_TYPE_RECV_VOICE : HEY_HOU_MESSAGE_TYPE_SENT_VOICE;
            }
            if (message.getType() == EMMessage.Type.VIDEO) {
                return message.direct() == EMMessage.Direct.RECEIVE ? HEY_HOU_MESSAGE_TYPE_RECV_VIDEO : HEY_HOU_MESSAGE_TYPE_SENT_VIDEO;
            }
            if (message.getType() == EMMessage.Type.FILE) {
                return message.direct() == EMMessage.Direct.RECEIVE ? HEY_HOU_MESSAGE_TYPE_RECV_FILE : HEY_HOU_MESSAGE_TYPE_SENT_FILE;
            }

            // Any other message type gets id 0, the same id as a received text.
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {

            // Any exception while building a row is swallowed, and null is returned, just as for
            // types not listed in the switch.
            try {
                switch (message.getType()) {
                    // text message
                    case TXT:
                        // Only the five operate codes take the operate row, and this is tested
                        // after the expression and sport flags, matching getCustomChatRowType.
                        // A missing attribute reads as 0 and falls through.
                        if (message.getBooleanAttribute("em_is_big_expression", false)) {
                            return new MelreToChatRowBigExpression(getActivity(), message, position, adapter);
                        }

                        if (message.getBooleanAttribute("is_sport_call", false)) {
                            return new MelreToChatPacketRowText(getActivity(), message, position, adapter);
                        }
                        int opType = message.getIntAttribute("type", 0);
                        if ((opType >= 222 && opType <= 225) || opType == 324) {
                            return new MelreToOperateChatRowText(getActivity(), message, position, adapter);
                        }
                        return new MelreToChatRowText(getActivity(), message, position, adapter);
                    // location message
                    case LOCATION:
                        return new MelreToChatRowLocation(getActivity(), message, position, adapter);
                    // file message
                    case FILE:
                        // File and video messages use the base Ease rows; the other kinds use this
                        // app's own row classes.
                        return new EaseChatRowFile(getActivity(), message, position, adapter);
                    // image message
                    case IMAGE:
                        return new MelreToChatRowImage(getActivity(), message, position, adapter);
                    // voice message
                    case VOICE:
                        return new MelreToChatRowVoice(getActivity(), message, position, adapter);
                    // video message
                    case VIDEO:
                        return new EaseChatRowVideo(getActivity(), message, position, adapter);
                    default:
                        break;
                }
            } catch (Exception e) {
            }
            return null;
        }

    }

    @Override
    public void onClick(View v) {
        // Only rl_shield is acted on. rl_add_friend also has this listener from initOperate, but
        // its id reaches the default branch.
        switch (v.getId()) {
            case R.id.rl_shield:
                // With no friend record the peer counts as not shielded, so a tap sends a shield
                // request.
                if (mFriendInfo != null && mFriendInfo.isShield()) {
                    removeShield();
                } else {
                    shield();
                }
                break;
            default:
                break;
        }
    }

    private void shield() {
        // The peer is chatInfo.getToUid(). On success initSingle re-reads the friend record so the
        // bar label flips; onFail does nothing.
        EasemobHandler.newInstance().addShield(getActivity(), new NetCallBack<Result<String>>(getActivity()) {
            @Override
            public void onSuccess(Result<String> result) {
                initSingle();
            }

            @Override
            public void onFail(int retCode, String message) {

            }
        }, chatInfo.getToUid());
    }

    private void removeShield() {
        // Mirror of shield(): the same peer id and the same refresh through initSingle on success.
        EasemobHandler.newInstance().removeShield(getActivity(), new NetCallBack<Result<String>>(getActivity()) {
            @Override
            public void onSuccess(Result<String> result) {
                initSingle();
            }

            @Override
            public void onFail(int retCode, String message) {

            }
        }, chatInfo.getToUid());
    }

    private void initSingle() {

        // In a chat with one's own uid the bar is hidden and no query is made. Peers for which
        // isCutomServer is true are not queried either, so the bar keeps its current state.
        if (BaseMainApp.getInstance().uid.equals(chatInfo.getToUid())) {
            llOperate.setVisibility(View.GONE);
        } else if (!EasemobHelper.getInstance().isCutomServer(chatInfo.getToUid())) {
            EasemobHandler.newInstance().queryFriendInfo(chatInfo.getToUid(), BaseMainApp.getInstance().uid, new EasemobHandler.DbTask() {
                @Override
                public void queryInfos(List<FriendInfo> results) {

                }

                @Override
                public void queryInfo(final FriendInfo result) {
                    // The query result is handed over through mHandler before any view or field is
                    // changed.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (result != null) {
                                mFriendInfo = result;
                                // A friend needs no stranger actions, so the bar hides and the
                                // padding shrinks. A non-friend gets the bar and the 45 dp gap.
                                // Either way initOperate then sets the shield label.
                                if (result.isFriend()) {
                                    llOperate.setVisibility(View.GONE);
                                    setMsgPadding(false);
                                } else {
                                    llOperate.setVisibility(View.VISIBLE);
                                    setMsgPadding(true);
                                }
                                initOperate();

                            } else {
                                // No record found: the peer is treated as a stranger who is not
                                // shielded, so the bar shows the shield option.
                                mFriendInfo = null;
                                llOperate.setVisibility(View.VISIBLE);
                                setMsgPadding(true);
                                initOperate();
                            }
                        }
                    });

                }
            });
        }
    }

    private void setMsgPadding(boolean flag) {
        // When the bar is visible, 45 dp is converted to pixels to clear it; otherwise the padding
        // is 1 px.
        int padding = flag ? DensityUtils.dp2px(mContext, 45.0F) : 1;
        totleMsgList.setPadding(0, padding, 0, 0);
    }

    private void initGroup() {

    }

    /**
     * init view
     */
    private void initOperate() {
        // Views are looked up inside llOperate on every call, so this works each time initSingle
        // reruns.
        RelativeLayout rlShield = (RelativeLayout) llOperate.findViewById(R.id.rl_shield);
        RelativeLayout rlAddFriend = (RelativeLayout) llOperate.findViewById(R.id.rl_add_friend);
        TextView tvShield = (TextView) llOperate.findViewById(R.id.tv_shield);
        TextView tvAddFriend = (TextView) llOperate.findViewById(R.id.tv_add_friend);

        // A shielded peer gets the un-shield text with no icon. Anyone else, including a null
        // record, gets the shield text and icon.
        if (mFriendInfo != null && mFriendInfo.isShield()) {
            tvShield.setText(getString(R.string.strange_relieve_shield_tip));
            tvShield.setCompoundDrawables(null, null, null, null);
        } else {
            tvShield.setText(getString(R.string.strange_shield_tip));
            // setCompoundDrawables draws only drawables that have bounds, so the bounds are set
            // first to the drawable's minimum size.
            Drawable drawable = getResources().getDrawable(R.mipmap.me_haoyou_pingbi);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvShield.setCompoundDrawables(drawable, null, null, null);
        }

        // Listeners are set again on each call; this fragment handles both taps in onClick.
        rlShield.setOnClickListener(this);
        rlAddFriend.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCotePacketEvent(CotePacketEvent event) {
        // createTxtSendMessage builds an outgoing message with body "melreto" to the current peer.
        // The is_sport_call flag set below makes getCustomChatRowType return SENT_SPORT_PACKET
        // (15) and makes getCustomChatRow build a packet row.
        EMMessage message = EMMessage.createTxtSendMessage("melreto", toChatUsername);
        // 设置扩展属性
        EasemobHelper.getInstance().extendMsg(message);
        message.setAttribute("is_sport_call", true);
        // The tip string is stored under the SPORT_PACKET extension key, after extendMsg has added
        // the shared extension attributes.
        message.setAttribute(EasemobHelper.EXTEND.SPORT_PACKET.getName(), mContext.getString(R.string.sport_circle_red_packet_common_tip));
        sendMessage(message);
    }
}
