/*
 * Records constant-value segments into a DragFrequencyView and checks where each splice lands, by
 * sample index at 4 samples per millisecond. Each record() call runs startRecording, addData and
 * stopRecording in that order, and passes the end position along with the data.
 */
package com.melreto.social.tidal;

import com.melreto.social.main.recordingstudio.model.bean.VoiceFrequencyInfo;
import com.melreto.social.main.recordingstudio.weight.DragFrequencyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A vocal track's waveform (4000 samples a second): new recordings overwrite, extend or replace
 * the segments already on the track.
 */
@RunWith(RobolectricTestRunner.class)
public class StudioWaveformTest {

    private DragFrequencyView track;

    private void record(long start, long end, int value) {
        track.startRecording(start);
        // At 4 samples per ms, 0-1000 ms gives 4000 samples.
        short[] pcm = new short[(int) ((end - start) * 4)];
        Arrays.fill(pcm, (short) value);
        track.addData(pcm, end);
        track.stopRecording(end);
    }

    @Test
    public void recordingsSpliceIntoTrack() {
        track = new DragFrequencyView(RuntimeEnvironment.getApplication());
        track.setMaxPosition(10000);
        record(0, 1000, 1);
        // 250-500 ms maps to indices 1000-1999, which are overwritten in place without creating a
        // new segment.
        record(250, 500, 2);
        List<VoiceFrequencyInfo> infos = track.getVoiceFrequencyInfos();
        assertEquals(1, infos.size());
        short[] data = infos.get(0).getAudioData();
        assertEquals(1, data[999]);
        assertEquals(2, data[1000]);
        assertEquals(2, data[1999]);
        assertEquals(1, data[2000]);

        // Starting inside the segment and ending past it extends the segment to 1500 ms: 1500 × 4
        // = 6000 samples, with value 3 from index 3000 (750 ms).
        record(750, 1500, 3);
        assertEquals(1, infos.size());
        assertEquals(1500, infos.get(0).getEndPosition());
        assertEquals(6000, infos.get(0).getDataSize());
        assertEquals(1, infos.get(0).getAudioData()[2999]);
        assertEquals(3, infos.get(0).getAudioData()[3000]);

        record(2000, 2500, 4);
        // This recording starts in the gap and covers the 2000-2500 segment, replacing it:
        // 1800-3000 ms is 1200 × 4 = 4800 samples.
        record(1800, 3000, 5);
        infos = track.getVoiceFrequencyInfos();
        assertEquals(2, infos.size());
        assertEquals(1800, infos.get(1).getStartPosition());
        assertEquals(4800, infos.get(1).getDataSize());

        // Bridging the gap joins both segments into one. Index 7999, just before 2000 ms, holds 6,
        // and index 8000 keeps the 5 recorded earlier.
        record(1000, 2000, 6);
        infos = track.getVoiceFrequencyInfos();
        assertEquals(1, infos.size());
        assertEquals(6, infos.get(0).getAudioData()[7999]);
        assertEquals(5, infos.get(0).getAudioData()[8000]);
    }
}
