/*
 * Performs the network, login and local-cache work behind the video details screen and reports
 * each outcome to a caller-supplied VideoDetailsModeImpl. Login-gated actions check BaseMainApp's
 * login flag and call notLogin before sending any request, and several actions also check
 * connectivity first. Requests go through HomeAPIManager, and each asynchronous callback is
 * translated into the matching Finish or Error method, often replacing the server text with a
 * string resource. Intro loading falls back to a downloaded copy stored through PersistentUtils
 * when the device is offline or the request fails. Downloads are queued with DownloadTasksManager.
 */
package com.melreto.social.main.home.newplay.model;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.Constant;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.DownloadCacheVideoInfo;
import com.melreto.social.bean.DownloadVideoInfo;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.home.model.BehaviorBean;
import com.melreto.social.main.home.newplay.impl.VideoDetailsModeImpl;
import com.melreto.social.main.home.newplay.model.bean.VideoDetailsBean;
import com.melreto.social.main.street.bean.CommentListInfo;
import com.melreto.social.main.street.bean.CommentResultInfo;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.upload.DownloadTasksManager;
import com.melreto.social.utils.NetUtil;
import com.melreto.social.utils.VideoPlayRecordUtils;

import java.io.File;

import static com.melreto.social.utils.AppUtil.getApplicationContext;

public class VideoDetailsModel {

