/*
 * Callbacks for a comment section, each a success and failure pair. They cover loading hot
 * comments and all comments as lists, sending a comment or reply, which returns the created
 * result, and praising a comment, which returns nothing. Failures carry a code and a message.
 */
package com.melreto.social.main.tidalpat.view;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.tidalpat.bean.TidalPatCommentInfo;

import java.util.List;

public interface ITidalPatCommentView extends IBaseDataView{
    public void onTidalPatHotCommentSuccess(List<TidalPatCommentInfo> commentList);
    public void onTidalPatHotCommentFail(int errorCode, String errorMsg);
    public void onTidalPatAllCommentSuccess(List<TidalPatCommentInfo> commentList);
    public void onTidalPatAllCommentFail(int errorCode, String errorMsg);
    public void onTidalPatSendCommentSuccess(ImageCommentResultInfo result);
    public void onTidalPatSendCommentFail(int errorCode, String errorMsg);
    public void onTidalPatSendReplySuccess(ImageCommentResultInfo result);
    public void onTidalPatSendReplyFail(int errorCode, String errorMsg);
    /**
     * Praise success passes no data, so the screen has to update its own row.
     */
    public void onTidalPatPraiseCommentSuccess();
    public void onTidalPatPraiseCommentFail(int errorCode, String errorMsg);

}
