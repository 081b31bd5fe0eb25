/*
 * Loads the hot-musician list for IRapSpecialistMusicianView in pages, using the uid and token
 * from BaseMainApp. The view callback is chosen by offset: start 0 replaces the list and any other
 * start appends to it.
 */
package com.melreto.social.main.rapspecialist.presenter;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistMusicianBean;
import com.melreto.social.main.rapspecialist.manager.RapSpecialistManager;
import com.melreto.social.main.rapspecialist.views.IRapSpecialistMusicianView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.ArrayList;

/**
 * 说唱专题音乐人控制类
 *
 */
public class RapSpecialistMusicianPresenter extends BasePresenter<IRapSpecialistMusicianView>
{
    public void loadMusicianData(final int start, int limit)
    {
        RapSpecialistManager.getInstance().getRapSpecialistMusicianData(BaseMainApp.getInstance().uid, BaseMainApp.getInstance().token, start, limit, new
                PostUI<ArrayList<RapSpecialistMusicianBean>>()
                {
                    @Override
                    public void onSucceed(HttpResponseData<ArrayList<RapSpecialistMusicianBean>> data)
                    {
                        // start is final so the callback can read it. A request with start 0 is a
                        // refresh, so its result replaces the list instead of being added to it.
                        if (start == 0)
                        {
                            mDataView.loadMusicianDataFinish(data.getData());
                        } else
                        {
                            mDataView.loadMusicianDataMoreFinish(data.getData());
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg)
                    {
                        // Failures of both first load and load-more share this single error
                        // callback.
                        mDataView.loadMusicianDataError(errorMsg);
                    }
                });
    }
}
