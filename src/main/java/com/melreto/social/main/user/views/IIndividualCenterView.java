/*
 * Defines the callbacks that deliver a user's basic IndividualInfo on success, or an error code
 * and message on failure.
 */
package com.melreto.social.main.user.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.IndividualInfo;

public interface IIndividualCenterView extends IBaseDataView {

    void onBasicInfoSuccess(IndividualInfo info);

    void onBasicInfoFail(int errorCode, String errorMsg);

}
