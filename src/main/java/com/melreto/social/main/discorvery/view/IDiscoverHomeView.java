/*
 * Declares the callbacks a discovery home screen receives from its data layer: head data, the
 * first page and further pages of a video list, a data check, follow and unfollow results, and
 * recommended users. Each request has one success and one failed callback, and every failure
 * carries an int status and a message.
 */
package com.melreto.social.main.discorvery.view;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.discorvery.bean.HomeHeadBean;
import com.melreto.social.main.home.homenew.bean.HomeConcernMediaInfo;
import com.melreto.social.main.home.homenew.bean.HomeRecommandUserInfo;

import java.util.List;

/**
 * Discovery home page view.
 */

public interface IDiscoverHomeView extends IBaseDataView {
    public void onGetHeadDataSuccess(HomeHeadBean homeHeadBean); //获取头部信息成功
    public void onGetHeadDataFailed(int errorStatus,String errorMsg);//failed
    public void onGetVideoListSuccess(List<HomeConcernMediaInfo> data); //获取视频数据成功
    /**
     * Loading more pages has its own success and failure pair, kept apart from the first page's
     * callbacks so that appending and replacing can be handled differently.
     */
    public void onGetVideoListMoreSuccess(List<HomeConcernMediaInfo> data); //加载更多成功
    public void onGetVideoListFailed(int errorStatus,String errorMsg);
    public void onGetVideoListMoreFailed(int errorStatus,String errorMsg);
    public void onCheckDataSuccess(boolean hasData); //checklist 成功
    public void onCheckDataFailed(int statusCode,String msg);
    public void onConcernSuccess(int status);      //关注，取消关注成功
    public void onConcernFailed(int status,String msg);
    public void onGetRecommendUserSuccess(List<HomeRecommandUserInfo> data);
    public void onGetRecommendUserFailed(int status,String msg);
}
