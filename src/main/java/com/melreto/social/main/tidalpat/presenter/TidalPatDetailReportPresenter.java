/*
 * Pages TidalPatHomeBean videos into the base list, fetches videos by id or one at a time, and
 * runs delete, follow, praise, collect, comment and complain actions. Network results come back
 * through PostUI callbacks. Model-based actions go through TidalPatModel with this presenter as
 * the callback, and only the complain, collect and notLogin callbacks reach the view. The base
 * notifyDataSetChanges runs only through notifyDataSetChangesEx.
 */
package com.melreto.social.main.tidalpat.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.home.homenew.net.HomeNewNetManager;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.images.beans.ImageCommentInfo;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.street.net.StreetNetManager;
import com.melreto.social.main.tidalpat.activity.TidalRefreshType;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.bean.TidalPatModel;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.main.tidalpat.presenterviewimpl.ReportView;
import com.melreto.social.main.tidalpat.presenterviewimpl.TidalPatCommentModelmpl;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

/**
 * 详情跟报名共同调用的presenter
 */

public class TidalPatDetailReportPresenter extends BaseListPresenter<ReportView, TidalPatHomeBean>
            implements TidalPatCommentModelmpl{
    public static int TYPE = 1;
    /**
     * Shared model for collect, comment, reply and complain requests; each request passes this
     * presenter as its callback.
     */
    private TidalPatModel tidalPatModel = new TidalPatModel();
    /**
     * Any notifyDataSetChanges call on this presenter, including one made from the base class,
     * lands in this empty body, so list changes do not notify through it.
     */
    @Override
    protected void notifyDataSetChanges() {
    }

    /**
     * The only route to the base notifyDataSetChanges; getVideoDetailByIds calls it after
     * appending fetched videos.
     */
    private void notifyDataSetChangesEx() {
        super.notifyDataSetChanges();
    }

    /**
     * When the view reports REFRESH_TYPE_RECOMMEND, the first page comes from the recommend
     * endpoint and goes straight to mDataView.onRefreshData, bypassing the base list, so getData()
     * is not filled on this path. Any other type, including null, falls back to the base
     * first-page load.
     */
    @Override
    public void loadFirstPageData() {
        TidalRefreshType.REFRESH_TYPE type = mDataView.getRefreshType();
        if(type != null && type == TidalRefreshType.REFRESH_TYPE.REFRESH_TYPE_RECOMMEND){
            StreetNetManager.getInstance().getRecommendTidalPat(new PostUI<List<TidalPatHomeBean>>() {
                @Override
                public void onSucceed(HttpResponseData<List<TidalPatHomeBean>> response) {
                    // An empty or missing recommendation list sends null, the same as a failure.
                    if(response != null && response.getData() != null && !response.getData().isEmpty()){
                        mDataView.onRefreshData(response.getData());
                    }else{
                        mDataView.onRefreshData(null);
                    }
                }

                @Override
                public void onFailed(int statusCode, String errorMsg) {
                    mDataView.onRefreshData(null);
                }
            });
        }else{
            super.loadFirstPageData();
        }
    }

    @Override
    public void loadPageData(int start, int pageSize, final int loadStatus, Object... parater) {
        // Load-more runs only when at least three parameters are given and the list already holds
        // items. Otherwise the call returns without a request or any callback, so neither
        // refreshData nor loadDataError is reached.
        if(parater != null && parater.length >= 3 && !getData().isEmpty()){
            // Each parameter is cast to int, which unboxes an Integer; a parameter of any other
            // type throws ClassCastException.
            int pageType = (int) parater[0];
            int moduleId = (int) parater[1];
            int subType = (int) parater[2];     //哪种类型加载
            // Paging is keyed on the last item's media id rather than on start: if the list ends
            // with a video whose mediaId is 812, the request passes 812 as showId along with
            // pageSize.
            int showId = getData().get(getData().size() - 1).getMediaId();
            TidalPatNetManager.getInstance().loadMoreVideo(pageType, moduleId, showId,subType, pageSize, new PostUI<List<TidalPatHomeBean>>() {
                @Override
                public void onSucceed(HttpResponseData<List<TidalPatHomeBean>> response) {
                    if(response != null && response.getData() != null){
                        refreshData(response.getData(), loadStatus);
                    }else{
                        refreshData(null, loadStatus);
                    }
                }

                @Override
                public void onFailed(int statusCode, String errorMsg) {
                    loadDataError(statusCode, errorMsg, loadStatus);
                }
            });
        }
    }

    /**
     * 根据id集合获取tidalBean集合.
     * @param videoIds
     */
    public void getVideoDetailByIds(List<Integer> videoIds) {
        TidalPatNetManager.getInstance().loadVideoByIds(videoIds, new PostUI<List<TidalPatHomeBean>>() {
            @Override
            public void onSucceed(HttpResponseData<List<TidalPatHomeBean>> response) {
                //返回的集合已经直接赋值给当前adapter数值源的集合
                if(response != null && response.getData() != null){
                    // Fetched videos are appended after the existing items in the order returned,
                    // with no duplicate check. The notify below runs even when nothing was added.
                    getData().addAll(response.getData());
                }
                notifyDataSetChangesEx();
            }

            // Failures are ignored: the list stays as it was and nothing is notified.
            @Override
            public void onFailed(int statusCode, String errorMsg) {
            }
        });
    }

    /**
     * 检查视频是否存在
     * @param mediaId
     */
    public void getVideoDetailInfo(final int mediaId) {
        TidalPatNetManager.getInstance().getVideoDetailInfo(mediaId, new PostUI<TidalPatHomeBean>() {
            @Override
            public void onSucceed(HttpResponseData<TidalPatHomeBean> response) {
                // Results that arrive after the view is destroyed are dropped; a null response
                // sends nothing to the view.
                if(isViewDestroyed())   return;
                if(response != null)
                    mDataView.getVideoDetailInfoSucceed(response.getData());
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                if(isViewDestroyed())   return;
                // mediaId is passed back because a failure carries no bean.
                mDataView.getVideoDetailInfoFailed(statusCode, errorMsg, mediaId);
            }
        });
    }

    /**
     * 删除视频到服务器
     */
    public void deleteVideo(final TidalPatHomeBean bean) {
        // The response body is ignored; on success the view receives the original bean.
        TidalPatNetManager.getInstance().deleteVideo(bean.getMediaId(), new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> response) {

                mDataView.deleteSucceed(bean);
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {

                mDataView.deleteFailed(statusCode, errorMsg);
            }
        });
    }


    /************************************广告上报*********************************************/
    public void reportAction(HomeAPIManager.ActionType type, int mediaId) {
        // The arguments 1 and null are fixed here, and nothing from this call is passed on to the
        // view.
        HomeAPIManager.getInstance().commitActionEx(type, mediaId, 1, null);
    }

    public void getConcernData(final TidalPatHomeBean bean) {
        // The request is keyed on the bean's uid, not its media id; both outcomes hand the bean
        // back to the view.
        TidalPatNetManager.getInstance().getNearbyHispterConcernData(bean.getUid(), new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> response) {
                mDataView.concernSuccess(bean);
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                mDataView.concernFailed(errorMsg, bean);
            }
        });
    }

    public void praise(final TidalPatHomeBean bean) {
        HomeNewNetManager.getInstance().praiseVideo(bean.getMediaId(), new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> response) {
                mDataView.onPraiseSucceed(bean);
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                mDataView.onPraiseFailed(bean);
            }
        });
    }

    /**
     * 收藏
     * @param mediaId
     * @param isCollect true为收藏接口 false为取消收藏接口
     */
    public void commitCollect(int mediaId, boolean isCollect) {
        // Results come back through this presenter's callback methods; collectFinish and
        // collectError are the ones forwarded to the view.
        tidalPatModel.commitCollect(mediaId, isCollect, this);
    }

    /**
     * Comment and reply results reported through commitCommitFinish, replyCommentFinish or their
     * error methods stop here, because those callbacks have empty bodies.
     */
    public void commitComment(int mediaId, String comment) {
        tidalPatModel.commitComment(mediaId, comment, this);
    }

    public void replyComment(int commentId, int mediaId, String reply) {
        tidalPatModel.replyComment(commentId, mediaId, reply, this);
    }

    /**
     * isComplainType is passed to the model unchanged; complainFinish and complainError relay the
     * outcome to the view.
     */
    public void doComplain(int mediaId, int isComplainType) {
        tidalPatModel.doComplain(mediaId, isComplainType, this);
    }

    /**
     *                  *********回掉相关***********
     * @param resultInfo
     */
    @Override
    public void commitCommitFinish(ImageCommentResultInfo resultInfo) {

    }

    @Override
    public void commitCommitError(String error) {
    }

    @Override
    public void replyCommentFinish(ImageCommentResultInfo resultInfo) {
    }

    @Override
    public void replyCommentError(String error) {
    }

    @Override
    public void loadHotCommentFinish(ImageCommentInfo imageCommentInfo) {

    }

    @Override
    public void loadHotCommentError(String error) {

    }

    @Override
    public void loadNormalCommentFinish(ImageCommentInfo imageCommentInfo) {

    }

    @Override
    public void loadNormalCommentError(String error) {

    }

    @Override
    public void loadNormalCommentMoreFinish(ImageCommentInfo imageCommentInfo) {

    }

    @Override
    public void loadNormalCommentMoreError(String error) {

    }

    @Override
    public void complainFinish() {
        mDataView.complainFinish();
    }

    @Override
    public void complainError(String errorMsg) {
        mDataView.complainError(errorMsg);
    }

    @Override
    public void collectFinish() {
        mDataView.collectFinish();
    }

    @Override
    public void collectError(String errorMsg) {
        mDataView.collectError(errorMsg);
    }

    @Override
    public void notLogin() {
        mDataView.notLogin();
    }
}
