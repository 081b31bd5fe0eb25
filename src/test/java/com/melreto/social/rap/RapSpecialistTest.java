/*
 * Exercises the rap section under Robolectric against the local test server. Each test starts the
 * server and signs in first, opens a screen through Robolectric's activity controller and waits on
 * TestServer.await until the server's data is on screen. It then clicks views and checks both the
 * UI and the request parameters that TestServer.requests recorded for each endpoint. The Screens
 * helpers lay views out, read texts, fetch the next started intent and tap action-sheet entries.
 * Tests that open a screen a second time check that a follow or a like comes back from a fresh
 * load, not only from the clicked view.
 */
package com.melreto.social.rap;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.lbs.Rows;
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
import com.melreto.social.main.rapspecialist.bean.RapSpecialistHomeBean;
import com.melreto.social.main.rapspecialist.bean.UploadMusicEvent;
import com.melreto.social.main.recordingstudio.RecordingStudioActivity;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.testing.TestServer;
import com.melreto.social.tidal.TidalMusicDownloadTest;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.HomeCacheUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

import static com.melreto.social.rap.Screens.action;
import static com.melreto.social.rap.Screens.host;
import static com.melreto.social.rap.Screens.shows;
import static com.melreto.social.rap.Screens.started;
import static com.melreto.social.rap.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rap home tab, ranking, musicians, newest raps, the player, my BGM and upload. */
@RunWith(RobolectricTestRunner.class)
public class RapSpecialistTest {

    /**
     * Set by onUpload when the upload screen posts its form on EventBus; it stays null unless this
     * object is registered, which only the upload test does, and only around its final commit.
     */
    private UploadMusicEvent uploaded;

