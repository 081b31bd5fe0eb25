/*
 * Callbacks that PicturePresenter drives while uploading images, submitting the post and loading
 * categories.
 */
package com.melreto.social.main.user.userupload.ivew;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.main.user.userupload.bean.PartitionInfo;

/**
 * 图片上传回调
 */
public interface IPictureView extends IBaseDataView {

	void uploadFileNotExist();

	void uploadSuccess(int id, String data);

	void updateProgress(int progress);

	void uploadFail(int id, Object obj);

	/**
	 * Read when a batch starts and again on each callback; null or a changed value cancels that
	 * batch.
	 */
	Long getUploadIdentity();

	/**
	 * Null or true also stops the running batch.
	 */
	Boolean isStopUploadFile();

	void showLoading();
	void hideLoading();

	void onSubmitSuccess();

	void onSubmitFail(int errorCode, String errorMsg);

	void onUploadStarted();

	void getPartitionSuccess(CustomGroup<PartitionInfo> data);

	void getPartitionFail();
}
