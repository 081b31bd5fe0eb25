package com.melreto.social.main.rapspecialist.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.rapspecialist.bean.MusicPlayBean;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistMusicianDetailBean;

import java.util.ArrayList;

/**
 * Callbacks for a musician's home page. The first list page and load-more pages arrive through
 * separate methods, so an implementation can tell a fresh list from an extra page. Follow and
 * unfollow report back only the user id.
 */
public interface IRapSpecialistMusicianHomeView extends IBaseDataView {

    /**
     *  音乐人主页  => 用户详情获取成功
     *  @param   userInfoBean 用户详情数据
     */
    void getMusicianDetailDataFinish(RapSpecialistMusicianDetailBean.UserInfoBean userInfoBean);

    /**
     *  音乐人主页  => rap列表获取成功
     *  @param   data rap列表数据
     */
    void loadMusicianListFinish(ArrayList<MusicPlayBean> data);

    /**
     *  音乐人主页  => rap列表加载更多获取成功
     *  @param   data rap列表数据
     */
    void loadMusicianMoreListFinish(ArrayList<MusicPlayBean> data);

    /**
     *  音乐人主页  => rap列表数据获取失败
     *  @param   error 错误信息
     */
    void loadMusicianDataError(String error);

    /**
     * 关注用户（成功）
     * @param userId   被关注用户信息
     */
    void followUserFinish(int userId);

    /**
     * 关注用户（失败）
     * @param error  错误信息
     */
    void followUserError(String error);

    /**
     * 取消关注用户（成功）
     * @param userId   取消关注用户信息
     */
    void unFollowUserFinish(int userId);

    /**
     * 取消关注用户（失败）
     * @param error  错误信息
     */
    void unFollowUserError(String error);
}
