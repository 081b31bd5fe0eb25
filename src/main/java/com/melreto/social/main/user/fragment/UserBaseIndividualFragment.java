/*
 * Base for fragments that inflate a layout named by the subclass and play a muted, looping
 * background video. onActivityCreated caches the application resources and then calls init, and
 * view clicks are routed to processClick. A subclass calls initVideo once the view exists to find
 * the video and its backdrop view. execute then downloads the clip through IndividualCoverManager
 * and plays it, either at once when the file is already local or when the download completes. The
 * backdrop is hidden when the first frame renders, and onDestroyView releases the player.
 */
package com.melreto.social.main.user.fragment;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.ex.BaseFragmentEx;
import com.melreto.social.customview.CustomVideoView;
import com.melreto.social.main.user.manager.IndividualCoverManager;

public abstract class UserBaseIndividualFragment extends BaseFragmentEx implements View.OnClickListener {


    protected Resources mResources;

    // 视频控件的背景
    protected View mVideoBg;
    protected CustomVideoView mVideo;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mResources = getAppResource();

        init();
    }

    protected abstract void init();

    protected abstract int getLayoutId();

    protected abstract void processClick(View v);

    /**
     * Lazily takes resources from the application context, so getAppString works even before
     * onActivityCreated has run.
     */
    private Resources getAppResource() {
        if (mResources == null) {
            mResources = BaseApplication.m_appContext.getResources();
        }
        return mResources;
    }

    protected String getAppString(int rId) {
        return getAppResource().getString(rId);
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    /**
     * Needs getView to be non-null, so call it from init or later; until it runs, play does
     * nothing.
     */
    protected void initVideo() {
        mVideo = (CustomVideoView) getView().findViewById(R.id.individual_video_view);
        mVideoBg = getView().findViewById(R.id.individual_video_bg);
    }

    protected void execute(String netUrl) {
        IndividualCoverManager.CoverStatus status = IndividualCoverManager.newInstance().start(netUrl, new IndividualCoverManager.CoverDownLoadListener() {

            @Override
            public void onExist(String path) {
            }

            @Override
            public void onComplete(IndividualCoverManager.CoverStatus status) {
                // 播放视频，取消封面
                play(status.getLocalPath());
            }

            @Override
            public void onError(Throwable t) {
            }
        });
        // When the file is already local, the returned status plays it straight away; otherwise
        // onComplete starts playback once the download finishes.
        if (status.isExist()) {
            play(status.getLocalPath());
        }
    }

    protected void play(String path) {
        // Without initVideo, or after onDestroyView, mVideo is null and the call is skipped.
        if (mVideo != null) {
            mVideo.setVideoURI(Uri.parse(path));
            mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            boolean result = false;
                            // Hides the backdrop only when the first video frame renders, then
                            // drops this listener so later info events are ignored.
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                mVideoBg.setVisibility(View.GONE);
                                mp.setOnInfoListener(null);
                                result = true;
                            }
                            return result;
                        }
                    });
                    // Loops silently, with both channels at volume 0.
                    mp.setLooping(true);
                    mp.setVolume(0f, 0f);
                    mp.start();
                }
            });
            mVideo.requestFocus();
            mVideo.start();
        }
    }

    private Uri getUri(int pos) {
        String uri = "android.resource://" + getActivity().getPackageName() + "/"
                + (pos % 2 == 0 ? R.raw.gudie_video_one : R.raw.splash_video);
        return Uri.parse(uri);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mVideo != null) {
            mVideo.stopPlayback();
            mVideo.setOnPreparedListener(null);
            // Nulling the field turns later play and changeVideoState calls into no-ops.
            mVideo = null;
        }
    }

    protected void changeVideoState(boolean visible) {
        if (visible) {
            if (mVideo != null) {
                mVideo.start();
            }
        } else {
            // Pauses only a video that is playing; a null or idle one is left alone.
            if (mVideo != null && mVideo.isPlaying()) {
                mVideo.pause();
            }
        }
    }

}
