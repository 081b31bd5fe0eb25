/*
 * Builds the request parameters for tidal pat comments and song details and hands them to
 * CommonDataManager's doGet or doPost under fixed endpoint paths. Callers get a single shared
 * instance. The hot comment, all comment, like and song detail calls wrap the caller's PostUI in
 * PostUIDecorator, while commentTidalPat and replyTidalPat pass it on unwrapped.
 */
package com.melreto.social.main.tidalpat.net;

import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.tidalpat.bean.TidalPatCommentInfo;
import com.melreto.social.main.tidalpat.bean.TidalPatWholeSongInfo;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.network.ex.PostUIDecorator;
import com.melreto.social.utils.CommonDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TidalPatDataManager {

    private static TidalPatDataManager instance;

    private TidalPatDataManager() {

    }

    /**
     * The object is made on the first call, and every later call returns that same instance.
     */
    public static TidalPatDataManager getInstance() {
        if (null == instance) {
            synchronized (TidalPatDataManager.class) {
                if (null == instance) {
                    instance = new TidalPatDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the media id is sent; no paging is applied, unlike getAllComments.
     */
    public void getHotComments(int mediaId, PostUI<List<TidalPatCommentInfo>> postUI) {
        Map<String, Object> params = new HashMap<>();
        params.put("mediaId", mediaId);
        CommonDataManager.doGet("/app3/comment/get_hot_comment_show", params, new PostUIDecorator<List<TidalPatCommentInfo>>(postUI));
    }

    /**
     * start and limit pass through unchecked as the page window, e.g. start 20 and limit 10 asks
     * for the third page of ten.
     */
    public void getAllComments(int mediaId, int start, int limit, PostUI<List<TidalPatCommentInfo>> postUI) {
        Map<String, Object> params = new HashMap<>();
        params.put("mediaId", mediaId);
        params.put("start", start);
        params.put("limit", limit);
        CommonDataManager.doGet("/app3/comment/get_normal_comment_show", params, new PostUIDecorator<List<TidalPatCommentInfo>>(postUI));
    }

    /**
     * The like request goes to an app2 path, while the other comment calls use app3.
     */
    public void praiseComment(int commentId, PostUI<String> postUI) {
        Map<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        CommonDataManager.doPost("/app2/comment/like_comment", params, new PostUIDecorator<String>(postUI));
    }

    public void commentTidalPat(String content, int tidalPatId, PostUI<ImageCommentResultInfo> postUI) {
        Map<String, Object> params = new HashMap<>();
        // Both comment and reply send objectType 1 with the tidal pat id as objectId; a reply adds
        // the id of the comment it answers.
        params.put("objectType", 1);
        params.put("objectId", tidalPatId);
        params.put("content", content);
        CommonDataManager.doPost("/app3/comment/comment_social", params, postUI);
    }

    public void replyTidalPat(String content, int tidalPatId, int relateCommentId, PostUI<ImageCommentResultInfo> postUI) {
        Map<String, Object> params = new HashMap<>();
        params.put("objectType", 1);
        params.put("commentId", relateCommentId);
        params.put("objectId", tidalPatId);
        params.put("content", content);
        CommonDataManager.doPost("/app3/comment/reply_comment", params, postUI);
    }

    /**
     * Only the music id is sent, so the result depends on the song rather than on any one tidal
     * pat.
     */
    public void getTidalWholeMusic(int musicId, PostUI<TidalPatWholeSongInfo> postUI) {
        Map<String, Object> params = new HashMap<>();
        params.put("musicId", musicId);
        CommonDataManager.doGet("/app3/share/get_show_music_detail", params, new PostUIDecorator<>(postUI));
    }

}
