/*
 * Exercises the single chat, the group chat and the conversation list. setUp starts TestServer and
 * logs the chat helper in with the id that signIn returns. Screens are launched through
 * FollowsAndFansTest's caller and built by its open. The shield tests tap the chat's detail button
 * and then item 1 of the alert menu. They then look for add_my_ignore or remove_my_ignore requests
 * that carry the other user's id.
 */
package com.melreto.social.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.EaseChatInfo;
import com.melreto.social.easemob.easeui.utils.EasemobHandler;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.main.friends.bean.FriendInfo;
import com.melreto.social.main.user.UserConversationActivity;
import com.melreto.social.main.user.UserGroupChatActivity;
import com.melreto.social.main.user.UserSingleChatActivity;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A text sent in the single chat leads the conversation list, whose row opens that chat again;
 * the chat menu shields and unshields the user; a group chat shows its coterie's mute.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // The id returned by signIn is what the chat helper logs in with, and the second argument
        // is null.
        EasemobHelper.getInstance().login(TestServer.signIn(), null);
    }

    @Test
    public void sentTextLeadsTheConversationList() {
        EaseChatInfo info = new EaseChatInfo();
        info.setToUid("10009");
        info.setToNick("Tide");
        UserSingleChatActivity.startSingleChat(FollowsAndFansTest.caller(), info);
        UserSingleChatActivity chat = FollowsAndFansTest.open(UserSingleChatActivity.class);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("yo");
        chat.findViewById(R.id.btn_send).performClick();
        // Sends the typed text, and the wait lets the send complete before the list is built.
        TestServer.await();

        UserConversationActivity list = Robolectric.buildActivity(UserConversationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserConversationActivity.class)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.swipe_menu_conversations);
        // Builds row 0 straight from the ListView's adapter with no recycled view, so no layout
        // pass is needed.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Tide", ((TextView) row.findViewById(R.id.tv_fans_name)).getText().toString());
        assertEquals("yo", ((TextView) row.findViewById(R.id.tv_fans_chat_recode)).getText().toString());

        row.findViewById(R.id.ll_conversation).performClick();
        // The row's start is recorded on the application's shadow, so the intent is read there and
        // not from the list.
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserSingleChatActivity.class.getName(), again.getComponent().getClassName());
        // The row reopens the chat with the same user id in the chatInfo extra.
        assertEquals("10009", ((EaseChatInfo) again.getSerializableExtra("chatInfo")).getToUid());
    }

    @Test
    public void groupChatShowsTheMuteOfItsCoterie() {
        EaseChatInfo info = new EaseChatInfo();
        info.setGroupId("hx-group-1");
        UserGroupChatActivity.startGroupChat(FollowsAndFansTest.caller(), info);
        UserGroupChatActivity chat = FollowsAndFansTest.open(UserGroupChatActivity.class);
        // The group id is resolved to coterie 301, whose info carries the mute shown in the tip.
        assertEquals("301", TestServer.requests("app2/coterie/into_coterie_get_info").get(0).get("coterieId"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_gag_tip).getVisibility());
        assertEquals("You are muted for 1 more hours", ((TextView) chat.findViewById(R.id.tv_gag_time)).getText().toString());
    }

    @Test
    public void groupChatOpensFromItsGroupIdAndCover() {
        // Opening with a group id and cover URL instead of an info object reaches the same coterie
        // lookup.
        UserGroupChatActivity.startGroupChat(FollowsAndFansTest.caller(), "hx-group-1", "http://127.0.0.1/files/picture.png");
        FollowsAndFansTest.open(UserGroupChatActivity.class);
        assertEquals("301", TestServer.requests("app2/coterie/into_coterie_get_info").get(0).get("coterieId"));
    }

    @Test
    public void chatMenuShieldsThenUnshieldsTheUser() {
        EaseChatInfo info = new EaseChatInfo();
        info.setToUid("10003");
        UserSingleChatActivity.startSingleChat(FollowsAndFansTest.caller(), info);
        UserSingleChatActivity chat = FollowsAndFansTest.open(UserSingleChatActivity.class);
        chat.findViewById(R.id.iv_chat_detail).performClick();
        // Item 1 of the menu shields the user.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestServer.await();
        assertEquals("10003", TestServer.requests("app2/friend/add_my_ignore").get(0).get("ignoreUid"));

        // The menu turns to "Remove shield" once the shield is stored locally and read back.
        TestServer.await(() -> {
            // Each poll opens the menu and reads item 1's label.
            chat.findViewById(R.id.iv_chat_detail).performClick();
            AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
            boolean shielded = "Remove shield".equals(shadowOf(menu).getItems()[1].toString());
            if (!shielded) {
                // Dismisses a menu that still reads shield, so menus do not pile up between polls.
                menu.dismiss();
            }
            // Idling the main looper lets the stored shield be read back before the next poll.
            shadowOf(Looper.getMainLooper()).idle();
            return shielded;
        });
        // Item 1 now reads Remove shield, and tapping it unshields the user.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestServer.await();
        assertEquals("10003", TestServer.requests("app2/friend/remove_my_ignore").get(0).get("ignoreUid"));
    }

    @Test
    public void chatMenuShieldsAFriend() {
        // Saves a friend record with relation 1 linking 10003 to the signed-in user before the
        // chat opens, so the chat finds it.
        FriendInfo friend = new FriendInfo();
        friend.setUserId("10003");
        friend.setFriendId(BaseMainApp.getInstance().uid);
        friend.setRelation(1);
        EasemobHandler.newInstance().saveSyncFriendInfo(friend);
        EaseChatInfo info = new EaseChatInfo();
        info.setToUid("10003");
        UserSingleChatActivity.startSingleChat(FollowsAndFansTest.caller(), info);
        UserSingleChatActivity chat = FollowsAndFansTest.open(UserSingleChatActivity.class);
        // The chat reads the friend record on the handler's one database thread; this read queues behind it.
        final AtomicBoolean read = new AtomicBoolean();
        EasemobHandler.newInstance().queryFriendInfo("10003", BaseMainApp.getInstance().uid, new EasemobHandler.DbTask() {
            @Override
            public void queryInfos(List<FriendInfo> infos) {
            }

            @Override
            public void queryInfo(FriendInfo found) {
                read.set(true);
            }
        });
        // Once this queued read has finished, the chat's own earlier read has finished too.
        TestServer.await(read::get);
        chat.findViewById(R.id.iv_chat_detail).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestServer.await();
        // Shielding a friend still sends add_my_ignore with the friend's id.
        assertEquals("10003", TestServer.requests("app2/friend/add_my_ignore").get(0).get("ignoreUid"));
    }
}
