/*
 * Builds request parameter maps for the tidal-pat video, music and battle-hall screens and sends
 * them through OkHttpManager.doGet or doPost, wrapping each caller's PostUI in a PostUIDecorator
 * that carries the parsed result back. Most methods start from a fresh HashMap, call setNeedLogin
 * to add uid and token when BaseMainApp reports a logged-in user, then add paging keys start and
 * limit plus endpoint-specific keys. doComplain instead goes through the private request helper,
 * which wraps a HomeCallBack in a ResultCallBack and picks getAsyn or postAsyn by RequestType. A
 * shared instance comes from getInstance, and apart from that instance and a constant the class
 * keeps no state between requests.
 */
package com.melreto.social.main.tidalpat.net;

import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.RapMusicInfo;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.lbs.event.GeoIpInfo;
import com.melreto.social.main.tidalpat.bean.MusicSortListBean;
import com.melreto.social.main.tidalpat.bean.NearbyHipstersBean;
import com.melreto.social.main.tidalpat.bean.PopularityMusicBean;
import com.melreto.social.main.tidalpat.bean.RecommendSongListBean;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.bean.TidalBannerBean;
import com.melreto.social.main.tidalpat.bean.TidalBattleBean;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeSuperBean;
import com.melreto.social.main.tidalpat.bean.TidalPatPlayDetaiBean;
import com.melreto.social.main.tidalpat.bean.TidalPatTopicDescBean;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.network.ex.PostUIDecorator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TidalPatNetManager {

    /**
     * Volatile is what makes the double-checked locking in getInstance work: a thread that sees a
     * non-null value also sees a fully constructed object.
     */
    private volatile static TidalPatNetManager mInstance;

    private final int PAGE_SIZE = 20;

    public TidalPatNetManager() {
    }

    /**
     * The first null check avoids taking the lock once the instance exists; the second, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static TidalPatNetManager getInstance() {
        if (mInstance == null) {
            synchronized (TidalPatNetManager.class) {
                if (mInstance == null) {
                    mInstance = new TidalPatNetManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Adds keys to the caller's map in place, so the caller must pass the same map it later sends.
     * When the user is not logged in, the map is left unchanged and the request goes out without
     * uid and token.
     */
    private void setNeedLogin(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        // Login state is read on every call, so a request uses the session current at the moment
        // it is built.
        if (BaseMainApp.getInstance().isLogin) {
            map.put("uid", BaseMainApp.getInstance().uid);
            map.put("token", BaseMainApp.getInstance().token);
        }
    }

    /**
     * 获取首页潮拍数据
     *
     * @param pageIndex  start page
     * @param commendId  commendid
     * @param postUI
     */
    public void getHomeTidalPatData(int pageIndex, int pageSize, int commendId, PostUI<List<TidalPatHomeBean>> postUI) {
        Map<String, Object> map = new HashMap<String, Object>();
        // pageIndex goes out under the key start and pageSize under limit, the same pair most list
        // methods here send.
        map.put("start", pageIndex);
        map.put("limit", pageSize);
        // Where setNeedLogin sits among the puts does not matter, since it only adds the distinct
        // keys uid and token.
        setNeedLogin(map);
        map.put("commendId", commendId);
        // The decorator's type argument matches the PostUI's, so the callback receives a
        // List<TidalPatHomeBean>.
        OkHttpManager.doGet("/app2/share/show_home", map, new PostUIDecorator<List<TidalPatHomeBean>>(postUI));
    }

    /**
     * 获取新首页数据
     * @param pageIndex
     * @param pageSize
     * @param postUI
     */
    public void getHomeTidalPaNewData(int pageIndex, int pageSize, PostUI<List<TidalPatHomeSuperBean>> postUI){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("start", pageIndex);
        map.put("limit", pageSize);
        setNeedLogin(map);
        // Unlike getHomeTidalPatData, this sends no commendId and expects TidalPatHomeSuperBean
        // items.
        OkHttpManager.doGet("/app3/share/show_home_new",map, new PostUIDecorator<List<TidalPatHomeSuperBean>>(postUI));
    }

    /**
     * 获取所有Banner图
     *
     * @param postUI
     */
    public void loadTidalBanner(PostUI<List<TidalBannerBean>> postUI) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        // Banners are fetched in one request with no paging keys, only the optional login keys.
        OkHttpManager.doGet("/app/home/get_home_banner", map, new PostUIDecorator<List<TidalBannerBean>>(postUI));
    }

    /**
     * 根据找玩法对象ID来获取描述
     *
     * @param sectionId
     * @param postUI
     */
    public void getTidalPatTopicDesc(int sectionId, PostUI<TidalPatTopicDescBean> postUI) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        // The sectionId argument is sent under the key topicId.
        map.put("topicId", sectionId);
        OkHttpManager.doGet("/app2/share/get_topic_info", map, new PostUIDecorator<TidalPatTopicDescBean>(postUI));
    }

    /**
     * 获取找玩法的话题列表
     *
     * @param pageType  TAB类型
     * @param pageIndex 起始位置
     * @param sectionId 分区
     * @param postUI
     */
    public void getTidalPatTopicList(int pageType, int pageIndex, int pageSize, int sectionId, PostUI<List<TidalPatHomeBean>> postUI) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("start", pageIndex);
        map.put("limit", pageSize);
        // pageType is passed to the server unchanged; this method maps no tab values itself.
        map.put("pageType", pageType);
        setNeedLogin(map);
        map.put("topicId", sectionId);
        OkHttpManager.doGet("/app2/share/get_show_by_topic", map, new PostUIDecorator<List<TidalPatHomeBean>>(postUI));
    }

    /**
     * Same parameters as getTidalPatTopicList except that no pageType is sent, and the request
     * goes to the app3 get_new_show path.
     */
    public void getTidalPatTopicNewList(int pageIndex, int pageSize, int sectionId, PostUI<List<TidalPatHomeBean>> postUI) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("start", pageIndex);
        map.put("limit", pageSize);
        setNeedLogin(map);
        map.put("topicId", sectionId);
        OkHttpManager.doGet("/app3/share/get_new_show", map, new PostUIDecorator<List<TidalPatHomeBean>>(postUI));
    }

    /**
     * Builds the common paging map with optional login keys. For example, createMap(true, 0, 20)
     * gives start=0 and limit=20, plus uid and token if logged in; with needLogin false only the
     * two paging keys are set.
     */
    private Map<String, Object> createMap(boolean needLogin, int start, int limit) {
        Map<String, Object> map = new HashMap<>();
        if (needLogin) {
            setNeedLogin(map);
        }
        map.put("start", start);
        map.put("limit", limit);
        return map;
    }

    /**
     * 获取热度最高的音乐
     *
     * @param pageIndex 起始页码
     * @param postUI
     */
    public void getPopularityMusicData(int pageIndex, int pageSize, PostUI<List<PopularityMusicBean>> postUI) {
        // No setNeedLogin call here, so this list is requested without uid and token even for a
        // logged-in user.
        Map<String, Object> map = new HashMap<>();
        map.put("start", pageIndex);
        map.put("limit", pageSize);
        OkHttpManager.doGet("/app2/share/hot_music_list", map, new PostUIDecorator<List<PopularityMusicBean>>(postUI));
    }

    /**
     * 获取附近的嘻哈歌手
     *
     * @param pageIndex 起始页码
     * @param lat       纬度
     * @param lon       经度
     */
    public void getNearbyHipstersData(int pageIndex, int pageSize, double lat, double lon, PostUI<List<NearbyHipstersBean>> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("start", pageIndex);
        map.put("limit", pageSize);
        // Coordinates are put as boxed Double values alongside the paging keys.
        map.put("lat", lat);
        map.put("lon", lon);
        setNeedLogin(map);
        OkHttpManager.doGet("/app2/share/get_nearby_shower", map, new PostUIDecorator<List<NearbyHipstersBean>>(postUI));
    }

    /**
     * 获取推荐收听列表数据
     *
     * @param pageIndex 起始页码
     * @param postUI
     */
    public void getRecommedListData(int pageIndex, int pageSize, PostUI<List<RecommendSongListBean>> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("start", pageIndex);
        map.put("limit", pageSize);
        // Like the popularity list, this request carries only paging keys and no login keys.
        OkHttpManager.doGet("/app2/share/commend_music_list", map, new PostUIDecorator<List<RecommendSongListBean>>(postUI));
    }

    /**
     * 获取指定类型的音乐列表
     *
     * @param classId   音乐分类Id
     * @param pageIndex 起始页码
     * @param postUI
     */
    public void getClassifyMusicList(int classId, int pageIndex, int pageSize, PostUI<List<SearchMusicResultBean>> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("start", pageIndex);
        map.put("limit", pageSize);
        // classId is sent under the key categoryId.
        map.put("categoryId", classId);
        setNeedLogin(map);
        OkHttpManager.doGet("app/rap/get_music_by_category", map, new PostUIDecorator<List<SearchMusicResultBean>>(postUI));
    }

    /**
     * 获取歌曲分类数据
     *
     * @param postUI
     */
    public void getMusicClassifyData(PostUI<List<MusicSortListBean>> postUI) {
        Map<String, Object> map = new HashMap<>();
        // The map stays empty, so the whole category list comes back from a single request with no
        // paging or login keys.
        OkHttpManager.doGet("/app/rap/get_rap_music_category", map, new PostUIDecorator<List<MusicSortListBean>>(postUI));
    }

    /**
     * 获取推荐音乐列表
     *
     * @param pageIndex
     * @param postUI
     */
    public void getRecommedMusicList(int pageIndex, int pageSize, PostUI<List<SearchMusicResultBean>> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("start", pageIndex);
        map.put("limit", pageSize);
        setNeedLogin(map);
        // The diamond operator infers List<SearchMusicResultBean> from the postUI argument.
        OkHttpManager.doGet("app/rap/get_recommend_music", map, new PostUIDecorator<>(postUI));
    }

    /**
     * 连麦推荐音乐
     */
    public void getRecommedAccompanimentList(String categoryName, int pageIndex, int pageSize, PostUI<List<SearchMusicResultBean>> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("start", pageIndex);
        map.put("limit", pageSize);
        // categoryName is sent under the key keyword.
        map.put("keyword", categoryName);
        setNeedLogin(map);
        OkHttpManager.doGet("/app3/battle/get_battle_music", map, new PostUIDecorator<List<SearchMusicResultBean>>(postUI));
    }

    /**
     * 收藏音乐
     *
     * @param isCollect
     * @param musicId   音乐ID
     */
    public void collectMusic(boolean isCollect, int musicId, PostUI<String> postUI) {
        // isCollect true selects the add path and false the cancel path; the same objectId and
        // objectType body is posted to either.
        String urlPath = isCollect ? "/app3/tools/add_favorite" : "/app3/tools/cancel_favorite";
        Map<String, Object> map = new HashMap<>();
        map.put("objectId", musicId);
        map.put("objectType", 5);
        setNeedLogin(map);
        OkHttpManager.doPost(urlPath, map, new PostUIDecorator<String>(postUI));
    }

    /**
     * 获取收藏的音乐列表数据
     *
     * @param pageIndex
     * @param postUI
     */
    public void getCollectMusic(int pageIndex, int pageSize, PostUI<List<SearchMusicResultBean>> postUI) {
        // Key order differs from the other list methods, but a HashMap keeps no insertion order,
        // so the request is the same.
        Map<String, Object> map = new HashMap<>();
        map.put("start", pageIndex);
        setNeedLogin(map);
        map.put("limit", pageSize);
        OkHttpManager.doGet("/app/rap/get_my_fav", map, new PostUIDecorator<List<SearchMusicResultBean>>(postUI));
    }

    /**
     * 全局搜索---搜索音乐
     *
     * @param keyWord
     * @param pageIndex
     * @param postUI
     */
    public void searchMusic(String keyWord, int pageIndex, int pageSize, PostUI<List<SearchMusicResultBean>> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyWord);
        map.put("start", pageIndex);
        map.put("limit", pageSize);
        setNeedLogin(map);
        OkHttpManager.doGet("app/search/rap_music_search", map, new PostUIDecorator<List<SearchMusicResultBean>>(postUI));
    }

    /**
     * Unlike the PostUI methods, this reports through HomeCallBack with the raw JSON text. The
     * login keys are added inline, with the same effect as setNeedLogin.
     */
    public void doComplain(int objectId, int complainType, final HomeCallBack callBack) {
        String relativeUrl = "/app2/tools/complain";

        Map<String, Object> params = new HashMap<>();
        params.put("pid", objectId); // 被举报对象ID
        params.put("type", 2);// 举报对象类型
        // complainType is sent under the key content, while type stays fixed at 2 for every
        // complaint from this method.
        params.put("content", complainType);// 举报理由类型值

        if (BaseMainApp.getInstance().isLogin) {
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
        }
        // returnType 3 is passed unchanged to the ResultCallBack constructor in request.
        request(HomeAPIManager.RequestType.POST, relativeUrl, params, 3, callBack);
    }

    /**
     * 获取主播主页的基本信息
     *
     * @param mediaId 需要获取的媒体ID
     */
    public void getPersonalDetailData(int mediaId, PostUI<TidalPatPlayDetaiBean> postUI) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        // The login keys and mediaId are the only parameters; this request has no paging.
        map.put("mediaId", mediaId);
        OkHttpManager.doGet("/app2/share/get_personal_show_info", map, new PostUIDecorator<TidalPatPlayDetaiBean>(postUI));
    }

    /**
     * 关注嘻哈歌手
     *
     * @param targetId 嘻哈歌手ID
     */
    public void getNearbyHispterConcernData(int targetId, PostUI<String> postUI) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("objectId", targetId);
        // Following posts objectId with objectType 3 to add_follow. Unfollowing in
        // getNearbyHispterCancelConcernData uses a different path and the key userId, so the two
        // calls do not share a parameter shape.
        map.put("objectType", 3);
        OkHttpManager.doPost("/app3/tools/add_follow", map, new PostUIDecorator<String>(postUI));
    }

    /**
     * 获取最新潮拍视频
     *
     * @param start
     */
    public void getLatestTidalVideo(int start, int limit, PostUI<List<TidalPatHomeBean>> postUI) {
        // This hits the same endpoint as getTidalPatTopicNewList but sends no topicId.
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("start", start);
        map.put("limit", limit);
        OkHttpManager.doGet("/app3/share/get_new_show", map, new PostUIDecorator<List<TidalPatHomeBean>>(postUI));
    }

    /**
     * 播放详情页 加载更多相关视频
     *
     * @param pageType
     * @param moduleId
     * @param loadLimit
     * @param postUI
     */
    public void loadMoreVideo(int pageType, int moduleId, int curShowId, int tabType, int loadLimit, PostUI<List<TidalPatHomeBean>> postUI) {
        // moduleId is sent under the key module, and curShowId under showId. No start key is sent,
        // so only limit bounds the result.
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("pageType", pageType);
        map.put("module", moduleId);
        map.put("showId", curShowId);
        map.put("tabType", tabType);
        map.put("limit", loadLimit);
        OkHttpManager.doGet("/app3/share/get_close_info", map, new PostUIDecorator<List<TidalPatHomeBean>>(postUI));
    }

    /**
     * 通过ID列表获取潮拍视频
     */
    public void loadVideoByIds(List<Integer> list, PostUI<List<TidalPatHomeBean>> postUI) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        // The whole List goes into the map as a single value under showIds; turning it into query
        // text is left to OkHttpManager.
        map.put("showIds", list);
        OkHttpManager.doGet("/app2/share/get_show_info_list", map, new PostUIDecorator<List<TidalPatHomeBean>>(postUI));
    }

    /**
     * 删除视频
     */
    public void deleteVideo(int mediaId, PostUI<String> postUI) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("mediaId", mediaId);
        // Deletion is sent by POST with the mediaId argument and the optional login keys.
        OkHttpManager.doPost("/app3/media/delete_media", map, new PostUIDecorator<String>(postUI));
    }

    /**
     * 跟据展示ID 来获取视频展示对象数据
     */
    public void getVideoDetailInfo(int mediaId, PostUI<TidalPatHomeBean> postUI) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        // The argument named mediaId is sent under the key showId.
        map.put("showId", mediaId);
        OkHttpManager.doGet("/app3/share/get_show_detail", map, new PostUIDecorator<TidalPatHomeBean>(postUI));
    }

    /**
     * 取消关注嘻哈歌手
     *
     * @param userId 嘻哈歌手ID
     */
    public void getNearbyHispterCancelConcernData(int userId, PostUI<String> postUI) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        // The target is sent under userId to an app2 path, unlike the follow call.
        map.put("userId", userId);
        OkHttpManager.doPost("/app2/follow/unfollow_user_new", map, new PostUIDecorator<String>(postUI));
    }

    /**
     * 获取初始化地理位置id
     */
    public void getLocation(PostUI<GeoIpInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        // The map is posted empty, with no login keys, so the server gets no user or coordinate
        // input from this request.
        OkHttpManager.doPost("/app2/share/get_point", map, new PostUIDecorator<GeoIpInfo>(postUI));
    }

    /**
     * 获取音乐详情
     *
     * @param postUI
     */
    public void getMusicInfo(int musicId, int offset, int limit, PostUI<RapMusicInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("musicId", musicId);
        // offset and limit page through the entries inside one music detail, sent as start and
        // limit next to musicId.
        map.put("start", offset);
        map.put("limit", limit);
        OkHttpManager.doGet("/app/rap/music_detail", map, new PostUIDecorator<RapMusicInfo>(postUI));
    }

    /**
     * 获取连唱厅 首页 列表
     *
     * @param offset
     * @param limit
     */
    public void getTidalBattleList(int offset, int limit, PostUI<List<TidalBattleBean>> postUI) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("start", offset);
        map.put("limit", limit);
        // The battle-hall home list uses the same start and limit paging keys as the video lists.
        OkHttpManager.doGet("/app3/battle/battle_home", map, new PostUIDecorator<List<TidalBattleBean>>(postUI));
    }

    /**
     * 获取连唱厅Banner信息
     */
    public void getTidalBattleBanner(PostUI<List<TidalBannerBean>> postUI) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        // Battle banners are unpaged, like loadTidalBanner, but come from a separate battle path.
        OkHttpManager.doGet("/app3/battle/get_battle_banner", map, new PostUIDecorator<List<TidalBannerBean>>(postUI));
    }

    /**
     * Adapts a HomeCallBack to a ResultCallBack built with the application context, the given
     * returnType and AutoType.class, then sends the request asynchronously.
     */
    private void request(final HomeAPIManager.RequestType requestType, String relativeURL, Map<String, Object> params, int returnType, HomeCallBack
            homeCallBack) {
        // The final copy lets the anonymous ResultCallBack below capture the callback.
        final HomeCallBack callBack = homeCallBack;
        ResultCallBack<AutoType> resultCallBack = new ResultCallBack<AutoType>(BaseApplication.m_appContext, returnType, AutoType.class) {
            @Override
            protected void resultCallBack(JSONObject result) {
                // A null callBack is allowed; the result is then dropped without notice.
                if (callBack != null) {
                    // Object and array results both reach finish as their JSON text, so the caller
                    // parses the string itself.
                    callBack.finish(result.toString());
                }
            }

            @Override
            protected void resultCallBack(JSONArray result) {
                if (callBack != null) {
                    callBack.finish(result.toString());
                }
            }

            @Override
            protected void resultErrorCallBack(int resultCode, String resultMsg) {
                if (callBack != null) {
                    // Concatenating with an empty string turns a null resultMsg into the text
                    // "null", so error never receives null.
                    callBack.error("" + resultMsg);
                }
            }
        };

        // GET goes through getAsyn and POST through postAsyn; doComplain always passes POST.
        switch (requestType) {
            case GET:
                OkHttpManager.getAsyn(relativeURL, params, resultCallBack);
                break;
            case POST:
                OkHttpManager.postAsyn(relativeURL, params, resultCallBack);
                break;
        }
    }
}
