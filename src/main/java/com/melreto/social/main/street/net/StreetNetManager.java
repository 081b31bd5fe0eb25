/*
 * Wraps the street page's server calls: categories, daily hot items, recommendations, battle
 * media, category content, information detail, and comment replies, likes and deletion. Each
 * method builds a fresh parameter map and passes it with the caller's PostUI callback to
 * OkHttpManager. getInformationDetail alone uses CommonDataManager instead. Results come back only
 * through that callback, since every method returns void. The comment methods add uid and token
 * read from BaseMainApp at call time, either through setLogin or inline, so they send whatever
 * login the app holds at that moment.
 */
package com.melreto.social.main.street.net;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.images.beans.SecondImageCommentInfo;
import com.melreto.social.main.street.bean.BattleBean;
import com.melreto.social.main.street.bean.DailyHotInfo;
import com.melreto.social.main.street.bean.InformationInfo;
import com.melreto.social.main.street.bean.SecondCommentInfo;
import com.melreto.social.main.street.bean.StreetCategoryItemBean;
import com.melreto.social.main.street.bean.StreetListInfo;
import com.melreto.social.main.street.bean.StreetRecommendVideoCategoryInfo;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.CommonDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreetNetManager {

    private static volatile StreetNetManager mInstance;
    private StreetNetManager(){}

    public static StreetNetManager getInstance(){
        if(mInstance == null){
            synchronized (StreetNetManager.class){
                if(mInstance == null){
                    mInstance = new StreetNetManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Puts the current uid and token from BaseMainApp into the map. It takes a raw Map so any map
     * type fits. Only getSecondCommentList calls it; the other comment methods write the same two
     * keys inline.
     */
    private void setLogin(Map map){
        map.put("uid",BaseMainApp.getInstance().uid);
        map.put("token",BaseMainApp.getInstance().token);
    }

    /**
     * 获取发现页的分类数据
     * @param postUI
     */
    public void getStreetCategory(PostUI<List<StreetCategoryItemBean>> postUI){
        // The map is left empty, so the request carries no parameters of its own.
        HashMap<String,Object> param = new HashMap<>();
        OkHttpManager.doGet("/app3/home/get_category_list",param,postUI);
    }

    /**
     * 获取发现页的每日热点
     * @param postUI
     */
    public void getStreetDailyHot(int start,int limit,PostUI<List<DailyHotInfo>> postUI){
        HashMap<String,Object> param = new HashMap<>();
        // start and limit are forwarded unchanged, with no range check. For example, start 0 and
        // limit 10 are sent exactly as 0 and 10.
        param.put("start", start);
        param.put("limit", limit);
        OkHttpManager.doGet("/app3/home/daily_hot",param,postUI);
    }

    /**
     * 获取发现页的各分类的推荐视频
     * @param postUI
     */
    public void getRecommendStreetVideoCategory(PostUI<List<StreetRecommendVideoCategoryInfo>> postUI){
        HashMap<String,Object> param = new HashMap<>();
        // This call, like get_recommend below, sends an empty map and relies on the path alone.
        OkHttpManager.doGet("/app3/home/get_recommend_category",param,postUI);
    }

    /**
     * 获取发现页的推荐我的
     * @param postUI
     */
    public void getRecommendTidalPat(PostUI<List<TidalPatHomeBean>> postUI){
        HashMap<String,Object> param = new HashMap<>();
        OkHttpManager.doGet("/app3/home/get_recommend",param,postUI);
    }

    /**
     * 获取对战的练习
     * @param start
     * @param limit
     * @param postUI
     */
    public void getBattleList(int start, int limit, PostUI<List<BattleBean>> postUI){
        // Uses a raw HashMap, but it holds the same start and limit keys as the typed maps in the
        // other methods.
        Map param = new HashMap();
        param.put("start",start);
        param.put("limit",limit);
        OkHttpManager.doGet("/app3/home/get_battle_media",param,postUI);
    }

    /**
     * 获取发现页分类的具体内容 _ 包含 上新 人气选手 我的推荐
     * @param categoryId
     * @param start
     * @param limit
     * @param postUI
     */
    public void getCategoryList(int categoryId, int start, int limit, PostUI<List<StreetListInfo>> postUI){
        HashMap<String,Object> param = new HashMap<>();
        // Uses the same start and limit paging keys as getStreetDailyHot, plus categoryId to
        // choose which category's content is returned.
        param.put("start", start);
        param.put("categoryId", categoryId);
        param.put("limit",limit);
        OkHttpManager.doGet("/app3/home/get_category_detail",param,postUI);
    }

    /**
     * 获取资讯详情
     * @param mediaId
     * @param postUI
     */
    public void getInformationDetail(int mediaId,PostUI<InformationInfo> postUI){
        HashMap<String,Object> param =new HashMap<>();
        param.put("mediaId",mediaId);
        // This is the only method here routed through CommonDataManager. It adds no uid or token
        // of its own.
        CommonDataManager.doGet("/app3/media/get_consult",param,postUI);
    }

    /**
     * 获取二级评论列表
     * @param start
     * @param limit
     * @param commentId
     * @param postUi
     */
    public void getSecondCommentList(int commentId,int start,int limit,PostUI<List<SecondCommentInfo>> postUi){
        HashMap<String,Object> param = new HashMap<>();
        // Login keys come from setLogin, before the commentId and paging keys are added to the
        // same map.
        setLogin(param);
        param.put("commentId",commentId);
        param.put("start",start);
        param.put("limit",limit);
        OkHttpManager.doGet("/app3/comment/get_lower_comments",param,postUi);
    }

    /**
     * 获取点赞评价接口
     * @param commentId
     * @param postUi
     */
    public void priaseImageComment(int commentId,PostUI<CustomGroup<SecondImageCommentInfo>> postUi){
        HashMap<String,Object> param = new HashMap<>();
        param.put("uid", BaseMainApp.getInstance().uid);
        param.put("token", BaseMainApp.getInstance().token);
        param.put("commentId",commentId);
        // Posts to the same like endpoint as CommentDataManager.praise, but adds uid and token
        // inline and expects a CustomGroup result.
        OkHttpManager.doPost("/app3/comment/like_comment",param,postUi);
    }

    /**
     * 取消点赞评价接口
     * @param commentId
     * @param postUi
     */
    public void cancelPriaseImageComment(int commentId,PostUI<CustomGroup<SecondImageCommentInfo>> postUi){
        HashMap<String,Object> param = new HashMap<>();
        param.put("uid", BaseMainApp.getInstance().uid);
        param.put("token", BaseMainApp.getInstance().token);
        param.put("commentId",commentId);
        // Undo for priaseImageComment. It sends the identical map to the cancel endpoint.
        OkHttpManager.doPost("/app3/comment/cancle_like_comment",param,postUi);
    }

    /**
     * 添加评论
     * @param commentId 评论ID
     * @param objectId  作品ID
     * @param content   评论内容
     * @param postUi
     */
    public void addComment(int commentId,int objectId,String content,PostUI<ImageCommentResultInfo> postUi){
        HashMap<String ,Object> param = new HashMap<>();
        // Sends the same keys as CommentDataManager.sendCommentReply, including objectType fixed
        // at 1, plus uid and token. The result is parsed as ImageCommentResultInfo.
        param.put("objectType",1);
        param.put("commentId",commentId);
        param.put("objectId",objectId);
        param.put("content",content);
        param.put("uid", BaseMainApp.getInstance().uid);
        param.put("token", BaseMainApp.getInstance().token);
        OkHttpManager.doPost("/app3/comment/reply_comment",param,postUi);
    }

    /**
     * 删除评论
     * @param commentId
     * @param postUi
     */
    public void deleteComment(int commentId, PostUI<String> postUi){
        HashMap<String ,Object> param = new HashMap<>();
        // Uses the same endpoint and commentId as CommentDataManager.delComment, with uid and
        // token added here.
        param.put("commentId", commentId);
        param.put("uid", BaseMainApp.getInstance().uid);
        param.put("token", BaseMainApp.getInstance().token);
        OkHttpManager.doPost("/app3/comment/delete_comment", param, postUi);
    }
}
