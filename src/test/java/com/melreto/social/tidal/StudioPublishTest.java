/*
 * Builds a RecordingStudioInformationBean by hand from generated wav files, opens the publish
 * screen on it, picks the first battle from the server's list and a gallery cover, then publishes
 * and checks the add_music form and the bean's state after the upload. wav() also serves the demo
 * and draft tests, making beats and vocals of a known length and sample value.
 */
package com.melreto.social.tidal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.melreto.social.R;
import com.melreto.social.main.recordingstudio.RecordingStudioUploadActivity;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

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
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J8: the studio's beat and vocal are mixed at the chosen volumes, the mix and the picked cover
 * are sent to the qiniu stand-in and the work is published to the server with the picked battle.
 */
@RunWith(RobolectricTestRunner.class)
public class StudioPublishTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    /**
     * Writes a 16-bit stereo 44.1 kHz PCM wav in which every sample equals value, registers its
     * length in ms with ShadowMediaPlayer so players report it, and returns the absolute path.
     */
    static String wav(String name, int seconds, short value) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        RandomAccessFile wav = new RandomAccessFile(file, "rw");
        // 4 bytes per frame (2 channels × 2 bytes), so one second is 176400 bytes.
        int data = 44100 * 4 * seconds;
        wav.writeBytes("RIFF");
        // RandomAccessFile writes big-endian while WAV fields are little-endian, hence each
        // reverseBytes; the RIFF size is the data plus the 36 header bytes that follow this field.
        wav.writeInt(Integer.reverseBytes(36 + data));
        wav.writeBytes("WAVEfmt ");
        wav.writeInt(Integer.reverseBytes(16));
        wav.writeShort(Short.reverseBytes((short) 1));
        wav.writeShort(Short.reverseBytes((short) 2));
        wav.writeInt(Integer.reverseBytes(44100));
        // Byte rate 44100 × 4, then block align 4 and 16 bits per sample.
        wav.writeInt(Integer.reverseBytes(44100 * 4));
        wav.writeShort(Short.reverseBytes((short) 4));
        wav.writeShort(Short.reverseBytes((short) 16));
        wav.writeBytes("data");
        wav.writeInt(Integer.reverseBytes(data));
        // Low byte then high byte, so each 2-byte write is one little-endian sample equal to
        // value; data / 2 writes fill the data chunk.
        byte[] frame = {(byte) value, (byte) (value >> 8)};
        for (int i = 0; i < data / 2; i++) {
            wav.write(frame);
        }
        wav.close();
        // With seconds 0 the file is only the 44-byte header and the registered length is 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file.getAbsolutePath();
    }

    @Test
    public void mixIsUploadedAndPublished() throws Exception {
        RecordingStudioInformationBean work = new RecordingStudioInformationBean();
        work.setMusicId(401);
        work.setBGMLoadPath(wav("bgm.wav", 2, (short) 100));
        work.setAudioTrack1Path(wav("vocal.wav", 1, (short) 2000));
        work.setDuration(2000);
        // A 1000 ms take over a 2000 ms beat; after publishing, the bean's duration is expected to
        // equal this record length.
        work.setRecordDuration(1000);
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startRecordingStudioUploadActivity(host, work);
        Intent started = shadowOf(host).getNextStartedActivity();
        RecordingStudioUploadActivity upload = Robolectric.buildActivity(RecordingStudioUploadActivity.class, started).setup().get();

        // a battle of the beat (server list) and a cover from the gallery
        upload.findViewById(R.id.recording_studio_upload_battle_area).performClick();
        TestServer.await();
        RecyclerView battles = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_data);
        // RecyclerView creates no rows until it is measured and laid out, so the click below needs
        // these calls.
        battles.measure(0, 0);
        battles.layout(0, 0, 1080, 1920);
        battles.getChildAt(0).performClick();
        upload.findViewById(R.id.recording_studio_upload_cover_txt).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivity();
        // The gallery result carries a file URI, here the header-only file that wav() makes for 0
        // seconds.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(wav("cover.png", 0, (short) 0)))));

        ((EditText) upload.findViewById(R.id.recording_studio_upload_music_name_edit)).setText("My song");
        upload.findViewById(R.id.recording_studio_upload_complete_btn).performClick();
        // Waits for both the request and the manager's upload flag to clear, so the asserts on the
        // bean see the finished state.
        TestServer.await(() -> !TestServer.requests("app2/video/add_music").isEmpty() && !TidalPatRecordManager.getInstance().isUploading());

        List<Map<String, String>> published = TestServer.requests("app2/video/add_music");
        assertEquals("My song", published.get(0).get("name"));
        assertEquals("401", published.get(0).get("musicId"));
        // 61 is the id expected for the battle in the first row, the one clicked above.
        assertEquals("61", published.get(0).get("battleId"));
        assertTrue(published.get(0).get("cover").startsWith("http"));
        assertTrue(published.get(0).get("url").contains("key"));
        assertEquals(1000, work.getDuration());
        assertTrue(work.getCombinePath().endsWith(".aac"));
        // The mix is written as an .aac file that no longer exists once publishing ends.
        assertFalse(new File(work.getCombinePath()).exists());
    }
}
