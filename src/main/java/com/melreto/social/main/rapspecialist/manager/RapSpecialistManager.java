/*
 * Wraps each rap-topic server endpoint in one method. Each method puts its arguments into a fresh
 * HashMap of request parameters, then hands the path, the map and a PostUIDecorator wrapping the
 * caller's PostUI to OkHttpManager.doGet or doPost, so results come back through the callback
 * rather than a return value. Presenters reach these methods through the lazily created singleton
 * from getInstance, and the methods share no other state. Only the favorite call does more: it
 * picks the add or cancel path and attaches an MD5 sign computed from the parameter values in
 * sorted key order.
 */
package com.melreto.social.main.rapspecialist.manager;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.rapspecialist.bean.MusicLikeBean;
import com.melreto.social.main.rapspecialist.bean.MusicPlayBean;
import com.melreto.social.main.rapspecialist.bean.MusicPlayDetailBean;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistHomeBean;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistMusicianBean;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistMusicianDetailBean;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistMyBGMBean;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistRankingBean;
import com.melreto.social.main.recordingstudio.demostudio.model.bean.RecordingDemoLyricBean;
import com.melreto.social.main.tidalpat.bean.TidalBannerBean;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.network.ex.PostUIDecorator;
import com.melreto.social.utils.BasicTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说唱专题管理类
 *
 */
public class RapSpecialistManager
{
    /**
     * Held volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile RapSpecialistManager mInstance; // 单例模式

    public static RapSpecialistManager getInstance()
    {
        // The first check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (mInstance == null)
        {
            synchronized (RapSpecialistManager.class)
            {
                if (mInstance == null)
                {
                    mInstance = new RapSpecialistManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * 获取说唱专题首页banner数据
     *
     * @param postUI
     */
    public void getRapSpecialistHomeBannerData(PostUI<ArrayList<TidalBannerBean>> postUI)
    {
        // The banner request sends no parameters, not even uid or token, so the map stays empty.
        Map<String, Object> map = new HashMap<>();
        OkHttpManager.doGet("/app/rap/get_rap_banner", map, new PostUIDecorator<ArrayList<TidalBannerBean>>(postUI));
    }

