/*
 * Singleton front for the home screen's server calls, plus a small store of home state shared by
 * every caller of getInstance. Many methods fill a parameter map, usually with the logged-in uid
 * and token from BaseMainApp, and pass it to the private request method. That method wraps a
 * HomeCallBack in a ResultCallBack, sends it through OkHttpManager as GET or POST, and hands back
 * the server's JSON object or array as a string, which many methods then parse with Gson or
 * org.json into beans before calling finish. Other methods skip request and call
 * OkHttpManager.doGet or doPost directly with a typed PostUI, and several write calls add a "sign"
 * field, an MD5 of selected values joined in sorted-key order plus a fixed suffix. Changes to the
 * filters or the current media info are announced as app-wide broadcasts carrying a
 * HomeAPIManagerBroadcastType under the extra "type", which receivers get by registering through
 * registerReceiver.
 */
package com.melreto.social.main.home.manager;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.datareport.UserEvent;
import com.melreto.social.main.home.concern.model.HomeConcernBean;
import com.melreto.social.main.home.concern.model.HomeConcernSuggestBean;
import com.melreto.social.main.home.concern.model.HomeMediaBean;
import com.melreto.social.main.home.concern.model.HomeMediaInfoBean;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.home.model.BannerBean;
import com.melreto.social.main.home.model.BehaviorBean;
import com.melreto.social.main.home.model.HomeCommentBean;
import com.melreto.social.main.home.model.HomeVideoPlayFriendBean;
import com.melreto.social.main.home.model.VideoOwnerBean;
import com.melreto.social.main.home.model.VideoPlayBarrageBean;
import com.melreto.social.main.home.plaza.model.HomePlazaDetailDailyBean;
import com.melreto.social.main.home.plaza.model.HomePlazaIndexBean;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.images.beans.SecondImageCommentInfo;
import com.melreto.social.main.street.bean.CommentListInfo;
import com.melreto.social.main.street.bean.CommentResultInfo;
import com.melreto.social.main.tidalpat.bean.ReportEventBean;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.DebugTool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Created once through getInstance; the private constructor stops other code from making a second
 * copy whose filter state and media info would drift apart from the shared one.
 */
public class HomeAPIManager {
    // 播放文件类型
    public enum FileType {
        VIDEO(1),
        AUDIO(2),
        IMAGE(3);
        private final int value;
        // 获取类型编码
        public int getValue() {
            return value;
        }
        // 构建
        private FileType(int value) {
            this.value = value;
        }
    }
    // 排行榜筛选类型
    public enum RankingFilterType {
        HOT(0),// 全部
        WEEK(1),//近两周
        MONTH(2);//近一月

        private final int value;
        // 获取类型编码
        public int getValue() {
            return value;
        }
        // 构建
        private RankingFilterType(int value) {
            this.value = value;
        }
    }
    // 分类筛选类型
    public enum FilterType {
        DEFAULT(0), // 默认
        UPLOAD_TIME(1),// 上传时间
        PLAY_COUNT(2), // 播放数
        LIKE_COUNT(3),// 先赞数
        COLLECT_COUNT(4),// 收藏数
        AWARD_COUNT(5), // 打赏数
        DOWNLOAD_COUNT(6), // 下载数
        SHARE_COUNT(7); // 分享数
        private final int value;
        // 获取类型编码
        public int getValue() {
            return value;
        }
        // 构建
        private FilterType(int value) {
            this.value = value;
        }
    }

    // 行为类型
    public enum ActionType{
        PLAY(1),
        LIKE(2),
        COLLECT(3),
        AWARD(4),
        DOWNLOAD(5),
        SHARE(6),
        COMMENT(7);
        private final int value;

        // 获取类型编码
        public int getValue() {
            return value;
        }

        // 构建
        private ActionType(int value) {
            this.value = value;
        }

    }

    // BANNER类型
    public enum BannerType{
        HOME_SELECTION(1),//精选
        HOME_RANKING(2),//排行
        HOME_PLAZA(4);//广场
        private final int value;

        // 获取类型编码
        public int getValue() {
            return value;
        }

        // 构建
        private BannerType(int value) {
            this.value = value;
        }

    }


    private final int FILE_TYPE_VIDEO = 1;
    private final int FILE_TYPE_AUDIO = 2;
    private final int FILE_TYPE_IMAGE = 3;
    /**
     * One intent action for every broadcast this class sends; registerReceiver filters on it, and
     * the enum in the "type" extra tells the events apart.
     */
    public final String BROADCAST_ACTION = "com.melreto.social.main.home.manager.HomeAPIManager.HomeAPIManagerBroadcastType";
    //当前视频播放状态信息
    private HomeMediaInfoBean mHomeMediaInfoBean;
    // 是否正在进行视屏的重置
    private volatile boolean isVideoReseting;

