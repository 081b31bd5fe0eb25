/*
 * Uploads each selected image to the storage service, reports their combined progress, then posts
 * the picture entry with its tags and URLs; it also loads the category list. uploadImages keeps
 * one progress slot per image in a field shared by every callback of a batch. Each callback first
 * checks whether its batch has been cancelled. submit and getPartitionHttp each make one HTTP call
 * and forward the outcome to the view.
 */
package com.melreto.social.main.user.userupload.prsenter;

import android.text.TextUtils;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.main.lbs.imagetool.ImageItem;
import com.melreto.social.main.user.userupload.bean.PartitionInfo;
import com.melreto.social.main.user.userupload.bean.UploadPIctureParams;
import com.melreto.social.main.user.userupload.ivew.IPictureView;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.upload.UploadCallBack;
import com.melreto.social.upload.UserUploadManager;
import com.melreto.social.utils.DebugTool;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicturePresenter extends BasePresenter<IPictureView> {
	public static final String TAG = "PicturePresenter";
	/**
	 * One fraction per image of the current batch; it is replaced on each uploadImages call and
	 * averaged by getAverageProgress.
	 */
	private double[] uploadProgress;

	public void uploadImages(List<ImageItem> list) {
		mDataView.showLoading();
		// Items whose file is missing are removed from the caller's own list, so the indexes and
		// the progress array below cover only the remaining files.
		Iterator<ImageItem> iter = list.iterator();
		while (iter != null && iter.hasNext()) {
			ImageItem item = iter.next();
			File file = new File(item.getImagePath());
			if (!file.exists()) {
				iter.remove();
				DebugTool.debug(TAG, "file not exist : " + item.getImagePath());
			}
		}
		DebugTool.debug(TAG, "upload file count : "+list.size());
		if(list.isEmpty()) {
			// Every file was missing, so nothing is uploaded.
			mDataView.uploadFileNotExist();
		} else {
			uploadProgress = new double[list.size()];
			final Long startIdentity = mDataView.getUploadIdentity();
			// A null identity cancels the batch before any upload starts.
			if (startIdentity == null) {
				mDataView.hideLoading();
				return;
			}
			// Captured so that each callback can compare it with the view's current identity and
			// drop results from an older batch.
			final long uploadIdentity = startIdentity;
			mDataView.onUploadStarted();
			for(int i=0;i<list.size();i++){
				// Final copy of the index that picks this callback's progress slot.
				final int j = i;
				ImageItem pictureInfo = list.get(i);
				// Only items without a URL are uploaded, and i is passed as the upload id.
				if(TextUtils.isEmpty(pictureInfo.getUrl())){
					UserUploadManager.getInstance().uploadOnlyImageToQNService(i,pictureInfo.getImagePath(),new UploadCallBack() {
						// Once set, it stays set, so the callback remains stopped even if the view
						// later reports otherwise.
						boolean isUploadStopped = false;
						// Checks in order: the view is destroyed, then the identity is null or
						// differs from the batch's, then the view's stop flag, where null counts
						// as stop.
						private boolean isCanceled() {
							if(isViewDestroyed()) {
								isUploadStopped = true;
							}
							if (isUploadStopped) {
								return isUploadStopped;
							}
							Long identity = mDataView.getUploadIdentity();
							if (identity == null || uploadIdentity != identity) {
								isUploadStopped = true;
								return isUploadStopped;
							}
							if (!isUploadStopped) {
								Boolean isStop = mDataView.isStopUploadFile();
								if (isStop == null || isStop) {
									isUploadStopped = true;
								}
							}
							return isUploadStopped;
						}

						@Override
						public void finish(int id, Object obj) {
							if(isCanceled()) {
								return;
							}
							String result = String.valueOf(obj);
							// A parse error is printed and reported as a failure for that image.
							try {
								// The service reply is parsed as JSON, and its url field goes to
								// the view together with the id.
								JSONObject jsonObject = new JSONObject(result);
								String coverUrl = jsonObject.getString("url");
								mDataView.uploadSuccess(id, coverUrl);
							} catch (JSONException e) {
								e.printStackTrace();
								mDataView.hideLoading();
								mDataView.uploadFail(id, obj);
							}

						}


						@Override
						public void error(int id, Object obj) {
							if(isCanceled()) {
								return;
							}
							mDataView.hideLoading();
							mDataView.uploadFail(id, obj);
						}

						@Override
						public void progress(int id, double progress) {
							if(isCanceled()) {
								return;
							}
							// Writes only this image's slot, then reports the mean over all slots,
							// so items uploaded earlier keep counting as done.
							uploadProgress[j] = progress;
							int averageProgress = getAverageProgress();
							mDataView.updateProgress(averageProgress);
						}

						@Override
						public boolean stopTask(int id) {
							// Gives the upload manager the same cancellation state the other
							// callbacks use.
							return isCanceled();
						}

					});
				} else {
					// Already uploaded, so its progress slot counts as complete.
					uploadProgress[i] = 1d;
				}
			}
		}
	}

	private int getAverageProgress() {
		double allProgress = 0d;
		for (double progress: uploadProgress) {
			allProgress += progress;
		}
		// Fractions are summed, scaled to percent and truncated: slots of 1.0, 0.5 and 0 give
		// 150/3 = 50, and slots of 0.333 and 0 give 16.
		return (int)(allProgress * 100d / uploadProgress.length);
	}

	public void submit(UploadPIctureParams params) {
		Map<String, Object> map = new HashMap<>();
		map.put("uid", BaseMainApp.getInstance().uid);
		map.put("token", BaseMainApp.getInstance().token);
		map.put("name", params.them);
		map.put("description", params.description);
		map.put("category", params.category);
		// The source field takes paramsType, not params.source.
		map.put("source", params.paramsType);
		//预设标签拼起来
		if (params.mPreTags.size()> 0) {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < params.mPreTags.size(); i++) {
				// Preset tags go as a JSON array string of their ids; custom tags below go as an
				// array of their names.
				jsonArray.put(params.mPreTags.get(i).getTagId());
			}

			map.put("tags", jsonArray.toString());
		}

		//自定义标签拼起来
		if (params.mCustomTags.size()>0) {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < params.mCustomTags.size(); i++) {
				jsonArray.put(params.mCustomTags.get(i).getTagName());
			}

			map.put("customTags", jsonArray.toString());
		}

		// images decides whether url is sent, but the array content comes from urls, so an empty
		// urls sends an empty array.
		if (params.images.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < params.urls.size(); i++) {
				jsonArray.put(params.urls.get(i));
			}
			map.put("url", jsonArray.toString());
		}

		OkHttpManager.doPost("/app2/video/add_pics", map, new PostUI<String>(mDataView.getContext(), null) {
			@Override
			public void onSucceed(HttpResponseData<String> data) {
				// Loading is hidden on both outcomes, although this method does not show it.
				mDataView.hideLoading();
				mDataView.onSubmitSuccess();
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				mDataView.hideLoading();
				mDataView.onSubmitFail(errorCode, errorMsg);
			}
		});
	}

	/**
	 * 获取分区信息
	 */
	public void getPartitionHttp() {
		Map<String, Object> map = new HashMap<>();
		map.put("type", 3);
		OkHttpManager.doGet("/app/media/get_media_category", map, new PostUI<CustomGroup<PartitionInfo>>() {
			@Override
			public void onSucceed(HttpResponseData<CustomGroup<PartitionInfo>> data) {
				// A null or empty list counts as failure, so on success the view only ever gets a
				// non-empty group.
				if (data.getData() != null && data.getData().size() > 0) {
					mDataView.getPartitionSuccess(data.getData());
				}else{
					mDataView.getPartitionFail();
				}
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				mDataView.getPartitionFail();
			}
		});
	}
}
