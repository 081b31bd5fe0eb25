/*
 * Pages the newest raps for IRapSpecialistNewRapView. Each request passes the user's uid and token
 * along with start and limit. The response goes to the first-load callback when start is 0 and to
 * the load-more callback otherwise.
 */
package com.melreto.social.main.rapspecialist.presenter;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.rapspecialist.bean.MusicPlayBean;
import com.melreto.social.main.rapspecialist.manager.RapSpecialistManager;
import com.melreto.social.main.rapspecialist.views.IRapSpecialistNewRapView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.ArrayList;

/**
 * 最新rap界面逻辑控制类
 *
 */
public class RapSpecialistNewRapPresenter extends BasePresenter<IRapSpecialistNewRapView>
{
    public void getNewRapList(final int start, int limit)
    {
        RapSpecialistManager.getInstance().getRapSpecialistNewRapData(BaseMainApp.getInstance().uid, BaseMainApp.getInstance().token, start, limit, new
         PostUI<ArrayList<MusicPlayBean>>()
         {
             @Override
             public void onSucceed(HttpResponseData<ArrayList<MusicPlayBean>> data)
             {
                 // Example: start 0 replaces the shown list and start 10 appends the next page.
                 // Failures of either kind share loadNewRapDataError.
                 if (start == 0)
                 {
                     mDataView.loadNewRapDataFinish(data.getData());
                 } else
                 {
                     mDataView.loadNewRapDataMoreFinish(data.getData());
                 }
             }

             @Override
             public void onFailed(int errorCode, String errorMsg)
             {
                 mDataView.loadNewRapDataError(errorMsg);
             }
         });
    }
}
