/*
 * Caches a home-page item described by server JSON (tag, type, url, jumpUrl) and the file its url
 * points to. indexPageFactory compares the JSON's tag with the stored tag. On a new tag it parses
 * the JSON, which also stores that tag in SharedPreferences, and downloadRes fetches the file. On
 * completion it saves the JSON with the local path and deletes other files in the cache folder.
 * getCacheData reads that saved JSON back. The JSON and the tag live in one preferences file, and
 * a download error clears both so the next call downloads again.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.Constant;
import com.melreto.social.bean.IndexPageBean;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

/**
 * 首页缓存
 */
public class IndexPageCacheUtils {
    /**
     * Name of the SharedPreferences file that holds both the cached JSON (CACHE_INDEX_KEY) and the
     * stored tag (CACHE_FLAG_KEY).
     */
    private static final String CACHE_INDEX_PAGE = "CACHE_INDEX_PAGE_NEW";

    private static final String CACHE_INDEX_KEY = "CACHE_INDEX_KEY_NEW";

    private static final String CACHE_FLAG_KEY = "CACHE_FLAG_KEY_NEW";

    /**
     * Parsing here also rewrites the stored tag from the cached JSON's tag, so each read refreshes
     * the flag as a side effect.
     */
    public static IndexPageBean getCacheData() {
        return fromJsonToIndexPageBean(IndexPageCacheUtils.getCacheIndexPageJson());
    }

