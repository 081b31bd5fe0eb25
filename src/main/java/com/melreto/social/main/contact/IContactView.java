/*
 * Callbacks driven by ContactPresenter: contact load results, a separate signal for no local
 * contacts, and the concern (with row position) and invite results.
 */
package com.melreto.social.main.contact;

import com.melreto.social.base.ex.IBaseDataView;

import java.util.List;

public interface IContactView extends IBaseDataView {
	
	void onGetContactSuccess(List<ContactInfo> contactInfos);
	
	void onGetContactFailed(int errorCode,String msg);
	
	void onGetLocalContactFail();
	
	void onConcernSuccess(int position);
	
	void onConcernFailed(int errorCode,String msg);
	
	void onInviteSuccess();
	
	void onInviteFailed(int errorCode,String msg);
}
