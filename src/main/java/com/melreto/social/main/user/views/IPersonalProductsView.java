/*
 * Defines the callbacks that receive a UserPeronalProductionInfo object on success, or an error
 * code and message when the request fails.
 */
package com.melreto.social.main.user.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.UserPeronalProductionInfo;

public interface IPersonalProductsView extends IBaseDataView {

    void onPersonalProductionsSuccess(UserPeronalProductionInfo data);
    void onPersonalProductionsFail(int errorCode,String errorMsg);

}
