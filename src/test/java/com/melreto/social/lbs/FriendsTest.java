/*
 * Tests three chat helpers against the test server, or locally in the popup case. One test turns a
 * chat group id into a circle id. One sends a shield request and then a removal, checking the
 * request body and the local FriendInfo row after each. One shows the copy/delete popup twice and
 * clicks its items, tracking which task callbacks run. The two network tests start the server and
 * sign in before acting; the popup test needs neither.
 */
package com.melreto.social.lbs;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.melreto.social.R;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.easemob.easeui.utils.EasemobHandler;
import com.melreto.social.main.friends.bean.FriendInfo;
import com.melreto.social.network.NetCallBack;
import com.melreto.social.network.Result;
import com.melreto.social.main.friends.EaseChatPopupManager;
import com.melreto.social.main.friends.httpmanager.FriendCallback;
import com.melreto.social.main.friends.httpmanager.FriendHttpManager;
import com.melreto.social.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Chat helpers: the circle id of a chat group, shielding a user, and the copy/delete popup of a message. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Test
    public void circleIdComesFromTheGroupId() throws Exception {
        TestServer.start();
        TestServer.signIn();
        final List<Object> got = new ArrayList<>();
        // Both outcomes go into one list, so an error arrives as the text "error ..." and fails
        // the equality check instead of passing unnoticed.
        FriendHttpManager.getInstance().getCircleIdfromHx("hx-group-1", new FriendCallback() {
            @Override public void finish(Object result) { got.add(result); }
            @Override public void error(String errorStr) { got.add("error " + errorStr); }
        });
        // Waits for the reply before reading got, since got.get(0) throws on an empty list.
        TestServer.await();
        assertEquals("301", got.get(0));
    }

    @Test
    public void shieldIsPostedAndKeptUntilRemoved() throws Exception {
        TestServer.start();
        TestServer.signIn();
        // A bare set-up Activity is enough here; it only serves as the context for the callback
        // and the shield calls.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> done = new ArrayList<>();
        // One callback serves both calls, so the size of done counts completed requests: 1 after
        // addShield, 2 after removeShield.
        NetCallBack<Result<String>> callBack = new NetCallBack<Result<String>>(chat) {
            @Override public void onSuccess(Result<String> result) { done.add(result); }
            @Override public void onFail(int code, String msg) { done.add(msg); }
        };
        EasemobHandler.newInstance().addShield(chat, callBack, "10002");
        // Waiting on the callback count, not just the request, makes the database check below run
        // only after onSuccess or onFail has run.
        TestServer.await(() -> done.size() == 1);
        // The uid passed as the third argument of addShield is sent as the ignoreUid field of
        // add_my_ignore.
        assertEquals("10002", TestServer.requests("app2/friend/add_my_ignore").get(0).get("ignoreUid"));
        // After adding, the local FriendInfo row for 10002 exists and has its shield flag set.
        assertTrue(PersistentUtils.getModelList(FriendInfo.class, "userId = '10002'").get(0).isShield());

        // Removing deletes the row outright rather than clearing the flag, as the isEmpty check
        // below shows.
        EasemobHandler.newInstance().removeShield(chat, callBack, "10002");
        TestServer.await(() -> done.size() == 2);
        assertTrue(PersistentUtils.getModelList(FriendInfo.class, "userId = '10002'").isEmpty());
    }

    @Test
    public void popupCopiesOnlyTheFirstItemAndDeletes() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> done = new ArrayList<>();
        // The task records calls in order, so the final check also proves copy ran before delete.
        EaseChatPopupManager.ChatPopupTask task = new EaseChatPopupManager.ChatPopupTask() {
            @Override public void copy() { done.add("copy"); }
            @Override public void delete() { done.add("delete"); }
        };
        View anchor = chat.getWindow().getDecorView();
        // With 0 as the third argument the copy item is present; the newest popup of the
        // application is fetched to click it.
        EaseChatPopupManager.newInstance().showPopup(chat, anchor, 0, task);
        shadowOf(chat.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_copy).performClick();

        // With 1 as the third argument the copy item is hidden (GONE), so only delete can be used.
        EaseChatPopupManager.newInstance().showPopup(chat, anchor, 1, task);
        PopupWindow popup = shadowOf(chat.getApplication()).getLatestPopupWindow();
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.tv_copy).getVisibility());
        popup.getContentView().findViewById(R.id.tv_delete).performClick();
        // Clicking delete also dismisses the popup.
        assertFalse(popup.isShowing());
        assertEquals("[copy, delete]", done.toString());
    }
}
