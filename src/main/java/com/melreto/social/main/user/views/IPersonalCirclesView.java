/*
 * Defines the callbacks that deliver a single UserPersonalCoteInfo object on success, or an error
 * code and message on failure.
 */
package com.melreto.social.main.user.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.UserPersonalCoteInfo;

public interface IPersonalCirclesView extends IBaseDataView {

    void onPersonalCirclesSuccess(UserPersonalCoteInfo data);
    void onPersonalCirclesFail(int errorCode,String errorMsg);

}
