/*
 * Defines the callbacks that receive a list of IndividualCollectInfo items, the same type the
 * other collect view uses, or an error on failure.
 */
package com.melreto.social.main.user.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.IndividualCollectInfo;

import java.util.List;

public interface IIndividualTidalCollectView extends IBaseDataView {

    void onTidalCollectSuccess(List<IndividualCollectInfo> data);
    void onTidalCollectFail(int errorCode,String errorMsg);

}
