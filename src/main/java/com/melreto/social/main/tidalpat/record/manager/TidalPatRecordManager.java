/*
 * Keeps shared recording state in one lazily created instance, and deletes or publishes drafts.
 * Screens leave the studio and demo beans and the current topic here for other screens to read.
 * Each upload has two steps. UserUploadManager sends the files and reports to an
 * AudioUploadCallBack, whose finish builds the server request. A PublishPostUI then parses the
 * reply and calls the matching listener method. isUploading is set when an upload begins and
 * cleared on publish success or on a failure in either step; this class only reports it and never
 * checks it.
 */
package com.melreto.social.main.tidalpat.record.manager;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.recordingstudio.demostudio.model.bean.RecordingDemoBean;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.upload.UploadCallBack;
import com.melreto.social.upload.UserUploadManager;

import java.lang.reflect.Type;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 潮拍/录音棚 录制管理: hands the studio and demo projects between screens, keeps the topic a
 * recording is made for, deletes drafts with their files, and runs the one upload at a time:
 * the file goes to qiniu through UserUploadManager, then the work is published to the server.
 */
public class TidalPatRecordManager {

    /**
     * Created on the first getInstance call; because that method is synchronized, two threads
     * can't create two instances.
     */
    private static TidalPatRecordManager mInstance;

    private RecordingStudioInformationBean mRecordingStudioInformationBean;
    private RecordingDemoBean mRecordingDemoBean;
    /**
     * Topic a new recording belongs to; the crop screen copies it into its draft.
     */
    private int mTidalPatTopicId;
    private String mTidalPatTopicName;
    /**
     * True from the start of an upload until it is published or fails.
     */
    private boolean isUploading;
    /**
     * Only one listener is held; setting another replaces it, and null silences every upload
     * report.
     */
    private TidalPatUploadListener mTidalPatUploadListener;

    public static synchronized TidalPatRecordManager getInstance() {
        if (mInstance == null) {
            mInstance = new TidalPatRecordManager();
        }
        return mInstance;
    }

    public RecordingStudioInformationBean getRecordingStudioInformationBean() {
        return mRecordingStudioInformationBean;
    }

    public void setRecordingStudioInformationBean(RecordingStudioInformationBean bean) {
        mRecordingStudioInformationBean = bean;
    }

    public RecordingDemoBean getRecordingDemoBean() {
        return mRecordingDemoBean;
    }

    public void setRecordingDemoBean(RecordingDemoBean bean) {
        mRecordingDemoBean = bean;
    }

    public int getTidalPatTopicId() {
        return mTidalPatTopicId;
    }

    public void setTidalPatTopicId(int topicId) {
        mTidalPatTopicId = topicId;
    }

    public String getTidalPatTopicName() {
        return mTidalPatTopicName;
    }

