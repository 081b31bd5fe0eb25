/*
 * Shows the current song's author and round cover, and spins the cover container while the music
 * plays. The song data arrives as a TidalMusicInfoEvent on the EventBus, and
 * TidalPatMusicLyricFragment posts that event after it loads the song. The spin follows two
 * sources: player state callbacks from TidalPatMusicManager, and TidalMusicPlayEvent toggles. The
 * EventBus registration and the manager listener are both removed in onDestroyView.
 */
package com.melreto.social.main.tidalpat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseFragmentEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.RotationAnimator;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.battle.net.MusicPlayConstant;
import com.melreto.social.main.tidalpat.bean.TidalPatWholeSongInfo;
import com.melreto.social.main.tidalpat.event.TidalMusicInfoEvent;
import com.melreto.social.main.tidalpat.event.TidalMusicPlayEvent;
import com.melreto.social.main.tidalpat.util.TidalPatMusicManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TidalPatMusicCoverFragment extends BaseFragmentEx implements TidalPatMusicManager.StateChangeListener {

    /**
     * These views are filled from their ids through the InjectView annotation and not through
     * findViewById.
     */
    @InjectView(id = R.id.rl_container)
    private RelativeLayout rlRotate;
    @InjectView(id = R.id.iv_music_song_cover)
    private ImageView ivMusicCover;
    @InjectView(id = R.id.tv_music_author)
    private TextView tvMusicAuthor;

    private TidalPatWholeSongInfo mSongInfo;

    RotationAnimator animator;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    public static TidalPatMusicCoverFragment newInstance() {
        return new TidalPatMusicCoverFragment();
    }

    /**
     * Delivered on the main thread because it updates views. A song info of null keeps the
     * previous author and cover.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTidalMusicInfoEvent(TidalMusicInfoEvent event) {
        mSongInfo = event.getSongInfo();
        init();
    }

    /**
     * The author text is set directly, and the cover is loaded through Glide with circle cropping.
     */
    private void init() {
        if (mSongInfo != null) {
            tvMusicAuthor.setText(mSongInfo.getAuthor());
            GlideImgManager.loadImage(getActivity(), mSongInfo.getCover(),
                    ivMusicCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_tidal_pat_music_cover, container, false);
        // Registering here, together with unregistering in onDestroyView, ties event delivery to
        // the lifetime of the view.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The manager is reached again through newInstance to remove this listener, in the same
        // way it was added in onActivityCreated.
        TidalPatMusicManager.newInstance().removeStateChangeListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The animator is built before the listener is added, because state callbacks use it right
        // away.
        animator = RotationAnimator.build(rlRotate);

        TidalPatMusicManager.newInstance().addStateChangeListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTidalMusicPlayEvent(TidalMusicPlayEvent event) {
        // Flips the rotation between running and paused, whatever the actual player state is.
        animator.toggle();
    }

    @Override
    public void state(MusicPlayConstant.PlayState playState) {
        // Pause stops the spin, while both the pre-prepare state and the playing state start it.
        // Any other state leaves the animation as it is.
        if (MusicPlayConstant.PlayState.PAUSE == playState) {
            animator.pause();
        } else if (MusicPlayConstant.PlayState.BEFORE_PREPAREING == playState) {
            animator.start();
        } else if (MusicPlayConstant.PlayState.PLAYING == playState) {
            animator.start();
        }
    }
}
