/*
 * Downloads a file to a local path with FileDownloader and can show a ProgressDialog with a
 * percentage. If the path already exists, onFileExists is called and nothing is downloaded.
 * Otherwise, completion calls onDownSuccess and an error calls onDownFailed, each after closing
 * the dialog when it is shown. Progress percentages go to the dialog and to the optional progress
 * listener, and dismissing the dialog pauses the task.
 */
package com.melreto.social.utils;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * 下载文件
 *
 */

public class DownloadFileUtils {

    /**
     * Per call, the download callbacks report an existing file, a completion or an error. A paused
     * task calls none of them.
     */
    public interface OnDownMusicListener {
        void onDownSuccess();

        void onDownFailed();

        void onFileExists();
    }

    /**
     * progress is a percentage of bytes received, from 0 to 100.
     */
    public interface OnDownProgressListener {
        void onDownProgress(float progress);
    }

    /**
     * 下载音频(默认显示下载进度)
     *
     * @param context    上下文
     * @param FILE_URL   远程地址
     * @param LOCAL_PATH 本地地址
     * @param listener   回调
     */
    public static void downloadMusic(Context context, String FILE_URL, String LOCAL_PATH, String dialogText, OnDownMusicListener listener) {
        // Shows the progress dialog and passes no progress listener.
        downloadMusic(context, true, FILE_URL, LOCAL_PATH, dialogText, listener, null);
    }

    /**
     * 下载音频
     *
     * @param context          上下文
     * @param isNeedProgress   是否需要显示下载进度
     * @param FILE_URL         远程地址
     * @param LOCAL_PATH       本地地址
     * @param listener         回调
     * @param progressListener 进度监听
     */
    public static void downloadMusic(Context context, boolean isNeedProgress, String FILE_URL, String LOCAL_PATH, String dialogText,
                                     final OnDownMusicListener listener, final OnDownProgressListener progressListener) {
        final boolean isShowDialog = isNeedProgress;
        File localFile = new File(LOCAL_PATH);
        // Only existence is tested, so any file already at that path counts as done, whatever its
        // size or content.
        if (localFile.exists()) {
            if (listener != null) {
                listener.onFileExists();
            }
        } else {
            // Created even when it is not shown, because the dismiss hook below is attached in
            // both cases.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            if (isShowDialog) {
                if (!BasicTool.isEmpty(dialogText)) {
                    progressDialog.setDialogText(dialogText);
                }
                progressDialog.show();
            }
            final BaseDownloadTask task = FileDownloader.getImpl().create(FILE_URL)
                    .setMinIntervalUpdateSpeed(100)
                    .setPath(LOCAL_PATH)
                    .setListener(new FileDownloadLargeFileListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                            DebugTool.error("DownTaskD", soFarBytes + "  " + totalBytes);
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                            DebugTool.error("DownTaskD", soFarBytes + "  " + totalBytes);
                            if (isShowDialog) {
                                // Percent equals soFarBytes × 100 divided by totalBytes, with 100L
                                // keeping the product in long range. For example, 512000 of
                                // 2048000 bytes gives 25.0. If totalBytes is 0, the float division
                                // gives Infinity or NaN instead of throwing.
                                progressDialog.setProgeress((float) (soFarBytes * 100L) / totalBytes);
                            }
                            if (progressListener != null) {
                                progressListener.onDownProgress((float) (soFarBytes * 100L) / totalBytes);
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
                            if (listener != null) {
                                listener.onDownSuccess();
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
                            if (listener != null) {
                                listener.onDownFailed();
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            DebugTool.error("DownTaskD", "warn");
                        }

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
            // The task is started before the dismiss hook is set.
            task.start();
            progressDialog.setOnProgressDismiss(new ProgressDialog.OnProgressDismiss() {
                @Override
                public void onDismiss() {
                    // When the dialog reports dismissal, the download is paused, not cancelled.
                    task.pause();
                }
            });
        }
    }


}
