/*
 * Wraps the comment and favorite endpoints for media items. Each method packs its arguments into a
 * fresh parameter map and hands it, with the caller's PostUI callback, to CommonDataManager. Reads
 * use doGet and changes use doPost. The methods return nothing, so results and errors reach the
 * caller only through the callback. The shared instance holds no fields besides itself, so calls
 * need no particular order.
 */
package com.melreto.social.main.street.net;

import com.melreto.social.main.street.bean.CommentListInfo;
import com.melreto.social.main.street.bean.CommentResultInfo;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.CommonDataManager;

import java.util.HashMap;

public class CommentDataManager {

    private static CommentDataManager instance;

    private CommentDataManager() {
    }

    public static CommentDataManager getInstance() {
        if (instance == null) {
            synchronized (CommentDataManager.class) {
                if (instance == null) {
                    instance = new CommentDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取全部评论
     * @param mediaId
     * @param start
     * @param pageSize
     * @param postUI
     */
    public void getAllComment(int mediaId, int start, int pageSize, PostUI<CommentListInfo> postUI){
        // start is forwarded as given, and pageSize is sent under the key limit. Neither value is
        // range-checked here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mediaId", mediaId);
        params.put("start", start);
        params.put("limit", pageSize);
        CommonDataManager.doGet("/app3/comment/get_normal_comment", params, postUI);
    }

    /**
     * 获取热门评论
     * @param mediaId
     * @param postUI
     */
    public void getHotComment(int mediaId, PostUI<CommentListInfo> postUI){
        HashMap<String, Object> params = new HashMap<>();
        params.put("mediaId", mediaId);
        // Hot comments take only mediaId, with no paging keys.
        CommonDataManager.doGet("/app3/comment/get_hot_comment", params, postUI);
    }

    /**
     * 点赞评论
     * @param commentId
     * @param postUI
     */
    public void praise(int commentId, PostUI<String> postUI){
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        // Only the comment id is sent. This method sends no flag to tell a like from an unlike.
        CommonDataManager.doPost("/app3/comment/like_comment", params, postUI);
    }

    /**
     * 发布评论
     * @param comment
     * @param objectId
     * @param postUI
     */
    public void sendComment(String comment, int objectId, PostUI<CommentResultInfo> postUI){
        HashMap<String, Object> params = new HashMap<>();
        // objectType is fixed at 1 for both new comments and replies, while addFav lets the caller
        // choose it.
        params.put("objectType", 1);
        params.put("objectId", objectId);
        params.put("content", comment);
        CommonDataManager.doPost("/app3/comment/comment_social", params, postUI);
    }

    /**
     * 二级评论
     * @param comment
     * @param objectId
     * @param commentId
     * @param postUI
     */
    public void sendCommentReply(String comment, int objectId, int commentId, PostUI<CommentResultInfo> postUI){
        HashMap<String, Object> params = new HashMap<>();
        params.put("objectType", 1);
        // Sends the same keys as sendComment plus the parent commentId, and posts to the reply
        // endpoint instead.
        params.put("commentId", commentId);
        params.put("objectId", objectId);
        params.put("content", comment);
        CommonDataManager.doPost("/app3/comment/reply_comment", params, postUI);
    }

    /**
     * isFav true posts to add_favorite and false posts to cancel_favorite. Both send the same
     * objectId and objectType, so this one method covers both directions.
     */
    public void addFav(boolean isFav, int objectId, int objectType, PostUI<String> postUI){
        HashMap<String, Object> params = new HashMap<>();
        params.put("objectId", objectId);
        params.put("objectType", objectType);
        String url = "/app3/tools/cancel_favorite";
        if(isFav){
            url = "/app3/tools/add_favorite";
        }
        CommonDataManager.doPost(url, params, postUI);
    }

    /**
     * 删除评论
     * @param commentId
     * @param postUI
     */
    public void delComment(int commentId, PostUI<String> postUI){
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        // Only commentId is passed in the map. It adds no uid or token here, unlike
        // StreetNetManager.deleteComment, which posts to the same path.
        CommonDataManager.doPost("/app3/comment/delete_comment", params, postUI);
    }
}
