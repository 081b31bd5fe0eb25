/*
 * Robolectric tests of the chat screens, using the chat client that EMClient returns in this test
 * environment. Messages are prepared by signing in as one user through EasemobHelper, sending with
 * the chat manager, then signing in as another user. Screens are opened through the app's own
 * start helpers and built from the Intent the shadow application recorded. shownText reads a row
 * by asking the ListView's adapter for a fresh view at a position, so it does not depend on which
 * rows are laid out.
 */
package com.melreto.social.easemob;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.easemob.easeui.widget.EaseChatMessageList;
import com.melreto.social.bean.EaseChatInfo;
import com.melreto.social.main.user.UserGroupChatActivity;
import com.melreto.social.main.user.UserSingleChatActivity;
import com.melreto.social.testing.TestServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The single chat screen sends a typed text; it is listed, and waits unread for the other side until opened.
 * The group chat draws the circle's extension rows, and closes when one tells that the user was kicked.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    /** Opens the chat with uid as the app does (EasemobHelper.startSingle). */
    private static UserSingleChatActivity openChat(String uid) {
        Application app = RuntimeEnvironment.getApplication();
        // startSingle fires its Intent from the application context, so the shadow application
        // holds it for buildActivity.
        EasemobHelper.getInstance().startSingle(app, uid, null, "nick");
        UserSingleChatActivity chat = Robolectric.buildActivity(UserSingleChatActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TestServer.await();
        return chat;
    }

    private static String shownText(android.app.Activity chat, int position, int id) {
        // The ListView is expected to be the first child of EaseChatMessageList; the row is built
        // anew from the adapter with no view to reuse.
        ListView list = (ListView) ((EaseChatMessageList) chat.findViewById(R.id.ease_message_list)).getChildAt(0);
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String shownText(UserSingleChatActivity chat) {
        return shownText(chat, 0, R.id.tv_chatcontent);
    }

    /** Writes to the circle's group hx-group-1 as the signed-in user; type > 0 makes a circle notice about uid. */
    private static void groupSend(String attribute, int type, String uid) {
        // createTxtSendMessage takes the body first and the receiver second, here the group id;
        // the named attribute is set to true on every message, and only when type > 0 are the type
        // and the JSON msg with the uid added.
        EMMessage message = EMMessage.createTxtSendMessage("melreto", "hx-group-1");
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setAttribute(attribute, true);
        if (type > 0) {
            message.setAttribute("type", type);
            message.setAttribute("msg", "{\"uid\": " + uid + ", \"nickname\": \"Bob\", \"time\": 7200}");
        }
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    @Test
    public void aTypedTextIsListedAndUnreadForTheOtherSideUntilOpened() throws Exception {
        TestServer.start();
        UserInfo me = TestServer.signIn();
        EasemobHelper helper = EasemobHelper.getInstance();
        helper.login(me, null);

        UserSingleChatActivity chat = openChat("10002");
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("yo");
        // After the click the sent text must be row 0, and sending must leave no unread count for
        // the sender.
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("yo", shownText(chat));
        assertEquals(0, helper.getUnReadSingleCount());

        // Signing out and back in as 10002 shows the same conversation from the receiving side,
        // where the text counts as one unread message from me.
        helper.logOut(null);
        UserInfo other = new UserInfo();
        other.setUid("10002");
        other.setToken("tk10002");
        helper.login(other, null);
        assertEquals(1, helper.getUnreadCount(me.getUid()));

        // Opening the chat with me marks it read, so the single-chat unread count drops back to 0.
        assertEquals("yo", shownText(openChat(me.getUid())));
        assertEquals(0, helper.getUnReadSingleCount());
    }

    @Test
    public void circleNoticesAndPacketsShowInTheGroupChatAndAKickClosesIt() throws Exception {
        TestServer.start();
        UserInfo me = TestServer.signIn();
        EasemobHelper helper = EasemobHelper.getInstance();
        helper.login(me, null);
        groupSend("join", 0, null); // a member from now on
        UserInfo admin = new UserInfo();
        admin.setUid("admin");
        admin.setToken("tkadmin");
        // As admin, the test sends the call, a notice about 10003 and a notice about me; signing
        // back in as me before opening the screen makes all three arrive as messages from someone
        // else.
        helper.login(admin, null);
        groupSend("is_sport_call", 0, null);
        groupSend("notice", 222, "10003");
        groupSend("notice", 225, me.getUid());
        helper.login(me, null);

        EaseChatInfo info = new EaseChatInfo();
        info.setGroupId("hx-group-1");
        info.setCoterId("301");
        UserGroupChatActivity.startGroupChat(RuntimeEnvironment.getApplication(), info);
        UserGroupChatActivity chat = Robolectric.buildActivity(UserGroupChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        TestServer.await(); // shown, the list lays out a row of each custom type
        // Rows follow send order: row 1 is the is_sport_call message shown as a red packet and row
        // 2 the notice about 10003; the notice about my own uid must close the screen and remove
        // the group conversation.
        assertEquals("A red packet for you", shownText(chat, 1, R.id.tv_msg));
        assertEquals("Bob may not write for 2 hours", shownText(chat, 2, R.id.tv_operate_tip));
        assertTrue(chat.isFinishing());
        assertNull(EMClient.getInstance().chatManager().getConversation("hx-group-1"));
    }
}
