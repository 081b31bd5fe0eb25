/*
 * Fetches accompaniment lists for a paged recommendation feed and for paged name searches, and
 * routes the results to IAccomanimentView. All three methods call the same
 * getRecommedAccompanimentList endpoint: recommendation passes an empty name and search passes the
 * typed name. Each callback checks the captured offset to choose between the first-page and the
 * more-page callback, on success and on failure, and forwards data.getEnd() with each page. The
 * two searchMusic overloads differ only in whether the PostUI is built with a Context and a
 * searching message.
 */
package com.melreto.social.main.tidalpat.presenter;

import android.content.Context;

import com.melreto.social.R;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.main.tidalpat.view.IAccomanimentView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

/**
 * 伴奏列表Presenter
 */
public class AccompanimentPresenter extends BasePresenter<IAccomanimentView> {

    /**
     * 推荐伴奏列表
     * 
     * @param start
     *            起始条目
     * @param limit
     *            获取条数
     */
    public void getMusicRecommendList(final int start, int limit) {
        // Passes an empty name to the endpoint that searchMusic calls with a real name, so
        // recommendation and search share one request path. start is final so the callbacks can
        // branch on it.
        TidalPatNetManager.getInstance().getRecommedAccompanimentList("", start, limit,
                new PostUI<List<SearchMusicResultBean>>() {

            @Override
            public void onSucceed(HttpResponseData<List<SearchMusicResultBean>> data) {
                // Offset 0 marks the first page. For example, start=0 goes to
                // onGetRecommendMusicListSuccess, and start=20 goes to
                // onGetRecommendMusicListMoreSuccess.
                if (start == 0) {
                    mDataView.onGetRecommendMusicListSuccess(data.getData(), data.getEnd());
                } else {
                    mDataView.onGetRecommendMusicListMoreSuccess(data.getData(), data.getEnd());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Failures are split the same way, so the view can tell a failed first load from a
                // failed load-more.
                if (start == 0) {
                    mDataView.onGetRecommendMusicFailed(code, message);
                } else {
                    mDataView.onGetRecommendMusicMoreFailed(code, message);
                }
            }
        });
    }

    /**
     *  加入进度条搜索伴奏
     */
    public void searchMusic(Context context, String musicName,
                            final int offset, int limst) {
        TidalPatNetManager.getInstance().getRecommedAccompanimentList(musicName, offset, limst,
                new PostUI<List<SearchMusicResultBean>>(context, context.getString(R.string.tidal_searching)) {
            @Override
            public void onSucceed(HttpResponseData<List<SearchMusicResultBean>> data) {
                // Same routing as the recommendation list: offset 0 goes to searchMusicSuccess,
                // and any other offset goes to searchMusicMoreSuccess.
                if (offset == 0) {
                    mDataView.searchMusicSuccess(data.getData(),data.getEnd());
                }else {
                    mDataView.searchMusicMoreSuccess(data.getData(),data.getEnd());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (offset == 0) {
                    mDataView.searchMusicFailed(code,message);
                }else {
                    mDataView.searchMusicMoreFailed(code,message);
                }
            }
        });
    }


    /**
     * 搜索伴奏
     *
     * @param musicName
     *            伴奏名称
     * @param offset
     *            起始条目
     * @param limst
     *            获取条数
     */
    public void searchMusic(String musicName, final int offset, int limst) {
        // Same request and routing as the Context overload, but it uses the no-argument PostUI, so
        // no searching message is passed.
        TidalPatNetManager.getInstance().getRecommedAccompanimentList(musicName, offset, limst,
                new PostUI<List<SearchMusicResultBean>>() {
            @Override
            public void onSucceed(HttpResponseData<List<SearchMusicResultBean>> data) {
                if (offset == 0) {
                    mDataView.searchMusicSuccess(data.getData(),data.getEnd());
                }else {
                    mDataView.searchMusicMoreSuccess(data.getData(),data.getEnd());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (offset == 0) {
                    mDataView.searchMusicFailed(code,message);
                }else {
                    mDataView.searchMusicMoreFailed(code,message);
                }
            }
        });
    }
}
