/*
 * Supplies paged music for one classification to the BaseListPresenter paging flow, and lets the
 * view collect or uncollect a track. loadPageData takes the classification id as its first extra
 * argument and fetches a page from TidalPatNetManager. It then hands the result to refreshData or
 * loadDataError along with the loadStatus it was given, so the base class applies it to the
 * matching load mode.
 */
package com.melreto.social.main.tidalpat.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.main.tidalpat.view.IClassDetailView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

/**
 * 类型详情
 */
public class ClassifyDetailPresenter extends BaseListPresenter<IClassDetailView, SearchMusicResultBean> {

    @Override
    public void loadPageData(int offset, int limit, final int loadStatus, Object... objs) {
        // objs[0] must exist and its string form must parse as an int, such as 12 or "12".
        // Otherwise an exception is thrown before any request is made.
        TidalPatNetManager.getInstance().getClassifyMusicList(Integer.parseInt(String.valueOf(objs[0])), offset, limit,
                new PostUI<List<SearchMusicResultBean>>() {
                    @Override
                    public void onSucceed(HttpResponseData<List<SearchMusicResultBean>> data) {
                        // A null response or null payload becomes a null list rather than being
                        // skipped, so refreshData is still called for this loadStatus.
                        List<SearchMusicResultBean> list = null;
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

    /**
     * 收藏/取消收藏
     * 
     * @param musicId
     * @param isCollect
     *            是否收藏
     */
    public void collectMusic(final int musicId, final boolean isCollect, final int position) {
        // isCollect ? true : false yields isCollect itself. Per the Javadoc it tells the server
        // whether to collect, and position is echoed back so the view can update that row.
        TidalPatNetManager.getInstance().collectMusic(isCollect ? true : false, musicId, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                mDataView.onCollectSuccess(isCollect, position);
            }

            @Override
            public void onFailed(int code, String message) {
                mDataView.onCollectFailed(isCollect, position, code, message);
            }
        });
    }
}
