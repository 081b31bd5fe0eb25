/*
 * Defines the callbacks that receive a list of IndividualCollectInfo items on success, or an error
 * code and message when loading fails.
 */
package com.melreto.social.main.user.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.IndividualCollectInfo;

import java.util.List;

public interface IIndividualOtherCollectView extends IBaseDataView {

    void onOtherCollectSuccess(List<IndividualCollectInfo> data);
    void onOtherCollectFail(int errorCode,String errorMsg);

}
