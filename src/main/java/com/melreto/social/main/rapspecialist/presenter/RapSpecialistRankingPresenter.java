/*
 * Fetches all ranking lists in one request using the user's uid and token, then passes either the
 * list from data.getData() or the error message to IRapSpecialistRankingView.
 */
package com.melreto.social.main.rapspecialist.presenter;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistRankingBean;
import com.melreto.social.main.rapspecialist.manager.RapSpecialistManager;
import com.melreto.social.main.rapspecialist.views.IRapSpecialistRankingView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.ArrayList;

/**
 * 说唱专题排行榜逻辑处理类
 *
 */
public class RapSpecialistRankingPresenter extends BasePresenter<IRapSpecialistRankingView>
{
    public void getRankingData()
    {
        // The request takes no paging arguments, so the whole ranking set arrives at once and
        // there is no load-more path.
        RapSpecialistManager.getInstance().getRapSpecialistRankingData(BaseMainApp.getInstance().uid, BaseMainApp.getInstance().token, new PostUI<ArrayList<RapSpecialistRankingBean>>()
        {
            @Override
            public void onSucceed(HttpResponseData<ArrayList<RapSpecialistRankingBean>> data)
            {
                mDataView.getRankingDataFinish(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg)
            {
                mDataView.getRankingDataError(errorMsg);
            }
        });
    }
}
