package com.melreto.social.tidal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.melreto.social.R;
import com.melreto.social.main.tidalpat.activity.NewHipsterActivity;
import com.melreto.social.main.tidalpat.activity.TidalPatPlayDetailActivity;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1: the new-trendsetter feed (no caller; started as the host would) lists the server's feed 3
 * and a tap opens the player on that list.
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
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("3", TestServer.requests("app2/share/show_home").get(0).get("commendId"));

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(feed).getNextStartedActivity();
        assertEquals(TidalPatPlayDetailActivity.class.getName(), started.getComponent().getClassName());
        List<TidalPatHomeBean> shows = (List<TidalPatHomeBean>) started.getSerializableExtra("list");
        assertEquals(1, started.getIntExtra("position", -1));
        assertEquals(703, shows.get(1).getMediaId());
    }
}
