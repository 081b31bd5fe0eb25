/*
 * Defines the callbacks that receive the whole UserPersonalCollectionsInfo object at once, or an
 * error code and message on failure.
 */
package com.melreto.social.main.user.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.UserPersonalCollectionsInfo;

public interface IPersonalCollectionsView extends IBaseDataView {

    void onPersonalCollectionSuccess(UserPersonalCollectionsInfo data);
    void onPersonalCollectionFail(int errorCode,String errorMsg);

}
