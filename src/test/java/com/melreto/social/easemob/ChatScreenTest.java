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
import com.melreto.social.main.user.UserSingleChatActivity;
import com.melreto.social.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The single chat screen sends a typed text; it is listed, and waits unread for the other side until opened. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    /** Opens the chat with uid as the app does (EasemobHelper.startSingle). */
    private static UserSingleChatActivity openChat(String uid) {
        Application app = RuntimeEnvironment.getApplication();
        EasemobHelper.getInstance().startSingle(app, uid, null, "nick");
        UserSingleChatActivity chat = Robolectric.buildActivity(UserSingleChatActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TestServer.await();
        return chat;
    }

    private static String shownText(UserSingleChatActivity chat) {
        ListView list = (ListView) ((EaseChatMessageList) chat.findViewById(R.id.ease_message_list)).getChildAt(0);
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString();
    }

    @Test
    public void aTypedTextIsListedAndUnreadForTheOtherSideUntilOpened() throws Exception {
        TestServer.start();
        UserInfo me = TestServer.signIn();
        EasemobHelper helper = EasemobHelper.getInstance();
        helper.login(me, null);

        UserSingleChatActivity chat = openChat("10002");
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("yo");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("yo", shownText(chat));
        assertEquals(0, helper.getUnReadSingleCount());

        helper.logOut(null);
        UserInfo other = new UserInfo();
        other.setUid("10002");
        other.setToken("tk10002");
        helper.login(other, null);
        assertEquals(1, helper.getUnreadCount(me.getUid()));

        assertEquals("yo", shownText(openChat(me.getUid())));
        assertEquals(0, helper.getUnReadSingleCount());
    }
}
