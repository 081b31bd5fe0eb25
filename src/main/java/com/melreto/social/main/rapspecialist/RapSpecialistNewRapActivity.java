/*
 * Shows the newest rap tracks in a pull-to-refresh list, paged through
 * RapSpecialistNewRapPresenter with a page size of 20. A refresh loads from offset 0 and replaces
 * the adapter data, and load-more uses the adapter's item count as the offset and appends. Tapping
 * an item opens the music player with the whole current list and that item's index. The item's
 * "more" action opens a TidalPatActionDialog that offers share, copy link, report and collect for
 * that track, and onActivityResult passes results on to UMShareAPI for the share flow.
 */
package com.melreto.social.main.rapspecialist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.rapspecialist.adapter.RapSpecialistNewRapAdapter;
import com.melreto.social.main.rapspecialist.bean.MusicPlayBean;
import com.melreto.social.main.rapspecialist.manager.MusicPlayManager;
import com.melreto.social.main.rapspecialist.manager.RapSpecialistManager;
import com.melreto.social.main.rapspecialist.presenter.RapSpecialistNewRapPresenter;
import com.melreto.social.main.rapspecialist.views.IRapSpecialistNewRapView;
import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.ToastTool;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

/**
 * 最新Rap列表
 */
public class RapSpecialistNewRapActivity extends BaseActivityEx implements
        IRapSpecialistNewRapView, View.OnClickListener {

    private RapSpecialistNewRapAdapter mAdapter;
    private PtrFrameLayout mPtrFrameLayout;
    /**
     * Created on the first call to getPresenter and used by both the refresh and load-more
     * callbacks.
     */
    private RapSpecialistNewRapPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rap_specialist_new_rap);
        findViewById(R.id.rap_specialist_new_rap_back_img).setOnClickListener(this);

        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.rap_specialist_new_rap_pull_view);
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rap_specialist_new_rap_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        mAdapter = new RapSpecialistNewRapAdapter();
        // mOnClickItemListener is a field initializer, so it is already set when onCreate runs.
        mAdapter.setOnNewRapItemClickListener(mOnClickItemListener);
        RecyclerAdapterWithHF newRapAdapter = new RecyclerAdapterWithHF(mAdapter);
        rvList.setAdapter(newRapAdapter);

        // Load-more starts enabled; the first page's size then decides whether it stays on.
        mPtrFrameLayout.setLoadMoreEnable(true);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always asks for the first 20 items.
                mPresenter.getNewRapList(0, 20);
            }
        });
        mPtrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The offset is the count already shown, e.g. 20 after one full first page.
                mPresenter.getNewRapList(mAdapter.getItemCount(), 20);
            }
        });

        // Triggers onRefreshBegin, so the first page loads without the user pulling.
        mPtrFrameLayout.autoRefresh();
    }

    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new RapSpecialistNewRapPresenter();
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rap_specialist_new_rap_back_img:
                onBackPressed();
                break;
        }
    }

    @Override
    public void loadNewRapDataFinish(ArrayList<MusicPlayBean> newRapBeanList) {
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
            // A first page of fewer than 10 items turns load-more off. A page of 10 or more turns
            // it on.
            mPtrFrameLayout.setLoadMoreEnable(newRapBeanList.size() >= 10);
        }
        // Replaces earlier data, so a refresh drops appended pages.
        mAdapter.setData(newRapBeanList);
    }

    @Override
    public void loadNewRapDataMoreFinish(ArrayList<MusicPlayBean> newRapBeanList) {
        if (mPtrFrameLayout != null) {
            // More pages stay enabled only while a page has more than 10 items, e.g. 20 continues
            // and 10 stops.
            mPtrFrameLayout.loadMoreComplete(newRapBeanList.size() > 10);
        }
        mAdapter.addData(newRapBeanList);
    }

    @Override
    public void loadNewRapDataError(String errorMsg) {
        if (mPtrFrameLayout != null) {
            // Both completions are signalled because this single error callback serves refresh and
            // load-more.
            mPtrFrameLayout.refreshComplete();
            mPtrFrameLayout.loadMoreComplete(true);
        }
        ToastTool.showShort(this, errorMsg);
    }

    private RapSpecialistNewRapAdapter.OnNewRapItemClickListener
            mOnClickItemListener = new RapSpecialistNewRapAdapter.OnNewRapItemClickListener() {
        @Override
        public void onClickItemMore(final MusicPlayBean rapListBean) {
	        // Share info uses the track's mediaId, name as title and cover as image; the target
	        // URL is the music-share H5 URL with the mediaId appended.
	        TidalPatActionDialog.build(mContext, TidalPatActionDialog.CommonShareInfo.create()
			        .mediaId(rapListBean.getMediaId())
			        .content(AppUtil.getString(R.string.rap_specialist_share_content))
			        .title(rapListBean.getName())
			        .objectType(1)
			        .imgUrl(rapListBean.getCover()).listener(new TidalPatActionDialog.ShareListener() {
				        @Override
				        public void shareSuccess() {
					        // Posted to the UI thread so the toast and event report run there
					        // whichever thread calls shareSuccess.
					        runOnUiThread(new Runnable() {
						        @Override
						        public void run() {
							        ToastTool.showShort(mContext, "分享成功");
							        EventReport.reportEvent("subject.subjectList.detail.share", String.valueOf(rapListBean.getMediaId())
							        );
						        }
					        });

				        }

				        @Override
				        public void shareFail() {

				        }

				        @Override
				        public void shareCancel() {

				        }}).targetUrl(H5Util.getInstance().getUrl(H5Util.TYPE_MUSIC_SHARE) + rapListBean.getMediaId()), new TidalPatActionDialog.MoreAction() {
				        @Override
				        public boolean showCopyLink() {
					        return true;
				        }

				        @Override
				        public void copyLink() {
					        // The copied text is the track name followed directly by the share URL
					        // and mediaId, with no separator.
					        copy(rapListBean.getName() + H5Util.getInstance().getUrl(H5Util.TYPE_MUSIC_SHARE) + rapListBean.getMediaId());
				        }

				        @Override
				        public boolean showReport() {
					        return true;
				        }

				        @Override
				        public void report() {
					        // Only a toast follows either outcome; the list itself is not changed.
					        HomeAPIManager.getInstance().doComplain(rapListBean.getMediaId(), 2, new HomeCallBack() {
						        @Override
						        public void finish(Object obj) {
							        ToastTool.showShort(AppUtil.getApplicationContext(),
									        R.string.lbs_action_complain_success);
						        }

						        @Override
						        public void error(String errorStr) {
							        ToastTool.showShort(AppUtil.getApplicationContext(),
									        R.string.lbs_action_complain_fail);
						        }
					        });
				        }

				        @Override
				        public boolean showCollect() {
					        return true;
				        }

				        @Override
				        public boolean isCollect() {
					        // The dialog reads the current favourite flag, which collect() below
					        // updates.
					        return rapListBean.isIsFav();
				        }

				        @Override
				        public void collect(final boolean isCollect) {
					        // Commits the opposite state: if the track is collected (isCollect
					        // true), it sends false to uncollect and shows the cancel messages.
					        RapSpecialistManager.getInstance().commitCollect(!isCollect, rapListBean.getMediaId(), 1, new PostUI<String>() {
						        @Override
						        public void onSucceed(HttpResponseData<String> data) {
							        ToastTool.showShort(AppUtil.getApplicationContext(),
									        isCollect ? R.string.home_play_collect_cancel_success : R.string.home_play_collect_success);
							        // The local flag changes only on success, so after a failure
							        // the dialog still shows the old state.
							        rapListBean.setIsFav(!isCollect);
						        }

						        @Override
						        public void onFailed(int errorCode, String errorMsg) {
							        ToastTool.showShort(AppUtil.getApplicationContext(),
									        isCollect ? R.string.home_play_collect_cancel_fail : R.string.home_play_collect_fail);
						        }
					        });
				        }
			        }


	        );

        }

        @Override
        public void onClickItem(ArrayList<MusicPlayBean> playList, MusicPlayBean mMusicPlayBean) {
            // The start index comes from indexOf on the same list passed to the player.
            MusicPlayManager.getInstance().startMusicPlayActivity(RapSpecialistNewRapActivity.this, playList, playList.indexOf(mMusicPlayBean));
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so screens it launched can deliver their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
