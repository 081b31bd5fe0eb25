/*
 * Defines the callbacks that receive followed users as the UsersBean entries nested in
 * UserPersonalFollowsInfo, or an error code and message on failure.
 */
package com.melreto.social.main.user.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.UserPersonalFollowsInfo;

import java.util.List;

public interface IPersonalFollowsListView extends IBaseDataView {

    void onFollowsListSuccess(List<UserPersonalFollowsInfo.UsersBean> data);
    void onFollowsListFail(int errorCode,String errorMsg);

}
