/*
 * Callbacks for area code loading: the full list on success, or a bare failure notice.
 */
package com.melreto.social.main.login.view;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.AreaCodeBean;

import java.util.List;

public interface IAreaCodeView extends IBaseDataView {

    void onGetAreaCodeSuccess(List<AreaCodeBean> areaCodeList);
    void onGetAreaCodefailed();
}
