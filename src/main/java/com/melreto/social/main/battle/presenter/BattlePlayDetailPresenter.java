/*
 * Connects the battle play detail screen to the network: each method starts one request and
 * forwards its success or failure to a callback on mDataView. Music detail, more music, complaint,
 * favorite and delete go through BattleNetManager, while praise goes through HomeNewNetManager. No
 * state is kept between calls, and payloads from data.getData() are passed on as received.
 */
package com.melreto.social.main.battle.presenter;

import android.content.Context;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.battle.beans.BattleMusicInfo;
import com.melreto.social.main.battle.net.BattleNetManager;
import com.melreto.social.main.battle.views.IBattlePlayDetailView;
import com.melreto.social.main.home.homenew.net.HomeNewNetManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class BattlePlayDetailPresenter extends BasePresenter<IBattlePlayDetailView> {

    /**
     * 获取播放音乐详情
     */
    public void getBattleMusicDetail(int rapId){
        BattleNetManager.getInstance().getBattleMusicDetail(rapId, new PostUI<BattleMusicInfo>() {
            @Override
            public void onSucceed(HttpResponseData<BattleMusicInfo> data) {
                mDataView.onGetDetailSucccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mDataView.onGetDetailFailed(errorCode,msg);
            }
        });

    }
    /**
     * 获取更多play
     */
    public void getBattleMusicMore(int pageType, int module, int rapId, int tabType, int limit){
        // rapId fills the parameter BattleNetManager calls type, which it sends under the key
        // rapId. tabType fills filterType and limit fills pageSize.
        BattleNetManager.getInstance().getBattleMusicListMore(pageType, module, rapId, tabType, limit, new PostUI<List<BattleMusicInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<BattleMusicInfo>> data) {
                mDataView.onGetMoreSucccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mDataView.onGetMoreFailed(errorCode,msg);
            }
        });
    }


    public void praise(int rapId){
        // Praise goes through HomeNewNetManager.praiseVideo with the same rapId, and success
        // reaches the view with no payload.
        HomeNewNetManager.getInstance().praiseVideo(rapId, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                mDataView.onPraiseSucccess();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mDataView.onPraiseFailed(errorCode,msg);
            }
        });
    }

    public void complain(int rapId){
        // The 2 fills BattleNetManager's type argument, which reaches the server under the key
        // content; the request's own type key is set to 2 separately there.
        BattleNetManager.getInstance().doComplain(rapId, 2, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                mDataView.onComplainSucccess();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mDataView.onComplainFailed(errorCode,msg);
            }
        });
    }

    /**
     * isCollect is final so the callback can capture it and tell the view whether a favorite was
     * added or removed. The response body itself is not inspected.
     */
    public void collect(int rapId,final boolean isCollect){
        BattleNetManager.getInstance().collect(rapId, isCollect, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                mDataView.onCollectSuccess(isCollect);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mDataView.onCollectFailed(errorCode,msg);
            }
        });
    }

    public void delete(Context context,int rapId){
        // Unlike the other calls here, this PostUI is constructed with the caller's Context.
        BattleNetManager.getInstance().deleteVideo(rapId, new PostUI<String>(context,"") {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                mDataView.onDeleteSucccess();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mDataView.onGetDetailFailed(errorCode,msg);
            }
        });
    }
}
