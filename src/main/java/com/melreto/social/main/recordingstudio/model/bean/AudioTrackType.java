/*
 * Names the accompaniment track and two recording tracks, and reports their count.
 */
package com.melreto.social.main.recordingstudio.model.bean;

/**
 * 音轨类型
 */

public enum AudioTrackType {
	// 伴奏轨
	AUDIO_TRACK,
	// 录音轨1
	AUDIO_TRACK_1,
	// 录音轨2
	AUDIO_TRACK_2;
	
	public static int getTypeCount() {
		return 3;
	}
}
