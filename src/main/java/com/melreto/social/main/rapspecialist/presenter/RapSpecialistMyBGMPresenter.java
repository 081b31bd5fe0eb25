/*
 * Lists the user's own BGM entries in pages and deletes them on request, reporting each outcome to
 * IRapSpecialistMyBGMView. Loading picks the refresh or load-more callback by whether start is 0.
 * Deletion echoes the deleted musicId back so the view can drop that row.
 */
package com.melreto.social.main.rapspecialist.presenter;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistMyBGMBean;
import com.melreto.social.main.rapspecialist.manager.RapSpecialistManager;
import com.melreto.social.main.rapspecialist.views.IRapSpecialistMyBGMView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.ArrayList;

/**
 * 我的BGM界面逻辑控制类
 *
 */
public class RapSpecialistMyBGMPresenter extends BasePresenter<IRapSpecialistMyBGMView>
{
    public void loadMyBGMList(final int start, int limit)
    {
        RapSpecialistManager.getInstance().getMyBGMList(BaseMainApp.getInstance().uid, BaseMainApp.getInstance().token, start, limit, new PostUI<ArrayList<RapSpecialistMyBGMBean>>()
        {
            @Override
            public void onSucceed(HttpResponseData<ArrayList<RapSpecialistMyBGMBean>> data)
            {
                // Example: start 0 replaces the whole list, while start 10 appends the next page
                // to it.
                if(start == 0)
                {
                    mDataView.loadMyBGMListFinish(data.getData());
                }else
                {
                    mDataView.loadMoreMyBGMListFinish(data.getData());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg)
            {
                // The error call also receives start == 0, so the view can tell a failed refresh
                // from a failed load-more.
                mDataView.loadMyBGMListError(errorMsg, start == 0);
            }
        });
    }

    public void deleteMyBGM(final int musicId)
    {
        RapSpecialistManager.getInstance().deleteBGM(BaseMainApp.getInstance().uid, BaseMainApp.getInstance().token, musicId, new PostUI<String>()
        {
            @Override
            public void onSucceed(HttpResponseData<String> data)
            {
                // musicId is final so the callback can return it, which tells the view which entry
                // to remove without reloading the list.
                mDataView.deleteMusicFinish(musicId);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg)
            {
                mDataView.deleteMusicError(errorMsg);
            }
        });
    }
}
