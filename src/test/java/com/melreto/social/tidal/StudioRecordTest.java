/*
 * Records one take in the full studio and checks its timing, samples and the finish step. A
 * semaphore gates the FramedAudioRecord source: each read waits for a permit and fills the buffer
 * with one constant sample, so the test sets both how many blocks the take gets and what its
 * waveform holds. The record manager's bean is cleared first so the studio starts a new work. The
 * steps run in a fixed order: load the beat, start recording, feed blocks, wait for the reader to
 * block, stop, then finish.
 */
package com.melreto.social.tidal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.melreto.social.R;
import com.melreto.social.main.recordingstudio.RecordingStudioActivity;
import com.melreto.social.main.recordingstudio.RecordingStudioUploadActivity;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.recordingstudio.model.bean.VoiceFrequencyInfo;
import com.melreto.social.main.recordingstudio.weight.DragFrequencyView;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Semaphore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J6: vocals recorded over a beat in the studio. The microphone is Robolectric's AudioRecord fed
 * PCM from the test: each 4096-byte read adds 4096 / 0.1764 µs to the take, its bytes go to the
 * track's wav and its peaks to the track's waveform; "finish" sets the record length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FramedAudioRecord.class)
public class StudioRecordTest {

    /**
     * One permit per 4096-byte read; zero at start, so nothing is recorded until the test releases
     * permits.
     */
    private final Semaphore mic = new Semaphore(0);

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        TidalPatRecordManager.getInstance().setRecordingStudioInformationBean(null);
        FramedAudioRecord.source = new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                mic.acquireUninterruptibly();
                // Writes the byte pairs 0xe8, 0x03, each a little-endian 16-bit sample of 1000,
                // the peak asserted later; the i + 1 bound skips a trailing odd byte.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    data[i] = (byte) 0xe8;
                    data[i + 1] = 0x03;
                }
                return size;
            }
        };
    }

    /**
     * A one-second silent stereo wav whose length is registered as 60000 ms, so the studio treats
     * the beat as one minute long.
     */
    private static String beat() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beat.wav");
        RandomAccessFile wav = new RandomAccessFile(file, "rw");
        int data = 44100 * 4;
        wav.writeBytes("RIFF");
        wav.writeInt(Integer.reverseBytes(36 + data));
        wav.writeBytes("WAVEfmt ");
        wav.writeInt(Integer.reverseBytes(16));
        wav.writeShort(Short.reverseBytes((short) 1));
        wav.writeShort(Short.reverseBytes((short) 2));
        wav.writeInt(Integer.reverseBytes(44100));
        wav.writeInt(Integer.reverseBytes(44100 * 4));
        wav.writeShort(Short.reverseBytes((short) 4));
        wav.writeShort(Short.reverseBytes((short) 16));
        wav.writeBytes("data");
        wav.writeInt(Integer.reverseBytes(data));
        wav.write(new byte[data]);
        wav.close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return file.getAbsolutePath();
    }

    @Test
    public void takeIsTimedWrittenAndDrawn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SearchMusicResultBean music = new SearchMusicResultBean();
        music.setMusicId(801);
        music.setUrl(beat());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startRecordingStudioActivity(host, music);
        Intent started = shadowOf(host).getNextStartedActivity();
        final RecordingStudioActivity studio = Robolectric.buildActivity(RecordingStudioActivity.class, started).setup().get();
        final RecordingStudioInformationBean bean = TidalPatRecordManager.getInstance().getRecordingStudioInformationBean();
        // Recording starts only after both the load path and the 60000 ms length are set on the
        // bean.
        TestServer.await(() -> bean.getBGMLoadPath() != null && bean.getDuration() == 60000);

        studio.findViewById(R.id.recording_audio_record_img).performClick();
        // Runs four seconds of the main looper's delayed work after the record click, and the
        // short sleep lets background work go on before any block is released.
        shadowOf(studio.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Thread.sleep(200);
        // Exactly 11 blocks make up the take.
        mic.release(11);
        final File take = new File(bean.getAudioTrack1Path() == null ? "" : bean.getAudioTrack1Path());
        // the recorder has read the 11 blocks and waits for the next
        TestServer.await(() -> mic.availablePermits() == 0 && mic.hasQueuedThreads());
        // Runs what was posted to the main thread before the stop click.
        shadowOf(studio.getMainLooper()).idle();
        studio.findViewById(R.id.recording_audio_record_img).performClick();
        TestServer.await();

        DragFrequencyView track1 = (DragFrequencyView) studio.findViewById(R.id.layout_recording_studio_frequency_view1);
        List<VoiceFrequencyInfo> takes = track1.getVoiceFrequencyInfos();
        assertEquals(1, takes.size());
        assertEquals(0, takes.get(0).getStartPosition());
        // 44100 Hz × 4 bytes is 176.4 bytes per ms, so 11 × 4096 = 45056 bytes are 255.4 ms, cut
        // to 255.
        assertEquals((int) (11 * 4096 / 176.4), takes.get(0).getEndPosition());
        // The first waveform value is the sample written by the source.
        assertEquals(1000, takes.get(0).getAudioData()[0]);

        studio.findViewById(R.id.recording_studio_finish_btn).performClick();
        // Finish sets the record length to the take's end plus 15000 ms, here 15255, and starts
        // the publish screen.
        assertEquals(takes.get(0).getEndPosition() + 15000, bean.getRecordDuration());
        assertEquals(RecordingStudioUploadActivity.class.getName(), shadowOf(studio).getNextStartedActivity().getComponent().getClassName());
    }
}
