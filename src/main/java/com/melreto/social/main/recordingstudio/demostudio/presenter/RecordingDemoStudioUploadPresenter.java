/*
 * Links the demo upload screen to a RecordingDemoStudioUploadModel: it plays back a preview of the
 * mix, combines the tracks into one file, and queues the upload. The view calls the public
 * methods, and each one delegates to the model with its arguments unchanged. The model was built
 * with this presenter as its listener and reports progress, completion and errors through the
 * overrides. Those overrides forward each result to mDataView as-is. Nothing is cached here, so
 * audition state, the length limit and combine results all live in the model.
 */
package com.melreto.social.main.recordingstudio.demostudio.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.recordingstudio.demostudio.impl.RecordingDemoStudioUploadModelImpl;
import com.melreto.social.main.recordingstudio.demostudio.impl.RecordingDemoStudioUploadViewImpl;
import com.melreto.social.main.recordingstudio.demostudio.model.RecordingDemoStudioUploadModel;
import com.melreto.social.main.recordingstudio.demostudio.model.bean.RecordingDemoBean;

public class RecordingDemoStudioUploadPresenter extends BasePresenter<RecordingDemoStudioUploadViewImpl> implements RecordingDemoStudioUploadModelImpl {

    /**
     * Assigned only in the constructor; every public method depends on it being non-null.
     */
    private RecordingDemoStudioUploadModel mUploadModel;

    public RecordingDemoStudioUploadPresenter() {
        // Passing this registers the presenter as the model's single callback target before any
        // request can be made.
        mUploadModel = new RecordingDemoStudioUploadModel(this);
    }

    public void loadData(String demoAssetsPath) {
        mUploadModel.loadData(demoAssetsPath);
    }

    /**
     * This overload takes a load path for the background track; the overload below adds an isPlay
     * flag and takes demoAssetsPath instead. Callers choose between them purely by the argument
     * list.
     */
    public void changeAudition(long progress, String bgmLoadPath, float bgmVolume,
                               String vocalPlayPath, float vocalVolume) {
        mUploadModel.changeAudition(progress, bgmLoadPath, bgmVolume, vocalPlayPath, vocalVolume);
    }

    public void changeAudition(boolean isPlay, long progress, String demoAssetsPath, float bgmVolume,
                               String vocalPlayPath, float vocalVolume) {
        mUploadModel.changeAudition(isPlay, progress, demoAssetsPath, bgmVolume, vocalPlayPath, vocalVolume);
    }

    /**
     * Both bgm and vocal volumes travel with the request, so the combined file reflects the slider
     * values at call time. The isUpload flag has a counterpart in onAudioCombineFinish and
     * onAudioCombineError, which pass their own flag to the view unchanged.
     */
    public void combineAudio(boolean isUpload, RecordingDemoBean recordingDemoBean, String demoAssetsPath, float bgmVolume,
                             String vocalPlayPath, float vocalVolume) {
        mUploadModel.combineAudio(isUpload, recordingDemoBean, demoAssetsPath, bgmVolume, vocalPlayPath, vocalVolume);
    }

    /**
     * Queries the model each time rather than tracking playback here, so it stays consistent with
     * model-side stops such as onAuditionStopMax.
     */
    public boolean isAuditionPlaying() {
        return mUploadModel.isAuditionPlaying();
    }

    /**
     * Stores the limit in the model; onAuditionStopMax is the callback for a limit-triggered stop.
     */
    public void setMaxRecordTime(long maxRecordDuration) {
        mUploadModel.setMaxRecordTime(maxRecordDuration);
    }

    public void stopAudition() {
        mUploadModel.stopAudition();
    }

    /**
     * The bean parameter is named recordingStudioInformationBean but has the type
     * RecordingDemoBean; it is passed on untouched together with isSaveToLocal.
     */
    public void checkKeywordAndUpload(boolean isSaveToLocal, RecordingDemoBean recordingStudioInformationBean) {
        mUploadModel.checkKeywordAndUpload(isSaveToLocal, recordingStudioInformationBean);
    }

    /**
     * These overrides run on whatever thread the model calls from, and each uses mDataView without
     * a null check, so a view must be attached when they fire.
     */
    @Override
    public void onLoadMusicDurationFinish(long duration) {
        mDataView.onLoadMusicDurationFinish(duration);
    }

    @Override
    public void onLoadMusicDurationError(String errorStr) {
        mDataView.onLoadMusicDurationError(errorStr);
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
    public void onAuditionPlayProgress(long progress) {
        mDataView.onAuditionPlayProgress(progress);
    }

    @Override
    public void onAudioCombineFinish(boolean isUpload, String combinePath) {
        // The isUpload value and the combined file path reach the view exactly as the model
        // supplied them.
        mDataView.onAudioCombineFinish(isUpload, combinePath);
    }

    @Override
    public void onAudioCombineProgress(int progress) {
        // The progress is an int here, while audition progress is a long; no conversion takes
        // place in between.
        mDataView.onAudioCombineProgress(progress);
    }

    @Override
    public void onAudioCombineError(boolean isUpload, String msg) {
        mDataView.onAudioCombineError(isUpload, msg);
    }

    @Override
    public void onAddUploadTaskFinish() {
        mDataView.onAddUploadTaskFinish();
    }

    @Override
    public void onAddUploadTaskError(String msg) {
        mDataView.onAddUploadTaskError(msg);
    }

    @Override
    public void onShowLoadingView(boolean isShowLoadingView) {
        mDataView.onShowLoadingView(isShowLoadingView);
    }

}
