/*
 * Tests how MelretoAudio writes WAV files. record builds 16-bit stereo tracks of one constant
 * sample value through the wave record calls, and samples reads back the PCM data after the
 * 44-byte header. The tests check mixing, clipping and cutting sample by sample. By the test's own
 * figure of 50 ms for 2205 frames, 10 ms is 441 frames.
 */
package com.melreto.social.utils;

import com.melreto.social.video.MelretoAudio;
import com.melreto.social.video.WaveInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class MelretoAudioTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** records frames of one constant stereo sample the way RecordingStudioModel feeds the mic */
    private String record(String name, short value, int frames, long startUs) throws Exception {
        String path = new File(tmp.getRoot(), name).getPath();
        // Each stereo frame is two 16-bit samples, so a track needs frames * 4 bytes; 4410 frames
        // take 17640 bytes. WAV stores samples little-endian.
        ByteBuffer pcm = ByteBuffer.allocate(frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < frames * 2; i++) {
            pcm.putShort(value);
        }
        MelretoAudio.getInstance().waveRecordInit(path);
        MelretoAudio.getInstance().waveRecord(pcm.array(), startUs, frames);
        MelretoAudio.getInstance().waveRecordStop();
        return path;
    }

    private static WaveInfo wave(String path, double volume) {
        WaveInfo info = new WaveInfo();
        info.setWavePath(path);
        info.setVolume(volume);
        return info;
    }

    private static short[] samples(String path) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // In a canonical 44-byte WAV header the data chunk size sits at offset 40, so it must
        // equal the number of bytes after the header.
        assertEquals(bytes.length - 44, buffer.getInt(40));
        short[] shorts = new short[(bytes.length - 44) / 2];
        buffer.position(44);
        buffer.asShortBuffer().get(shorts);
        return shorts;
    }

    @Test
    public void mixesTwoTracksIntoWavOfTheLongerLength() throws Exception {
        String bgm = record("bgm.wav", (short) 1000, 4410, 0);
        // the vocal starts 50 ms (2205 frames) into its track
        String vocal = record("vocal.wav", (short) 3000, 441, 50000);
        String out = new File(tmp.getRoot(), "mix.wav").getPath();

        assertEquals(0, MelretoAudio.getInstance().audioWrite(Arrays.asList(wave(bgm, 0.5), wave(vocal, 1)), out));

        short[] mixed = samples(out);
        // The vocal ends at frame 2646, inside the bgm's 4410, so the output takes the longer
        // length: 4410 × 2 shorts.
        assertEquals(4410 * 2, mixed.length);
        // The bgm's 1000 at volume 0.5 gives 500 where only the bgm plays.
        assertEquals(500, mixed[0]);
        // At frame 2205 the vocal starts: 3000 × 1 + 500 = 3500. A frame's left sample sits at
        // index frame * 2.
        assertEquals(3500, mixed[2205 * 2]);
        // The vocal's last frame is 2205 + 440; the +1 selects its right channel.
        assertEquals(3500, mixed[(2205 + 440) * 2 + 1]);
        // One frame later the vocal has ended and only the 500 remains.
        assertEquals(500, mixed[(2205 + 441) * 2]);
    }

    @Test
    public void mixClipsAtSixteenBitsAndRejectsMissingTracks() throws Exception {
        String loud = record("loud.wav", (short) 30000, 100, 0);
        String out = new File(tmp.getRoot(), "clip.wav").getPath();
        assertEquals(0, MelretoAudio.getInstance().audioWrite(Arrays.asList(wave(loud, 1), wave(loud, 1)), out));
        // 30000 + 30000 = 60000, which exceeds 32767, so the sum is held at Short.MAX_VALUE.
        assertEquals(Short.MAX_VALUE, samples(out)[0]);

        assertNotEquals(0, MelretoAudio.getInstance().audioWrite(
                Arrays.asList(wave(loud, 1), wave(new File(tmp.getRoot(), "none.wav").getPath(), 1)), out));
    }

    @Test
    public void moveCutsAndPlacesTheSegment() throws Exception {
        String track = record("track.wav", (short) 800, 4410, 0);
        String cut = new File(tmp.getRoot(), "cut.wav").getPath();
        // delete 10..30 ms: silence there, the rest of the 100 ms track kept in place
        assertEquals(0, MelretoAudio.getInstance().audioMove(track, cut, 10000, 30000, 0, 0));
        short[] data = samples(cut);
        assertEquals(4410 * 2, data.length);
        // 10 ms is frame 441, so frame 440 is the last frame before the cut, 441 is its first
        // silent frame, and 1323 (30 ms) is the first frame after it.
        assertEquals(800, data[440 * 2]);
        assertEquals(0, data[441 * 2]);
        assertEquals(800, data[1323 * 2]);

        // the same segment moved to 50 ms, clipped at 60 ms: silence at its old place
        String moved = new File(tmp.getRoot(), "moved.wav").getPath();
        assertEquals(0, MelretoAudio.getInstance().audioMove(track, moved, 10000, 30000, 50000, 60000));
        data = samples(moved);
        assertEquals(4410 * 2, data.length);
        // Frame 1322, the cut's last frame, is silent. The moved copy starts at frame 2205 (50
        // ms), and frame 4409, the track's last, still holds 800.
        assertEquals(0, data[1322 * 2]);
        assertEquals(800, data[2205 * 2]);
        assertEquals(800, data[4409 * 2]);

        assertNotEquals(0, MelretoAudio.getInstance().audioMove(new File(tmp.getRoot(), "x.wav").getPath(), moved, 0, 1000, 0, 0));
    }
}
