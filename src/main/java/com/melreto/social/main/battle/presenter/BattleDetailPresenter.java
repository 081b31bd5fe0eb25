/*
 * Loads a battle's detail and its paged media ranking for the detail screen. loadPageData is the
 * paging hook from BaseListPresenter. It requests one page of the ranking for the battle id given
 * as the first extra parameter and the current type, then hands the list or the error to the base
 * class with the load status. getBattleDetail fetches the battle itself and reports straight to
 * the view.
 */
package com.melreto.social.main.battle.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.battle.beans.BattleDetailInfo;
import com.melreto.social.main.battle.beans.BattleMediaInfo;
import com.melreto.social.main.battle.net.BattleNetManager;
import com.melreto.social.main.battle.views.IBattleDetailView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class BattleDetailPresenter extends BaseListPresenter<IBattleDetailView, BattleMediaInfo>{
    /**
     * Ranking type sent with each page request; it starts at 1. setType only affects later loads,
     * because the value is read when a request is built.
     */
    private int type = 1;
    public void setType(int type){
        this.type = type;
    }

    @Override
    public void loadPageData(final int start, int limit, final int loadStatus, Object... parameters) {
        // parameters[0] must be the battle id as an Integer; an empty array or another type throws
        // before any request is made.
        BattleNetManager.getInstance().getBattleRankList((int)parameters[0],type,start,limit,new PostUI<List<BattleMediaInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<BattleMediaInfo>> data) {
                List<BattleMediaInfo> beanList = null;
                // A null response or payload is passed on as a null list rather than skipped, so
                // refreshData is still called once for each successful response.
                if(data!=null && data.getData()!=null){
                    beanList = data.getData();
                }
                refreshData(beanList,loadStatus);
            }
            @Override
            public void onFailed(int errorCode, String msg) {
                loadDataError(errorCode,msg,loadStatus);
            }
        });
    }

    public void getBattleDetail(int battleId){
        BattleNetManager.getInstance().getBattleDetail(battleId, new PostUI<BattleDetailInfo>() {
            @Override
            public void onSucceed(HttpResponseData<BattleDetailInfo> data) {
                mDataView.onGetBattleDetailSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mDataView.onGetBattleDetailFailed(errorCode,msg);
            }
        });
    }
}
