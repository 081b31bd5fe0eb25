/*
 * Keeps the list of video categories in one shared instance. The list is seeded from the local
 * home cache when the instance is built and replaced whenever either refreshVideoCate request
 * succeeds. Readers get the list directly, with a synthetic total entry in front for rankings, or
 * use it for name-to-id and id-to-name lookups. getVideoCates starts an asynchronous refresh when
 * the list is empty but returns before it completes, so early callers see an empty list.
 */
package com.melreto.social.main.home.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melreto.social.R;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.VideoCate;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.HomeCacheUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Description 视频分类的manager
 */

public class VideoClassifyManager {
    // 私有的静态的实例
    private static volatile VideoClassifyManager mInstance;

    /**
     * Starts as an empty CustomGroup, which is itself a List. The refresh methods replace this
     * reference with a new list rather than filling the existing one, so a list handed out earlier
     * does not see new data.
     */
    private List<VideoCate> mVideoCates = new CustomGroup<>();

    /**
     * 私有的无参构造
     */
    private VideoClassifyManager() {
        // Categories cached by HomeCacheUtil; if it returns null or nothing, the list stays empty
        // until a refresh succeeds.
        List<VideoCate> cates = HomeCacheUtil.getHomeClassify();
        if (cates != null) {
            mVideoCates.addAll(cates);
        }
    }

    /**
     * 获取单例
     *
     * @return 单例实例
     */
    public static VideoClassifyManager getInstance() {
        // Double-checked locking on the volatile field, so the cache read in the constructor
        // happens once, on the first call.
        if (mInstance == null) {
            synchronized (VideoClassifyManager.class) {
                if (mInstance == null) {
                    mInstance = new VideoClassifyManager();
                }
            }
        }

        return mInstance;
    }

    // 分类id
    interface CategoryId {
        int DANCE = 1;
        int MUSIC = 2;
        int SCRAWL = 3;
        int GHOST = 4;
        int MOVEMENT = 5;
        int LIVE = 6;
        int MOVIE = 7;
        int MELRETO = 34;
    }

    /**
     * 刷新视频分类
     *
     * @param context 上下文
     */
    public void refreshVideoCate(Context context) {
        refreshVideoCate(context, null);
    }

    /**
     * 刷新视频分类
     *
     * @param context  上下文
     * @param callBack 回调
     */
    public void refreshVideoCate(Context context, final HomeCallBack callBack) {
        // Result type 4 with VideoCate.class; only the JSONArray form of the response is handled
        // here.
        OkHttpManager.getAsyn("/app2/tools/get_video_cate", new ResultCallBack(context, 4, VideoCate.class) {
            @Override
            protected void resultCallBack(JSONArray data) {
                Gson gson = new Gson();
                Type type = new TypeToken<CustomGroup<VideoCate>>() {
                }.getType();
                // Assigned before the callback runs, so the callback and any later reader see the
                // same new list.
                mVideoCates = gson.fromJson(data.toString(), type);
                if (callBack != null) {
                    callBack.finish(mVideoCates);
                }
            }

            @Override
            protected void resultErrorCallBack(int ret) {
                if (callBack != null) {
                    // Only the numeric code is passed on, so a code of 3 arrives as "ret:3".
                    callBack.error("ret:" + ret);
                }
            }
        });
    }

    /**
     * 获取视频分类
     *
     * @return 视频分类容器
     */
    public List<VideoCate> getVideoCates(Context context) {
        // Starts a background refresh with no callback and returns the current empty list at once.
        // The fetched data lands in a new list, so the caller must call again to see it.
        if (mVideoCates.size() <= 0) {
            refreshVideoCate(context);
        }

        return mVideoCates;
    }

    /**
     * 刷新分类的信息
     *
     * @param postUI 回调
     */
    public void refreshVideoCate(final PostUI<CustomGroup<VideoCate>> postUI) {
        Map<String, Object> map = new HashMap<>();

        // Same endpoint as the other refresh but with no parameters, going through doGet with
        // typed parsing instead of a raw JSONArray.
        OkHttpManager.doGet("/app2/tools/get_video_cate", map, new PostUI<CustomGroup<VideoCate>>() {
            @Override
            public void onSucceed(HttpResponseData<CustomGroup<VideoCate>> data) {
                mVideoCates = data.getData();
                postUI.onSucceed(data);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                postUI.onFailed(errorCode, msg);
            }
        });
    }

    /**
     * 排行分类
     *
     * @return
     */
    public CustomGroup<VideoCate> getRankingVideoCates(Context context) {
        CustomGroup<VideoCate> rankingVideoCates = null;
        // 对象集合为空
        if (mVideoCates.size() <= 0) {
            // Returns null rather than an empty group when nothing is loaded, so callers must
            // check for null.
            return rankingVideoCates;
        }

        rankingVideoCates = new CustomGroup<>();

        // 排行默认分类
        VideoCate videoCate = new VideoCate();
        videoCate.setCategoryName(context.getString(R.string.home_total));
        // Id 0 marks the synthetic total entry; with categories [A, B] loaded, the result is
        // [total(0), A, B].
        videoCate.setCategoryId(0);
        rankingVideoCates.add(videoCate);

        // 添加分类
        rankingVideoCates.addAll(mVideoCates);

        return rankingVideoCates;
    }

    /**
     * 通过名称获取id
     *
     * @param name
     * @return
     */
    public int getIdFromName(String name) {
        // Only child categories are searched, never top-level ones. The first child whose name
        // matches wins, and 0 is returned when none does.
        int id = 0;
        for (VideoCate cate : mVideoCates) {
            for (VideoCate.ChildBean child : cate.getChild()) {
                if (child.getCategoryName().equals(name)) {
                    id = child.getCategoryId();

                    return id;
                }
            }
        }

        return id;
    }

    /**
     * 通过id获取名称
     *
     * @param id
     * @return
     */
    public String getNameFromId(int id) {
        // Each top-level id is checked before that category's children, in list order; the empty
        // string is returned when no id matches.
        String name = "";
        for (VideoCate cate : mVideoCates) {
            if (cate.getCategoryId() == id) {
                name = cate.getCategoryName();

                return name;
            }

            for (VideoCate.ChildBean child : cate.getChild()) {
                if (child.getCategoryId() == id) {
                    name = child.getCategoryName();

                    return name;
                }
            }
        }

        return name;
    }
}
