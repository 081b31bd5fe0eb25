/*
 * Defines the callbacks that receive the fans list as MyFan items, or an error code and message
 * when the request fails.
 */
package com.melreto.social.main.user.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.MyFan;

import java.util.List;

public interface IPersonalFansListView extends IBaseDataView {

    void onPersonalFansSuccess(List<MyFan> data);
    void onPersonalFansFail(int errorCode,String errorMsg);

}
