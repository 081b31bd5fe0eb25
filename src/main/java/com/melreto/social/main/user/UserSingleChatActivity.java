/*
 * Opens a one-to-one chat. The EaseChatInfo from the "chatInfo" extra supplies the partner's uid,
 * nickname and avatar. initDatas puts a UserSingleChatFragment into fl_container with that info
 * and a "chatType" (default 1). For partners who are not customer service, initSingle looks up the
 * friend record and picks the labels for the detail menu, and a successful shield or unshield runs
 * initSingle again to refresh them. onNewIntent replaces info and rebuilds the title and the
 * fragment, so the same screen can switch to another partner.
 */
package com.melreto.social.main.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.EaseChatInfo;
import com.melreto.social.easemob.easeui.domain.EaseUser;
import com.melreto.social.easemob.easeui.ui.EaseChatFragment;
import com.melreto.social.easemob.easeui.utils.EasemobHandler;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.main.friends.bean.FriendInfo;
import com.melreto.social.main.user.fragment.UserSingleChatFragment;
import com.melreto.social.network.NetCallBack;
import com.melreto.social.network.Result;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.WeakHandler;

import java.util.List;

public class UserSingleChatActivity extends BaseEaseChatActivity {

    //-------------------------------------------------正式
    private final String CUSTOM_SERVER_ID_ONLINE = "6742";

    //-------------------------------------------------测试
    private final String CUSTOM_SERVER_ID_TEST = "1000000052";

    /**
     * Partner descriptor read from the extras in initViews and onNewIntent. uid(), the title,
     * obtainUser and the fragment arguments all read it, so it must be set before initBasic or
     * initDatas run.
     */
    private EaseChatInfo info;
    /**
     * Labels for the detail menu. They start as chat_actions and are replaced once the friend
     * lookup in initSingle returns.
     */
    private String[] actions;

    /**
     * The friend lookup result is posted through this handler before mFriendInfo and actions
     * change.
     */
    private WeakHandler mHandler;
    /**
     * 聊天对象的信息
     */
    private FriendInfo mFriendInfo;
    /**
     * 聊天fragment
     */
    private EaseChatFragment chatFragment;
    private String toChatUsername;


    @Override
    public int getLayoutId() {
        return R.layout.activity_single_chat;
    }

    @Override
    public void initViews() {
        super.initViews();
        mHandler = new WeakHandler();
        actions = getResources().getStringArray(R.array.chat_actions);
        info = (EaseChatInfo) getIntent().getSerializableExtra("chatInfo");
        initBasic();
    }

    @Override
    public void initEvents() {
        super.initEvents();
    }

    private void initBasic() {
		//若聊天对象为客服 则隐藏详情按钮
		if (EasemobHelper.getInstance().isCutomServer(info.getToUid())) {
			hideChatDetail();
		}
        // Customer-service partners also lose the detail button above, so the detail menu cannot
        // open for them.
        setChatTile(info.getToNick());
    }

    private void initSingleDetail() {
        setRightIv(R.mipmap.home_tab_click_my);
    }

    @Override
    protected String uid() {
        return info.getToUid();
    }

    @Override
    public void initDatas() {
        toChatUsername = info.getToUid();
        // A new fragment is built on every call. replace swaps out any earlier one, so a call from
        // onNewIntent does not stack fragments.
        chatFragment = new UserSingleChatFragment();
        setUnReadCount(toChatUsername);

        Bundle bundle = new Bundle();
        bundle.putInt("chatType", getIntent().getIntExtra("chatType", 1));
        bundle.putSerializable("chatInfo", info);
        chatFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, chatFragment).commit();

