/*
 * Downloads a track to an mp3 named after the track under the melreto/tidalmusic folder of
 * external storage, with an optional progress dialog and two optional listeners. Each constructor
 * builds the local path from a track name, keeps the dialog settings and callbacks, and prepares a
 * FileDownloader task for the url aimed at that path; nothing is fetched until startTask.
 * startTask either reports that the file already exists or attaches a listener and starts the
 * task, which then drives the dialog and listeners with percent progress, success or failure.
 * pauseTask and closing the dialog both pause that same task.
 */
package com.melreto.social.main.tidalpat.util;

import android.content.Context;
import android.os.Environment;

import com.melreto.social.main.tidalpat.bean.PopularityMusicBean;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.ProgressDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class MusicDownloadTask {
    private String url;
    private String localPath;
    private String dialogText;
    private boolean isShowDialog;
    private Context context;
    private OnDownMusicListener onDownMusicListener;
    private OnDownProgressListener onDownProgressListener;

    private ProgressDialog progressDialog;
    /**
     * Created once in the constructor and reused by every startTask call, so pausing and starting
     * again act on the same download object.
     */
    private BaseDownloadTask task;

    /**
     * Takes the url and display name from a search result; the name becomes the file name after
     * toFileName, so two tracks with the same name map to one file.
     */
    public MusicDownloadTask(Context context, boolean isShowDialog, SearchMusicResultBean searchMusicResultBean,
                             String dialogText, OnDownMusicListener onDownMusicListener, OnDownProgressListener onDownProgressListener) {
        localPath = Environment.getExternalStorageDirectory() + "/melreto/tidalmusic/" + toFileName(searchMusicResultBean.getName()) + ".mp3";
        this.context = context;
        this.isShowDialog = isShowDialog;
        this.url = searchMusicResultBean.getUrl();
        this.dialogText = dialogText;
        this.onDownMusicListener = onDownMusicListener;
        this.onDownProgressListener = onDownProgressListener;
        task = FileDownloader.getImpl().create(url)
                .setMinIntervalUpdateSpeed(100)
                .setPath(localPath);
    }

    /**
     * Same setup as the search-result constructor, reading url and name from a popularity entry
     * instead.
     */
    public MusicDownloadTask(Context context, boolean isShowDialog, PopularityMusicBean searchMusicResultBean,
                             String dialogText, OnDownMusicListener onDownMusicListener, OnDownProgressListener onDownProgressListener) {
        localPath = Environment.getExternalStorageDirectory() + "/melreto/tidalmusic/" + toFileName(searchMusicResultBean.getName()) + ".mp3";
        this.context = context;
        this.isShowDialog = isShowDialog;
        this.url = searchMusicResultBean.getUrl();
        this.dialogText = dialogText;
        this.onDownMusicListener = onDownMusicListener;
        this.onDownProgressListener = onDownProgressListener;
        task = FileDownloader.getImpl().create(url)
                .setMinIntervalUpdateSpeed(100)
                .setPath(localPath);
    }

    /**
     * 重载
     * */
    public MusicDownloadTask(Context context, boolean isShowDialog, String url, String name,
                             String dialogText, OnDownMusicListener onDownMusicListener, OnDownProgressListener onDownProgressListener) {
        // Used when the caller has only a raw url and name; a null name yields a file called
        // null.mp3 because toFileName goes through String.valueOf.
        localPath = Environment.getExternalStorageDirectory() + "/melreto/tidalmusic/" + toFileName(name) + ".mp3";
        this.context = context;
        this.isShowDialog = isShowDialog;
        this.url = url;
        this.dialogText = dialogText;
        this.onDownMusicListener = onDownMusicListener;
        this.onDownProgressListener = onDownProgressListener;
        task = FileDownloader.getImpl().create(url)
                .setMinIntervalUpdateSpeed(100)
                .setPath(localPath);
    }

    /**
     * Replaces forward slashes and the platform separator with underscores so the name stays a
     * single path segment, for example "AC/DC" becomes "AC_DC"; a null name becomes "null".
     */
    private static String toFileName(String name) {
        return String.valueOf(name).replace('/', '_').replace(File.separatorChar, '_');
    }

    /**
     * 获取本地地址
     * */
    public String getLocalPath(){
        return localPath;
    }

    /**
     * The task's paused callbacks only log, so neither the dialog nor onDownMusicListener hears
     * about the pause; a later startTask can start the task again.
     */
    public void pauseTask() {
        if (task!=null) {
            task.pause();
        }
    }

    public void startTask() {
        // An existing file at the target path short-circuits the download: only onFileExists
        // fires, with no dialog and no task start.
        if (new File(localPath).exists()) {
            if (onDownMusicListener!=null) {
                onDownMusicListener.onFileExists();
            }
        } else {
            if (task != null) {
                // A fresh dialog is made on each start even when isShowDialog is false and it
                // stays hidden, because the dismiss hook at the end of this method is attached to
                // it unconditionally.
                progressDialog = new ProgressDialog(context);
                if (isShowDialog) {
                    if (!BasicTool.isEmpty(dialogText)) {
                        progressDialog.setDialogText(dialogText);
                    }
                    progressDialog.show();
                }

                // The listener is replaced on each start; only the long-sized callbacks forward
                // progress, and only completed and error close the dialog and reach
                // onDownMusicListener.
                task.setListener(new FileDownloadLargeFileListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        DebugTool.error("DownTaskD", soFarBytes+"  "+totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        DebugTool.error("DownTaskD", soFarBytes+"  "+totalBytes);
                        if (isShowDialog) {
                            // Percent done as a float, for example 512000 of 2048000 bytes gives
                            // 51200000 / 2048000 = 25.0; the multiplication stays in long, and
                            // float division means a zero total gives infinity or NaN instead of
                            // throwing.
                            progressDialog.setProgeress((float) (soFarBytes * 100L) / totalBytes);
                        }
                        if (onDownProgressListener !=null) {
                            onDownProgressListener.onDownProgress((float) (soFarBytes * 100L) / totalBytes);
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
                        if (onDownMusicListener !=null) {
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
                        if (onDownMusicListener !=null) {
                            onDownMusicListener.onDownFailed();
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        DebugTool.error("DownTaskD", "warn");
                    }

                    // The int-sized variants only log; progress reporting relies on the long-sized
                    // callbacks above.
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
                // FileDownloader refuses to start a task object that has already been used unless
                // it is reused first, so this lets startTask run again after a pause or a closed
                // dialog.
                if (task.isUsing()) {
                    task.reuse();
                }
                task.start();

                // Registered after start on every call, so closing the progress dialog pauses the
                // download and leaves it ready for another startTask.
                progressDialog.setOnProgressDismiss(new ProgressDialog.OnProgressDismiss() {
                    @Override
                    public void onDismiss() {
                        task.pause();
                    }
                });
            }
        }
    }

    /**
     * After startTask, either onFileExists fires at once or, when the transfer ends, onDownSuccess
     * or onDownFailed; a pause fires none of them.
     */
    public interface OnDownMusicListener {
        void onFileExists();
        void onDownFailed();
        void onDownSuccess();
    }

    /**
     * Receives the same percent value that is passed to the dialog, on every long-sized progress
     * callback.
     */
    public interface OnDownProgressListener {
        void onDownProgress(float progress);
    }
}
