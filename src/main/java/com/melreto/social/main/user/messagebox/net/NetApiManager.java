/*
 * Builds and sends the HTTP requests for message-box, comment and play-record data, handing each
 * result to the caller's PostUI callback. Callers share one lazily created instance from
 * getInstance. Each method builds a fresh parameter map, adds the uid and token that BaseMainApp
 * holds at call time, adds its own paging or id values, and passes the map with a fixed path to
 * OkHttpManager.doGet or doPost. getLikeList is the only method that differs: it adds no uid or
 * token itself and sends through CommonDataManager with the callback wrapped in a PostUIDecorator.
 */
package com.melreto.social.main.user.messagebox.net;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.main.images.beans.ImageCommentInfo;
import com.melreto.social.main.images.beans.SecondImageCommentInfo;
import com.melreto.social.main.user.messagebox.bean.AtMeMessageInfo;
import com.melreto.social.main.user.messagebox.bean.LikeMessageInfo;
import com.melreto.social.main.user.messagebox.bean.MessageBoxInfo;
import com.melreto.social.main.user.messagebox.bean.PostBarMessageInfo;
import com.melreto.social.main.user.messagebox.bean.RecieveMessageInfo;
import com.melreto.social.main.user.messagebox.bean.RemindMessageInfo;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.network.ex.PostUIDecorator;
import com.melreto.social.utils.CommonDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetApiManager {

    /**
     * volatile makes sure a thread that sees a non-null mInstance also sees a fully built object,
     * which the unlocked first check in getInstance relies on.
     */
    private volatile static NetApiManager mInstance;

    /**
     * The private constructor means getInstance is the only way to get an instance.
     */
    private NetApiManager() {

    }

    /**
     * 获取当前Manager的实例对象
     *
     * @return Instance
     */
    public static NetApiManager getInstance() {
        // The unlocked check skips synchronizing once the instance exists; the second check inside
        // the lock stops two threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (NetApiManager.class) {
                if (mInstance == null) {
                    mInstance = new NetApiManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取未读消息数量
     */
    public void getUnReadMessage(PostUI<MessageBoxInfo> postUI) {
        Map<String, Object> params = new HashMap<>();
        // uid and token are read again on every call, so a login change takes effect on the next
        // request.
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        // The response is expected to be MessageBoxInfo, the type carried by the PostUI.
        OkHttpManager.doGet("/app/message_box/get_hot_point", params, postUI);
    }

    /**
     * 获取提醒消息列表
     */
    public void getRemindMessage(int start, int limit, PostUI<CustomGroup<RemindMessageInfo>> postUI) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        // start is the zero-based offset of the first item and limit is the page size; both go to
        // the server unchanged, with no range check here.
        params.put("start", start);
        params.put("limit", limit);
        OkHttpManager.doGet("/app3/message_box/get_remind", params, postUI);
    }

    /**
     * 删除所选消息
     *
     * @param ids    拼接好的消息id集合（1,2,6,7,8）
     */
    public void deleteMessages(String ids, PostUI<String> postUI) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        // ids is sent as one string exactly as given, for example "1,2,6"; joining and checking
        // for empty are left to the caller.
        params.put("messageIds", ids);
        // Deleting uses POST, while the list reads in this class use GET.
        OkHttpManager.doPost("/app2/message_box/delete_message", params, postUI);
    }

    /**
     * 获取我收到的消息
     */
    public void getRecieverMessages(int start, int limit, PostUI<CustomGroup<RecieveMessageInfo>> postUI) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("start", start);
        params.put("limit", limit);
        // Received and sent comment lists share one result type, RecieveMessageInfo, and differ
        // only in the path.
        OkHttpManager.doGet("/app/message_box/comment_receive", params, postUI);
    }

    /**
     * 获取我发出的消息列表
     */
    public void getSendMessages(int start, int limit, PostUI<CustomGroup<RecieveMessageInfo>> postUI) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("start", start);
        params.put("limit", limit);
        OkHttpManager.doGet("/app/message_box/comment_send", params, postUI);
    }

    /**
     * 获取帖吧消息--收件箱
     */
    public void getPostRecieverMessages(int start, int limit, PostUI<List<PostBarMessageInfo>> postUI) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("start", start);
        params.put("limit", limit);
        // Post-bar lists come back as a plain List rather than a CustomGroup.
        OkHttpManager.doGet("/app3/message_box/get_pbar_receive_comment", params, postUI);
    }

    /**
     * 获取帖吧消息-发件箱
     */
    public void getPostSendMessages(int start, int limit, PostUI<List<PostBarMessageInfo>> postUI) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("start", start);
        params.put("limit", limit);
        OkHttpManager.doGet("/app3/message_box/get_pbar_send_comment", params, postUI);
    }

    /**
     * 获取指定媒体的一级评论列表
     *
     * @param mediaId 媒体ID
     * @param start   开始
     * @param limit   每次加载数量
     */
    public void getMediaComment(int mediaId, int start, int limit, PostUI<CustomGroup<ImageCommentInfo>> postUI) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("mediaId", mediaId);
        params.put("start", start);
        params.put("limit", limit);
        // mediaId selects the media whose top-level comments are paged with start and limit.
        OkHttpManager.doGet("/app2/comment/get_normal_comment", params, postUI);
    }

    /**
     * 获取某一级评论下的次级回复
     *
     * @param commentId 评论Id
     * @param start     开始
     * @param limit     每次加载数量
     */
    public void getUserComment(int commentId, int start, int limit, PostUI<CustomGroup<SecondImageCommentInfo>> postUI) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("commentId", commentId);
        params.put("start", start);
        params.put("limit", limit);
        // commentId selects the top-level comment whose replies are paged.
        OkHttpManager.doGet("/app2/comment/get_lower_comments", params, postUI);
    }

    /**
     * 评论
     *
     * @param commentId 评论Id
     * @param objectId  父级媒体Id
     * @param content   回复内容
     */
    public void comment(int commentId, int objectId, String content,
                        PostUI<String> postUI) {

        Map<String, Object> params = new HashMap<>();
        // objectType is always 1 here, whatever objectId points to.
        params.put("objectType", 1);
        params.put("commentId", commentId);
        params.put("objectId", objectId);
        params.put("content", content);
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        // Replies are sent by POST with the text in content, passed exactly as given.
        OkHttpManager.doPost("/app2/comment/reply_comment", params, postUI);
    }

    /**
     * 上传视频播放记录
     *
     * @param mediaId 媒体Id
     */
    public void uploadPlayVidoe(int mediaId, PostUI<String> postUI) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        // actionType and objectType are fixed at 1, so only mediaId changes between calls.
        params.put("actionType", 1);
        params.put("objectType", 1);
        params.put("objectId", mediaId);
        OkHttpManager.doPost("/app2/tools/add_user_social_action", params, postUI);
    }

    /**
     * 获得@我的消息列表
     *
     * @param start  开始
     * @param limit  每次加载数量
     */
    public void getAtMeMessageList(int start, int limit, PostUI<List<AtMeMessageInfo>> postUI) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("start", start);
        params.put("limit", limit);
        // Paged with the same start and limit as the other list calls, and returns a plain List.
        OkHttpManager.doGet("/app3/message_box/inform_receive", params, postUI);
    }

    public void getLikeList(int start, int limit, PostUI<List<LikeMessageInfo>> postUI) {
        Map<String, Object> params = new HashMap<>();
        params.put("start", start);
        params.put("limit", limit);
        // The map holds only start and limit; no uid or token is added here, and the request goes
        // through CommonDataManager with postUI wrapped in a new PostUIDecorator.
        CommonDataManager.doGet("/app/message_box/get_like", params, new PostUIDecorator<>(postUI));
    }
}
