/*
 * Defines the callbacks that receive collected posts as a list of UserCollectPostListInfo items,
 * or an error code and message when loading fails.
 */
package com.melreto.social.main.user.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.UserCollectPostListInfo;

import java.util.List;

public interface IPersonalCollectPostView extends IBaseDataView {

    void onPersonalCollectPostSuccess(List<UserCollectPostListInfo> data);
    void onPersonalCollectPostFail(int errorCode,String errorMsg);

}
