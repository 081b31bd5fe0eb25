package com.pili.pldroid.player;

import android.view.View;

/**
 * Stand-in for the PLDroid player's media-controller contract: the video view hands the
 * controller itself as the player to drive and its parent as the anchor.
 */
public interface IMediaController {
    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long position);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();
    }

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);

    void setAnchorView(View view);
}
