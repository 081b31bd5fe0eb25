/*
 * Fetches pages of the home feed category also used by NewHipsterPresenter, but drives a plain
 * BasePresenter view directly instead of going through the list base class. getInfo picks a
 * first-page or load-more callback from the start offset and passes only the list, without
 * data.getEnd().
 */
package com.melreto.social.main.tidalpat.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.main.tidalpat.presenterviewimpl.NewsHipsterView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

/**
 * 最新嘻哈Presenter
 */
public class NewsHipsterPresenter extends BasePresenter<NewsHipsterView> {

    /**
     * Category id 3, the same value NewHipsterPresenter sends to getHomeTidalPatData.
     */
    private static int COMMENDID = 3;

    /**
     * 最新嘻哈
     * 
     * @param start
     *            起始条目
     * @param pageSize
     *            获取条数
     */
    public void getInfo(final int start, int pageSize) {
        TidalPatNetManager.getInstance().getHomeTidalPatData(start, pageSize, COMMENDID,
                new PostUI<List<TidalPatHomeBean>>() {

                    @Override
                    public void onSucceed(HttpResponseData<List<TidalPatHomeBean>> data) {
                        // Here start > 0 means load-more, so start=20 goes to
                        // onGetNewsHispterListMoreSuccess. A start of 0 or a negative start goes
                        // to the first-page callback, unlike the start == 0 tests in the other
                        // presenters.
                        if (start > 0) {
                            mDataView.onGetNewsHispterListMoreSuccess(data.getData());
                        } else {
                            mDataView.onGetNewsHispterDataSuccess(data.getData());
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (start > 0) {
                            mDataView.onGetNewsListMoreFailed(code, message);
                        } else {
                            mDataView.onGetNewsHispterDataFailed(code, message);
                        }
                    }
                });
    }
}
