/*
 * Shows the battle song's lyrics, rendered as HTML, in a single TextView and falls back to a fixed
 * tip string when a song has no lyrics. Song data arrives through EventBus after the view is
 * created. The fragment also registers with BattleMusicManager for progress ticks, but its PLAYING
 * branch takes no action. Both registrations are undone in onDestroyView.
 */
package com.melreto.social.main.battle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseFragmentEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.main.battle.beans.BattleMusicInfo;
import com.melreto.social.main.battle.beans.BattleMusicInfoEvent;
import com.melreto.social.main.battle.net.BattleMusicManager;
import com.melreto.social.main.battle.net.MusicPlayConstant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BattleMusicPlayLyricFragment extends BaseFragmentEx implements BattleMusicManager.MusicStateListener {

    @InjectView(id = R.id.lrc_view)
    private TextView mLrcView;
    private BattleMusicInfo songInfo;
    private boolean lrcAlable = false;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    public static BattleMusicPlayLyricFragment newInstance() {
        return new BattleMusicPlayLyricFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration comes before the view is returned, and an info event that arrives while the
        // view exists goes straight to loadData.
        EventBus.getDefault().register(this);
        return LayoutInflater.from(mContext).inflate(R.layout.layout_music_play_lrc, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adds this fragment to the manager's static progress list, which receives a tick from the
        // player controller while music is playing.
        BattleMusicManager.newInstance().addStateListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Pairs with the add in onActivityCreated, so the static list does not keep this fragment
        // after its view is destroyed.
        BattleMusicManager.newInstance().removeStateListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBattleMusicInfoEvent(BattleMusicInfoEvent event) {
        // Each event replaces the song and redraws the lyrics.
        songInfo = event.getSongInfo();
        loadData();
    }

    private void loadData() {
        initLrc();
    }

    /**
     * Set to true once lyrics or the fallback tip have been written.
     */
    private boolean hasLrcInit = false;

    private void initLrc() {
        if (songInfo != null) {
            // A null or empty lyric falls back to the tip string. Both branches go through
            // Html.fromHtml, so markup in either text is rendered rather than shown raw.
            if (!TextUtils.isEmpty(songInfo.getRapLrc())) {
                mLrcView.setText(Html.fromHtml(songInfo.getRapLrc()));
            } else {
                mLrcView.setText(Html.fromHtml(getString(R.string.music_no_lrc_new_tip)));
            }
            hasLrcInit = true;
        }
    }

    @Override
    public void stateChange(MusicPlayConstant.PlayState playState, long progress, long max, int songId) {
        if (MusicPlayConstant.PlayState.PLAYING == playState) {
        }
    }
}
