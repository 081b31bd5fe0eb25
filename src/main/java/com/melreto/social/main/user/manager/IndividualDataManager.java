/*
 * Fetches profile data for the current user or for a given user from the server. Each method packs
 * its arguments into a fresh parameter map and passes an endpoint path, the map and the caller's
 * PostUI to CommonDataManager.doGet. Every method except getUserProducts wraps the callback in a
 * PostUIDecorator first. The class keeps no state beyond its lazily created singleton, so calls
 * are independent of each other.
 */
package com.melreto.social.main.user.manager;

import com.melreto.social.bean.IndividualCollectInfo;
import com.melreto.social.bean.IndividualDetailInfo;
import com.melreto.social.bean.IndividualInfo;
import com.melreto.social.bean.IndividualMediaInfo;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.network.ex.PostUIDecorator;
import com.melreto.social.utils.CommonDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人资料管理
 */
public class IndividualDataManager {

    private static IndividualDataManager instance;
    private IndividualDataManager() {}

    /**
     * 获取实例对象
     * @return IndividualDataManager
     */
    public static IndividualDataManager newInstance() {
        if (null == instance) {
            synchronized (IndividualDataManager.class) {
                if (null == instance) {
                    instance = new IndividualDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取个人资料信息
     * @param postUI
     */
    public void getIndividualBasicInfo(PostUI<IndividualInfo> postUI) {
        // The map stays empty, so this request carries no targetId.
        Map<String, Object> map = new HashMap<>();
        CommonDataManager.doGet("/app3/home_page/my_page", map, new PostUIDecorator<IndividualInfo>(postUI));
    }

    /**
     * 获取指定用户界面数据信息
     * @param userId
     * @param start
     * @param limit
     * @param postUI
     */
    @Deprecated
    public void getIndividualDetailInfo(String userId, int start, int limit, PostUI<IndividualDetailInfo> postUI){
        // targetId, start and limit are sent exactly as given, with no range checks.
        Map<String, Object> map = new HashMap<>();
        map.put("targetId", userId);
        map.put("start", start);
        map.put("limit", limit);
        CommonDataManager.doGet("/app3/home_page/home_page", map, new PostUIDecorator<IndividualDetailInfo>(postUI));
    }

    /**
     * 获取用户作品
     * @param type 1,rap
     * @param userId
     * @param start
     * @param limit
     * @param postUI
     */
    public void getUserProducts(int type, String userId, int start, int limit, PostUI<List<IndividualMediaInfo>> postUI) {
        // Only type 1 (rap list) and type 2 (video list) send a request; any other value returns
        // without calling doGet, so postUI is never notified. The raw postUI goes to doGet here,
        // without a PostUIDecorator.
        Map<String, Object> map = new HashMap<>();
        map.put("targetId", userId);
        map.put("start", start);
        map.put("limit", limit);
        if (type == 1) {
            CommonDataManager.doGet("/app/home_page/home_page_rap_list", map, postUI);
        } else if (type == 2) {
            CommonDataManager.doGet("/app/home_page/home_page_video_list", map, postUI);
        }
    }

    /**
     * 获取指定用户详细个人信息
     * @param userId
     * @param postUI
     */
    public void getIndividualDetailUserInfo(String userId, PostUI<IndividualInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("targetId", userId);
        CommonDataManager.doGet("/app3/home_page/home_page_user_info", map, new PostUIDecorator<IndividualInfo>(postUI));
    }

    /**
     * 获取指定用户介质数据信息
     * @param userId
     * @param start
     * @param limit
     * @param postUI
     */
    public void getInidividualDetailMedias(String userId, int start, int limit, PostUI<List<IndividualMediaInfo>> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("targetId", userId);
        map.put("start", start);
        map.put("limit", limit);
        CommonDataManager.doGet("/app/home_page/home_page_media_new", map, new PostUIDecorator<List<IndividualMediaInfo>>(postUI));
    }

    /**
     * 获取指定用户收藏信息
     * @param userId
     * @param isTidal
     * @param start
     * @param limit
     * @param postUI
     */
    public void getIndividualCollect(String userId, boolean isTidal, int start, int limit, PostUI<List<IndividualCollectInfo>> postUI) {
        // isTidal true sends type 1 and false sends type 2, on the same favourites endpoint that
        // the overload below calls with type 3.
        Map<String, Object> map = new HashMap<>();
        map.put("targetId", userId);
        map.put("type", isTidal ? 1 : 2);
        map.put("start", start);
        map.put("limit", limit);
        CommonDataManager.doGet("/app3/home_page/home_page_favorite", map, new PostUIDecorator<List<IndividualCollectInfo>>(postUI));
    }

    /**
     * 获取指定用户收藏信息
     * @param userId
     * @param start
     * @param limit
     * @param postUI
     */
    public void getIndividualCollect(String userId, int start, int limit, PostUI<List<IndividualCollectInfo>> postUI) {
        // This is the same request as the overload above, but type is fixed at 3, a value that
        // neither setting of isTidal produces.
        Map<String, Object> map = new HashMap<>();
        map.put("targetId", userId);
        map.put("type", 3);
        map.put("start", start);
        map.put("limit", limit);
        CommonDataManager.doGet("/app3/home_page/home_page_favorite", map, new PostUIDecorator<List<IndividualCollectInfo>>(postUI));
    }


}
