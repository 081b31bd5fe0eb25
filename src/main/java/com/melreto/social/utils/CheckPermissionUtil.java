/*
 * Probes whether the microphone can really record. It opens a 44100 Hz mono 16-bit AudioRecord,
 * starts it and reads one buffer. The result is true only when recording started and the read
 * returned data, and the recorder is released on every path.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class CheckPermissionUtil {
    /**
     * 判断音频权限是否打开
     *
     * @return true 为打开
     */
    public static boolean isHasAudioPermission(Context context) {
        boolean isCanUse = true;
        // Smallest buffer the device accepts for this format. It is used as the recorder's buffer
        // size.
        int mAudioRecordBufSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, mAudioRecordBufSize);
        try {
            // A failed start is only printed. The recording state checked next decides the result.
            mAudioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Only RECORDSTATE_RECORDING reaches the read below. Any other state, including STOPPED
        // after a refused start, gives false.
        if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING
                && mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
            isCanUse = false;
        } else {
            if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                isCanUse = false;
            } else {
                // Reads at most 1024 bytes. A positive count proves audio data is flowing.
                byte[] buffer = new byte[1024];
                int readCount = mAudioRecord.read(buffer, 0, 1024);
                if (readCount != AudioRecord.ERROR_INVALID_OPERATION && readCount > 0) {
                    // On success the recorder is stopped and released here. Every failure path
                    // releases it at the end instead, so each path releases it once.
                    mAudioRecord.stop();
                    mAudioRecord.release();
                } else {
                    isCanUse = false;
                }
            }
        }
        if (!isCanUse) {
            mAudioRecord.release();
        }
        return isCanUse;
    }
}