    /**
     * 获取说唱专题首页数据
     *
     * @param postUI
     */
    public void getRapSpecialistHomeData(String uid, String token, PostUI<RapSpecialistHomeBean> postUI)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        OkHttpManager.doGet("/app/rap/rap_home", map, new PostUIDecorator<RapSpecialistHomeBean>(postUI));
    }

    /**
     * 获取说唱专题音乐人信息
     *
     * @param postUI
     */
    public void getRapSpecialistMusicianData(String uid, String token, int start, int limit, PostUI<ArrayList<RapSpecialistMusicianBean>> postUI)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // start and limit page the list. The presenters pass start through and compare it with 0
        // to tell a first load from a load-more.
        map.put("start", start);
        map.put("limit", limit);
        OkHttpManager.doGet("/app/rap/get_hot_musicer", map, new PostUIDecorator<ArrayList<RapSpecialistMusicianBean>>(postUI));
    }

    /**
     * 获取说唱音乐人首页数据信息
     *
     * @param uid
     * @param token
     * @param targetId
     * @param start
     * @param limit
     * @param postUI
     */
    public void getRapSpecialistMusicianDetail(String uid, String token, int targetId, int start, int limit, PostUI<RapSpecialistMusicianDetailBean> postUI)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // targetId selects the musician whose profile and rap list come back. start and limit page
        // that rap list.
        map.put("targetId", targetId);
        map.put("start", start);
        map.put("limit", limit);
        OkHttpManager.doGet("/app/rap/raper_detail", map, new PostUIDecorator<RapSpecialistMusicianDetailBean>(postUI));
    }

    /**
     * 获取说唱专题首页最新rap展示数据
     *
     * @param postUI
     */
    public void getRapSpecialistNewRapData(String uid, String token, int start, int limit, PostUI<ArrayList<MusicPlayBean>> postUI)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("start", start);
        map.put("limit", limit);
        OkHttpManager.doGet("/app/rap/get_new_rap", map, new PostUIDecorator<ArrayList<MusicPlayBean>>(postUI));
    }

    /**
     * 获取说唱专题排行榜数据
     *
     * @param postUI
     */
    public void getRapSpecialistRankingData(String uid, String token, PostUI<ArrayList<RapSpecialistRankingBean>> postUI)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        OkHttpManager.doGet("/app/rap/rank_list_all", map, new PostUIDecorator<ArrayList<RapSpecialistRankingBean>>(postUI));
    }

    /**
     * 说唱听歌界面获取歌曲详情数据
     *
     * @param uid
     * @param token
     * @param rapId
     * @param postUI
     */
    public void getMusicPlayDetail(String uid, String token, int rapId, PostUI<MusicPlayDetailBean> postUI)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("rapId", rapId);
        // This detail call uses the /app3 path prefix, unlike the /app/rap endpoints around it.
        OkHttpManager.doGet("/app3/media/get_rap_detail", map, new PostUIDecorator<MusicPlayDetailBean>(postUI));
    }

    /**
     * 说唱听歌点赞
     *
     * @param uid
     * @param token
     * @param postUI
     */
    public void likeMusic(String uid, String token, int rapId, PostUI<MusicLikeBean> postUI)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // The rap id is sent under the key mediaId, not rapId.
        map.put("mediaId", rapId);
        // Liking is sent as a POST, while the read calls above use GET.
        OkHttpManager.doPost("/app/tools/add_like", map, new PostUIDecorator<MusicLikeBean>(postUI));
    }

    /**
     * 上传背景音乐
     *
     * @param uid
     * @param token
     * @param url
     * @param name
     * @param duration
     * @param cover
     * @param bgmUrl
     * @param bgmDuration
     * @param categoryId
     * @param author
     * @param useLimit
     * @param postUI
     */
    public void uploadBGM(String uid, String token, String url, String name, int duration, String cover, String bgmUrl, int bgmDuration, int categoryId, String author, int
            useLimit, PostUI<String> postUI)
    {
        // Every argument is forwarded unchanged as a POST parameter, with no check here, so
        // durations, ids and the use limit reach the server exactly as given.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("url", url);
        map.put("name", name);
        map.put("duration", duration);
        map.put("cover", cover);
        map.put("bgmUrl", bgmUrl);
        map.put("bgmDuration", bgmDuration);
        map.put("categoryId", categoryId);
        map.put("author", author);
        map.put("useLimit", useLimit);
        OkHttpManager.doPost("/app/rap/add_custom_bgm", map, new PostUIDecorator<String>(postUI));
    }

    /**
     * 获取我的BGM列表
     *
     * @param uid
     * @param token
     * @param start
     * @param limit
     * @param postUI
     */
    public void getMyBGMList(String uid, String token, int start, int limit, PostUI<ArrayList<RapSpecialistMyBGMBean>> postUI)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("start", start);
        map.put("limit", limit);
        OkHttpManager.doGet("/app/rap/my_bgm", map, new PostUIDecorator<ArrayList<RapSpecialistMyBGMBean>>(postUI));
    }

    /**
     * 获取歌词列表
     *
     * @param uid
     * @param token
     * @param start
     * @param limit
     * @param postUI
     */
    public void getLyricList(String uid, String token, int start, int limit, PostUI<ArrayList<RecordingDemoLyricBean>> postUI)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("start", start);
        map.put("limit", limit);
        OkHttpManager.doGet("/app/rap/lrc_list", map, new PostUIDecorator<ArrayList<RecordingDemoLyricBean>>(postUI));
    }

    /**
     * 删除我的BGM
     *
     * @param uid
     * @param token
     * @param musicId
     * @param postUI
     */
    public void deleteBGM(String uid, String token, int musicId, PostUI<String> postUI)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // musicId selects the BGM entry to remove. The presenter hands the same id back to its
        // view on success.
        map.put("musicId", musicId);
        OkHttpManager.doPost("/app/rap/delete_bgm", map, new PostUIDecorator<String>(postUI));
    }

    /**
     * 歌曲播放记录
     *
     * @param musicId
     * @param postUI
     */
    public void musicPlay(int musicId, PostUI<String> postUI)
    {
        Map<String, Object> map = new HashMap<>();
        // Only musicId is sent; this play record carries no uid or token.
        map.put("musicId", musicId);
        OkHttpManager.doPost("/app/rap/rap_music_play", map, new PostUIDecorator<String>(postUI));
    }

    /**
     * 请求收藏接口
     *
     * @param isCollect 是否收藏，true是， false为取消收藏
     * @param mediaId   media的id值
     * @param postUI    回调结果接口
     */
    public void commitCollect(boolean isCollect, int mediaId, int objectType, PostUI<String> postUI)
    {
        Map<String, Object> map = new HashMap<>();
        // Unlike the other methods, uid and token are read from BaseMainApp here instead of being
        // passed in.
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("objectId", mediaId);
        map.put("objectType", objectType);
        String url = "/app3/tools/add_favorite";
        // When isCollect is false the cancel endpoint is used instead. Both paths send the same
        // parameters and the same sign.
        if (!isCollect)
        {
            url = "/app3/tools/cancel_favorite";
        }

        try
        {

            // The sign is built from the values of objectType, objectId and uid, joined in key
            // order and followed by a fixed suffix. token is sent but is not part of the sign.
            StringBuffer sign = new StringBuffer();
            List<String> list = new ArrayList<>();
            list.add("objectType");
            list.add("objectId");
            list.add("uid");

            // Sorting with String.compareTo yields objectId, objectType, uid, since 'I' sorts
            // before 'T'. Example: mediaId 7, objectType 3 and uid 42 give the string 7342 before
            // the suffix.
            Collections.sort(list, new Comparator<String>()
            {
                @Override
                public int compare(String lhs, String rhs)
                {
                    return lhs.compareTo(rhs);
                }
            });
            for (String str : list)
            {
                // Each sorted key appends its own value. The switch needs no default because the
                // list holds only these three keys.
                switch (str)
                {
                    case "uid":
                        sign.append(BaseMainApp.getInstance().uid);
                        break;
                    case "objectId":
                        sign.append(mediaId);
                        break;

                    case "objectType":
                        sign.append(objectType);
                        break;
                }
            }

            sign.append("YOUR_APP_SECRET");

            // The hash is stored under sign, alongside the raw values it was computed from.
            map.put("sign", BasicTool.getMd5(sign.toString()));

        } catch (Exception e)
        {
            // If building the sign throws, the stack trace is printed and the request below is
            // still sent, without a sign parameter.
            e.printStackTrace();
        }

        OkHttpManager.doPost(url, map, new PostUIDecorator<String>(postUI));
    }
}