    /**
     * Message codes for mHandler: one re-enables barrage sending, and the other clears the
     * in-flight request flag.
     */
    private final int HANDLER_SNED_WHAT = 1001;
    private final int HANDLER_WHAT = 1002;
    /**
     * Set through setRequesting and cleared when mHandler receives HANDLER_WHAT.
     */
    private boolean isRequesting;
    /**
     * Starts true and is set back to true when mHandler receives HANDLER_SNED_WHAT.
     */
    private boolean isCanSendBarrage = true;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this model, so the
     * flag resets run on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SNED_WHAT:
                    isCanSendBarrage = true;
                    break;
                case HANDLER_WHAT:
                    isRequesting = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 提交点赞
     *
     * @param mediaId
     * @param videoDetailsModeImpl
     */
    public void commitLike(int mediaId, final VideoDetailsModeImpl videoDetailsModeImpl) {
        // Connectivity is checked before login, so an offline, logged-out user gets the no-network
        // message. That message is delivered through commitCommitError rather than likeError.
        if (!NetUtil.isNetworkAvailable(getApplicationContext())) {
            //点赞失败,网络不佳
            videoDetailsModeImpl.commitCommitError(getApplicationContext().getString(R.string.personal_show_download_fail_not_net));
            return;
        }

        if (!BaseMainApp.getInstance().isLogin) {
            videoDetailsModeImpl.notLogin();
            return;
        }

        // The server's error text is discarded; likeError receives the fixed home_follow_fail
        // resource string.
        HomeAPIManager.getInstance().commitLike(mediaId, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                videoDetailsModeImpl.likeFinish();
            }

            @Override
            public void error(String errorStr) {
                //点赞失败
                videoDetailsModeImpl.likeError(getApplicationContext().getString(R.string.home_follow_fail));
            }
        });
    }

    /**
     * 提交收藏
     *
     * @param mediaId
     * @param isCollect
     * @param videoDetailsModeImpl
     */
    public void commitCollect(int mediaId, final boolean isCollect, final VideoDetailsModeImpl videoDetailsModeImpl) {
        // Uses the same guard order as commitLike: no network is reported through
        // commitCommitError, and a logged-out user then gets notLogin.
        if (!NetUtil.isNetworkAvailable(getApplicationContext())) {
            //网络不佳
            videoDetailsModeImpl.commitCommitError(getApplicationContext().getString(R.string.personal_show_download_fail_not_net));
            return;
        }

        if (!BaseMainApp.getInstance().isLogin) {
            videoDetailsModeImpl.notLogin();
            return;
        }

        HomeAPIManager.getInstance().commitCollect(isCollect, mediaId, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                videoDetailsModeImpl.collectFinish();
            }

            @Override
            public void error(String errorStr) {
                //收藏或取消收藏失败
                videoDetailsModeImpl.collectError(getApplicationContext().getString(isCollect ? R.string.home_play_collect_fail : R.string.home_play_collect_cancel_fail));
            }
        });
    }

    /**
     * 提交下载
     *
     * @param mediaInfoBean
     * @param videoDetailsModeImpl
     */
    public void commitDownload(VideoDetailsBean mediaInfoBean, final VideoDetailsModeImpl videoDetailsModeImpl) {

        if (!NetUtil.isNetworkAvailable(getApplicationContext())) {
            //网络不佳
            videoDetailsModeImpl.commitCommitError(getApplicationContext().getString(R.string.personal_show_download_fail_not_net));
            return;
        }

        if (!BaseMainApp.getInstance().isLogin) {
            videoDetailsModeImpl.notLogin();
            return;
        }

        // Remote URLs ending in .m3u8 are rejected up front with download_not_per, before any
        // download record is built.
        if (!TextUtils.isEmpty(mediaInfoBean.getMediaInfo().getRemoteUrl()) && mediaInfoBean.getMediaInfo().getRemoteUrl().endsWith(".m3u8")) {
            videoDetailsModeImpl.downloadError(getApplicationContext().getString(R.string.download_not_per));
            return;
        }

        DownloadVideoInfo videoInfo = VideoPlayRecordUtils.getDownloadVideoInfo(mediaInfoBean);

        // A missing record or an empty video URL ends with download_fail before any local path is
        // built.
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getVideoUrl())) {
            videoDetailsModeImpl.downloadError(getApplicationContext().getString(R.string.download_fail));
            return;
        }

        // The extension is whatever follows the last dot of the whole URL. For "clip.mp4" the last
        // piece is "mp4". For "clip.mp4?sig=abcdef" the last piece is "mp4?sig=abcdef" (14 chars),
        // which exceeds 8, so the extension falls back to "mp4".
        String[] strs = videoInfo.getVideoUrl().split("\\.");

        String formatStr = strs[strs.length - 1];

        if (formatStr.length() > 8) formatStr = "mp4";

        // The file name joins the video id and the current time in milliseconds. For example, id
        // 57 gives DOWNLOAD_PATH/57_<millis>.mp4, so repeated downloads of one video get distinct
        // paths unless they are added within the same millisecond.
        videoInfo.setVideoLocalPath(Constant.DOWNLOAD_PATH + File.separator + videoInfo.getId() + "_" + System.currentTimeMillis() + "." + formatStr);

        // The result code of the add selects the message. Only ADD_TASK_FAIL_TASK_EXIST and
        // ADD_TASK_FAIL_FILE_EXIST have dedicated strings, and every other code keeps the default
        // success text.
        int code = DownloadTasksManager.getInstance().addDownloadTask(videoInfo);

        int strRes = R.string.download_task_add_success;

        switch (code) {
            case DownloadTasksManager.ADD_TASK_FAIL_TASK_EXIST:
                strRes = R.string.download_task_add_fail_task_exist;
                break;
            case DownloadTasksManager.ADD_TASK_FAIL_FILE_EXIST:
                strRes = R.string.download_task_add_fail_file_exist;
                break;
        }

        // The DOWNLOAD action is reported to the server with no callback here. downloadFinish
        // fires right after the task is queued, not when the file finishes downloading.
        if (code == DownloadTasksManager.ADD_TASK_SUCCESS) {
            //添加下载成功提交下载动作
            HomeAPIManager.getInstance().commitAction(HomeAPIManager.ActionType.DOWNLOAD, mediaInfoBean.getMediaInfo().getMediaId(), null);
            videoDetailsModeImpl.downloadFinish(getApplicationContext().getString(strRes));
        } else {
            videoDetailsModeImpl.downloadError(getApplicationContext().getString(strRes));
        }
    }

    /**
     * 获取动作接口信息
     *
     * @param mediaId
     * @param videoDetailsModeImpl
     */
    public void getBehaviorData(int mediaId, final VideoDetailsModeImpl videoDetailsModeImpl) {

        // Unlike most loaders here, this one has no network or login check. The view is called
        // only when the result is a BehaviorBean, and errors produce no callback.
        HomeAPIManager.getInstance().getBehaviorIntegral(mediaId, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                if (obj instanceof BehaviorBean) {
                    BehaviorBean behaviorBean = (BehaviorBean) obj;
                    videoDetailsModeImpl.getBehaviorDataFinish(behaviorBean);
                }
            }

            @Override
            public void error(String errorStr) {

            }
        });
    }

    /**
     * 回复评论信息
     *
     * @param commentId
     * @param mediaId
     * @param commentStr
     * @param videoDetailsModeImpl
     */
    public void replyComment(int commentId, int mediaId, String commentStr, final VideoDetailsModeImpl videoDetailsModeImpl) {

        // Login is checked before content, and no connectivity check is made. An empty reply is
        // reported through commitCommitError, while a server failure goes to replyCommentError
        // with the server's message.
        if (!BaseMainApp.getInstance().isLogin) {
            videoDetailsModeImpl.notLogin();
            return;
        }

        if (TextUtils.isEmpty(commentStr)) {
            videoDetailsModeImpl.commitCommitError(getApplicationContext().getString(R.string.video_details_comment_content_null));
            return;
        }

        HomeAPIManager.getInstance().reply(commentId, mediaId, commentStr, new PostUI<CommentResultInfo>() {
            @Override
            public void onSucceed(HttpResponseData<CommentResultInfo> data) {
                videoDetailsModeImpl.replyCommentFinish(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String message) {
                videoDetailsModeImpl.replyCommentError(message);
            }
        });
    }

    /**
     * 评论
     *
     * @param mediaId
     * @param commentStr
     * @param videoDetailsModeImpl
     */
    public void commitComment(int mediaId, String commentStr, final VideoDetailsModeImpl videoDetailsModeImpl) {

        // For top-level comments, both the empty-content check and server failures use
        // commitCommitError, so the view cannot tell them apart by method.
        if (!BaseMainApp.getInstance().isLogin) {
            videoDetailsModeImpl.notLogin();
            return;
        }

        if (TextUtils.isEmpty(commentStr)) {
            videoDetailsModeImpl.commitCommitError(getApplicationContext().getString(R.string.video_details_comment_content_null));
            return;
        }

        HomeAPIManager.getInstance().comment(mediaId, commentStr, new PostUI<CommentResultInfo>() {
            @Override
            public void onSucceed(HttpResponseData<CommentResultInfo> data) {
                videoDetailsModeImpl.commitCommitFinish(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String message) {
                videoDetailsModeImpl.commitCommitError(message);
            }
        });
    }

    /**
     * 获取热门评论
     *
     * @param mediaId
     * @param videoDetailsModeImpl
     */
    public void getHotCommentList(int mediaId, final VideoDetailsModeImpl videoDetailsModeImpl) {

        // No login or network check is made, and the result object is cast straight to
        // CommentListInfo.
        HomeAPIManager.getInstance().getHotCommentList(mediaId, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                videoDetailsModeImpl.loadHotCommentFinish((CommentListInfo) obj);
            }

            @Override
            public void error(String errorStr) {
                videoDetailsModeImpl.loadHotCommentError(errorStr);
            }
        });
    }

    /**
     * 获取一般评论
     *
     * @param mediaId
     * @param start
     * @param limit
     * @param videoDetailsModeImpl
     */
    public void getNormalCommentList(int mediaId, final int start, int limit, final VideoDetailsModeImpl videoDetailsModeImpl) {

        // start selects the callback pair. Start 0 is the first page and goes to
        // loadNormalCommentFinish or loadNormalCommentError. Any other offset, such as start 20
        // with limit 20, goes to the More variants.
        HomeAPIManager.getInstance().getNormalCommentList(mediaId, start, limit, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                if (start != 0) {
                    videoDetailsModeImpl.loadNormalCommentMoreFinish((CommentListInfo) obj);
                } else {
                    videoDetailsModeImpl.loadNormalCommentFinish((CommentListInfo) obj);
                }
            }

            @Override
            public void error(String errorStr) {
                if (start != 0) {
                    videoDetailsModeImpl.loadNormalCommentMoreError(errorStr);
                } else {
                    videoDetailsModeImpl.loadNormalCommentError(errorStr);
                }
            }
        });
    }

    /**
     * 删除mediaId视频
     *
     * @param mediaId
     * @param videoDetailsModeImpl
     */
    public void deleteMedia(int mediaId, final VideoDetailsModeImpl videoDetailsModeImpl) {

        // Deletion runs with no login or network check and forwards the server's error text
        // unchanged.
        HomeAPIManager.getInstance().deleteMedia(mediaId, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                videoDetailsModeImpl.deleteMediaFinish();
            }

            @Override
            public void error(String errorStr) {
                videoDetailsModeImpl.deleteMediaError(errorStr);
            }
        });
    }


    /**
     * 获取网络数据
     *
     * @param mediaId
     * @param videoDetailsModeImpl
     */
    public void loadIntroData(final int mediaId, final VideoDetailsModeImpl videoDetailsModeImpl) {

        // When offline, the server is skipped and the cache is consulted with an empty error, so a
        // cache miss reports the generic no-network string.
        if (!NetUtil.isNetworkAvailable(getApplicationContext())) {
            loadLocalVideoInfo(mediaId, videoDetailsModeImpl, "");
        } else {
            HomeAPIManager.getInstance().getVideoDetailsIntroData(mediaId, new HomeCallBack() {
                @Override
                public void finish(Object obj) {
                    // The callback object's toString() text is parsed by Gson into a
                    // VideoDetailsBean.
                    VideoDetailsBean videoDetailsIntroBean = new Gson().fromJson(obj.toString(), VideoDetailsBean.class);
                    videoDetailsModeImpl.loadIntroDaraFinish(videoDetailsIntroBean);
                }

                @Override
                public void error(String errorStr) {
                    // A failed request falls back to the cache and passes the server message
                    // along, so that message is shown if no cached copy exists.
                    loadLocalVideoInfo(mediaId, videoDetailsModeImpl, errorStr);
                }
            });
        }
    }

    /**
     * 获取网络视频信息并检查本地缓存视频信息
     *
     * @param mediaId
     * @param videoDetailsModeImpl
     */
    public void loadIntroDataAndCheckVideo(final int mediaId, final VideoDetailsModeImpl videoDetailsModeImpl) {

        if (!NetUtil.isNetworkAvailable(getApplicationContext())) {
            loadLocalVideoInfo(mediaId, videoDetailsModeImpl, "");
        } else {
            HomeAPIManager.getInstance().getVideoDetailsIntroData(mediaId, new HomeCallBack() {
                @Override
                public void finish(Object obj) {
                    VideoDetailsBean videoDetailsIntroBean = new Gson().fromJson(obj.toString(), VideoDetailsBean.class);
                    // Order matters here: the view gets the intro first, then checkLocalVideoInfo
                    // delivers the playable info. Because that method edits the same bean, the
                    // object already handed to loadIntroDaraFinish also ends up with the local
                    // path on a cache hit.
                    videoDetailsModeImpl.loadIntroDaraFinish(videoDetailsIntroBean);
                    checkLocalVideoInfo(videoDetailsIntroBean, videoDetailsModeImpl);
                }

                @Override
                public void error(String errorStr) {
                    loadLocalVideoInfo(mediaId, videoDetailsModeImpl, errorStr);
                }
            });
        }
    }

    /**
     * 检查本地视频播放信息
     *
     * @param videoDetailsIntroBean
     * @param videoDetailsModeImpl
     */
    public void checkLocalVideoInfo(VideoDetailsBean videoDetailsIntroBean, VideoDetailsModeImpl videoDetailsModeImpl) {
        // The cache is queried with a where-clause built from the media id; for example, media 42
        // gives "id=42". Only the first matching record is used.
        CustomGroup<DownloadCacheVideoInfo> cacheVideoInfos = PersistentUtils.getModelList(DownloadCacheVideoInfo.class, "id=" + videoDetailsIntroBean.getMediaInfo().getMediaId());
        if (cacheVideoInfos != null && cacheVideoInfos.size() > 0) {
            // On a hit, the bean's remote URL is overwritten with the downloaded file's path. The
            // boolean passed to the view tells it which source it received.
            videoDetailsIntroBean.getMediaInfo().setRemoteUrl(cacheVideoInfos.get(0).getVideoLocalPath());
            videoDetailsModeImpl.loadVideoInfoFinish(videoDetailsIntroBean, true);
        } else {
            videoDetailsModeImpl.loadVideoInfoFinish(videoDetailsIntroBean, false);
        }
    }

    /**
     * 检查本地缓存视频信息
     *
     * @param mediaId
     * @param videoDetailsModeImpl
     */
    public void loadLocalVideoInfo(int mediaId, VideoDetailsModeImpl videoDetailsModeImpl, String errorStr) {
        // Used both offline and after a failed request. On a hit, the bean is rebuilt entirely
        // from the cached record, and loadIntroDaraFinish and then loadVideoInfoFinish(true) fire
        // in that order.
        CustomGroup<DownloadCacheVideoInfo> cacheVideoInfos = PersistentUtils.getModelList(DownloadCacheVideoInfo.class, "id=" + mediaId);
        if (cacheVideoInfos != null && cacheVideoInfos.size() > 0) {
            VideoDetailsBean introBean = VideoPlayRecordUtils.getDownloadCahceVideoInfo(cacheVideoInfos.get(0));
            videoDetailsModeImpl.loadIntroDaraFinish(introBean);
            videoDetailsModeImpl.loadVideoInfoFinish(introBean, true);
        } else {
            // A miss reports errorStr when it is non-empty, and otherwise the no-network resource
            // string.
            videoDetailsModeImpl.loadVideoInfoError(TextUtils.isEmpty(errorStr) ? getApplicationContext().getString(R.string.personal_show_download_fail_not_net) : errorStr);
        }
    }

    /**
     * Only sets the flag; mHandler clears it again when it receives HANDLER_WHAT.
     */
    public void setRequesting(boolean isRequesting) {
        this.isRequesting = isRequesting;
    }

    /**
     * 执行投诉请求
     *
     * @param mediaId
     * @param type
     * @param videoDetailsModeImpl
     */
    public void doComplain(int mediaId, int type, final VideoDetailsModeImpl videoDetailsModeImpl) {
        // Results go to complainFinish and complainError, not to doComplainFinish or
        // doComplainError. When offline, the request is skipped and the no-network string is
        // reported.
        if (!NetUtil.isNetworkAvailable(getApplicationContext())) {

            videoDetailsModeImpl.complainError(getApplicationContext().getString(R.string.personal_show_download_fail_not_net));

        } else {
            HomeAPIManager.getInstance().doComplain(mediaId, type, new HomeCallBack() {
                @Override
                public void finish(Object obj) {
                    videoDetailsModeImpl.complainFinish();
                }

                @Override
                public void error(String errorStr) {
                    videoDetailsModeImpl.complainError(errorStr);
                }
            });
        }
    }

}
