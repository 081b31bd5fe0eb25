/*
 * Sends comment posts and comment list requests through HomeAPIManager and reports each outcome to
 * the TidalPatCommentModelmpl passed into that call. The two posting methods reject a logged-out
 * user and empty text locally, so no request is sent in those cases. Their results arrive through
 * PostUI and are unwrapped with getData. The two list methods make no such checks and pass each
 * raw result through toImageCommentInfo first. The class has no fields, so calls do not affect one
 * another.
 */
package com.melreto.social.main.tidalpat.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.images.beans.ImageCommentInfo;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.tidalpat.presenterviewimpl.TidalPatCommentModelmpl;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.AppUtil;

/**
 * Description:评论相关接口
 */

public class TidalCommentModel {




    /**
     * 回复评论
     * @param commentId         要回复的评论的ID
     * @param mediaId          评论的媒体ID
     * @param commentStr        评论回复内容
     * @param videoDetailsModeImpl
     */
  public   void  replyComment(int commentId, int mediaId, String commentStr,final TidalPatCommentModelmpl videoDetailsModeImpl){
        // Login is checked before the text, so a logged-out user gets notLogin rather than an
        // empty-text error, and no request goes out.
        if (!BaseMainApp.getInstance().isLogin) {
            videoDetailsModeImpl.notLogin();
            return;
        }

        // TextUtils.isEmpty is true for null or zero length, so text of only spaces passes and is
        // sent. The empty-text error goes through commitCommitError, not replyCommentError, so the
        // callback must handle both.
        if (TextUtils.isEmpty(commentStr)){
            videoDetailsModeImpl.commitCommitError(AppUtil.getApplicationContext().getString(R.string.video_details_comment_content_null));
            return;
        }
        // Posts through replyOld. Success hands the unwrapped ImageCommentResultInfo to
        // replyCommentFinish; failure passes only errorMsg on and drops errorCode.
        HomeAPIManager.getInstance().replyOld(commentId, mediaId, commentStr, new PostUI<ImageCommentResultInfo>() {
            @Override
            public void onSucceed(HttpResponseData<ImageCommentResultInfo> data) {
                videoDetailsModeImpl.replyCommentFinish(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                videoDetailsModeImpl.replyCommentError(errorMsg);

            }
        });

    }

    /**
     * 评论作品
     * @param mediaId        要评论的媒体ID
     * @param commentStr      评论回复内容
     * @param videoDetailsModeImpl
     */
  public   void  commitComment(int mediaId, String commentStr, final TidalPatCommentModelmpl videoDetailsModeImpl){
        if (!BaseMainApp.getInstance().isLogin) {
            videoDetailsModeImpl.notLogin();
            return;
        }

        if (TextUtils.isEmpty(commentStr)){
            videoDetailsModeImpl.commitCommitError(AppUtil.getApplicationContext().getString(R.string.video_details_comment_content_null));
            return;
        }
        // Same flow as replyComment, but through commentOld, with success and failure both
        // reported through the commitCommit pair.
        HomeAPIManager.getInstance().commentOld(mediaId, commentStr, new PostUI<ImageCommentResultInfo>() {
            @Override
            public void onSucceed(HttpResponseData<ImageCommentResultInfo> data) {
                videoDetailsModeImpl.commitCommitFinish(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                videoDetailsModeImpl.commitCommitError(errorMsg);

            }
        });

    }


    public  void  getHotCommentList(int mediaId,final TidalPatCommentModelmpl videoDetailsModeImpl){

        // The result is converted by toImageCommentInfo before it reaches loadHotCommentFinish.
        HomeAPIManager.getInstance().getHotCommentList(mediaId, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                videoDetailsModeImpl.loadHotCommentFinish(toImageCommentInfo(obj));
            }

            @Override
            public void error(String errorStr) {
                videoDetailsModeImpl.loadHotCommentError(errorStr);
            }

        });
    }

    /**
     * 获取新评论
     * @param mediaId          媒体ID
     * @param start             评论开始位置
     * @param limit             每次请求评论的数量
     * @param videoDetailsModeImpl       网络请求的回调
     */
  public   void getNormalCommentList(int mediaId, final int start, int limit, final TidalPatCommentModelmpl videoDetailsModeImpl){

        HomeAPIManager.getInstance().getNormalCommentList(mediaId, start, limit, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                // start picks the callback pair: 0 means a first page, anything else an appended
                // one. For example, start 0 calls loadNormalCommentFinish and start 20 calls
                // loadNormalCommentMoreFinish; errors split the same way.
                if (start != 0) {
                    videoDetailsModeImpl.loadNormalCommentMoreFinish(toImageCommentInfo(obj));
                } else {
                    videoDetailsModeImpl.loadNormalCommentFinish(toImageCommentInfo(obj));
                }
            }

            @Override
            public void error(String errorStr) {
                if (start != 0) {
                    videoDetailsModeImpl.loadNormalCommentMoreError(errorStr);
                } else {
                    videoDetailsModeImpl.loadNormalCommentError(errorStr);
                }

            }
        });

    }

    /**
     * HomeAPIManager hands the comment lists on as CommentListInfo, whose comments are "list";
     * this screen reads them as ImageCommentInfo, whose comments are "commentList".
     */
    private static ImageCommentInfo toImageCommentInfo(Object obj) {
        // Round-trips through Gson: the result becomes a JsonObject, its "list" member is moved to
        // "commentList", and the tree is read back. A null obj becomes JsonNull, so
        // getAsJsonObject throws IllegalStateException. If "list" is absent, add stores JsonNull
        // and commentList ends up null.
        JsonObject json = new Gson().toJsonTree(obj).getAsJsonObject();
        json.add("commentList", json.remove("list"));
        return new Gson().fromJson(json, ImageCommentInfo.class);
    }
}
