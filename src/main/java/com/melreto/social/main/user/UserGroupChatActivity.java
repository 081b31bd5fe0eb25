/*
 * Hosts a group chat screen: it reads an EaseChatInfo from the "chatInfo" extra, embeds a
 * UserSingleChatFragment in fl_container, and fetches the circle's ban info to set the title and
 * the mute banner. That fetch needs a circle id, and when the extra has none it is first looked up
 * from the chat SDK group id. Mute state lives in isGag and is shown by rlGagTip; gag() posts the
 * activity itself as a delayed Runnable, so run() lifts the mute when the ban time ends and posts
 * an EaseGagEvent. Circle events from EventBus can mute, unmute or close the screen; registration
 * happens in initViews and is undone in onDestroy.
 */
package com.melreto.social.main.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.bean.EaseChatInfo;
import com.melreto.social.bean.MyCircle;
import com.melreto.social.easemob.easeui.event.EaseCircleEvent;
import com.melreto.social.easemob.easeui.event.EaseGagEvent;
import com.melreto.social.easemob.easeui.ui.EaseChatFragment;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.main.friends.bean.CircleBanInfo;
import com.melreto.social.main.friends.bean.FriendParamInfo;
import com.melreto.social.main.friends.httpmanager.FriendCallback;
import com.melreto.social.main.friends.httpmanager.FriendHttpManager;
import com.melreto.social.main.user.fragment.UserSingleChatFragment;
import com.melreto.social.network.NetCallBack;
import com.melreto.social.network.Result;
import com.melreto.social.utils.CommonDataManager;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.WeakHandler;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群聊界面
 */
public class UserGroupChatActivity extends BaseEaseChatActivity implements Runnable, EaseChatFragment.ObtainCoteInfo {
    /**
     * Chat fragment placed in fl_container; a new instance replaces the old one each time
     * initDatas runs.
     */
    private EaseChatFragment chatFragment;
    /**
     * Holds the group id, which serves as the conversation id when the unread count is set.
     */
    private String toChatUsername;
    private EaseChatInfo info;
    /**
     * Mute banner, shown while isGag is true and hidden otherwise.
     */
    private RelativeLayout rlGagTip;

    /**
     * Last ban info whose coterie info was non-null; it stays null until the first such load
     * succeeds and is handed to the fragment through obtain().
     */
    private CircleBanInfo circleBanInfo;//圈子禁言、禁言时间 info

    /**
     * Created in initViews; gag() posts run() through it and onDestroy removes that pending post.
     */
    private WeakHandler mHandler;
    private static final int COUNT_CODE = 100;
    /**
     * Guards against repeated events, so a second mute while already muted neither redraws the
     * banner nor posts another timer.
     */
    private boolean isGag = false;
    /**
     * Set true by a successful ban-info load and false when either the circle-id lookup or the
     * load fails.
     */
    private boolean isInit = false;
    private MyCircle myCircle;

    @Override
    public int getLayoutId() {
        // initViews, initDatas and getHxId all dereference info, so a launch without a "chatInfo"
        // extra throws a NullPointerException once they run.
        info = (EaseChatInfo) getIntent().getSerializableExtra("chatInfo");
        return R.layout.activity_group_chat;
    }

