/*
 * Sends a keyword to the server's sensitivity check and relays the answer to the attached view. On
 * success the server's Boolean passes straight through; on failure the code and message are
 * forwarded.
 */
package com.melreto.social.main.user.userupload.prsenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.user.userupload.ivew.IInputThemView;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.HashMap;
import java.util.Map;

public class InputThemPresenter extends BasePresenter<IInputThemView>{

	public void submit (String keyword) {
		
	}

	public void checkKeyword(String key) {
		Map<String, Object> map = new HashMap<>();
		map.put("keyword", key);
		// Both callbacks call whatever view mDataView holds when the response arrives.
		OkHttpManager.doGet("/app2/tools/check_is_sensitive", map, new PostUI<Boolean>(){


			@Override
			public void onSucceed(HttpResponseData<Boolean> data) {
				Boolean isSensitive = data.getData();
				mDataView.onCheckKeywordSuccess(isSensitive);
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				mDataView.onCheckKeywordFail(errorCode, errorMsg);
			}

		});
	}
}
