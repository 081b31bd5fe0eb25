/*
 * Loads the preset tag list from the server with an empty parameter map and passes it to the tag
 * editing view. The data goes through as returned, with no null or empty check. Failures forward
 * the error code and message.
 */
package com.melreto.social.main.user.userupload.prsenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.main.user.userupload.bean.TagInfo;
import com.melreto.social.main.user.userupload.ivew.ITagEditView;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.HashMap;
import java.util.Map;

public class TagEditPresenter extends BasePresenter<ITagEditView> {
	public void getPreinstallTags() {
		Map<String, Object> map = new HashMap<>();
		OkHttpManager.doGet("/app/media/get_tags_list", map, new PostUI<CustomGroup<TagInfo>>() {
			@Override
			public void onSucceed(HttpResponseData<CustomGroup<TagInfo>> data) {
				mDataView.onGetTagsSuccess(data.getData());
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				mDataView.onGetTagsFail(errorCode, errorMsg);
			}
		});
	}
}
