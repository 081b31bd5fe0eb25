/*
 * Sends one-shot user actions to the server: following users and themes, collecting items and
 * posts, reporting, pinning, setting a cover, setting media to home and deleting media. Following
 * and unfollowing users go through CommonDataManager.postAsync with a context-bound NetCallBack
 * and answer through FollowAction.onResult. Every other action builds a parameter map, calls doGet
 * or doPost, and answers through Action.actionSuccess or actionFail, tagged with an ACTION_TYPE.
 * No state is kept between calls, and every listener is null-checked, so passing null sends the
 * request with no reply.
 */
package com.melreto.social.main.user.presenter;

import android.content.Context;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.BrandParam;
import com.melreto.social.main.user.manager.PersonalActionManager;
import com.melreto.social.main.user.views.IPersonalActionView;
import com.melreto.social.network.NetCallBack;
import com.melreto.social.network.Result;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.CommonDataManager;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.ToastTool;

import java.util.HashMap;
import java.util.Map;

public class PersonalActionPresenter extends BasePresenter<IPersonalActionView> {

    /**
     * Request paths are sent exactly as written, so they must match the server's routes character
     * for character.
     */
    private static final String ADD_COLLECT_ACTION = "/app2/favourite/add_favorite";
    private static final String CANCEL_COLLECT_ACTION = "/app2/favourite/cancle_favorite";
    private static final String TOP_ACTION = "/app2/user/update_top_status";
    private static final String SET_COVER = "/app2/share/set_top_show";
    private static final String SET_TO_HOME = "/app3/media/set_to_home";
    private static final String REPORT_ACTION = "/app3/tools/complain";
    private static final String DELETE_MEDIA = "/app3/media/delete_media";
    private static final String FOLLOW_USER = "/app2/follow/follow_user_new";
    private static final String UNFOLLOW_USER = "/app2/follow/unfollow_user_new";

    /**
     * Used only by followSubject and unFollowSubject, which send the id under the key themeId.
     */
    private static final String FOLLOW_THEME = "/app2/follow/follow_theme";
    private static final String UN_FOLLOW_THEME = "/app2/follow/unfollow_theme";


