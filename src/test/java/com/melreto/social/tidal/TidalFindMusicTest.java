/*
 * Drives the music search, song, category, favourites, music and accompaniment screens against the
 * test server. Each screen is opened from the intent the previous one started, so extras travel as
 * they do in the app. ShadowMediaPlayer must be told about a source before a screen plays it.
 * row() and title() lay a list out so a row can be found and read, and triesOfAnUnreadableSource()
 * counts how often the player retries a source whose setup fails.
 */
package com.melreto.social.tidal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.battle.net.MusicPlayConstant.PlayState;
import com.melreto.social.main.tidalpat.activity.TidalClassifyDetailActivity;
import com.melreto.social.main.tidalpat.activity.TidalPatMusicPlayActivity;
import com.melreto.social.main.tidalpat.activity.TidalPatMusicPolymerize;
import com.melreto.social.main.tidalpat.activity.TidalSearchAccompanimentActivty;
import com.melreto.social.main.tidalpat.activity.TidalSearchMusicActivity;
import com.melreto.social.main.tidalpat.util.TidalPatMusicManager;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J3, J4: the music search screen (MainActivity's centre button) lists the server's recommended tracks; "play all" opens
 * the whole song, whose lyric page shows the rows of the server's lrc in time order. A category opens its tracks, the
 * favourites tab lists the user's; the music page shows the track and the raps over it; the accompaniment search
 * narrows the list.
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
        // Building the activity from the intent captured on host keeps the extras that
        // startTidalPatSearchMusicActivity set.
        Activity search = Robolectric.buildActivity(TidalSearchMusicActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TestServer.await();
        // the first page (a short list may go on to ask for the next, empty one)
        assertEquals("0", TestServer.requests("app/rap/get_recommend_music").get(0).get("start"));

        RecyclerView list = (RecyclerView) search.findViewById(R.id.recycle_search_hot);
        // Scrolling, measuring and laying out make position 2 bind a view holder before it is
        // looked up.
        list.scrollToPosition(2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View night = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Night drive", ((TextView) night.findViewById(R.id.tv_title)).getText().toString());
        night.findViewById(R.id.img_play_all).performClick();
        Intent whole = shadowOf(search).getNextStartedActivity();
        assertEquals(TidalPatMusicPlayActivity.class.getName(), whole.getComponent().getClassName());
        assertEquals(801, whole.getIntExtra("musicIdKey", 0));

        // Registers the beat as a 90000 ms source with no preparation delay, so the song screen's
        // player can load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.address() + "/files/beat.wav"), new ShadowMediaPlayer.MediaInfo(90000, 0));
        Activity song = Robolectric.buildActivity(TidalPatMusicPlayActivity.class, whole).setup().get();
        TestServer.await();
        // The song screen asks for the details of the music id it was given.
        assertEquals("801", TestServer.requests("app3/share/get_show_music_detail").get(0).get("musicId"));
        Canvas canvas = new Canvas();
        // Drawing onto a shadow canvas records each drawn text, so the lrc rows can be counted and
        // checked in order.
        song.findViewById(R.id.lrc_view).draw(canvas);
        assertEquals(2, shadowOf(canvas).getTextHistoryCount());
        assertEquals("Night drive", shadowOf(canvas).getDrawnTextEvent(0).text);
        assertEquals("City lights", shadowOf(canvas).getDrawnTextEvent(1).text);
    }

    @Test
    public void closedSongScreenNoLongerFollowsThePlayer() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.address() + "/files/beat.wav"), new ShadowMediaPlayer.MediaInfo(90000, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // startActivity only records the intent on host; the screen is built from that intent
        // below.
        TidalPatMusicPlayActivity.startActivity(host, 801);
        ActivityController<TidalPatMusicPlayActivity> song = Robolectric.buildActivity(TidalPatMusicPlayActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        TestServer.await();
        TextView time = (TextView) song.get().findViewById(R.id.tv_curtime);
        // Takes the screen fully down before the manager reports a new position.
        song.pause().stop().destroy();
        TestServer.await();
        String shown = time.getText().toString();
        // Reports 61000 of 90000 ms while playing; a destroyed screen that still listened would
        // change its time label.
        TidalPatMusicManager.newInstance().notifyState(PlayState.PLAYING, 61000, 90000);
        assertEquals(shown, time.getText().toString());
    }

    @Test
    public void trackWhoseSourceCannotBeSetIsRetriedOnce() throws Exception {
        // Two tries means the first failure is retried once and no more. The state is read through
        // a second newInstance() call, so the test expects both calls to share one player state.
        assertEquals(2, triesOfAnUnreadableSource(url -> TidalPatMusicManager.newInstance().play(TidalPatMusicManager.MusicEntity.create(801, url))));
        assertEquals(PlayState.ERROR, TidalPatMusicManager.newInstance().getPlayState());
    }

    /** Has play start a track whose source can't be set, and counts the tries to set it. */
    public static int triesOfAnUnreadableSource(Consumer<String> play) throws InterruptedException {
        final AtomicInteger tries = new AtomicInteger();
        String url = StubServer.address() + "/files/beat.wav";
        // The shadow throws this exception when the source is set. Counting printStackTrace calls
        // counts the failed tries, provided each failure prints its trace once.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreadable") {
            @Override
            public void printStackTrace() {
                tries.incrementAndGet();
            }
        });
        play.accept(url);
        // Once two tries are seen, the extra 300 ms gives any third try time to appear, so the
        // count can prove there were exactly two.
        TestServer.await(() -> tries.get() >= 2);
        Thread.sleep(300);
        return tries.get();
    }

    private static View row(RecyclerView list, int position) {
        // Measures with measure(0, 0), which is unspecified, then lays out at 1080×1920 to bind
        // the row at position. The row must be on screen after the scroll, or the lookup returns
        // null.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void categoryAndFavouritesList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startTidalPatSearchMusicActivity(host, false);
        Activity search = Robolectric.buildActivity(TidalSearchMusicActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TestServer.await();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recycle_search_hot);
        // Row 0 holds a nested list of categories, and its second item opens the category screen.
        row((RecyclerView) row(list, 0).findViewById(R.id.my_recycleview), 1).performClick();
        Activity category = Robolectric.buildActivity(TidalClassifyDetailActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        TestServer.await();
        assertEquals("62", TestServer.requests("app/rap/get_music_by_category").get(0).get("categoryId"));
        assertEquals("Cold steel", title((RecyclerView) category.findViewById(R.id.recycle_classify_detail), 0));

        // The track at row 2 is collected before the favourites tab is opened, so the tab then
        // lists it.
        row(list, 2).findViewById(R.id.img_collect).performClick(); // a recommended track, then the favourites tab
        TestServer.await();
        row(list, 1).findViewById(R.id.rbtn_collect).performClick();
        TestServer.await();
        // The favourites list starts at row 2 and holds both tracks, with Cold steel first.
        assertEquals("Cold steel", title(list, 2));
        assertEquals("Night drive", title(list, 3));
    }

    @Test
    public void musicPageAndAccompanimentSearch() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startTidalPatMusic(host, 801);
        Activity music = Robolectric.buildActivity(TidalPatMusicPolymerize.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TestServer.await();
        assertEquals("DJ Tide", ((TextView) music.findViewById(R.id.tv_music_singer)).getText().toString());
        // The music page lists two raps over track 801.
        assertEquals(2, ((RecyclerView) music.findViewById(R.id.rv_musics)).getAdapter().getItemCount());

        // Built without an intent, the accompaniment search opens with its recommended list.
        Activity beats = Robolectric.buildActivity(TidalSearchAccompanimentActivty.class).setup().get();
        TestServer.await();
        assertEquals("Cold steel", title((RecyclerView) beats.findViewById(R.id.recycle_search_hot), 1));
        // Tapping the search bar reveals the keyword field; onEditorAction sends the same action
        // as the keyboard's search key.
        beats.findViewById(R.id.layout_search_upview).performClick();
        EditText keyword = (EditText) beats.findViewById(R.id.et_search);
        keyword.setText("drive"); // a part of the name
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.await();
        RecyclerView found = (RecyclerView) beats.findViewById(R.id.recycle_search_all);
        // Only the track whose name contains drive is left in the result list.
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("Night drive", title(found, 0));
    }
}
