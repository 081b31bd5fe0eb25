/*
 * Defines the callbacks a view implements to receive at-me message lists, for the first load and
 * for loading more, each with a success and a failure path.
 */
package com.melreto.social.main.user.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.user.messagebox.bean.AtMeMessageInfo;

import java.util.List;

public interface IAtMeView extends IBaseDataView {

    void onGetAtMeMessageSuccess(List<AtMeMessageInfo> data);

    void onGetAeMeMessageFailed(int errorCode, String msg);

    void onGetAtMeMessageMoreSuccess(List<AtMeMessageInfo> data);

    void onGetAeMeMessageMoreFailed(int errorCode, String msg);

}
