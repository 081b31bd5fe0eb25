package com.melreto.social.easemob;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.bean.EaseChatInfo;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.easemob.easeui.ui.EaseChatFragment;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.easemob.easeui.widget.EaseChatMessageList;
import com.melreto.social.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** A single chat: a typed text is sent, listed, and waits unread for the other side. */
@RunWith(RobolectricTestRunner.class)
public class EaseChatFragmentTest {

    /** The chat fragment in a plain page whose view is the message_list container. */
    public static class ChatPage extends EaseChatFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(getActivity());
            root.setId(R.id.message_list);
            return root;
        }
    }

    private static ChatPage openChat(String toUid) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        EaseChatInfo info = new EaseChatInfo();
        info.setToUid(toUid);
        Bundle args = new Bundle();
        args.putInt("chatType", 1);
        args.putSerializable("chatInfo", info);
        ChatPage chat = new ChatPage();
        chat.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        return chat;
    }

    private static String shownText(ChatPage chat, int position) {
        ListView list = (ListView) ((EaseChatMessageList) chat.getView().findViewById(R.id.ease_message_list)).getChildAt(0);
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString();
    }

    @Test
    public void aTypedTextIsListedAndUnreadForTheOtherSideUntilOpened() throws Exception {
        TestServer.start();
        UserInfo me = TestServer.signIn();
        EasemobHelper helper = EasemobHelper.getInstance();
        helper.login(me, null);

        ChatPage chat = openChat("10002");
        ((EditText) chat.getView().findViewById(R.id.et_sendmessage)).setText("yo");
        chat.getView().findViewById(R.id.btn_send).performClick();
        assertEquals("yo", shownText(chat, 0));
        assertEquals(0, helper.getUnReadSingleCount());

        helper.logOut(null);
        UserInfo other = new UserInfo();
        other.setUid("10002");
        other.setToken("tk10002");
        helper.login(other, null);
        assertEquals(1, helper.getUnreadCount(me.getUid()));

        ChatPage reply = openChat(me.getUid());
        assertEquals("yo", shownText(reply, 0));
        assertEquals(0, helper.getUnReadSingleCount());
    }
}
