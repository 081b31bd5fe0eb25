/*
 * Covers the quick-demo studio. open() starts the studio on a beat of known length, take() records
 * a take by handing the mic permits, and each test then drives the lyric, publish, re-record or
 * error path. The mic is FramedAudioRecord fed through a semaphore: each read blocks until the
 * test releases a permit, so the test decides exactly how many 4096-byte blocks the recorder gets.
 * The helpers share the studio activity and the RecordingDemoBean taken from
 * TidalPatRecordManager, so open() must run before take().
 */
package com.melreto.social.tidal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.recordingstudio.demostudio.RecordingDemoStudioActivity;
import com.melreto.social.main.recordingstudio.demostudio.RecordingDemoStudioLyricDetailsActivity;
import com.melreto.social.main.recordingstudio.demostudio.RecordingDemoStudioLyricSelectorActivity;
import com.melreto.social.main.recordingstudio.demostudio.RecordingDemoStudioUploadActivity;
import com.melreto.social.main.recordingstudio.demostudio.model.bean.RecordingDemoBean;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Semaphore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J7: the quick demo takes a lyric from the server's list (selector, then details), records one
 * track on test-fed PCM, and publishes it with the lyric; the record length is the take plus 15 s.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FramedAudioRecord.class)
public class StudioDemoTest {

