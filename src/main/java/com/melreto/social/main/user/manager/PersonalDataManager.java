/*
 * Builds the query parameters for each personal home page request and hands them, with the
 * caller's PostUI callback, to CommonDataManager.doGet, or to doPost for follow changes. Every
 * method returns void, so results reach the caller only through that callback. One shared instance
 * comes from newInstance and holds nothing but constant endpoint paths, so calls may be made in
 * any order. Paged requests send a start value and a limit: most use PAGE_SIZE, the fans list
 * fixes 15, and one getFollowsList overload takes the limit from the caller.
 */
package com.melreto.social.main.user.manager;

import com.melreto.social.bean.UidBean;
import com.melreto.social.bean.UserCollectPostListInfos;
import com.melreto.social.bean.UserPeronalProductionInfo;
import com.melreto.social.bean.UserPersonalBasicInfo;
import com.melreto.social.bean.UserPersonalCirclesInfo;
import com.melreto.social.bean.UserPersonalCollectionsInfo;
import com.melreto.social.bean.UserPersonalCoteInfo;
import com.melreto.social.bean.UserPersonalFollowsInfo;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.CommonDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 个人主页数据提供类
 */
public class PersonalDataManager {

    /**
     * Endpoint paths passed unchanged to CommonDataManager; getPersonalProducts chooses between
     * the productions path and the favourite-works path, and both getFollowsList overloads share
     * the follow-list path.
     */
    private final static String PERSONAL_PRODUCTIONS = "/app2/user/home_page_media";
    private final static String PERONAL_BASIC_INFO = "/app2/user/home_page_user_info";
    private final static String PERSONAL_FOLLOWS = "/app2/user/home_page_follow";
    private final static String PERSONAL_FOLLOWS_SUBJECTS_LIST = "/app2/user/follow_theme";
    private final static String PERSONAL_COLLECTIONS = "/app2/user/home_page_favourite";
    private final static String PERSONAL_CIRCLES = "/app2/user/home_page_coterie";
    private final static String PERSONAL_FOLLOWS_LIST = "/app3/home_page/home_page_follow";
    private final static String PERSONAL_FOLLOWS_NEW = "/app2/user/home_page_follow_new";
    private final static String PERSONAL_COLLECT_PRODUCTS_LIST = "/app2/user/fav_working";
    private final static String PERSONAL_COLLECT_TICKETS_LIST = "/app2/user/fav_perform"; //收藏的票
    private final static String PERsonal_COLLECT_POSTS_LIST = "/app2/pbar_post_collect/get_collect_post_list";
    private final static String PERSONAL_SHEET_FANS = "/app3/home_page/home_page_fans";

    /**
     * Limit sent by most paged queries here; getSheetFans sends 15 instead, and one getFollowsList
     * overload sends the caller's own limit.
     */
    private final static int PAGE_SIZE = 20;

    /**
     * Created lazily on the first newInstance call and then reused by every later caller.
     */
    private static PersonalDataManager instance;

    /**
     * Private so that callers must go through newInstance and share one instance.
     */
    private PersonalDataManager() {
    }

