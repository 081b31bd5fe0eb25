package com.melreto.social.main.discorvery.view;

import com.melreto.social.base.ex.IBaseListView;
import com.melreto.social.main.discorvery.bean.DiscoverNearByInfo;
import com.melreto.social.main.lbs.event.GeoIpInfo;

/**
 * 附近视图
 */

public interface INearByView extends IBaseListView {

    //获取经纬度成功.
    public void getGpsSuccess(GeoIpInfo geoIpInfo);
    //获取经纬度失败.
    public void getGpsFailed(int state,String msg);
    //关注成功.
    public void  ConcernSuccess(DiscoverNearByInfo discoverNearByInfo,String msg);
    //关注失败.
    public void ConcernFailed(int state,String msg);
    //取消关注成功.
    public void CancelConcernSuccess(DiscoverNearByInfo discoverNearByInfo,String msg);
    //取关失败.
    public void CancleCOncernFailed(int state,String msg);

}
