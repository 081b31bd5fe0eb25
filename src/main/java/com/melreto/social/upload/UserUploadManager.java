/*
 * Uploads user media (cover images, videos, audio and zipped log files) to Qiniu cloud storage
 * through one process-wide instance. The direct uploads share one path: refreshQNToken asks the
 * app server for an upload token for a numeric upload type, a new Qiniu UploadManager built by
 * getConfiguration puts the file with that token, and the completion handler treats status 200 or
 * 614 as success and hands the JSON text of response.data.fileInfo to the caller's UploadCallBack.
 * The composite methods chain two uploads: a cover image goes first, the "url" from its fileInfo
 * is written back into the caller's bean, and only then does the media upload start with the
 * caller's own callback. Video items passed to uploadOnlyVideoToQNService are not uploaded here;
 * they are persisted and UploadService is started.
 */
package com.melreto.social.upload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.Constant;
import com.melreto.social.base.ex.SingleHandler;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.LiveAudioSourceInfo;
import com.melreto.social.bean.LocalImageInfo;
import com.melreto.social.bean.LocalVideoInfo;
import com.melreto.social.bean.UploadVideoInfo;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.rapspecialist.bean.UploadMusicEvent;
import com.melreto.social.main.recordingstudio.demostudio.model.bean.RecordingDemoBean;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.FileUtils;
import com.melreto.social.utils.NetUtil;
import com.melreto.social.utils.StringUtil;
import com.melreto.social.utils.ZipUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件管理类 用于用户模块： 音频 视频 图片
 *
 */
public class UserUploadManager {
    /**
     * Lazily created single instance; volatile so that the unsynchronized first null check in
     * getInstance never sees a partly constructed object.
     */
    private static volatile UserUploadManager mInstance;
    /**
     * Application context captured once in the constructor. If it was null at that moment, every
     * image upload fails early with "data error!", and startUploadQueue depends on it to start the
     * service.
     */
    private Context mContext;
    /**
     * Guards startUploadQueue in uploadOnlyVideoToQNService; it starts false, so the first queued
     * video always starts UploadService.
     */
    private boolean isUploadQueueOpened = false;

    /*当前正在上传的视频对象*/
    private UploadVideoInfo mCurrentUploadVideoInfo;
    /**
     * Plain holders for the item currently being uploaded, filled and read only through the
     * setters and getters at the end of the class; the upload methods in this class do not read
     * them.
     */
    private LocalVideoInfo mLocalVideoInfo;
    private LocalImageInfo mCurrentUploadImageInfo;
    private LiveAudioSourceInfo mLiveAudioSourceInfo;

