/*
 * Plays a voice message's local recording with MediaPlayer. onClick first stops any recording that
 * is playing, through the static currentPlayListener. It then starts this one unless the tap was
 * on the same message. playVoice records the new player in the statics, and stopPlayVoice releases
 * it and clears them; it also runs on completion. Every instance shares the statics.
 */
package com.melreto.social.easemob.easeui.widget.chatrow;

import android.media.MediaPlayer;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

/**
 * Plays a voice message. One recording plays at a time: a tap on the playing one stops it, a tap
 * on another stops the playing one first.
 */
public class EaseChatRowVoicePlayClickListener implements View.OnClickListener {
    public static boolean isPlaying;
    public static EaseChatRowVoicePlayClickListener currentPlayListener;
    private static String playMsgId;

    private final EMMessage message;
    private MediaPlayer mediaPlayer;

    public EaseChatRowVoicePlayClickListener(EMMessage message) {
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying && currentPlayListener != null) {
            // Compared before stopping, because stopPlayVoice clears playMsgId; a null playMsgId
            // gives false.
            boolean same = message.getMsgId().equals(playMsgId);
            currentPlayListener.stopPlayVoice();
            if (same) return;
        }
        playVoice(((EMVoiceMessageBody) message.getBody()).getLocalUrl());
    }

    private void playVoice(String path) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (Exception e) {
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayVoice();
            }
        });
        isPlaying = true;
        currentPlayListener = this;
        playMsgId = message.getMsgId();
        mediaPlayer.start();
    }

    /**
     * Does nothing to the player when none is held, but resets the three statics on each call.
     */
    public void stopPlayVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        playMsgId = null;
        currentPlayListener = null;
    }
}