    public void setTidalPatTopicName(String topicName) {
        mTidalPatTopicName = topicName;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setTidalPatUploadListener(TidalPatUploadListener listener) {
        mTidalPatUploadListener = listener;
    }

    //--------------------------草稿

    /**
     * Deletes a video draft: its row, its clips, the merged video and its cover.
     */
    public void deleteRecordDraft(TidalPatRecordDraftBean draft, HomeCallBack callBack) {
        // A null draft reports "no draft" to the callback and touches nothing.
        if (draft == null) {
            error(callBack, "no draft");
            return;
        }
        // File deletes ignore their results, so a missing file doesn't stop the rest.
        deleteFiles(draft.getVideoLocalUrl(), draft.getVideoCover());
        for (String clip : draft.getVideoLocalArrayFromList()) {
            deleteFiles(clip);
        }
        deleteRow(draft, draft.getModelId());
        finish(callBack);
    }

    /**
     * Deletes a studio draft: its row and the files the studio made (the downloaded beat stays).
     */
    public void deleteRecordDraft(RecordingStudioInformationBean draft, HomeCallBack callBack) {
        if (draft == null) {
            error(callBack, "no draft");
            return;
        }
        // All six paths go through deleteFiles, which skips null or empty ones.
        deleteFiles(draft.getBGMLoadPath(), draft.getAudioTrack1Path(), draft.getAudioTrack2Path(),
                draft.getAudioTrack1VoiceInfos(), draft.getAudioTrack2VoiceInfos(), draft.getCombinePath());
        deleteRow(draft, draft.getModelId());
        finish(callBack);
    }

    /**
     * Deletes a demo's files; with isDeleteTrack the recorded vocal goes too.
     */
    public void deleteRecordDraft(RecordingDemoBean demo, boolean isDeleteTrack, HomeCallBack callBack) {
        if (demo == null) {
            error(callBack, "no draft");
            return;
        }
        // No database row is deleted for a demo; only files are.
        deleteFiles(demo.getBGMLoadPath(), demo.getCombinePath());
        if (isDeleteTrack) {
            deleteFiles(demo.getAudioTrackPath());
        }
        finish(callBack);
    }

    /**
     * Deletes all of the signed-in user's video drafts.
     */
    public void deleteAllRecordDraft(HomeCallBack callBack) {
        // Loads every row with a positive model id, then handles only the current user's; a null
        // list counts as none.
        List<TidalPatRecordDraftBean> drafts = PersistentUtils.getModelList(TidalPatRecordDraftBean.class, " modelId>0");
        if (drafts != null) {
            for (TidalPatRecordDraftBean draft : drafts) {
                if (isMine(draft.getUserId())) {
                    // The per-draft callback is null, so the caller hears only one finish, at the
                    // end.
                    deleteRecordDraft(draft, null);
                }
            }
        }
        finish(callBack);
    }

    /**
     * Deletes all of the signed-in user's studio drafts.
     */
    public void deleteAllAudioDraft(HomeCallBack callBack) {
        List<RecordingStudioInformationBean> drafts = PersistentUtils.getModelList(RecordingStudioInformationBean.class, " modelId>0");
        if (drafts != null) {
            for (RecordingStudioInformationBean draft : drafts) {
                if (isMine(draft.getUserId())) {
                    deleteRecordDraft(draft, null);
                }
            }
        }
        finish(callBack);
    }

    /**
     * TextUtils.equals counts two nulls as equal, so drafts with no owner match when no uid is
     * set.
     */
    private boolean isMine(String userId) {
        return TextUtils.equals(userId, BaseMainApp.getInstance().uid);
    }

    /**
     * Skips beans with an empty model id, so deleting such a bean never reaches the database.
     */
    private void deleteRow(Object bean, String modelId) {
        if (!TextUtils.isEmpty(modelId)) {
            PersistentUtils.delete(bean);
        }
    }

    private void deleteFiles(String... paths) {
        for (String path : paths) {
            if (!TextUtils.isEmpty(path)) {
                new File(path).delete();
            }
        }
    }

    /**
     * Success is reported with a null result; both helpers accept a null callback.
     */
    private void finish(HomeCallBack callBack) {
        if (callBack != null) {
            callBack.finish(null);
        }
    }

    private void error(HomeCallBack callBack, String msg) {
        if (callBack != null) {
            callBack.error(msg);
        }
    }

    //--------------------------上传

    /**
     * Uploads a studio work's cover and mixed audio, then publishes it. Unless isSaveToLocal, the
     * published work's draft is deleted.
     */
    public void uploadAudio(final RecordingStudioInformationBean bean, final boolean isSaveToLocal) {
        // Set before the transfer begins, so isUploading is already true while files are being
        // sent.
        isUploading = true;
        UserUploadManager.getInstance().uploadAudioPreviewImageAndAudioFromRecordingStudio(bean, new AudioUploadCallBack() {
            @Override
            void publish(String fileInfo) {
                Map<String, Object> map = audioParams(bean.getAudioName(), bean.getMusicCover(), bean.getMusicId(), bean.getRecordDuration(), fileInfo);
                // Missing lyrics are sent as an empty string.
                map.put("lyric", bean.getLyricStr() == null ? "" : bean.getLyricStr());
                if (bean.getBattleId() != 0) {
                    map.put("battleId", bean.getBattleId());
                }
                OkHttpManager.doPost("/app2/video/add_music", map, new PublishPostUI() {
                    @Override
                    void published(int id, int integral, String msg) {
                        // With isSaveToLocal the draft and its files stay after publishing.
                        if (!isSaveToLocal) {
                            deleteRecordDraft(bean, null);
                        }
                        if (mTidalPatUploadListener != null) {
                            mTidalPatUploadListener.audioFinish(id, integral, msg, bean);
                        }
                    }
                });
            }
        });
    }

    /**
     * Uploads a demo's cover and mixed audio, then publishes it as a demo.
     */
    public void uploadDemoAudio(final RecordingDemoBean bean, final boolean isSaveToLocal) {
        isUploading = true;
        UserUploadManager.getInstance().uploadAudioPreviewImageAndAudioFromRecordingStudio(bean, new AudioUploadCallBack() {
            @Override
            void publish(String fileInfo) {
                Map<String, Object> map = audioParams(bean.getAudioName(), bean.getMusicCover(), bean.getMusicId(), bean.getRecordDuration(), fileInfo);
                map.put("lyric", bean.getLyricStr() == null ? "" : bean.getLyricStr());
                // Marks the work as a demo; no battleId is sent for demos.
                map.put("isDemo", 1);
                OkHttpManager.doPost("/app2/video/add_music", map, new PublishPostUI() {
                    @Override
                    void published(int id, int integral, String msg) {
                        if (!isSaveToLocal) {
                            // false keeps the recorded track; only the getBGMLoadPath and
                            // getCombinePath files are deleted.
                            deleteRecordDraft(bean, false, null);
                        }
                        if (mTidalPatUploadListener != null) {
                            mTidalPatUploadListener.audioDemoFinish(id, integral, msg, bean);
                        }
                    }
                });
            }
        });
    }

    /**
     * Uploads a recorded video's cover and file, then publishes it; the draft row goes once it is
     * published.
     */
    public void uploadVideo(final TidalPatRecordDraftBean draft) {
        isUploading = true;
        UserUploadManager.getInstance().uploadVideoPreviewImageAndVideoFromPersonalShow(draft, new AudioUploadCallBack() {
            @Override
            void publish(String fileInfo) {
                Map<String, Object> map = new HashMap<>();
                map.put("uid", BaseMainApp.getInstance().uid);
                map.put("token", BaseMainApp.getInstance().token);
                map.put("videoName", draft.getVideoName() == null ? "" : draft.getVideoName());
                // The cover may be sent as null here, whereas the audio requests leave out an
                // empty cover.
                map.put("cover", draft.getVideoCover());
                map.put("url", fileInfo);
                map.put("musicId", draft.getMusicId());
                map.put("topicId", draft.getTopicId());
                if (draft.getBattleId() != 0) {
                    map.put("battleId", draft.getBattleId());
                }
                map.put("source", 2);
                OkHttpManager.doPost("/app3/media/add_video", map, new PublishPostUI() {
                    @Override
                    void published(int id, int integral, String msg) {
                        // Only the row is removed; the video, cover and clip files stay on disk.
                        deleteRow(draft, draft.getModelId());
                        if (mTidalPatUploadListener != null) {
                            mTidalPatUploadListener.finish(id, integral, draft);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fields shared by both audio publishes. formatDuration is recordDuration divided by 1000 with
     * the remainder dropped, e.g. 125 400 gives 125.
     */
    private Map<String, Object> audioParams(String name, String cover, int musicId, long recordDuration, String fileInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        map.put("name", name == null ? "" : name);
        if (!TextUtils.isEmpty(cover)) {
            map.put("cover", cover);
        }
        map.put("musicId", musicId);
        map.put("url", fileInfo);
        map.put("formatDuration", recordDuration / 1000);
        map.put("source", 2);
        return map;
    }

    /**
     * Both failure paths end here, so isUploading is cleared before the listener hears of the
     * failure.
     */
    private void fail(String msg) {
        isUploading = false;
        if (mTidalPatUploadListener != null) {
            mTidalPatUploadListener.fail(msg);
        }
    }

    /**
     * Qiniu step: progress goes to the listener, the file's info on to publish, an error ends the
     * upload.
     */
    private abstract class AudioUploadCallBack implements UploadCallBack {

        /**
         * Receives the uploaded file's info as a string; a null result arrives as the text "null".
         */
        abstract void publish(String fileInfo);

        @Override
        public void finish(int modelId, Object obj) {
            publish(String.valueOf(obj));
        }

        @Override
        public void error(int modelId, Object obj) {
            fail(String.valueOf(obj));
        }

        @Override
        public void progress(int modelId, double progress) {
            if (mTidalPatUploadListener != null) {
                mTidalPatUploadListener.progress((float) progress);
            }
        }

        /**
         * Never asks the upload to stop.
         */
        @Override
        public boolean stopTask(int modelId) {
            return false;
        }
    }

    /**
     * Publish step: the server answers the new work's id and the points it earned.
     */
    private abstract class PublishPostUI extends PostUI<JsonObject> {

        abstract void published(int id, int integral, String msg);

        @Override
        public Type getType() {
            // Subclassed anonymously, so the type argument isn't found on the direct superclass.
            return JsonObject.class;
        }

        @Override
        public void onSucceed(HttpResponseData<JsonObject> data) {
            // Cleared before published runs, so the listener already sees no upload in progress.
            isUploading = false;
            JsonObject result = data.getData();
            // Missing fields or a null data object fall back to 0, 0 and an empty message.
            int id = result != null && result.has("id") ? result.get("id").getAsInt() : 0;
            int integral = result != null && result.has("integral") ? result.get("integral").getAsInt() : 0;
            String msg = result != null && result.has("msg") ? result.get("msg").getAsString() : "";
            published(id, integral, msg);
        }

        @Override
        public void onFailed(int code, String msg) {
            // A server or network failure ends the upload the same way a failed file transfer
            // does.
            fail(msg);
        }
    }

    /**
     * finish answers video uploads, audioFinish studio uploads and audioDemoFinish demo uploads;
     * fail and progress serve all three.
     */
    public interface TidalPatUploadListener {
        void progress(float progress);

        void fail(String msg);

        void finish(int videoId, int integral, TidalPatRecordDraftBean tidalPatRecordDraftBean);

        void audioFinish(int audioId, int integral, String msg, RecordingStudioInformationBean recordingStudioInformationBean);

        void audioDemoFinish(int audioId, int integral, String msg, RecordingDemoBean recordingDemoBean);

        void cancel();
    }
}
