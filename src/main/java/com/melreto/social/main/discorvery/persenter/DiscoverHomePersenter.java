/*
 * Drives the discover home screen. Each public method issues one request through the shared
 * DiacoverNetManager and forwards the outcome to the attached view as a matching success or
 * failure callback. The presenter keeps no state of its own beyond the view reference, so requests
 * may run in any order and their results arrive independently. Only checkHasData transforms the
 * payload. The others pass server data through, except that the video list replaces a null list
 * with an empty one.
 */
package com.melreto.social.main.discorvery.persenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.discorvery.bean.HomeHeadBean;
import com.melreto.social.main.discorvery.net.DiacoverNetManager;
import com.melreto.social.main.discorvery.view.IDiscoverHomeView;
import com.melreto.social.main.home.homenew.bean.HomeConcernMediaInfo;
import com.melreto.social.main.home.homenew.bean.HomeRecommandUserInfo;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverHomePersenter extends BasePresenter<IDiscoverHomeView>{
    /**
     * 检查关注状态（isOk为1时返回true）
     */
    public void checkHasData() {
        DiacoverNetManager.getInstance().chechFollow(new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                try {
                    // The payload is a JSON string. isOk equal to 1 becomes true and any other
                    // number becomes false. A parse error, such as a missing isOk key, is reported
                    // as a success with false rather than through onCheckDataFailed.
                    JSONObject object = new JSONObject(data.getData());
                    boolean isShow = object.getInt("isOk") == 1 ? true : false;

                    mDataView.onCheckDataSuccess(isShow);
                } catch (JSONException e) {
                    mDataView.onCheckDataSuccess(false);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int errCode,String errMsg) {
                mDataView.onCheckDataFailed(errCode, errMsg);
            }
        });
    }

    /**
     * 加载头部数据
     */
    public void getHeadData() {
        DiacoverNetManager.getInstance().getDiscoverHead(new PostUI<HomeHeadBean>() {
            @Override
            public void onSucceed(HttpResponseData<HomeHeadBean> data) {
                mDataView.onGetHeadDataSuccess(data.getData());
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                mDataView.onGetHeadDataFailed(errCode, errMsg);
            }
        });
    }

    /**
     * 首页关注用户媒体视频列表数据
     *
     * @param lastMediaId
     */
    public void getHomeConcernVideoList(int lastMediaId, long time, final int start, int limit) {
        DiacoverNetManager.getInstance().getConcernVideoListNew(lastMediaId, time, start, limit, new PostUI<List<HomeConcernMediaInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<HomeConcernMediaInfo>> data) {
                // start 0 marks a fresh first page and goes to the refresh callback; any other
                // offset, such as 20, goes to the load-more callback. A null list is replaced by
                // an empty one, so the view never receives null here.
                if (start == 0) {
                    mDataView.onGetVideoListSuccess(data.getData() == null ? new ArrayList<HomeConcernMediaInfo>() : data.getData());
                } else {
                    mDataView.onGetVideoListMoreSuccess(data.getData() == null ? new ArrayList<HomeConcernMediaInfo>() : data.getData());
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // Failures are split by start in the same way, which lets the view tell a failed
                // refresh from a failed load-more.
                if (start == 0) {
                    mDataView.onGetVideoListFailed(errCode, errMsg);
                } else {
                    mDataView.onGetVideoListMoreFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 获取推荐达人
     */
    public void getRecommandUser() {
        DiacoverNetManager.getInstance().getRecommandUser(new PostUI<List<HomeRecommandUserInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<HomeRecommandUserInfo>> data) {
                // The list is passed through as received and may be null.
                mDataView.onGetRecommendUserSuccess(data.getData());
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                mDataView.onGetRecommendUserFailed(errCode,errMsg);
            }
        });
    }

    /**
     * 关注用户
     * @param position
     * @param userId
     */
    public void concernUser(final int position,int userId) {
        // position is not sent to the server. It is captured only to be echoed back on success, so
        // the view knows which list item was followed.
        DiacoverNetManager.getInstance().concernUser(userId, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                mDataView.onConcernSuccess(position);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                mDataView.onConcernFailed(errCode, errMsg);
            }
        });
    }

}
