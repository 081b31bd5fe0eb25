/*
 * Holds the home search state in one process-wide instance and runs keyword searches against the
 * server. Callers first set the keyword and the search type, either directly or through
 * startSearchActivity, which also records whether the search came from a post. Then search picks
 * an endpoint by type and sends keyword, start and limit through request. The caller's
 * HomeCallBack receives a Gson-parsed CustomGroup of the matching bean type. Hot words and
 * suggestions take the same request path but are parsed into lists of strings, and a broadcast
 * action on the application context lets search screens tell each other to refresh.
 */
package com.melreto.social.main.home.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.home.search.HomeSearchActivity;
import com.melreto.social.main.home.search.model.SearchActivityBean;
import com.melreto.social.main.home.search.model.SearchChallengeBean;
import com.melreto.social.main.home.search.model.SearchDiscussionBean;
import com.melreto.social.main.home.search.model.SearchMediaBean;
import com.melreto.social.main.home.search.model.SearchPostBarBean;
import com.melreto.social.main.home.search.model.SearchRapMusicBean;
import com.melreto.social.main.home.search.model.SearchThemeBean;
import com.melreto.social.main.home.search.model.SearchTicketBean;
import com.melreto.social.main.home.search.model.SearchTidalStreetBean;
import com.melreto.social.main.home.search.model.SearchUserBean;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe : the class to manager the search home
 */

public class SearchManager {
    /**
     * Lazily created single instance; volatile so the double-checked locking in getInstance hands
     * other threads a fully built object.
     */
    private static volatile SearchManager mInstance;
    /**
     * Type last chosen for the search screen; null until set, in which case getCurrentSearchType
     * falls back to USER.
     */
    private SearchType mCurrentSearchType;
    /**
     * Keyword read by search(...) for every type; null until setSearchKeyword is called, and the
     * empty string after clearKeyWord.
     */
    private String mSearchKeyword;
    /**
     * True only after startSearchActivityFromPost; the other two start methods reset it, and
     * getSortSearchType reads it to choose the tab list.
     */
    private boolean isFromPost = false;
    /**
     * Action string shared by registerReceiver and sendBroadcast, so the receivers registered
     * through this class match the intents this class sends.
     */
    public final String BROADCAST_ACTION = "com.melreto.social.main.home.manager.SearchManager.HomeSearchManagerBroadcastType";

    private SearchManager() {
    }

    /**
     * Double-checked locking: the unsynchronized null check keeps the common path lock-free, and
     * the second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static SearchManager getInstance() {
        if (mInstance == null) {
            synchronized (SearchManager.class) {
                if (mInstance == null) {
                    mInstance = new SearchManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stored as given, including null; every later search(...) call sends this value as the
     * keyword.
     */
    public void setSearchKeyword(String mSearchKeyword) {
        this.mSearchKeyword = mSearchKeyword;
    }

    public void clearKeyWord() {
        // Sets the empty string rather than null, so a search after clearing sends an empty
        // keyword.
        this.mSearchKeyword = "";
    }

    public String getKeyWord() {
        return mSearchKeyword;
    }

    public SearchType getCurrentSearchType() {
        // Lazy default: the first read with no type set stores USER, so later reads return the
        // same value until setmCurrentSearchType or startSearchActivity(activity, type) changes
        // it.
        if (mCurrentSearchType == null) {
            mCurrentSearchType = SearchType.USER;
        }

        return mCurrentSearchType;
    }

    public void setmCurrentSearchType(SearchType mCurrentSearchType) {
        this.mCurrentSearchType = mCurrentSearchType;
    }

    /**
     * Reflects the most recent start method called on the shared instance, not the screen that is
     * currently showing.
     */
    public boolean isFromPost() {
        return isFromPost;
    }

