/*
 * Receives TagEditPresenter.getPreinstallTags results: the tag list as the server returned it, or
 * an error code and message.
 */
package com.melreto.social.main.user.userupload.ivew;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.user.userupload.bean.TagInfo;

import java.util.List;

public interface ITagEditView extends IBaseDataView {

	void onGetTagsSuccess(List<TagInfo> data);

	void onGetTagsFail(int errorCode, String errorMsg);
}
