/*
 * Shared singleton state and helpers for the personal home page screens. It tracks which user is
 * shown, both as a single userId and per isInMain flag, and caches the identity that
 * getUserIdentity computes per flag so that isAudit can read it later. It also forwards Runnables
 * and messages to a main-looper WeakHandler, letting any thread hand work to the UI thread. Around
 * that state sit helpers that map media type codes to icons and detail screens, compare ids with
 * the logged-in uid, sort products, style gender, level and follow views, validate nicknames, and
 * wrap PersonalDataManager follow and uid lookups in callbacks.
 */
package com.melreto.social.main.user.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.UidBean;
import com.melreto.social.bean.UserPeronalProductionInfo;
import com.melreto.social.bean.UserPersonalBasicInfo;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.LevelResUtils;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.WeakHandler;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * PersonalSheetHelper <p/>
 * 个人主页数据间的分享类
 * 提供了界面间Runnable 的传递
 **/
public class PersonalSheetHelper {

    /**
     * volatile lets the double-checked lock in newInstance hand other threads a fully built
     * instance.
     */
    private static volatile PersonalSheetHelper instance;

    private PersonalSheetHelper() {
        ids = new HashMap<>();
        identiys = new HashMap<>();
        // Bound to the main looper, so post, postDely and sendEmptyMsg run their work on the UI
        // thread whichever thread calls them.
        mHandler = new WeakHandler(Looper.getMainLooper());
    }

    public static PersonalSheetHelper newInstance() {
        if (instance == null) {
            synchronized (PersonalSheetHelper.class) {
                if (instance == null) {
                    instance = new PersonalSheetHelper();
                }
            }
        }
        return instance;
    }

    private WeakHandler mHandler;
    /**
     * Per-context ids keyed by isInMain, kept apart from userId; clear leaves them, and only
     * clearInMainUid removes one, the true entry.
     */
    private Map<Boolean, String> ids;
    /**
     * Identity last computed by getUserIdentity for each isInMain flag; isAudit reads it and clear
     * empties it.
     */
    private Map<Boolean, PersonalIdentity> identiys;
    private String userId;
    /**
     * Set true by every keyed fillUserId and reset only through setShouldRefreshTab, so
     * getRefreshTab stays true until someone passes false.
     */
    private boolean shouldRefreshTab = false;

    public void fillUserId(String userId) {
        // Sets only the plain userId read by getUserId() and isSelf(); it neither touches ids nor
        // raises shouldRefreshTab.
        this.userId = userId;
    }

    public void fillUserId(boolean isInMain, String userId) {
        shouldRefreshTab = true;
        ids.put(isInMain, userId);
    }

    public String getUserId() {
        return userId;
    }

    public void setShouldRefreshTab(boolean shouldRefreshTab) {
        this.shouldRefreshTab = shouldRefreshTab;
    }

    public boolean getRefreshTab() {
        return shouldRefreshTab;
    }


    public String getUserId(boolean isInMain) {
        return ids.get(isInMain);
    }

    public static final int PAGE_SIZE = 15;


    /**
     * 清除主界面的用户编号
     */
    public void clearInMainUid() {
        // Only the true key is removed; the false entry and the plain userId remain.
        ids.remove(true);
    }

    public void clear() {
        userId = null;
        identiys.clear();
    }

