/*
 * Defines the callbacks that receive a UserPersonalBasicInfo object on success, or an error code
 * and message when the request fails.
 */
package com.melreto.social.main.user.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.UserPersonalBasicInfo;

public interface IPersonalBasicView extends IBaseDataView {

    void onPersonalBasicSuccess(UserPersonalBasicInfo data);
    void onPersonalBasicFail(int errorCode,String errorMsg);

}
