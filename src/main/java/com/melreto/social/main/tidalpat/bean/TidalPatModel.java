/*
 * Issues collect, comment posting, comment list and complaint requests through HomeAPIManager, and
 * reports each outcome to the TidalPatCommentModelmpl passed into the call. Posting methods check
 * login and non-empty text before sending; collect checks network and then login; the complaint
 * checks only network. After a comment or reply succeeds, the first page of comments is reloaded
 * with start 0 and limit 20, so the callback gets both the post result and a fresh list.
 * HomeCallBack results are cast directly to the expected bean type. mHandler clears two flags when
 * it receives the matching messages.
 */
package com.melreto.social.main.tidalpat.bean;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.images.beans.ImageCommentInfo;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.tidalpat.presenterviewimpl.TidalPatCommentModelmpl;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.NetUtil;

/**
 * Description:该类提供了Tidalpat所有请求
 */

public class TidalPatModel {

    /**
     * Message codes matched in handleMessage; each one resets one flag.
     */
    private final int HANDLER_SNED_WHAT=1001;
    private final int HANDLER_WHAT=1002;
    private boolean isRequesting;
    private boolean isCanSendBarrage = true;


    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the model must be
     * created on a thread that has one, such as the main thread, or construction throws. Each
     * known what code switches back exactly one flag, and other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SNED_WHAT:
                    isCanSendBarrage = true;
                    break;
                case HANDLER_WHAT:
                    isRequesting = false;
                    break;
            }
        }
    };




    // 收藏
    public void commitCollect(int mediaId, final boolean isCollect, final TidalPatCommentModelmpl videoDetailsModeImpl) {
        // The network check comes first, so an offline user gets the no-network message even when
        // logged out. That message goes through commitCommitError, not collectError.
        if (!NetUtil.isNetworkAvailable(AppUtil.getApplicationContext())) {
            videoDetailsModeImpl.commitCommitError(AppUtil.getApplicationContext().getString(R.string.personal_show_download_fail_not_net));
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
                // The server error text is dropped. The message follows the requested direction:
                // collect failure when isCollect is true, and cancel failure otherwise.
                videoDetailsModeImpl.collectError(AppUtil.getApplicationContext().getString(isCollect ? R.string.home_play_collect_fail : R.string.home_play_collect_cancel_fail));
            }
        });
    }

    /**
     * 回复评论
     *
     * @param commentId   要回复的评论的ID
     * @param mediaId     评论的媒体ID
     * @param commentStr  评论回复内容
     * @param videoDetailsModeImpl
     */
    public void replyComment(int commentId, final int mediaId, String commentStr, final TidalPatCommentModelmpl videoDetailsModeImpl) {
        if (!BaseMainApp.getInstance().isLogin) {
            videoDetailsModeImpl.notLogin();
            return;
        }

        // Empty means null or zero length, and the error goes through commitCommitError even for a
        // reply.
        if (TextUtils.isEmpty(commentStr)) {
            videoDetailsModeImpl.commitCommitError(AppUtil.getApplicationContext().getString(R.string.video_details_comment_content_null));
            return;
        }
        HomeAPIManager.getInstance().replyComment(commentId, mediaId, commentStr, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                videoDetailsModeImpl.replyCommentFinish((ImageCommentResultInfo) obj);
                // Reloads the first 20 comments. Because start is 0, this ends in
                // loadNormalCommentFinish, which replaces the list rather than appending to it.
                getNormalCommentList(mediaId, 0, 20, videoDetailsModeImpl);

            }

            @Override
            public void error(String errorStr) {
                videoDetailsModeImpl.replyCommentError(errorStr);
            }
        });
    }

    /**
     * 评论作品
     *
     * @param mediaId     要评论的媒体ID
     * @param commentStr  评论回复内容
     * @param videoDetailsModeImpl
     */
    public void commitComment(final int mediaId, final String commentStr, final TidalPatCommentModelmpl videoDetailsModeImpl) {
        if (!BaseMainApp.getInstance().isLogin) {
            videoDetailsModeImpl.notLogin();
            return;
        }

        if (TextUtils.isEmpty(commentStr)) {
            videoDetailsModeImpl.commitCommitError(AppUtil.getApplicationContext().getString(R.string.video_details_comment_content_null));
            return;
        }
        HomeAPIManager.getInstance().commitComment(mediaId, commentStr, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                // A non-null result that is not an ImageCommentResultInfo throws
                // ClassCastException here, before the list reload.
                videoDetailsModeImpl.commitCommitFinish((ImageCommentResultInfo) obj);
                getNormalCommentList(mediaId, 0, 20, videoDetailsModeImpl);


            }

            @Override
            public void error(String errorStr) {
                videoDetailsModeImpl.commitCommitError(errorStr);
            }
        });
    }


    public void getHotCommentList(int mediaId, final TidalPatCommentModelmpl videoDetailsModeImpl) {

        HomeAPIManager.getInstance().getHotCommentList(mediaId, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                // Unlike TidalCommentModel, no field renaming happens here, so the result must
                // already be an ImageCommentInfo.
                videoDetailsModeImpl.loadHotCommentFinish((ImageCommentInfo) obj);
            }

            @Override
            public void error(String errorStr) {
                videoDetailsModeImpl.loadHotCommentError(errorStr);
            }
        });
    }

    /**
     * 获取新评论
     *
     * @param mediaId        媒体ID
     * @param start          评论开始位置
     * @param limit          每次请求评论的数量
     * @param videoDetailsModeImpl 网络请求的回调
     */
    public void getNormalCommentList(final int mediaId, final int start, int limit, final TidalPatCommentModelmpl videoDetailsModeImpl) {

        HomeAPIManager.getInstance().getNormalCommentList(mediaId, start, limit, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                // start 0 reports a first page through the loadNormalComment callbacks; any other
                // value, e.g. 20, reports an appended page through the More callbacks.
                if (start != 0) {
                    videoDetailsModeImpl.loadNormalCommentMoreFinish((ImageCommentInfo) obj);
                } else {
                    videoDetailsModeImpl.loadNormalCommentFinish((ImageCommentInfo) obj);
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
     * Only writes the flag. A HANDLER_WHAT message to mHandler also clears it.
     */
    public void setRequesting(boolean requesting) {
        isRequesting = requesting;
    }


    /**
     * Requires network but not login, unlike commitCollect, and passes the server error text on
     * unchanged.
     */
    public void doComplain(int mediaId, int type, final TidalPatCommentModelmpl videoDetailsModeImpl) {
        if (!NetUtil.isNetworkAvailable(AppUtil.getApplicationContext())) {
            videoDetailsModeImpl.complainError(AppUtil.getApplicationContext().getString(R.string.personal_show_download_fail_not_net));
            return;
        }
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
