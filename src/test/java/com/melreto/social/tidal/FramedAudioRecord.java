package com.melreto.social.tidal;

import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The microphone for the studio tests: Robolectric's AudioRecord with a minimum buffer that is a
 * whole number of stereo 16-bit frames (the stock shadow ignores the channel count), read from
 * the PCM that the test gives in {@link #source}.
 */
@Implements(AudioRecord.class)
public class FramedAudioRecord {

    static ShadowAudioRecord.AudioRecordSource source;

    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        return 4096;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] data, int offset, int size, boolean isBlocking) {
        return source.readInByteArray(data, offset, size, isBlocking);
    }
}
