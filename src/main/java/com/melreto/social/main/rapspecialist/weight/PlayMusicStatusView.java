/*
 * Shows an image that reflects music playback state and opens the music play screen when tapped.
 * The view starts hidden; each time it is attached to a window it decides its visibility from
 * MusicPlayManager, registers its inner receiver with that manager and starts the play animation
 * if music is playing. While attached, the receiver reacts to status broadcasts by showing or
 * hiding the view and swapping between the animated and the static image. Detaching unregisters
 * the receiver, so each attach must be matched by a detach.
 */
package com.melreto.social.main.rapspecialist.weight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.main.rapspecialist.manager.MusicPlayManager;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.AppUtil;

/**
 * 音乐播放状态UI
 */
public class PlayMusicStatusView extends ImageView {

    private MusicPlayStatusReceiver mPlayStatusReceiver;

    private AnimationDrawable mAnimationDrawable;

    public PlayMusicStatusView(Context context) {
        this(context, null);
    }

    public PlayMusicStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayMusicStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts hidden; whether to show is decided later in onAttachedToWindow and by the status
        // broadcasts.
        setVisibility(GONE);
        mPlayStatusReceiver = new MusicPlayStatusReceiver();
        // Only chooses the image here; the animation is not started until the view is attached.
        setImageResource(MusicPlayManager.getInstance().isPlaying() ? R.drawable.anim_music_play : R.mipmap.play_music_default);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the play screen through the application context rather than this view's
                // context.
                ActivityUtils.startRapMusicPlay(AppUtil.getApplicationContext());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        boolean isExistPlay = MusicPlayManager.getInstance().isExistPlay();
        setVisibility(isExistPlay ? View.VISIBLE : View.GONE);
        // The same receiver instance is registered on every attach and removed in
        // onDetachedFromWindow.
        MusicPlayManager.getInstance().registerReceiver(mPlayStatusReceiver);
        if (MusicPlayManager.getInstance().isPlaying()) {
            try {
                // The cast holds only when the drawable is anim_music_play, so it is set here in
                // case the view was built while nothing played.
                setImageResource(R.drawable.anim_music_play);
                mAnimationDrawable = (AnimationDrawable) getDrawable();
                mAnimationDrawable.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MusicPlayManager.getInstance().unRegisterReceiver(mPlayStatusReceiver);
    }

    class MusicPlayStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast must carry a MusicPlayStatusType under the "type" extra for the switch
            // below to pick a case.
            MusicPlayManager.MusicPlayStatusType type = (MusicPlayManager.MusicPlayStatusType) intent.getExtras().get("type");
            switch (type) {
                // Start and Play are handled the same way: show the view, load the animated
                // drawable and start it.
                case MusicPlayStatusTypeStart:
                    setVisibility(VISIBLE);
                    setImageResource(R.drawable.anim_music_play);
                    mAnimationDrawable = (AnimationDrawable) getDrawable();
                    mAnimationDrawable.start();
                    break;
                case MusicPlayStatusTypePlay:
                    setVisibility(VISIBLE);
                    setImageResource(R.drawable.anim_music_play);
                    mAnimationDrawable = (AnimationDrawable) getDrawable();
                    mAnimationDrawable.start();
                    break;
                case MusicPlayStatusTypePause: //暂停
                    // Pause leaves the view visible and replaces the animation with the static
                    // image.
                    setImageResource(R.mipmap.play_music_default);
                    break;
                case MusicPlayStatusTypeStop: //停止
                    // Stop does not simply hide the view; it stays visible while MusicPlayManager
                    // still reports a play exists.
                    setVisibility(MusicPlayManager.getInstance().isExistPlay() ? View.VISIBLE : View.GONE);
                    break;
                case MusicPlayStatusTypeRefresh:
                    setVisibility(MusicPlayManager.getInstance().isExistPlay() ? View.VISIBLE : View.GONE);
                    break;
                default:
                    break;
            }
        }
    }
}
