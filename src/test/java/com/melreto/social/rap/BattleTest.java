package com.melreto.social.rap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.melreto.social.R;
import com.melreto.social.main.battle.activity.BattleDetailActivity;
import com.melreto.social.main.battle.activity.BattleMusicPlayActivity;
import com.melreto.social.main.battle.beans.BattleListInfo;
import com.melreto.social.main.battle.beans.RecordStudioAddBattleEvent;
import com.melreto.social.main.battle.dialog.SelectBattleDialog;
import com.melreto.social.main.recordingstudio.RecordingStudioActivity;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.manager.AccompanimentDownloadTask;
import com.melreto.social.testing.TestServer;
import com.melreto.social.tidal.TidalMusicDownloadTest;
import com.melreto.social.utils.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.Map;

import static com.melreto.social.rap.Screens.host;
import static com.melreto.social.rap.Screens.shows;
import static com.melreto.social.rap.Screens.started;
import static com.melreto.social.rap.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 17, jobs 7-8: battle detail (starter and link), "join now" (beat download, studio), the battle player's vote, the battle picker. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {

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

    private static String last(String path, String name) {
        List<Map<String, String>> requests = TestServer.requests(path);
        return requests.get(requests.size() - 1).get(name);
    }

    @Test
    public void battleDetailShowsDuelFromStarterAndFromLink() {
        Activity host = host();
        ActivityUtils.startBattleDetail(host, 61);
        final BattleDetailActivity detail = Robolectric.buildActivity(BattleDetailActivity.class, started(host)).setup().get();
        final View root = detail.getWindow().getDecorView();
        TestServer.await(() -> shows(root, "Harbour Clash"));
        assertTrue(shows(root, "Tide"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_battle_now).getVisibility());
        assertEquals("61", last("app3/battle/get_battle_media_list", "battleId"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("melreto://battle/detail?id=62"));
        ResolveInfo resolved = host.getPackageManager().resolveActivity(link, 0);
        assertEquals(BattleDetailActivity.class.getName(), resolved.activityInfo.name);
        BattleDetailActivity linked = Robolectric.buildActivity(BattleDetailActivity.class, link).setup().get();
        TestServer.await();
        assertEquals("62", last("app3/battle/battle_detail", "battleId"));
        assertEquals(linked.getString(R.string.battle_is_over), text(linked.getWindow().getDecorView(), R.id.tv_status));
    }

    @Test
    public void joinNowDownloadsTheBeatAndOpensTheStudio() {
        Activity host = host();
        ActivityUtils.startBattleDetail(host, 61);
        final BattleDetailActivity detail = Robolectric.buildActivity(BattleDetailActivity.class, started(host)).setup().get();
        final View root = detail.getWindow().getDecorView();
        TestServer.await(() -> shows(root, "Harbour Clash"));
        root.findViewById(R.id.tv_battle_now).performClick();
        TestServer.await(() -> {
            TidalMusicDownloadTest.downloadStep();
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        Intent studio = started(detail);
        assertEquals(RecordingStudioActivity.class.getName(), studio.getComponent().getClassName());
        File beat = new File(((SearchMusicResultBean) studio.getSerializableExtra("mSearchMusicResultBean")).getUrl());
        assertEquals(new File(AccompanimentDownloadTask.LOCAL_PATH, "Harbour Clash.mp3"), beat);
        assertEquals(16044, beat.length());
        assertEquals(61, ((BattleListInfo) studio.getSerializableExtra("mBattleListInfo")).getId());
    }

    @Test
    public void linkWithoutNumericIdAsksForBattleZero() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("melreto://battle/detail?id=abc"));
        Robolectric.buildActivity(BattleDetailActivity.class, link).setup();
        TestServer.await();
        assertEquals("0", last("app3/battle/battle_detail", "battleId"));
    }

    @Test
    public void battlePlayerShowsEntryAndLikeVotesOnce() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rap-2101.mp3"), new ShadowMediaPlayer.MediaInfo(70000, 0));
        Activity host = host();
        ActivityUtils.startBattleMusicPlay(host, 2101);
        final BattleMusicPlayActivity player = Robolectric.buildActivity(BattleMusicPlayActivity.class, started(host)).setup().get();
        final View root = player.getWindow().getDecorView();
        TestServer.await(() -> "Battle Entry One".equals(text(root, R.id.tv_music_name)));
        assertEquals("2101", last("app3/media/get_rap_detail", "rapId"));

        root.findViewById(R.id.lin_praise).performClick();
        TestServer.await();
        assertEquals("6", text(root, R.id.tv_praise_num));
        root.findViewById(R.id.lin_praise).performClick();
        TestServer.await();
        assertEquals(1, TestServer.requests("app3/tools/add_like").size());
        assertEquals("2101", last("app3/tools/add_like", "mediaId"));
    }

    @Test
    public void battlePickerListsBattlesOfTheMusicAndHandsOnTheChoice() {
        EventBus.getDefault().register(this);
        try {
            SelectBattleDialog.build(host(), 401);
            final Dialog dialog = ShadowDialog.getLatestDialog();
            final View root = dialog.getWindow().getDecorView();
            TestServer.await(() -> shows(root, "Harbou..."));
            assertEquals("401", last("app3/search/battle_search", "musicId"));
            android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) root.findViewById(R.id.rv_data);
            list.getChildAt(0).performClick();
            assertEquals(61, picked.getBattleListInfo().getId());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
