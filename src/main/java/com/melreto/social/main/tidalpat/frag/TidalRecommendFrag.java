/*
 * Recommended-videos tab that hosts a TidalPlayDetailView, loads the recommended list through the
 * presenter and feeds the result into that view. onActivityCreated first configures the view: back
 * icon gone, comment input invisible, recommend refresh type, child fragment manager and page
 * listener. It then starts the request, and the presenter answers through the TidalRecommendView
 * callbacks. Playback follows the fragment's hidden state. Page changes go to an optional listener
 * that hides the host's title and tabs.
 */
package com.melreto.social.main.tidalpat.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseFragmentEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.main.tidalpat.activity.TidalPlayDetailView;
import com.melreto.social.main.tidalpat.activity.TidalRefreshType;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.presenter.TidalRecommendPresenter;
import com.melreto.social.main.tidalpat.view.TidalRecommendView;
import com.melreto.social.utils.ToastTool;

import java.util.List;

/**
 * 鳄鱼皮帕推荐
 */

public class TidalRecommendFrag extends BaseFragmentEx implements TidalRecommendView {

    @InjectView(id = R.id.tidal_play_view)
    private TidalPlayDetailView playView;

    private TidalRecommendPresenter mRecommendPresenter;
    private HideTileAndTabListener mHideListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_tidal_recommend, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        playView.setBackIconVisible(View.GONE);
        playView.setCommentEditInput(View.INVISIBLE);
        playView.setTidalRefreshType(TidalRefreshType.REFRESH_TYPE.REFRESH_TYPE_RECOMMEND);
        playView.initWithFragmentManager(getChildFragmentManager());
        playView.setOnPageChangeListener(mOnPageChangeListener);
        // mRecommendPresenter is only created inside getPresenter, so this call depends on
        // getPresenter having already run.
        mRecommendPresenter.retrieveRecommentVideo();
    }

    TidalPlayDetailView.OnPageChangeListener mOnPageChangeListener = new TidalPlayDetailView.OnPageChangeListener() {
        @Override
        public void onPageChangeListener(boolean isVideoPage) {
            // The listener is optional. Title and tabs are hidden whenever the current page is not
            // the video page, and shown again when it is.
            if (null != mHideListener) {
                mHideListener.hideTitleAndTable(!isVideoPage);
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // playView is injected with the view, so this guard covers hidden changes that arrive
        // while it is still null.
        if (null != playView) {
            if (hidden) {
                playView.pausePlay();
            } else {
                playView.play();
            }
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        if (null == mRecommendPresenter) {
            mRecommendPresenter = new TidalRecommendPresenter();
        }
        return mRecommendPresenter;
    }

    @Override
    public void onRetrieveRecommendVideoSucceed(List<TidalPatHomeBean> recommendVideos) {
        // Shows the received list starting from its first item. The remaining arguments are fixed
        // values.
        playView.setData(recommendVideos, 0, true, -1, 7);
    }

    @Override
    public void onRetrieveRecommendVideoFailed(int ret, String errorMsg) {
        // A failure only shows the presenter's message. The play view keeps whatever it showed
        // before.
        ToastTool.showShort(getContext(), errorMsg);
    }

    public void setHideListener(HideTileAndTabListener l) {
        this.mHideListener = l;
    }

    public interface HideTileAndTabListener {
        void hideTitleAndTable(boolean hide);
    }
}
