/*
 * Comment screen callbacks in success and error pairs for hot comments, the first page and later
 * pages of normal comments, posting a comment, and posting a reply. Errors carry only a message.
 */
package com.melreto.social.main.tidalpat.view;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.images.beans.ImageCommentInfo;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;

public interface ITidalCommentView extends IBaseDataView {
    /**
     * Loads return an ImageCommentInfo, while posts return an ImageCommentResultInfo.
     */
    void loadHotCommentFinish(ImageCommentInfo response);
    void loadHotCommentError(String errorMsg);

    void loadNormalCommentFinish(ImageCommentInfo response);
    void loadNormalCommentError(String errorMsg);

    void loadNormalCommentMoreFinish(ImageCommentInfo response);
    void loadNormalCommentMoreError(String errorMsg);

    void commitCommitFinish(ImageCommentResultInfo response);
    void commitCommitError(String errorMsg);

    void replyCommentFinish(ImageCommentResultInfo response);
    void replyCommentError(String errorMsg);
}
