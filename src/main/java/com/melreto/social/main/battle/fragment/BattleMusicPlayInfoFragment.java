/*
 * Shows the cover and nickname of the current battle song and spins a container while the music
 * plays. Once its view exists, it takes song data from a BattleMusicInfoEvent, which fills the
 * author text and a circular cover. A BattleMusicPlayEvent flips the spin, and state callbacks
 * from BattleMusicManager start or pause it. The EventBus registration happens in onCreateView and
 * the manager listener is added in onActivityCreated; both are removed in onDestroyView.
 */
package com.melreto.social.main.battle.fragment;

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
import com.melreto.social.main.battle.beans.BattleMusicInfo;
import com.melreto.social.main.battle.beans.BattleMusicInfoEvent;
import com.melreto.social.main.battle.beans.BattleMusicPlayEvent;
import com.melreto.social.main.battle.net.BattleMusicManager;
import com.melreto.social.main.battle.net.MusicPlayConstant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 刷PK 音乐波段正在播放的歌曲信息
 */

public class BattleMusicPlayInfoFragment extends BaseFragmentEx implements BattleMusicManager.StateChangeListener {
    @InjectView(id = R.id.iv_music_song_cover)
    private ImageView ivMusicCover;//歌曲封面
    @InjectView(id = R.id.tv_music_author)
    private TextView tvMusicAuthor;//歌曲作者
    @InjectView(id = R.id.rl_container)//需要旋转的控件
    private RelativeLayout rlRotate;

    /**
     * Built in onActivityCreated around rlRotate, and used by both onMusicPlayEvent and state.
     */
    RotationAnimator animator;
    /**
     * Null until the first BattleMusicInfoEvent arrives; each later event replaces it.
     */
    private BattleMusicInfo mSongInfo;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    /**
     * 实例化fragment 对象
     */
    public static BattleMusicPlayInfoFragment newInstance() {
        return new BattleMusicPlayInfoFragment();
    }

    /**
     * Delivered on the main thread because it writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBattleMusicInfoEvent(BattleMusicInfoEvent event) {
        mSongInfo = event.getSongInfo();
        init();
    }

    private void init() {
        // With no song info yet, nothing is written and the views keep their layout defaults.
        if (mSongInfo != null) {
            tvMusicAuthor.setText(mSongInfo.getNickname());
            GlideImgManager.loadImage(getActivity(), mSongInfo.getCover(), ivMusicCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_tidal_pat_music_cover, container, false);
        // Registration ties event delivery to the view's lifetime, so the injected views are used
        // only while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The manager keeps listeners in a static list until they are removed, so this drops the
        // fragment from it once its view is gone.
        BattleMusicManager.newInstance().removeStateChangeListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The animator is created after onCreateView has returned the view, and before the manager
        // can call state on this fragment.
        animator = RotationAnimator.build(rlRotate);
        BattleMusicManager.newInstance().addStateChangeListener(this);
    }

    /**
     * 监听音乐播放状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlayEvent(BattleMusicPlayEvent event) {
        // Toggles whatever the animator is doing; the event's contents are not read.
        animator.toggle();
    }


    @Override
    public void state(MusicPlayConstant.PlayState playState) {
        // PAUSE and PLAY_COMPLETE stop the spin, while BEFORE_PREPAREING and PLAYING start it. Any
        // other state, such as PREPAREING, STOP or ERROR, leaves the spin as it is.
        if (MusicPlayConstant.PlayState.PAUSE == playState || playState == MusicPlayConstant.PlayState.PLAY_COMPLETE) {
            animator.pause();
        } else if (MusicPlayConstant.PlayState.BEFORE_PREPAREING == playState) {
            animator.start();
        } else if (MusicPlayConstant.PlayState.PLAYING == playState) {
            animator.start();
        }
    }
}
