/*
 * Covers the offline screen, UserUnlineCacheActivity, and the caching screen, UserCachingActivity.
 * Play records saved through PersistentUtils are listed newest first, and back leaves delete mode
 * before it closes the screen. A download added to DownloadTasksManager shows while it runs, then
 * in the downloaded list. Downloads advance by calling TidalMusicDownloadTest.downloadStep()
 * inside TestServer.await until checkDownloadExist reports the id. Other tests check that a
 * destroyed caching page gets no more updates and that a pick can be undone after the list
 * reloads.
 */
package com.melreto.social.user;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.bean.DownloadCacheVideoInfo;
import com.melreto.social.bean.LocalVideoPlayInfo;
import com.melreto.social.bean.DownloadVideoInfo;
import com.melreto.social.main.user.UserCachingActivity;
import com.melreto.social.main.user.UserUnlineCacheActivity;
import com.melreto.social.tidal.TidalMusicDownloadTest;
import com.melreto.social.upload.DownloadTasksManager;
import com.melreto.social.testing.TestServer;
import com.melreto.social.databases.PersistentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.melreto.social.user.WorksAndCollectionsTest.firstRowText;

/**
 * The offline screen's play record lists the videos played, newest first; a download shows in
 * progress on the caching screen, then in the downloaded list.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void playRecordListsPlayedVideosNewestFirst() {
        // The play times are 60 s and 1 s ago; the later one, New cypher, must be the first row.
        save(1, "Old cypher", System.currentTimeMillis() - 60000);
        save(2, "New cypher", System.currentTimeMillis() - 1000);
        UserUnlineCacheActivity offline = Robolectric.buildActivity(UserUnlineCacheActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserUnlineCacheActivity.class)).setup().get();
        RecyclerView rv = (RecyclerView) offline.findViewById(R.id.fragment_user_unline_play_record_recycler);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals("New cypher", ((TextView) rv.getChildAt(0).findViewById(R.id.item_user_unline_cache_finish_txt)).getText().toString());
        assertEquals("Old cypher", ((TextView) rv.getChildAt(1).findViewById(R.id.item_user_unline_cache_finish_txt)).getText().toString());
    }

    @Test
    public void backClosesDeleteModeBeforeTheScreen() {
        save(1, "Old cypher", System.currentTimeMillis() - 1000);
        UserUnlineCacheActivity offline = Robolectric.buildActivity(UserUnlineCacheActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserUnlineCacheActivity.class)).setup().get();
        // title_right_home enters delete mode.
        offline.findViewById(R.id.title_right_home).performClick();
        // The first back only leaves delete mode: the screen doesn't finish and the title button
        // shows again. The second back finishes the screen.
        offline.onBackPressed();
        assertFalse(offline.isFinishing());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.title_right_home).getVisibility());
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void downloadInProgressShowsThenLandsInTheDownloadedList() {
        UserUnlineCacheActivity offline = Robolectric.buildActivity(UserUnlineCacheActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserUnlineCacheActivity.class)).setup().get();
        DownloadVideoInfo video = new DownloadVideoInfo();
        // Each download test uses its own id (77, 78, 79) and a matching local file name, since
        // the manager and the lists find entries by id.
        video.setId(77);
        video.setVideoName("Cypher");
        // The video url points at beat.wav on the server named by the melreto.server property.
        video.setVideoUrl(System.getProperty("melreto.server") + "/files/beat.wav");
        video.setVideoLocalPath(new File(Environment.getExternalStorageDirectory(), "melreto/cache/77.mp4").getPath());
        DownloadTasksManager.getInstance().addDownloadTask(video);

        offline.findViewById(R.id.user_unline_cache_caching_btn).performClick();
        // The caching screen is built from the offline screen's started intent; while the task
        // runs, its first row names the video.
        UserCachingActivity caching = Robolectric.buildActivity(UserCachingActivity.class, shadowOf(offline).getNextStartedActivity()).setup().get();
        assertEquals("Cypher", firstRowText(caching, R.id.caching_recycler, R.id.item_user_unline_cache_task_txt));

        // Each poll advances the download one step, and the wait ends once the manager reports id
        // 77 as downloaded.
        TestServer.await(() -> {
            TidalMusicDownloadTest.downloadStep();
            return DownloadTasksManager.getInstance().checkDownloadExist(77);
        });
        // The offline screen, built before the download began, now lists the video in its
        // downloaded list.
        assertEquals("Cypher", firstRowText(offline, R.id.fragment_user_unline_cache_recycler, R.id.item_user_unline_cache_finish_txt));
    }

    /** A caching page that was left gets no more download callbacks. */
    @Test
    public void aClosedCachingPageHearsNoMoreOfItsDownloads() {
        DownloadVideoInfo video = new DownloadVideoInfo();
        video.setId(79);
        video.setVideoName("Cypher");
        video.setVideoUrl(System.getProperty("melreto.server") + "/files/beat.wav");
        video.setVideoLocalPath(new File(Environment.getExternalStorageDirectory(), "melreto/cache/79.mp4").getPath());
        DownloadTasksManager.getInstance().addDownloadTask(video);
        // The page is set up and then paused, stopped and destroyed before the download runs; rows
        // keeps its list so the adapter can be read afterwards.
        ActivityController<UserCachingActivity> controller = Robolectric.buildActivity(UserCachingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCachingActivity.class)).setup();
        RecyclerView rows = (RecyclerView) controller.get().findViewById(R.id.caching_recycler);
        controller.pause().stop().destroy();

        TestServer.await(() -> {
            TidalMusicDownloadTest.downloadStep();
            return DownloadTasksManager.getInstance().checkDownloadExist(79);
        });
        // The row count stays 1: the destroyed page got no completion callback, so its list didn't
        // change.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void aDownloadPickedBeforeTheListReloadsCanBeUnpicked() {
        // This cached entry is stored directly, with no download, so it appears in the downloaded
        // list.
        DownloadCacheVideoInfo cached = new DownloadCacheVideoInfo();
        cached.setId(78);
        cached.setVideoName("Cypher");
        cached.setVideoLocalPath(new File(Environment.getExternalStorageDirectory(), "melreto/cache/78.mp4").getPath());
        cached.setPlayTime(System.currentTimeMillis() - 1000);
        PersistentUtils.addModel(cached);
        ActivityController<UserUnlineCacheActivity> controller = Robolectric.buildActivity(UserUnlineCacheActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserUnlineCacheActivity.class)).setup();
        UserUnlineCacheActivity offline = controller.get();
        // The task tab is chosen first, then delete mode is entered, and the first click on the
        // row picks it.
        offline.findViewById(R.id.user_unline_cache_task_btn).performClick();
        offline.findViewById(R.id.title_right_home).performClick();
        cachedRow(offline).findViewById(R.id.item_user_unline_cache_content).performClick();
        controller.pause().stop().restart().start().resume(); // onStart reloads the list
        // The second click on the same row after the reload must unpick it, so the checkbox ends
        // unchecked.
        cachedRow(offline).findViewById(R.id.item_user_unline_cache_content).performClick();
        assertFalse(((CheckBox) cachedRow(offline).findViewById(R.id.user_unline_cache_delete_cb)).isChecked());
    }

    private static View cachedRow(UserUnlineCacheActivity offline) {
        RecyclerView rv = (RecyclerView) offline.findViewById(R.id.fragment_user_unline_cache_recycler);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Only the first row is returned; the test that calls this stores just one cached entry.
        return rv.getChildAt(0);
    }

    /**
     * Stores one play record with the given id, name and play time through PersistentUtils.
     */
    private static void save(int id, String name, long playTime) {
        LocalVideoPlayInfo info = new LocalVideoPlayInfo();
        info.setVideoId(id);
        info.setVideoName(name);
        info.setPlayTime(playTime);
        PersistentUtils.addModel(info);
    }
}