    /**
     * Reports true on success. The FollowAction is never called on failure, so a caller waiting
     * for a result sees nothing when a follow fails.
     */
    public void followUser(Context context, String userid, final PersonalActionManager.FollowAction action) {

        CommonDataManager.postAsync(new NetCallBack<Result<String>>(context) {
            @Override
            public void onSuccess(Result<String> result) {
                if (action != null) {
                    action.onResult(true);//返回TRUE是关注成功
                }
            }

            @Override
            public String getLoadingMsg() {
                return "no_loading";//不显示加载框
            }

            @Override
            public void onFail(int code, String message) {
                DebugTool.info("code--->:" + code + "msg:" + message);
                // Only code 2101 shows a toast, built from a string resource with the application
                // context. Every other code is only written to the debug log.
                switch (code) {
                    case 2101:
                        ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.home_page_follow_fail_tip));
                        return;
                    default:
                        break;
                }
            }
        }, BrandParam.create(FOLLOW_USER).userId(userid));
    }

    /**
     * Works like followUser but reports false on success, and it drops every failure without a
     * toast, log or callback.
     */
    public void unFollowUser(Context context, String userid, PersonalActionManager.FollowAction action) {

        CommonDataManager.postAsync(new NetCallBack<Result<String>>(context) {
            @Override
            public void onSuccess(Result<String> result) {
                if (action != null) {
                    action.onResult(false);//返回FALSE是取消关注
                }
            }

            @Override
            public String getLoadingMsg() {
                return "no_loading";//不显示加载框
            }

            @Override
            public void onFail(int code, String message) {

            }
        }, BrandParam.create(UNFOLLOW_USER).userId(userid));
    }

    /**
     * 需传图集id，节目id，短视频id，pai视频id，壁纸id，私信id
     */
    public void collect(final boolean isAdd, int typeId, String pid, final PersonalActionManager.Action action) {
        // collect uses one method for both adding and cancelling; isAdd picks the path, and the
        // result tag is COLLECT or CANCEL_COLLECT.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("typeId", typeId);
        params.put("pid", pid);
        if (isAdd) {
            // The sign is an MD5 of pid, typeId, the current uid and a fixed suffix, joined with
            // no separators. For example, pid "p9", typeId 3 and uid "u1" give "p93u1" plus the
            // suffix, so changing the order or any part changes the digest. Only add requests
            // carry a sign.
            String tempString = pid + typeId + BaseMainApp.getInstance().uid + "YOUR_SIGN_SALT";
            String sign = BasicTool.getMd5(tempString);
            params.put("sign", sign);
        }
        // Collecting goes through doGet, while every other map-based action here uses doPost.
        CommonDataManager.doGet(isAdd ? ADD_COLLECT_ACTION : CANCEL_COLLECT_ACTION, params, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> response) {
                if (action != null) {
                    action.actionSuccess(isAdd ? PersonalActionManager.ACTION_TYPE.COLLECT : PersonalActionManager.ACTION_TYPE.CANCEL_COLLECT);
                }

            }

            @Override
            public void onFailed(int error, String msg) {
                if (action != null) {
                    action.actionFail(isAdd ? PersonalActionManager.ACTION_TYPE.COLLECT : PersonalActionManager.ACTION_TYPE.CANCEL_COLLECT, error, msg);
                }

            }
        });
    }

    /**
     * Posts are collected through their own literal paths, with no sign, but report the same
     * COLLECT and CANCEL_COLLECT tags as collect, so a listener cannot tell the two kinds apart by
     * tag alone.
     */
    public void collectPost(final boolean isCollect, String postId, final PersonalActionManager.Action action) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("postId", postId);
        String url = isCollect ? "/app2/pbar_post_collect/collect_post" : "/app2/pbar_post_collect/cancel_collect_post";
        CommonDataManager.doPost(url, params, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> response) {
                if (action != null) {
                    action.actionSuccess(isCollect ? PersonalActionManager.ACTION_TYPE.COLLECT : PersonalActionManager.ACTION_TYPE.CANCEL_COLLECT);
                }

            }

            @Override
            public void onFailed(int error, String msg) {
                if (action != null) {
                    action.actionFail(isCollect ? PersonalActionManager.ACTION_TYPE.COLLECT : PersonalActionManager.ACTION_TYPE.CANCEL_COLLECT, error, msg);
                }

            }
        });

    }

    /**
     * 举报
     *
     * @param targetId
     * @param type
     * @param content
     * @param action
     */
    public void complain(String targetId, int type, int content, final PersonalActionManager.Action action) {
        // The target id is sent under pid, and type and content are both sent as int codes, not
        // text. Both outcomes are tagged REPORT.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pid", targetId);
        params.put("type", type);
        params.put("content", content);
        CommonDataManager.doPost(REPORT_ACTION, params, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> response) {
                if (action != null) {
                    action.actionSuccess(PersonalActionManager.ACTION_TYPE.REPORT);
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                if (action != null) {
                    action.actionFail(PersonalActionManager.ACTION_TYPE.REPORT, error, msg);
                }
            }
        });
    }

    /**
     * 节目置顶
     *
     * @param targetId
     * @param isTop
     * @param action
     */
    public void setTop(String targetId, final boolean isTop, final PersonalActionManager.Action action) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mediaId", targetId);
        // isTop becomes the status 1 or 0, e.g. setTop(id, false) sends status 0 and reports
        // UN_TOP on either outcome.
        params.put("status", isTop ? 1 : 0);
        CommonDataManager.doPost(TOP_ACTION, params, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> response) {
                if (action != null) {
                    action.actionSuccess(isTop ? PersonalActionManager.ACTION_TYPE.TOP : PersonalActionManager.ACTION_TYPE.UN_TOP);
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                if (action != null) {
                    action.actionFail(isTop ? PersonalActionManager.ACTION_TYPE.TOP : PersonalActionManager.ACTION_TYPE.UN_TOP, error, msg);
                }
            }
        });
    }

    /**
     * 设为封面
     *
     * @param targetId
     * @param action
     */
    public void setCover(String targetId, final PersonalActionManager.Action action) {
        // Only the media id is sent; the result is tagged SET_COVER.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mediaId", targetId);
        CommonDataManager.doPost(SET_COVER, params, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> response) {
                if (action != null) {
                    action.actionSuccess(PersonalActionManager.ACTION_TYPE.SET_COVER);
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                if (action != null) {
                    action.actionFail(PersonalActionManager.ACTION_TYPE.SET_COVER, error, msg);
                }
            }
        });
    }

    /**
     * 上架
     *
     * @param targetId
     * @param action
     */
    public void onList(String targetId, final PersonalActionManager.Action action) {
        // Posts the media id to the set-to-home path and tags the result ON_LIST.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mediaId", targetId);
        CommonDataManager.doPost(SET_TO_HOME, params, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> response) {
                if (action != null) {
                    action.actionSuccess(PersonalActionManager.ACTION_TYPE.ON_LIST);
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                if (action != null) {
                    action.actionFail(PersonalActionManager.ACTION_TYPE.ON_LIST, error, msg);
                }
            }
        });
    }

    /**
     * 设为已删除
     *
     * @param targetId
     * @param action
     */
    public void deleteMedia(String targetId, final PersonalActionManager.Action action) {
        // Only the server request is made; no local list is changed here, so the listener has to
        // remove the item after DELETE succeeds.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mediaId", targetId);
        CommonDataManager.doPost(DELETE_MEDIA, params, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> response) {
                if (action != null) {
                    action.actionSuccess(PersonalActionManager.ACTION_TYPE.DELETE);
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                if (action != null) {
                    action.actionFail(PersonalActionManager.ACTION_TYPE.DELETE, error, msg);
                }
            }
        });
    }

    // 关注标签
    public void followSubject(String targetId, final PersonalActionManager.Action action) {
        // The theme id goes under themeId, and both outcomes are tagged FOLLOW_SUBJECT.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("themeId", targetId);
        CommonDataManager.doPost(FOLLOW_THEME, params, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> response) {
                if (action != null) {
                    action.actionSuccess(PersonalActionManager.ACTION_TYPE.FOLLOW_SUBJECT);
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                if (action != null) {
                    action.actionFail(PersonalActionManager.ACTION_TYPE.FOLLOW_SUBJECT, error, msg);
                }
            }
        });
    }

    // 取消关注标签
    public void unFollowSubject(String targetId, final PersonalActionManager.Action action) {
        // Uses the same themeId key as followSubject with the unfollow path, and tags both
        // outcomes UN_FOLLOW_SUBJECT.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("themeId", targetId);
        CommonDataManager.doPost(UN_FOLLOW_THEME, params, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> response) {
                if (action != null) {
                    action.actionSuccess(PersonalActionManager.ACTION_TYPE.UN_FOLLOW_SUBJECT);
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                if (action != null) {
                    action.actionFail(PersonalActionManager.ACTION_TYPE.UN_FOLLOW_SUBJECT, error, msg);
                }
            }
        });
    }

}
