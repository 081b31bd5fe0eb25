/*
 * Walks three trendsetter screens against the test server after a sign-in. The new feed opens the
 * player with the tapped show's list and index, the recommend fragment fills its pager, and the
 * nearby list sends the device location and follows a user. Each check reads both the UI and the
 * requests the server logged through TestServer.requests.
 */
package com.melreto.social.tidal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.melreto.social.R;
import com.melreto.social.main.tidalpat.activity.NearByHipsterActivity;
import com.melreto.social.main.tidalpat.activity.NewHipsterActivity;
import com.melreto.social.main.tidalpat.activity.TidalPatPlayDetailActivity;
import com.melreto.social.main.tidalpat.bean.NearbyHipstersBean;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.frag.TidalRecommendFrag;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1: the new-trendsetter feed (no caller; started as the host would) lists the server's feed 3
 * and a tap opens the player on that list. The recommended feed fills its pager; the nearby list
 * asks for the users around the device's location and follows one.
 */
@RunWith(RobolectricTestRunner.class)
public class TidalBrowseTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void feedListsShowsAndTapOpensPlayer() {
        NewHipsterActivity feed = Robolectric.buildActivity(NewHipsterActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) feed.findViewById(R.id.post_bar_home_recycler_view);
        TestServer.await(() -> list.getAdapter().getItemCount() >= 3);  // the header and two shows, then the end footer
        // The first show_home request must carry commendId 3.
        assertEquals("3", TestServer.requests("app2/share/show_home").get(0).get("commendId"));

        // A RecyclerView has no view holders until it is measured and laid out, so the lookup
        // below would return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(feed).getNextStartedActivity();
        assertEquals(TidalPatPlayDetailActivity.class.getName(), started.getComponent().getClassName());
        List<TidalPatHomeBean> shows = (List<TidalPatHomeBean>) started.getSerializableExtra("list");
        // Adapter position 2 is list index 1 because of the header row, and the player receives
        // the whole list plus that index.
        assertEquals(1, started.getIntExtra("position", -1));
        assertEquals(703, shows.get(1).getMediaId());
    }

    @Test
    public void recommendFeedFillsThePager() {
        TidalRecommendFrag recommend = new TidalRecommendFrag();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists when the pager is
        // looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recommend).commitNow();
        TestServer.await();
        RecyclerView pager = (RecyclerView) recommend.getView().findViewById(R.id.tidal_play_detail_recycler_view);
        assertEquals(7, pager.getAdapter().getItemCount());  // every show (the works of mediaType 6)
    }

    @Test
    public void nearbyListFollowsAroundTheLocation() {
        // The property supplies the coordinates the nearby request is expected to carry; the
        // finally block clears it so other tests don't see it.
        System.setProperty("melreto.location", "31.23,121.47");
        // The fine-location grant and the enabled GPS provider give the screen location access
        // before it asks for nearby users.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        try {
            NearByHipsterActivity nearby = Robolectric.buildActivity(NearByHipsterActivity.class).setup().get();
            TestServer.await();
            assertEquals("31.23", TestServer.requests("app2/share/get_nearby_shower").get(0).get("lat"));
            ListView list = (ListView) nearby.findViewById(R.id.lv_nearby_hipster_list);
            assertEquals(true, ((NearbyHipstersBean) list.getAdapter().getItem(0)).isFollow()); // the seed user follows Tide
            // getView builds a fresh row for item 1 outside the list, and its follow button acts
            // on that item.
            list.getAdapter().getView(1, null, list).findViewById(R.id.tv_nearby_concern).performClick();
            TestServer.await();
            assertEquals("10002", TestServer.requests("app3/tools/add_follow").get(0).get("objectId"));
            // After the follow, the second user's fan count reads 2.
            assertEquals(2, ((NearbyHipstersBean) list.getAdapter().getItem(1)).getFansNum());
        } finally {
            System.clearProperty("melreto.location");
        }
    }
}