    /**
     * Despite the name, returns the shared instance and creates it only on the first call; the
     * second null check inside the lock stops two threads that both saw null from each building
     * one.
     */
    public static PersonalDataManager newInstance() {
        if (instance == null) {
            synchronized (PersonalDataManager.class) {
                if (instance == null) {
                    instance = new PersonalDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取个人主页基本信息
     */
    public void getPersonalBasicInfo(String targetId, PostUI<UserPersonalBasicInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("targetId", targetId);
        // The target user's id is the only parameter; the reply reaches postUI as a
        // UserPersonalBasicInfo.
        CommonDataManager.doGet(PERONAL_BASIC_INFO, map, postUI);
    }

    /**
     * 获取用户编号 by nickName
     */

    public void getUidByName(String nickName, PostUI<UidBean> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("nickname", nickName);
        // The key is sent as nickname, not targetId; PersonalSheetHelper.startAtPersonalSheet
        // relies on this call to turn a nickname into a uid before opening a page.
        CommonDataManager.doGet("/app2/user/get_uid_by_nickname", map, postUI);
    }

    /**
     * 获取我的作品/我的收藏列表
     *
     * @param isMyProduct true表示我的作品 false表示我的收藏列表
     */
    public void getPersonalProducts(boolean isMyProduct, String targetId, int start, int mediaType,
                                    PostUI<UserPeronalProductionInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("targetId", targetId);
        map.put("mediaType", mediaType);
        map.put("start", start);
        map.put("limit", PAGE_SIZE);
        // Both endpoints get the same four parameters; only the path depends on isMyProduct, true
        // reading the productions path and false the favourite-works path.
        CommonDataManager.doGet(isMyProduct ? PERSONAL_PRODUCTIONS : PERSONAL_COLLECT_PRODUCTS_LIST, map, postUI);
    }

    /**
     * 获取个人的关注信息
     */
    public void getPersonalFollows(String targetId, PostUI<UserPersonalFollowsInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("targetId", targetId);
        // The reply is parsed as one UserPersonalFollowsInfo, not as a paged list.
        CommonDataManager.doGet(PERSONAL_FOLLOWS_NEW, map, postUI);
    }

    /**
     * 获取个人的关注信息：通过列表的形式
     */
    public void getFollowsList(String targetId, int start,
                               PostUI<List<UserPersonalFollowsInfo.UsersBean>> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("targetId", targetId);
        map.put("start", start);
        map.put("limit", PAGE_SIZE);
        // Same request as the overload below, with limit fixed at PAGE_SIZE.
        CommonDataManager.doGet(PERSONAL_FOLLOWS_LIST, map, postUI);
    }

    /**
     * 获取个人的关注信息：通过列表的形式
     */
    public void getFollowsList(String targetId, int start, int limit,
                               PostUI<List<UserPersonalFollowsInfo.UsersBean>> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("targetId", targetId);
        map.put("start", start);
        map.put("limit", limit);
        // The caller sets the page length; the reply is a bare list of UsersBean rather than the
        // whole follows wrapper.
        CommonDataManager.doGet(PERSONAL_FOLLOWS_LIST, map, postUI);
    }


    /**
     * 话题列表
     */
    public void getFollowsSubjectsList(String targetId, int start, PostUI<List<UserPersonalFollowsInfo.ThemeBean>> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("targetId", targetId);
        map.put("start", start);
        map.put("limit", PAGE_SIZE);
        // Topic entries come back as ThemeBean items, the same type nested in
        // UserPersonalFollowsInfo.
        CommonDataManager.doGet(PERSONAL_FOLLOWS_SUBJECTS_LIST, map, postUI);
    }

    /**
     * 获取个人的收藏列表
     */
    public void getPersonalCollections(String targetId, PostUI<UserPersonalCollectionsInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("targetId", targetId);
        CommonDataManager.doGet(PERSONAL_COLLECTIONS, map, postUI);
    }

    /**
     * 收藏的票列表
     */
    public void getCollectTicketsList(String targetId, int start, PostUI<List<UserPersonalCollectionsInfo.TicketInfo>> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("targetId", targetId);
        map.put("start", start);
        map.put("limit", PAGE_SIZE);
        // Paged like the other lists, with limit PAGE_SIZE; the reply is a list of TicketInfo.
        CommonDataManager.doGet(PERSONAL_COLLECT_TICKETS_LIST, map, postUI);
    }


    /**
     * 获取个人的圈子列表
     */
    public void getPersonalCircles(String targetId, PostUI<UserPersonalCoteInfo> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("targetId", targetId);
        // Circle data arrives as UserPersonalCoteInfo; the UserPersonalCirclesInfo type is used by
        // getSheetFans instead.
        CommonDataManager.doGet(PERSONAL_CIRCLES, map, postUI);
    }


    /**
     * 获取个人收藏帖子列表
     */
    public void getCollectPosts(String targetId, int start, PostUI<UserCollectPostListInfos> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("start", start);
        // This endpoint takes the user as collectUid rather than targetId, so the key must stay as
        // written even though the value is the same target id.
        map.put("collectUid", targetId);
        map.put("limit", PAGE_SIZE);
        CommonDataManager.doGet(PERsonal_COLLECT_POSTS_LIST, map, postUI);
    }

    /**
     * 粉丝列表
     */
    public void getSheetFans(int start, String targetId, PostUI<List<UserPersonalCirclesInfo>> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("targetId", targetId);
        // Fans use a fixed page of 15 instead of PAGE_SIZE; the value equals the PAGE_SIZE
        // constants of the two helper classes.
        map.put("limit", 15);
        CommonDataManager.doGet(PERSONAL_SHEET_FANS, map, postUI);
    }

    /**
     * 关注/取消关注
     */
    public void followUser(boolean isFollow, String userId, PostUI<String> postUI) {
        Map<String, Object> map = new HashMap<>();
        map.put("objectId", userId);
        // objectType 3 goes with every follow change, and the user id alone goes in objectId.
        map.put("objectType", 3);
        // The only POST here: isFollow true calls add_follow and false calls cancel_follow, with
        // the same parameters and a PostUI<String> reply.
        CommonDataManager.doPost(isFollow ? "/app3/tools/add_follow" : "/app3/tools/cancel_follow", map, postUI);
    }

}
