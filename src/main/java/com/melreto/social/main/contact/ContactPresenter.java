/*
 * Loads the device's contacts, matches them against the server, and reports concern and invite
 * results to the view held in the inherited mDataView. Each public method makes one
 * HomeNewNetManager call and forwards its success or failure to a matching view callback.
 */
package com.melreto.social.main.contact;

import android.content.Context;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.home.homenew.net.HomeNewNetManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class ContactPresenter extends BasePresenter<IContactView>{

	/**
	 * 获取通讯录好友
	 */
	public void getContactData(final Context context){
		// Contacts are read synchronously on the calling thread before any request is made. When
		// none are found the view gets onGetLocalContactFail and no network call is made.
		final List<ContactInfo> localList = ContactUtils.getInstance().getFormatAllContacts(context);
		if(localList == null || localList.size() == 0){
			mDataView.onGetLocalContactFail();
		} else {
			
			HomeNewNetManager.getInstance().getContactInfos(localList, new PostUI<ReturnContactInfo>(context, ""){

				@Override
				public void onSucceed(HttpResponseData<ReturnContactInfo> data) {
					ReturnContactInfo returnContactInfo = data.getData();
					// The server reply is flattened into one list through toSingalList before it
					// reaches the view.
					List<ContactInfo> list = returnContactInfo.toSingalList();
					mDataView.onGetContactSuccess(list);
				}

				@Override
				public void onFailed(int errorCode, String errorMsg) {
					mDataView.onGetContactFailed(errorCode, errorMsg);
				}});
			
		}
	}
	
	public void concernUser(final int position,int userId){
		HomeNewNetManager.getInstance().concernUser(userId, new PostUI<String>() {

			@Override
			public void onSucceed(HttpResponseData<String> data) {
				// The position is only echoed back so the view can update that row; it is not sent
				// to the server.
				mDataView.onConcernSuccess(position);
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				mDataView.onConcernFailed(errorCode, errorMsg);
			}});
	}
	
	public void inviteUser(String phone){
		HomeNewNetManager.getInstance().inviteUser(phone, new PostUI<String>() {

			@Override
			public void onSucceed(HttpResponseData<String> data) {
				mDataView.onInviteSuccess();
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				mDataView.onInviteFailed(errorCode, errorMsg);
			}});
	}
}
