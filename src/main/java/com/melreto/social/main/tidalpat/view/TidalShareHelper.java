/*
 * Builds the share sheet for a tidal video and connects each action in it to the matching request.
 * share fills a ShareBuilder with the share text and link, copy-link, download and collect
 * actions. It then adds report or delete depending on whether the viewer owns the video, and
 * returns the dialog from create. Collect, report and delete each call a server manager and pass
 * the outcome to the caller's TidalShareActionCallback, which may be null. Collect and delete call
 * onNoLogin instead when nobody is logged in, and delete goes through a confirmation dialog first.
 */
package com.melreto.social.main.tidalpat.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.Constant;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.tidalpat.bean.TidalPatActionInfo;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.DownloadFileUtils;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.ToastTool;

import java.io.File;

public class TidalShareHelper {

    /**
     * Store link passed as the last format argument of the Weibo share text.
     */
    public static final String DOWNLOAD_URL = "http://t.cn/RcbTTj7";

    /**
     * Reports the results of the sheet's actions back to the screen that opened it. The bean
     * handed to onCollectSucceed and onDeleteSucceed is the same object given to share, and this
     * class does not change it.
     */
    public interface TidalShareActionCallback {
        void onCollectSucceed(TidalPatHomeBean homeBean);
        void onCollectFailed(String errorMsg);
        void onReportSucceed();
        void onReportFailed();
        void onDeleteSucceed(TidalPatHomeBean homeBean);
        void onDeleteFailed();
        void onNoLogin();
    }

    public static TidalPatActionDialog share(final Activity activity, final TidalPatHomeBean homeBean, final TidalShareActionCallback callback) {
        // The copy-link text is the formatted title followed directly by the share page URL, with
        // no separator added between them.
        String shareContent = String.format(activity.getString(R.string.tidal_video_share_title), homeBean.getNickname());
        shareContent += H5Util.getInstance().getUrl(H5Util.TYPE_TIDAL_PAT_SHARE, String.valueOf(homeBean.getMediaId()));
        // The icon follows the bean's current favourite flag, so an already favourited video opens
        // with the collected icon.
        final int collectIcon = homeBean.isFav() ? R.drawable.bg_share_already_collected : R.drawable.bg_share_collect;
        final String title = String.format(activity.getString(R.string.tidal_video_share_title), homeBean.getNickname());
        final String content = activity.getString(R.string.tidal_video_share_content);
        final String targetUrl = H5Util.getInstance().getUrl(H5Util.TYPE_TIDAL_PAT_SHARE, String.valueOf(homeBean.getMediaId()));
        final String imgUrl = homeBean.getCover();
        final ShareBuilder builder = new ShareBuilder(activity);
        builder.withDefaultShareAction()
                .withShareParameter(title, content, imgUrl, targetUrl)
                .withCopyLinkAction(shareContent)
                .withAction(ShareBuilder.DOWNLOAD, new TidalPatActionDialog.OnActionClickListener() {
                    @Override
                    public void doAction(TidalPatActionInfo actionInfo) {
                        startDownload(activity, homeBean);
                    }
                })
                .withAction(ShareBuilder.COLLECT, collectIcon, new TidalPatActionDialog.OnActionClickListener() {
                    @Override
                    public void doAction(TidalPatActionInfo actionInfo) {
                        collect(homeBean, callback);
                    }
                })
                .withExtraShareAction(new TidalPatActionDialog.OnActionClickListener() {
                    @Override
                    public void doAction(TidalPatActionInfo actionInfo) {
                        // Runs with the chosen share target and rewrites the builder's shared
                        // parameters for it. Every target other than SHARE_SINA gets the default
                        // title and content back, so text set for an earlier Weibo pick does not
                        // carry over to the next share.
                        String t = title;
                        String c = content;
                        // Weibo gets its own text carrying the links
                        if (actionInfo.getActionId() == ShareBuilder.SHARE_SINA) {
                            t = activity.getString(R.string.tidal_video_share_content);
                            c = String.format(activity.getString(R.string.tidal_video_weibo_share_title), homeBean.getNickname(), targetUrl, DOWNLOAD_URL);
                        }
                        builder.withShareParameter(t, c, imgUrl, targetUrl);
                    }
                })
                .withReportAfterShareSucceed(HomeAPIManager.ActionType.SHARE, homeBean.getMediaId(), 1);
        // Report and delete never both appear. Report is added unless a logged-in viewer owns the
        // video; delete is added only when a logged-in viewer owns it and the bean is not from the
        // home page. For example, a guest always gets report, while an owner viewing from the home
        // page gets neither.
        if(!BaseMainApp.getInstance().isLogin || homeBean.getUid() != Integer.valueOf(BaseMainApp.getInstance().uid)) {
            builder.withAction(ShareBuilder.REPORT, new TidalPatActionDialog.OnActionClickListener() {
                @Override
                public void doAction(TidalPatActionInfo actionInfo) {
                    report(homeBean, callback);
                }
            });
        }
        if(BaseMainApp.getInstance().isLogin && homeBean.getUid() == Integer.valueOf(BaseMainApp.getInstance().uid) && !homeBean.isHomePage()) {
            builder.withAction(ShareBuilder.DELETE, new TidalPatActionDialog.OnActionClickListener() {
                @Override
                public void doAction(TidalPatActionInfo actionInfo) {
                    showDeleteDialog(activity, homeBean, callback);
                }
            });
        }
        return builder.create();
    }

