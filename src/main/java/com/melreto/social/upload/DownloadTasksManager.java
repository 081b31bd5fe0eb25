/*
 * Keeps a stored list of pending video downloads, starts them through the FileDownloader library
 * and moves each finished one into the cached-video table. One shared instance holds the
 * listeners. Every task it creates reports to one internal FileDownloadListener, which forwards
 * events to the registered DownloadTaskListener. On completion it finds the task's row by
 * rebuilding the download id from URL and local path. Rows must be saved before their task starts,
 * because the completion handler looks them up in storage.
 */
package com.melreto.social.upload;

import android.text.TextUtils;

import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.DownloadCacheVideoInfo;
import com.melreto.social.bean.DownloadVideoInfo;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.utils.VideoPlayRecordUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

public class DownloadTasksManager {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static DownloadTasksManager mInstance;

    /**
     * Result codes of addDownloadTask: 0 when a task was queued, 1 when the id is already pending,
     * 2 when it is already in the cache table.
     */
    public final static int ADD_TASK_SUCCESS=0;
    public final static int ADD_TASK_FAIL_TASK_EXIST=1;
    public final static int ADD_TASK_FAIL_FILE_EXIST =2;

    /**
     * Receives every event of every task. Each setter or register call replaces it rather than
     * adding one, so only the last one set hears events.
     */
    private DownloadTaskListener mDownloadTaskListener;
    /**
     * Told the download id once a finished task has been moved to the cache table.
     */
    private DownloadTaskCompletedListener mCompletedListener;

    /**
     * Connect listener last added to FileDownloader, kept so the next registration can remove it
     * first.
     */
    private FileDownloadConnectListener listener;

    private DownloadTasksManager() {
    }

    public static DownloadTasksManager getInstance() {
        if (mInstance == null) {
            synchronized (DownloadTasksManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two instances.
                if (mInstance == null) {
                    mInstance = new DownloadTasksManager();
                }
            }
        }
        return mInstance;
    }

    public void setDownloadTaskListener(DownloadTaskListener downloadTaskListener) {
        mDownloadTaskListener = downloadTaskListener;
    }

    public void setCompletedListener(DownloadTaskCompletedListener completedListener) {
        mCompletedListener = completedListener;
    }

    /**
     * Starts every stored pending download again. Rows lacking a URL or local path are skipped
     * rather than started.
     */
    public void startAllDownloadTask() {
        // In SQL, LIKE '%' matches every non-null videoName, so this reads the whole pending
        // table.
        CustomGroup<DownloadVideoInfo> list = PersistentUtils.getModelList(DownloadVideoInfo.class,"videoName like '%'");
        if (mFileDownloadListener != null) {
            for(DownloadVideoInfo downloadVideoInfo:list){
                if(TextUtils.isEmpty(downloadVideoInfo.getVideoUrl())||TextUtils.isEmpty(downloadVideoInfo.getVideoLocalPath())){
                    continue;
                }
                final BaseDownloadTask task = FileDownloader.getImpl().create(downloadVideoInfo.getVideoUrl())
                        .setPath(downloadVideoInfo.getVideoLocalPath())
                        .setCallbackProgressTimes(100)
                        .setListener(mFileDownloadListener);
                task.start();
            }
        }
    }

    public CustomGroup<DownloadVideoInfo> getAllDownloadVideoInfo() {
        return PersistentUtils.getModelList(DownloadVideoInfo.class,"videoName like '%'");
    }

    /**
     * True when the cached-video table holds a row whose id equals mediaId; finished downloads are
     * moved into that table.
     */
    public boolean checkDownloadExist(int mediaId){
        CustomGroup<DownloadCacheVideoInfo> list = PersistentUtils.getModelList(DownloadCacheVideoInfo.class,"id="+mediaId);
        if(list!=null&&list.size()>0){
            return true;
        } else {
            return false;
        }
    }

