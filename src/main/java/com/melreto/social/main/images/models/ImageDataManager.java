/*
 * Builds request parameters for image and image-comment endpoints and hands them, with the
 * caller's PostUI callback, to CommonDataManager. It is a lazily created shared instance with no
 * per-request state. Reads (image info, hot comments, paged comments) go out as GET; writes
 * (comment, reply, like or unlike, reward, complaint) go out as POST. Each method returns at once,
 * and results arrive only through the callback.
 */
package com.melreto.social.main.images.models;

import com.melreto.social.main.images.beans.ImageCommentInfo;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.images.beans.ImageInfo;
import com.melreto.social.main.images.beans.ImageRewardResultInfo;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.CommonDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片相关的数据请求类
 */

public class ImageDataManager {

    private static final String IMAGE_INFO = "/app2/video/get_image"; // 图片信息
    private static final String IMAGE_HOT_COMMENTS = "/app2/comment/get_hot_comment";
    private static final String IMAGE_ALL_COMMENTS = "/app2/comment/get_normal_comment";
    private static final String IMAGE_COMMENT = "/app2/comment/comment_social";
    private static final String IMAGE_REPLY_COMMENT = "/app2/comment/reply_comment";
    private static final String IMAGE_COMMENT_PRAISE = "/app2/comment/like_comment";
    private static final String IMAGE_COMMENT_CANCEL_PRAISE = "/app2/comment/cancle_like_comment";
    private static final String IMAGE_REWARD = "/app3/tools/media_reward";
    private static final String IMAGE_REPORT = "/app2/tools/complain";

    /**
     * Filled on the first call to newInstance and reused afterwards.
     */
    private static ImageDataManager instance;

    /**
     * Sent as "limit" by getAllComments, so every page of normal comments asks for 20 items.
     */
    private final int PAGE_SIZE = 20;

    private ImageDataManager() {
    }

    public static ImageDataManager newInstance() {
        // The check is repeated inside the lock so that a thread that waited on the lock does not
        // build a second object after another thread has already built one.
        if (null == instance) {
            synchronized (ImageDataManager.class) {
                if (null == instance) {
                    instance = new ImageDataManager();
                }
            }
        }
        return instance;
    }

    public void getImages(String mediaId, PostUI<ImageInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("mediaId", mediaId);
        CommonDataManager.doGet(IMAGE_INFO, map, postUI);
    }

    public void getHotComments(String mediaId, PostUI<ImageCommentInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("mediaId", mediaId);
        CommonDataManager.doGet(IMAGE_HOT_COMMENTS, map, postUI);
    }

    /**
     * start is passed through unchanged as the offset; the caller advances it, for example 0, then
     * 20, then 40, for pages of PAGE_SIZE.
     */
    public void getAllComments(String mediaId, int start, PostUI<ImageCommentInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("mediaId", mediaId);
        map.put("start", start);
        map.put("limit", PAGE_SIZE);
        CommonDataManager.doGet(IMAGE_ALL_COMMENTS, map, postUI);
    }

    public void commentImage(String content, String mediaId, PostUI<ImageCommentResultInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        // objectType is fixed at 1 for both new comments and replies.
        map.put("objectType", 1);
        map.put("objectId", mediaId);
        map.put("content", content);
        CommonDataManager.doPost(IMAGE_COMMENT, map, postUI);
    }

    public void replyComment(String content, String mediaId, String commentId, PostUI<ImageCommentResultInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("objectType", 1);
        map.put("commentId", commentId);
        map.put("objectId", mediaId);
        map.put("content", content);
        CommonDataManager.doPost(IMAGE_REPLY_COMMENT, map, postUI);
    }

    public void praiseComment(boolean isPraise, String commentId, PostUI<String> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("commentId", commentId);
        // One flag picks the endpoint: true sends to the like path and false to the cancel path,
        // with the same commentId body.
        CommonDataManager.doPost(isPraise ? IMAGE_COMMENT_PRAISE : IMAGE_COMMENT_CANCEL_PRAISE, map, postUI);
    }

    public void imageReward(int targetType, int price, String mediaId, int type, PostUI<ImageRewardResultInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("price", price);
        map.put("targetId", mediaId);
        map.put("targetType", targetType);
        map.put("type", type);
        // The int and the String are joined as text before hashing, so price 5 and mediaId "12"
        // hash "512" followed by the fixed suffix. The server can only match this value if price
        // and mediaId are sent unchanged in the same request.
        String sign = BasicTool.getMd5(price + mediaId + "SIGN_SALT_PLACEHOLDER");
        map.put("sign", sign);
        CommonDataManager.doPost(IMAGE_REWARD, map, postUI);
    }

    public void imageComplain(String mediaId, int complainType, PostUI<String> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("pid", mediaId);
        // type is always 2 here; the caller's complainType travels in the "content" field and
        // mediaId in "pid".
        map.put("type", 2);
        map.put("content", complainType);
        CommonDataManager.doPost(IMAGE_REPORT, map, postUI);
    }

    /**
     * 获取图片详情信息
     */
    public void getImageInfo(int mediaId, PostUI<ImageInfo> postUI) {
        // Unlike getImages, this takes an int id and calls its own literal path rather than
        // IMAGE_INFO.
        Map<String, Object> map = new HashMap<>();
        map.put("mediaId", mediaId);
        CommonDataManager.doGet("/app3/media/get_image", map, postUI);
    }

}
