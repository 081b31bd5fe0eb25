/*
 * Callbacks for loading and posting comments, where each finish method has an error method that
 * receives only a message. Hot, normal and load-more results arrive as ImageCommentInfo. Posted
 * comments and replies arrive as ImageCommentResultInfo, reusing the image comment types.
 */
package com.melreto.social.main.tidalpat.presenterviewimpl;

import com.melreto.social.main.images.beans.ImageCommentInfo;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;

public interface TidalPatCommentModelmpl {
	void loadHotCommentFinish(ImageCommentInfo resultInfo);
	void loadHotCommentError(String errorMsg);
	void loadNormalCommentFinish(ImageCommentInfo resultInfo);
	void loadNormalCommentError(String errorMsg);
	void loadNormalCommentMoreFinish(ImageCommentInfo resultInfo);
	void loadNormalCommentMoreError(String errorMsg);
	void commitCommitFinish(ImageCommentResultInfo resultInfo);
	void commitCommitError(String errorMsg);
	void replyCommentFinish(ImageCommentResultInfo resultInfo);
	void replyCommentError(String errorMsg);
	void notLogin();
	void collectFinish();
	void collectError(String errorMsg);
	void complainFinish();
	void complainError(String errorMsg);
}
