/*
 * Builds and sends the home screen's network requests through one shared instance. Each request
 * method fills a fresh parameter map, adds uid and token either directly or through setNeedLogin,
 * may add an MD5 sign, and then hands a relative path, the map and the PostUI callback to
 * OkHttpManager.doPost or doGet. The only state kept between calls is the chosen FilterType.
 */
package com.melreto.social.main.home.homenew.net;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.BrandInfo;
import com.melreto.social.main.contact.ContactInfo;
import com.melreto.social.main.contact.ReturnContactInfo;
import com.melreto.social.main.home.homenew.bean.HomeConcernMediaInfo;
import com.melreto.social.main.home.homenew.bean.HomeRecommandUserInfo;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.BasicTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 功能：首页的网络请求管理
 */

public class HomeNewNetManager {

    /**
     * getValue, not ordinal, gives the value sent with a request; here the two happen to match,
     * e.g. PLAY_COUNT is 2 either way, but reordering the constants would change only the ordinal.
     */
    public enum FilterType {

        //过滤分类，对应接口请求参数的value
        DEFAULT(0),                                         //默认值

        UPLOAD_TIME(1),                                     //上传时间

        PLAY_COUNT(2),                                      //播放数

        LIKE_COUNT(3),                                      //喜欢数

        COLLECT_COUNT(4),                                   //收藏数

        AWARD_COUNT(5),                                     //打赏数

        DOWNLOAD_COUNT(6),                                  //下载数

        SHARE_COUNT(7);                                     //分享数

        private final int value;

        public int getValue() {
            return value;
        }

        FilterType(int value) {
            this.value = value;
        }
    }

    /**
     * Starts at UPLOAD_TIME rather than DEFAULT and lives on the singleton, so a change made from
     * one screen is seen by every caller.
     */
    private FilterType mFilterType = FilterType.UPLOAD_TIME; //过滤参数

    public void setFilterType(FilterType filterType) {
        if (mFilterType != filterType) {
            mFilterType = filterType;
        }
    }

    public FilterType getFilterType() {
        return mFilterType;
    }

    private HomeNewNetManager() {
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance; without
     * it another thread could see a non-null reference before construction finishes.
     */
    private static volatile HomeNewNetManager mInstance = null;

    public static HomeNewNetManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner one stops two
        // threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (HomeNewNetManager.class) {
                if (mInstance == null) {
                    mInstance = new HomeNewNetManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Writes uid and token into the caller's map only when the app reports a logged-in user, so
     * otherwise the request goes out without credentials.
     */
    private void setNeedLogin(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (BaseMainApp.getInstance().isLogin) {
            map.put("uid", BaseMainApp.getInstance().uid);
            map.put("token", BaseMainApp.getInstance().token);
        }
    }

    /**
     * 更新通讯录好友
     */
    public void getContactInfos(List<ContactInfo> contactInfos, PostUI<ReturnContactInfo> ui) {
        // Credentials are put here even when no user is logged in, unlike methods that go through
        // setNeedLogin.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        // The contacts are sent as one JSON array string, e.g. two contacts give a two-element
        // array text.
        map.put("mobiles", contactsToJsonStr(contactInfos));

        String url = "/app3/home/check_linkman";
        OkHttpManager.doPost(url, map, ui);
    }

    private String contactsToJsonStr(List<ContactInfo> contactInfos) {
        // Keeps the list order; an empty list yields "[]" and a null list throws in the loop.
        JSONArray array = new JSONArray();
        for (ContactInfo info : contactInfos) {
            array.put(info.toJson());
        }
        return array.toString();
    }

    /**
     * 喜欢视频
     */
    public void praiseVideo(int videoId, PostUI<String> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("mediaId", videoId);
        try {
            // The sign is the MD5 of the media id followed by a fixed salt, e.g. id 42 hashes "42"
            // then the salt; if hashing throws, the request is still sent, just without a sign.
            map.put("sign", BasicTool.getMd5(videoId + "YOUR_SIGN_SALT"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "/app3/tools/add_like";
        OkHttpManager.doPost(url, map, ui);
    }

    /**
     * 关注他人
     */
    public void concernUser(int userId, PostUI<String> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("userId", userId);
        String url = "/app2/follow/follow_user_new";
        OkHttpManager.doPost(url, map, ui);
    }

    /**
     * 邀请他人
     */
    public void inviteUser(String phone, PostUI<String> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        // The phone number is posted to the same follow path that concernUser uses.
        map.put("phone", phone);
        String url = "/app2/follow/follow_user_new";
        OkHttpManager.doPost(url, map, ui);
    }

    /**
     * 收藏视频
     */
    public void commitCollect(boolean isAdd, final int videoId, PostUI<String> ui) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("pid", videoId);
        // typeId is fixed at 1 here and the signing loop appends the same literal 1, so the two
        // must change together.
        map.put("typeId", 1);
        String url = "/app2/favourite/add_favorite";
        // Adding and cancelling send the same parameters and sign; only the path differs.
        if (!isAdd) {
            url = "/app2/favourite/cancle_favorite";
        }
        try {
            // 签名：按参数名排序后拼接参数值，再加盐做md5
            StringBuffer md5Str = new StringBuffer();
            // These names must match the signed map keys. Sorted, they become pid, typeId, uid, so
            // for video 42 and uid 7 the signed text is "4217" followed by the salt.
            List<String> list = new ArrayList<>();
            list.add("typeId");
            list.add("pid");
            list.add("uid");
            // This comparator gives the same order as natural String ordering.
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return lhs.compareTo(rhs);
                }
            });
            for (String temp : list) {
                switch (temp) {
                    case "typeId":
                        md5Str.append("1");
                        break;
                    case "pid":
                        md5Str.append(videoId);
                        break;
                    case "uid":
                        md5Str.append(BaseMainApp.getInstance().uid);
                        break;
                }
            }
            md5Str.append("YOUR_SIGN_SALT");
            map.put("sign", BasicTool.getMd5(md5Str.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike praiseVideo and concernUser, this request is sent as a GET.
        OkHttpManager.doGet(url, map, ui);
    }

    // 获取明星列表
    public void getStars(int pageIndex, PostUI<List<BrandInfo>> ui) {
        Map<String, Object> map = new HashMap<>();
        // pageIndex is sent as begin unchanged, with a fixed page size of 20.
        map.put("begin", pageIndex);
        map.put("limit", 20);
        setNeedLogin(map);
        String url = "/app2/star/filter_info";
        OkHttpManager.doGet(url, map, ui);
    }

    // 判断是否关注了人
    public void chechFollow(PostUI<String> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        String url = "/app2/home/check_follow";
        OkHttpManager.doGet(url, map, ui);
    }

    // 获取推荐关注的人
    public void getRecommandUser(PostUI<List<HomeRecommandUserInfo>> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        String url = "/app2/home/no_follow";
        OkHttpManager.doGet(url, map, ui);
    }

    /**
     * 获取关注人的最新节目
     */
    public void getConcernVideoListNew(int firstMediaId, long time, int offset, int limit, PostUI<List<HomeConcernMediaInfo>> ui) {
        Map<String, Object> map = new HashMap<>();
        // Credentials are always added here, whether or not a user is logged in.
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("start", offset);                        // 开始位置
        map.put("limit", limit);                            // 每页限制条数
        // The firstMediaId argument is sent under the key lastMediaId, alongside offset as start
        // and the time value, to page through the feed.
        map.put("lastMediaId", firstMediaId);
        map.put("time", time);
        String url = "/app2/home/yes_follow";
        OkHttpManager.doGet(url, map, ui);
    }
}