    //当前被选中的排行筛选类型
    private RankingFilterType mRankingFilterType = RankingFilterType.HOT;

    // 当前被选中得分类筛选类型
    private FilterType mFilterType = FilterType.UPLOAD_TIME;

    // 请求方式
    public enum RequestType{
        GET,
        POST;
    }
    //播发HomeAPIManager的广播类型
    public enum HomeAPIManagerBroadcastType{
        HomeAPIManagerBroadcastTypeRankingAllChildRefresh,
        HomeAPIManagerBroadcastTypeClassifyAllChildRefresh,
        HomeAPIManagerBroadcastTypeLoginFinish,
        HomeAPIManagerBroadcastTypeLogoutFinish,
        HomeAPIManagerBroadcastTypeMediaInfoRefresh,
        HomeAPIManagerBroadcastTypeMediaInfoRefreshFail,
        HomeAPIManagerBroadcastTypePlayChange
    }


    /**
     * Plain holder that callers set and read; none of the requests here writes it.
     */
    private HomePlazaIndexBean mHomePlazaIndexBean;

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static HomeAPIManager mInstance;
    private HomeAPIManager(){

    }
    //获取单利
    public static HomeAPIManager getInstance(){
        if (mInstance == null){
            synchronized(HomeAPIManager.class){
                if(mInstance == null){
                    mInstance = new HomeAPIManager();
                }
            }
        }
        return mInstance;
    }

    // 设置是否正在重置播放器
    public void setVideoReseting(boolean isReseting){
        isVideoReseting = isReseting;
    }

    // 获取重置状态
    public boolean isVideoReseting(){
        return isVideoReseting;
    }

    //设置排行榜被选择的类型
    public void setRankingFilterType(RankingFilterType rankingFilterType){
        if(mRankingFilterType != rankingFilterType){
            mRankingFilterType = rankingFilterType;
            //发广播，让所有排行榜类似的模块刷新
            sendBroadcast(HomeAPIManagerBroadcastType.HomeAPIManagerBroadcastTypeRankingAllChildRefresh);
        }
    }
    //得到排行榜被选择的类型
    public RankingFilterType getRankingFilterType(){
        return mRankingFilterType;
    }

    //设置分类被选择的类型
    public void setFilterType(FilterType filterType){
        if(mFilterType != filterType){
            mFilterType = filterType;
            //发广播，让所有分类类似的模块刷新
            sendBroadcast(HomeAPIManagerBroadcastType.HomeAPIManagerBroadcastTypeClassifyAllChildRefresh);
        }
    }
    //得到分类被选择的类型
    public FilterType getFilterType(){
        return mFilterType;
    }


    /**
     * Returns null until setHomeMediaInfoBean or a successful refreshMediaInfoBean has stored a
     * bean.
     */
    public HomeMediaInfoBean getCurrentMediaInfo(){
        return mHomeMediaInfoBean;
    }

    public void setHomeMediaInfoBean(@NonNull HomeMediaInfoBean homeMediaInfoBean){
        mHomeMediaInfoBean = homeMediaInfoBean;
    }

    public void setHomePlazaIndexBean(HomePlazaIndexBean homePlazaIndexBean){
        mHomePlazaIndexBean = homePlazaIndexBean;
    }

    public HomePlazaIndexBean getHomePlazaIndexBean(){
        return mHomePlazaIndexBean;
    }



