/*
 * Loads pages of popular music from getPopularityMusicData into the BaseListPresenter paging flow.
 * Each page goes to refreshData, and each failure goes to loadDataError with the same loadStatus.
 * Unlike the feed presenters, it sends no category id and reads no extra arguments.
 */
package com.melreto.social.main.tidalpat.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.tidalpat.bean.PopularityMusicBean;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.main.tidalpat.presenterviewimpl.PopularityMusicView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

/**
 * 热门音乐Presenter
 */
public class PopularityMusicPresenter extends BaseListPresenter<PopularityMusicView, PopularityMusicBean> {

    @Override
    public void loadPageData(int offset, int limit, final int loadStatus, Object... objs) {
        // Only offset and limit are sent, and objs is ignored.
        TidalPatNetManager.getInstance().getPopularityMusicData(offset, limit,
                new PostUI<List<PopularityMusicBean>>() {
                    @Override
                    public void onSucceed(HttpResponseData<List<PopularityMusicBean>> data) {
                        // A null response or null payload becomes a null list, so refreshData
                        // still runs for this loadStatus.
                        List<PopularityMusicBean> list = null;
                        if (data != null && data.getData() != null) {
                            list = data.getData();
                        }
                        refreshData(list, loadStatus);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        loadDataError(code, message, loadStatus);
                    }
                });
    }
}
