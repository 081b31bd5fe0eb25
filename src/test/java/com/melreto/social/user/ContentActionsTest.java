/*
 * Drives PersonalActionManager's content actions against the stub server, which is started and
 * signed in before each test. It checks both the lists the server stores and the order of the
 * success callbacks. One shared Action listener records each successful ACTION_TYPE in done, so
 * the tests read the callbacks by index. Failures are dropped, and a failed call shows up as a
 * missing entry in done.
 */
package com.melreto.social.user;

import com.melreto.social.main.user.manager.PersonalActionManager;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The content actions that the image, street and ticket screens run through PersonalActionManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentActionsTest {

    /**
     * JUnit makes a new test instance for each test, so this list starts empty in every test.
     */
    private final List<PersonalActionManager.ACTION_TYPE> done = new ArrayList<>();
    private final PersonalActionManager.Action action = new PersonalActionManager.Action() {
        @Override
        public void actionSuccess(PersonalActionManager.ACTION_TYPE type) {
            done.add(type);
        }

        // Nothing is recorded on failure, so a failed action makes the later done.get calls throw
        // instead of matching.
        @Override
        public void actionFail(PersonalActionManager.ACTION_TYPE type, int code, String msg) {
        }
    };

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void collectThenCancelKeepsTheFavouriteOnlyBetween() {
        PersonalActionManager.newInstance().collectAction("901", 2, action);
        // The stored favourites are only read after await, so the add request has been handled by
        // then.
        TestServer.await();
        assertTrue(StubServer.list("user.favorites").contains("\"mediaId\":\"901\""));
        // Only the length of the sign parameter is checked: the add_favorite request must carry a
        // 32-character value.
        assertEquals(32, TestServer.requests("app2/favourite/add_favorite").get(0).get("sign").length());

        PersonalActionManager.newInstance().cancelAction("901", 2, action);
        TestServer.await();
        assertFalse(StubServer.list("user.favorites").contains("\"mediaId\":\"901\""));
        // Each action is awaited before the next starts, so the callbacks arrive in call order:
        // COLLECT first, then CANCEL_COLLECT.
        assertEquals(PersonalActionManager.ACTION_TYPE.COLLECT, done.get(0));
        assertEquals(PersonalActionManager.ACTION_TYPE.CANCEL_COLLECT, done.get(1));
    }

    /** Putting a work on the home list sends it for review and keeps it. */
    @Test
    public void onListSendsTheWorkForReviewAndKeepsIt() {
        PersonalActionManager.newInstance().onList("512", action);
        TestServer.await();
        assertEquals(PersonalActionManager.ACTION_TYPE.ON_LIST, done.get(0));
        String works = StubServer.list("user.works");
        // The stored works list is passed as the message, so a failure prints what the server
        // holds; both the id and homeStatus 2 must be present.
        assertTrue(works, works.contains("\"mediaId\":\"512\"") && works.contains("\"homeStatus\":2"));
    }
}
