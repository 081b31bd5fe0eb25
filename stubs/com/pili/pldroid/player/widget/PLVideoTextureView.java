package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

/**
 * Stand-in for the PLDroid player's video view: a TextureView that plays through PLMediaPlayer
 * (android.media.MediaPlayer underneath), drives an attached IMediaController and shows a buffering
 * indicator while the media is being prepared. A tap toggles the controller, which is anchored to the
 * parent (or this view) when a path is set.
 */
public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl,
        TextureView.SurfaceTextureListener {
    private final TextureView textureView;
    private AVOptions options = new AVOptions();
    private PLMediaPlayer player;
    private Surface surface;
    private boolean prepared;
    private boolean startWanted;
    private boolean looping;
    private float volumeLeft = 1, volumeRight = 1;
    private View bufferingIndicator;
    private IMediaController controller;
    private PLMediaPlayer.OnCompletionListener onCompletionListener;
    private PLMediaPlayer.OnErrorListener onErrorListener;
    private PLMediaPlayer.OnInfoListener onInfoListener;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // The texture is laid out to fill the whole view and no transform is applied, so the
        // picture takes the view's shape whatever the video's size, whereas PLDroid's view keeps
        // the video's proportions.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    /** The texture always fills the view, so the ratio setting changes nothing here. */
    public void setDisplayAspectRatio(int ratio) {
    }

    /** Rotates the picture by the given degrees. */
    public void setDisplayOrientation(int degrees) {
        textureView.setRotation(degrees);
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
        if (player != null) player.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
        if (player != null) player.setOnErrorListener(listener);
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
        if (player != null) player.setOnInfoListener(listener);
    }

    /** The controller gets this view as its player now, and its anchor once a video path is set. */
    public void setMediaController(IMediaController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    public void setBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) player.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        volumeLeft = left;
        volumeRight = right;
        if (player != null) player.setVolume(left, right);
    }

    /** Drops the current media and prepares the new one; a path that cannot be opened is an error. */
    public void setVideoPath(String path) {
        release();
        final PLMediaPlayer p = new PLMediaPlayer();
        player = p;
        if (controller != null) controller.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
        p.setOnCompletionListener(onCompletionListener);
        p.setOnErrorListener(onErrorListener);
        p.setOnInfoListener(onInfoListener);
        p.setLooping(looping);
        p.setVolume(volumeLeft, volumeRight);
        if (surface != null) p.setSurface(surface);
        p.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer mp) {
                if (mp != player) return;
                prepared = true;
                showBuffering(false);
                if (startWanted || options.startOnPrepared()) {
                    mp.start();
                }
            }
        });
        showBuffering(true);
        if (!p.open(path)) {
            showBuffering(false);
            if (onErrorListener != null) onErrorListener.onError(p, PLMediaPlayer.ERROR_CODE_INVALID_URI);
        }
    }

    @Override
    public void start() {
        startWanted = true;
        if (player != null && prepared) player.start();
    }

    @Override
    public void pause() {
        startWanted = false;
        if (player != null && prepared) player.pause();
    }

    public void stopPlayback() {
        startWanted = false;
        release();
    }

    private synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private void showBuffering(final boolean show) {
        final View indicator = bufferingIndicator;
        if (indicator != null) {
            indicator.post(new Runnable() {
                @Override
                public void run() {
                    indicator.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    @Override
    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long position) {
        if (player != null && prepared) player.seekTo(position);
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return player != null ? player.getBufferPercentage() : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (controller.isShowing()) controller.hide();
            else controller.show();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) player.setSurface(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
