/*
 * Hosts TidalPatHomeFragment in a bare FragmentActivity, the way a screen would host it. It checks
 * that the battle tab loads its list first and that the challenge tab loads its topics once its
 * header is clicked.
 */
package com.melreto.social.start;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.customview.viewpager.ScrollbleViewPager;
import com.melreto.social.main.frag.TidalPatHomeFragment;
import com.melreto.social.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The tidal home tabs, hosted as a screen would host the fragment: battle first, then challenge by its tab. */
@RunWith(RobolectricTestRunner.class)
public class TidalHomeTabsTest {

    @Test
    public void tabsLoadTheirLists() throws Exception {
        TestServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TidalPatHomeFragment home = new TidalPatHomeFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        TestServer.await();
        ScrollbleViewPager pager = (ScrollbleViewPager) home.getView().findViewById(R.id.view_pager);
        // The battle tab is page 1 of the pager and the challenge tab page 0, so the pager opens
        // on its second page.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(TestServer.requests("app3/battle/battle_home").size() > 0);
        assertTrue(((RecyclerView) home.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);

        home.getView().findViewById(R.id.tv_challenge).performClick();
        TestServer.await();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(TestServer.requests("app3/share/show_home_new").size() > 0);
        RecyclerView topics = (RecyclerView) home.getView().findViewById(R.id.post_bar_home_recycler_view);
        // The list is measured and laid out by hand at 1080 by 1920 so that it creates child
        // views; without a layout pass, getChildAt would find none.
        topics.measure(0, 0);
        topics.layout(0, 0, 1080, 1920);
        View battleNight = topics.getChildAt(2); // after the banner and "Summer cypher"
        assertEquals("Battle night", ((TextView) battleNight.findViewById(R.id.tv_title)).getText().toString());
        // The nested list's item count must match the number of shows the server returned for this
        // topic.
        assertEquals(2, ((RecyclerView) battleNight.findViewById(R.id.tidal_recycler_view)).getAdapter().getItemCount()); // each show of the topic
    }
}