    // 直接根据Id 进行数据刷新
    public void refreshMediaInfoBean(int mediaId){
        getMediaDetailInfo(mediaId, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                // A null result fails this check, so the stored bean is kept and neither the
                // refresh broadcast nor the failure broadcast is sent.
                if (obj instanceof HomeMediaInfoBean){
                    mHomeMediaInfoBean = (HomeMediaInfoBean)obj;
                    // 发送刷新广播
                    sendBroadcast(HomeAPIManagerBroadcastType.HomeAPIManagerBroadcastTypeMediaInfoRefresh);
                }
            }

            @Override
            public void error(String errorStr) {
                sendBroadcast(HomeAPIManagerBroadcastType.HomeAPIManagerBroadcastTypeMediaInfoRefreshFail);
            }
        });
    }



    ///////////////////////////////////////////////////////////////////////////
    // 业务接口
    ///////////////////////////////////////////////////////////////////////////







    // 获取视频详细页面请求
    public void getVideoDetailsIntroData(int mediaId, HomeCallBack homeCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mediaId", mediaId);
        if (BaseMainApp.getInstance().isLogin) {
            map.put("uid", BaseMainApp.getInstance().uid);
            map.put("token", BaseMainApp.getInstance().token);
        }
        request(RequestType.GET, "/app3/media/get_video_detail", map, 3, homeCallBack);
    }

    //普通评论
    public void commitComment(int id, String contentStr, final HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("objectType", 1);
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("objectId", id);
        map.put("content", contentStr);
        request(RequestType.POST, "/app2/comment/comment_social", map, 3, homeCallBack);
    }

    /**
     * Same parameters and endpoint as comment; only the response type that OkHttpManager decodes
     * for the PostUI differs.
     */
    public void commentOld(int id, String contentStr, final PostUI<ImageCommentResultInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("objectType", 1);
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("objectId", id);
        map.put("content", contentStr);
        OkHttpManager.doPost("/app3/comment/comment_social", map, postUI);
    }

    /**
     * Posts the same fields as commitComment to the app3 endpoint, with the reply decoded as
     * CommentResultInfo for the PostUI.
     */
    public void comment(int id, String contentStr, final PostUI<CommentResultInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("objectType", 1);
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("objectId", id);
        map.put("content", contentStr);
        OkHttpManager.doPost("/app3/comment/comment_social", map, postUI);
    }

    // 对视频评论的赞操作
    public void likeComment(boolean isLike,int commentId, HomeCallBack homeCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("commentId", commentId);
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        String url = isLike ? "/app3/comment/like_comment" :"/app2/comment/cancle_like_comment";
        request(RequestType.POST, url, map, 3, homeCallBack);
    }

    // 删除作品评论
    public void deleteComment(int commentId, HomeCallBack homeCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("commentId", commentId);
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        request(RequestType.POST, "/app3/comment/delete_comment", map, 3, homeCallBack);
    }

    //回复评论
    public void replyComment(int commentId, int id, String contentStr,HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("objectType", 1);
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("objectId", id);
        map.put("content", contentStr);
        map.put("commentId", commentId);
        request(RequestType.POST, "/app2/comment/reply_comment", map, 3, homeCallBack);
    }

    //回复评论
    public void replyOld(int commentId, int id, String contentStr, final PostUI<ImageCommentResultInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("objectType", 1);
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("objectId", id);
        map.put("content", contentStr);
        map.put("commentId", commentId);
        OkHttpManager.doPost("/app2/comment/reply_comment", map, postUI);
    }

    //回复评论
    public void reply(int commentId, int id, String contentStr, final PostUI<CommentResultInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("objectType", 1);
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("objectId", id);
        map.put("content", contentStr);
        map.put("commentId", commentId);
        OkHttpManager.doPost("/app3/comment/reply_comment", map, postUI);
    }

    // 对单个媒体进行删除
    public void deleteMedia(int meidaId, HomeCallBack homeCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mediaId", meidaId);
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        request(RequestType.POST, "/app3/media/delete_media", map, 3, homeCallBack);
    }


    // 获取作品 热点评论列表
    public void getHotCommentList(int mediaId, final HomeCallBack homeCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mediaId", mediaId);
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        request(RequestType.GET, "/app3/comment/get_hot_comment", map, 3, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                CommentListInfo commentInfo = new Gson().fromJson(obj.toString(), CommentListInfo.class) ;
                homeCallBack.finish(commentInfo);
            }
            @Override
            public void error(String errorStr) {
                homeCallBack.error(errorStr);
            }

        });
    }

    // 获取作品的评论列表
    public void getNormalCommentList(int mediaId, int start, int limit,  final HomeCallBack homeCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mediaId", mediaId);
        map.put("start", start);
        map.put("limit", limit);
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        request(RequestType.GET, "/app3/comment/get_normal_comment", map, 3, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                CommentListInfo commentInfo = new Gson().fromJson(obj.toString(), CommentListInfo.class) ;
                homeCallBack.finish(commentInfo);
            }
            @Override
            public void error(String errorStr) {
                homeCallBack.error(errorStr);
            }

        });
    }


    //视频点赞
    public void commitLike(int mediaId, HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("mediaId", mediaId);
        try {
            map.put("sign", BasicTool.getMd5(mediaId + "SIGN_SALT_PLACEHOLDER"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(RequestType.POST, "/app2/video/add_like", map, 3, homeCallBack);
    }



    //提交收藏
    public void commitCollect(boolean isCollect, int mediaId, final HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("objectId", mediaId);
        map.put("objectType", 1);
        String url = isCollect ? "/app3/tools/add_favorite" : "/app3/tools/cancel_favorite";
        try {
            StringBuffer sign = new StringBuffer();
            List<String> list = new ArrayList<>();
            list.add("objectType");
            list.add("objectId");
            list.add("uid");
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return lhs.compareTo(rhs);
                }
            });
            // Each sorted key contributes its value, not its name, so the order set by the sort
            // decides the signed text.
            for (String key : list) {
                switch (key){
                    case "objectType":
                        sign.append(1);
                        break;
                    case "objectId":
                        sign.append(mediaId);
                        break;
                    case "uid":
                        sign.append(BaseMainApp.getInstance().uid);
                        break;
                }
            }
            // The fixed suffix goes after all values, just before hashing.
            sign.append("SIGN_SALT_PLACEHOLDER");
            map.put("sign", BasicTool.getMd5(sign.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(RequestType.POST, url, map, 3, homeCallBack);
    }

    //提交视频行为
    public void commitAction(final ActionType actionType, final int mediaId, final @Nullable HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("objectId", mediaId);
        map.put("actionType", actionType.getValue());
        try {
            StringBuffer sign = new StringBuffer();
            List<String> list = new ArrayList<>();
            list.add("objectId");
            list.add("actionType");
            list.add("objectType");
            // Sorted order is "actionType", "objectId", "objectType", so ActionType.LIKE (2) on
            // media 42 signs "2" + "42" + "1", giving "2421" plus the suffix.
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return lhs.compareTo(rhs);
                }
            });
            for (String key : list) {
                switch (key){
                    case "objectId":
                        sign.append(mediaId);
                        break;
                    case "actionType":
                        sign.append(actionType.getValue());
                        break;
                    case "objectType":
                        sign.append(1);
                        break;
                }
            }
            sign.append("SIGN_SALT_PLACEHOLDER");
            map.put("sign", BasicTool.getMd5(sign.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted to the /app/tools path, while commitActionEx uses /app2/tools.
        request(RequestType.POST, "/app/tools/add_user_social_action", map, 3, homeCallBack);

    }

    //提交视频行为
    public void commitActionEx(final ActionType actionType, final int mediaId, final int objectType, final  @Nullable HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("objectId", mediaId);
        map.put("actionType", actionType.getValue());
        map.put("objectType", objectType);
        try {
            StringBuffer sign = new StringBuffer();
            List<String> list = new ArrayList<>();
            list.add("objectId");
            list.add("actionType");
            list.add("objectType");
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return lhs.compareTo(rhs);
                }
            });
            for (String key : list) {
                switch (key){
                    case "objectId":
                        sign.append(mediaId);
                        break;
                    case "actionType":
                        sign.append(actionType.getValue());
                        break;
                    case "objectType":
                        sign.append(objectType);
                        break;
                }
            }
            sign.append("SIGN_SALT_PLACEHOLDER");
            map.put("sign", BasicTool.getMd5(sign.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(RequestType.POST, "/app2/tools/add_user_social_action", map, 3, homeCallBack);
    }

    //查询播放好友
    public void getPlayVideoFriend(int mediaId, final HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("mediaId", mediaId);
        request(RequestType.GET, "/app2/video/get_view_friend", map, 4, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                Gson gson = new Gson();
                Type type = new TypeToken<CustomGroup<HomeVideoPlayFriendBean>>() {
                }.getType();
                CustomGroup<HomeVideoPlayFriendBean> videoPlayFriendBeen = gson.fromJson(obj.toString(), type);
                homeCallBack.finish(videoPlayFriendBeen);
            }

            @Override
            public void error(String errorStr) {
                homeCallBack.error(errorStr);
            }
        });
    }
    
    //获取图片评论列表
    public void getImgCommentList(int commentId, int start, int limit, final PostUI<CustomGroup<SecondImageCommentInfo>> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("commentId", commentId);
        map.put("start", start);
        map.put("limit", limit);
        OkHttpManager.doGet("/app2/comment/get_lower_comments", map, postUI);
    }
    //点赞某个评论
    public void priaseImageComment(int commentId, final PostUI<CustomGroup<SecondImageCommentInfo>> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("commentId", commentId);
        OkHttpManager.doPost("/app2/comment/like_comment", map, postUI);
    }

    //取消对某个评论的点赞  请求
    public void cancelPriaseImageComment(int commentId, final PostUI<CustomGroup<SecondImageCommentInfo>> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("commentId", commentId);
        OkHttpManager.doPost("/app2/comment/cancle_like_comment", map, postUI);
    }

    //回复评论
    public void addComment(int commentId ,int objectId, String content, final PostUI<ImageCommentResultInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("objectType", 1);
        map.put("commentId", commentId);
        map.put("objectId", objectId);
        map.put("content", content);
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        OkHttpManager.doPost("/app2/comment/reply_comment", map, postUI);
    }

    //获取评论列表
    public void getCommentList(int objectId, int objectType, int begin, int limit, final HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("objectId", objectId);
        map.put("objectType", objectType);
        map.put("begin", begin);
        map.put("limit", limit);
        request(RequestType.GET, "/app2/tools/get_social_comment", map, 4, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                Gson gson = new Gson();
                Type type = new TypeToken<CustomGroup<HomeCommentBean>>() {
                }.getType();
                CustomGroup<HomeCommentBean> commentBeen = gson.fromJson(obj.toString(), type);
                homeCallBack.finish(commentBeen);
            }

            @Override
            public void error(String errorStr) {
                homeCallBack.error(errorStr);
            }
        });
    }

    //获取媒体详细信息
    public void getMediaDetailInfo(int mediaId, final HomeCallBack callBack){
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("mediaId", mediaId);

        request(RequestType.GET, "/app2/home/media_info", map, 3, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                Gson gson = new Gson();
                HomeMediaBean mediaListBean = gson.fromJson(obj.toString(), HomeMediaBean.class);
                HomeMediaInfoBean mediaInfoBean = mediaListBean.getMediaInfo();
                try {
                    // getInt and getBoolean throw on a missing or mistyped key. Setters that ran
                    // before the failing key keep their values, and the later ones are skipped.
                    JSONObject jsonObject = new JSONObject(obj.toString()).getJSONObject("mediaInfo");
                    mediaInfoBean.setCostNum(jsonObject.getInt("costNum"));
                    mediaInfoBean.setCostType(jsonObject.getInt("costType"));
                    mediaInfoBean.setGold(jsonObject.getInt("gold"));
                    mediaInfoBean.setIntegral(jsonObject.getInt("integral"));
                    mediaInfoBean.setPay(jsonObject.getBoolean("isPay"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // finish is reached even after a JSONException, with whatever the Gson pass and
                // the completed setters produced.
                callBack.finish(mediaInfoBean);
            }

            @Override
            public void error(String errorStr) {
                callBack.error(errorStr);
            }
        });
    }

    //购买付费视频  购买金币操作
    public void payMedia(int mediaId, final HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("mediaId", mediaId);
        request(RequestType.POST, "/app2/video/pay_video", map, 3, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                try {
                    int gold = new JSONObject(obj.toString()).getInt("gold");
                    homeCallBack.finish(gold);
                } catch (JSONException e) {
                    e.printStackTrace();
                    homeCallBack.error("购买失败了");
                }
            }

            @Override
            public void error(String errorStr) {
                try{
                    // The error text is parsed as a number. Exactly 3001 is turned into a finish
                    // carrying a "no purchase needed" string rather than an Integer, another
                    // number gives the purchase-failed error, and non-numeric text throws and ends
                    // in error("").
                    if (Integer.parseInt(errorStr) == 3001) {//无视那些错误
                        homeCallBack.finish("不需要购买");
                    }else {
                        homeCallBack.error("购买失败了");
                    }
                }catch (Exception e){
                    homeCallBack.error("");
                }
            }
        });
    }

    //获取媒体用户信息
    public void getMediaUserInfo(int mediaId, final HomeCallBack callBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mediaId", mediaId);
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        request(RequestType.GET, "/app2/home/media_owner_info", map, 3, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                Gson gson = new Gson();
                VideoOwnerBean videoOwnerBean = gson.fromJson(obj.toString(), VideoOwnerBean.class);
                callBack.finish(videoOwnerBean);
            }

            @Override
            public void error(String errorStr) {
                callBack.error(errorStr);
            }
        });
    }

    //得到启动页面信息
    public void getIndexPageUpdateInfo(HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        request(RequestType.GET, "/app2/tools/get_show_start_page", map, 3, homeCallBack);
    }

    //评论广场动态
    public void commitComment(int objectId, int objectType, String content, final HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("objectType", objectType);
        map.put("objectId", objectId);
        map.put("content", content);
        request(RequestType.POST, "/app2/tools/comment_social", map, 3, homeCallBack);
    }

    //发现页面数据
    public void getConcernList(long time, int begin, int limit, int lastMediaId, final HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("begin", begin);
        map.put("limit", limit);
        map.put("time", time);
        map.put("lastMediaId", lastMediaId);
        request(RequestType.GET, "/app2/home/follow_info", map, 3, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                // Any exception while parsing HomeConcernBean is turned into error("data load
                // fail."), so a malformed body still reaches the caller.
                try{
                    Gson gson = new Gson();
                    HomeConcernBean concernBean = gson.fromJson(obj.toString(), HomeConcernBean.class);
                    DebugTool.warn("HomeConcernBean:finish");
                    homeCallBack.finish(concernBean);
                }catch (Exception e){
                    homeCallBack.error("data load fail.");
                }
            }

            @Override
            public void error(String errorStr) {
                homeCallBack.error(errorStr);
            }
        });
    }

    //得到行为奖励积分
    public void getBehaviorIntegral(int mediaId, final HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("mediaId", mediaId);
        request(RequestType.GET, "/app2/tools/get_configure", map, 3, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                BehaviorBean behaviorBean = new Gson().fromJson(obj.toString(), BehaviorBean.class);
                homeCallBack.finish(behaviorBean);
            }

            @Override
            public void error(String errorStr) {
                homeCallBack.error(errorStr);
            }
        });

    }


    //获取广场页索引列表
    public void getPlazaIndexList(int begin, int limit, final HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("begin", begin);
        map.put("limit", limit);
        request(RequestType.GET, "/app2/home/square_info", map, 4, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                Gson gson = new Gson();
                Type type = new TypeToken<CustomGroup<HomePlazaIndexBean>>() {
                }.getType();
                CustomGroup<HomePlazaIndexBean> homePlazaIndexBeen = gson.fromJson(obj.toString(), type);
                homeCallBack.finish(homePlazaIndexBeen);
            }

            @Override
            public void error(String errorStr) {
                homeCallBack.error(errorStr);
            }
        });

    }

    //获取广场页索引列表
    public void getPlazaIndexList(int begin, int limit, final PostUI<List<HomePlazaIndexBean>> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("begin", begin);
        map.put("limit", limit);
        OkHttpManager.doGet("/app2/home/square_info", map, postUI);

    }

    //查看广场主题详细信息
    public void getPlazaDetailList(int themeId, long time, int lastMediaId, int limit, final HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("themeId", themeId);
        map.put("time", time);
        map.put("lastMediaId", lastMediaId);
        map.put("limit", limit);
        request(RequestType.GET, "/app2/home/theme_info", map, 3, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    Gson gson = new Gson();
                    HomePlazaIndexBean homePlazaIndexBean = gson.fromJson(jsonObject.getJSONObject("themeInfo").toString(), HomePlazaIndexBean.class);
                    Type type = new TypeToken<CustomGroup<HomePlazaDetailDailyBean>>(){}.getType();
                    List<HomePlazaDetailDailyBean> homePlazaDetailDailyBeen = gson.fromJson(jsonObject.getJSONArray("dailyMediaList").toString(), type);
                    // finish receives a two-element array: index 0 is the theme's
                    // HomePlazaIndexBean and index 1 is the daily media list.
                    Object[] objects = new Object[]{
                            homePlazaIndexBean,
                            homePlazaDetailDailyBeen
                    };
                    homeCallBack.finish(objects);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a JSONException, finish receives a plain message string instead of the
                    // array, so receivers must check the type before casting.
                    homeCallBack.finish("json analysis fail");
                }
            }

            @Override
            public void error(String errorStr) {
                homeCallBack.error(errorStr);
            }
        });
    }

    //关注主题
    public void followTheme(boolean isFollow, int themeId, final HomeCallBack homeCallBack) {
        String url = isFollow ? "/app2/follow/follow_theme" : "/app2/follow/unfollow_theme";
        if (!BaseMainApp.getInstance().isLogin) {
            homeCallBack.error(BaseApplication.m_appContext.getString(R.string.home_please_login));
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("uid", BaseMainApp.getInstance().uid);
            map.put("token", BaseMainApp.getInstance().token);
            map.put("themeId", themeId);
            request(RequestType.POST, url, map, 3, homeCallBack);
        }
    }
    //关注某个用户
    public void followUser(boolean isFollow, int uid, final HomeCallBack homeCallBack){
        String url = isFollow? "/app2/follow/follow_user_new": "/app2/follow/unfollow_user_new";
        if (!BaseMainApp.getInstance().isLogin) {
            homeCallBack.error(BaseApplication.m_appContext.getString(R.string.home_please_login));
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("uid", BaseMainApp.getInstance().uid);
            map.put("token", BaseMainApp.getInstance().token);
            map.put("userId", uid);
            request(RequestType.POST, url, map, 3, homeCallBack);
        }
    }


    //获取发现页面推荐列表
    public void getConcernSuggestList(final HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        request(RequestType.GET, "/app2/home/follow_suggest", map, 4, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                Type type = new TypeToken<CustomGroup<HomeConcernSuggestBean>>() {
                }.getType();
                Gson gson = new Gson();
                ArrayList<HomeConcernSuggestBean> concernSuggestBeen = gson.fromJson(obj.toString(), type);
                homeCallBack.finish(concernSuggestBeen);
            }

            @Override
            public void error(String errorStr) {
                homeCallBack.error(errorStr);
            }
        });

    }



    //发送弹幕
    public void commitBarrage(VideoPlayBarrageBean barrageBean, final HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("mediaId", barrageBean.getBarrageInfo().getMediaId());
        map.put("directionType", barrageBean.getBarrageInfo().getDirectionType());
        map.put("time", barrageBean.getBarrageInfo().getTime());
        map.put("textSize", barrageBean.getBarrageInfo().getTextSize());
        map.put("textColor", barrageBean.getBarrageInfo().getTextColor());
        map.put("commentContent", barrageBean.getBarrageInfo().getCommentContent());
        request(RequestType.POST, "/app2/video/add_barrage", map, 3, homeCallBack);
    }


    //查询视频是否参加了主题点赞活动
    public void checkPraiseAction(int mediaId, final HomeCallBack homeCallBack){
        String  url= "app2/promotion/is_media_join_theme_lottery";
        Map<String, Object> params = new HashMap<>();
        params.put("mediaId",mediaId);
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        request(RequestType.GET, url, params, 3, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                try {
                    JSONObject result = new JSONObject(obj.toString());
                    boolean isMediaJoinThemeLottery = result.getBoolean("isMediaJoinThemeLottery");
                    // finish runs only when the flag is true and themeId is present. A false flag,
                    // a missing themeId or a JSONException calls neither finish nor error, so the
                    // caller hears nothing back.
                    if(isMediaJoinThemeLottery &&result.has("themeId")){
                        String themeId = result.getString("themeId");
                        homeCallBack.finish(themeId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void error(String errorStr) {
                homeCallBack.error(errorStr);
            }
        });
    }

    //购买视频的打赏
    public void payVideo(int mediaId,final int gold, final HomeCallBack homeCallBack){
        String  url= "app2/tools/give_media_gift";
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("price",gold);
        params.put("mediaId",mediaId);
        // The leading "" forces string concatenation instead of integer addition, so gold 10 and
        // mediaId 42 sign "1042" plus the suffix, not 52.
        params.put("sign",BasicTool.getMd5("" + gold + mediaId + "SIGN_SALT_PLACEHOLDER"));
        request(RequestType.POST, url, params, 3, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                homeCallBack.finish(gold);
            }
            @Override
            public void error(String errorStr) {
                homeCallBack.error(errorStr);
            }
        });

    }


    /**
     * 多媒体投诉
     * @param mediaId 视频Id
     * @param type 投诉类型
     * @param homeCallBack callBack
     */
    public void doComplain(int mediaId, int type, final HomeCallBack homeCallBack){
        String  url= "/app3/tools/complain";
        Map<String, Object> params = new HashMap<>();
        // The media id goes as "pid", the fixed value 2 as "type", and the caller's complaint type
        // as "content". uid and token are added only when logged in.
        params.put("pid",mediaId);
        params.put("type",2);
        params.put("content",type);
        if(BaseMainApp.getInstance().isLogin){
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
        }
        request(RequestType.POST, url, params, 3, homeCallBack);
    }

    //根据视频ID和时间段获取多条弹幕信息
    public void getBarrageList(int startTime, int endTime, int mediaId, final HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("mediaId", mediaId);
        request(RequestType.GET, "/app2/video/get_barrage_list", map, 4, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                Type type = new TypeToken<ArrayList<VideoPlayBarrageBean>>() {
                }.getType();
                Gson gson = new Gson();
                ArrayList<VideoPlayBarrageBean> videoPlayBarrageBeen = gson.fromJson(obj.toString(), type);
                homeCallBack.finish(videoPlayBarrageBeen);
            }

            @Override
            public void error(String errorStr) {
                homeCallBack.error(errorStr);
            }
        });
    }

    //根据视频ID和自然计数弹幕信息
    public void getBarrageListFromNaturalTime( int mediaId, int start,int limit,final HomeCallBack homeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("mediaId", mediaId);
        map.put("start", start);
        map.put("limit", limit);
        request(RequestType.GET, "/app2/video/get_barrage_list_new", map, 4, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                Type type = new TypeToken<ArrayList<VideoPlayBarrageBean>>() {
                }.getType();
                Gson gson = new Gson();
                ArrayList<VideoPlayBarrageBean> videoPlayBarrageBeen = gson.fromJson(obj.toString(), type);
                homeCallBack.finish(videoPlayBarrageBeen);
            }

            @Override
            public void error(String errorStr) {
                homeCallBack.error(errorStr);
            }
        });
    }


    //得到首页面的Banner信息
    public void getHomeBannerList(BannerType bannerType, final HomeCallBack homeCallBack) {
        request(RequestType.GET, "/app2/tools/get_banner?type=" + bannerType.getValue(), new HashMap<String, Object>(), 4, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                Type type = new TypeToken< CustomGroup<BannerBean>>() {
                }.getType();
                Gson gson = new Gson();
                List<BannerBean> bannerBeen = gson.fromJson(obj.toString(), type);
                homeCallBack.finish(bannerBeen);
            }

            @Override
            public void error(String errorStr) {
                homeCallBack.error(errorStr);
            }
        });
    }



    ///////////////////////////////////////////////////////////////////////////
    // 网络请求
    ///////////////////////////////////////////////////////////////////////////

    // 注册广播接口
    public void registerReceiver(BroadcastReceiver broadcastReceiver){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
        BaseApplication.m_appContext.registerReceiver(broadcastReceiver, intentFilter);
    }

    // 反注册广播接口
    public void unRegisterReceiver(BroadcastReceiver broadcastReceiver){
        // A null receiver is ignored instead of being passed to unregisterReceiver.
        if (broadcastReceiver != null){
            BaseApplication.m_appContext.unregisterReceiver(broadcastReceiver);
        }
    }

    // 发送广播
    public void sendBroadcast(HomeAPIManagerBroadcastType homeBroadcastType){
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION);
        intent.putExtra("type",homeBroadcastType);
        BaseApplication.m_appContext.sendBroadcast(intent);
    }

    /**
     * 网络请求
     * @param requestType  请求方式 get / Post
     * @param map 参数
     */
    private void request(RequestType requestType, final String url, Map<String, Object> map, final int returnType, final HomeCallBack homeCallBack) {
        ResultCallBack callBack = new ResultCallBack(BaseApplication.m_appContext, returnType, AutoType.class) {
            @Override
            protected void resultCallBack(JSONObject result) {
                // Object and array results are both sent as their toString text, which is why
                // every wrapper in this class re-parses obj.toString().
                if (homeCallBack != null) {
                    homeCallBack.finish(result.toString());
                }
            }

            @Override
            public String getLoadingMsg() {
                // Returns the "no_loading" marker as the loading message that ResultCallBack asks
                // for.
                return "no_loading";
            }

            @Override
            protected void resultCallBack(JSONArray result) {
                if (homeCallBack != null) {
                    homeCallBack.finish(result.toString());
                }
            }

            @Override
            protected void resultErrorCallBack(int ret, String msg) {
                // The numeric ret is dropped and only the message reaches error; the "" prefix
                // turns a null msg into the text "null".
                if (homeCallBack != null) {
                    homeCallBack.error("" + msg);
                }
            }
        };

        // Each RequestType maps to one helper; both helpers send asynchronously, so callbacks fire
        // after this method has returned.
        switch (requestType){
            case GET:
                getRequest(url,map,callBack);
                break;
            case POST:
                postRequest(url, map, callBack);
                break;
        }

    }

    /**
     * Thin pass-through to OkHttpManager.postAsyn.
     */
    private void postRequest(String url, Map<String, Object> map, ResultCallBack resultCallBack){
        OkHttpManager.postAsyn(url, map, resultCallBack);
    }

    /**
     * Thin pass-through to OkHttpManager.getAsyn.
     */
    private void getRequest(String url, Map<String, Object>  map, ResultCallBack resultCallBack){
        OkHttpManager.getAsyn(url, map, resultCallBack);
    }

    //接口上报
    public void bootReport() {
        Map<String, Object> map = new HashMap<>();
        if (BaseMainApp.getInstance().isLogin) {
            map.put("uid", BaseMainApp.getInstance().uid);
            map.put("token", BaseMainApp.getInstance().token);
        }
        OkHttpManager.doGet("/app2/statistic/boot_up", map, null);
    }

    /**
     * 检查服务器事件开关
     */
    public void checkReportEvent() {
        OkHttpManager.doGet("/app2/statistic/app_event_switch", null, new PostUI<ReportEventBean>() {
            @Override
            public void onSucceed(HttpResponseData<ReportEventBean> data) {
                // Reporting is stopped only when the server answers with data whose isCanReport is
                // false. A null response or null data leaves it running.
                if(data != null && data.getData() != null && !data.getData().isCanReport()){
                    EventReport.getInstance().stop();
                }
            }

            // A failed check is ignored, so event reporting keeps its current state.
            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * The events are serialized with fastjson into a JSON array string, which is posted as the
     * request body; the PostUI receives the result as a String.
     */
    public void reportEvent(List<UserEvent> eventList, final PostUI<String> postUI) {
        OkHttpManager.doPost("/app2/statistic/app_event_center", JSON.toJSONString(eventList), postUI);
    }
}
