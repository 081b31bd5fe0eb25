/*
 * Connects a demo recording screen to its model. Calls from the view pass straight through to a
 * RecordingDemoStudioModel, and the model reports back through this presenter, which implements
 * the model's callback interface. Each callback is then relayed unchanged to the view held in
 * mDataView. The presenter keeps no state of its own beyond the model reference, so every flag and
 * result lives in the model or the view.
 */
package com.melreto.social.main.recordingstudio.demostudio.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.recordingstudio.demostudio.impl.RecordingDemoStudioModelImpl;
import com.melreto.social.main.recordingstudio.demostudio.impl.RecordingDemoStudioViewImpl;
import com.melreto.social.main.recordingstudio.demostudio.model.RecordingDemoStudioModel;

/**
 * Sits in the middle of the view-to-model path in both directions, so it can be swapped without
 * either side knowing the other.
 */
public class RecordingDemoStudioPresenter extends BasePresenter<RecordingDemoStudioViewImpl> implements RecordingDemoStudioModelImpl {

    /**
     * Created once in the constructor and never reassigned, so each presenter owns exactly one
     * model for its whole life.
     */
    private RecordingDemoStudioModel mModel;

    public RecordingDemoStudioPresenter() {
        // The model gets this presenter as its callback target at construction, which lets it
        // report results without any later registration step.
        mModel = new RecordingDemoStudioModel(this);
    }

    public void checkHeadset() {
        // Passes this presenter again as the listener, so the headset result comes back through
        // onWiredHeadsetOn.
        mModel.checkHeadset(this);
    }

    public void getMusicDuration(String demoAssetsPath) {
        mModel.getMusicDuration(demoAssetsPath, this);
    }

    public void getAccompanyData(String demoAssetsPath) {
        mModel.getAccompanyData(demoAssetsPath, this);
    }

    /**
     * Forwards to changeRecordStatus, passing the bgmDuration value along; the outcome arrives
     * through onStartRecord, onStopRecord or onRecordError.
     */
    public void changeRecord(long bgmDuration) {
        mModel.changeRecordStatus(bgmDuration);
    }

    public void releaseRecord() {
        mModel.releaseRecord();
    }

    public void pauseAllStatus() {
        mModel.pauseAllStatus();
    }

    /**
     * Reads the recording flag straight from the model, so the answer is only as current as the
     * model's own state.
     */
    public boolean isRecording() {
        return mModel.isRecording();
    }

    public void resetRecord() {
        mModel.resetRecord();
    }

    /**
     * Each override below dereferences the inherited mDataView without a null check, so these
     * callbacks must arrive only while a view is attached.
     */
    @Override
    public void onWiredHeadsetOn(boolean isWiredHeadsetOn) {
        mDataView.onWiredHeadsetOn(isWiredHeadsetOn);
    }

    @Override
    public void onLoadMusicDurationFinish(long duration) {
        mDataView.onLoadMusicDurationFinish(duration);
    }

    @Override
    public void onLoadMusicDurationError(String errorMsg) {
        mDataView.onLoadMusicDurationError(errorMsg);
    }

    @Override
    public void onLoadAccompanyDataFinish(String musicOutputPath) {
        mDataView.onLoadAccompanyDataFinish(musicOutputPath);
    }

    @Override
    public void onLoadAccompanyDataError(String msg) {
        mDataView.onLoadAccompanyDataError(msg);
    }

    @Override
    public void onStartRecord(String musicOutputPath, long recordStartTime) {
        mDataView.onStartRecord(musicOutputPath, recordStartTime);
    }

    @Override
    public void onStopRecord(long maxRecordDuration) {
        mDataView.onStopRecord(maxRecordDuration);
    }

    @Override
    public void onRecordError(String msg) {
        mDataView.onRecordError(msg);
    }

    @Override
    public void onRecordingTime(short[] volumeDb, long recordTime) {
        // The volume array is handed to the view as the same reference, so the view sees whatever
        // the model put in it.
        mDataView.onRecordingTime(volumeDb, recordTime);
    }

    @Override
    public void onNotAudioPermission() {
        mDataView.onNotAudioPermission();
    }

    @Override
    public void onResetDataFinish() {
        mDataView.onResetDataFinish();
    }

    @Override
    public void onShowLoadingView(boolean isShowLoadingView) {
        mDataView.onShowLoadingView(isShowLoadingView);
    }

}
