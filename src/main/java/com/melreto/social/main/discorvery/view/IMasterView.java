package com.melreto.social.main.discorvery.view;

import com.melreto.social.base.ex.IBaseListView;
import com.melreto.social.main.discorvery.bean.DiscoverMasterInfo;

/**
 * 热门视图.
 */

public interface IMasterView extends IBaseListView {

    //关注成功.
    public void ConcernSuccess(DiscoverMasterInfo discoverMasterInfo,String successMsg);
    //关注失败.
    public void ConcernFailed(int status,String failedMsg);
    //取消关注成功.
    public void CancelConcernSuccess(DiscoverMasterInfo discoverMasterInfo,String successMsg);
    //取消关注失败.
    public void CancleCOncernFailed(int status,String failedMsg);

}
