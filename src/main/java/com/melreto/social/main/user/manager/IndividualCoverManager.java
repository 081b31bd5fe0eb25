/*
 * Downloads cover images by URL into an app cache directory and records each download in a local
 * database, so a later request for the same URL can reuse the finished file. start turns the URL
 * path into a local path under the covers directory. It then either reports a download already in
 * flight, reports a valid existing file, or clears a stale record and starts a FileDownloader
 * task. Running tasks are tracked in the static DOWING map keyed by URL; the record is first saved
 * when the connection reports the total size, and is marked complete on a single worker thread
 * when the download finishes. clear pauses every tracked task and deletes its partial file.
 */
package com.melreto.social.main.user.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.IndividualCoverDownInfo;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.DebugTool;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 个人封面数据管理
 */
public class IndividualCoverManager {

    private final String TAG = "IndividualCoverManager";
    // temp dir for download temp file
    private static String COVER_TEMP_DIR;
    // cache dir for complete file
    private static String COVER_DIR;
    // singleton
    private static IndividualCoverManager instance;
    // download task map
    private static ConcurrentHashMap<String, BaseDownloadTask> DOWING = new ConcurrentHashMap<>();
    // single pool
    private ExecutorService mService;

    /**
     * Both directories sit under the external cache directory. If that directory is unavailable,
     * getExternalCacheDir returns null, getAbsolutePath throws, the exception is swallowed and the
     * internal files directory is used instead. The two static paths are written only here.
     */
    private IndividualCoverManager() {
        // init cover dir
        String parent = null;
        try {
            parent = AppUtil.getApplicationContext().getExternalCacheDir().getAbsolutePath();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        if (parent == null) {
            parent = AppUtil.getApplicationContext().getFilesDir().getAbsolutePath();
        }
        // Both paths end with a separator; for example, with parent /cache they become
        // /cache/melreto/individual/temp/ and /cache/melreto/individual/covers/.
        COVER_TEMP_DIR = parent + File.separator + "melreto/individual/temp/";
        COVER_DIR = parent + File.separator + "melreto/individual/covers/";
    }

    /**
     * 获取实例
     * @return
     */
    public static IndividualCoverManager newInstance() {
        if (null == instance) {
            synchronized (IndividualCoverManager.class) {
                if (null == instance) {
                    instance = new IndividualCoverManager();
                }
            }
        }
        return instance;
    }

    /**
     * 提交任务
     * @param ioTask
     * @param task
     */
    private void sumbit(final Runnable ioTask, final Runnable task) {
        // Runs ioTask, if any, on the single worker thread and then hands task to
        // PersonalSheetHelper.post from that same thread, so task is posted only after ioTask has
        // returned.
        obtainService().submit(new Runnable() {
            @Override
            public void run() {
                if (null != ioTask) ioTask.run();
                PersonalSheetHelper.newInstance().post(task);
            }
        });
    }

    /**
     * 提交任务
     * @param task
     */
    private void sumbit(final Runnable task) {
        obtainService().submit(task);
    }

    /**
     * 获取线程池
     * @return
     */
    private ExecutorService obtainService() {
        // The executor is created lazily on first use and then reused, so all io work queued by
        // this class runs one job at a time in submission order.
        if (null == mService) {
            mService = Executors.newSingleThreadExecutor();
        }
        return mService;
    }

    /**
     * 开启下载任务
     * @param url
     * @param downLoadListener
     * @return
     */
    public CoverStatus start(final String url, final CoverDownLoadListener downLoadListener) {
        Uri uri = Uri.parse(url);
        // get remote cover file name
        String paht = uri.getPath();
        // create local cover path
        final String filePath = createPath(paht);
        // cover info
        CoverStatus coverStatus = new CoverStatus();
        coverStatus.setUrl(url);
        coverStatus.setLocalPath(filePath);
        IndividualCoverDownInfo downInfo = getDownInfo(url);
        // An entry in DOWING means a task for this exact URL string is still running. The caller
        // gets status 2 and no callback, because only the listener attached to the earlier task
        // will be notified.
        if (null != DOWING.get(url)) {
            coverStatus.setStatus(2);
        } else {
            // No record exists yet, so a fresh one is built; it is not stored until the connected
            // callback reports the total size.
            if (null == downInfo) {
                downInfo = new IndividualCoverDownInfo();
                downInfo.setUrl(url);
                downInfo.setLocalPath(filePath);
                downInfo.downing();
            } else {
                // if a valid local file, return local path
                if (check(downInfo)) {
                    // A finished record whose file still has the recorded size is reused: onExist
                    // receives the URL, and status 1 is returned with no task set.
                    if (null != downLoadListener)
                        downLoadListener.onExist(url);
                    coverStatus.setStatus(1);
                    return coverStatus;
                }
                // a invalid local file, delete
                deleteDownInfo(downInfo);
            }
            // After deleteDownInfo the same record object is still used for the new task, and
            // addDownInfo writes it again once the connection succeeds.
            final IndividualCoverDownInfo info = downInfo;
            // create download task
            BaseDownloadTask task = FileDownloader.getImpl().create(url)
                .setPath(filePath)
                .setCallbackProgressTimes(100)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }
                    @Override
                    protected void started(BaseDownloadTask task) {
                    }
                    // totalBytes from the server becomes the size that check later compares
                    // against the file length. The record is first written here, so a download
                    // that never connects leaves no record.
                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                        DebugTool.warn(TAG, "totalBytes:" + totalBytes);
                        info.setTotalSize(totalBytes);
                        addDownInfo(info);
                    }
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }
                    // Removes the URL from DOWING so a later start can retry it, and deletes
                    // whatever partial file the task wrote at its path; onError is called before
                    // that deletion.
                    @Override
                    protected void error(final BaseDownloadTask task, Throwable e) {
                        // download error callback
                        if (null != downLoadListener)
                            downLoadListener.onError(e);
                        // clear
                        DOWING.remove(task.getUrl());
                        delete(task.getPath());
                    }
                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                    @Override
                    protected void completed(final BaseDownloadTask task) {
                        // download complete callback
                            // The record is marked complete on the worker thread before the second
                            // runnable clears DOWING and reports completion.
                            sumbit(new Runnable() {
                                @Override
                                public void run() {
                                    // Setting complete together with the final local path is what
                                    // check later requires before it accepts the file.
                                    info.complete();
                                    info.setLocalPath(filePath);
                                    updateDownInfo(info);
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    // A new status object is built for the callback rather than
                                    // reusing the one start returned; it carries status 1 and the
                                    // task's URL.
                                    CoverStatus coverStatus = new CoverStatus();
                                    coverStatus.setLocalPath(filePath);
                                    coverStatus.setStatus(1);
                                    coverStatus.setUrl(task.getUrl());
                                    // clear
                                    DOWING.remove(task.getUrl());
                                    if (null != downLoadListener)
                                        downLoadListener.onComplete(coverStatus);
                                }
                            });
                    }
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }
                });
            // start download task
            coverStatus.setTask(task);
            task.start();
            // Status 2 marks a download in progress, and the task set on the returned status is
            // the same one stored in DOWING.
            coverStatus.setStatus(2);
            // put into download pool
            DOWING.put(url, task);
        }
        return coverStatus;
    }

    /**
     * 开启下载任务
     * @param urls
     * @param downLoadListener
     */
    public void start(List<String> urls, CoverDownLoadListener downLoadListener) {
        // A null or empty list does nothing. Each URL goes through the single-URL start with the
        // same listener, and the returned statuses are discarded.
        if (null != urls && urls.size() > 0) {
            for (String url : urls) {
                start(url, downLoadListener);
            }
        }
    }

    /**
     * 创建文件目录
     * @param path
     * @return
     */
    private String createPath(String path) {
        // Appends the URL path to the covers directory and keeps the result only if its canonical
        // form stays inside that directory. Path /img/a.jpg gives <covers>/img/a.jpg, which is
        // returned as is. Path /../../etc/x resolves outside, so only the last name x is kept and
        // <covers>/x is returned.
        File mFile = new File(COVER_DIR);
        if (!mFile.exists())
            mFile.mkdirs();
        // File drops the trailing separator of COVER_DIR, so this join relies on the path starting
        // with a separator. A path a.jpg gives .../coversa.jpg, which fails the check and falls
        // back to <covers>/coversa.jpg.
        String result = mFile + path;
        File target = new File(result);
        try {
            String base = mFile.getCanonicalPath() + File.separator;
            if (target.getCanonicalPath().startsWith(base)) {
                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String name = target.getName();
        // A name that is empty, . or .. does not name a file, so the hash code of the path string
        // is used as the name instead; for example, path /.. ends in .. and is replaced by the
        // hash of /...
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            name = String.valueOf(String.valueOf(path).hashCode());
        }
        return new File(mFile, name).getPath();
    }

    /**
     * 创建临时文件目录
     * @return
     */
    private String createTempPath() {
        // Creates an empty, uniquely named .temp file in the temp directory, with a prefix taken
        // from the current time, and returns its canonical path; it returns null if the directory
        // or file could not be created.
        String temp = null;
        try {
            File mFile = new File(COVER_TEMP_DIR);
            if (!mFile.exists())
                mFile.mkdirs();
            File temFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".temp", mFile);
            temp = temFile.getCanonicalPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * the function can copy file from source file to dest,
     * it`s file io function
     * @param source
     * @param dest
     * @throws IOException
     */
    private void copyFileUsingFileChannels(File source, File dest)
        throws IOException {
        // Copies the whole source in one transferFrom call starting at position 0 and closes both
        // channels, then deletes the source. If the copy throws, the exception propagates and the
        // delete is not reached.
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(dest).getChannel();
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } finally {
            inputChannel.close();
            outputChannel.close();
        }
        // delete temp file
        delete(source.getCanonicalPath());
    }

    /**
     * 检测本地地址是否有效
     * @param downInfo
     * @return
     */
    private boolean check(IndividualCoverDownInfo downInfo) {
        // A record is valid only if it has a local path, is marked complete, and its file exists
        // with exactly the recorded total size: totalSize 2048 with a 2048-byte file passes, and a
        // 2000-byte file fails. As a side effect, the file of an incomplete record is deleted
        // before start begins a new task.
        boolean valid = false;
        if (!TextUtils.isEmpty(downInfo.getLocalPath())) {
            boolean isComplete = downInfo.isComplete();
            if (!isComplete) {
                // a incomplete file, delete
                new File(downInfo.getLocalPath()).delete();
            }
            // return result
            File mFile = new File(downInfo.getLocalPath());
            valid = isComplete && (mFile.exists() && mFile.length() == downInfo.getTotalSize());
        }
        return valid;
    }

    /**
     * 检测本地文件是否有效
     * @param path
     * @return
     */
    private boolean check(String path) {
        // Only existence is tested here, not size or completion.
        File mFile = new File(path);
        if (mFile.exists())
            return true;
        return false;
    }

    /**
     * 获取下载信息
     * @param path
     * @return
     */
    private IndividualCoverDownInfo getDownInfo(String path) {
        // escape quotes so the url cannot break out of the SQL literal
        String escaped = String.valueOf(path).replace("'", "''");
        // When several rows share the URL, only the first one is used; null means no record.
        CustomGroup<IndividualCoverDownInfo> result = PersistentUtils.getModelList(IndividualCoverDownInfo.class, " url = '"+escaped+"'");
        IndividualCoverDownInfo downInfo = null;
        if (null != result && result.size() > 0) {
            downInfo = result.get(0);
        }
        return downInfo;
    }

    /**
     * 添加下载信息
     * @param downInfo
     */
    private void addDownInfo(IndividualCoverDownInfo downInfo) {
        PersistentUtils.addModel(downInfo);
    }

    /**
     * 更新下载信息
     * @param downInfo
     */
    private void updateDownInfo(IndividualCoverDownInfo downInfo) {
        PersistentUtils.update(downInfo);
    }

    /**
     * 删除下载信息
     * @param downInfo
     */
    private void deleteDownInfo(IndividualCoverDownInfo downInfo) {
        PersistentUtils.delete(downInfo);
    }

    /**
     * 删除文件
     * @param path
     * @return
     */
    private boolean delete(String path) {
        // A null or empty path counts as deleted and touches no file; otherwise the result of
        // File.delete is returned.
        return TextUtils.isEmpty(path) || new File(path).delete();
    }

    /**
     * 清空未完成任务
     */
    public void clear() {
        // Each tracked task is paused and removed from DOWING at once, while deleting its partial
        // file is queued on the worker thread. Removing keys during keySet iteration is permitted
        // by ConcurrentHashMap.
        if (DOWING.size() > 0) {
            for (String key : DOWING.keySet()) {
                final BaseDownloadTask task = DOWING.get(key);
                if (null != task) {
                    task.pause();
                    DOWING.remove(key);
                    sumbit(new Runnable() {
                        @Override
                        public void run() {
                            delete(task.getPath());
                        }
                    });
                }
            }
        }
    }

    /**
     * 封面下载状态
     */
    public static class CoverStatus {

        /**
         * 0 until set, 1 when the file is present (just finished or already valid), 2 while a
         * download runs.
         */
        private int status; // 1 complete
        private String url;
        private String localPath;
        private BaseDownloadTask task;

        public BaseDownloadTask getTask() {
            return task;
        }

        public void setTask(BaseDownloadTask task) {
            this.task = task;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public boolean isExist() {
            return status == 1;
        }

        /**
         * Two statuses are equal when their URLs match, with two null URLs counting as a match;
         * status, path and task are ignored, and hashCode is based on the same URL.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CoverStatus that = (CoverStatus) o;

            return url != null ? url.equals(that.url) : that.url == null;

        }

        @Override
        public int hashCode() {
            return url != null ? url.hashCode() : 0;
        }
    }

    /**
     * 封面下载监听
     */
    public interface CoverDownLoadListener {
        /**
         * onComplete follows a finished download. start calls onExist with the URL, not the local
         * path, when a valid file already exists. onError receives the downloader's exception.
         */
        void onComplete(CoverStatus status);
        void onExist(String path);
        void onError(Throwable e);
    }

}
