/*
 * Reports the result of loading an information detail: an InformationInfo on success, or an int
 * code and a message on failure.
 */
package com.melreto.social.main.street.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.street.bean.InformationInfo;

public interface IInformationDetailView extends IBaseDataView {
    void onInformationSuccess(InformationInfo info);

    void onInformationFail(int code, String message);
}
