/*
 * Checks a user's follow and fans lists, and holds the helpers the other user tests share.
 * caller() builds a bare Activity to hand to the starter methods. open() takes the application's
 * next started intent, asserts its target class, builds and sets up that activity, then awaits the
 * stub server. rowText() lays out the follows RecyclerView so its rows are bound before it reads a
 * text from one of them.
 */
package com.melreto.social.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.user.UserIndividualFollowUserListActivity;
import com.melreto.social.main.user.UserIndividualSheetActivity;
import com.melreto.social.main.user.UserPersonalFansListActivity;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's follows and fans, as the centre's and the personal page's tiles open them.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowsAndFansTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void followListShowsWhomTheUserFollows() {
        ActivityUtils.startPersonalSheet(caller(), "10002");
        // Following user 10002, Reto, from its sheet makes it the second row of 10001's follow
        // list, after the stored follow Tide.
        open(UserIndividualSheetActivity.class).findViewById(R.id.tv_individual_follow).performClick(); // a new follow
        TestServer.await();
        UserIndividualFollowUserListActivity.startActivity(FollowsAndFansTest.caller(), "10001");
        Activity list = open(UserIndividualFollowUserListActivity.class);
        assertEquals("Tide", rowText(list, 0, R.id.tv_follow_user_nm));
        assertEquals("Reto", rowText(list, 1, R.id.tv_follow_user_nm)); // its row carries the user's name
        // The follow list request names the listed user, 10001, as targetId.
        assertEquals("10001", TestServer.requests("app3/home_page/home_page_follow").get(0).get("targetId"));
    }

    @Test
    public void fansListShowsTheUsersFansAndOpensTheirPages() {
        UserPersonalFansListActivity.startActivity(FollowsAndFansTest.caller(), "10003");
        Activity list = open(UserPersonalFansListActivity.class);
        assertEquals("Mel", rowText(list, 0, R.id.tv_follow_user_nm));
        assertEquals("Reto", rowText(list, 1, R.id.tv_follow_user_nm));
        // Rows were bound by the rowText calls above; the verified mark of the first row, Mel,
        // must be GONE.
        assertEquals("Mel isn't verified", View.GONE, ((RecyclerView) list.findViewById(R.id.rv_follows_list)).getChildAt(0).findViewById(R.id.iv_v).getVisibility());

        ((RecyclerView) list.findViewById(R.id.rv_follows_list)).getChildAt(1).findViewById(R.id.ll_personal_user).performClick();
        // Clicking the second row, Reto, opens that user's sheet with 10002 as targetIdKey.
        assertEquals("10002", open(UserIndividualSheetActivity.class).getIntent().getStringExtra("targetIdKey"));
    }

    /** The calling screen: starters are handed an activity, as the app's screens call them. */
    static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        // Each call takes one started intent from the application's queue; if none is queued,
        // started is null and the next line throws.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Asserting the target class first makes a starter that opens the wrong screen fail here,
        // before that screen is built.
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        // The wait lets the new screen's loading requests finish, so callers read filled views.
        TestServer.await();
        return activity;
    }

    static String rowText(Activity activity, int row, int id) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_follows_list);
        // A RecyclerView in a test binds no rows until it is measured and laid out; the exact
        // 1080x1920 size binds as many rows as fit, and getChildAt returns null for any row past
        // those.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }
}
