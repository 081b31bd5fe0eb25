/*
 * Connects the recording studio screen to RecordingStudioModel. Each public action method forwards
 * its arguments to the model. Each overridden RecordingStudioModelImpl callback passes the model's
 * results on to mDataView, the view field inherited from BasePresenter. The model is created once
 * in the constructor with this presenter as its listener, and several actions also hand the
 * presenter over again as an explicit callback argument. Only isRecording and isAuditionPlaying
 * return a value directly; every other action returns void, so its results reach the view through
 * the relayed callbacks.
 */
package com.melreto.social.main.recordingstudio.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.recordingstudio.impl.RecordingStudioModelImpl;
import com.melreto.social.main.recordingstudio.impl.RecordingStudioViewImpl;
import com.melreto.social.main.recordingstudio.model.RecordingStudioModel;
import com.melreto.social.main.recordingstudio.model.bean.AudioTrackType;

import java.util.ArrayList;

/**
 * 录音棚
 */

public class RecordingStudioPresenter extends BasePresenter<RecordingStudioViewImpl> implements RecordingStudioModelImpl {

	/**
	 * Assigned only in the constructor and never reassigned in this class, so every forward below
	 * reaches the same model instance.
	 */
	private RecordingStudioModel mRecordingStudioModel;

	public RecordingStudioPresenter() {
		// Hands the model this presenter, typed as the RecordingStudioModelImpl whose callbacks
		// are implemented further down.
		mRecordingStudioModel = new RecordingStudioModel(this);
	}

	/**
	 * Both track paths are forwarded unchanged and in the same order; no null or empty check is
	 * done here.
	 */
	public void initData(String audioTrackPath1,String audioTrackPath2) {
		mRecordingStudioModel.initData(audioTrackPath1,audioTrackPath2);
	}

	/**
	 * Passes the chosen track along with this presenter as the callback target, as the other
	 * track-state actions that take an extra this argument also do.
	 */
	public void changeAudioTrackS(AudioTrackType audioTrackType) {
		mRecordingStudioModel.changeAudioTrackS(audioTrackType, this);
	}

	public void changeAudioTrackM(AudioTrackType audioTrackType) {
		mRecordingStudioModel.changeAudioTrackM(audioTrackType, this);
	}

	public void coloseAudioTrackS(AudioTrackType audioTrackType) {
		mRecordingStudioModel.coloseAudioTrackS(audioTrackType, this);
	}

	public void activateAudioTrack(AudioTrackType audioTrackType) {
		mRecordingStudioModel.activateAudioTrack(audioTrackType, this);
	}

	/**
	 * Adding and removing take no track type, so any choice of track is left to the model.
	 */
	public void addAudioTrack() {
		mRecordingStudioModel.addAudioTrack(this);
	}

	public void removeAudioTrack() {
		mRecordingStudioModel.removeAudioTrack(this);
	}

	/**
	 * The loaders pass the raw path and this presenter; the path is not validated here.
	 */
	public void getMusicDuration(String path) {
		mRecordingStudioModel.getMusicDuration(path, this);
	}

	public void getAccompanyData(String path) {
		mRecordingStudioModel.getAccompanyData(path, this);
	}

	/**
	 * Forwards to changeRecordStatus, a differently named model method, with the seek position
	 * untouched; unlike the loaders it does not pass this presenter.
	 */
	public void changeRecord(long seekPosition) {
		mRecordingStudioModel.changeRecordStatus(seekPosition);
	}

	public void releaseRecord() {
		mRecordingStudioModel.releaseRecord();
	}

	public void resetRecord() {
		mRecordingStudioModel.resetRecord();
	}

	/**
	 * Track type and both times pass straight through; this class does not compare start with end.
	 */
	public void cutMusic(AudioTrackType audioTrackType, long startTime, long endTime) {
		mRecordingStudioModel.cutMusic(audioTrackType, startTime, endTime);
	}

	public void changeAudition(long seekPosition) {
		mRecordingStudioModel.changeAudition(seekPosition);
	}

	public void checkHeadset() {
		mRecordingStudioModel.checkHeadset(this);
	}

	public void editJumpPosition(long oldPosition, long newPosition) {
		mRecordingStudioModel.editJumpPosition(oldPosition, newPosition);
	}

	public void deleteMusic(AudioTrackType needDeleteSonType, long fromSectionStart, long fromSectionEnd) {
		mRecordingStudioModel.deleteMusic(needDeleteSonType, fromSectionStart, fromSectionEnd);
	}

	/**
	 * One of the two direct queries; the answer comes from the model each time, since the
	 * presenter keeps no flag of its own.
	 */
	public boolean isRecording() {
		return mRecordingStudioModel.isRecording();
	}

	public boolean isAuditionPlaying() {
		return mRecordingStudioModel.isAuditionPlaying();
	}

	public void pauseAllStatus() {
		mRecordingStudioModel.pauseAllStatus();
	}

	public void resetAudition(long startTime) {
		mRecordingStudioModel.resetAudition(startTime);
	}

	public void resetStopAudition() {
		mRecordingStudioModel.resetStopAudition();
	}

