/*
 * Sends a like for a rap through RapSpecialistManager, using the uid and token held by
 * BaseMainApp, and reports the outcome to the attached IMusicPlayView: likeMusicFinish on success
 * or likeMusicError with the server message on failure.
 */
package com.melreto.social.main.rapspecialist.presenter;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.rapspecialist.bean.MusicLikeBean;
import com.melreto.social.main.rapspecialist.manager.RapSpecialistManager;
import com.melreto.social.main.rapspecialist.views.IMusicPlayView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

/**
 * 音乐播放界面逻辑控制层
 *
 */
public class MusicPlayPresenter extends BasePresenter<IMusicPlayView>
{
    public void likeMusic(int rapId)
    {
        RapSpecialistManager.getInstance().likeMusic(BaseMainApp.getInstance().uid, BaseMainApp.getInstance().token, rapId, new PostUI<MusicLikeBean>()
        {
            @Override
            public void onSucceed(HttpResponseData<MusicLikeBean> data)
            {
                // The returned MusicLikeBean is not read, so the view only learns that the like
                // succeeded.
                mDataView.likeMusicFinish();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg)
            {
                mDataView.likeMusicError(errorMsg);
            }
        });
    }
}
