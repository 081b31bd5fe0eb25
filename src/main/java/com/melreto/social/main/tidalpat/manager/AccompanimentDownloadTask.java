/*
 * Downloads a battle's accompaniment track into a shared folder on external storage as an mp3
 * named after the battle, using FileDownloader. The constructor builds the download task from the
 * battle's music URL and the local path. startTask then reports an existing file or an empty URL
 * through OnDownMusicListener; otherwise it optionally shows a ProgressDialog, attaches a
 * large-file listener that forwards percent progress and success or failure, and starts the task.
 * pauseTask, or a dismissal reported by the dialog, pauses the task.
 */
package com.melreto.social.main.tidalpat.manager;

import android.content.Context;
import android.os.Environment;

import com.melreto.social.main.battle.beans.BattleDetailInfo;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.ProgressDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * 下载伴奏
 */
public class AccompanimentDownloadTask {

    private String url;//伴奏地址
    private String localPath;//伴奏本地保存地址
    /**
     * Every accompaniment lands in this one folder, so two tasks for the same battle name resolve
     * to the same file.
     */
    public static final String LOCAL_PATH = Environment.getExternalStorageDirectory() + "/melreto/accompanimentmusic/";

    private OnDownProgressListener onDownProgressListener;
    private OnDownMusicListener onDownMusicListener;
    private ProgressDialog progressDialog;
    private boolean isShowDialog;//是否显示进度条
    private String dialogText;//进度条文本内容
    private BaseDownloadTask task;
    private Context context;

    public AccompanimentDownloadTask(Context context, boolean isShowDialog, BattleDetailInfo battleDetailInfo, String dialogText, OnDownMusicListener onDownMusicListener, OnDownProgressListener onDownProgressListener) {
        // The name alone decides the file, so a later battle with the same name finds the earlier
        // file and gets onFileExists instead of a download.
        this.localPath = LOCAL_PATH + toFileName(battleDetailInfo.getName()) + ".mp3";
        this.context = context;
        this.isShowDialog = isShowDialog;
        this.url = battleDetailInfo.getMusicUrl();
        this.dialogText = dialogText;
        this.onDownMusicListener = onDownMusicListener;
        this.onDownProgressListener = onDownProgressListener;
        // The task is only built here; nothing is fetched until startTask calls start, and until
        // then pauseTask has nothing running to pause.
        task = FileDownloader.getImpl().create(url).setMinIntervalUpdateSpeed(100).setPath(localPath);
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * String.valueOf turns a null name into the text "null", and both slash kinds become
     * underscores so the name cannot add folders, e.g. "a/b" becomes "a_b".
     */
    private static String toFileName(String name) {
        return String.valueOf(name).replace('/', '_').replace('\\', '_');
    }

    public void pauseTask() {
        if (task != null) {
            task.pause();
        }
    }

    public void startTask() {
        // Only existence is checked, so any file already at the path ends the call with
        // onFileExists and no download.
        if (new File(localPath).exists()) {
            if (onDownMusicListener != null) {
                onDownMusicListener.onFileExists();
            }
        } else if (BasicTool.isEmpty(url)) {
            if (onDownMusicListener != null) {
                onDownMusicListener.onDownFailed();
            }
        } else if (null != task) {
            // The dialog is created even when isShowDialog is false, because the dismiss listener
            // attached after start needs an instance.
            progressDialog = new ProgressDialog(context);
            if (isShowDialog) {
                if (!BasicTool.isEmpty(dialogText)) {
                    progressDialog.setDialogText(dialogText);
                }
                progressDialog.show();
            }
            task.setListener(new FileDownloadLargeFileListener() {

                @Override
                protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    DebugTool.error("DownTaskD", soFarBytes + "  " + totalBytes);
                }

                @Override
                protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    DebugTool.error("DownTaskD", soFarBytes + "  " + totalBytes);
                    if (isShowDialog) {
                        // Percent is soFarBytes times 100 in long, then divided as float, e.g.
                        // 512000 of 2048000 gives 25.0; a totalBytes of 0 yields infinity or NaN
                        // instead of throwing.
                        progressDialog.setProgeress((float) (soFarBytes * 100) / totalBytes);
                    }
                    if (onDownProgressListener != null) {
                        onDownProgressListener.onDownProgress((float) (soFarBytes * 100) / totalBytes);
                    }
                }

                @Override
                protected void blockComplete(BaseDownloadTask task) {
                    DebugTool.error("DownTaskD", "blockComplete");
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    DebugTool.error("DownTaskD", "completed");
                    if (isShowDialog) {
                        progressDialog.dissmiss();
                    }
                    if (onDownMusicListener != null) {
                        onDownMusicListener.onDownSuccess();
                    }
                }


                @Override
                protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    DebugTool.error("DownTaskD", "paused");
                }


                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    DebugTool.error("DownTaskD", "error");
                    if (isShowDialog) {
                        progressDialog.dissmiss();
                    }
                    if (onDownMusicListener != null) {
                        onDownMusicListener.onDownFailed();
                    }
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                    DebugTool.error("DownTaskD", "warn");
                }

                // The int-sized callbacks only log; all handling sits in the long-sized versions
                // above.
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    DebugTool.error("DownTaskD", "pending");
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    DebugTool.error("DownTaskD", "progress1");
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    DebugTool.error("DownTaskD", "2paused");
                }

            });
            task.start();
            // Attached after start, so whenever the dialog reports a dismissal the running
            // download is paused rather than cancelled.
            progressDialog.setOnProgressDismiss(new ProgressDialog.OnProgressDismiss() {
                @Override
                public void onDismiss() {
                    task.pause();
                }
            });
        }
    }

    /**
     * onFileExists and an empty-URL onDownFailed fire synchronously inside startTask;
     * onDownSuccess and a download-error onDownFailed arrive later from the listener.
     */
    public interface OnDownMusicListener {
        void onDownSuccess();
        void onDownFailed();
        void onFileExists();
    }

    public interface OnDownProgressListener {
        void onDownProgress(float progress);
    }
}
