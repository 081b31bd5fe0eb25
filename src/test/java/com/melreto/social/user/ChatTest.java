package com.melreto.social.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.bean.EaseChatInfo;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.main.user.UserConversationActivity;
import com.melreto.social.main.user.UserSingleChatActivity;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2 of issue 11: a text sent in the single chat leads the conversation list, whose row opens that chat again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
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
        TestServer.await();

        UserConversationActivity list = Robolectric.buildActivity(UserConversationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserConversationActivity.class)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.swipe_menu_conversations);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Tide", ((TextView) row.findViewById(R.id.tv_fans_name)).getText().toString());
        assertEquals("yo", ((TextView) row.findViewById(R.id.tv_fans_chat_recode)).getText().toString());

        row.findViewById(R.id.ll_conversation).performClick();
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserSingleChatActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("10009", ((EaseChatInfo) again.getSerializableExtra("chatInfo")).getToUid());
    }
}
