/*
 * View contract that adds only progress reports for the link thumbnail's upload.
 */
package com.melreto.social.main.user.userupload.ivew;

import com.melreto.social.base.ex.IBaseDataView;

public interface IUploadLinkView extends IBaseDataView {
	
	
	/**
	 * 更新外链缩略图上传进度
	 * @param progress 进度条
	 */
	void updateCoverProgress(int progress);
	
}
