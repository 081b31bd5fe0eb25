/*
 * Robolectric tests of the follow feed and the discovery tabs, with TestServer started and a user
 * signed in before each test. The feed fragment is hosted by a plain FragmentActivity; row finds a
 * list row by the text of one of its views, and ImageTest reuses it. The tests follow a publisher
 * and reopen the tabs so the new state must come from the server, check that a user without
 * follows gets recommendations and no followed-feed request, and check that the nearby tab sends
 * the location again when its page returns.
 */
package com.melreto.social.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.discorvery.activity.ConcernContentActivity;
import com.melreto.social.main.discorvery.frag.DiscoverHomeFragment;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The follow feed (DiscoverHomeFragment) with its discovery tabs (ConcernContentActivity). */
@RunWith(RobolectricTestRunner.class)
public class PlazaDiscoverTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    /**
     * Scans only the rows the RecyclerView has laid out as children, not every adapter position,
     * so a row that is not laid out is not found; rows lacking the id are skipped, and the first
     * row whose text contains the term wins.
     */
    static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(id);
            if (tv != null && tv.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A fragment that nothing in the app holds, hosted as a plain activity would. */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its view exists when this returns;
        // android.R.id.content is the activity's root content frame.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestServer.await();
        return host;
    }

    @Test
    public void followFeedShowsFollowedMediaAndOpensTheTabs() {
        FragmentActivity discover = host(new DiscoverHomeFragment());
        RecyclerView feed = (RecyclerView) discover.findViewById(R.id.recycler_concern_new);
        assertEquals(View.VISIBLE, row(feed, R.id.tv_title, "Street cypher").findViewById(R.id.tv_concern).getVisibility()); // Reto: not followed

        // The header click starts the tabs activity; its Intent is kept to build that screen twice
        // below.
        discover.findViewById(R.id.layout_head).performClick();
        Intent tabs = shadowOf(discover).getNextStartedActivity();
        ConcernContentActivity content = Robolectric.buildActivity(ConcernContentActivity.class, tabs).setup().get();
        TestServer.await();
        RecyclerView masters = (RecyclerView) content.findViewById(R.id.recycle_view);
        TextView follow = (TextView) row(masters, R.id.tv_publisher_name, "Reto").findViewById(R.id.tv_concern);
        assertEquals(content.getString(R.string.brand_follow_tip), follow.getText().toString());
        // After the follow request, the screen is built again from the same Intent, so the label
        // and the fans count must come from fresh server data rather than the old views.
        follow.performClick();
        TestServer.await();
        content = Robolectric.buildActivity(ConcernContentActivity.class, tabs).setup().get(); // opened again, still followed
        TestServer.await();
        follow = (TextView) row((RecyclerView) content.findViewById(R.id.recycle_view), R.id.tv_publisher_name, "Reto").findViewById(R.id.tv_concern);
        assertEquals(content.getString(R.string.brand_un_follow_tip), follow.getText().toString());
        assertEquals(content.getString(R.string.home_concern_fans) + "2", ((TextView) row((RecyclerView) content.findViewById(R.id.recycle_view),
                R.id.tv_publisher_name, "Reto").findViewById(R.id.tv_publisher_fans_num)).getText().toString());
    }

    @Test
    public void withoutFollowsTheFeedRecommendsUsers() {
        // check_follow answering isOk 0 means there are no follows, so the feed must never call
        // yes_follow and must list the recommended user Tide.
        StubServer.rule("app3/home/check_follow", "{\"data\": {\"isOk\": 0}}");
        FragmentActivity discover = host(new DiscoverHomeFragment());
        assertEquals(0, TestServer.requests("app3/home/yes_follow").size());
        row((RecyclerView) discover.findViewById(R.id.recycler_concern_new), R.id.tv_contact_name, "Tide");
    }

    @Test
    public void theNearbyTabAsksForTheFoundPlaceWhenShownAgain() {
        // Location permission is granted and GPS enabled on the shadow LocationManager so the
        // nearby page can obtain a location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ConcernContentActivity content = Robolectric.buildActivity(ConcernContentActivity.class).setup().visible().get();
        ViewPager pager = (ViewPager) content.findViewById(R.id.concern_content_viewpager);
        // Page 2 is the nearby page; with smooth scrolling off, setCurrentItem switches at once.
        pager.setCurrentItem(2, false);
        TestServer.await();
        pager.setCurrentItem(0, false); // the nearby page's view goes, and comes back
        pager.setCurrentItem(2, false);
        TestServer.await();
        List<Map<String, String>> nearby = TestServer.requests("app3/home/get_nearby_shower");
        // The last request to the nearby endpoint, sent after the page came back, must carry the
        // latitude of the found place.
        assertEquals("39.9087", nearby.get(nearby.size() - 1).get("lat"));
    }
}
