/*
 * Marker view contract that adds nothing to IBaseDataView's methods.
 */
package com.melreto.social.main.user.userupload.ivew;

import com.melreto.social.base.ex.IBaseDataView;

public interface ISelectFileView extends IBaseDataView {

}