        initSingle();
    }

    /**
     * The partner gets the avatar from info, and any other name gets the logged-in user's avatar.
     * For example, with toChatUsername "123", obtainUser("123") returns info's avatar and
     * obtainUser("456") returns the user's own.
     */
    public EaseUser obtainUser(String userName) {
        EaseUser user = new EaseUser(userName);
        if (toChatUsername.equals(userName)) {
            user.setAvatar(info.getToAva());
        } else {
            user.setAvatar(BaseMainApp.getInstance().userInfo.getAvatar());
        }
        return user;
    }

    /**
     * Only "chatInfo" is added to the intent here, so initDatas falls back to chatType 1 unless
     * buildSingleChat set one.
     */
    public static void startSingleChat(Context context, EaseChatInfo chatInfo) {
        EasemobHelper.getInstance();
        Intent intent = EasemobHelper.buildSingleChat();
        intent.putExtra("chatInfo", chatInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // info must be replaced first, because initBasic and initDatas both read the new partner
        // from it.
        info = (EaseChatInfo) intent.getSerializableExtra("chatInfo");
        initBasic();
        initDatas();
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_chat_detail:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The window's own token: with targetSdk 28 no view has focus until the user taps one,
                // and getCurrentFocus() is then null.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The dialog shows whatever actions holds at this moment, so before the friend
                // lookup returns, the labels are still chat_actions.
                CommonSelectDialog.show(this, -1, new CommonSelectDialog.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(int which) {
                        // which indexes the current actions array. Entry 1 shields when no shielded
                        // friend record was found and removes the shield otherwise.
                        switch (which) {
                            case 0:
                                // 跳转到用户个人主页
                                ActivityUtils.startPersonalSheet(mContext, uid());
                                break;
                            case 1:
                                if (mFriendInfo == null || !mFriendInfo.isShield()) {
                                    shield();
                                } else {
                                    removeShield();
                                }
                                break;
                        }
                    }
                }, actions);

                break;
            default:
                super.processClick(view);
        }
    }

    private void initSingle() {
        // Customer-service partners skip the lookup, which leaves mFriendInfo null and actions at
        // chat_actions.
        if (!EasemobHelper.getInstance().isCutomServer(uid())) {
            EasemobHandler.newInstance().queryFriendInfo(uid(), BaseMainApp.getInstance().uid, new EasemobHandler.DbTask() {

                @Override
                public void queryInfos(List<FriendInfo> results) {

                }

                @Override
                public void queryInfo(final FriendInfo result) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // A missing record resets mFriendInfo to null, so menu entry 1 will
                            // shield rather than unshield.
                            if (result != null) {
                                mFriendInfo = result;
                                if (result.isShield()) {
                                    // Only a shielded record switches the labels to
                                    // chat_actions_two. A non-shielded friend gets
                                    // chat_actions.
                                    actions = getResources().getStringArray(R.array.chat_actions_two);
                                } else {
                                    actions = getResources().getStringArray(R.array.chat_actions);
                                }
                            } else {
                                mFriendInfo = null;
                                actions = getResources().getStringArray(R.array.chat_actions);
                            }
                        }
                    });
                }
            });
        }

    }

    private void shield() {
        // On success a toast is shown and initSingle runs again, so mFriendInfo and the menu
        // labels follow the new shield state. A failure changes nothing.
        EasemobHandler.newInstance().addShield(this, new NetCallBack<Result<String>>(this) {

            @Override
            public void onSuccess(Result<String> result) {
                ToastTool.showShort(BaseApplication.m_appContext, getString(R.string.chat_shield_success_tip));
                initSingle();
            }

            @Override
            public void onFail(int code, String msg) {

            }
        }, uid());
    }

    private void removeShield() {
        // Mirrors shield(): a successful unshield runs initSingle again so entry 1 offers
        // shielding next time.
        EasemobHandler.newInstance().removeShield(this, new NetCallBack<Result<String>>(this) {

            @Override
            public void onSuccess(Result<String> result) {
                ToastTool.showShort(BaseApplication.m_appContext, getString(R.string.chat_remove_shield_success_tip));
                initSingle();
            }

            @Override
            public void onFail(int code, String msg) {

            }
        }, uid());
    }
}
