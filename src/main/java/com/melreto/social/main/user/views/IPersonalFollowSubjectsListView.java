/*
 * Defines the callbacks that receive followed subjects as the ThemeBean entries nested in
 * UserPersonalFollowsInfo, or an error code and message when loading fails.
 */
package com.melreto.social.main.user.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.UserPersonalFollowsInfo;

import java.util.List;

public interface IPersonalFollowSubjectsListView extends IBaseDataView {

    void onPersonalFollowSubjectsListSuccess(List<UserPersonalFollowsInfo.ThemeBean> data);
    void onPersonalFollowSubjectsListFail(int errorCode,String errorMsg);

}
