package com.melreto.social.main.tidalpat.activity;

import android.os.Bundle;

import com.melreto.social.R;
import com.melreto.social.base.BaseAppCompatActivity;

/**
 * 潮拍播放详情: hosts TidalPlayFragment, which reads this screen's intent (a list of videos and a
 * position, or one media id) and plays the videos in a vertical pager.
 */
public class TidalPatPlayDetailActivity extends BaseAppCompatActivity {

    private TidalPlayFragment mPlayFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tidal_pat_play_detail);
        mPlayFragment = (TidalPlayFragment) getSupportFragmentManager().findFragmentById(R.id.tidal_play_detail_container);
        if (mPlayFragment == null) {
            mPlayFragment = new TidalPlayFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.tidal_play_detail_container, mPlayFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        mPlayFragment.onBackPressed();
        super.onBackPressed();
    }
}