    @Override
    public void initViews() {
        super.initViews();
        rlGagTip = (RelativeLayout) getViewById(R.id.rl_gag_tip);
        // A registered listener makes the banner clickable, so taps on it are consumed instead of
        // reaching the views behind it.
        rlGagTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            }
        });
        // Needed for onEaseCircleEvent to receive circle events.
        EventBus.getDefault().register(this);
        initGroupDetail();
        // The title first comes from the SDK's local group cache, which may return null; refresh()
        // later replaces it with the name and member count.
        EMGroup group = EMClient.getInstance().groupManager().getGroup(info.getGroupId());
        if (group != null) {
            setChatTile(group.getGroupName());
        }
        // The handler is created once; gag() dereferences it, which is fine because it only runs
        // after initViews.
        if (mHandler == null) {
            mHandler = new WeakHandler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case COUNT_CODE:

                            break;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so initDatas still reads "chatType" from the intent that first
        // launched the screen, while info comes from the new one.
        info = (EaseChatInfo) intent.getSerializableExtra("chatInfo");
        initDatas();
    }

    /**
     * Shows the red-packet text on the right of the header, and only for sport circles.
     */
    private void initPacket() {
        if (info != null && info.isSportCircle()) {
            setRightText(R.string.friend_group_red_packet);
        }
    }

    @Override
    protected int getChatType() {
        // Chat type reported to the base class; it is separate from the "chatType" bundle value
        // passed to the fragment.
        return 1;
    }

    private void initGroupDetail() {
    }

    @Override
    protected void onHeadRightClick() {
    }

    @Override
    protected String getHxId() {
        // The group id; loadGroupMsg sends it to look up the circle id when info has none.
        return info.getGroupId();
    }

    @Override
    protected String uid() {
        // May be empty, for example when the screen was started through startGroupChat(context,
        // groupId, groupUrl).
        return info.getCoterId();
    }

    @Override
    public void initEvents() {
        super.initEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the pending post stops run() from firing and posting an EaseGagEvent after the
        // screen is gone.
        if (mHandler != null)
            mHandler.removeCallbacks(this);
    }

    @Override
    public void initDatas() {
        //打印已加入的群列表
        List<EMGroup> list = EasemobHelper.getInstance().getGroupList();
        if (list != null && list.size() > 0) {
            for (EMGroup group : list) {
                DebugTool.info("GROUPID:----------->>>>" + group.getGroupId() + "," + "GROUPNAME:" + group.getGroupName());
            }
        } else {
            DebugTool.info("you do not enter a group!");
        }

        toChatUsername = info.getGroupId();
        // The callback reads the field at call time, so the fragment sees circleBanInfo as
        // refresh() later updates it.
        chatFragment = new UserSingleChatFragment();
        chatFragment.setCoteInfo(new EaseChatFragment.ObtainCoteInfo() {
            @Override
            public CircleBanInfo obtain() {
                return circleBanInfo;
            }
        });

        setUnReadCount(toChatUsername);
        //传递聊天类型及聊天信息
        Bundle bundle = new Bundle();
        // Defaults to 2 when the launching intent carries no "chatType".
        bundle.putInt("chatType", getIntent().getIntExtra("chatType", 2));
        bundle.putSerializable("chatInfo", info);
        chatFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the swap go through even after instance state was saved,
        // such as when onNewIntent arrives while the screen is stopped.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, chatFragment).commitAllowingStateLoss();
        // Runs after the fragment is attached, so the title and mute banner come from the server
        // reply.
        loadGroupMsg();
    }

    public static void startGroupChat(Context context, String groupId, String groupUrl) {
        Intent intent = EasemobHelper.getInstance().buildGroupChat();
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupUrl", groupUrl);
        // The screen reads only "chatInfo", so the group id and cover travel in it as well.
        EaseChatInfo info = new EaseChatInfo();
        info.setGroupId(groupId);
        info.setGroupCover(groupUrl);
        intent.putExtra("chatInfo", info);
        context.startActivity(intent);
    }

    /**
     * Overload for callers that already hold a full EaseChatInfo, coterie id included.
     */
    public static void startGroupChat(Context context, EaseChatInfo info) {
        Intent intent = EasemobHelper.getInstance().buildGroupChat();
        intent.putExtra("chatInfo", info);
        context.startActivity(intent);
    }

    public void loadGroupMsg() {
        // With a coterie id the ban info is loaded at once; otherwise, e.g. info holding only
        // groupId "g1", the server is asked for g1's circle id first and loadMsg runs in its
        // callback.
        if (info != null && !TextUtils.isEmpty(info.getCoterId())) {
            loadMsg(info.getCoterId());
        } else {
            FriendHttpManager.getInstance().getCircleIdfromHx(getHxId(), new FriendCallback() {
                @Override
                public void finish(Object obj) {
                    // The lookup callback is expected to deliver the circle id as a String.
                    String coteId = (String) obj;
                    loadMsg(coteId);
                }

                @Override
                public void error(String errorStr) {
                    isInit = false;
                }
            });
        }
    }

    private void loadMsg(String coteId) {
        // One async request; success stores the data via refresh() and marks the screen
        // initialized, failure only clears isInit.
        CommonDataManager.postAsync(new NetCallBack<Result<CircleBanInfo>>(this) {
            @Override
            public void onSuccess(Result<CircleBanInfo> circleBanInfoResult) {
                refresh(circleBanInfoResult.getData());
                isInit = true;
            }

            @Override
            public String getLoadingMsg() {
                return "no_loading";
            }

            @Override
            public void onFail(int code, String msg) {
                isInit = false;
            }
        }, FriendParamInfo.build("/app2/coterie/into_coterie_get_info").coterieId(coteId));
    }

    //刷新圈子信息及禁言状态
    private void refresh(CircleBanInfo banInfo) {

        // Only a reply with coterie info replaces circleBanInfo and the title; otherwise the
        // previous info is kept, but the mute state below is still applied.
        if (banInfo.getCoterieInfo() != null) {
            circleBanInfo = banInfo;
            CircleBanInfo.CoterieInfo coterieInfo = banInfo.getCoterieInfo();
            setChatTile(String.format(getString(R.string.chat_group_member_count_format), coterieInfo.getCoterieName(), coterieInfo.getCreateMemberSum()));
        }

        //判断是否禁言
        if (banInfo.getBanTime() > 0) {
            isGag = true;
            gag(banInfo.getBanTime());
        } else {
            isGag = false;
            rlGagTip.setVisibility(View.GONE);
        }

    }

    /**
     * Shows remaining mute time, whole hours rounded down from one hour up and minutes rounded up
     * below that: 5400 s shows 1 hour, 90 s shows 2 minutes, 120 s shows 2 minutes.
     */
    private void gag(long time) {
        // Branches on isGag rather than on time, so callers set isGag before calling; unmute calls
        // pass -1.
        if (isGag) {
            TextView tvGagTime = (TextView) rlGagTip.findViewById(R.id.tv_gag_time);
            if (time >= 60 * 60) {
                long result = time / (60 * 60);
                tvGagTime.setText(String.format(getString(R.string.circle_gag_hour_tip_format), String.valueOf(result)));
            } else {
                long result = time / 60;
                if (time % 60 != 0) {
                    result++;
                }
                tvGagTime.setText(String.format(getString(R.string.circle_gag_min_tip_format), String.valueOf(result)));
            }
            rlGagTip.setVisibility(View.VISIBLE);
            // The delay is the ban time in milliseconds, after which run() lifts the mute.
            mHandler.postDelayed(this, 1000 * time);
        } else {
            // Hides the banner and drops any pending run() so a cancelled mute does not fire
            // later.
            rlGagTip.setVisibility(View.GONE);
            if (mHandler != null) {
                mHandler.removeCallbacks(this);
            }
        }
    }

    //圈子相关操作
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEaseCircleEvent(EaseCircleEvent easeCircleEvent) {
        //禁言
        EaseCircleEvent.CIRCLE_OPERATE_TYPE type = easeCircleEvent.getOperateType();
        // Events that would not change the state are ignored, so a mute while muted keeps the
        // first timer.
        if (type == EaseCircleEvent.CIRCLE_OPERATE_TYPE.CIRCLE_GAG && !isGag) {
            isGag = true;
            gag(easeCircleEvent.getBanTime());
        }
        //解除禁言
        else if (type == EaseCircleEvent.CIRCLE_OPERATE_TYPE.CIRCLE_CANCEL_GAG && isGag) {
            isGag = false;
            gag(-1);
        }
        //退出圈子或被踢出
        else if (type == EaseCircleEvent.CIRCLE_OPERATE_TYPE.CIRCLE_EXIT || type == EaseCircleEvent.CIRCLE_OPERATE_TYPE.CIRCLE_KICKED) {
            // Leaving or being removed deletes the local conversation and closes the screen
            // whatever the mute state.
            EasemobHelper.getInstance().deleteConveration(info.getGroupId());
            finish();
        }
    }

    @Override
    public void run() {
        // Called by mHandler when the ban time runs out; the EaseGagEvent tells other subscribers
        // the mute has ended.
        isGag = false;// 禁言倒计时结束
        gag(-1);
        EventBus.getDefault().post(new EaseGagEvent());
    }

    /**
     * Interface implementation returning the same field; the fragment itself is given the
     * anonymous callback built in initDatas.
     */
    @Override
    public CircleBanInfo obtain() {
        return circleBanInfo;
    }
}