    /**
     * The pending table is checked before the cache table, so an id present in both returns
     * ADD_TASK_FAIL_TASK_EXIST. Example: id 7 only in the cache table gives 2, while id 7 in
     * neither table is saved, started and gives 0.
     */
    public int addDownloadTask(DownloadVideoInfo downloadVideoInfo) {
        CustomGroup<DownloadVideoInfo> downloadList = PersistentUtils.getModelList(DownloadVideoInfo.class,"id="+downloadVideoInfo.getId());
        CustomGroup<DownloadCacheVideoInfo> downloadCacheList = PersistentUtils.getModelList(DownloadCacheVideoInfo.class,"id="+downloadVideoInfo.getId());
        if(downloadList!=null&&downloadList.size()>0){
            return ADD_TASK_FAIL_TASK_EXIST;
        } if(downloadCacheList!=null&&downloadCacheList.size()>0){
            return ADD_TASK_FAIL_FILE_EXIST;
        } else {
            // Saved before the task starts so the completed handler can find this row when the
            // task ends.
            PersistentUtils.addModel(downloadVideoInfo);
            final BaseDownloadTask task = FileDownloader.getImpl().create(downloadVideoInfo.getVideoUrl())
                    .setPath(downloadVideoInfo.getVideoLocalPath())
                    .setCallbackProgressTimes(100)
                    .setListener(mFileDownloadListener);
            task.start();

            return ADD_TASK_SUCCESS;
        }
    }

    /**
     * Removes the pending row, then asks FileDownloader to clear the task whose id is generated
     * from the same URL and path the task was created with, passing the local path as the target
     * file.
     */
    public void deleteDownloadTask(DownloadVideoInfo downloadVideoInfo) {
        PersistentUtils.delete(downloadVideoInfo);
        FileDownloader.getImpl().clear(FileDownloadUtils.generateId(downloadVideoInfo.getVideoUrl(), downloadVideoInfo.getVideoLocalPath()),downloadVideoInfo.getVideoLocalPath());
    }

    /**
     * Stores the listener as the event target and binds the download service when it is not
     * connected. It swaps the previous connect listener for a new one, so repeated calls leave one
     * registered.
     */
    public void registerServiceConnectionListener(DownloadTaskListener fileDownloadListener) {
        this.mDownloadTaskListener = fileDownloadListener;
        if (FileDownloader.getImpl().isServiceConnected()) {
        } else {
            FileDownloader.getImpl().bindService();
        }

        if (this.listener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(this.listener);
        }

        this.listener = new FileDownloadConnectListener() {

            @Override
            public void connected() {
            }

            @Override
            public void disconnected() {
            }
        };
        FileDownloader.getImpl().addServiceConnectListener(this.listener);
    }

    /**
     * Removes the connect listener and drops both event listeners, so later task events reach no
     * one.
     */
    private void unregisterServiceConnectionListener() {
        FileDownloader.getImpl().removeServiceConnectListener(this.listener);
        this.listener = null;
        this.mDownloadTaskListener = null;
        this.mCompletedListener = null;
    }

    /**
     * Shared by every task this class creates. Each callback forwards to mDownloadTaskListener
     * when one is set.
     */
    private FileDownloadListener mFileDownloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.pending(task, soFarBytes, totalBytes);
            }

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.progress(task, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.completed(task);
            }
            // Scans all pending rows because the task carries only its id. Each row's id is
            // rebuilt from its URL and path and compared with it.
            CustomGroup<DownloadVideoInfo> downloadList = DownloadTasksManager.this.getAllDownloadVideoInfo();
            for(DownloadVideoInfo info:downloadList){
                int downloadId = FileDownloadUtils.generateId(info.getVideoUrl(), info.getVideoLocalPath());
                if(downloadId==task.getId()){
                    // Builds the cache row from the pending one, adds it, then deletes the pending
                    // row. The completed listener gets the download id, not the row id.
                    DownloadCacheVideoInfo downloadCacheVideoInfo = VideoPlayRecordUtils.getDownloadCahceVideoInfo(info);
                    PersistentUtils.addModel(downloadCacheVideoInfo);
                    PersistentUtils.delete(info);
                    if (mCompletedListener != null) {
                        mCompletedListener.completed(downloadId);
                    }
                }
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.paused(task, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.error(task, e);
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.warn(task);
            }
        }
    };

    /**
     * Called after a finished download has moved to the cache table; the argument is the
     * FileDownloader id.
     */
    public interface DownloadTaskCompletedListener {
        void completed(int modelId);
    }

    /**
     * Receives each FileDownloadListener event unchanged.
     */
    public interface DownloadTaskListener {
        void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);
        void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);
        void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);
        void completed(BaseDownloadTask task);
        void error(BaseDownloadTask task, Throwable e);
        void warn(BaseDownloadTask task);
    }
}
