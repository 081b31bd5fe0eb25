/*
 * Drives another user's personal page against the test server that setUp starts and signs in to.
 * The first test lays out the sheet's list and checks the name, the fan count and the rows. It
 * then opens a show from the list and taps the follow control on two openings of the sheet,
 * collecting PersonalFollowEvent posts through the EventBus subscriber into events. The second
 * test runs on a short screen and checks how far the list starts scrolled.
 */
package com.melreto.social.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.tidalpat.activity.TidalPatPlayDetailActivity;
import com.melreto.social.main.user.UserIndividualSheetActivity;
import com.melreto.social.main.user.event.PersonalFollowEvent;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Another user's personal page, a show on it opening its detail, and following that user from it.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalSheetTest {

    /**
     * Filled by onFollow only while this test object is registered on the default EventBus, so it
     * holds the events posted between register and unregister, in posting order.
     */
    public final List<PersonalFollowEvent> events = new ArrayList<>();

    @Subscribe
    public void onFollow(PersonalFollowEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void sheetShowsTheUserAndFollowsThem() {
        ActivityUtils.startPersonalSheet(FollowsAndFansTest.caller(), "10003");
        UserIndividualSheetActivity sheet = FollowsAndFansTest.open(UserIndividualSheetActivity.class);
        RecyclerView rv = (RecyclerView) sheet.findViewById(R.id.individual_rv);
        // A RecyclerView creates its child rows only during layout, so it is measured and laid out
        // at 1080 by 1920 before getChildAt can return a row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals("Tide", ((TextView) sheet.findViewById(R.id.tv_individual_name)).getText().toString());
        assertTrue(((TextView) sheet.findViewById(R.id.tv_individual_fan_count)).getText().toString().startsWith("2 "));
        assertEquals("header, the three works of user.works, footer", 5, rv.getAdapter().getItemCount());
        // Child 0 is the header row, so child 1 is the first of the three works.
        rv.getChildAt(1).performClick();  // the show 701 opens its detail
        TidalPatPlayDetailActivity show = FollowsAndFansTest.open(TidalPatPlayDetailActivity.class);
        assertEquals("701", TestServer.requests("app3/share/get_show_detail").get(0).get("showId"));
        assertEquals(1, ((RecyclerView) show.findViewById(R.id.tidal_play_detail_recycler_view)).getAdapter().getItemCount());

        // Registered just before the two follow taps; events collects from here until the
        // unregister below.
        EventBus.getDefault().register(this);
        sheet.findViewById(R.id.tv_individual_follow).performClick(); // the seed user follows Tide: the tap unfollows
        TestServer.await();
        assertEquals("10003", TestServer.requests("app3/tools/cancel_follow").get(0).get("objectId"));
        ActivityUtils.startPersonalSheet(FollowsAndFansTest.caller(), "10003"); // opened again, the page offers "Follow"
        FollowsAndFansTest.open(UserIndividualSheetActivity.class).findViewById(R.id.tv_individual_follow).performClick();
        TestServer.await();
        EventBus.getDefault().unregister(this);
        Map<String, String> follow = TestServer.requests("app3/tools/add_follow").get(0);
        assertEquals("10003", follow.get("objectId"));
        // Index 1 is the second collected event, after the one from the unfollow tap, so it comes
        // from the follow tap and its status is true.
        assertEquals("10003", events.get(1).getUserId());
        assertTrue(events.get(1).isStatus());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void shortSheetOpensScrolledPastTheHeaderPadding() {
        ActivityUtils.startPersonalSheet(FollowsAndFansTest.caller(), "10003");
        RecyclerView rv = (RecyclerView) FollowsAndFansTest.open(UserIndividualSheetActivity.class).findViewById(R.id.individual_rv);
        // Lets the work the sheet posted to the main looper while opening run before the scroll
        // offset is read.
        ShadowLooper.idleMainLooper();
        assertEquals("three works on a 1000 px list: the footer lets the 800 px header padding scroll away", 800, rv.computeVerticalScrollOffset());
    }
}
