/*
 * Defines the callbacks that receive the whole UserPersonalFollowsInfo object rather than one of
 * its nested lists, or an error on failure.
 */
package com.melreto.social.main.user.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.UserPersonalFollowsInfo;

public interface IPersonalFollowsView extends IBaseDataView {

    void onPersonalFollowsSuccess(UserPersonalFollowsInfo data);
    void onPersonalFollowsFail(int errorCode,String errorMsg);

}
