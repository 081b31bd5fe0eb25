package com.melreto.social.main.tidalpat.activity;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;

import java.util.List;

/**
 * 潮拍播放视图: the vertical video pager (TidalPlayFragment) as a view, for screens that show it
 * inside their own layout. Its data comes from setData, not from an intent.
 */
public class TidalPlayDetailView extends FrameLayout {

    private TidalPlayFragment mPlayFragment;
    private OnPageChangeListener mOnPageChangeListener;

    public interface OnPageChangeListener {
        void onPageChangeListener(boolean isVideoPage);
    }

    public TidalPlayDetailView(Context context) {
        this(context, null);
    }

    public TidalPlayDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
        mPlayFragment = new TidalPlayFragment();
        mPlayFragment.retrieveDataFromIntent(false);
    }

    /**
     * Puts the pager's fragment into this view; fm is the manager of the fragment that holds the
     * view.
     */
    public void initWithFragmentManager(FragmentManager fm) {
        fm.beginTransaction().replace(getId(), mPlayFragment).commitAllowingStateLoss();
    }

    public void setData(List<TidalPatHomeBean> data, int pos, boolean enableLoadMore, int moduleId, int pageType) {
        mPlayFragment.setData(data, pos, enableLoadMore, moduleId, pageType);
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChangeListener(true);
        }
    }

    public void play() {
        mPlayFragment.startPlay();
    }

    public void pausePlay() {
        mPlayFragment.pausePlay();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setTidalRefreshType(TidalRefreshType.REFRESH_TYPE type) {
        mPlayFragment.setTidalRefreshType(type);
    }

    public void setBackIconVisible(int visible) {
        mPlayFragment.setBackIconVisible(visible);
    }

    public void setCommentEditInput(int visible) {
        mPlayFragment.setCommentEditVisible(visible);
    }
}
