/*
 * Checks the download dialog and the path from a recommended track to the recording studio. A tap
 * downloads the track's file to external storage, the row shows its pause icon while the file
 * previews, and the studio is started with the local copy. downloadStep() has to be called
 * repeatedly while waiting, because FileDownloader's service only runs when the test starts it.
 */
package com.melreto.social.tidal;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.melreto.social.R;
import com.melreto.social.main.recordingstudio.RecordingStudioActivity;
import com.melreto.social.main.tidalpat.activity.TidalSearchMusicActivity;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.ProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * J3: a tap on a recommended track downloads it from the stand-in through FileDownloader (its
 * service in the app's process) and previews it; "record now" opens the studio with the file.
 */
@RunWith(RobolectricTestRunner.class)
public class TidalMusicDownloadTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    /**
     * One step of a FileDownloader download: starts its service as the system does once the app
     * asks for it, and moves the main looper's clock on for its batched (10 ms) callbacks.
     */
    public static void downloadStep() {
        // getNextStartedService removes the intent it returns, so each step starts at most one
        // service, and null means none was requested.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (start != null && start.getComponent().getClassName().equals(FileDownloadService.SharedMainProcessService.class.getName())) {
            // Robolectric records a startService without running it, so here the service is
            // created and given one start command.
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, start).create().startCommand(0, 1);
        }
        // 10 ms of main-looper time lets each batch of download callbacks be delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    @Test
    public void aClosedDownloadDialogStaysClosedWhenShownAgain() {
        ProgressDialog dialog = new ProgressDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        // dissmiss is the class's own close method, and a show after it must not bring the dialog
        // back.
        dialog.dissmiss();
        dialog.show();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void trackIsPreviewedThenRecordedOver() throws Exception {
        // This is the download target the screen writes to. Registering it with ShadowMediaPlayer
        // at 1000 ms with no delay lets the preview play the finished file.
        final File local = new File(Environment.getExternalStorageDirectory(), "melreto/tidalmusic/Night drive.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startTidalPatSearchMusicActivity(host, false);
        Activity search = Robolectric.buildActivity(TidalSearchMusicActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TestServer.await();
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.recycle_search_hot);
        list.scrollToPosition(2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Each poll advances the download and lays the list out again so row 2's holder is
        // current. It stops once the row's pause image is created from that mipmap resource.
        TestServer.await(() -> {
            downloadStep();
            list.layout(0, 0, 1080, 1920);
            ImageView pause = (ImageView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img_pause);
            return shadowOf(pause.getDrawable()).getCreatedFromResId() == R.mipmap.chaopai_chaopai_renqiyinyue_zanting;
        });
        // The downloaded bytes must equal the file the test server hands out.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/beat.wav")), Files.readAllBytes(local.toPath()));

        // The row's record button opens the studio with a result bean whose url is the local path
        // and whose music id is 801.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layout_video_new).performClick();
        Intent studio = shadowOf(search).getNextStartedActivity();
        assertEquals(RecordingStudioActivity.class.getName(), studio.getComponent().getClassName());
        SearchMusicResultBean beat = (SearchMusicResultBean) studio.getSerializableExtra("mSearchMusicResultBean");
        assertEquals(local.getPath(), beat.getUrl());
        assertEquals(801, beat.getMusicId());
    }
}
