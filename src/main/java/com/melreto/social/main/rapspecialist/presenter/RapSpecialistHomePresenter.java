/*
 * Loads the rap home screen for IRapSpecialistHomeView and follows musicians shown on it. The
 * banner request and the home-data request run independently through the RapSpecialistManager
 * singleton. Each forwards data.getData() or the error message to its own pair of view callbacks,
 * so the view may receive the two results in either order. Following goes through
 * PersonalSheetHelper rather than the manager.
 */
package com.melreto.social.main.rapspecialist.presenter;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistHomeBean;
import com.melreto.social.main.rapspecialist.manager.RapSpecialistManager;
import com.melreto.social.main.rapspecialist.views.IRapSpecialistHomeView;
import com.melreto.social.main.tidalpat.bean.TidalBannerBean;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.ArrayList;

/**
 * 说唱专题首页逻辑控制类
 *
 */
public class RapSpecialistHomePresenter extends BasePresenter<IRapSpecialistHomeView>
{

    /**
     * 获取说唱首页banner数据
     */
    public void getRapSpecialistHomeBannerData()
    {
        // Banner data needs no uid or token. The list from data.getData() is handed to the view as
        // it arrives.
        RapSpecialistManager.getInstance().getRapSpecialistHomeBannerData(new PostUI<ArrayList<TidalBannerBean>>()
        {
            @Override
            public void onSucceed(HttpResponseData<ArrayList<TidalBannerBean>> data)
            {
                mDataView.getRapSpecialistHomeBannerFinish(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg)
            {
                mDataView.getRapSpecialistHomeBannerError(errorMsg);
            }
        });
    }

    /**
     * 获取说唱首页数据
     */
    public void getRapSpecialistHomeData()
    {
        // The home data is requested with the current user's uid and token read from BaseMainApp
        // at call time.
        RapSpecialistManager.getInstance().getRapSpecialistHomeData(BaseMainApp.getInstance().uid, BaseMainApp.getInstance().token, new PostUI<RapSpecialistHomeBean>()
        {
            @Override
            public void onSucceed(HttpResponseData<RapSpecialistHomeBean> data)
            {
                mDataView.getRapSpecialistHomeFinish(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg)
            {
                mDataView.getRapSpecialistHomeError(errorMsg);
            }
        });
    }

    /**
     * 关注用户
     *
     * @param musicerBean 用户数据
     */
    public void followUser(final RapSpecialistHomeBean.MusicerBean musicerBean)
    {
        // The musician id is sent as a string. On success the same bean is marked as followed
        // before it goes back to the view, so the view can refresh that item in place.
        PersonalSheetHelper.newInstance().followUser(String.valueOf(musicerBean.getId()), new PersonalSheetHelper.FollowAction()
        {
            @Override
            public void followSuccess(String userId)
            {
                musicerBean.setIsFollow(true);
                mDataView.followUserFinish(musicerBean);
            }

            @Override
            public void followFail(int errorCode, String errorMsg)
            {
                // On failure the bean's follow flag is left unchanged and only the message reaches
                // the view.
                mDataView.followUserError(errorMsg);
            }
        });
    }
}
