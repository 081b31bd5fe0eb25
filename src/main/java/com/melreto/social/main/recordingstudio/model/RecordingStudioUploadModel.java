/*
 * Handles a recording screen's music-plus-vocals workflow: it reads the music length, plays a
 * mixed preview, mixes the tracks into a file, and submits the result for upload. Every outcome is
 * reported to the RecordingStudioUploadModelImpl passed in. Trimming, mixing and native playback
 * run on new threads, and their results are posted back through mHandler to the thread that built
 * this object. Preview state lives in isAuditionPlaying, mAuditionId, mCurrentTime and
 * mMaxRecordTime, all of which the playback callbacks read. combineAudio is the entry point for
 * mixing and may trim the music before handing off to combine.
 */
package com.melreto.social.main.recordingstudio.model;

import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.melreto.social.R;
import com.melreto.social.base.Constant;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.recordingstudio.impl.RecordingStudioUploadModelImpl;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.tidalpat.record.bean.TidalPatUploadEvent;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.video.MelretoAudio;
import com.melreto.social.video.WaveInfo;
import com.melreto.social.video.WavePlayListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RecordingStudioUploadModel {

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the constructing
	 * thread. That thread must have a Looper, and every callback posted here runs on it.
	 */
	private Handler mHandler;
	private RecordingStudioUploadModelImpl mRecordingStudioUploadModel;
	/**
	 * True while a preview is wanted. It is flipped by changeAudition and cleared on mHandler's
	 * thread when the current preview's stop event arrives.
	 */
	private boolean isAuditionPlaying;
	/**
	 * Generation counter, bumped for each preview start. Stop events from an older preview carry a
	 * different value and are dropped, so a late stop from a replaced preview cannot clear the
	 * flag of the new one.
	 */
	private int mAuditionId;
	/**
	 * Last playback position in microseconds, written on the player's callback thread and read
	 * when the stop event is handled.
	 */
	private long mCurrentTime;
	/**
	 * Preview length limit in milliseconds, compared against microsecond positions after
	 * multiplying by 1000. Left at 0, the first progress event (time >= 0) already triggers
	 * stopAuditionMax.
	 */
	private long mMaxRecordTime;

	public RecordingStudioUploadModel(RecordingStudioUploadModelImpl recordingStudioUploadModel) {
		mRecordingStudioUploadModel = recordingStudioUploadModel;
		mHandler = new Handler();
	}

	/**
	 * 加载数据
	 * 
	 * @param bgmPath
	 */
	public void loadData(String bgmPath) {
		// The player is used only to read the file length; it is released in the prepared callback
		// or on IOException.
		final MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(bgmPath);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					// getDuration returns milliseconds, the unit mMaxRecordTime expects.
					mMaxRecordTime = mediaPlayer.getDuration();
					mRecordingStudioUploadModel.onLoadMusicDurationFinish(mediaPlayer.getDuration());
					mp.release();
				}
			});
			// An unreadable path makes setDataSource or prepare throw IOException, which goes to
			// the error callback instead of the duration callback.
			mediaPlayer.prepare();
		} catch (IOException e) {
			mediaPlayer.release();
			mRecordingStudioUploadModel.onLoadMusicDurationError(AppUtil.getString(R.string.recording_studio_upload_load_data_fail));
			e.printStackTrace();
		}
	}

	/**
	 * 切换试听
	 * 
	 * @param startTime
	 * @param bgmPath
	 * @param bgmVolume
	 * @param vocalPath1
	 * @param vocalVolume1
	 * @param vocalPath2
	 * @param vocalVolume2
	 */
	public void changeAudition(long startTime, String bgmPath, float bgmVolume, String vocalPath1, float vocalVolume1, String vocalPath2, float vocalVolume2) {
		// Plain toggle: the first call starts a preview and the next stops it, regardless of what
		// the player is actually doing.
		isAuditionPlaying = !isAuditionPlaying;
		if (isAuditionPlaying) {
			playAudition(startTime, bgmPath, bgmVolume, vocalPath1, vocalVolume1, vocalPath2, vocalVolume2);
		} else {
			stopAudition();
		}
	}

	/**
	 * 切换试听
	 * 
	 * @param isAuditionPlaying
	 * @param startTime
	 * @param bgmPath
	 * @param bgmVolume
	 * @param vocalPath1
	 * @param vocalVolume1
	 * @param vocalPath2
	 * @param vocalVolume2
	 */
	public void changeAudition(boolean isAuditionPlaying, long startTime, String bgmPath, float bgmVolume, String vocalPath1, float vocalVolume1, String vocalPath2, float vocalVolume2) {
		// Asking to play while already playing restarts the preview: the running one is stopped
		// first, so a new one can start at the new startTime.
		if (this.isAuditionPlaying && isAuditionPlaying) {
			stopAudition();
		}
		// Passing false calls stopAudition even when nothing is playing, so the listener still
		// receives onAuditionStop.
		this.isAuditionPlaying = isAuditionPlaying;

		if (this.isAuditionPlaying) {
			playAudition(startTime, bgmPath, bgmVolume, vocalPath1, vocalVolume1, vocalPath2, vocalVolume2);
		} else {
			stopAudition();
		}
	}

	/**
	 * 是否正在试听
	 * 
	 * @return
	 */
	public boolean isAuditionPlaying() {
		return isAuditionPlaying;
	}

	/**
	 * 最大录制时间，单位毫秒
	 * 
	 * @param maxRecordTime
	 */
	public void setMaxRecordTime(long maxRecordTime) {
		mMaxRecordTime = maxRecordTime;
	}

	/**
	 * 合成
	 * 
	 * @param recordingStudioInformationBean
	 * @param bgmPath
	 * @param bgmVolume
	 * @param vocalPath1
	 * @param vocalVolume1
	 * @param vocalPath2
	 * @param vocalVolume2
	 */
	public void combineAudio(final boolean isUpload, final RecordingStudioInformationBean recordingStudioInformationBean, final String bgmPath, final float bgmVolume, final String vocalPath1, final float vocalVolume1, final String vocalPath2,
			final float vocalVolume2) {
		mRecordingStudioUploadModel.onShowLoadingView(true);

		// Trimming happens only for uploads whose recording is shorter than the music. Otherwise
		// the untrimmed music goes straight to combine, which starts its own worker thread.
		if (recordingStudioInformationBean.getRecordDuration() < recordingStudioInformationBean.getDuration() && isUpload) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					DebugTool.debug("RecordingStudioUploadModel", "audioMove,开始裁剪音乐");
					String outputPath = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "DemoAudioTrack_Temp_" + System.currentTimeMillis() + ".wav";
					// Passes 0 and (duration + 1) × 1000 as the first range and 0 to
					// recordDuration × 1000 as the second. For example, duration 60 and
					// recordDuration 45 give 61000 and 45000.
					int status = MelretoAudio.getInstance().audioMove(bgmPath, outputPath, 0L, (recordingStudioInformationBean.getDuration() + 1L) * 1000L, 0L, 1000L * recordingStudioInformationBean.getRecordDuration());
					if (status == 0) {
						// After a successful trim, the bean's duration matches the recording, so
						// the saved record describes the shortened music.
						recordingStudioInformationBean.setDuration(recordingStudioInformationBean.getRecordDuration());
						// combine is called from this worker thread and starts yet another thread
						// for the mixing.
						combine(isUpload, recordingStudioInformationBean, outputPath, bgmVolume, vocalPath1, vocalVolume1, vocalPath2, vocalVolume2);
					} else {
						// On failure the loading view must be hidden here, because combine, which
						// normally hides it, is never reached.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								mRecordingStudioUploadModel.onShowLoadingView(false);
								mRecordingStudioUploadModel.onAudioCombineError(isUpload, AppUtil.getString(R.string.recording_studio_combine_fail));
							}
						});
					}
				}
			}).start();
		} else {
			combine(isUpload, recordingStudioInformationBean, bgmPath, bgmVolume, vocalPath1, vocalVolume1, vocalPath2, vocalVolume2);
		}
	}

	/**
	 * 合成
	 * 
	 * @param recordingStudioInformationBean
	 * @param bgmPath
	 * @param bgmVolume
	 * @param vocalPath1
	 * @param vocalVolume1
	 * @param vocalPath2
	 * @param vocalVolume2
	 */
	public void combine(final boolean isUpload, final RecordingStudioInformationBean recordingStudioInformationBean, final String bgmPath, final float bgmVolume, final String vocalPath1, final float vocalVolume1, final String vocalPath2,
			final float vocalVolume2) {
		// Mix list: the music first, then each vocal track whose path is non-empty.
		// TextUtils.isEmpty also treats null as empty, so callers can pass null for a missing
		// vocal.
		final ArrayList<WaveInfo> waveInfos = new ArrayList<WaveInfo>();

		// 音乐
		WaveInfo bgmWaveInfo = new WaveInfo();
		bgmWaveInfo.setWavePath(bgmPath);
		bgmWaveInfo.setVolume(bgmVolume);
		waveInfos.add(bgmWaveInfo);

		// 第一段人声
		if (!TextUtils.isEmpty(vocalPath1)) {
			WaveInfo audio1WaveInfo = new WaveInfo();
			audio1WaveInfo.setWavePath(vocalPath1);
			audio1WaveInfo.setVolume(vocalVolume1);
			waveInfos.add(audio1WaveInfo);
		}

		// 第二段人声
		if (!TextUtils.isEmpty(vocalPath2)) {
			WaveInfo audio2WaveInfo = new WaveInfo();
			audio2WaveInfo.setWavePath(vocalPath2);
			audio2WaveInfo.setVolume(vocalVolume2);
			waveInfos.add(audio2WaveInfo);
		}

		if (waveInfos.isEmpty()) {
			mRecordingStudioUploadModel.onAudioCombineError(isUpload, AppUtil.getString(R.string.recording_studio_combine_fail));
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The timestamp gives each mix its own file in the temp folder.
					final String outputPath = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "Combine_" + System.currentTimeMillis() + ".aac";
					DebugTool.debug("RecordingStudioUploadModel", "audioWrite,开始合成音乐");
					final int status = MelretoAudio.getInstance().audioWrite(waveInfos, outputPath);
					if (status == 0) {
						// The path and persistence are written on the worker thread before the
						// result is posted, so the listener sees a bean already saved with its
						// combine path.
						recordingStudioInformationBean.setCombinePath(outputPath);
						PersistentUtils.addModel(recordingStudioInformationBean);
					}

					mHandler.post(new Runnable() {

						@Override
						public void run() {
							// Loading is hidden on both outcomes; status 0 is the only success
							// value.
							mRecordingStudioUploadModel.onShowLoadingView(false);
							if (status == 0) {
								DebugTool.debug("RecordingStudioUploadModel", "audioWrite,合成音乐成功了");
								mRecordingStudioUploadModel.onAudioCombineFinish(isUpload, outputPath);
							} else {
								DebugTool.debug("RecordingStudioUploadModel", "audioWrite,合成音乐失败了");
								mRecordingStudioUploadModel.onAudioCombineError(isUpload, AppUtil.getString(R.string.recording_studio_combine_fail));
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * 检查关键字，并且上发
	 * 
	 * @param isSaveToLocal
	 * @param recordingStudioInformationBean
	 */
	public void checkKeywordAndUpload(final boolean isSaveToLocal, final RecordingStudioInformationBean recordingStudioInformationBean) {
		// A blank name needs no sensitive-word check, so the task is queued at once.
		if (TextUtils.isEmpty(recordingStudioInformationBean.getAudioName())) {
			// A busy TidalPatRecordManager rejects the new task instead of queuing a second
			// upload.
			if (TidalPatRecordManager.getInstance().isUploading()) {
				mRecordingStudioUploadModel.onAddUploadTaskError(AppUtil.getString(R.string.tidal_pat_upload_fail_because_uploading));
			} else {
				TidalPatRecordManager.getInstance().uploadAudio(recordingStudioInformationBean, isSaveToLocal);
				// The event lets other EventBus subscribers learn that an upload task was added.
				EventBus.getDefault().post(new TidalPatUploadEvent());
				mRecordingStudioUploadModel.onAddUploadTaskFinish();
			}
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("keyword", recordingStudioInformationBean.getAudioName());
			// The server replies with a Boolean; true means the name contains a sensitive word and
			// the upload is refused.
			OkHttpManager.doGet("/app2/tools/check_is_sensitive", map, new PostUI<Boolean>() {

				@Override
				public void onSucceed(HttpResponseData<Boolean> data) {
					Boolean isSensitive = data.getData();
					if (!isSensitive) {
						if (TidalPatRecordManager.getInstance().isUploading()) {
							mRecordingStudioUploadModel.onAddUploadTaskError(AppUtil.getString(R.string.tidal_pat_upload_fail_because_uploading));
						} else {
							TidalPatRecordManager.getInstance().uploadAudio(recordingStudioInformationBean, isSaveToLocal);
							EventBus.getDefault().post(new TidalPatUploadEvent());
							mRecordingStudioUploadModel.onAddUploadTaskFinish();
						}
					} else {
						mRecordingStudioUploadModel.onAddUploadTaskError(AppUtil.getString(R.string.tidal_pat_upload_title_sensitive));
					}
				}

				@Override
				public void onFailed(int errorCode, String errorMsg) {
					// A network or server failure is reported as a general upload failure, not as
					// a sensitive name.
					mRecordingStudioUploadModel.onAddUploadTaskError(AppUtil.getString(R.string.tidal_pat_upload_fail));
				}
			});
		}
	}

	/**
	 * 播放试听音频
	 * 
	 * @param bgmPath
	 * @param bgmVolume
	 * @param vocalPath1
	 * @param vocalVolume1
	 * @param vocalPath2
	 * @param vocalVolume2
	 */
	private void playAudition(long startTime, String bgmPath, float bgmVolume, String vocalPath1, float vocalVolume1, String vocalPath2, float vocalVolume2) {
		// Without music there is nothing to play, so the preview fails before any thread is
		// started.
		if (TextUtils.isEmpty(bgmPath)) {
			mRecordingStudioUploadModel.onAuditionPlayError(AppUtil.getString(R.string.recording_studio_audition_fail));
		} else {
			// Callers pass milliseconds and the native player takes microseconds; for example,
			// 2500 ms becomes 2,500,000.
			long startTimeUs = startTime * 1000;
			// Captured per preview so the callbacks below can tell whether they still belong to
			// the newest one.
			final int auditionId = ++mAuditionId;
			DebugTool.warn("onPlayTimeEvent:startTime:" + startTimeUs);
			final ArrayList<WaveInfo> waveInfos = new ArrayList<WaveInfo>();

			// 音乐
			WaveInfo bgmWaveInfo = new WaveInfo();
			bgmWaveInfo.setWavePath(bgmPath);
			bgmWaveInfo.setStartTime(startTimeUs);
			bgmWaveInfo.setVolume(bgmVolume);
			waveInfos.add(bgmWaveInfo);

			// 第一条录音
			if (!TextUtils.isEmpty(vocalPath1)) {
				WaveInfo audio1WaveInfo = new WaveInfo();
				audio1WaveInfo.setWavePath(vocalPath1);
				// All tracks start at the same offset, which keeps music and vocals aligned.
				audio1WaveInfo.setStartTime(startTimeUs);
				audio1WaveInfo.setVolume(vocalVolume1);
				waveInfos.add(audio1WaveInfo);
			}

			// 第二条录音
			if (!TextUtils.isEmpty(vocalPath2)) {
				WaveInfo audio2WaveInfo = new WaveInfo();
				audio2WaveInfo.setWavePath(vocalPath2);
				audio2WaveInfo.setStartTime(startTimeUs);
				audio2WaveInfo.setVolume(vocalVolume2);
				waveInfos.add(audio2WaveInfo);
			}

			if (waveInfos.isEmpty()) {
				mRecordingStudioUploadModel.onAuditionPlayError(AppUtil.getString(R.string.recording_studio_audition_fail));
			} else {
				new Thread(new Runnable() {

					@Override
					public void run() {
						DebugTool.debug("RecordingStudioUploadModel", "wavePlayStart,开始播放音乐");
						// The listener is called from the player's threads, so each method that
						// reaches the listener posts to mHandler.
						MelretoAudio.getInstance().wavePlayStart(waveInfos, new WavePlayListener() {

							@Override
							public void onStopEvent() {

								mHandler.post(new Runnable() {

									@Override
									public void run() {
										// A stale stop from an earlier preview; handling it would
										// mark the current preview as stopped.
										if (auditionId != mAuditionId) {
											return;
										}
										DebugTool.debug("RecordingStudioUploadModel", "wavePlayStart --> onStopEvent,停止播放音乐");
										isAuditionPlaying = false;

										// Ends within one second of the limit count as reaching
										// it. With mMaxRecordTime 30000 ms the threshold is
										// 30,000,000 − 1,000,000 = 29,000,000 µs, so a stop at
										// 29,500,000 µs reports onAuditionStopMax.
										if (mCurrentTime >= (mMaxRecordTime * 1000 - 1000000)) {
											mRecordingStudioUploadModel.onAuditionStopMax();
										} else {
											mRecordingStudioUploadModel.onAuditionStop();
										}
									}
								});
							}

							@Override
							public void onPlayTimeEvent(final long time) {
								// Written directly on the callback thread, ahead of the post, so
								// the stop handler reads the latest known position.
								mCurrentTime = time;

								mHandler.post(new Runnable() {

									@Override
									public void run() {
										DebugTool.warn("onPlayTimeEvent:" + time);
										// Progress is reported in milliseconds (microseconds /
										// 1000).
										mRecordingStudioUploadModel.onAuditionPlayProgress(time / 1000);
										// Reaching the limit stops playback; the flag is cleared
										// later, when the player's stop event is handled.
										if (time >= mMaxRecordTime * 1000) {
											stopAuditionMax();
										}
									}
								});

							}

							@Override
							public void onPlayEvent() {
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										mRecordingStudioUploadModel.onAuditionPlayFinish();
									}
								});

							}

							@Override
							public void onErrorEvent(final String msg) {
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										DebugTool.debug("RecordingStudioUploadModel", "wavePlayStart,播放音乐失败了");
										mRecordingStudioUploadModel.onAuditionPlayError(AppUtil.getString(R.string.recording_studio_audition_fail) + "," + msg);
									}
								});
							}

							@Override
							public void onResumeEvent() {
							}

							@Override
							public void onPauseEvent() {
							}
						});
					}
				}).start();
			}
		}
	}

	/**
	 * 停止
	 */
	public void stopAudition() {
		DebugTool.debug("RecordingStudioUploadModel", "stopAudition,停止播放音乐");
		// Stops the native player without touching isAuditionPlaying or mAuditionId; the flag is
		// cleared by changeAudition or by the stop event.
		MelretoAudio.getInstance().wavePlayStop();
		DebugTool.debug("RecordingStudioUploadModel", "stopAudition,停止播放音乐成功了");
		mRecordingStudioUploadModel.onAuditionStop();
	}

	/**
	 * 超过最大自动停止
	 */
	public void stopAuditionMax() {
		DebugTool.debug("RecordingStudioUploadModel", "stopAudition,停止播放音乐");
		// The same stop as stopAudition, but it reports that the length limit was reached.
		MelretoAudio.getInstance().wavePlayStop();
		DebugTool.debug("RecordingStudioUploadModel", "stopAudition,停止播放音乐成功了");
		mRecordingStudioUploadModel.onAuditionStopMax();
	}
}
