/*
 * Drives a music search screen: it loads the classification list, a paged recommended list, the
 * user's paged collection and paged search results, and it toggles collection on a track. All
 * requests go through TidalPatNetManager. Every paged call captures its offset and uses 0 to pick
 * the first-page callback and any other value to pick the more-page callback, on success and on
 * failure, passing data.getEnd() with each page. Collection calls echo the flag and row position
 * back to the view. Apart from the view held by BasePresenter, nothing is stored between calls.
 */
package com.melreto.social.main.tidalpat.presenter;

import android.content.Context;

import com.melreto.social.R;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.tidalpat.bean.MusicSortListBean;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.main.tidalpat.view.IMusicSearchView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

/**
 * 音乐搜索Presenter
 */
public class MusicSearchPersenter extends BasePresenter<IMusicSearchView> {

    /**
     * 获取音乐分类list
     */
    public void getMusicClssifyList() {
        // Unpaged request: the whole classification list comes in one response, and data.getData()
        // is passed to the view as received.
        TidalPatNetManager.getInstance().getMusicClassifyData(new PostUI<List<MusicSortListBean>>() {
            @Override
            public void onSucceed(HttpResponseData<List<MusicSortListBean>> data) {
                mDataView.onGetMusicClassifySuccess(data.getData());
            }

            @Override
            public void onFailed(int code, String message) {
                mDataView.onGetMusicClassifyFailed(code, message);
            }
        });
    }

    /**
     * 推荐音乐列表
     * 
     * @param start
     *            起始条目
     * @param limit
     *            获取条数
     */
    public void getMusicRecommendList(final int start, int limit) {
        // Unlike AccompanimentPresenter, this uses the separate getRecommedMusicList endpoint
        // instead of an accompaniment search with an empty name.
        TidalPatNetManager.getInstance().getRecommedMusicList(start, limit, new PostUI<List<SearchMusicResultBean>>() {

            @Override
            public void onSucceed(HttpResponseData<List<SearchMusicResultBean>> data) {
                // For example, start=0 goes to onGetRecommendMusicListSuccess and start=10 goes to
                // onGetRecommendMusicListMoreSuccess. Any nonzero start counts as load-more.
                if (start == 0) {
                    mDataView.onGetRecommendMusicListSuccess(data.getData(), data.getEnd());
                } else {
                    mDataView.onGetRecommendMusicListMoreSuccess(data.getData(), data.getEnd());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (start == 0) {
                    mDataView.onGetRecommendMusicFailed(code, message);
                } else {
                    mDataView.onGetRecommendMusicMoreFailed(code, message);
                }
            }
        });
    }

    /**
     * 收藏/取消收藏
     * 
     * @param musicId
     *            音乐Id
     * @param isCollect
     *            是否收藏
     * @param position
     *            位置
     */
    public void collectMusic(final int musicId, final boolean isCollect, final int position) {
        // musicId is sent with isCollect. On both success and failure the view gets the same flag
        // and position back, plus the server code and message on failure.
        TidalPatNetManager.getInstance().collectMusic(isCollect, musicId, new PostUI<String>() {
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

    /**
     * 获取自己的音乐收藏列表
     * 
     * @param offset
     *            起始条目
     * @param pageSize
     *            获取条数
     */
    public void getMyCollectMusic(final int offset, int pageSize) {
        // The request carries only offset and pageSize, so which user's collection is returned is
        // decided outside this class.
        TidalPatNetManager.getInstance().getCollectMusic(offset, pageSize, new PostUI<List<SearchMusicResultBean>>() {

            @Override
            public void onSucceed(HttpResponseData<List<SearchMusicResultBean>> data) {
                // offset 0 goes to onGetCollectMusicListSuccess, and any other offset goes to
                // onGetCollectMoreSuccess. Failures are split the same way.
                if (offset == 0) {
                    mDataView.onGetCollectMusicListSuccess(data.getData(), data.getEnd());
                } else {
                    mDataView.onGetCollectMoreSuccess(data.getData(), data.getEnd());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (offset == 0) {
                    mDataView.onGetCollectMusicFailed(code, message);
                } else {
                    mDataView.onGetCollectMoreFailed(code, message);
                }
            }
        });
    }

    /**
     * 加入进度条搜索音乐
     */
    public void searchMusic(Context context, String musicName, final int offset, int pageSize) {
        // Calls the net manager's searchMusic, not the accompaniment endpoint. The PostUI gets the
        // context and the tidal_searching text, and context.getString requires a non-null context.
        TidalPatNetManager.getInstance().searchMusic(musicName, offset, pageSize,
                new PostUI<List<SearchMusicResultBean>>(context, context.getString(R.string.tidal_searching)) {

                    @Override
                    public void onSucceed(HttpResponseData<List<SearchMusicResultBean>> data) {
                        if (offset == 0) {
                            mDataView.searchMusicSuccess(data.getData(), data.getEnd());
                        } else {
                            mDataView.searchMusicMoreSuccess(data.getData(), data.getEnd());
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (offset == 0) {
                            mDataView.searchMusicFailed(code, message);
                        } else {
                            mDataView.searchMusicMoreFailed(code, message);
                        }
                    }
                });
    }

    /**
     * 搜索音乐
     * 
     * @param musicName
     *            音乐名称
     * @param offset
     *            起始条目
     * @param pageSize
     *            获取条数
     */
    public void searchMusic(String musicName, final int offset, int pageSize) {
        // Same request and offset routing as the Context overload, but without a searching
        // message.
        TidalPatNetManager.getInstance().searchMusic(musicName, offset, pageSize,
                new PostUI<List<SearchMusicResultBean>>() {

                    @Override
                    public void onSucceed(HttpResponseData<List<SearchMusicResultBean>> data) {
                        if (offset == 0) {
                            mDataView.searchMusicSuccess(data.getData(), data.getEnd());
                        } else {
                            mDataView.searchMusicMoreSuccess(data.getData(), data.getEnd());
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (offset == 0) {
                            mDataView.searchMusicFailed(code, message);
                        } else {
                            mDataView.searchMusicMoreFailed(code, message);
                        }
                    }
                });
    }
}