    /**
     * Every test starts from a running server and a signed-in user, so screens that mark the
     * user's own entries (the home musician row, the owner's delete) see that user.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    /**
     * setup() takes the activity through the whole start-up sequence, so its views exist and its
     * first requests have been sent before the caller waits on the server.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void homeTabShowsServersRapsCachesThemAndFollows() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = main.getWindow().getDecorView();
        // The condition is a title that exists only in the server's reply, so the lookups below
        // never run against a screen that has not been filled yet.
        TestServer.await(() -> shows(root, "Fourth Verse"));
        View ranking = main.findViewById(R.id.rap_specialist_home_ranking_music_1);
        assertEquals("Night Cypher", text(ranking, R.id.layout_rap_specialist_music_name_txt));
        // The server returns four new raps (the cache check below counts four), so the fifth slot
        // keeps its place in the layout but is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rap_specialist_home_new_music_5).getVisibility());
        // The signed-in user (third musician) gets the tag, not the follow button.
        View self = main.findViewById(R.id.rap_specialist_home_musician_3);
        assertEquals(View.GONE, self.findViewById(R.id.layout_rap_specialist_musician_concern_img).getVisibility());
        // The home reply is also stored under the rap home cache key;
        // homeKeepsCachedRapsWhenServerFails depends on this cache being written.
        RapSpecialistHomeBean cached = (RapSpecialistHomeBean) HomeCacheUtil.getObject(HomeCacheUtil.CacheType.HOME_SAVE_KEY_RAP_SPECIALIST);
        assertEquals(4, cached.getNew_rap().size());

        View follow = main.findViewById(R.id.rap_specialist_home_musician_1).findViewById(R.id.layout_rap_specialist_musician_concern_img);
        follow.performClick();
        TestServer.await();
        // requests lists each recorded call's parameters in order, so index 0 is the first
        // add_follow, whose objectId is the musician's id sent as a string.
        assertEquals("10002", TestServer.requests("app3/tools/add_follow").get(0).get("objectId"));
        // The follow button hides itself once the follow succeeds.
        assertEquals(View.GONE, follow.getVisibility());
        // A new MainActivity loads the home data again, so a still-hidden button shows that the
        // follow is part of the server's data, not only of the clicked view.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get(); // opened again, still followed
        TestServer.await();
        assertEquals(View.GONE, again.findViewById(R.id.rap_specialist_home_musician_1).findViewById(R.id.layout_rap_specialist_musician_concern_img).getVisibility());

        while (started(main) != null) ;
        // The banner's first page opens the battle its link names.
        ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.rap_specialist_home_carouse_view)).getChildAt(0);
        // The carousel's first child holds the banner pages, and the server's data yields two.
        assertEquals(2, banner.getChildCount());
        banner.getChildAt(0).performClick();
        // The loop above drains every intent started so far, so started(main) now returns the one
        // the banner click started, carrying the battle id 61 from the banner's link.
        assertEquals(61, started(main).getIntExtra("battleId", 0));
        main.findViewById(R.id.rap_specialist_home_search_layout).performClick();
        assertEquals(HomeSearchActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void homeKeepsCachedRapsWhenServerFails() {
        // The cache is cleared and the screen is opened once against a working server to refill
        // it, so the second opening has only that cached copy to fall back on.
        HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.HOME_SAVE_KEY_RAP_SPECIALIST, null);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.await();
        // From here on rap_home answers with a non-zero ret and a message; the screen must toast
        // that message and still show the first ranking title from the cache.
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
        // The first date tab's label appearing means the ranking reply has been bound.
        TestServer.await(() -> shows(root, "2026-12-07"));
        View money = ranking.findViewById(R.id.rap_specialist_ranking_money_txt);
        // The reward text is shown for the first date; choosing the second tab below must hide it.
        assertEquals(View.VISIBLE, money.getVisibility());
        assertTrue(shows(root, "Harbour Lights"));

        android.support.v7.widget.RecyclerView tabs = (android.support.v7.widget.RecyclerView) ranking.findViewById(R.id.rap_specialist_ranking_tab_list);
        // The view holder exists only because shows() laid the tree out during the await above.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.GONE, money.getVisibility());
    }

    @Test
    public void musiciansListAndMusicianHomeFollow() {
        final RapSpecialistMusicianActivity list = open(RapSpecialistMusicianActivity.class, null);
        TestServer.await(() -> shows(list.getWindow().getDecorView(), "Reef"));
        // The musician list asks for 20 musicians per page, sent as the string "20".
        assertEquals("20", TestServer.requests("app/rap/get_hot_musicer").get(0).get("limit"));

        // mTargetId is the musician whose home opens; the follow below must send the same 10002 as
        // objectId.
        Intent intent = new Intent(list, RapSpecialistMusicianHomeActivity.class).putExtra("mTargetId", 10002);
        final RapSpecialistMusicianHomeActivity home = open(RapSpecialistMusicianHomeActivity.class, intent);
        final View root = home.getWindow().getDecorView();
        TestServer.await(() -> shows(root, "First Verse"));
        assertEquals("Reto", text(root, R.id.rap_specialist_musician_home_title_txt));
        assertTrue(shows(root, "Rhymes by the sea"));
        // The same view toggles: the first click sends add_follow and switches to the
        // already-followed text, and a later click sends cancel_follow and switches back.
        root.findViewById(R.id.layout_rap_specialist_musician_home_head_follow_txt).performClick();
        TestServer.await();
        assertEquals("10002", TestServer.requests("app3/tools/add_follow").get(0).get("objectId"));
        assertEquals(home.getString(R.string.video_details_concern_already), text(root, R.id.layout_rap_specialist_musician_home_head_follow_txt));
        // A second home screen for the same musician must load the followed state from the server.
        final View again = open(RapSpecialistMusicianHomeActivity.class, intent).getWindow().getDecorView(); // opened again, still followed
        TestServer.await(() -> shows(again, "First Verse"));
        assertEquals(home.getString(R.string.video_details_concern_already), text(again, R.id.layout_rap_specialist_musician_home_head_follow_txt));
        // The click goes to the first screen's button, which still shows the followed text, so
        // this click unfollows.
        root.findViewById(R.id.layout_rap_specialist_musician_home_head_follow_txt).performClick();
        TestServer.await();
        assertEquals("10002", TestServer.requests("app3/tools/cancel_follow").get(0).get("objectId"));
        assertEquals(home.getString(R.string.home_concern_add), text(root, R.id.layout_rap_specialist_musician_home_head_follow_txt));

        // A rap's more menu: collect, then report.
        View more = ((android.support.v7.widget.RecyclerView) home.findViewById(R.id.rap_specialist_musician_home_list)).getChildAt(1)
                .findViewById(R.id.layout_rap_specialist_musician_home_item_more_img);
        // The more icon opens the action sheet; action() taps the entry by its label and waits for
        // the request it sends.
        more.performClick();
        action("Favourite");
        // The second list child's rap has id 1001, which both the favourite and the report must
        // carry.
        assertEquals("1001", TestServer.requests("app3/tools/add_favorite").get(0).get("objectId"));
        more.performClick();
        action("Report");
        // The report sends the rap id under pid, not objectId, and success is told through a
        // toast.
        assertEquals("1001", TestServer.requests("app3/tools/complain").get(0).get("pid"));
        assertEquals(home.getString(R.string.lbs_action_complain_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newRapsListShowsServersRaps() {
        final RapSpecialistNewRapActivity newRap = open(RapSpecialistNewRapActivity.class, null);
        TestServer.await(() -> shows(newRap.getWindow().getDecorView(), "Battle Entry Two"));
        // The first page of newest raps is asked for from offset 0.
        assertEquals("0", TestServer.requests("app/rap/get_new_rap").get(0).get("start"));
    }

    @Test
    public void playerLoadsRapPlaysItAndLikesOnce() {
        // ShadowMediaPlayer needs media info registered for a data source before a player can use
        // it; this one gives the rap's file a 95000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rap-1004.mp3"), new ShadowMediaPlayer.MediaInfo(95000, 0));
        // The host activity exists only to receive the intent startRapMusicPlay starts, which
        // started(host) then hands to the player.
        Activity host = host();
        ActivityUtils.startRapMusicPlay(host, 1004);
        final MusicPlayActivity player = open(MusicPlayActivity.class, started(host));
        TestServer.await(() -> "First Verse".equals(text(player.getWindow().getDecorView(), R.id.music_play_music_name)));
        // A second await lets the play report sent for rap_music_play be recorded before it is
        // checked.
        TestServer.await(); // the play report, sent as the detail lands
        assertEquals("1004", TestServer.requests("app3/media/get_rap_detail").get(0).get("rapId"));
        assertEquals("1004", TestServer.requests("app/rap/rap_music_play").get(0).get("musicId"));

        View like = player.findViewById(R.id.music_play_like_img);
        like.performClick();
        TestServer.await();
        // One like raises the count shown to "4".
        assertEquals("4", text(player.getWindow().getDecorView(), R.id.music_play_like_txt));
        like.performClick();
        TestServer.await();
        // Exactly one add_like request was made, so the second tap on the like icon sent nothing.
        assertEquals(1, TestServer.requests("app/tools/add_like").size());
        // A freshly opened player must show "4" again, so the like count comes from the server's
        // data.
        ActivityUtils.startRapMusicPlay(host, 1004); // opened again: the like is counted
        final MusicPlayActivity again = open(MusicPlayActivity.class, started(host));
        TestServer.await(() -> "4".equals(text(again.getWindow().getDecorView(), R.id.music_play_like_txt)));

        // The owner's more menu deletes the rap and closes the player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rap-1003.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Rap 1003 belongs to the signed-in user, so its menu offers Delete, which needs a
        // confirmation dialog before delete_media is sent.
        ActivityUtils.startRapMusicPlay(host, 1003);
        final MusicPlayActivity own = open(MusicPlayActivity.class, started(host));
        TestServer.await(() -> "Low Tide".equals(text(own.getWindow().getDecorView(), R.id.music_play_music_name)));
        own.findViewById(R.id.music_play_share_img).performClick();
        action("Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await();
        assertEquals("1003", TestServer.requests("app3/media/delete_media").get(0).get("mediaId"));
        // A successful delete finishes the player.
        assertTrue(own.isFinishing());
    }

    @Test
    public void myBgmListsOwnMusicPreviewsRecordsAndDeletesOnLongPress() {
        // The path where the BGM's downloaded track is expected to land; the recording studio
        // below must receive exactly this path.
        File local = new File(Environment.getExternalStorageDirectory(), "melreto/tidalmusic/Harbour Beat.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final RapSpecialistMyBGMActivity bgm = open(RapSpecialistMyBGMActivity.class, null);
        final View root = bgm.getWindow().getDecorView();
        TestServer.await(() -> shows(root, "Tide Loop"));
        // A title that must not appear, so the list is limited to the user's own BGM.
        assertFalse(shows(root, "Mel Groove"));

        final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) bgm.findViewById(R.id.rap_specialist_my_bgm_list);
        // Tapping the row starts its preview, and the record tap that follows starts nothing
        // because the track is not on disk yet.
        list.getChildAt(0).performClick();
        list.getChildAt(0).findViewById(R.id.rap_specialist_my_bgm_record_view).performClick();  // its track is not in yet
        assertNull(started(bgm));
        // Each poll advances the download one step, lays the list out again and checks that the
        // row's play image is drawn from the given mipmap, which ends the wait.
        TestServer.await(() -> {
            TidalMusicDownloadTest.downloadStep();
            list.layout(0, 0, 1080, 1920);
            ImageView play = (ImageView) list.getChildAt(0).findViewById(R.id.rap_specialist_my_bgm_play_img);
            return shadowOf(play.getDrawable()).getCreatedFromResId() == R.mipmap.chaopai_chaopai_renqiyinyue_zanting;
        });
        list.getChildAt(0).findViewById(R.id.rap_specialist_my_bgm_record_view).performClick();
        Intent studio = started(bgm);
        assertEquals(RecordingStudioActivity.class.getName(), studio.getComponent().getClassName());
        // The studio receives a SearchMusicResultBean whose url is the local file, not a server
        // address.
        assertEquals(local.getPath(), ((SearchMusicResultBean) studio.getSerializableExtra("mSearchMusicResultBean")).getUrl());

        // A long press asks for confirmation; after the positive button the row disappears and
        // delete_bgm is sent with the BGM's id 301.
        list.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> !shows(root, "Harbour Beat"));
        assertEquals("301", TestServer.requests("app/rap/delete_bgm").get(0).get("musicId"));
    }

    /**
     * EventBus delivers on the posting thread unless another thread mode is given, so uploaded is
     * already set when the commit's performClick returns.
     */
    @Subscribe
    public void onUpload(UploadMusicEvent event) {
        uploaded = event;
    }

