/*
 * Callbacks reporting an image info load: success with the ImageInfo, or failure with code and
 * message.
 */
package com.melreto.social.main.images.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.images.beans.ImageInfo;

public interface IImageDetailView extends IBaseDataView {

    public void onImageInfosSuccess(ImageInfo imageInfo);

    public void onImageInfoFail(int errorCode, String errorStr);
}
