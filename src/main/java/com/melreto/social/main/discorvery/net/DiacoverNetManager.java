/*
 * Builds request parameters for the discover and home-follow screens and hands each request to
 * OkHttpManager, which delivers the result to the caller's PostUI callback. One shared instance
 * serves all callers. Most request methods fill a fresh map with session data through setNeedLogin
 * and then add paging, location or target-user values. Nothing is cached, so each call issues one
 * request. updateFollow is a separate UI helper that styles a follow button from a boolean.
 */
package com.melreto.social.main.discorvery.net;

import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.discorvery.bean.DiscoverMasterInfo;
import com.melreto.social.main.discorvery.bean.DiscoverNearByInfo;
import com.melreto.social.main.discorvery.bean.DiscoverWorkInfo;
import com.melreto.social.main.discorvery.bean.HomeHeadBean;
import com.melreto.social.main.home.homenew.bean.HomeConcernMediaInfo;
import com.melreto.social.main.home.homenew.bean.HomeRecommandUserInfo;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.network.ex.PostUIDecorator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiacoverNetManager {
    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully
     * constructed object to other threads.
     */
    private volatile static DiacoverNetManager mInstance;

    private DiacoverNetManager() {

    }

    /**
     * The outer null check skips locking once the instance exists. The second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static DiacoverNetManager getInstance() {
        if (mInstance == null) {
            synchronized (DiacoverNetManager.class) {
                if (mInstance == null) {
                    mInstance = new DiacoverNetManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * 已登录时附加uid和token
     *
     * @param params
     */
    private void setNeedLogin(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }

        // uid and token are added only when the app reports a logged-in session; otherwise the
        // request goes out without them. Entries are written into the caller's map, so callers
        // pass the same map they then send.
        if (BaseMainApp.getInstance().isLogin) { // 已登录
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
        }
    }

    /**
     * When true, the button shows the un-follow tip with the followed background and color_666
     * text. When false, it shows the follow tip with the unfollowed background and theme_pink
     * text. Resources come from the application context, so no Activity is needed.
     */
    public void updateFollow(TextView tvFollow, boolean isConcerned) {
        if (isConcerned) {
            tvFollow.setTextColor(BaseApplication.m_appContext.getResources().getColor(R.color.color_666));
            tvFollow.setText(BaseApplication.m_appContext.getString(R.string.brand_un_follow_tip));
            tvFollow.setBackgroundResource(R.drawable.bg_followed);
        } else {
            tvFollow.setTextColor(BaseApplication.m_appContext.getResources().getColor(R.color.theme_pink));
            tvFollow.setText(BaseApplication.m_appContext.getString(R.string.brand_follow_tip));
            tvFollow.setBackgroundResource(R.drawable.bg_unfollowed);
        }
    }

    public void chechFollow(PostUI<String> postUI) {
        Map<String, Object> params = new HashMap<>();
        setNeedLogin(params);

        // The result is a raw string; DiscoverHomePersenter parses it as JSON.
        OkHttpManager.doGet("/app3/home/check_follow", params, postUI);
    }

    /**
     * 获取推荐达人数据
     *
     * @param postUI
     */
    public void getRecommandUser(PostUI<List<HomeRecommandUserInfo>> postUI) {
        Map<String, Object> params = new HashMap<>();
        setNeedLogin(params);
        OkHttpManager.doGet("/app3/home/no_follow", params, postUI);
    }

    /**
     * 获取首页媒体视频列表数据
     *
     * @param lastMediaId 最后一个视频的id号
     * @param time        上次刷新的时间戳
     * @param start       分页开始下标
     * @param limit       每页显示条数
     */
    public void getConcernVideoListNew(int lastMediaId, long time, int start, int limit, PostUI<List<HomeConcernMediaInfo>> postUI) {
        Map<String, Object> params = new HashMap<>();
        // Unlike the other requests, uid and token are added here whether or not the session is
        // logged in. lastMediaId and time go out alongside start and limit.
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("start", start);
        params.put("limit", limit);
        params.put("lastMediaId", lastMediaId);
        params.put("time", time);

        OkHttpManager.doGet("/app3/home/yes_follow", params, postUI);
    }

    /**
     * 关注 - 应用内
     *
     * @param userId  需要关注用户的id
     * @param postUI
     */
    public void concernUser(int userId, PostUI<String> postUI) {
        Map<String, Object> params = new HashMap<>();
        setNeedLogin(params);
        params.put("userId", userId);

        // Posts to the same follow endpoint as getNearbyHispterConcernData, but hands the callback
        // to OkHttpManager unwrapped.
        OkHttpManager.doPost("/app2/follow/follow_user_new", params, postUI);
    }

    /**
     * 发现页头部接口信息
     *
     * @param postUI
     */
    public void getDiscoverHead(PostUI<HomeHeadBean> postUI) {
        Map<String, Object> params = new HashMap<>();

        // The header request sends an empty map with no login data, so its parameters do not
        // depend on the session.
        OkHttpManager.doGet("/app3/home/get_follow_title", params, postUI);
    }

    /**
     * 获取发现-达人数据
     *
     * @param start
     * @param limit
     * @param postUI
     */
    public void getDiscoverMaster(final int start, int limit, PostUI<List<DiscoverMasterInfo>> postUI) {
        Map<String, Object> params = new HashMap<>();
        setNeedLogin(params);
        // start is the offset of the first item and limit the page size; start 20 with limit 10
        // asks for items 20 to 29.
        params.put("start", start);
        params.put("limit", limit);

        OkHttpManager.doGet("/app3/home/get_follow_user", params, postUI);
    }

    /**
     * 获取发现-作品数据
     *
     * @param start
     * @param limit
     * @param postUI
     */
    public void getDiscoverWorks(int start, int limit, PostUI<List<DiscoverWorkInfo>> postUI) {
        Map<String, Object> params = new HashMap<>();
        setNeedLogin(params);
        params.put("start", start);
        params.put("limit", limit);

        OkHttpManager.doGet("/app3/home/get_follow_media", params, postUI);
    }

    /**
     * 发现附近的人
     *
     * @param start
     * @param limit
     * @param mLatitude
     * @param mLongitude
     * @param postUI
     */
    public void getDiscoverNearBy(int start, int limit, double mLatitude, double mLongitude, PostUI<List<DiscoverNearByInfo>> postUI) {
        Map<String, Object> params = new HashMap<>();
        setNeedLogin(params);
        params.put("start", start);
        params.put("limit", limit);
        // Coordinates are sent as doubles under lat and lon, together with the paging values.
        params.put("lat", mLatitude);
        params.put("lon", mLongitude);

        OkHttpManager.doGet("/app3/home/get_nearby_shower", params, postUI);
    }

    /**
     * 取消关注
     *
     * @param userId  当前关注用户的id
     * @param postUI
     */
    public void getNearbyHispterCancelConcernData(int userId, PostUI<String> postUI) {
        Map<String, Object> params = new HashMap<>();
        setNeedLogin(params);
        params.put("userId", userId);

        // The callback is wrapped in a PostUIDecorator before the post, unlike in concernUser.
        OkHttpManager.doPost("/app2/follow/unfollow_user_new", params, new PostUIDecorator(postUI));
    }

    /**
     * 关注
     *
     * @param userId  当前关注用户的id
     * @param postUI
     */
    public void getNearbyHispterConcernData(int userId, PostUI<String> postUI) {
        Map<String, Object> params = new HashMap<>();
        setNeedLogin(params);
        params.put("userId", userId);

        // Uses the same endpoint and parameters as concernUser; the only difference is the
        // PostUIDecorator wrapping.
        OkHttpManager.doPost("/app2/follow/follow_user_new", params, new PostUIDecorator(postUI));
    }

}