    public void sendEmptyMsg(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        }
    }

    public void post(Runnable mRunnable) {
        if (mHandler != null) {
            mHandler.post(mRunnable);
        }
    }


    public void postDely(Runnable mRunnable, long mills) {
        if (mHandler != null) {
            mHandler.postDelayed(mRunnable, mills);
        }
    }

    /**
     * Returns a drawable id, or -1 for any unlisted type: type 1 gives one of two icons depending
     * on whether owerType is 6, and types 2 and 3 each give a fixed icon; e.g. (1, 6) gives
     * my_gr_gerenxiu, (1, 0) gives my_gr_shipin and (4, 0) gives -1.
     */
    public int getProductType(int type, int owerType) {
        int rId = -1;
        switch (type) {
            case 1:
                rId = owerType == 6 ? R.mipmap.my_gr_gerenxiu
                        : R.mipmap.my_gr_shipin;
                break;
            case 2:
                rId = R.mipmap.my_gr_yinle;
                break;
            case 3:
                rId = R.mipmap.my_gr_tupian;
                break;
        }
        return rId;
    }


    public boolean isVideo(int type) {
        return type == 1;
    }


    /**
     * Same test as isPersonalShow: only type 1 paired with 6.
     */
    public boolean isFashion(int type, int owerType) {
        return type == 1 && owerType == 6;
    }


    /**
     * Status 2 and 3 each map to an icon; any other status gives -1, which is not a usable
     * resource id.
     */
    public int getProductStatus(int homeStatus) {
        return homeStatus == 2 ? R.mipmap.my_gr_shenhe
                : homeStatus == 3 ? R.mipmap.my_gr_tongguo : -1;
    }

    /**
     * Six identities: codes 1 to 3 are given when the logged-in user views their own page and 4 to
     * 6 otherwise, so the helpers below can test code ranges.
     */
    public enum PersonalIdentity {
        MAIN_STATE_STAR(1),
        MAIN_STATE_MASTER(2),
        MAIN_STATE_USER(3),
        OFF_STATE_STAR(4),
        OFF_STATE_MASTER(5),
        OFF_STATE_USER(6);

        private PersonalIdentity(int identity) {
            this.identity = identity;
        }

        private int identity;

        public int getIdentity() {
            return identity;
        }

        /**
         * 判断当前是否为主状态下的明星或大师
         */
        public boolean isMainStateMaster() {
            // True only for codes 1 and 2, the main-state star and master.
            return getIdentity() == 1 || getIdentity() == 2;
        }

        public boolean isOffStateMaster() {
            return getIdentity() == 4 || getIdentity() == 5;
        }

        /**
         * 判断是主界面还是从其他界面打开过来的
         */
        public boolean isMainState() {
            // Codes 1 to 3 are the main-state values, so anything below 4 counts.
            return getIdentity() < 4;
        }

        /**
         * True for star or master in either state, i.e. codes 1, 2, 4 and 5; both user identities
         * give false.
         */
        public boolean isAudit() {
            return isMainStateMaster() || isOffStateMaster();
        }


    }

    /**
     * Type 1 opens one of two detail activities depending on whether the owner type is 6, type 3
     * opens the image browser, and any other type, including 2, does nothing.
     */
    public void productDetail(Context context, UserPeronalProductionInfo.MediaInfoBean mediaInfoBean) {
        int type = mediaInfoBean.getType();
        int owerType = mediaInfoBean.getOwnerType();
        int mediaId = mediaInfoBean.getMediaId();

        switch (type) {
            case 1:
                if (owerType == 6) {
                    ActivityUtils.startTidalpatDetailActivity(context, mediaId);
                } else {
                    ActivityUtils.startVideoDetailsActivity(context, mediaId);
                }
                break;
            case 3:
                ActivityUtils.startImageBrowse(context, mediaId);
                break;
        }
    }


    public boolean isPersonalShow(int type, int subType) {
        return type == 1 && subType == 6;
    }

    /**
     * 获取个人主页的用户的身份  界面不同的显示水平不同
     */
    public PersonalIdentity getUserIdentity(UserPersonalBasicInfo basicInfo, boolean isInMain) {
        // Level 3 maps to star, 2 to master and any other level to user; the main-state variants
        // apply only when someone is logged in and their uid equals the page's id, so a logged-out
        // viewer always gets an off-state identity. E.g. logged in as the same id with level 2
        // gives MAIN_STATE_MASTER, code 2.
        String userId = basicInfo.getId();
        int level = basicInfo.getLevel();
        PersonalIdentity mIdentity;
        if (BaseMainApp.getInstance().isLogin) {
            String uid = BaseMainApp.getInstance().uid;
            if (uid.equals(userId)) {
                if (level == 3) {
                    mIdentity = PersonalIdentity.MAIN_STATE_STAR;
                } else if (level == 2) {
                    mIdentity = PersonalIdentity.MAIN_STATE_MASTER;
                } else {
                    mIdentity = PersonalIdentity.MAIN_STATE_USER;
                }
            } else {
                if (level == 3) {
                    mIdentity = PersonalIdentity.OFF_STATE_STAR;
                } else if (level == 2) {
                    mIdentity = PersonalIdentity.OFF_STATE_MASTER;
                } else {
                    mIdentity = PersonalIdentity.OFF_STATE_USER;
                }
            }
        } else {
            if (level == 3) {
                mIdentity = PersonalIdentity.OFF_STATE_STAR;
            } else if (level == 2) {
                mIdentity = PersonalIdentity.OFF_STATE_MASTER;
            } else {
                mIdentity = PersonalIdentity.OFF_STATE_USER;
            }
        }
        // Cached under isInMain, replacing any earlier identity for that flag, so that
        // isAudit(isInMain) can answer later without the basic info.
        identiys.put(isInMain, mIdentity);
        return mIdentity;
    }

    /**
     * 当前主页是否属于主状态
     */
    public boolean isSelf() {
        // Compares with the plain userId from fillUserId(String); false when logged out or when
        // userId is null.
        return BaseMainApp.getInstance().isLogin ? BaseMainApp.getInstance().uid.equals(getUserId())
                : false;
    }


    /**
     * 当前主页是否属于Main状态
     */
    public boolean isSelf(boolean isInMain) {
        // Same check against the id stored for isInMain.
        return BaseMainApp.getInstance().isLogin ? BaseMainApp.getInstance().uid
                .equals(getUserId(isInMain)) : false;
    }

    /**
     * 检测是否是自己的id
     */
    public boolean isSelf(String userId) {
        return BaseMainApp.getInstance().isLogin ? BaseMainApp.getInstance().uid
                .equals(userId) : false;
    }


    /**
     * 当前作品是否属于主状态
     */
    public boolean isMySelfProduct(int authorId) {
        // The numeric author id becomes a string before the comparison, so authorId 123 matches
        // only a uid of "123".
        return BaseMainApp.getInstance().isLogin ? BaseMainApp.getInstance().uid
                .equals(String.valueOf(authorId)) : false;
    }


    public void sortProducts(List<UserPeronalProductionInfo.MediaInfoBean> sources) {
        Collections.sort(sources, new Comparator<UserPeronalProductionInfo.MediaInfoBean>() {
            @Override
            public int compare(UserPeronalProductionInfo.MediaInfoBean lhs, UserPeronalProductionInfo.MediaInfoBean rhs) {
                // Pinned items come before unpinned ones and, since two pinned items compare equal
                // and the sort is stable, keep their order; unpinned items sort newest first
                // because rhs minus lhs is positive when rhs is later, e.g. addTimes 100 and 200
                // put 200 first.
                return lhs.isInTop() && rhs.isInTop() ? 0 : lhs.isInTop() ? -1 : rhs.isInTop() ? 1 : (int) (rhs.getAddTime() - lhs.getAddTime());
            }
        });
    }

    public boolean isAudit(boolean isInMain) {
        // False until getUserIdentity has cached an identity for that flag, and again after clear.
        return identiys.get(isInMain) == null ? false : identiys.get(isInMain).isAudit();
    }

    public void initGender(ImageView ivSex, int gender) {
        // Gender 1 shows the male icon, any other positive value the female icon, and 0 or a
        // negative value hides the view.
        if (gender > 0) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(gender == 1 ? R.mipmap.found_dating_male
                    : R.mipmap.found_dating_female);
        } else {
            ivSex.setVisibility(View.GONE);
        }
    }

    public void initBigGender(ImageView ivSex, int gender) {
        // Same rules as initGender, using the larger icons.
        if (gender > 0) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(gender == 1 ? R.mipmap.found_dating_male_big
                    : R.mipmap.found_dating_female_big);
        } else {
            ivSex.setVisibility(View.GONE);
        }
    }


    /**
     * 用户等级
     */
    public void initLevel(ImageView ivLevel, int level) {
        int rId = LevelResUtils.getUpdateLevelIcon(level);
        // LevelResUtils returning 0 means there is no icon for that level, so the view is hidden
        // rather than given resource 0.
        if (rId != 0) {
            ivLevel.setVisibility(View.VISIBLE);
            ivLevel.setImageResource(rId);
        } else {
            ivLevel.setVisibility(View.GONE);
        }
    }

    /**
     * 验证是否已登录，未登录时跳转到登录页
     */
    public boolean verifyLogin(Context context) {
        boolean login = BaseMainApp.getInstance().isLogin;
        if (!login) {
            // Opening the login screen is a side effect; the returned flag still tells the caller
            // whether to go on.
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        return login;
    }


    public void updateFollow(TextView tvFollow, boolean isFollow) {
        if (isFollow) {
            // Both states use the same gold text colour; only the label and the background differ.
            tvFollow.setTextColor(BaseApplication.m_appContext.getResources().getColor(R.color.theme_gold));
            tvFollow.setText(BaseApplication.m_appContext.getString(R.string.brand_un_follow_tip));
            tvFollow.setBackgroundResource(R.drawable.bg_followed);
        } else {
            tvFollow.setTextColor(BaseApplication.m_appContext.getResources().getColor(R.color.theme_gold));
            tvFollow.setText(BaseApplication.m_appContext.getString(R.string.brand_follow_tip));
            tvFollow.setBackgroundResource(R.drawable.bg_unfollowed);
        }
    }

    /**
     * 关注某个用户
     */
    public void followUser(final String userId, final FollowAction action) {
        // Wraps the follow POST so that callers get the user id on success instead of the raw
        // response; with a null action the outcome is dropped.
        PersonalDataManager.newInstance().followUser(true, userId, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                if (action != null) {
                    action.followSuccess(userId);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (action != null) {
                    action.followFail(errorCode, errorMsg);
                }
            }
        });
    }


    public void unFollowUser(final String userId, final UnFollowAction action) {
        // Mirror of followUser, sending isFollow false so the cancel endpoint is used.
        PersonalDataManager.newInstance().followUser(false, userId, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                if (action != null) {
                    action.unFollowSuccess(userId);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (action != null) {
                    action.unFollowFail(errorCode, errorMsg);
                }
            }
        });
    }


    /**
     * 跳转到个人页面
     **/
    public void startAtPersonalSheet(final Context context, String nickName) {
        PersonalDataManager.newInstance().getUidByName(nickName, new PostUI<UidBean>() {
            @Override
            public void onSucceed(HttpResponseData<UidBean> data) {
                // Navigation happens only when the reply carries data and the uid is not "0";
                // failures and empty replies are ignored without notice.
                if (data != null && data.getData() != null) {
                    String uid = data.getData().getUid();
                    if (!"0".equals(uid)) {
                        ActivityUtils.startPersonalSheet(context, uid);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 未自定义错误信息
     */
    public boolean verifyNick(String nickName) {
        // A null or empty nickname shows a toast and fails before the pattern check; otherwise
        // verifySpecialNick decides and shows its own toast on failure.
        if (TextUtils.isEmpty(nickName)) {
            ToastTool.showShort(BaseApplication.m_appContext,R.string.nick_nm_empty_tip);
            return false;
        }
        return verifySpecialNick(nickName);
    }

    /**
     * Same flow, except that the empty-name toast uses the caller's string id rId.
     */
    public boolean verifyNick(String nickName, int rId) {
        if (TextUtils.isEmpty(nickName)) {
            ToastTool.showShort(BaseApplication.m_appContext,rId);
            return false;
        }
        return verifySpecialNick(nickName);
    }


    /**
     * 绰号过滤
     */
    public boolean verifySpecialNick(String nickName) {
        // Pattern.matches needs the whole string to fit, so a name passes only with at least one
        // character and no @ or whitespace anywhere; e.g. "ab c" and "a@b" fail while "abc"
        // passes.
        boolean result = Pattern.matches(NICK_NAME_REGEX, nickName);
        if(!result){
            ToastTool.showShort(BaseApplication.m_appContext,BaseApplication.m_appContext.getString(R.string.user_auth_special_char_tip));
        }
        return result;
    }

    /**
     * Declared below its use, but as an instance field it is set when the singleton is
     * constructed, before any call can reach verifySpecialNick.
     */
    private final String NICK_NAME_REGEX = "^[^@\\s\\t\\n\\r]+$";
    private final int MIN_NM_LENGTH = 4;


    /**
     * Callbacks for unFollowUser: success receives the user id, failure the errorCode and errorMsg
     * passed to onFailed.
     */
    public interface UnFollowAction {
        void unFollowSuccess(String userId);

        void unFollowFail(int errorCode, String errorMsg);
    }

    /**
     * Callbacks for followUser, with the same split between success and failure.
     */
    public interface FollowAction {
        void followSuccess(String userId);

        void followFail(int errorCode, String errorMsg);
    }


}
