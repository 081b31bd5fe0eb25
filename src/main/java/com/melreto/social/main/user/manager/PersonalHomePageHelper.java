/*
 * Holds process-wide home page state in one shared instance: a map from an isInMain flag to the
 * user id shown there, plus a WeakHandler to which post forwards Runnables so one screen can queue
 * work for another. fillUserId must run before getUserId or isSelf for the same flag; otherwise
 * the lookup returns null and isSelf yields false.
 */
package com.melreto.social.main.user.manager;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.utils.WeakHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * PersonalHomePageHelper <p/>
 * 个人主页数据间的分享类
 * 提供了界面间Runnable 的传递
 **/
public class PersonalHomePageHelper {

    private static PersonalHomePageHelper instance;

    public static PersonalHomePageHelper newInstance() {
        if (instance == null) {
            synchronized (PersonalHomePageHelper.class) {
                if (instance == null) {
                    instance = new PersonalHomePageHelper();
                }
            }
        }
        return instance;
    }

    private WeakHandler mHandler;
    public static final int PAGE_SIZE = 15;

    public void post(Runnable mRunnable) {
        if (mHandler != null) {
            mHandler.post(mRunnable);
        }
    }

    /**
     * At most two entries, keyed true and false; a second fillUserId with the same flag replaces
     * the earlier id.
     */
    private Map<Boolean, String> ids;

    private PersonalHomePageHelper() {
        ids = new HashMap<>();
        mHandler = new WeakHandler();
    }

    public void fillUserId(boolean isInMain, String userId) {
        ids.put(isInMain, userId);
    }

    public String getUserId(boolean isInMain) {
        return ids.get(isInMain);
    }

    /**
     * 当前主页是否属于主状态
     */
    public boolean isSelf(boolean isInMain) {
        // False whenever no one is logged in; otherwise the logged-in uid must equal the id stored
        // for isInMain.
        return BaseMainApp.getInstance().isLogin ? BaseMainApp.getInstance().uid
                .equals(getUserId(isInMain)) : false;
    }

}
