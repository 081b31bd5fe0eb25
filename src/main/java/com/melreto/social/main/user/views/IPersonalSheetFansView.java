/*
 * Defines the callbacks that receive a list of UserPersonalCirclesInfo items on success, or an
 * error code and message on failure.
 */
package com.melreto.social.main.user.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.UserPersonalCirclesInfo;

import java.util.List;

public interface IPersonalSheetFansView extends IBaseDataView {

    void onPersonalSheetFansSuccess(List<UserPersonalCirclesInfo> data);
    void onPersonalSheetFansFail(int errorCode,String errorMsg);

}