    /**
     * 初始化首页数据
     */
    public static void indexPageFactory(String jsonStr) {
        // A missing tag, an empty tag or JSON that fails to parse all give "" here, and that case
        // wipes both the cached JSON and the cache folder.
        String newFlag = fromFlag(jsonStr);

        if (TextUtils.isEmpty(newFlag)) {
            IndexPageCacheUtils.putCacheIndexPageJson("");
            FileUtils.deleteFile(Constant.INDEX_CACHE_PATH);
            return;
        }

        try {

            // An empty or missing cache folder means the file is gone, so the stored tag is
            // cleared to force a fresh download even when the tag did not change.
            File[] files = new File(Constant.INDEX_CACHE_PATH).listFiles();
            if (files == null || files.length <= 0) {
                IndexPageCacheUtils.putCacheFlag("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        String oldFlag = IndexPageCacheUtils.getCacheFlag();


        // Work starts only when no tag is stored or the tag changed; with stored "v3", incoming
        // "v3" and the file still present, the method returns without parsing or downloading.
        if (TextUtils.isEmpty(oldFlag) || !oldFlag.equals(newFlag)) {

            // Besides building the bean, this writes the new tag to preferences before the
            // download starts; a failed download clears it again in the error callback.
            IndexPageBean newData = fromJsonToIndexPageBean(jsonStr);

            if (newData == null) {
                IndexPageCacheUtils.putCacheIndexPageJson("");

            } else {
                downloadRes(newData);
            }
        }
    }

    private static void downloadRes(final IndexPageBean indexPageBean) {

        String fileName;
        try {
            // The local file keeps the URL's last path segment as its name, e.g.
            // ".../img/banner.png" becomes INDEX_CACHE_PATH/banner.png, so URLs ending in the same
            // name share one local file.
            String[] strs = indexPageBean.getUrl().split("/");
            fileName = strs[strs.length - 1];
        } catch (Exception e) {

            return;
        }

        final String localPath = Constant.INDEX_CACHE_PATH
                + File.separator + fileName;

        BaseDownloadTask task = FileDownloader.getImpl().create(indexPageBean.getUrl())
                .setPath(localPath)
                .setCallbackProgressTimes(100)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        IndexPageBean tempIndexPageBean = null;

                        // Recomputes the downloader's id from the bean's URL and this task's path;
                        // only when it equals the finished task's id is the bean treated as the
                        // result of this download.
                        int id = FileDownloadUtils.generateId(indexPageBean.getUrl(), task.getPath());
                        if (id == task.getId()) {
                            tempIndexPageBean = indexPageBean;
                        }

                        if (tempIndexPageBean == null && task != null) {
                            FileDownloader.getImpl().clear(task.getId(), task.getPath());
                            return;
                        }

                        try {
                            // localPath is set before serializing, so the saved JSON tells later
                            // getCacheData calls where the file is.
                            tempIndexPageBean.setLocalPath(task.getPath());
                            putCacheIndexPageJson(makeJsonFromIndexPageBean(indexPageBean));
                            DebugTool.warn("下载成功了：" + localPath);
                            File file = new File(Constant.INDEX_CACHE_PATH);
                            // Removes every other plain file in the cache folder so only the
                            // newest download remains; subfolders are left alone.
                            for (File f : file.listFiles()) {
                                if (f.isFile()) {
                                    if (!f.getAbsolutePath().equals(localPath))
                                        f.delete();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Clearing both values makes the next indexPageFactory call see no stored
                        // tag and start the download again.
                        putCacheIndexPageJson("");
                        putCacheFlag("");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                });

        task.start();
    }

    private static String getCacheIndexPageJson() {
        return BaseApplication.m_appContext.getSharedPreferences(
                CACHE_INDEX_PAGE, Context.MODE_PRIVATE).getString(CACHE_INDEX_KEY, "");
    }

    private static void putCacheIndexPageJson(String jsonStr) {
        // commit() writes synchronously, so the value is stored before the method returns.
        BaseApplication.m_appContext.getSharedPreferences(CACHE_INDEX_PAGE, Context.MODE_PRIVATE)
                .edit().putString(CACHE_INDEX_KEY, jsonStr).commit();
    }

    private static String getCacheFlag() {
        return BaseApplication.m_appContext.getSharedPreferences(
                CACHE_INDEX_PAGE, Context.MODE_PRIVATE).getString(CACHE_FLAG_KEY, "");
    }

    /**
     * Reads only the "tag" field; on a JSON parse failure the exception is printed and "" is
     * returned.
     */
    private static String fromFlag(String jsonStr) {
        String flag = "";

        try {

            org.json.JSONObject obj = new org.json.JSONObject(jsonStr);

            if (obj.has("tag")) {
                flag = obj.getString("tag");

                flag = TextUtils.isEmpty(flag) ? "" : flag;
            }

        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        return flag;

    }

    private static void putCacheFlag(String flag) {
        BaseApplication.m_appContext.getSharedPreferences(CACHE_INDEX_PAGE, Context.MODE_PRIVATE)
                .edit().putString(CACHE_FLAG_KEY, flag).commit();
    }

    /**
     * Builds a bean and, as a side effect, stores its tag as the cached flag; an empty "tag"
     * clears the flag and returns null. Any other failure, such as a missing "tag" or "url" or a
     * non-integer "type", ends in the catch and yields null.
     */
    private static IndexPageBean fromJsonToIndexPageBean(String jsonStr) {
        IndexPageBean bean = null;

        if (TextUtils.isEmpty(jsonStr)) {
            return bean;
        }

        try {

            org.json.JSONObject obj = new org.json.JSONObject(jsonStr);

            if (obj.has("tag")) {
                String flag = obj.getString("tag");

                if (TextUtils.isEmpty(flag)) {
                    putCacheFlag("");
                    return null;
                } else {
                    putCacheFlag(flag);
                }
            }

            bean = new IndexPageBean();
            bean.setTag(obj.getString("tag"));
            bean.setType(obj.getInt("type"));
            bean.setUrl(obj.getString("url"));
            bean.setJumpUrl(obj.getString("jumpUrl"));

            // "localPath" is optional, so JSON that has no downloaded file recorded still parses.
            if (obj.has("localPath")) {
                bean.setLocalPath(obj.getString("localPath"));
            }

        } catch (Exception e) {

            e.printStackTrace();
            bean = null;
        }

        return bean;
    }

    /**
     * Writes the same five keys fromJsonToIndexPageBean reads, so a saved bean round-trips; on
     * failure "" is returned, which getCacheData turns into null.
     */
    private static String makeJsonFromIndexPageBean(IndexPageBean indexPageBeen) {

        String jsonStr = "";
        try {

            org.json.JSONObject indexJson = new org.json.JSONObject();
            indexJson.put("tag", indexPageBeen.getTag());
            indexJson.put("type", indexPageBeen.getType());
            indexJson.put("url", indexPageBeen.getUrl());
            indexJson.put("jumpUrl", indexPageBeen.getJumpUrl());
            indexJson.put("localPath", indexPageBeen.getLocalPath());

            jsonStr = indexJson.toString();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return jsonStr;
    }

}
