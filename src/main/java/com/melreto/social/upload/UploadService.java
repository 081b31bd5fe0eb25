/*
 * Background service that uploads the current user's locally saved videos, one at a time. Each
 * attempt is a chain of asynchronous steps: upload a cover image, fetch a storage token, upload
 * the video file to Qiniu, then post the video's metadata to the app server. Each step's callback
 * starts the next one. Results reach one UploadCallBack made in startUploadQueue: success deletes
 * the row, and failure retries three seconds later on the next earlier row. isUploadQueueOpened
 * and nextPosition are the shared state that keep a single chain running and choose its row.
 */
package com.melreto.social.upload;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.LocalVideoInfo;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.utils.DebugTool;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadService extends Service {
    /**
     * Counts back from the end of the user's row list: 1 picks the last row, 2 the one before it.
     * It grows by one per failure and resets to 1 only when no row is left at that position.
     */
    private int nextPosition = 1;
    /**
     * Keeps onStartCommand from starting a second chain while an upload or a delayed retry is
     * pending.
     */
    private volatile boolean isUploadQueueOpened = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugTool.debug("UploadService onStart:"+isUploadQueueOpened);
        if (!isUploadQueueOpened) {
            startUploadQueue();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Picks the row at nextPosition and begins its upload chain. When no row is left, it closes
     * the queue and rewinds to the last row.
     */
    public void startUploadQueue() {
        try {
            final LocalVideoInfo uploadItem = nextUploadItem();
            if (uploadItem == null) {
                // Example: with three rows, after three failures nextPosition is 4, so no row is
                // returned. The queue closes, and the next onStartCommand starts from the last row
                // again.
                isUploadQueueOpened = false;
                nextPosition = 1;
                return;
            } else {
                // Set before any asynchronous work, so an onStartCommand arriving meanwhile does
                // not start a second chain.
                isUploadQueueOpened = true;
            }

            UploadCallBack callBack = new UploadCallBack() {
                @Override
                public void finish(int modelId, Object obj) {
                    // Success removes the uploaded row and clears the flag. The queue does not move
                    // to another item until onStartCommand runs again.
                    PersistentUtils.delete(uploadItem);
                    isUploadQueueOpened = false;
                    DebugTool.debug("qiniu视频:文件提交服务器成功了");
                }

                @Override
                public void error(int modelId, Object obj) {
                    // The flag stays set through the three-second wait, so no other chain starts
                    // before the retry.
                    isUploadQueueOpened = true;
                    failDelayedStartUploadQueue();
                }

                @Override
                public void progress(int modelId, double progress) {
                    DebugTool.debug("qiniu视频:"+modelId+",progress:"+progress);
                }

                @Override
                public boolean stopTask(int modelId) {
                    return false;
                }
            };

            // First step of the chain; every later step is started from the previous step's
            // callback.
            uploadVideoPreviewImage(uploadItem,callBack);

        } catch (Exception e) {
            e.printStackTrace();
            isUploadQueueOpened = true;
            failDelayedStartUploadQueue();
        }
    }

    /**
     * Uploads the cover image, then the video. When the item has no stored preview path, a frame
     * near the start of the video (1 microsecond) is used instead.
     */
    public void uploadVideoPreviewImage(final LocalVideoInfo uploadItem,final UploadCallBack callBack){
        Bitmap uploadBitmap = null;
        if (TextUtils.isEmpty(uploadItem.getUploadPreviewImagePath())) {
            uploadBitmap = getVideoFrame(uploadItem.getPath(), 1);
        }

        UploadCallBack uploadCallBack = new UploadCallBack() {
            @Override
            public void finish(int modelId, Object obj) {
                DebugTool.debug("qiniu视频:上传图片成功了，开始上传视频");
                try {
                    // The image server's JSON reply carries the cover URL under "url". If parsing
                    // fails, the cover URL is left unchanged and the video upload still goes
                    // ahead.
                    uploadItem.setUploadServiceImageUrl(new JSONObject(obj.toString()).getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                uploadOnlyOneVideo(uploadItem,callBack);
            }

            @Override
            public void error(int modelId, Object obj) {
                DebugTool.debug("qiniu视频:上传图片失败了："+ obj.toString());
                // Image failures and progress pass straight to the outer callback, which ends this
                // attempt.
                callBack.error(modelId,obj);
            }

            @Override
            public void progress(int modelId, double progress) {
                callBack.progress(modelId,progress);
            }

            @Override
            public boolean stopTask(int modelId) {
                return false;
            }
        };
        if(uploadBitmap!=null){
            UserUploadManager.getInstance().uploadOnlyImageToQNService(uploadBitmap, uploadCallBack);
        } else {
            UserUploadManager.getInstance().uploadOnlyImageToQNService(uploadItem.getUploadPreviewImagePath(), uploadCallBack);
        }
    }

    /**
     * Fetches an upload token for the file, then puts the file with no key, sending the item's
     * MIME type. The stored key is read back from data.fileInfo.key in the response.
     */
    public void uploadOnlyOneVideo(final LocalVideoInfo uploadItem,final UploadCallBack callBack){
        String filePath = uploadItem.getPath();
        // A new UploadManager is made for each video from the shared configuration.
        final UploadManager uploadManager = new UploadManager(UserUploadManager.getInstance().getConfiguration());
        UploadOptions options = new UploadOptions(null,
                uploadItem.getMimeType(), true, null, null);
        final File file = new File(filePath);
        DebugTool.debug("qiniu:开始：");
        UserUploadManager.getInstance().refreshQNToken(2, file.getAbsolutePath(), new UploadRequestCallBack() {
            @Override
            public void finish(Object obj) {
                DebugTool.debug("qiniu:成功获取token");
                // The token callback's result object is used as the upload token string.
                uploadManager.put(file, null, obj.toString(),
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info,
                                                 JSONObject response) {

                                /**
                                 * 200成功，614文件存在
                                 */
                                if (info.statusCode == 200
                                        || info.statusCode == 614) {
                                    DebugTool.debug("qiniu:七牛上传一个视频成功了："+response.toString());
                                    String qiniuKey=null;
                                    try {
                                        JSONObject data = response.getJSONObject("data");
                                        JSONObject fileInfo = data.getJSONObject("fileInfo");
                                        // If parsing fails, the item is reported as an error.
                                        qiniuKey = fileInfo.getString("key");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        callBack.error(Integer.valueOf(uploadItem.getModelId()),info.statusCode);
                                        return;
                                    }
                                    /**  上传七牛成功后，要重新上传到自己的服务器 */
                                    uploadVideoInfoToServce(qiniuKey,info.id, uploadItem,callBack);
                                } else {
                                    // Any other status is reported with the status code as the
                                    // error object, so the row is kept for a retry.
                                    callBack.error(Integer.valueOf(uploadItem.getModelId()),info.statusCode);
                                }
                            }
                        }, options);
            }

            @Override
            public void error(Object obj) {
                // Without a token the file is never sent, and the attempt fails at once.
                callBack.error(Integer.valueOf(uploadItem.getModelId()),"qiniu token get fail");
            }
        });
    }

    /**
     * Final step: posts the storage key, the upload response id and the item's stored title,
     * description, category, keywords, cover URL, source and remark, with the user's uid and
     * token, to the app server.
     */
    public void uploadVideoInfoToServce(String qiniuKey,String qiniuId,final LocalVideoInfo uploadVideoInfo,final UploadCallBack callBack){
        String url = "/app2/video/add_upload_video";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token",BaseMainApp.getInstance().token);
        map.put("url", qiniuKey);
        map.put("id",qiniuId);
        map.put("videoName", uploadVideoInfo.getUploadFileName());
        map.put("description", uploadVideoInfo.getUploadDescription());
        map.put("category", uploadVideoInfo.getUploadVideoCategory());
        map.put("keyword", uploadVideoInfo.getUploadKeyword());
        map.put("cover", uploadVideoInfo.getUploadServiceImageUrl());
        map.put("source", uploadVideoInfo.getUploadSource());
        map.put("remark", uploadVideoInfo.getUploadRemark());

        OkHttpManager.postAsyn(url, map,new ResultCallBack(this,3, AutoType.class) {

            @Override
            protected void resultCallBack(JSONObject result) {
                DebugTool.debug("qiniu："+"上传到自己服务器失败了");
                // A success reply ends the attempt through finish, which deletes the local row.
                callBack.finish(Integer.valueOf(uploadVideoInfo.getModelId()),result.toString());
            }

            @Override
            protected void resultErrorCallBack(int ret) {
                // A server error code is reported as an error, so the row stays and the queue
                // moves on after a delay.
                callBack.error(Integer.valueOf(uploadVideoInfo.getModelId()),"qiniu:ret:"+ ret);
            }

        });
    }

    /**
     * Moves to the previous row and retries after three seconds. Each call makes its own Timer,
     * and the task cancels it before running, so the retry runs on that timer thread and the
     * thread ends once startUploadQueue returns.
     */
    public void failDelayedStartUploadQueue() {
        nextPosition+=1;
        final Timer timer = new Timer();
        TimerTask delayedTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                startUploadQueue();
            }
        };
        timer.schedule(delayedTask, 3 * 1000);
    }

    /**
     * Returns the row nextPosition places from the end of the current user's rows, or null when
     * the list is shorter. Example: five rows and nextPosition 2 give index 3.
     */
    private LocalVideoInfo nextUploadItem() {
        CustomGroup<LocalVideoInfo> lists = PersistentUtils.getModelList(LocalVideoInfo.class, " uid like '" + BaseMainApp.getInstance().uid+"'");
        if(lists!=null&&lists.size()>=nextPosition){
            return lists.get(lists.size()-nextPosition);
        } else {
            return null;
        }
    }

    /**
     * Reads the sync frame closest to the given time in microseconds. The retriever is released
     * whether or not reading succeeds, and a failing release is only logged.
     */
    public static Bitmap getVideoFrame(String uri, int frameTimeMicros) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri);
            return retriever.getFrameAtTime(frameTimeMicros,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