	/**
	 * The four times pass through in order: the current start and end first, then the start and
	 * end after the change.
	 */
	public void changeMusicPosition(long startTime, long endTime, long afterStartTime, long afterEndTime) {
		mRecordingStudioModel.changeMusicPosition(startTime, endTime, afterStartTime, afterEndTime);
	}

	/**
	 * Takes no arguments, so it acts only on state the model already holds.
	 */
	public void moveMusic() {
		mRecordingStudioModel.moveMusic();
	}

	/**
	 * From here to the end, each override relays the model's callback to mDataView with the same
	 * arguments and no processing; a callback arriving while mDataView is null would throw
	 * NullPointerException.
	 */
	@Override
	public void onChangeActivateAudioTrack(AudioTrackType audioTrackType, boolean activate) {
		mDataView.onChangeActivateAudioTrack(audioTrackType, activate);
	}

	@Override
	public void onChangeAudioTrackS(AudioTrackType audioTrackType, boolean isAudioTrackE) {
		mDataView.onChangeAudioTrackS(audioTrackType, isAudioTrackE);
	}

	@Override
	public void onChangeAudioTrackM(ArrayList<AudioTrackType> openAudioTrackMArray) {
		mDataView.onChangeAudioTrackM(openAudioTrackMArray);
	}

	@Override
	public void onChangeAudioTrackMToast(String msg) {
		mDataView.onChangeAudioTrackMToast(msg);
	}

	@Override
	public void onAddAudioTrackFinish() {
		mDataView.onAddAudioTrackFinish();
	}

	@Override
	public void onRemoveAudioTrackFinish() {
		mDataView.onRemoveAudioTrackFinish();
	}

	@Override
	public void onLoadMusicDurationFinish(long musicDuration) {
		mDataView.onLoadMusicDurationFinish(musicDuration);
	}

	@Override
	public void onLoadMusicDurationError(String msg) {
		mDataView.onLoadMusicDurationError(msg);
	}

	/**
	 * The presenter makes no copy of the sample array; the view receives the same short[]
	 * reference the model passed in.
	 */
	@Override
	public void onLoadAccompanyDataFinish(String path, short[] data) {
		mDataView.onLoadAccompanyDataFinish(path, data);
	}

	@Override
	public void onLoadAccompanyDataError(String msg) {
		mDataView.onLoadAccompanyDataError(msg);
	}

	@Override
	public void onNotAudioPermission() {
		mDataView.onNotAudioPermission();
	}

	@Override
	public void onStartRecord(AudioTrackType recordingAudioTrackType, String lastRecordingFilePath, long lastRecordTime) {
		mDataView.onStartRecord(recordingAudioTrackType, lastRecordingFilePath, lastRecordTime);
	}

	@Override
	public void onStopRecord(long recordingTime) {
		mDataView.onStopRecord(recordingTime);
	}

	/**
	 * Carries the recorded samples alongside the elapsed time, again handed on as the same array
	 * reference.
	 */
	@Override
	public void onStopRecordMax(short[] shortRecord, long recordingTime) {
		mDataView.onStopRecordMax(shortRecord, recordingTime);
	}

	@Override
	public void onRecordError(String msg) {
		mDataView.onRecordError(msg);
	}

	@Override
	public void onRecordingTime(short[] shortRecord, long recordingTime) {
		mDataView.onRecordingTime(shortRecord, recordingTime);
	}

	@Override
	public void onRecordingMaxTime() {
		mDataView.onRecordingMaxTime();
	}

	@Override
	public void onCutMusicFinish(AudioTrackType audioTrackType, String musicPath) {
		mDataView.onCutMusicFinish(audioTrackType, musicPath);
	}

	@Override
	public void onCutMusicError() {
		mDataView.onCutMusicError();
	}

	@Override
	public void onDeleteMusicFinish(AudioTrackType needDeleteSonType, String musicPath) {
		mDataView.onDeleteMusicFinish(needDeleteSonType, musicPath);
	}

	@Override
	public void onDeleteMusicError(AudioTrackType needDeleteSonType) {
		mDataView.onDeleteMusicError(needDeleteSonType);
	}

	@Override
	public void onMoveMusicFinish(AudioTrackType moveAudioTrackType, String musicPath) {
		mDataView.onMoveMusicFinish(moveAudioTrackType, musicPath);
	}

	@Override
	public void onMoveMusicError(String changePathError) {
		mDataView.onMoveMusicError(changePathError);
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
	public void onResetDataFinish() {
		mDataView.onResetDataFinish();
	}

	@Override
	public void onResetDataError() {
		mDataView.onResetDataError();
	}

	/**
	 * The boolean is forwarded as is; what to show for headset on or off is left to the view.
	 */
	@Override
	public void onWiredHeadsetOn(boolean isHeadset) {
		mDataView.onWiredHeadsetOn(isHeadset);
	}

	/**
	 * The model asks for the loading view and the view applies it; the presenter only relays the
	 * flag.
	 */
	@Override
	public void onShowLoadingView(boolean isShow) {
		mDataView.onShowLoadingView(isShow);
	}

}
