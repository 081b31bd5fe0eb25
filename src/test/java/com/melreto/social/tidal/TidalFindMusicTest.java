package com.melreto.social.tidal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.tidalpat.activity.TidalPatMusicPlayActivity;
import com.melreto.social.main.tidalpat.activity.TidalSearchMusicActivity;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J3, J4: the music search screen (MainActivity's centre button) lists the server's recommended tracks; "play all" opens
 * the whole song, whose lyric page shows the rows of the server's lrc in time order.
 */
@RunWith(RobolectricTestRunner.class)
public class TidalFindMusicTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void recommendedTrackOpensWholeSong() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startTidalPatSearchMusicActivity(host, false);
        Activity search = Robolectric.buildActivity(TidalSearchMusicActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TestServer.await();
        assertEquals(1, TestServer.requests("app/rap/get_recommend_music").size());

        RecyclerView list = (RecyclerView) search.findViewById(R.id.recycle_search_hot);
        list.scrollToPosition(2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View night = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Night drive", ((TextView) night.findViewById(R.id.tv_title)).getText().toString());
        night.findViewById(R.id.img_play_all).performClick();
        Intent whole = shadowOf(search).getNextStartedActivity();
        assertEquals(TidalPatMusicPlayActivity.class.getName(), whole.getComponent().getClassName());
        assertEquals(801, whole.getIntExtra("musicIdKey", 0));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.address() + "/files/beat.wav"), new ShadowMediaPlayer.MediaInfo(90000, 0));
        Activity song = Robolectric.buildActivity(TidalPatMusicPlayActivity.class, whole).setup().get();
        TestServer.await();
        assertEquals("801", TestServer.requests("app3/share/get_show_music_detail").get(0).get("musicId"));
        Canvas canvas = new Canvas();
        song.findViewById(R.id.lrc_view).draw(canvas);
        assertEquals(2, shadowOf(canvas).getTextHistoryCount());
        assertEquals("Night drive", shadowOf(canvas).getDrawnTextEvent(0).text);
        assertEquals("City lights", shadowOf(canvas).getDrawnTextEvent(1).text);
    }
}