    /**
     * Records the type before launching so the new screen can read it from this shared instance;
     * the Intent itself carries no extras.
     */
    public void startSearchActivity(Activity activity, SearchType type) {
        isFromPost = false;
        mCurrentSearchType = type;

        Intent intent = new Intent(activity, HomeSearchActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Leaves mCurrentSearchType as it was, so the screen opens on whatever type was last set, or
     * USER if none was.
     */
    public void startSearchActivity(Activity activity) {
        isFromPost = false;

        Intent intent = new Intent(activity, HomeSearchActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Marks the launch as coming from a post, which narrows getSortSearchType to MEDIA alone; the
     * current type is not changed here.
     */
    public void startSearchActivityFromPost(Activity activity) {
        isFromPost = true;

        Intent intent = new Intent(activity, HomeSearchActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Builds a new list on each call. From a post the result is [MEDIA]; otherwise, since the list
     * starts empty, it is [USER, MUSIC, SQUARE] in that order.
     */
    public ArrayList<SearchType> getSortSearchType() {
        ArrayList<SearchType> types = new ArrayList<>();

        if (isFromPost) {
            types.add(SearchType.MEDIA);
        } else {
            if (!types.contains(SearchType.USER)) {
                types.add(SearchType.USER);
            }

            if (!types.contains(SearchType.MUSIC)) {
                types.add(SearchType.MUSIC);
            }

            if (!types.contains(SearchType.SQUARE)) {
                types.add(SearchType.SQUARE);
            }

        }

        return types;
    }


    /**
     * First-page shortcut: start 0 with a limit of 20.
     */
    public void search(SearchType type, HomeCallBack callBack) {
        search(type, 0, 20, callBack);
    }

    /**
     * The keyword always comes from mSearchKeyword rather than a parameter, so setSearchKeyword
     * must be called first. The end argument is passed on as the limit, not as an end index:
     * search(USER, 20, 20, cb) asks for up to 20 rows starting at 20.
     */
    public void search(SearchType type, int begin, int end, final HomeCallBack callBack) {
        switch (type) {
            case MUSIC:
                searchTidalPatMuic(mSearchKeyword, begin, end, callBack);
                break;

            case USER:
                searchUserInfo(mSearchKeyword, begin, end, callBack);
                break;

            case ACTIVITY:
                searchActivityInfo(mSearchKeyword, begin, end, callBack);
                break;

            case THEME:
                searchThemeInfo(mSearchKeyword, begin, end, callBack);
                break;

            case MEDIA:
                searchMediaInfo(mSearchKeyword, begin, end, callBack);
                break;

            case POST_BAR:
                searchPostBarInfo(mSearchKeyword, begin, end, callBack);
                break;

            case DISCUSSION:
                searchDiscussionInfo(mSearchKeyword, begin, end, callBack);
                break;

            case TICKET:
                searchTicketInfo(mSearchKeyword, begin, end, callBack);
                break;

            case CHALLENGE:
                searchTopicInfo(mSearchKeyword, begin, end, callBack);
                break;

            case SQUARE:
                searchTidalStreet(mSearchKeyword, begin, end, callBack);
                break;
            // ALL and DISCUSSION_SEARCH land here: no request is sent and the callback is never
            // called.
            default:
                break;

        }
    }

    /**
     * Reached from search(CHALLENGE, ...); it builds keyword, start and limit, sends them through
     * request, and parses the JSON text it gets back.
     */
    public void searchTopicInfo(String key, int begin, int limit, final HomeCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", key);
        params.put("start", begin);
        params.put("limit", limit);
        request("/app3/search/topic_search", params, 4, new HomeCallBack() {
            @Override
            public void finish(Object content) {
                // Gson needs the anonymous TypeToken subclass to keep the generic element type;
                // without it the items would come back as maps rather than SearchChallengeBean
                // objects.
                Gson gson = new Gson();
                Type type = new TypeToken<CustomGroup<SearchChallengeBean>>() {
                }.getType();

                // content is the JSON text produced by request. If the text does not match the
                // bean shape, fromJson throws inside this handler, and the caller's error is not
                // called.
                CustomGroup<SearchChallengeBean> searchChallengeBeen = gson.fromJson(content.toString(), type);

                // The caller receives the object as a plain Object and must cast it to
                // CustomGroup<SearchChallengeBean>; each search method hands over its own bean
                // type the same way.
                callBack.finish(searchChallengeBeen);
            }

            @Override
            public void error(String error) {
                callBack.error(error);
            }
        });
    }

    public void searchMediaInfo(String key, int begin, int limit, final HomeCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", key);
        params.put("start", begin);
        params.put("limit", limit);
        // Every media search sends mediaType 1; searchTidalStreet sends the same endpoint and
        // value.
        params.put("mediaType", 1);
        request("/app3/search/media_search", params, 4, new HomeCallBack() {
            @Override
            public void finish(Object content) {
                Gson gson = new Gson();
                Type type = new TypeToken<CustomGroup<SearchMediaBean>>() {
                }.getType();

                CustomGroup<SearchMediaBean> searchMediaBeen = gson.fromJson(content.toString(), type);

                callBack.finish(searchMediaBeen);
            }

            @Override
            public void error(String error) {
                callBack.error(error);
            }
        });
    }

    public void searchUserInfo(String key, int begin, int limit, final HomeCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", key);
        params.put("start", begin);
        params.put("limit", limit);
        // Only the user search also sends the current uid and token, read from BaseMainApp at the
        // moment of the call.
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);

        request("/app3/search/star_search", params, 4, new HomeCallBack() {
            @Override
            public void finish(Object content) {
                Gson gson = new Gson();
                Type type = new TypeToken<CustomGroup<SearchUserBean>>() {
                }.getType();

                CustomGroup<SearchUserBean> searchMediaBeen = gson.fromJson(content.toString(), type);

                callBack.finish(searchMediaBeen);
            }

            @Override
            public void error(String error) {
                callBack.error(error);
            }
        });
    }

    public void searchActivityInfo(String key, int begin, int limit, final HomeCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", key);
        params.put("start", begin);
        params.put("limit", limit);

        // Uses the app2 path prefix, unlike the user, theme, media and topic searches, which use
        // app3.
        request("/app2/search/activity_search", params, 4, new HomeCallBack() {
            @Override
            public void finish(Object content) {
                Gson gson = new Gson();
                Type type = new TypeToken<CustomGroup<SearchActivityBean>>() {
                }.getType();

                CustomGroup<SearchActivityBean> searchMediaBeen = gson.fromJson(content.toString(), type);

                callBack.finish(searchMediaBeen);
            }

            @Override
            public void error(String error) {
                callBack.error(error);
            }
        });
    }

    public void searchThemeInfo(String key, int begin, int limit, final HomeCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", key);
        params.put("start", begin);
        params.put("limit", limit);
        request("/app3/search/theme_search", params, 4, new HomeCallBack() {
            @Override
            public void finish(Object content) {
                Gson gson = new Gson();
                Type type = new TypeToken<CustomGroup<SearchThemeBean>>() {
                }.getType();

                CustomGroup<SearchThemeBean> searchMediaBeen = gson.fromJson(content.toString(), type);

                callBack.finish(searchMediaBeen);
            }

            @Override
            public void error(String error) {
                callBack.error(error);
            }
        });
    }

    /**
     * Reached from search(MUSIC, ...); the only search on the plain app path prefix.
     */
    public void searchTidalPatMuic(String keyWord, int start, int limit, final HomeCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyWord);
        params.put("start", start);
        params.put("limit", limit);

        request("/app/search/rap_music_search", params, 4,
                new HomeCallBack() {
                    @Override
                    public void finish(Object obj) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<CustomGroup<SearchRapMusicBean>>() {
                        }.getType();
                        CustomGroup<SearchRapMusicBean> searchTidalMusicBeen = gson.fromJson(obj.toString(), type);
                        callBack.finish(searchTidalMusicBeen);
                    }

                    @Override
                    public void error(String error) {
                        callBack.error(error);
                    }
                });
    }

    /**
     * Reached from search(SQUARE, ...). It calls the same media_search endpoint with the same
     * mediaType as searchMediaInfo, but parses each item as SearchTidalStreetBean.
     */
    public void searchTidalStreet(String keyWord, int start, int limit, final HomeCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyWord);
        params.put("start", start);
        params.put("limit", limit);
        params.put("mediaType", 1);

        request("/app3/search/media_search", params, 4,
                new HomeCallBack() {
                    @Override
                    public void finish(Object obj) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<CustomGroup<SearchTidalStreetBean>>() {
                        }.getType();
                        CustomGroup<SearchTidalStreetBean> searchTidalMusicBeen = gson.fromJson(obj.toString(), type);
                        callBack.finish(searchTidalMusicBeen);
                    }

                    @Override
                    public void error(String error) {
                        callBack.error(error);
                    }
                });
    }

    /**
     * Reached from search(POST_BAR, ...) and sent to the discussion-group search path.
     */
    public void searchPostBarInfo(String keyword, int start, int limit, final HomeCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("start", start);
        params.put("limit", limit);

        request("/app2/search/pbar_discussion_group_search", params, 4, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                Gson gson = new Gson();
                Type type = new TypeToken<CustomGroup<SearchPostBarBean>>() {
                }.getType();

                CustomGroup<SearchPostBarBean> searchPostBarBeen = gson.fromJson(obj.toString(), type);

                callBack.finish(searchPostBarBeen);
            }

            @Override
            public void error(String error) {
                callBack.error(error);
            }
        });
    }

    /**
     * Reached from search(DISCUSSION, ...) and sent to the post search path.
     */
    public void searchDiscussionInfo(String keyword, int start, int limit, final HomeCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("start", start);
        params.put("limit", limit);

        request("/app2/search/pbar_post_search", params, 4, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                Gson gson = new Gson();
                Type type = new TypeToken<CustomGroup<SearchDiscussionBean>>() {
                }.getType();

                CustomGroup<SearchDiscussionBean> searchDiscussionBeen = gson.fromJson(obj.toString(), type);

                callBack.finish(searchDiscussionBeen);
            }

            @Override
            public void error(String error) {
                callBack.error(error);
            }
        });
    }

    /**
     * Reached from search(TICKET, ...).
     */
    public void searchTicketInfo(String keyword, int start, int limit, final HomeCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("start", start);
        params.put("limit", limit);

        request("/app3/search/perform_search", params, 4, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                Gson gson = new Gson();
                Type type = new TypeToken<CustomGroup<SearchTicketBean>>() {
                }.getType();

                CustomGroup<SearchTicketBean> searchTicketBeen = gson.fromJson(obj.toString(), type);

                callBack.finish(searchTicketBeen);
            }

            @Override
            public void error(String error) {
                callBack.error(error);
            }
        });
    }

    /**
     * Asks for up to 20 hot words; no keyword is sent.
     */
    public void getHotSearchKeyword(final HomeCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", 20);

        request("/app2/search/hot_search_word", params, 4, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                try {
                    // Expects a JSON array, so ["a","b"] yields the list [a, b]. Any failure while
                    // parsing, such as an object where an array should be, is reported as the
                    // fixed message "data open fail" instead of the server text.
                    JSONArray jsonArray = new JSONArray(obj.toString());
                    ArrayList<String> hotKeys = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        hotKeys.add(jsonArray.getString(i));
                    }

                    callBack.finish(hotKeys);
                } catch (Exception e) {
                    callBack.error("data open fail");
                }
            }

            @Override
            public void error(String error) {
                callBack.error(error);
            }
        });
    }

    /**
     * Same flow as getHotSearchKeyword, but it sends the typed keyword and returns up to 20
     * suggestion strings.
     */
    public void getSearchSuggest(String keyWord, final HomeCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyWord);
        params.put("limit", 20);

        request("/app2/search/suggest_search", params, 4, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                try {
                    JSONArray jsonArray = new JSONArray(obj.toString());
                    ArrayList<String> suggest = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        suggest.add(jsonArray.getString(i));
                    }

                    callBack.finish(suggest);
                } catch (Exception e) {
                    callBack.error("data open fail");
                }
            }

            @Override
            public void error(String error) {
                callBack.error(error);
            }
        });
    }

    /**
     * 统一请求的地方
     *
     * @param url
     * @param params
     * @param gsonOrJson
     * @param callBack
     */
    private void request(String url, Map<String, Object> params, int gsonOrJson,
                         final HomeCallBack callBack) {
        // Wraps the caller's HomeCallBack: whether the server data arrives as a JSON object or an
        // array, it is passed on as its JSON text, which is why each finish handler above parses
        // content.toString(). gsonOrJson goes straight to ResultCallBack, and every call in this
        // class passes 4.
        ResultCallBack resultCallBack = new ResultCallBack(BaseApplication.m_appContext, gsonOrJson, AutoType.class) {
            @Override
            protected void resultCallBack(JSONObject data) {
                // A null callBack is allowed here; the request still runs and its result is
                // dropped.
                if (callBack != null) {
                    callBack.finish(data.toString());
                }
            }

            @Override
            protected void resultCallBack(JSONArray data) {
                if (callBack != null) {
                    callBack.finish(data.toString());
                }
            }

            @Override
            protected void resultErrorCallBack(int ret, String retMsg) {
                if (callBack != null) {
                    // Concatenating with "" turns a null retMsg into the string "null" rather than
                    // passing null on.
                    callBack.error("" + retMsg);
                }
            }
        };

        // Asynchronous: the method returns at once and the callback runs later, so no result is
        // available when request returns.
        OkHttpManager.getAsyn(url, params, resultCallBack);
    }

    /**
     * Each constant carries an int returned by getValue. The values are not unique: TICKET and
     * DISCUSSION_SEARCH both hold 7, so the number alone cannot identify a type.
     */
    public enum SearchType implements Serializable {
        // 全部
        ALL(-1),
        // 音乐
        MUSIC(3),
        // 视频
        MEDIA(0),
        // 用户
        USER(2),
        // 活动
        ACTIVITY(4),
        // 主题
        THEME(1),
        // 话题
        POST_BAR(5),
        // 讨论
        DISCUSSION(6),
        // 票
        TICKET(7),
        // 挑战
        CHALLENGE(8),
        // 广场
        SQUARE(9),

        // ////////////////////不用搜索只是用来判断/////////////////
        // 讨论搜索
        DISCUSSION_SEARCH(7);

        int value;

        SearchType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 注册广播
     *
     * @param receiver
     */
    public void registerReceiver(BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
        // Registered on the application context, so the receiver outlives the Activity that
        // registered it until unRegisterReceiver is called with the same object.
        BaseApplication.m_appContext.registerReceiver(receiver, intentFilter);
    }

    /**
     * 注销广播
     *
     * @param receiver
     */
    public void unRegisterReceiver(BroadcastReceiver receiver) {
        // A null receiver is ignored; a receiver that was never registered makes Android throw
        // IllegalArgumentException.
        if (receiver != null) {
            BaseApplication.m_appContext.unregisterReceiver(receiver);
        }
    }

    public void sendBroadcast(HomeSearchManagerBroadcastType type) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION);
        // The enum is stored as a Serializable extra under the key "type", and receivers read it
        // back with that key.
        intent.putExtra("type", type);
        BaseApplication.m_appContext.sendBroadcast(intent);
    }

    /**
     * 广播的标签
     */
    public enum HomeSearchManagerBroadcastType {
        /**
         * The single message kind, which sendBroadcast places in the "type" extra.
         */
        HomeSearchManagerBroadcastTypeRefresh
    }
}
