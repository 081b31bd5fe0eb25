/*
 * Robolectric tests of chat sign-in and unread counts through EasemobHelper, and of the local
 * relation and no-disturb records kept by EasemobHandler. Chat tests send through EMClient's chat
 * manager while signed in as the sender, then sign in as the receiver to read the counts. Handler
 * tests start TestServer, set StubServer rules for the endpoints they call, and wait on conditions
 * because the callbacks arrive later; they then read the rows that PersistentUtils files under
 * user 10001.
 */
package com.melreto.social.easemob;

import android.content.Context;

import com.melreto.social.bean.UserInfo;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.easemob.easeui.utils.EasemobHandler;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.easemob.easeui.utils.SimpleEaseCallBack;
import com.melreto.social.main.friends.bean.CircleInfo;
import com.melreto.social.network.NetCallBack;
import com.melreto.social.network.Result;
import com.melreto.social.testing.TestServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing in to the chat service and the unread counts, through EasemobHelper; circle no-disturb through EasemobHandler. */
@RunWith(RobolectricTestRunner.class)
public class EasemobHelperTest {
    /**
     * Taken from getInstance, so every test here drives the same helper the app uses.
     */
    private final EasemobHelper helper = EasemobHelper.getInstance();

    private static UserInfo user(String uid, String token) {
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setToken(token);
        return user;
    }

    /** Signs in through EasemobHelper as LoginActivity does; returns the error code, or 0. */
    private int login(UserInfo user) {
        // Starts at -1, so a callback that has not run shows as -1, neither success (0) nor an
        // error code; the value is read right after the call, so this relies on login answering
        // synchronously in tests.
        final int[] result = {-1};
        helper.login(user, new SimpleEaseCallBack() {
            @Override
            public void onSuccess() {
                result[0] = 0;
            }

            @Override
            public void onError(int code, String error) {
                result[0] = code;
            }
        });
        return result[0];
    }

    @Test
    public void logsInWithTheUserAndOut() {
        assertEquals(0, login(user("30001", "tk30001")));
        assertEquals("30001", EMClient.getInstance().getCurrentUser());
        helper.logOut(null);
        // After logOut, isLoggedInBefore must be false, so a later login starts from no session.
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void aUserWithoutSessionTokenIsRefused() {
        // Signs out first so that no earlier session leaves a current user behind; the empty token
        // must then be refused with a non-zero code and no user set.
        helper.logOut(null);
        assertTrue(login(user("30002", "")) != 0);
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void unreadCountsSplitFriendRequestsFromMessagesAndFollowDeletion() {
        // the other side (30004) writes twice; one is an add-friend push
        login(user("30004", "tk30004"));
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("hi", "30003"));
        EMMessage request = EMMessage.createTxtSendMessage("let's be friends", "30003");
        request.setAttribute(EasemobHelper.EXTEND.PUSH_ADD_FRIEND.getName(), true);
        EMClient.getInstance().chatManager().sendMessage(request);

        login(user("30003", "tk30003"));
        // As 30003, both messages count as unread, both in total and for the conversation with
        // 30004.
        assertEquals(2, helper.getUnReadSingleCount());
        assertEquals(2, helper.getUnreadCount("30004"));
        final int[] counts = new int[2];
        // shouldShowUnRead splits them: the flagged message counts as one friend request and the
        // plain one as one chat message; the results go into an array because the anonymous class
        // can only write through a final reference.
        helper.shouldShowUnRead(null, new EasemobHelper.UnReadTask() {
            @Override
            public void unread(int friendRequestCount, int easeCount) {
                counts[0] = friendRequestCount;
                counts[1] = easeCount;
            }
        });
        assertEquals(1, counts[0]);
        assertEquals(1, counts[1]);

        // Deleting the conversation returns true and takes its unread messages with it, so the
        // total drops to 0.
        assertTrue(helper.deleteConveration("30004"));
        assertEquals(0, helper.getUnReadSingleCount());
    }

    @Test
    public void circleNoDisturbIsStoredAndEditedLocally() throws Exception {
        TestServer.start();
        TestServer.signIn();
        // Both no-disturb endpoints answer with null data, which reaches onSuccess, so every call
        // below raises done by one.
        StubServer.rule("app2/coterie/coterie_message_set_no_annoy", "{\"data\": null}");
        StubServer.rule("app2/coterie/coterie_message_set_normal", "{\"data\": null}");
        EasemobHandler handler = EasemobHandler.newInstance();
        Context app = RuntimeEnvironment.getApplication();
        final int[] done = {0};
        NetCallBack<Result<String>> callBack = new NetCallBack<Result<String>>(app) {
            @Override
            public void onSuccess(Result<String> result) {
                done[0]++;
            }

            @Override
            public void onFail(int code, String errorMessage) {
            }
        };
        // Each call waits for its own success before the next one starts, so the edits land in
        // order: add c1, add c2, then remove c1, which must leave exactly c2 stored.
        handler.addGroupDisturb(app, callBack, "c1");
        TestServer.await(() -> done[0] == 1);
        handler.addGroupDisturb(app, callBack, "c2");
        TestServer.await(() -> done[0] == 2);
        handler.removeGroupDisturb(app, callBack, "c1");
        TestServer.await(() -> done[0] == 3);
        assertEquals("c2", PersistentUtils.getModelList(CircleInfo.class, "userId = '10001'").get(0).getDisturbGroups());
    }

    @Test
    public void refreshedRelationsRebuildFriendsShieldsAndCircles() throws Exception {
        TestServer.start();
        TestServer.signIn();
        // The answer lists two friends, one muted friend (20002), one muted stranger (20003) and
        // one muted circle (c7).
        StubServer.rule("app2/friend/get_Init_friend_and_coterie", "{\"data\": {\"friendList\": [\"20001\", \"20002\"],"
                + " \"annoyFriendList\": [\"20002\"], \"annoyStrangerList\": [\"20003\"], \"annoyCoterieList\": [\"c7\"]}}");
        EasemobHandler handler = EasemobHandler.newInstance();
        handler.refreshRelations(RuntimeEnvironment.getApplication());
        // Polls until the stranger row exists, then until the friend row and the mute of 20002
        // exist, since the refresh stores them after its answer arrives.
        TestServer.await(() -> handler.querySyncFriendInfo("20003", "10001") != null);
        TestServer.await(() -> handler.querySyncFriendInfo("20001", "10001") != null && handler.isDisturb("20002"));
        // A listed friend must get relation 1, and the stranger known only from the muted list
        // must get 0.
        assertEquals(1, handler.querySyncFriendInfo("20001", "10001").getRelation());
        assertEquals(0, handler.querySyncFriendInfo("20003", "10001").getRelation());
        assertEquals("c7", PersistentUtils.getModelList(CircleInfo.class, "userId = '10001'").get(0).getDisturbGroups());
    }
}
