/*
 * Drives a musician's profile page: it loads the musician's detail in pages and follows or
 * unfollows the musician, passing every result to IRapSpecialistMusicianHomeView. The first page,
 * start 0, yields both the user info and the first rap list; later pages yield only more raps to
 * append. Follow changes go through PersonalDataManager, and the view hears the result under a
 * callback chosen by direction.
 */
package com.melreto.social.main.rapspecialist.presenter;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistMusicianDetailBean;
import com.melreto.social.main.rapspecialist.manager.RapSpecialistManager;
import com.melreto.social.main.rapspecialist.views.IRapSpecialistMusicianHomeView;
import com.melreto.social.main.user.manager.PersonalDataManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

/**
 * 说唱专题音乐人主页逻辑控制类
 *
 */
public class RapSpecialistMusicianHomePresenter extends BasePresenter<IRapSpecialistMusicianHomeView>
{

    // 获取说唱音乐人主页数据
    public void getMusicianHomeData(final int targetId, final int start, int limit)
    {
        RapSpecialistManager.getInstance().getRapSpecialistMusicianDetail(BaseMainApp.getInstance().uid, BaseMainApp.getInstance().token, targetId, start, limit, new
                PostUI<RapSpecialistMusicianDetailBean>()
                {
                    @Override
                    public void onSucceed(HttpResponseData<RapSpecialistMusicianDetailBean> data)
                    {
                        // start decides which callbacks run. At 0 the user info is delivered
                        // before the first rap list, so the header and the list are both set. Any
                        // other offset, for example start 20 with limit 20, only delivers more
                        // raps.
                        if (start == 0)
                        {
                            mDataView.getMusicianDetailDataFinish(data.getData().getUserInfo());
                            mDataView.loadMusicianListFinish(data.getData().getRapList());
                        } else
                        {
                            mDataView.loadMusicianMoreListFinish(data.getData().getRapList());
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg)
                    {
                        // One error callback serves both the first load and load-more.
                        mDataView.loadMusicianDataError(errorMsg);
                    }
                });
    }

    // 关注用户
    public void followUser(final int userId, final boolean isFollow)
    {
        // isFollow true follows and false unfollows through the same call. userId is passed back
        // in the success callbacks so the view knows which user changed.
        PersonalDataManager.newInstance().followUser(isFollow, String.valueOf(userId), new PostUI<String>()
        {
            @Override
            public void onSucceed(HttpResponseData<String> data)
            {
                if(isFollow)
                {
                    mDataView.followUserFinish(userId);
                }else
                {
                    mDataView.unFollowUserFinish(userId);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg)
            {
                // Errors are split by the same flag, so a failed unfollow is reported separately
                // from a failed follow.
                if(isFollow)
                {
                    mDataView.followUserError(errorMsg);
                }else
                {
                    mDataView.unFollowUserError(errorMsg);
                }
            }
        });
    }
}
