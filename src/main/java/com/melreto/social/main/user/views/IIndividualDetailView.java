/*
 * Defines the callbacks for two separate loads, the individual info and a media list. Each load
 * reports its data on success, or an error code and message on failure.
 */
package com.melreto.social.main.user.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.IndividualInfo;
import com.melreto.social.bean.IndividualMediaInfo;

import java.util.List;

public interface IIndividualDetailView extends IBaseDataView{

    void onDetailInfoSuccess(IndividualInfo data);
    void onDetailInfoFail(int errorCode,String errorMsg);

    void onDetailMediaSuccess(List<IndividualMediaInfo> data);
    void onDetailMedialFail(int errorCode,String errorMsg);

}
