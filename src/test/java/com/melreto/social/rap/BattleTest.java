/*
 * Tests battle screens against the test server with a signed-in user. Activities are started
 * through ActivityUtils from a host, and the started intent is then built into the screen under
 * test. Covered are the battle detail screen (from the app and from a link), joining a battle and
 * the battle player's likes, shares, next and deleted pages. Also covered are player cleanup, the
 * retry of an unreadable source and the battle picker dialog, which reports its choice through
 * EventBus into picked.
 */
package com.melreto.social.rap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.battle.activity.BattleDetailActivity;
import com.melreto.social.main.battle.activity.BattleMusicPlayActivity;
import com.melreto.social.main.battle.beans.BattleListInfo;
import com.melreto.social.main.battle.beans.RecordStudioAddBattleEvent;
import com.melreto.social.main.battle.net.BattleMusicManager;
import com.melreto.social.main.battle.net.MusicPlayConstant;
import com.melreto.social.main.battle.dialog.SelectBattleDialog;
import com.melreto.social.main.recordingstudio.RecordingStudioActivity;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.manager.AccompanimentDownloadTask;
import com.melreto.social.main.tidalpat.record.TidalPatRecordVideoActivity;
import com.melreto.social.testing.TestServer;
import com.melreto.social.tidal.TidalFindMusicTest;
import com.melreto.social.tidal.TidalMusicDownloadTest;
import com.melreto.social.utils.ActivityUtils;
import com.umeng.socialize.ShareAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.melreto.social.rap.Screens.action;
import static com.melreto.social.rap.Screens.host;
import static com.melreto.social.rap.Screens.shows;
import static com.melreto.social.rap.Screens.started;
import static com.melreto.social.rap.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Battle detail (starter and link), "join now" (beat download, studio), the battle player's vote, the battle picker. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {

    /**
     * Set by onPicked only while this test object is registered with EventBus, in the picker test.
     */
    private RecordStudioAddBattleEvent picked;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Subscribe
    public void onPicked(RecordStudioAddBattleEvent event) {
        picked = event;
    }

    /**
     * The named field of the most recent request to the path; throws if that path was never
     * requested.
     */
    private static String last(String path, String name) {
        List<Map<String, String>> requests = TestServer.requests(path);
        return requests.get(requests.size() - 1).get(name);
    }

    @Test
    public void battleDetailShowsDuelFromStarterAndFromLink() {
        Activity host = host();
        ActivityUtils.startBattleDetail(host, 61);
        // startBattleDetail only starts an intent; the detail screen is built from it.
        final BattleDetailActivity detail = Robolectric.buildActivity(BattleDetailActivity.class, started(host)).setup().get();
        final View root = detail.getWindow().getDecorView();
        final android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) root.findViewById(R.id.recycle_view);
        // The adapter has head and foot rows, so its entry count is the item count minus both.
        final com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF rows =
                (com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF) grid.getAdapter();
        // the title and the grid's two entries are two answers, in either order
        TestServer.await(() -> shows(root, "Harbour Clash") && rows.getItemCount() - rows.getHeadSize() - rows.getFootSize() == 2);
        assertTrue(shows(root, "Tide"));
        // Battle 61 offers the join button.
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_battle_now).getVisibility());
        assertEquals("61", last("app3/battle/get_battle_media_list", "battleId"));
        // An entry of the grid opens the player on the grid's ids at its position.
        grid.getChildAt(2).performClick();
        // The grid click started the player; its intent is checked for the ids and position.
        Intent entry = started(detail);
        assertEquals(Arrays.asList(2101, 2102), entry.getSerializableExtra("musicListKey"));
        // Child 2 of the grid gives position 1, so view child index and entry position differ
        // here.
        assertEquals(1, entry.getIntExtra("musicPositionKey", -1));
        // The title bar's share icon opens the share sheet.
        root.findViewById(R.id.title_right_home).performClick();
        // Picks WeChat in the share sheet; the last shared text must carry the battle 61 page
        // link.
        action("WeChat");
        assertTrue(ShareAction.getShared().get(ShareAction.getShared().size() - 1).contains("battle-show.html?id=61"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("melreto://battle/detail?id=62"));
        ResolveInfo resolved = host.getPackageManager().resolveActivity(link, 0);
        assertEquals(BattleDetailActivity.class.getName(), resolved.activityInfo.name);
        BattleDetailActivity linked = Robolectric.buildActivity(BattleDetailActivity.class, link).setup().get();
        TestServer.await();
        assertEquals("62", last("app3/battle/battle_detail", "battleId"));
        // Battle 62 is shown with the battle_is_over status.
        assertEquals(linked.getString(R.string.battle_is_over), text(linked.getWindow().getDecorView(), R.id.tv_status));
    }

    /**
     * Opens the detail of the battle, waits for its name, taps join and returns the activity that
     * join starts.
     */
    private static Intent joinNow(int battleId, final String name) {
        Activity host = host();
        ActivityUtils.startBattleDetail(host, battleId);
        final BattleDetailActivity detail = Robolectric.buildActivity(BattleDetailActivity.class, started(host)).setup().get();
        final View root = detail.getWindow().getDecorView();
        TestServer.await(() -> shows(root, name));
        root.findViewById(R.id.tv_battle_now).performClick();
        // Each check of the condition advances the download one step, so polling ends once the
        // download has finished and a screen has been started.
        TestServer.await(() -> {
            TidalMusicDownloadTest.downloadStep();
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        return started(detail);
    }

    @Test
    public void joinNowDownloadsTheBeatAndOpensTheStudioOrVideoRecording() {
        Intent studio = joinNow(61, "Harbour Clash");
        assertEquals(RecordingStudioActivity.class.getName(), studio.getComponent().getClassName());
        // The beat is stored under LOCAL_PATH as the battle name plus .mp3, and that path is
        // handed to the studio as the url.
        File beat = new File(((SearchMusicResultBean) studio.getSerializableExtra("mSearchMusicResultBean")).getUrl());
        assertEquals(new File(AccompanimentDownloadTask.LOCAL_PATH, "Harbour Clash.mp3"), beat);
        assertEquals(16044, beat.length());
        assertEquals(61, ((BattleListInfo) studio.getSerializableExtra("mBattleListInfo")).getId());

        // Battle 63 opens video recording instead of the studio.
        Intent video = joinNow(63, "Video Rise");
        assertEquals(TidalPatRecordVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(63, ((BattleListInfo) video.getSerializableExtra("mBattleListInfo")).getId());
    }

    @Test
    public void linkWithoutNumericIdAsksForBattleZero() {
        // An id that is not a number is requested as battle 0.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("melreto://battle/detail?id=abc"));
        Robolectric.buildActivity(BattleDetailActivity.class, link).setup();
        TestServer.await();
        assertEquals("0", last("app3/battle/battle_detail", "battleId"));
    }

    @Test
    public void battlePlayerShowsEntryLikeVotesOnceAndNextAsksForCloseRaps() {
        // ShadowMediaPlayer needs media info for each source it plays; the durations are in
        // milliseconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rap-2101.mp3"), new ShadowMediaPlayer.MediaInfo(70000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rap-1004.mp3"), new ShadowMediaPlayer.MediaInfo(95000, 0));
        Activity host = host();
        // As the battle's entry grid starts it: the ids shown, the tapped position, the battle and tab.
        ActivityUtils.startBattleMusicPlay(host, Arrays.asList(2101), 0, 1, 61, 2);
        final BattleMusicPlayActivity player = Robolectric.buildActivity(BattleMusicPlayActivity.class, started(host)).setup().get();
        final View root = player.getWindow().getDecorView();
        TestServer.await(() -> "Battle Entry One".equals(text(root, R.id.tv_music_name)));
        assertEquals("2101", last("app3/media/get_rap_detail", "rapId"));

        root.findViewById(R.id.lin_praise).performClick();
        TestServer.await();
        // One tap raises the like count to 4.
        assertEquals("4", text(root, R.id.tv_praise_num));
        root.findViewById(R.id.lin_praise).performClick();
        TestServer.await();
        // The second tap sends no second add_like, so a rap is liked once.
        assertEquals(1, TestServer.requests("app3/tools/add_like").size());
        assertEquals("2101", last("app3/tools/add_like", "mediaId"));
        root.findViewById(R.id.iv_music_share).performClick();
        action("Favourite");
        assertEquals("2101", last("app3/tools/add_favorite", "objectId"));
        root.findViewById(R.id.iv_music_share).performClick();
        action("Weibo");
        // Runs the main-thread work queued by the share before reading the shared texts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShareAction.getShared().get(ShareAction.getShared().size() - 1).contains("battle-music.html?id=2101"));

        // Past the last id, next asks for the raps close to it; the info and lyric pages follow.
        shows(root, "");
        // The list holds only 2101, so next asks the server for close raps.
        root.findViewById(R.id.img_next).performClick();
        TestServer.await();
        assertEquals("2101", last("app3/media/get_close_rap_info", "rapId"));
        // The module sent is the battle id 61 passed when starting the player.
        assertEquals("61", last("app3/media/get_close_rap_info", "module"));
        assertEquals("First Verse", text(root, R.id.tv_music_name));
        assertTrue(shows(root, "Reto"));
        assertTrue(shows(root, "first line second line"));

        // A rap the server no longer has shows the deleted page.
        ActivityUtils.startBattleMusicPlay(host, 2199);
        // The server no longer has 2199.
        BattleMusicPlayActivity gone = Robolectric.buildActivity(BattleMusicPlayActivity.class, started(host)).setup().get();
        TestServer.await();
        assertEquals(View.VISIBLE, gone.findViewById(R.id.layout_delete).getVisibility());
        // Its share icon stays in the title bar; a tap opens nothing.
        gone.findViewById(R.id.iv_music_share).performClick();
    }

    @Test
    public void closedBattlePlayerNoLongerFollowsThePlayer() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rap-2101.mp3"), new ShadowMediaPlayer.MediaInfo(70000, 0));
        Activity host = host();
        ActivityUtils.startBattleMusicPlay(host, 2101);
        ActivityController<BattleMusicPlayActivity> player = Robolectric.buildActivity(BattleMusicPlayActivity.class, started(host)).setup();
        TestServer.await();
        // The view is kept so it can be read after the activity is destroyed.
        TextView time = (TextView) player.get().findViewById(R.id.tv_curtime);
        player.pause().stop().destroy();
        TestServer.await();
        String shown = time.getText().toString();
        // Reports playing at 61000 of 70000; the destroyed screen must leave its time text
        // unchanged.
        BattleMusicManager.newInstance().notifyState(MusicPlayConstant.PlayState.PLAYING, 61000, 70000);
        assertEquals(shown, time.getText().toString());
    }

    @Test
    public void battleSongWhoseSourceCannotBeSetIsRetriedOnce() throws Exception {
        // Two tries means the first failed setting of the source is retried once and no more.
        assertEquals(2, TidalFindMusicTest.triesOfAnUnreadableSource(url -> BattleMusicManager.newInstance().play(BattleMusicManager.MusicEntity.create(2101, url))));
        assertEquals(MusicPlayConstant.PlayState.ERROR, BattleMusicManager.newInstance().getPlayState());
    }

    @Test
    public void battlePickerListsBattlesOfTheMusicAndHandsOnTheChoice() {
        // Registration is undone in finally so this test object does not keep receiving events in
        // other tests.
        EventBus.getDefault().register(this);
        try {
            SelectBattleDialog.build(host(), 401);
            final Dialog dialog = ShadowDialog.getLatestDialog();
            final View root = dialog.getWindow().getDecorView();
            // The dialog for music 401 lists the battle with its name shortened to "Harbou...".
            TestServer.await(() -> shows(root, "Harbou..."));
            assertEquals("401", last("app3/search/battle_search", "musicId"));
            android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) root.findViewById(R.id.rv_data);
            // Clicking the first row posts the event carrying battle 61.
            list.getChildAt(0).performClick();
            assertEquals(61, picked.getBattleListInfo().getId());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
