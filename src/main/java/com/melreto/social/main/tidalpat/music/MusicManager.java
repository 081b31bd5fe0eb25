/*
 * Plays one looping audio file at a time through a single MediaPlayer, tracking its state in a
 * status code and the id of the current track. play resumes the same paused id, or otherwise
 * resets the player and prepares the new path asynchronously, starting it once prepared. A
 * playback error switches status to ERROR and retries once through replay. stop releases the
 * player and nulls it, and the next play creates a new one.
 */
package com.melreto.social.main.tidalpat.music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

public class MusicManager {

    /**
     * These codes are only compared with one another inside this class.
     */
    private static final int STATUS_PLAYING = 100;
    private static final int STATUS_PAUSE = 200;
    private static final int STATUS_RELEASE = 300;
    private static final int STATUS_ERROR = 400;
    /**
     * Starts as released so the first play skips stop on a fresh player.
     */
    private int status = STATUS_RELEASE;
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private int currentMusicId;

    public void play(final int musicId, final String path) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // Resuming needs both the same id and a paused state; calling play again with the id that
        // is already playing goes through reset and restarts preparation.
        if (currentMusicId == musicId && status == STATUS_PAUSE) {
            mediaPlayer.start();
            status = STATUS_PLAYING;
        } else {
            // stop is only issued from the playing or paused states; from RELEASE or ERROR the
            // player goes straight to reset.
            if (status == STATUS_PLAYING || status == STATUS_PAUSE) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            currentMusicId = musicId;
            if (!TextUtils.isEmpty(path)) {
                try {
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // The listeners are set right after prepareAsync; onPrepared is what actually
                    // starts playback and sets PLAYING.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaPlayer.start();
                            status = STATUS_PLAYING;
                        }
                    });

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                        }
                    });
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // replay falls through to play when nothing is playing. status is set
                            // before replay, so it reads ERROR until onPrepared sets
                            // PLAYING.
                            if (status != STATUS_ERROR) {
                                status = STATUS_ERROR;
                                replay(musicId, path);
                            }
                            return false;
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    status = STATUS_ERROR;
                    // Clearing the id keeps a later play with the same id from being mistaken for
                    // a resume.
                    currentMusicId = 0;
                }
            }
        }
    }

    public void replay(final int musicId, final String url) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Rewinding keeps the same source and player, so no new preparation is needed.
            mediaPlayer.seekTo(0);
            status = STATUS_PLAYING;
        } else {
            play(musicId, url);
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            status = STATUS_PAUSE;
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            // After release the field is null, which is why pause and replay check for null and
            // play builds a fresh player.
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentMusicId = 0;
            status = STATUS_RELEASE;
        }
    }
}
