/*
 * Connects the recording upload screen to RecordingStudioUploadModel. View actions go to the
 * model: audition playback, loading data, mixing tracks and checking before upload. The model's
 * results come back through RecordingStudioUploadModelImpl callbacks that are passed to mDataView
 * unchanged. The model is created in the constructor with this presenter as its listener, so none
 * of the forwards passes the presenter again. Track inputs always arrive as three path-and-volume
 * pairs named audioTrack, audioTrackSon1 and audioTrackSon2, and they are passed on in that order.
 */
package com.melreto.social.main.recordingstudio.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.recordingstudio.impl.RecordingStudioUploadModelImpl;
import com.melreto.social.main.recordingstudio.impl.RecordingStudioUploadViewImpl;
import com.melreto.social.main.recordingstudio.model.RecordingStudioUploadModel;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;

/**
 * 录音上传
 */

public class RecordingStudioUploadPresenter extends BasePresenter<RecordingStudioUploadViewImpl> implements RecordingStudioUploadModelImpl {

    /**
     * Created once in the constructor and never replaced, so every forward below reaches the same
     * model.
     */
    private RecordingStudioUploadModel mRecordingStudioUploadModel;

    public RecordingStudioUploadPresenter() {
        // The model is given this presenter, typed as RecordingStudioUploadModelImpl, when it is
        // built.
        mRecordingStudioUploadModel = new RecordingStudioUploadModel(this);
    }

    /**
     * This overload carries no playing flag, only the start time and the three path-and-volume
     * pairs.
     */
    public void changeAudition(long startTime, String audioTrackPath, float audioTrackVolume, String audioTrackSon1Path, float audioTrackSon1Volume, String audioTrackSon2Path, float audioTrackSon2Volume) {
        mRecordingStudioUploadModel.changeAudition(startTime, audioTrackPath, audioTrackVolume, audioTrackSon1Path, audioTrackSon1Volume, audioTrackSon2Path, audioTrackSon2Volume);
    }

    /**
     * Same forward as the overload above but with an explicit playing flag first; the remaining
     * arguments keep the same order.
     */
    public void changeAudition(boolean playing, long startTime, String audioTrackPath, float audioTrackVolume, String audioTrackSon1Path, float audioTrackSon1Volume, String audioTrackSon2Path, float audioTrackSon2Volume) {
        mRecordingStudioUploadModel.changeAudition(playing, startTime, audioTrackPath, audioTrackVolume, audioTrackSon1Path, audioTrackSon1Volume, audioTrackSon2Path, audioTrackSon2Volume);
    }

    public boolean isAuditionPlaying() {
        return mRecordingStudioUploadModel.isAuditionPlaying();
    }

    public void stopAudition() {
        mRecordingStudioUploadModel.stopAudition();
    }

    public void addCover(String path) {
    }

    /**
     * Passes the background music location through unchanged.
     */
    public void loadData(String bgmPathUrl) {
        mRecordingStudioUploadModel.loadData(bgmPathUrl);
    }

    /**
     * The isOneceRecord flag goes to the model alongside the information bean and track pairs; the
     * same flag name appears on onAudioCombineFinish and onAudioCombineError, which relay it to
     * the view.
     */
    public void combineAudio(boolean isOneceRecord,RecordingStudioInformationBean recordingStudioInformationBean, String audioTrackPath, float audioTrackVolume, String audioTrackSon1Path, float audioTrackSon1Volume, String audioTrackSon2Path, float audioTrackSon2Volume) {
        mRecordingStudioUploadModel.combineAudio(isOneceRecord,recordingStudioInformationBean,audioTrackPath, audioTrackVolume, audioTrackSon1Path, audioTrackSon1Volume, audioTrackSon2Path, audioTrackSon2Volume);
    }

    /**
     * Takes the same flag and information bean as combineAudio but no track paths or volumes.
     */
    public void checkKeywordAndUpload(boolean isOneceRecord, RecordingStudioInformationBean recordingStudioInformationBean) {
        mRecordingStudioUploadModel.checkKeywordAndUpload(isOneceRecord, recordingStudioInformationBean);
    }

    /**
     * The limit is forwarded unchanged, with no range check here.
     */
    public void setMaxRecordTime(long maxRecordTime) {
        mRecordingStudioUploadModel.setMaxRecordTime(maxRecordTime);
    }

    /**
     * Each override from here on passes the model's callback arguments to mDataView unchanged and
     * in the same order.
     */
    @Override
    public void onLoadMusicDurationFinish(long musicDuration) {
        mDataView.onLoadMusicDurationFinish(musicDuration);
    }

    @Override
    public void onLoadMusicDurationError(String msg) {
        mDataView.onLoadMusicDurationError(msg);
    }

    @Override
    public void onAuditionStop() {
        mDataView.onAuditionStop();
    }

    @Override
    public void onAuditionStopMax() {
        mDataView.onAuditionStopMax();
    }

    @Override
    public void onAuditionPlayError(String msg) {
        mDataView.onAuditionPlayError(msg);
    }

    @Override
    public void onAuditionPlayFinish() {
        mDataView.onAuditionPlayFinish();
    }

    @Override
    public void onAuditionPlayProgress(long time) {
        mDataView.onAuditionPlayProgress(time);
    }

    @Override
    public void onAddCover(String addCoverPath) {
        mDataView.onAddCover(addCoverPath);
    }

    /**
     * Both the flag and the output path reach the view exactly as the model supplied them.
     */
    @Override
    public void onAudioCombineFinish(boolean isOneceRecord,String outputMusicPath) {
        mDataView.onAudioCombineFinish(isOneceRecord,outputMusicPath);
    }

    /**
     * The progress int is passed on without scaling or clamping.
     */
    @Override
    public void onAudioCombineProgress(int progress) {
        mDataView.onAudioCombineProgress(progress);
    }

    @Override
    public void onAudioCombineError(boolean isOneceRecord,String msg) {
        mDataView.onAudioCombineError(isOneceRecord,msg);
    }

    @Override
    public void onAddUploadTaskFinish() {
        mDataView.onAddUploadTaskFinish();
    }

    @Override
    public void onAddUploadTaskError(String msg) {
        mDataView.onAddUploadTaskError(msg);
    }

    /**
     * Dialog visibility is decided by the model; this relay only forwards the flag.
     */
    @Override
    public void onShowLoadingView(boolean isShowDialog) {
        mDataView.onShowLoadingView(isShowDialog);
    }
}
