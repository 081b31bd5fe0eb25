package com.melreto.social.rap;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melreto.social.R;
import com.melreto.social.main.MainActivity;
import com.melreto.social.main.home.search.HomeSearchActivity;
import com.melreto.social.main.rapspecialist.MusicPlayActivity;
import com.melreto.social.main.rapspecialist.RapSpecialistLocalMusicActivity;
import com.melreto.social.main.rapspecialist.RapSpecialistMusicianActivity;
import com.melreto.social.main.rapspecialist.RapSpecialistMusicianHomeActivity;
import com.melreto.social.main.rapspecialist.RapSpecialistMyBGMActivity;
import com.melreto.social.main.rapspecialist.RapSpecialistNewRapActivity;
import com.melreto.social.main.rapspecialist.RapSpecialistRankingActivity;
import com.melreto.social.main.rapspecialist.RapSpecialistUploadMusicActivity;
import com.melreto.social.main.rapspecialist.bean.LocalSongBean;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistHomeBean;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.HomeCacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.StubServer;

import static com.melreto.social.rap.Screens.host;
import static com.melreto.social.rap.Screens.shows;
import static com.melreto.social.rap.Screens.started;
import static com.melreto.social.rap.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 17, jobs 1-6: rap home tab, ranking, musicians, newest raps, the player, my BGM and upload. */
@RunWith(RobolectricTestRunner.class)
public class RapSpecialistTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void homeTabShowsServersRapsCachesThemAndFollows() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = main.getWindow().getDecorView();
        TestServer.await(() -> shows(root, "Fourth Verse"));
        View ranking = main.findViewById(R.id.rap_specialist_home_ranking_music_1);
        assertEquals("Night Cypher", text(ranking, R.id.layout_rap_specialist_music_name_txt));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rap_specialist_home_new_music_5).getVisibility());
        // The signed-in user (third musician) gets the tag, not the follow button.
        View self = main.findViewById(R.id.rap_specialist_home_musician_3);
        assertEquals(View.GONE, self.findViewById(R.id.layout_rap_specialist_musician_concern_img).getVisibility());
        RapSpecialistHomeBean cached = (RapSpecialistHomeBean) HomeCacheUtil.getObject(HomeCacheUtil.CacheType.HOME_SAVE_KEY_RAP_SPECIALIST);
        assertEquals(4, cached.getNew_rap().size());

        View follow = main.findViewById(R.id.rap_specialist_home_musician_1).findViewById(R.id.layout_rap_specialist_musician_concern_img);
        follow.performClick();
        TestServer.await();
        assertEquals("10002", TestServer.requests("app3/tools/add_follow").get(0).get("objectId"));
        assertEquals(View.GONE, follow.getVisibility());

        while (started(main) != null) ;
        main.findViewById(R.id.rap_specialist_home_search_layout).performClick();
        assertEquals(HomeSearchActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void homeKeepsCachedRapsWhenServerFails() {
        HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.HOME_SAVE_KEY_RAP_SPECIALIST, null);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.await();
        StubServer.rule("app/rap/rap_home", "{\"ret\": 5000, \"msg\": \"rap home down\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await();
        assertTrue(ShadowToast.showedToast("rap home down"));
        assertTrue(shows(main.getWindow().getDecorView(), "Night Cypher"));
    }

    @Test
    public void rankingShowsDateTabsAndRewardOfTheChosenDate() {
        final RapSpecialistRankingActivity ranking = open(RapSpecialistRankingActivity.class, null);
        final View root = ranking.getWindow().getDecorView();
        TestServer.await(() -> shows(root, "2026-12-07"));
        View money = ranking.findViewById(R.id.rap_specialist_ranking_money_txt);
        assertEquals(View.VISIBLE, money.getVisibility());
        assertTrue(shows(root, "Harbour Lights"));

        android.support.v7.widget.RecyclerView tabs = (android.support.v7.widget.RecyclerView) ranking.findViewById(R.id.rap_specialist_ranking_tab_list);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.GONE, money.getVisibility());
    }

    @Test
    public void musiciansListAndMusicianHomeFollow() {
        final RapSpecialistMusicianActivity list = open(RapSpecialistMusicianActivity.class, null);
        TestServer.await(() -> shows(list.getWindow().getDecorView(), "Reef"));
        assertEquals("20", TestServer.requests("app/rap/get_hot_musicer").get(0).get("limit"));

        Intent intent = new Intent(list, RapSpecialistMusicianHomeActivity.class).putExtra("mTargetId", 10002);
        final RapSpecialistMusicianHomeActivity home = open(RapSpecialistMusicianHomeActivity.class, intent);
        final View root = home.getWindow().getDecorView();
        TestServer.await(() -> shows(root, "First Verse"));
        assertEquals("Mel", text(root, R.id.rap_specialist_musician_home_title_txt));
        assertTrue(shows(root, "Rhymes by the sea"));
        root.findViewById(R.id.layout_rap_specialist_musician_home_head_follow_txt).performClick();
        TestServer.await();
        assertEquals("10002", TestServer.requests("app3/tools/add_follow").get(0).get("objectId"));
        assertEquals(home.getString(R.string.video_details_concern_already), text(root, R.id.layout_rap_specialist_musician_home_head_follow_txt));
    }

    @Test
    public void newRapsListShowsServersRaps() {
        final RapSpecialistNewRapActivity newRap = open(RapSpecialistNewRapActivity.class, null);
        TestServer.await(() -> shows(newRap.getWindow().getDecorView(), "Battle Entry Two"));
        assertEquals("0", TestServer.requests("app/rap/get_new_rap").get(0).get("start"));
    }

    @Test
    public void playerLoadsRapPlaysItAndLikesOnce() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rap-1004.mp3"), new ShadowMediaPlayer.MediaInfo(95000, 0));
        Activity host = host();
        ActivityUtils.startRapMusicPlay(host, 1004);
        final MusicPlayActivity player = open(MusicPlayActivity.class, started(host));
        TestServer.await(() -> "First Verse".equals(text(player.getWindow().getDecorView(), R.id.music_play_music_name)));
        assertEquals("1004", TestServer.requests("app3/media/get_rap_detail").get(0).get("rapId"));
        assertEquals("1004", TestServer.requests("app/rap/rap_music_play").get(0).get("musicId"));

        View like = player.findViewById(R.id.music_play_like_img);
        like.performClick();
        TestServer.await();
        assertEquals("4", text(player.getWindow().getDecorView(), R.id.music_play_like_txt));
        like.performClick();
        TestServer.await();
        assertEquals(1, TestServer.requests("app/tools/add_like").size());
    }

    @Test
    public void myBgmListsOwnMusicAndDeletesOnLongPress() {
        final RapSpecialistMyBGMActivity bgm = open(RapSpecialistMyBGMActivity.class, null);
        final View root = bgm.getWindow().getDecorView();
        TestServer.await(() -> shows(root, "Tide Loop"));
        assertFalse(shows(root, "Mel Groove"));

        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) bgm.findViewById(R.id.rap_specialist_my_bgm_list);
        list.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> !shows(root, "Harbour Beat"));
        assertEquals("301", TestServer.requests("app/rap/delete_bgm").get(0).get("musicId"));
    }

    @Test
    public void uploadTakesPickedFileAndChecksFieldsInOrder() {
        RapSpecialistUploadMusicActivity upload = open(RapSpecialistUploadMusicActivity.class, null);
        upload.findViewById(R.id.rap_specialist_upload_music_commit_txt).performClick();
        assertEquals(upload.getString(R.string.rap_specialist_music_upload_music_un_exist), ShadowToast.getTextOfLatestToast());

        upload.findViewById(R.id.rap_specialist_upload_music_file_name_txt).performClick();
        Intent pick = started(upload);
        assertEquals(RapSpecialistLocalMusicActivity.class.getName(), pick.getComponent().getClassName());
        LocalSongBean song = new LocalSongBean();
        song.setSong("beat.mp3");
        song.setPath("/sdcard/beat.mp3");
        Bundle bundle = new Bundle();
        bundle.putSerializable("mLocalSongBean", song);
        bundle.putInt("type", pick.getIntExtra("type", 0));
        shadowOf(upload).receiveResult(pick, 103, new Intent().putExtras(bundle));
        assertEquals("beat.mp3", text(upload.getWindow().getDecorView(), R.id.rap_specialist_upload_music_file_name_txt));

        upload.findViewById(R.id.rap_specialist_upload_music_commit_txt).performClick();
        assertEquals(upload.getString(R.string.rap_specialist_music_upload_title_null), ShadowToast.getTextOfLatestToast());
    }
}