    /**
     * Upload type codes sent as the "type" parameter of the token request: images use
     * UPLOAD_IMAGE, video uploads UPLOAD_VIDEO, audio UPLOAD_AUDIO, personal-show videos
     * UPLOAD_PERSONAL_SHOW and the zipped log UPLOAD_FILE.
     */
    public static final int UPLOAD_IMAGE = 1;
    public static final int UPLOAD_VIDEO = 2;
    public static final int UPLOAD_FILE = 3;
    public static final int UPLOAD_AUDIO = 4;
    public static final int UPLOAD_PERSONAL_SHOW = 5;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private UserUploadManager() {
        mContext = BaseApplication.m_appContext;
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check inside it stops two threads that both passed the first check from creating two
     * managers.
     */
    public static UserUploadManager getInstance() {
        if (mInstance == null) {
            synchronized (UserUploadManager.class) {
                if (mInstance == null) {
                    mInstance = new UserUploadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Image overloads differ only in input (path or Bitmap), whether a callback is given, and
     * whether a position is passed; the ones without a position report every callback at position
     * 0.
     */
    public void uploadOnlyImageToQNService(@NonNull String imagePath) {
        uploadOnlyImageToQNService(imagePath, null);
    }

    public void uploadOnlyImageToQNService(@NonNull String imagePath, @Nullable UploadCallBack uploadCallBack) {
        uploadFileToQNService(imagePath, uploadCallBack);
    }

    /**
     * The position is forwarded to every progress, cancel, finish and error call, so one callback
     * can tell several image uploads apart.
     */
    public void uploadOnlyImageToQNService(int position, @NonNull String imagePath, @Nullable UploadCallBack uploadCallBack) {
        uploadFileToQNService(position, imagePath, uploadCallBack);
    }

    public void uploadOnlyImageToQNService(@NonNull Bitmap bitmap) {
        uploadOnlyImageToQNService(bitmap, null);
    }

    public void uploadOnlyImageToQNService(@NonNull Bitmap bitmap, @Nullable UploadCallBack uploadCallBack) {
        uploadFileToQNService(bitmap, uploadCallBack);
    }

    public void uploadVideoPreviewImageAndVideoFromPersonalShow(final LocalVideoInfo uploadItem, final UploadCallBack callBack) {
        // Logs the network label: "WIFI" when Wi-Fi is open, "4G" for any other available
        // connection, "未开启" when none is available. The same expression opens most entry points
        // below.
        DebugTool.pushLog("Upload:开始上传个人秀：当前网络："
                + (NetUtil.isNetworkAvailable(AppUtil.getApplicationContext())
                ? (NetUtil.isWifiOpen(AppUtil.getApplicationContext()) ? "WIFI" : "4G")
                : "未开启"));
        Bitmap uploadBitmap = null;
        // Only an empty preview path triggers frame extraction. getVideoFrame returns a blank
        // 50x50 bitmap when the retriever throws; if it returns null instead, the empty path is
        // passed on and the image upload rejects it with "file not jpg or png".
        if (TextUtils.isEmpty(uploadItem.getUploadPreviewImagePath())) {
            /*预览图为空，获取第一针为预览图*/
            uploadBitmap = getVideoFrame(uploadItem.getPath(), 1);
        }
        // Internal callback for the cover step: progress is dropped and stopTask answers false, so
        // the caller's callback neither sees cover progress nor can cancel the cover upload.
        UploadCallBack uploadCallBack = new UploadCallBack() {
            @Override
            public void finish(int position, Object obj) {
                DebugTool.pushLog("Upload:个人秀:上传图片成功了，开始上传视频...");
                try {
                    // The fileInfo JSON from the image upload carries the public "url"; if parsing
                    // fails the item keeps its old URL and the video upload still goes ahead.
                    uploadItem.setUploadServiceImageUrl(new JSONObject(obj.toString()).getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Second step: the caller's callback now receives progress, cancellation polling
                // and the final fileInfo of the video.
                uploadOnlyOneVideoFromPersonalShow(uploadItem, callBack);
            }

            @Override
            public void error(int position, Object obj) {
                DebugTool.pushLog("Upload:个人秀:上传图片失败了："+obj.toString());
                // A failed cover ends the chain; the video is not uploaded and the caller gets the
                // image step's position and message.
                callBack.error(position, obj);
            }

            @Override
            public void progress(int position, double percent) {

            }

            @Override
            public boolean stopTask(int position) {
                return false;
            }
        };
        // A freshly grabbed frame is uploaded from memory; otherwise the existing preview path is
        // uploaded as a file.
        if (uploadBitmap != null) {
            getInstance().uploadOnlyImageToQNService(uploadBitmap, uploadCallBack);
        } else {
            getInstance().uploadOnlyImageToQNService(uploadItem.getUploadPreviewImagePath(), uploadCallBack);
        }
    }

    public void uploadAudioPreviewImageAndAudioFromRecordingStudio(final RecordingStudioInformationBean recordingStudioInformationBean, final UploadCallBack callBack) {
        DebugTool.pushLog("Upload:开始上传录音棚：当前网络："
                + (NetUtil.isNetworkAvailable(AppUtil.getApplicationContext())
                ? (NetUtil.isWifiOpen(AppUtil.getApplicationContext()) ? "WIFI" : "4G")
                : "未开启"));
        // The cover is uploaded only when it is non-empty and contains neither "http:" nor
        // "https:", that is when it is a local path; for example "cover.jpg" is uploaded first,
        // while an empty cover or one that is already a remote URL goes straight to the audio
        // upload.
        if (!TextUtils.isEmpty(recordingStudioInformationBean.getMusicCover())
                && (TextUtils.isEmpty(recordingStudioInformationBean.getMusicCover())
                ||!(recordingStudioInformationBean.getMusicCover().contains("http:")
                ||recordingStudioInformationBean.getMusicCover().contains("https:")))) {
            UploadCallBack uploadCallBack =new UploadCallBack(){
                @Override
                public void finish(int position, Object obj) {
                    DebugTool.pushLog("Upload:录音棚:上传图片成功了，开始上传视频...");
                    try {
                        // Replaces the local cover path in the bean with the uploaded URL; when
                        // that URL contains "http:" or "https:", a later call with the same bean
                        // skips the cover step.
                        recordingStudioInformationBean.setMusicCover(new JSONObject(obj.toString()).getString("url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The audio comes from getCombinePath and goes through uploadOnlyOneAudio with
                    // the caller's callback.
                    uploadOnlyOneAudio(recordingStudioInformationBean.getCombinePath(),callBack);
                }
                @Override
                public void error(int position, Object obj) {
                    DebugTool.pushLog("Upload:录音棚:上传图片失败了："+obj.toString());
                    callBack.error(position, obj);
                }
                @Override
                public void progress(int position, double percent) {

                }
                @Override
                public boolean stopTask(int position) {
                    return false;
                }
            };
            getInstance().uploadOnlyImageToQNService(recordingStudioInformationBean.getMusicCover(), uploadCallBack);
        } else {
            uploadOnlyOneAudio(recordingStudioInformationBean.getCombinePath(),callBack);
        }
    }

    /**
     * Same cover-then-audio flow as the overload above, for a RecordingDemoBean.
     */
    public void uploadAudioPreviewImageAndAudioFromRecordingStudio(final RecordingDemoBean recordingStudioInformationBean, final UploadCallBack callBack) {
        DebugTool.pushLog("Upload:开始上传录音棚：当前网络："
                + (NetUtil.isNetworkAvailable(AppUtil.getApplicationContext())
                ? (NetUtil.isWifiOpen(AppUtil.getApplicationContext()) ? "WIFI" : "4G")
                : "未开启"));
        if (!TextUtils.isEmpty(recordingStudioInformationBean.getMusicCover())
                && (TextUtils.isEmpty(recordingStudioInformationBean.getMusicCover())
                ||!(recordingStudioInformationBean.getMusicCover().contains("http:")
                ||recordingStudioInformationBean.getMusicCover().contains("https:")))) {
            UploadCallBack uploadCallBack =new UploadCallBack(){
                @Override
                public void finish(int position, Object obj) {
                    DebugTool.pushLog("Upload:录音棚:上传图片成功了，开始上传视频...");
                    try {
                        recordingStudioInformationBean.setMusicCover(new JSONObject(obj.toString()).getString("url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    uploadOnlyOneAudio(recordingStudioInformationBean.getCombinePath(),callBack);
                }
                @Override
                public void error(int position, Object obj) {
                    DebugTool.pushLog("Upload:录音棚:上传图片失败了："+obj.toString());
                    callBack.error(position, obj);
                }
                @Override
                public void progress(int position, double percent) {

                }
                @Override
                public boolean stopTask(int position) {
                    return false;
                }
            };
            getInstance().uploadOnlyImageToQNService(recordingStudioInformationBean.getMusicCover(), uploadCallBack);
        } else {
            uploadOnlyOneAudio(recordingStudioInformationBean.getCombinePath(),callBack);
        }
    }

    /**
     * A cover that is already a remote URL needs no upload, so the video upload starts at once.
     */
    public void uploadVideoPreviewImageAndVideoFromPersonalShow(final TidalPatRecordDraftBean tidalPatRecordDraftBean, final UploadCallBack callBack) {
        DebugTool.pushLog("Upload:开始上传个人秀：当前网络："
                + (NetUtil.isNetworkAvailable(AppUtil.getApplicationContext())
                ? (NetUtil.isWifiOpen(AppUtil.getApplicationContext()) ? "WIFI" : "4G")
                : "未开启"));
        if (!TextUtils.isEmpty(tidalPatRecordDraftBean.getVideoCover())
                && (tidalPatRecordDraftBean.getVideoCover().contains("http:")
                ||tidalPatRecordDraftBean.getVideoCover().contains("https:"))) {
            uploadOnlyOneVideoFromPersonalShow(tidalPatRecordDraftBean, callBack);
        } else {
            Bitmap uploadBitmap = null;
            // Only an empty cover triggers frame extraction from the local video; a non-empty
            // local cover path is uploaded as it is.
            if (TextUtils.isEmpty(tidalPatRecordDraftBean.getVideoCover())) {
                /*预览图为空，获取第一针为预览图*/
                uploadBitmap = getVideoFrame(tidalPatRecordDraftBean.getVideoLocalUrl(), 1);
            }
            UploadCallBack uploadCallBack = new UploadCallBack() {
                @Override
                public void finish(int position, Object obj) {
                    DebugTool.pushLog("Upload:个人秀:上传图片成功了，开始上传视频...");
                    try {
                        // Stores the uploaded cover URL in the draft so the video step and the
                        // caller see the remote address.
                        tidalPatRecordDraftBean.setVideoCover(new JSONObject(obj.toString()).getString("url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    uploadOnlyOneVideoFromPersonalShow(tidalPatRecordDraftBean, callBack);
                }

                @Override
                public void error(int position, Object obj) {
                    DebugTool.pushLog("Upload:个人秀:上传图片失败了："+obj.toString());

                    callBack.error(position, obj);
                }

                @Override
                public void progress(int position, double percent) {

                }

                @Override
                public boolean stopTask(int position) {
                    return false;
                }
            };
            if (uploadBitmap != null) {
                getInstance().uploadOnlyImageToQNService(uploadBitmap, uploadCallBack);
            } else {
                getInstance().uploadOnlyImageToQNService(tidalPatRecordDraftBean.getVideoCover(), uploadCallBack);
            }
        }
    }

    /**
     * Uploads the draft's local video as "application/octet-stream" with the personal-show token
     * type; progress, cancel and finish all use position 0.
     */
    public void uploadOnlyOneVideoFromPersonalShow(final TidalPatRecordDraftBean tidalPatRecordDraftBean, final UploadCallBack callBack) {
        final String filePath = tidalPatRecordDraftBean.getVideoLocalUrl();
        // A new UploadManager per call, each with its own configuration and resume recorder from
        // getConfiguration.
        final UploadManager uploadManager = new UploadManager(getConfiguration());
        // No extra upload parameters, the given mime type, CRC check off, then the progress and
        // cancellation hooks.
        UploadOptions options = new UploadOptions(null, "application/octet-stream", false, new UpProgressHandler() {
            public void progress(String key, double percent) {
                if (callBack != null) {
                    callBack.progress(0, percent);
                }
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // callBack must be non-null: stopTask is called on it without a check, unlike
                // progress above.
                return callBack.stopTask(0);
            }
        });
        final File file = new File(filePath);
        // Only the type reaches the token request; refreshQNToken does not use the path argument.
        getInstance().refreshQNToken(UPLOAD_PERSONAL_SHOW,file.getAbsolutePath(), new UploadRequestCallBack() {
            @Override
            public void finish(Object obj) {
                DebugTool.pushLog("Upload:个人秀：成功获取token");
                // No object key is given to put; the resume record for the file is named by the
                // KeyGenerator in getConfiguration.
                uploadManager.put(file, null, obj.toString(), new UpCompletionHandler() {
                    public void complete(String key, final ResponseInfo info, JSONObject response) {
                        // Both 200 and 614 count as success; any other code takes the error
                        // branch.
                        if (info.statusCode == 200 || info.statusCode == 614) {
                            DebugTool.pushLog("Upload:个人秀：上传一个视频成功了："+info.statusCode);
                            try {
                                // The fileInfo object is passed on as a JSON string; a response
                                // without data or fileInfo becomes the error "json fail".
                                String qiniuKey = response.getJSONObject("data").getJSONObject("fileInfo").toString();
                                callBack.finish(0, qiniuKey);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                DebugTool.pushLog("Upload:个人秀：解析json失败："+e.toString());
                                callBack.error(0, "json fail");
                            }
                        } else {
                            DebugTool.pushLog("Upload:个人秀：视频上传失败："+info.statusCode+","+info.error);
                            // The upload error is posted through SingleHandler with the integer
                            // status code, while finish above is called straight from the
                            // completion handler.
                            SingleHandler.getsInstance().post(new Runnable() {
                                public void run() {
                                    callBack.error(0, info.statusCode);
                                }
                            });
                        }
                    }
                }, options);
            }

            @Override
            public void error(Object obj) {
                DebugTool.pushLog("Upload:个人秀：上传视频时获取token失败了:"+obj.toString());
                // The error position comes from the draft's model id: 0 when it is empty,
                // otherwise its integer value, so a non-empty id must be a decimal integer.
                callBack.error(TextUtils.isEmpty(tidalPatRecordDraftBean.getModelId()) ? 0 : Integer.valueOf(tidalPatRecordDraftBean.getModelId()),
                        "qiniu token get fail");
            }
        });


    }

    /**
     * Same upload as the draft overload, but the mime type comes from the item and the
     * personal-show token type is kept.
     */
    public void uploadOnlyOneVideoFromPersonalShow(final LocalVideoInfo uploadItem, final UploadCallBack callBack) {
        final String filePath = uploadItem.getPath();
        final UploadManager uploadManager = new UploadManager(getConfiguration());
        UploadOptions options = new UploadOptions(null, uploadItem.getMimeType(), false, new UpProgressHandler() {
            public void progress(String key, double percent) {
                if (callBack != null) {
                    callBack.progress(0, percent);
                }
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return callBack.stopTask(0);
            }
        });
        final File file = new File(filePath);
        getInstance().refreshQNToken(UPLOAD_PERSONAL_SHOW,file.getAbsolutePath(), new UploadRequestCallBack() {
            @Override
            public void finish(Object obj) {
                DebugTool.pushLog("Upload:个人秀：成功获取token");
                uploadManager.put(file, null, obj.toString(), new UpCompletionHandler() {
                    public void complete(String key, final ResponseInfo info, JSONObject response) {
                        if (info.statusCode == 200 || info.statusCode == 614) {
                            DebugTool.pushLog("Upload:个人秀：上传一个视频成功了："+info.statusCode);
                            try {
                                String qiniuKey = response.getJSONObject("data").getJSONObject("fileInfo").toString();
                                callBack.finish(0, qiniuKey);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                DebugTool.pushLog("Upload:个人秀：解析json失败："+e.toString());
                                callBack.error(0, "json fail");
                            }
                        } else {
                            DebugTool.pushLog("Upload:个人秀：视频上传失败："+info.statusCode+","+info.error);
                            SingleHandler.getsInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.error(0, info.statusCode);
                                }
                            });
                        }
                    }
                }, options);
            }

            @Override
            public void error(Object obj) {
                DebugTool.pushLog("Upload:个人秀：上传视频时获取token失败了:"+obj.toString());
                // getModelId is parsed without an empty check here, so it must hold a decimal
                // integer for this error to be reported.
                callBack.error(Integer.valueOf(uploadItem.getModelId()), "qiniu token get fail");
            }
        });


    }

    /**
     * Same cover-then-video chain as the personal-show version, but it ends in uploadOnlyOneVideo,
     * which asks for a token with UPLOAD_VIDEO.
     */
    public void uploadVideoPreviewImageAndVideo(final LocalVideoInfo uploadItem, final UploadCallBack callBack) {
        DebugTool.pushLog("Upload:开始上传视频："
                + "当前网络："
                + (NetUtil.isNetworkAvailable(AppUtil.getApplicationContext())
                ? (NetUtil.isWifiOpen(AppUtil.getApplicationContext()) ? "WIFI" : "4G")
                : "未开启"));
        Bitmap uploadBitmap = null;
        if (TextUtils.isEmpty(uploadItem.getUploadPreviewImagePath())) {
            /*预览图为空，获取第一针为预览图*/
            uploadBitmap = getVideoFrame(uploadItem.getPath(), 1);
        }
        UploadCallBack uploadCallBack = new UploadCallBack() {
            @Override
            public void finish(int position, Object obj) {
                DebugTool.pushLog("Upload:Video:上传视频封面成功了，开始上传视频");
                try {
                    uploadItem.setUploadServiceImageUrl(new JSONObject(obj.toString()).getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                uploadOnlyOneVideo(uploadItem, callBack);
            }

            @Override
            public void error(int position, Object obj) {
                DebugTool.pushLog("Upload:Video:上传视频封面失败了："+obj.toString());
                callBack.error(position, obj);
            }

            @Override
            public void progress(int position, double percent) {

            }

            @Override
            public boolean stopTask(int position) {
                return false;
            }
        };
        if (uploadBitmap != null) {
            getInstance().uploadOnlyImageToQNService(uploadBitmap, uploadCallBack);
        } else {
            getInstance().uploadOnlyImageToQNService(uploadItem.getUploadPreviewImagePath(), uploadCallBack);
        }
    }

    /**
     * Uploads one LocalVideoInfo file with its own mime type and the video token type; results
     * arrive at position 0.
     */
    public void uploadOnlyOneVideo(final LocalVideoInfo uploadItem, final UploadCallBack callBack) {
        final String filePath = uploadItem.getPath();
        final UploadManager uploadManager = new UploadManager(getConfiguration());
        UploadOptions options = new UploadOptions(null, uploadItem.getMimeType(), false, new UpProgressHandler() {
            public void progress(String key, double percent) {
                if (callBack != null) {
                    callBack.progress(0, percent);
                }
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return callBack.stopTask(0);
            }
        });
        final File file = new File(filePath);
        DebugTool.pushLog("Upload:Video:开始上传视频");
        getInstance().refreshQNToken(UPLOAD_VIDEO,file.getAbsolutePath(), new UploadRequestCallBack() {
            @Override
            public void finish(Object obj) {
                DebugTool.pushLog("Upload:Video:成功获取token");
                uploadManager.put(file, null, obj.toString(), new UpCompletionHandler() {
                    public void complete(String key, final ResponseInfo info, JSONObject response) {
                        if (info.statusCode == 200 || info.statusCode == 614) {
                            DebugTool.pushLog("Upload:Video:上传一个视频成功了："+info.statusCode);
                            try {
                                String qiniuKey = response.getJSONObject("data").getJSONObject("fileInfo").toString();
                                // Logs the fileInfo text before handing it to the caller.
                                DebugTool.warn("qiniu:key："+qiniuKey);
                                callBack.finish(0, qiniuKey);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                DebugTool.pushLog("Upload:Video:解析json失败了："+e.toString());
                                callBack.error(0, "json fail");
                            }
                        } else {
                            DebugTool.pushLog("Upload:Video:上传视频失败了："+info.statusCode+","+info.error);
                            SingleHandler.getsInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.error(0, info.statusCode);
                                }
                            });
                        }
                    }
                }, options);
            }

            @Override
            public void error(Object obj) {
                DebugTool.pushLog("Upload:Video:获取token失败了"+obj.toString());
                // As in the personal-show variant, the model id must be a decimal integer for the
                // token error to reach the caller.
                callBack.error(Integer.valueOf(uploadItem.getModelId()), "qiniu token get fail");
            }
        });


    }

    /**
     * Uploads one audio file by path as "application/octet-stream" with the audio token type;
     * every callback uses position 0, including the token failure.
     */
    public void uploadOnlyOneAudio(final String filePath, final UploadCallBack callBack) {
        DebugTool.pushLog("Upload:Audio:开始上传音频："
                + "当前网络："
                + (NetUtil.isNetworkAvailable(AppUtil.getApplicationContext())
                ? (NetUtil.isWifiOpen(AppUtil.getApplicationContext()) ? "WIFI" : "4G")
                : "未开启"));
        final UploadManager uploadManager = new UploadManager(getConfiguration());
        UploadOptions options = new UploadOptions(null, "application/octet-stream", false, new UpProgressHandler() {
            public void progress(String key, double percent) {
                if (callBack != null) {
                    callBack.progress(0, percent);
                }
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return callBack.stopTask(0);
            }
        });

        final File file = new File(filePath);
        getInstance().refreshQNToken(UPLOAD_AUDIO,file.getAbsolutePath(), new UploadRequestCallBack() {
            @Override
            public void finish(Object obj) {
                DebugTool.pushLog("Upload:Audio:上传音频获取token成功了");
                uploadManager.put(file, null, obj.toString(), new UpCompletionHandler() {
                    public void complete(String key, final ResponseInfo info, JSONObject response) {

                        if (info.statusCode == 200 || info.statusCode == 614) {
                            DebugTool.pushLog("Upload:Audio:上传音频成功了："+info.statusCode);
                            try {
                                String qiniuKey = response.getJSONObject("data").getJSONObject("fileInfo").toString();
                                callBack.finish(0, qiniuKey);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                DebugTool.pushLog("Upload:Audio:解析json失败了："+e.toString());
                                callBack.error(0, "json fail");
                            }
                        } else {
                            DebugTool.pushLog("Upload:Audio:上传音频失败了"+info.statusCode+","+info.error);
                            SingleHandler.getsInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.error(0, info.statusCode);
                                }
                            });
                        }
                    }
                }, options);
            }

            @Override
            public void error(Object obj) {
                DebugTool.pushLog("Upload:Audio:上传音频获取token失败了："+obj.toString());
                callBack.error(Integer.valueOf(0), "qiniu token get fail");
            }
        });

    }

    /**
     * Video upload by path; the mime type is derived from the path with FileUtils.getMimeType
     * instead of coming from a bean.
     */
    public void uploadOnlyOneVideo(String filePath, final UploadCallBack callBack) {
        DebugTool.pushLog("Upload:Video:开始上传视频："
                + "当前网络："
                + (NetUtil.isNetworkAvailable(AppUtil.getApplicationContext())
                ? (NetUtil.isWifiOpen(AppUtil.getApplicationContext()) ? "WIFI" : "4G")
                : "未开启"));
        final String filePath_ = filePath;
        /*文件类型*/
        String mineType = FileUtils.getMimeType(filePath_);
        final UploadManager uploadManager = new UploadManager(getConfiguration());
        UploadOptions options = new UploadOptions(null, mineType, false, new UpProgressHandler() {
            public void progress(String key, double percent) {
                if (callBack != null) {
                    callBack.progress(0, percent);
                }
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return callBack.stopTask(0);
            }
        });
        // The File is built once and used both for its absolute path in the token call and for the
        // put.
        final File file = new File(filePath_);
        getInstance().refreshQNToken(UPLOAD_VIDEO,file.getAbsolutePath(), new UploadRequestCallBack() {
            @Override
            public void finish(Object obj) {
                DebugTool.pushLog("Upload:Video:上传视频获取token成功了");
                uploadManager.put(file, null, obj.toString(), new UpCompletionHandler() {
                    public void complete(String key, final ResponseInfo info, JSONObject response) {
                        if (info.statusCode == 200 || info.statusCode == 614) {
                            DebugTool.pushLog("Upload:Video:上传视频成功了："+info.statusCode);
                            try {
                                String qiniuKey = response.getJSONObject("data").getJSONObject("fileInfo").toString();
                                callBack.finish(0, qiniuKey);
                            } catch (JSONException e) {
                                DebugTool.pushLog("Upload:Video:上传视频解析json失败了："+e.toString());
                                e.printStackTrace();
                                callBack.error(0, "json fail");
                            }
                        } else {
                            DebugTool.pushLog("Upload:Video:上传视频失败了："+info.statusCode);
                            SingleHandler.getsInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.error(0, info.statusCode);
                                }
                            });
                        }
                    }
                }, options);
            }

            @Override
            public void error(Object obj) {
                DebugTool.pushLog("Upload:Video:上传视频获取token失败了："+obj.toString());
                // Token failure is reported at position 0 with "qiniu token get fail", the same
                // text the other single-file methods use.
                callBack.error(Integer.valueOf(0), "qiniu token get fail");
            }
        });
    }

    /**
     * Cover-then-audio chain for a live audio item; the cover is the preview image, or a frame
     * grabbed from getPath when the preview path is empty.
     */
    public void uploadAudioPreviewImageAndAudio(final LiveAudioSourceInfo uploadItem, final UploadCallBack callBack) {
        DebugTool.pushLog("Upload:Audio:开始上传音频和图片："
                + "当前网络："
                + (NetUtil.isNetworkAvailable(AppUtil.getApplicationContext())
                ? (NetUtil.isWifiOpen(AppUtil.getApplicationContext()) ? "WIFI" : "4G")
                : "未开启"));
        Bitmap uploadBitmap = null;
        // The frame is taken from getPath, the same path later uploaded as audio; when the
        // retriever throws, the blank 50x50 fallback bitmap becomes the cover.
        if (TextUtils.isEmpty(uploadItem.getUploadPreviewImagePath())) {
            /*预览图为空，获取第一针为预览图*/
            uploadBitmap = getVideoFrame(uploadItem.getPath(), 1);
        }
        UploadCallBack uploadCallBack = new UploadCallBack() {
            @Override
            public void finish(int position, Object obj) {
                DebugTool.pushLog("Upload:Audio:上传图片成功了，开始上传音频：");
                try {
                    uploadItem.setUploadServiceImageUrl(new JSONObject(obj.toString()).getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    DebugTool.pushLog("Upload:Audio:上传图片成功了，开始上传音频：解析json失败了："+e.toString());
                }
                // The single item is wrapped in a one-element list so the batch uploader can be
                // reused; its results therefore arrive at position 0.
                List<LiveAudioSourceInfo> audioDatas = new ArrayList<LiveAudioSourceInfo>();
                audioDatas.add(uploadItem);
                uplaodAudioToQNService(audioDatas, callBack);
            }

            @Override
            public void error(int position, Object obj) {
                DebugTool.pushLog("Upload:Audio:上传图片失败了："+obj.toString());
                callBack.error(position, obj);
            }

            @Override
            public void progress(int position, double percent) {

            }

            @Override
            public boolean stopTask(int position) {
                return false;
            }
        };
        if (uploadBitmap != null) {
            getInstance().uploadOnlyImageToQNService(uploadBitmap, uploadCallBack);
        } else {
            getInstance().uploadOnlyImageToQNService(uploadItem.getUploadPreviewImagePath(), uploadCallBack);
        }
    }

    /**
     * 批量上传音频文件
     *
     * @param audioDatas
     * @param uploadCallBack
     */
    public void uplaodAudioToQNService(final List<LiveAudioSourceInfo> audioDatas, final UploadCallBack uploadCallBack) {
        DebugTool.pushLog("Upload:AudioList:开始上传音频队列："
                + "当前网络："
                + (NetUtil.isNetworkAvailable(AppUtil.getApplicationContext())
                ? (NetUtil.isWifiOpen(AppUtil.getApplicationContext()) ? "WIFI" : "4G")
                : "未开启"));
        // Each entry gets its own token request and upload, all started in this loop without
        // waiting for one another, so results can arrive in any order. The index is the position
        // in every callback, there is no combined completion call, and an empty list produces no
        // callback at all.
        for (int i = 0; i < audioDatas.size(); i++) {
            // Final copy of the loop index for the anonymous callbacks, which cannot capture the
            // changing i.
            final int finalI = i;
            refreshQNToken(UPLOAD_AUDIO,audioDatas.get(i).getPath(), new UploadRequestCallBack() {
                @Override
                public void error(Object obj) {
                    DebugTool.pushLog("Upload:AudioList:上传音频队列获取token失败：position："+finalI+","+obj.toString());
                    // A token failure for one entry is reported at its index and does not stop the
                    // other entries.
                    uploadCallBack.error(finalI, "get token fail");
                }

                @Override
                public void finish(Object obj) {
                    DebugTool.pushLog("Upload:AudioList:上传音频队列token成功：position："+finalI);
                    // The UploadManager and options are built only after the token arrives, one
                    // per entry.
                    final UploadManager uploadManager = new UploadManager(getConfiguration());
                    UploadOptions options = new UploadOptions(null, "application/octet-stream", false, new UpProgressHandler() {
                        public void progress(String key, double percent) {
                            if (uploadCallBack != null) {
                                // Progress is reported per entry, so a caller showing overall
                                // progress has to combine the percentages itself.
                                uploadCallBack.progress(finalI, percent);
                            }
                        }
                    }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            return uploadCallBack.stopTask(finalI);
                        }
                    });
                    UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
                        @Override
                        public void complete(String key, final ResponseInfo info, JSONObject response) {
                            // Success at 200 or 614 passes this entry's fileInfo JSON to finish at
                            // its index.
                            if (info.statusCode == 200 || info.statusCode == 614) {
                                DebugTool.pushLog("Upload:AudioList:上传音频队列成功：position："+finalI+","+info.statusCode);
                                if (uploadCallBack != null) {
                                    try {
                                        String qiniuKey = response.getJSONObject("data").getJSONObject("fileInfo").toString();
                                        uploadCallBack.finish(finalI, qiniuKey);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DebugTool.pushLog("Upload:AudioList:上传音频队列解析json失败：position："+finalI);
                                        uploadCallBack.error(finalI, "json fail" + response.toString());
                                    }
                                }
                            } else {
                                DebugTool.pushLog("Upload:AudioList:上传音频队列失败：position："+finalI+","+info.statusCode);
                                SingleHandler.getsInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (uploadCallBack != null) {
                                            uploadCallBack.error(finalI, info.statusCode);
                                        }
                                    }
                                });
                            }
                        }
                    };
                    // The entry is uploaded by its path string with the token just fetched.
                    uploadManager.put(audioDatas.get(finalI).getPath(), null,
                            obj.toString(), upCompletionHandler, options);
                }

            });

        }
    }

    /**
     * Uploads a rap track: cover image first, then the track and, when present, its source track
     * as a batch.
     */
    public void upRapMusic(final UploadMusicEvent uploadMusicEvent, final UploadCallBack callBack) {
        DebugTool.pushLog("Upload:Audio:开始上传音频和图片："
                + "当前网络："
                + (NetUtil.isNetworkAvailable(AppUtil.getApplicationContext())
                ? (NetUtil.isWifiOpen(AppUtil.getApplicationContext()) ? "WIFI" : "4G")
                : "未开启"));
        UploadCallBack uploadCallBack = new UploadCallBack() {
            @Override
            public void finish(int position, Object obj) {
                DebugTool.pushLog("Upload:Audio:上传图片成功了，开始上传音频：");
                try {
                    // The cover URL is stored in the event; on a parse failure it stays unchanged
                    // and the audio upload still runs.
                    uploadMusicEvent.setUploadImgUrl(new JSONObject(obj.toString()).getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    DebugTool.pushLog("Upload:Audio:上传图片成功了，开始上传音频：解析json失败了："+e.toString());
                }
                // Position 0 is always the main song and position 1 the source song when there is
                // one, so the caller receives one finish per file, for example positions 0 and 1
                // for a track with a source.
                ArrayList<String> list = new ArrayList<String>();
                list.add(uploadMusicEvent.getLocalSongBean().getPath());
                if (uploadMusicEvent.getSourceLocalSongBean() != null){
                    list.add(uploadMusicEvent.getSourceLocalSongBean().getPath());
                }
                uploadAudioToQNService(list, callBack);
            }

            @Override
            public void error(int position, Object obj) {
                DebugTool.pushLog("Upload:Audio:上传图片失败了："+obj.toString());
                callBack.error(position, obj);
            }

            @Override
            public void progress(int position, double percent) {

            }

            @Override
            public boolean stopTask(int position) {
                return false;
            }
        };
        // Without a cover nothing is uploaded and the caller gets error at position 0 with "bitmap
        // null".
        if (uploadMusicEvent.getCover() != null) {
            getInstance().uploadOnlyImageToQNService(uploadMusicEvent.getCover(), uploadCallBack);
        } else {
            callBack.error(0, "bitmap null");
        }
    }

    /**
     * 批量上传音频文件
     *
     * @param audioDatas
     * @param uploadCallBack
     */
    public void uploadAudioToQNService(final List<String> audioDatas, final UploadCallBack uploadCallBack) {
        DebugTool.pushLog("Upload:AudioList:开始上传音频队列："
                + "当前网络："
                + (NetUtil.isNetworkAvailable(AppUtil.getApplicationContext())
                ? (NetUtil.isWifiOpen(AppUtil.getApplicationContext()) ? "WIFI" : "4G")
                : "未开启"));
        // Same parallel batch as uplaodAudioToQNService, but entries are plain file paths; the
        // index into the list is the callback position.
        for (int i = 0; i < audioDatas.size(); i++) {
            final int finalI = i;
            refreshQNToken(UPLOAD_AUDIO,audioDatas.get(i), new UploadRequestCallBack() {
                @Override
                public void error(Object obj) {
                    DebugTool.pushLog("Upload:AudioList:上传音频队列获取token失败：position："+finalI+","+obj.toString());
                    uploadCallBack.error(finalI, "get token fail");
                }

                @Override
                public void finish(Object obj) {
                    DebugTool.pushLog("Upload:AudioList:上传音频队列token成功：position："+finalI);
                    final UploadManager uploadManager = new UploadManager(getConfiguration());
                    UploadOptions options = new UploadOptions(null, "application/octet-stream", false, new UpProgressHandler() {
                        public void progress(String key, double percent) {
                            if (uploadCallBack != null) {
                                uploadCallBack.progress(finalI, percent);
                            }
                        }
                    }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            return uploadCallBack.stopTask(finalI);
                        }
                    });
                    UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
                        @Override
                        public void complete(String key, final ResponseInfo info, JSONObject response) {
                            if (info.statusCode == 200 || info.statusCode == 614) {
                                DebugTool.pushLog("Upload:AudioList:上传音频队列成功：position："+finalI+","+info.statusCode);
                                if (uploadCallBack != null) {
                                    try {
                                        String qiniuKey = response.getJSONObject("data").getJSONObject("fileInfo").toString();
                                        uploadCallBack.finish(finalI, qiniuKey);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DebugTool.pushLog("Upload:AudioList:上传音频队列解析json失败：position："+finalI);
                                        uploadCallBack.error(finalI, "json fail" + response.toString());
                                    }
                                }
                            } else {
                                DebugTool.pushLog("Upload:AudioList:上传音频队列失败：position："+finalI+","+info.statusCode);
                                SingleHandler.getsInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (uploadCallBack != null) {
                                            uploadCallBack.error(finalI, info.statusCode);
                                        }
                                    }
                                });
                            }
                        }
                    };
                    uploadManager.put(audioDatas.get(finalI), null,
                            obj.toString(), upCompletionHandler, options);
                }

            });

        }
    }

    /**
     * 保存视频上传对象，并在上传队列未开启时启动上传服务
     *
     * @param localVideoInfo
     */
    public void uploadOnlyVideoToQNService(LocalVideoInfo localVideoInfo) {
        // Nothing is uploaded here: the item is persisted through PersistentUtils and the upload
        // is left to UploadService.
        saveUploadItem(localVideoInfo);
        // The service is started only while the flag is false, its starting value.
        if (!isUploadQueueOpened) {
            startUploadQueue();
        }
    }

    /**
     * 上传单个图片（路径、Bitmap 或 File）
     *
     * @param obj
     * @param uploadCallBack
     */
    private void uploadFileToQNService(@NonNull Object obj, @Nullable final UploadCallBack uploadCallBack) {
        DebugTool.pushLog("Upload:Image:开始上传图片："
                + "当前网络："
                + (NetUtil.isNetworkAvailable(AppUtil.getApplicationContext())
                ? (NetUtil.isWifiOpen(AppUtil.getApplicationContext()) ? "WIFI" : "4G")
                : "未开启"));
        // Without the application context nothing starts; the callback, if any, gets "data error!"
        // at position 0.
        if (mContext == null) {
            if (uploadCallBack != null) {
                DebugTool.pushLog("Upload:Image:数据异常！context is null");
                uploadCallBack.error(0, "data error!");
            }
            return;
        }
        // Defaults that hold for Bitmap and File input: FILE dispatch, the image token type and
        // mime type "image/jpg".
        UploadFileType type = UploadFileType.FILE;
        int tokenType = UPLOAD_IMAGE;
        String miniType = "image/jpg";

        if (obj instanceof String) {
            type = UploadFileType.STRING;
            // Extensions are checked case-sensitively: "a.png", "a.jpg", "a.jpeg" and "a.JPEG"
            // pass, while "a.PNG" or "a.webp" stop here with "file not jpg or png".
            if (obj.toString().endsWith(".png") || obj.toString().endsWith(".jpg")
                    || obj.toString().endsWith(".jpeg") || obj.toString().endsWith(".JPEG")) {
            } else {
                if (uploadCallBack != null) {
                    DebugTool.pushLog("Upload:Image:数据异常！file not jpg or png");
                    uploadCallBack.error(0, "file not jpg or png");
                }
                return;
            }

            // Mime mapping: ".png" gives "image/png", ".jpeg" or ".JPEG" gives "image/jpeg", and
            // ".jpg" keeps "image/jpg".
            if (obj.toString().endsWith(".png")) {
                miniType = "image/png";
            }
            if (obj.toString().endsWith(".jpeg") || obj.toString().endsWith(".JPEG")) {
                miniType = "image/jpeg";
            }
        }

        // A Bitmap is compressed and sent as bytes after the token arrives. Any object that is not
        // a String, Bitmap or File keeps the FILE default and is cast to File below, so obj must
        // be one of those three.
        if (obj instanceof Bitmap) {
            type = UploadFileType.IMAGE;
        }
        if (obj instanceof File) {
            type = UploadFileType.FILE;
        }
        final UploadManager uploadManager = new UploadManager(getConfiguration());
        UploadOptions options = new UploadOptions(null, miniType, false, new UpProgressHandler() {
            public void progress(String key, double percent) {
                DebugTool.debug("qiniu:key:" + key + ",percent:" + percent);
                if (uploadCallBack != null) {
                    uploadCallBack.progress(0, percent);
                }
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // Cancellation is null-safe here because the callback is optional for image
                // uploads.
                return uploadCallBack != null && uploadCallBack.stopTask(0);
            }
        });

        // The path only feeds refreshQNToken, which ignores it; a Bitmap has no path, hence the
        // empty string.
        String path = "";
        switch (type) {
            case IMAGE:
                path = "";
                break;
            case STRING:
                path = obj.toString();
                break;
            case FILE:
                path = ((File) obj).getAbsolutePath();
                break;
        }
        // Final copy of the chosen dispatch type for use inside the token callback.
        final UploadFileType finalType = type;
        // The completion handler is built before the token request so the token callback only has
        // to choose the put overload.
        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, final ResponseInfo info, JSONObject response) {
                if (info.statusCode == 200 || info.statusCode == 614) {
                    DebugTool.pushLog("Upload:Image:上传图片成功了："+info.statusCode);
                    if (uploadCallBack != null) {
                        try {
                            String qiniuKey = response.getJSONObject("data").getJSONObject("fileInfo").toString();
                            uploadCallBack.finish(0, qiniuKey);

                        } catch (Exception e) {
                            e.printStackTrace();
                            DebugTool.pushLog("Upload:Image:上传图片解析json失败了："+e.toString());
                            // Here even the JSON failure is posted through SingleHandler, unlike
                            // the other single-file methods, which call error directly.
                            SingleHandler.getsInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    uploadCallBack.error(0, "json fail");
                                }
                            });
                        }
                    }
                } else {
                    DebugTool.pushLog("Upload:Image:上传图片失败了："+info.statusCode);
                    SingleHandler.getsInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadCallBack != null) {
                                if (info != null) {
                                    // The failure message is the ResponseInfo text, not only the
                                    // status code as in the video and audio paths.
                                    uploadCallBack.error(0, info.toString());
                                } else {
                                    uploadCallBack.error(0, "upload fail");
                                }
                            }
                        }
                    });
                }
            }
        };
        // The token request is the last step: the file leaves only after a token arrives, and a
        // token failure is reported without any upload attempt.
        refreshQNToken(tokenType, path, new UploadRequestCallBack() {
            @Override
            public void finish(Object objc) {
                DebugTool.pushLog("Upload:Image:上传图片获取token成功了");
                switch (finalType) {
                    case FILE:
                        uploadManager.put((File) obj, null, objc.toString(),
                                upCompletionHandler, options);
                        break;
                    case IMAGE:
                        Bitmap bitmap = (Bitmap) obj;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The bitmap is compressed in memory to JPEG at quality 100 and uploaded
                        // as a byte array under the default "image/jpg" mime type.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        uploadManager.put(baos.toByteArray(), null, objc.toString(),
                                upCompletionHandler, options);
                        break;
                    case STRING:

                        // A path string is uploaded with the path overload of put.
                        uploadManager.put(obj.toString(), null, objc.toString(),
                                upCompletionHandler, options);
                        break;
                }


            }

            @Override
            public void error(Object obj) {
                DebugTool.pushLog("Upload:Image:上传图片获取token失败了："+obj.toString());
                if (uploadCallBack != null) {
                    // Unlike the position variant below, the token error's own message reaches the
                    // callback.
                    uploadCallBack.error(0, obj.toString());
                }
            }
        });
    }

    /**
     * Position-aware twin of the method above: the same validation, mime mapping and dispatch,
     * with the position forwarded to every callback and fewer log lines.
     */
    private void uploadFileToQNService(final int position,
                                       @NonNull Object obj, @Nullable final UploadCallBack uploadCallBack) {

        if (mContext == null) {
            if (uploadCallBack != null) {
                uploadCallBack.error(position, "data error!");
            }
            return;
        }
        UploadFileType type = UploadFileType.FILE;
        int tokenType = UPLOAD_IMAGE;
        String miniType = "image/jpg";

        if (obj instanceof String) {
            type = UploadFileType.STRING;
            if (obj.toString().endsWith(".png") || obj.toString().endsWith(".jpg")
                    || obj.toString().endsWith(".jpeg") || obj.toString().endsWith(".JPEG")) {
            } else {
                if (uploadCallBack != null) {
                    uploadCallBack.error(position, "file not jpg or png");
                }
                return;
            }

            if (obj.toString().endsWith(".png")) {
                miniType = "image/png";
            }
            if (obj.toString().endsWith(".jpeg") || obj.toString().endsWith(".JPEG")) {
                miniType = "image/jpeg";
            }
        }

        if (obj instanceof Bitmap) {
            type = UploadFileType.IMAGE;
        }
        if (obj instanceof File) {
            type = UploadFileType.FILE;
        }
        final UploadManager uploadManager = new UploadManager(getConfiguration());
        UploadOptions options = new UploadOptions(null, miniType, false, new UpProgressHandler() {
            public void progress(String key, double percent) {
                DebugTool.debug("qiniu:key:" + key + ",percent:" + percent);
                if (uploadCallBack != null) {
                    uploadCallBack.progress(position, percent);
                }
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return uploadCallBack != null && uploadCallBack.stopTask(position);
            }
        });

        String path = "";
        switch (type) {
            case IMAGE:
                path = "";
                break;
            case STRING:
                path = obj.toString();
                break;
            case FILE:
                path = ((File) obj).getAbsolutePath();
                break;
        }
        final UploadFileType finalType = type;
        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, final ResponseInfo info, JSONObject response) {
                // Success at 200 or 614 hands fileInfo to finish at the caller's position.
                if (info.statusCode == 200 || info.statusCode == 614) {
                    // 上传成功
                    if (uploadCallBack != null) {
                        try {
                            String qiniuKey = response.getJSONObject("data").getJSONObject("fileInfo").toString();
                            uploadCallBack.finish(position, qiniuKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                            SingleHandler.getsInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    uploadCallBack.error(position, "json fail");
                                }
                            });
                        }
                    }
                } else {
                    SingleHandler.getsInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadCallBack != null) {
                                if (info != null) {
                                    uploadCallBack.error(position, info.toString());
                                } else {
                                    uploadCallBack.error(position, "upload fail");
                                }
                            }
                        }
                    });
                }
            }
        };
        refreshQNToken(tokenType, path, new UploadRequestCallBack() {
            @Override
            public void finish(Object objc) {
                switch (finalType) {
                    case FILE:
                        uploadManager.put((File) obj, null, objc.toString(),
                                upCompletionHandler, options);
                        break;
                    case IMAGE:
                        Bitmap bitmap = (Bitmap) obj;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        uploadManager.put(baos.toByteArray(), null, objc.toString(),
                                upCompletionHandler, options);
                        break;
                    case STRING:
                        DebugTool.debug("qiniu:STRING:" + obj.toString());
                        uploadManager.put(obj.toString(), null, objc.toString(),
                                upCompletionHandler, options);
                        break;
                }


            }

            @Override
            public void error(Object obj) {
                // Logs the token error only when one is given, and the callback receives the fixed
                // text "upload fail" instead.
                DebugTool.debug("qiniu:fail,token not get" + (obj != null ? obj.toString() : ""));
                if (uploadCallBack != null) {
                    uploadCallBack.error(position, "upload fail");
                }
            }
        });
    }

    /**
     * 保存上传对象数据
     *
     * @param uploadItem
     */
    private void saveUploadItem(LocalVideoInfo uploadItem) {
        // A null item is ignored, so nothing is stored for it.
        if (uploadItem != null) {
            PersistentUtils.addModel(uploadItem);
        }
    }

    /**
     * 启动上传队列
     */
    private void startUploadQueue() {
        // Starts UploadService with the application context captured by the constructor.
        Intent intent = new Intent(mContext, UploadService.class);
        mContext.startService(intent);
    }

    /**
     * Builds a new Qiniu configuration on each call: 10 s connect timeout, 60 s response timeout
     * and a file recorder under BREAK_POINT_PATH that keeps resumable-upload records.
     */
    public Configuration getConfiguration() {
        String dirPath = Constant.BREAK_POINT_PATH;
        Recorder recorder = null;
        try {
            // If the recorder directory cannot be used the exception is swallowed and the recorder
            // stays null, so uploads proceed without a resume record.
            recorder = new FileRecorder(dirPath);
        } catch (Exception e) {
        }
        // Record names join the upload key and the reversed absolute path; with no key, since
        // every put here passes null, the file /sdcard/a.mp4 gets "null_._4pm.a/dracds/".
        KeyGenerator keyGen = new KeyGenerator() {

            @Override
            public String gen(String key, File file) {
                DebugTool.warn("KeyGenerator:" + key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse().toString());
                return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse().toString();
            }
        };

        // The zone lists one upload host, the authority part (host and optional port) of
        // BASE_ONLINE_SERVER.
        return new Configuration.Builder()
                .connectTimeout(10)
                .responseTimeout(60)
                .recorder(recorder, keyGen)
                .zone(new FixedZone(new String[]{Uri.parse(Constant.BASE_ONLINE_SERVER).getAuthority()}))
                .build();
    }

    /**
     * Uploads today's log: finds the log file, zips it on a background thread, uploads the zip and
     * reports its URL to the server. The callback gets finish only after the server report
     * succeeds.
     */
    public void uploadLogToServer(final UploadCallBack callBack){
        File[] filess = new File(Constant.PIC_UPLOAD_LOG_PATH).listFiles();
        if (filess != null && filess.length > 0){
            String filePath = "";
            // Every file whose path ends with StringUtil.getLogFileName() matches, and the last
            // match in listing order wins.
            for (int i = 0;i<filess.length;i++){
                if (filess[i].getAbsolutePath().endsWith(StringUtil.getLogFileName())){
                    filePath = filess[i].getAbsolutePath();
                }
            }
            // No matching file, like a missing or empty log directory, ends with "文件不存在！" on the
            // caller's thread.
            if (TextUtils.isEmpty(filePath)){
                callBack.error(0,"文件不存在！");
                return;
            }
            final String tempFilepath = filePath;
            // Zipping runs on a new thread; both its outcomes are posted back through
            // SingleHandler before the callback or the upload step runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String strZipLogFile = tempFilepath + ".zip";
                    try {
                        File file = new File(strZipLogFile);
                        // A zip left from an earlier run is deleted before zipping.
                        if (file.exists()){
                            file.delete();
                        }
                        ZipUtil.ZipFolder(tempFilepath,strZipLogFile);
                        SingleHandler.getsInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                uploadLogToServer(strZipLogFile,callBack);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        SingleHandler.getsInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.error(0,"压缩文件失败");
                            }
                        });
                    }
                }
            }).start();
        }else{
             callBack.error(0,"文件不存在！");
        }
    }

    /**
     * Uploads the zip with the file token type and mime type from its path, then reports the URL
     * with the add_phone_log request.
     */
    private void uploadLogToServer(final String filePath, final UploadCallBack callBack){

        String mineType = FileUtils.getMimeType(filePath);
        final UploadManager uploadManager = new UploadManager(getConfiguration());
        UploadOptions options = new UploadOptions(null, mineType, false, new UpProgressHandler() {
            public void progress(String key, double percent) {
                if (callBack != null) {
                    callBack.progress(0, percent);
                }
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return callBack.stopTask(0);
            }
        });
        final File file = new File(filePath);
        DebugTool.debug(UploadManager.class.getSimpleName(),"filePath : " + filePath + ", size : "+ file.length());
        getInstance().refreshQNToken(UPLOAD_FILE,file.getAbsolutePath(), new UploadRequestCallBack() {
            @Override
            public void finish(Object obj) {
                uploadManager.put(file, null, obj.toString(), new UpCompletionHandler() {
                    public void complete(String key, final ResponseInfo info, JSONObject response) {
                        // The zip is deleted as soon as the upload completes, on success or
                        // failure, so each run rebuilds it from the log.
                        file.delete();
                        if (info.statusCode == 200 || info.statusCode == 614) {
                            try {
                                String qiniuKey = response.getJSONObject("data").getJSONObject("fileInfo").toString();
                                // Report fields: the uploaded log URL, the current uid, the fixed
                                // type 2 and the device brand and model.
                                HashMap<String,Object> map = new HashMap<String,Object>();
                                map.put("logUrl",new JSONObject(qiniuKey).getString("url"));
                                map.put("uid",BaseMainApp.getInstance().uid);
                                map.put("type",2);
                                map.put("info",android.os.Build.BRAND + " " + android.os.Build.MODEL);
                                OkHttpManager.doPost("/app2/tools/add_phone_log", map, new PostUI<String>() {
                                    @Override
                                    public void onSucceed(HttpResponseData<String> data) {
                                        // finish carries an empty string, not the fileInfo; the
                                        // log URL only goes to the server.
                                        callBack.finish(0, "");
                                    }

                                    @Override
                                    public void onFailed(int errorCode, String errorMsg) {
                                        callBack.error(0,"提交服务器失败。");
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.error(0, "json fail");
                            }
                        } else {
                            SingleHandler.getsInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.error(0, info.statusCode);
                                }
                            });
                        }
                    }
                }, options);
            }

            @Override
            public void error(Object obj) {
                // The zip is also deleted when no token is obtained.
                file.delete();
                DebugTool.pushLog("Upload:Video:上传视频获取token失败了："+obj.toString());
                callBack.error(Integer.valueOf(0), "qiniu token get fail");
            }
        });
    }

    /**
     * 客户端动态刷新从服务器获取token
     */
    public void refreshQNToken(int type,String uploadFilePath,final UploadRequestCallBack uploadCallBack) {
        // Requests a token with only the upload type; the uploadFilePath argument is not sent. The
        // reply must hold a non-empty "key", which becomes the token, and a numeric
        // "expirationTime".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        OkHttpManager.getAsyn("app2/tools/get_token",
                map, new ResultCallBack(mContext, 3, AutoType.class) {
                    @Override
                    protected void resultCallBack(JSONObject result) {
                        String qiNiuToken="";
                        try {
                            qiNiuToken = result.getString("key");
                            // The expiration time is read only to require it: if it is missing or
                            // not a number, error("null") is called even when a key was present.
                            result.getLong("expirationTime");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            uploadCallBack.error("null");
                            return;
                        }
                        // An empty key is treated like a parse failure, so finish only ever
                        // receives a non-empty token.
                        if (!TextUtils.isEmpty(qiNiuToken)) {
                            uploadCallBack.finish(qiNiuToken);
                        } else {
                            uploadCallBack.error("null");
                        }
                    }

                    @Override
                    protected void resultErrorCallBack(int ret) {
                        // Request failures forward the integer code from ResultCallBack, so error
                        // objects here are either that code or the string "null".
                        uploadCallBack.error(ret);
                    }
                });
    }

    /**
     * When Constant.online is false this throws a RuntimeException with the error text, surfacing
     * the failure at once; otherwise it forwards the error to a non-null callback.
     */
    public void callBack(final UploadRequestCallBack uploadCallBack,
                         Object obj) {
        if (!Constant.online) {
            throw new RuntimeException(obj.toString());
        }
        if (uploadCallBack != null) {
            uploadCallBack.error(obj);
        }
    }

    /**
     * Simple holders for the currently uploading items, with no side effects.
     */
    public void setCurrentUploadVideoInfo(UploadVideoInfo uploadVideoInfo) {
        mCurrentUploadVideoInfo = uploadVideoInfo;
    }

    public UploadVideoInfo getCurrentUploadVideoInfo() {
        return mCurrentUploadVideoInfo;
    }


    public void setLocalVideoInfo(LocalVideoInfo localVideoInfo) {
        mLocalVideoInfo = localVideoInfo;
    }

    public LocalVideoInfo getLocalVideoInfo() {
        return mLocalVideoInfo;
    }

    public void setCurrentUploadImageInfo(LocalImageInfo localImageInfo) {
        mCurrentUploadImageInfo = localImageInfo;
    }

    public LocalImageInfo getCurrentUploadImageInfo() {
        return mCurrentUploadImageInfo;
    }

    public void setLiveAudioSourceInfo(LiveAudioSourceInfo liveAudioSourceInfo) {
        mLiveAudioSourceInfo = liveAudioSourceInfo;
    }

    public LiveAudioSourceInfo getLiveAudioSourceInfo() {
        return mLiveAudioSourceInfo;
    }

    /**
     * Internal dispatch for uploadFileToQNService: IMAGE is a Bitmap sent as bytes, STRING a path,
     * FILE a File.
     */
    private enum UploadFileType {
        IMAGE, STRING, FILE;

    }

    public enum UploadType {
        VIDEO, AUDIO;
    }

    /**
     * Grabs a frame from a local media path to serve as a cover; it always hands back the
     * retriever's result or a blank fallback bitmap.
     */
    public static Bitmap getVideoFrame(String url, int frame) {
        Bitmap bitmap;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(url);
            // getFrameAtTime takes microseconds, so frame 1 asks for the sync frame closest to 1
            // µs, the earliest key frame; the retriever may return null when it finds no frame.
            bitmap = media.getFrameAtTime(frame, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            e.printStackTrace();
            // When the source cannot be read, a blank 50x50 ARGB_8888 bitmap is returned, so
            // callers upload an empty cover rather than failing.
            bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        } finally {
            try {
                // The retriever is released in every case; a failure while releasing is only
                // logged.
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