    @Test
    public void uploadTakesMp3FromMediaStoreChecksFieldsInOrderAndHandsOnTheForm() throws Exception {
        // MediaStore offers a wav and an mp3; the picker below must list only the mp3, one row.
        Rows.serve("media", new String[]{"_display_name", "artist", "_data", "duration", "_size"},
                new Object[]{"beat.wav", "Me", "/sdcard/beat.wav", 30000, 900000L},
                new Object[]{"beat.mp3", "Me", "/sdcard/beat.mp3", 30000, 900000L});
        RapSpecialistUploadMusicActivity upload = open(RapSpecialistUploadMusicActivity.class, null);
        TestServer.await();
        // With no file chosen, the commit stops at the first check and toasts that the music is
        // missing.
        upload.findViewById(R.id.rap_specialist_upload_music_commit_txt).performClick();
        assertEquals(upload.getString(R.string.rap_specialist_music_upload_music_un_exist), ShadowToast.getTextOfLatestToast());

        // The file picker lists MediaStore's mp3 files only.
        upload.findViewById(R.id.rap_specialist_upload_music_file_name_txt).performClick();
        Intent pick = started(upload);
        RapSpecialistLocalMusicActivity local = open(RapSpecialistLocalMusicActivity.class, pick);
        android.support.v7.widget.RecyclerView songs = (android.support.v7.widget.RecyclerView) local.findViewById(R.id.rap_specialist_local_music_recycler_view);
        assertEquals(1, songs.getAdapter().getItemCount());
        // Measuring and laying the RecyclerView out creates its child views; without it
        // getChildAt(0) returns null.
        songs.measure(0, 0);
        songs.layout(0, 0, 1080, 1920);
        songs.getChildAt(0).findViewById(R.id.layout_rap_specialist_local_music_use_txt).performClick();
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are delivered to the upload screen by hand.
        shadowOf(upload).receiveResult(pick, shadowOf(local).getResultCode(), shadowOf(local).getResultIntent());
        assertEquals("beat.mp3", text(upload.getWindow().getDecorView(), R.id.rap_specialist_upload_music_file_name_txt));

        // A file is now set, so the commit fails at the next check, the missing title.
        upload.findViewById(R.id.rap_specialist_upload_music_commit_txt).performClick();
        assertEquals(upload.getString(R.string.rap_specialist_music_upload_title_null), ShadowToast.getTextOfLatestToast());

        // Cover: gallery, then crop into the external storage file the form reads.
        ((TextView) upload.findViewById(R.id.rap_specialist_upload_music_edit)).setText("Harbour Beat");
        // Write permission and mounted external storage are granted before the cover tap.
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        upload.findViewById(R.id.rap_specialist_upload_music_cover_img).performClick();
        // The gallery answers with a content uri, and the upload screen answers that by starting
        // the crop intent read next.
        shadowOf(upload).receiveResult(started(upload), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = started(upload);
        // Writes the file the crop step would produce, temp_photo.jpg in external storage, holding
        // a 300 by 300 bitmap as PNG data; the form reads this file once the crop result arrives.
        FileOutputStream photo = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg"));
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        photo.close();
        shadowOf(upload).receiveResult(crop, Activity.RESULT_OK, new Intent());
        upload.findViewById(R.id.rap_specialist_upload_music_commit_txt).performClick();
        // Title and cover are set, so the commit now stops at the missing style.
        assertEquals(upload.getString(R.string.rap_specialist_music_upload_style_null), ShadowToast.getTextOfLatestToast());

        android.support.v7.widget.RecyclerView styles = (android.support.v7.widget.RecyclerView) upload.findViewById(R.id.rap_specialist_upload_music_style_recycler_view);
        styles.measure(0, 0);
        styles.layout(0, 0, 1080, 1920);
        // Picks the second style entry, then switches the upload to private, which the event must
        // report as not public.
        styles.getChildAt(1).findViewById(R.id.layout_rap_specialist_style_txt).performClick();
        upload.findViewById(R.id.rap_specialist_upload_music_private_view).performClick();
        // The test is registered only around the final commit and unregistered in finally, so a
        // failing click leaves no subscriber on the default bus for later tests.
        EventBus.getDefault().register(this);
        try {
            upload.findViewById(R.id.rap_specialist_upload_music_commit_txt).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The event carries the typed title and the MediaStore path of the chosen mp3.
        assertEquals("Harbour Beat", uploaded.getLocalSongBean().getSong());
        assertEquals("/sdcard/beat.mp3", uploaded.getLocalSongBean().getPath());
        assertFalse(uploaded.isPublic());
        assertTrue(upload.isFinishing());
    }
}
