/*
 * Fetches image detail data by numeric id through ImageDataManager and passes the result or error
 * to the bound detail view.
 */
package com.melreto.social.main.images.presenters;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.images.beans.ImageInfo;
import com.melreto.social.main.images.models.ImageDataManager;
import com.melreto.social.main.images.views.IImageDetailView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

/**
 * 图片详情页面Presenter
 */

public class ImageDetailPresenter extends BasePresenter<IImageDetailView> {

    /**
     * 获取图片详情数据
     */
    public void getImageInfo(int mediaId) {
        // Uses the int-id request, not the String-id getImages that ImagePresenter uses.
        ImageDataManager.newInstance().getImageInfo(mediaId, new PostUI<ImageInfo>() {
            @Override
            public void onSucceed(HttpResponseData<ImageInfo> data) {
                mDataView.onImageInfosSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onImageInfoFail(errorCode, errorMsg);
            }
        });
    }
}
