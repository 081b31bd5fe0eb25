/*
 * Drives an upload screen through the view held in mDataView. It reads video details from a
 * content Uri, grabs a thumbnail frame on a worker thread, and uploads a media file or a cover
 * bitmap through UserUploadManager. It fetches the category list and posts the finished metadata
 * to the server. Every result, progress value and failure goes back only as calls on the view.
 * submit reads url and corver from UploadFileFragParams, while the upload methods only hand their
 * results to the view, so any link between uploading and submitting passes through the caller.
 */
package com.melreto.social.main.user.userupload.prsenter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.SingleHandler;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.LocalVideoInfo;
import com.melreto.social.main.user.userupload.bean.PartitionInfo;
import com.melreto.social.main.user.userupload.bean.UploadFileFragParams;
import com.melreto.social.main.user.userupload.ivew.IUploadFileView;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.upload.UploadCallBack;
import com.melreto.social.upload.UserUploadManager;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.FileSizeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadFilePresenter extends BasePresenter<IUploadFileView>
{
    public UploadFilePresenter()
    {
        super();
    }

    /**
     * 提交上送
     */
    public void submit(int type,UploadFileFragParams params)
    {
        // Loading is shown before either request, and both the success and failure callbacks of
        // both submit paths hide it again, together with the progress display.
        mDataView.showLoading();
        // 101: video, anything else: audio
        if(type == 101)
        {
            submitVideoFile(params);
        }
        else
        {
            submitAudio(params);
        }
    }

    /**
     * Reads only the first row the Uri resolves to and fills a LocalVideoInfo from its path,
     * title, display name and mime type. A second MediaStore query, keyed on the row's _ID, finds
     * a thumbnail path. Size comes from the file on disk via FileSizeUtil, not from the row.
     */
    public LocalVideoInfo getVideoFromUri(Uri url) {
        final String[] imageColumns = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME};
        // Stays null when the resolver returns no cursor or an empty one, so callers must
        // null-check the result.
        LocalVideoInfo info = null;
        Context context = mDataView.getContext().getApplicationContext();
        Cursor cursor = context.getContentResolver().query(url, imageColumns, null, null, null);
        if(cursor != null){
            if (cursor.moveToFirst()) {
                info = new LocalVideoInfo();
                int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                // The selection is built by concatenation, so an id of 42 yields video_id=42 and
                // matches only thumbnails of that video.
                Cursor thumbCursor = context.getContentResolver().query(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[] {
                                MediaStore.Video.Thumbnails.DATA,
                                MediaStore.Video.Thumbnails.VIDEO_ID }, MediaStore.Video.Thumbnails.VIDEO_ID
                                + "=" + imageId, null, null);
                // With no thumbnail row, thumbPath is simply left unset and the rest of the info
                // is still filled.
                if (thumbCursor != null && thumbCursor.moveToFirst()) {
                    info.setThumbPath(thumbCursor.getString(thumbCursor
                            .getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
                }
                info.setPath(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                info.setTitle(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                info.setDisplayName(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                DebugTool.debug("DisplayName:" + info.toString());
                info.setMimeType(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                info.setSize(FileSizeUtil.getAutoFileOrFilesSize(info.getPath()));
                // The thumbnail cursor is opened and closed only inside this branch, so it cannot
                // leak past the row handling.
                if (thumbCursor != null && !thumbCursor.isClosed()){
                    thumbCursor.close();
                }
            }
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return info;
    }


    /**
     * Builds a form map with the session uid and token from BaseMainApp plus the video fields.
     * Cover, tags and customTags are added only when present, so the server sees those keys
     * missing rather than empty.
     */
    private void submitVideoFile(UploadFileFragParams params)
    {

        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("videoName", params.name);
        map.put("description",params.description);
        map.put("category", params.category);
        if(!TextUtils.isEmpty(params.corver))
        {
            map.put("cover", params.corver);
        }
        map.put("source", params.paramsType);
        // Preset tags are sent by id as one JSON array string, e.g. ids 3 and 7 become "[3,7]";
        // custom tags are sent by name the same way, e.g. ["cats","travel"].
        if(params.mPreTags.size() > 0)
        {
            JSONArray jsonArray = new JSONArray();
            for(int i=0;i<params.mPreTags.size();i++)
            {
                jsonArray.put(params.mPreTags.get(i).getTagId());
            }
            map.put("tags", jsonArray.toString());
        }
        if(params.mCustomTags.size() > 0)
        {
            JSONArray jsonArray = new JSONArray();
            for(int i=0;i<params.mCustomTags.size();i++)
            {
                jsonArray.put(params.mCustomTags.get(i).getTagName());
            }
            map.put("customTags", jsonArray.toString());
        }
        map.put("url", params.url);
        map.put("formatDuration", params.formatDuration);
        map.put("videoHeight", params.videoHeight);
        map.put("videoWidth", params.videoWidth);
        map.put("fileSize", params.fileSize);

        // Unlike the audio path, this PostUI is given the view's context.
        OkHttpManager.doPost("/app3/media/add_video", map, new PostUI<String>(mDataView.getContext(), null)
        {
            @Override
            public void onSucceed(HttpResponseData<String> data)
            {
                mDataView.hideProgress();
                mDataView.hideLoading();
                mDataView.onSubmitSuccess();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg)
            {
                mDataView.hideProgress();
                mDataView.hideLoading();
                mDataView.onSubmitFail(errorCode,errorMsg);
            }
        });
    }

    /**
     * Mirrors submitVideoFile but uses the keys name and describe instead of videoName and
     * description. It sends no category, dimensions or file size, and posts to a different
     * endpoint.
     */
    private void submitAudio(UploadFileFragParams params)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("name", params.name);
        map.put("describe", params.description);
        if(!TextUtils.isEmpty(params.corver))
        {
            map.put("cover", params.corver);
        }
        map.put("source", params.paramsType);
        if(params.mPreTags.size() > 0)
        {
            JSONArray jsonArray = new JSONArray();
            for(int i=0;i<params.mPreTags.size();i++)
            {
                jsonArray.put(params.mPreTags.get(i).getTagId());
            }
            map.put("tags", jsonArray.toString());
        }
        if(params.mCustomTags.size() > 0)
        {
            JSONArray jsonArray = new JSONArray();
            for(int i=0;i<params.mCustomTags.size();i++)
            {
                jsonArray.put(params.mCustomTags.get(i).getTagName());
            }
            map.put("customTags", jsonArray.toString());
        }
        map.put("url", params.url);
        map.put("formatDuration", params.formatDuration);
        OkHttpManager.doPost("/app2/video/add_music", map, new PostUI<String>()
        {
            @Override
            public void onSucceed(HttpResponseData<String> data)
            {
                mDataView.hideProgress();
                mDataView.hideLoading();
                mDataView.onSubmitSuccess();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg)
            {
                mDataView.hideProgress();
                mDataView.hideLoading();
                mDataView.onSubmitFail(errorCode,errorMsg);
            }
        });
    }

    /**
     * 获取分区信息
     */
    public void getPartitionHttp(int type)
    {
        // The type is sent as the only query parameter and selects which category list the server
        // returns.
        Map<String,Object> map = new HashMap<>();
        map.put("type",type);
        OkHttpManager.doGet("/app2/video/get_media_category", map, new PostUI<CustomGroup<PartitionInfo>>()
        {
            @Override
            public void onSucceed(HttpResponseData<CustomGroup<PartitionInfo>> data)
            {
                // A null or empty list is reported as a failure with an empty message, so the view
                // gets the same callback for no categories as for a request error.
                if(data.getData() != null &&  data.getData().size() > 0)
                {
                    mDataView.getPartitionSuccess(data.getData());
                }
                else
                {
                    mDataView.getPartitionFail("");
                }

            }

            @Override
            public void onFailed(int errorCode, String errorMsg)
            {
                mDataView.getPartitionFail(errorMsg);
            }
        });
    }

    /**
     * 音频上传
     */
    public void uploadAudio(String path)
    {
        // Every callback is forwarded straight to the view with no destroyed-view check.
        // Cancelling depends on the view's isStopUploadFile answer each time the manager asks.
        UserUploadManager.getInstance().uploadOnlyOneAudio(path, new UploadCallBack()
        {
            @Override
            public void finish(int id, Object obj)
            {
                mDataView.uploadFileSuccess(obj.toString());
            }

            @Override
            public void error(int id, Object obj)
            {
                mDataView.uploadFileError(obj);
            }

            @Override
            public void progress(int id, double progress)
            {
                // Converts the fraction to a truncated percent, e.g. 0.456 becomes 45.
                int gress = (int)(progress*100);
                mDataView.updateProgress(gress);
            }

            @Override
            public boolean stopTask(int id)
            {
                return mDataView.isStopUploadFile();
            }
        });
    }

    /**
     * 上传视频
     */
    public void uploadVideo(LocalVideoInfo videoInfo)
    {
        // Unlike uploadAudio, results are dropped once the view is destroyed or the upload has
        // been cancelled.
        UserUploadManager.getInstance().uploadVideoPreviewImageAndVideo(videoInfo, new UploadCallBack()
        {
            // Latches: once stopTask sets it to true nothing sets it back, so later finish, error
            // and progress calls are all ignored.
            private boolean isUploadCanceld = false;
            @Override
            public void finish(int id, Object obj)
            {
                if(!isUploadCanceld && !isViewDestroyed())
                    mDataView.uploadFileSuccess(obj.toString());
            }

            @Override
            public void error(int id, Object obj)
            {
                if(!isUploadCanceld && !isViewDestroyed() )
                    mDataView.uploadFileError(obj);
            }

            @Override
            public void progress(int id, double progress)
            {
                if(!isUploadCanceld && !isViewDestroyed())
                {
                    int gress = (int)(progress*100);
                    mDataView.updateProgress(gress);
                }
            }

            @Override
            public boolean stopTask(int id)
            {
                // A destroyed view forces cancellation without querying it. Otherwise the view is
                // asked only until it first answers true.
                if(isViewDestroyed())
                {
                    isUploadCanceld = true;
                }
                else
                    if(!isUploadCanceld)
                        isUploadCanceld =  mDataView.isStopUploadFile();
                return isUploadCanceld;
            }
        });
    }

    /**
     * 上传封面
     */
    public void uploadCover(Bitmap imagePath)
    {
        // Only the failure paths below hide progress and loading. On success the view receives the
        // URL and must clear the progress display itself.
        mDataView.showProgress();
        UserUploadManager.getInstance().uploadOnlyImageToQNService(imagePath, new UploadCallBack()
        {
            @Override
            public void finish(int id, Object obj)
            {
                try
                {
                    // The storage response is parsed as JSON and its "url" field is passed on. If
                    // parsing fails or "url" is missing, the error is logged and reported through
                    // the fail callback.
                    mDataView.uploadCoverSuccess(new JSONObject(obj.toString()).getString("url"));
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    mDataView.hideLoading();
                    mDataView.hideProgress();
                    mDataView.uploadCoverFail(obj);
                }
            }

            @Override
            public void error(int id, Object obj)
            {
                mDataView.hideLoading();
                mDataView.hideProgress();
                mDataView.uploadCoverFail(obj);
            }

            @Override
            public void progress(int id, double progress)
            {
                int gress = (int)(progress*100);
                // Progress is capped at 95, e.g. 0.99 gives 99 and is shown as 95, so 100 is never
                // reported here and completion is signalled only by uploadCoverSuccess.
                if(gress > 95)
                    gress = 95;
                mDataView.updateCoverProgress(gress);
            }

            @Override
            public boolean stopTask(int id)
            {
                // The cover upload is never cancelled from this side.
                return false;
            }
        } );
    }

    public boolean hasSdcard(){
        // Any state other than MEDIA_MOUNTED, including read-only mounting, gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Decoding runs on a new thread so the caller's thread is not blocked. The frame reaches the
     * view only through notifyUIBitmap, and if decoding throws, the view gets no callback at all.
     */
    public void getVideoThumbnail(final String filePath){

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Bitmap bitmap;
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try
                {
                    media.setDataSource(filePath);
                    // The time is in microseconds, and OPTION_CLOSEST_SYNC returns the sync frame
                    // nearest to it, i.e. a keyframe near the start of the video. The result can
                    // be null and is passed on unchanged.
                    bitmap = media.getFrameAtTime(1,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    notifyUIBitmap(bitmap);

                } catch (IllegalArgumentException e){
                    e.printStackTrace();
                } catch (RuntimeException e){
                    e.printStackTrace();
                }finally
                {
                    try
                    {
                        // Release sits in finally so the retriever's native resources are freed on
                        // both success and failure, and an error while releasing is only logged.
                        media.release();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Posting to SingleHandler moves the view call off the worker thread onto that handler's
     * thread. The view is not checked for destruction before the call.
     */
    private void notifyUIBitmap(final Bitmap bitmap){
        SingleHandler.getsInstance().post(new Runnable()
        {
            @Override
            public void run()
            {
                mDataView.onRetrieveThumbnail(bitmap);
            }
        });
    }


}