    /**
     * Saves under DOWNLOAD_PATH with a name made of the current time in milliseconds, an
     * underscore, the bean's name and ".mp4", e.g. 12345_clip.mp4. The timestamp keeps repeated
     * downloads of the same video from sharing a path, and the success toast shows that full path.
     */
    private static void startDownload(final Context context, final TidalPatHomeBean bean) {
        final String saveRootPath = Constant.DOWNLOAD_PATH + File.separator + System.currentTimeMillis() + "_" + bean.getName() + ".mp4";
        DownloadFileUtils.downloadMusic(context, bean.getRemoteUrl(), saveRootPath, "正在下载", new DownloadFileUtils.OnDownMusicListener() {
            @Override
            public void onDownFailed() {
                ToastTool.showShort(context, R.string.download_failed);
            }

            @Override
            public void onDownSuccess() {
                ToastTool.showShort(context, String.format(context.getString(R.string.download_succeed), saveRootPath));
            }

            @Override
            public void onFileExists() {

            }
        });
    }

    /**
     * Sends the opposite of the bean's favourite flag, so a favourited video is uncollected and
     * any other video is collected. The failure text is chosen the same way: collect-failed when
     * the bean was not a favourite, cancel-failed when it was. The bean's flag is not flipped
     * here.
     */
    private static void collect(final TidalPatHomeBean homeBean, final TidalShareActionCallback callback) {
        if(!BaseMainApp.getInstance().isLogin) {
            if(callback != null) {
                callback.onNoLogin();
            }
            return;
        }
        HomeAPIManager.getInstance().commitCollect(!homeBean.isFav(), homeBean.getMediaId(), new HomeCallBack() {

            @Override
            public void finish(Object obj) {
                if(callback != null) {
                    callback.onCollectSucceed(homeBean);
                }
            }

            @Override
            public void error(String errorStr) {
                if(callback != null) {
                    callback.onCollectFailed(AppUtil.getApplicationContext().getString(!homeBean.isFav() ? R.string.home_play_collect_fail : R.string.home_play_collect_cancel_fail));
                }
            }
        });
    }

    /**
     * Unlike collect and delete, this does not check the login, which matches the report action
     * being offered to guests.
     */
    private static void report(final TidalPatHomeBean homeBean, final TidalShareActionCallback callback) {
        HomeAPIManager.getInstance().doComplain(homeBean.getMediaId(), 1, new HomeCallBack() {

            @Override
            public void finish(Object obj) {
                if(callback != null) {
                    callback.onReportSucceed();
                }
            }

            @Override
            public void error(String errorStr) {
                if(callback != null) {
                    callback.onReportFailed();
                }
            }
        });
    }

    /**
     * Returns early with onNoLogin if the login was lost after the sheet was built. The dialog can
     * be closed with back but not by touching outside it. The left button only closes it; the
     * right one starts the delete request and closes it without waiting for the result.
     */
    private static void showDeleteDialog(final Activity context, final TidalPatHomeBean bean, final TidalShareActionCallback callback) {
        if(!BaseMainApp.getInstance().isLogin) {
            if(callback != null) {
                callback.onNoLogin();
            }
            return;
        }
        final AlertDialog deleteDialog = new AlertDialog.Builder(context, R.style.dialog_bond).create();
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.setCancelable(true);
        deleteDialog.show();

        View deleteLayout = View.inflate(context,R.layout.confirm_to_delete_tidal_video, null);

        TextView tvRightClick = (TextView) deleteLayout.findViewById(R.id.tv_right);
        TextView tvLeftClick = (TextView) deleteLayout.findViewById(R.id.tv_left);

        tvLeftClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        tvRightClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(bean, callback);
                deleteDialog.dismiss();
            }
        });

        deleteDialog.setContentView(deleteLayout);
    }

    /**
     * Checks the login again because it runs later, from the confirmation click. A deleteVideo
     * result maps to onDeleteSucceed with the same bean or to onDeleteFailed, and the server's
     * error code and message are not passed on.
     */
    private static void delete(final TidalPatHomeBean homeBean, final TidalShareActionCallback callback) {
        if(!BaseMainApp.getInstance().isLogin) {
            if(callback != null) {
                callback.onNoLogin();
            }
            return;
        }
        TidalPatNetManager.getInstance().deleteVideo(homeBean.getMediaId(), new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                if(callback != null) {
                    callback.onDeleteSucceed(homeBean);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if(callback != null) {
                    callback.onDeleteFailed();
                }
            }
        });
    }
}
