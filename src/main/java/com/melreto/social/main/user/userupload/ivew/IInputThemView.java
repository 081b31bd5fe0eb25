/*
 * Receives InputThemPresenter.checkKeyword results: the server's sensitivity flag, or an error
 * code and message.
 */
package com.melreto.social.main.user.userupload.ivew;

import com.melreto.social.base.ex.IBaseDataView;

public interface IInputThemView extends IBaseDataView {

	void onCheckKeywordSuccess(boolean isSensitive);

	void onCheckKeywordFail(int errorCode, String errorMsg);
}
