/*
 * Presenter bound to IIdentificationView with no behaviour beyond BasePresenter.
 */
package com.melreto.social.main.user.userupload.prsenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.user.userupload.ivew.IIdentificationView;

public class IdentificationPresenter extends BasePresenter<IIdentificationView>{
}
