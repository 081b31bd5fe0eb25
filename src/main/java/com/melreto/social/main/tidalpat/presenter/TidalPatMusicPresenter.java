/*
 * Fetches a music item's info together with a paged list, and the loadMore flag chooses which pair
 * of view callbacks gets the outcome.
 */
package com.melreto.social.main.tidalpat.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.RapMusicInfo;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.main.tidalpat.view.ITidalPatMusicView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

/**
 * @des   潮图音乐详情
 */
public class TidalPatMusicPresenter extends BasePresenter<ITidalPatMusicView>{
    public void getMusicInfo(int musicId, int start, int pageSize, final boolean loadMore) {
        TidalPatNetManager.getInstance().getMusicInfo(musicId, start, pageSize, new PostUI<RapMusicInfo>() {
            @Override
            public void onSucceed(HttpResponseData<RapMusicInfo> response) {
                // A load-more result passes only getRapList(), or null when there is no data,
                // while a first load passes the whole RapMusicInfo, which may be null.
                if(loadMore){
                    mDataView.onLoadMoreSuccess(response.getData() != null ? response.getData().getRapList() : null);
                }else{
                    mDataView.onMusicInfoSuccess(response.getData());
                }
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                // Failures route the same way, so the view can tell a failed load-more from a
                // failed first load.
                if(loadMore){
                    mDataView.onLoadMoreFail(statusCode, errorMsg);
                }else{
                    mDataView.onMusicInfoFail(statusCode, errorMsg);
                }
            }
        });
    }
}
