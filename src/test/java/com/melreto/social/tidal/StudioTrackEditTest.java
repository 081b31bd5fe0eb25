/*
 * Builds a 4 s beat and a two-take vocal wav, saves the takes through the work bean, then opens
 * the recording studio on that work and drives its track view with synthetic touches. open() must
 * run first: it fills the shared fields studio, track and work, and leaves the take at 2-3 s
 * selected. touch() maps milliseconds on the beat to x pixels and later() advances the main
 * looper. sample() reads one sample from whatever wav work points at now, since an edit moves work
 * to a new path.
 */
package com.melreto.social.tidal;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.melreto.social.R;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.recordingstudio.RecordingStudioActivity;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.recordingstudio.model.bean.VoiceFrequencyInfo;
import com.melreto.social.main.recordingstudio.weight.DragFrequencyView;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J6: a take on a vocal track is moved (drag, then tap) or deleted (double tap, then the popup)
 * in the studio; the track's wav keeps its other takes where they were.
 */
@RunWith(RobolectricTestRunner.class)
public class StudioTrackEditTest {

    private Activity studio;
    private DragFrequencyView track;
    private RecordingStudioInformationBean work;

    /**
     * Builds one 1 s take starting at start ms; the 4000 zeroed samples match the 4 samples per
     * millisecond the waveform uses, so take(2000) spans 2000-3000.
     */
    private static VoiceFrequencyInfo take(long start) {
        VoiceFrequencyInfo info = new VoiceFrequencyInfo();
        info.setStartPosition(start);
        info.setEndPosition(start + 1000);
        info.setAudioData(new short[4000]);
        return info;
    }

    /** A 4 s beat and a vocal track with takes at 0-1 s (1000) and 2-3 s (2000). */
    private void open() throws Exception {
        TestServer.start();
        TestServer.signIn();
        work = new RecordingStudioInformationBean();
        work.setBGMPath(StudioPublishTest.wav("edit_beat.wav", 4, (short) 100));
        String vocal = StudioPublishTest.wav("edit_vocal.wav", 3, (short) 2000);
        // One second of the vocal wav as sample() lays it out: 44100 frames of 4 bytes, so 176400
        // bytes.
        byte[] second = new byte[44100 * 4];
        RandomAccessFile wav = new RandomAccessFile(vocal, "rw");
        // Past the 44-byte header, the still-zeroed buffer silences 1-2 s. This has to happen
        // before the loop reuses the buffer, or the first take's level would be copied there too.
        wav.seek(44 + second.length);
        wav.write(second);
        // Fills the buffer with one little-endian sample value, low byte first, which sample()
        // reads back as the level checked at 0.5 s.
        for (int i = 0; i < second.length; i += 2) {
            second[i] = (byte) 0xe8;
            second[i + 1] = 0x03;
        }
        wav.seek(44);
        wav.write(second);
        wav.close();
        work.setAudioTrack1Path(vocal);
        ArrayList<VoiceFrequencyInfo> takes = new ArrayList<>();
        takes.add(take(0));
        takes.add(take(2000));
        // A one-element array lets the anonymous callback set a flag that the wait below can read.
        final boolean[] saved = new boolean[1];
        work.setAudioTrackVoiceInfosFromArray(takes, new ArrayList<VoiceFrequencyInfo>(), new HomeCallBack() {
            public void finish(Object obj) {
                saved[0] = true;
            }

            public void error(String errorStr) {
            }
        });
        TestServer.await(() -> saved[0]);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startRecordingStudioActivity(host, work);
        // The studio is built from the very intent startRecordingStudioActivity sent, so it
        // receives the work as the app passes it.
        studio = Robolectric.buildActivity(RecordingStudioActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        track = (DragFrequencyView) studio.findViewById(R.id.layout_recording_studio_frequency_view1);
        // Waits until the view has loaded both takes and the work has a duration, because touches
        // sent before then have nothing to hit.
        TestServer.await(() -> track.getVoiceFrequencyInfos().size() == 2 && work.getDuration() > 0);
        // a tap selects the take
        tap(2500);
        later();
    }

    private void touch(int action, long ms) {
        // Spreads the 4000 ms beat over the view's width: with a 1080 px view, 2500 ms lands at x
        // = 675.
        float x = ms * track.getWidth() / 4000f;
        track.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 5, 0));
    }

    private void tap(long ms) {
        touch(MotionEvent.ACTION_DOWN, ms);
        touch(MotionEvent.ACTION_UP, ms);
    }

    private void later() {
        // Runs one second of queued main-thread work, so a tap's delayed handling and any rewrite
        // it posts can finish before the next step.
        shadowOf(studio.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private short sample(double seconds) throws Exception {
        RandomAccessFile wav = new RandomAccessFile(work.getAudioTrack1Path(), "r");
        // Skips the 44-byte header, then 4 bytes per 1/44100 s, so 0.5 s reads at byte 44 + 88200.
        // The file is reopened on each call because an edit moves work to a new path.
        wav.seek(44 + (long) (seconds * 44100) * 4);
        // readShort is big-endian while the wav is little-endian, so the two bytes are swapped.
        short value = Short.reverseBytes(wav.readShort());
        wav.close();
        return value;
    }

    @Test
    public void movedAndDeletedTakesLeaveTheOther() throws Exception {
        open();
        // drag the second take 0.5 s left, then a tap ends the edit
        touch(MotionEvent.ACTION_DOWN, 2500);
        // Moving from 2500 to 2000 ms drags the take 0.5 s earlier, so it now covers 1.5-2.5 s.
        touch(MotionEvent.ACTION_MOVE, 2000);
        touch(MotionEvent.ACTION_UP, 2000);
        later();
        tap(1800);
        // The path is read before the looper runs, so the wait below can see it change once the
        // edited wav is written.
        final String moved = work.getAudioTrack1Path();
        later();
        TestServer.await(() -> !moved.equals(work.getAudioTrack1Path()));
        // The first take keeps its level at 0.5 s, and 1.6 s now falls inside the moved take.
        assertEquals(1000, sample(0.5));
        assertEquals(2000, sample(1.6));

        // select the first take and delete it from the double tap's popup
        tap(500);
        // The pause keeps this single tap apart from the next two. Those come back to back and so
        // make the double tap that opens the popup.
        later();
        tap(500);
        tap(500);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recording_studio_delete_txt).performClick();
        TestServer.await(() -> track.getVoiceFrequencyInfos().size() == 1);
        later();
        // With the first take deleted, 0.5 s is silent, while the moved take at 1.6 s is
        // unchanged.
        assertEquals(0, sample(0.5));
        assertEquals(2000, sample(1.6));
    }
}
