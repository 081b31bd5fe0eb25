/*
 * Callbacks for a file upload screen. It covers loading categories and submitting, with separate
 * progress and result reports for the file and for its cover. It also covers loading state and a
 * thumbnail bitmap. isStopUploadFile lets a running upload ask the screen whether to stop.
 */
package com.melreto.social.main.user.userupload.ivew;

import android.graphics.Bitmap;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.main.user.userupload.bean.PartitionInfo;

public interface IUploadFileView extends IBaseDataView {

	/**
	 * 获取分区失败
	 * @param errMsg
	 */
    void getPartitionFail(String errMsg);

	/**
     * 获取分区成功
     * @param success
     */
    void getPartitionSuccess(CustomGroup<PartitionInfo> success);
	
	/**
	 * 发布成功
	 */
	void onSubmitSuccess();
	
	/**
	 * 发布失败
	 * @param code
	 * @param err
	 */
	void onSubmitFail(int code, String err);
	
	/**
	 * 展示进度条
	 */
	void showProgress();
	
	/**
	 * 隐藏进度条
	 */
	void hideProgress();

	void updateProgress(int progress);

	void updateCoverProgress(int progress);

	void uploadFileSuccess(String success);

	void uploadFileError(Object error);

	void uploadCoverSuccess(String success);

	void uploadCoverFail(Object error);

	void showLoading();
	void hideLoading();

	void onRetrieveThumbnail(Bitmap bitmap);

	boolean isStopUploadFile();
}
