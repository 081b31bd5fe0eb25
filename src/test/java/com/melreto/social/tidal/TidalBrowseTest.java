package com.melreto.social.tidal;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.tidalpat.activity.NewsHipsterActivity;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * J1: the trendsetter feed (no caller in the app; started as the host would) shows the server's
 * feed 3.
 */
@RunWith(RobolectricTestRunner.class)
public class TidalBrowseTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void feedShowsServersVideos() {
        NewsHipsterActivity feed = Robolectric.buildActivity(NewsHipsterActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) feed.findViewById(R.id.post_bar_home_recycler_view);
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("3", TestServer.requests("app2/share/show_home").get(0).get("commendId"));

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView nickname = (TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_user_nickname);
        assertEquals("Reto", nickname.getText().toString());
    }
}