    /**
     * One permit is one 4096-byte mic read; it starts at zero so the recorder blocks until the
     * test feeds it.
     */
    private final Semaphore mic = new Semaphore(0);

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        // Every read waits for a permit and reports the full requested size without writing the
        // buffer, so the take's samples are not set here and only the number of reads matters.
        FramedAudioRecord.source = new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                mic.acquireUninterruptibly();
                return size;
            }
        };
    }

    /**
     * Releases the blocks, then waits until every permit is used and the reader is parked on
     * acquire again; only then has the recorder taken exactly these blocks, which makes the take
     * length predictable.
     */
    private void feed(int blocks) {
        mic.release(blocks);
        TestServer.await(() -> mic.availablePermits() == 0 && mic.hasQueuedThreads());
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private RecordingDemoStudioActivity studio;
    private RecordingDemoBean bean;

    private void open() throws Exception {
        SearchMusicResultBean music = new SearchMusicResultBean();
        music.setMusicId(801);
        // wav() writes a one-second beat and registers it; the next line registers it with the
        // shadow player as 30000 ms long, the length the studio is given.
        music.setUrl(StudioPublishTest.wav("demo_beat.wav", 1, (short) 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getUrl()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startRecordingDemoStudioActivity(host, music);
        studio = Robolectric.buildActivity(RecordingDemoStudioActivity.class, next(host)).setup().get();
        bean = TidalPatRecordManager.getInstance().getRecordingDemoBean();
        // The bean's load path is set once the studio has prepared the beat; waiting for it keeps
        // take() from clicking record too early.
        TestServer.await(() -> bean.getBGMLoadPath() != null);
    }

    /** Records a take of the given number of mic blocks and stops it. */
    private void take(int blocks) {
        // Advances the main looper by a second so the studio's queued and delayed steps run before
        // the record click.
        shadowOf(studio.getMainLooper()).idleFor(Duration.ofSeconds(1));
        studio.findViewById(R.id.recording_demo_audio_record_img).performClick();
        // the mic counts only once the beat plays: feed single blocks until the take's wav grows
        long end = System.currentTimeMillis() + 10000;
        // 44 bytes is the wav header alone; once the file grows, recorded audio has reached it.
        while (new File(bean.getAudioTrackPath()).length() <= 44) {
            // Fails the test after ten seconds of wall time instead of looping forever.
            assertTrue(System.currentTimeMillis() < end);
            feed(1);
        }
        // Together with the block that first grew the file, blocks − 1 more give the take its
        // requested count, here 240.
        feed(blocks - 1);
        shadowOf(studio.getMainLooper()).idleFor(Duration.ofSeconds(1));
        studio.findViewById(R.id.recording_demo_audio_record_img).performClick();
        TestServer.await();
    }

    @Test
    public void lyricIsPickedTakeRecordedAndPublished() throws Exception {
        open();

        studio.findViewById(R.id.recording_demo_studio_lyric_btn).performClick();
        Intent toSelector = next(studio);
        Activity selector = Robolectric.buildActivity(RecordingDemoStudioLyricSelectorActivity.class, toSelector).setup().get();
        final RecyclerView list = (RecyclerView) selector.findViewById(R.id.recording_demo_studio_lyric_list);
        // More than one row means the server's lyric list has been loaded.
        TestServer.await(() -> list.getChildCount() > 1);
        list.getChildAt(0).performClick();
        Intent toDetails = next(selector);
        Activity details = Robolectric.buildActivity(RecordingDemoStudioLyricDetailsActivity.class, toDetails).setup().get();
        details.findViewById(R.id.recording_demo_studio_lyric_details_use_btn).performClick();
        // Robolectric does not pass results between separately built activities, so the details
        // result goes to the selector and then the selector's result to the studio by hand, in
        // that order.
        shadowOf(selector).receiveResult(toDetails, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        shadowOf(studio).receiveResult(toSelector, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals("City lights on my mind\nNight drive, no rewind",
                ((TextView) studio.findViewById(R.id.recording_demo_studio_lyric_txt)).getText().toString());

        take(240);
        // 44100 Hz × 4 bytes is 176.4 bytes per ms, so one 4096-byte block is about 23.22 ms; 240
        // blocks give 5572.79, cut to 5572 ms, plus 15000 makes 20572.
        assertEquals((long) (240 * (4096 / 0.1764f) / 1000) + 15000, bean.getRecordDuration());

        RecordingDemoStudioUploadActivity upload = Robolectric.buildActivity(RecordingDemoStudioUploadActivity.class, next(studio)).setup().get();
        ((EditText) upload.findViewById(R.id.recording_studio_upload_music_name_edit)).setText("Demo take");
        upload.findViewById(R.id.recording_studio_upload_complete_btn).performClick();
        TestServer.await(() -> !TestServer.requests("app2/video/add_music").isEmpty() && !TidalPatRecordManager.getInstance().isUploading());

        Map<String, String> published = TestServer.requests("app2/video/add_music").get(0);
        // The newline shown in the studio is sent as <br>.
        assertEquals("City lights on my mind<br>Night drive, no rewind", published.get("lyric"));
        assertEquals("1", published.get("isDemo"));
        // formatDuration is whole seconds: 20572 / 1000 is 20 by integer division.
        assertEquals(String.valueOf(bean.getRecordDuration() / 1000), published.get("formatDuration"));
    }

    /** Going back from the publish screen to re-record drops the take and starts a new one. */
    @Test
    public void reRecordFromPublishDropsTake() throws Exception {
        open();
        take(240);
        String first = bean.getAudioTrackPath();
        Intent toUpload = next(studio);
        RecordingDemoStudioUploadActivity upload = Robolectric.buildActivity(RecordingDemoStudioUploadActivity.class, toUpload).setup().get();
        upload.findViewById(R.id.recording_studio_upload_back_btn).performClick();
        // Item 0 of the back dialog is the choice this test takes to re-record.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Hands the publish screen's result back to the studio, which must then delete the first
        // take and start a new track file.
        shadowOf(studio).receiveResult(toUpload, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        TestServer.await();
        assertFalse(new File(first).exists());
        assertNotEquals(first, bean.getAudioTrackPath());
    }

    /** A beat whose length can't be read is reported, as the record button can't start on it. */
    @Test
    public void beatWhoseLengthCannotBeReadIsReported() throws Exception {
        SearchMusicResultBean music = new SearchMusicResultBean();
        music.setMusicId(801);
        music.setUrl(StudioPublishTest.wav("demo_beat.wav", 1, (short) 100));
        // The shadow player throws this IOException when the source is set, so the beat's length
        // can't be read.
        ShadowMediaPlayer.addException(DataSource.toDataSource(music.getUrl()), new IOException("unreadable"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startRecordingDemoStudioActivity(host, music);
        studio = Robolectric.buildActivity(RecordingDemoStudioActivity.class, next(host)).setup().get();
        bean = TidalPatRecordManager.getInstance().getRecordingDemoBean();
        TestServer.await(() -> bean.getBGMLoadPath() != null);
        assertEquals("解析失败了,请重试", ShadowToast.getTextOfLatestToast());
    }
}
