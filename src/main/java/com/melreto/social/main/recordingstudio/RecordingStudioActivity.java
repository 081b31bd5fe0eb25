/*
 * Runs a recording screen where the user records up to two vocal tracks over a background music
 * track, edits the recorded clips on waveform views, and then opens an upload screen. Input from
 * the time pointer, the two DragFrequencyView tracks and the buttons goes to
 * RecordingStudioPresenter, and its answers arrive through the RecordingStudioViewImpl callbacks
 * here. Those callbacks update the views and the shared RecordingStudioInformationBean, and they
 * persist the bean through HomeCacheUtil. The flags isEditFrequency, isCountDowing, isWindowGone
 * and isJumpPause decide what each handler allows. Recording starts only after a
 * one-second-per-step Handler countdown, and first-use guide overlays are marked as seen in
 * CacheUtil.
 */
package com.melreto.social.main.recordingstudio;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseAppCompatActivity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.battle.beans.BattleListInfo;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.rapspecialist.manager.MusicPlayManager;
import com.melreto.social.main.recordingstudio.impl.RecordingStudioViewImpl;
import com.melreto.social.main.recordingstudio.model.bean.AudioTrackType;
import com.melreto.social.main.recordingstudio.model.bean.LyricSignRangeInfo;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.recordingstudio.model.bean.VoiceFrequencyInfo;
import com.melreto.social.main.recordingstudio.presenter.RecordingStudioPresenter;
import com.melreto.social.main.recordingstudio.weight.AccompanyFrequencyView;
import com.melreto.social.main.recordingstudio.weight.DragFrequencyView;
import com.melreto.social.main.recordingstudio.weight.VoicePointerScaleLayout;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.main.tidalpat.record.weight.CountDownTextView;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.CacheUtil;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DateUtil;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.HomeCacheUtil;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;

/**
 * Description :录音工作室
 * PackageName : com.melreto.social.main.recordingstudio
 */
public class RecordingStudioActivity extends BaseActivityEx implements View.OnClickListener, RecordingStudioViewImpl {

    /**
     * Created on first use by getPresenter and kept afterwards; the listeners, click handlers and
     * lifecycle methods below call it without a null check.
     */
    private RecordingStudioPresenter mRecordingStudioPresenter;

    //布局
    private VoicePointerScaleLayout mVoicePointerScaleLayout;
    /**
     * Waveform of the background music. It gets the decoded samples in onLoadAccompanyDataFinish
     * and the same zoom values as the pointer and both vocal tracks.
     */
    private AccompanyFrequencyView mAccompanyFrequencyView;
    /**
     * Starts as track 1, and onStartRecord repoints it at the track being recorded. The recording,
     * cut, move and reset callbacks all act on it, so it must match the track the presenter is
     * working on.
     */
    private DragFrequencyView mCurrentFrequencyView;//当前拖动的frequencyView
    /**
     * Always the track view that is not mCurrentFrequencyView. It is locked against touch while
     * recording and unlocked when recording stops, reaches its maximum or fails.
     */
    private DragFrequencyView mOtherFrequencyView;
    private DragFrequencyView mDragFrequencyView1;
    private DragFrequencyView mDragFrequencyView2;
    private ImageView mAddAudioTrackImg;
    /**
     * Container of the second vocal track. The add button reads its visibility, and GONE means
     * track 2 is absent.
     */
    private View mAudioTrackLayout2;
    private CountDownTextView mCountDownTxt;

    private View mLoadingView;
    private TextView mLoadingTxt;
    private ImageView mRecordImg;
    private View mRecordRedView;
    private TextView mRecordTimeTxt;
    private ImageView mAuditionImg;
    private TextView mAuditionTxt;
    private TextView mAudioTrackText;
    private TextView mAudioTrackText1;
    private TextView mAudioTrackText2;
    private TextView mAudioTrackMText;
    private TextView mAudioTrackSText;
    private TextView mAudioTrackMText1;
    private TextView mAudioTrackSText1;
    private TextView mAudioTrackMText2;
    private TextView mAudioTrackSText2;
    private View mLyricLayout;
    private TextView mLyricTxt;
    private ImageView mLyricButtonImg;
    private TextView mLyricButtonTxt;
    private View mCombineView;
    /**
     * The view that the M or S guide bubble is placed beside. The header click handlers set it
     * just before showRecordingStudioGuide, and the accompaniment M label is used when it is still
     * null.
     */
    private View mTouchView;//M、S引导指向的view

    /**
     * True from startCountDown until the countdown handler reaches zero; while it is set, back
     * presses and audition taps are ignored.
     */
    private boolean isCountDowing;//是否在倒计时
    /**
     * Countdown length in seconds. With 3, the label shows 3, 2 and 1 one second apart, and
     * recording starts about three seconds after the tap.
     */
    private final int AUDIO_COUNT_DOWN_TIME_3 = 3;
    /**
     * Margin added after the last clip's end when the record duration is computed on finish; the
     * result is capped by the music duration and uses the same units as the clip positions.
     */
    private final long RECORD_ADD_TIME = 15000;//录音完成增加的时间

    /**
     * Set in onStop and cleared in onStart; the countdown handler checks it so that recording does
     * not start while the screen is hidden.
     */
    private boolean isWindowGone;//当前页面不可见
    /**
     * Set just before the upload screen opens, after pauseAllStatus has already run, so the onStop
     * that follows skips a second pause; onStart clears it.
     */
    private boolean isJumpPause;//跳转页面是否为暂停状态
    /**
     * Mirrors the latest onEdit state from either track view. While true, finishing, adding a
     * track, recording, the lyric controls and the plain back flow are refused or redirected to a
     * confirmation.
     */
    private boolean isEditFrequency;//编辑frequency
    /**
     * Resolved in getDate; if it ends up empty, the activity shows an error and finishes without
     * building the views.
     */
    private String mBGMPath;//音乐路径
    /**
     * Read from the intent with a default of false. When it is set and no clip is being edited,
     * back asks for confirmation and then only finishes.
     */
    private boolean isDraft;//是否是草稿

    /**
     * TidalPatRecordManager holds this same instance, so changes made here are seen by any code
     * that reads it from the manager. It is written to the cache after each completed recording or
     * edit.
     */
    private RecordingStudioInformationBean mRecordingStudioInformationBean;//录音工作室数据
    private BattleListInfo mBattleListInfo;//pk
    private SearchMusicResultBean mSearchMusicResultBean;//音乐

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is shown, and switches to fullscreen before the
        // layout is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_recording_studio);
        // Pauses the shared music player so it does not keep playing while this screen is open.
        if (MusicPlayManager.getInstance().isPlaying()){
            MusicPlayManager.getInstance().pausePlay();
        }
        //获取数据
        getDate();
        // getDate has already written the resolved path; if there is none, initView and initData
        // are skipped and only finish runs.
        if (TextUtils.isEmpty(mBGMPath)) {
            ToastTool.showShort(this, R.string.home_data_error);
            finish();
        } else {
            //初始化布局
            initView();
            //初始化数据
            initData();
        }
    }

    /**
     * 获取数据
     */
    private void getDate() {
        // Returns the session left by an earlier visit, or null on a fresh start.
        mRecordingStudioInformationBean = TidalPatRecordManager.getInstance().getRecordingStudioInformationBean();
        // Both serialized extras are optional and are null when the intent lacks them.
        mSearchMusicResultBean = (SearchMusicResultBean)getIntent().getSerializableExtra("mSearchMusicResultBean");
        mBattleListInfo = (BattleListInfo) getIntent().getSerializableExtra("mBattleListInfo");
        // The assignments below set the order of precedence for the path: an existing session's
        // path replaces the intent value, and a search result's URL replaces both. Example: intent
        // path A, a saved session with path B and a search result with URL C leave C in mBGMPath
        // and in the bean.
        mBGMPath = getIntent().getStringExtra("mBGMPath");
        isDraft = getIntent().getBooleanExtra("isDraft", false);
        if (mRecordingStudioInformationBean != null) {
            mBGMPath = mRecordingStudioInformationBean.getBGMPath();
        } else {
            // A fresh session is registered with the manager at once, so later readers of the
            // manager get this same object.
            mRecordingStudioInformationBean = new RecordingStudioInformationBean();
            TidalPatRecordManager.getInstance().setRecordingStudioInformationBean(mRecordingStudioInformationBean);
        }
        if (mSearchMusicResultBean != null) {
            mRecordingStudioInformationBean.setMusicId(mSearchMusicResultBean.getMusicId());
            mRecordingStudioInformationBean.setMusicCover(mSearchMusicResultBean.getCover());
            mBGMPath = mSearchMusicResultBean.getUrl();
        }
        mRecordingStudioInformationBean.setBGMPath(mBGMPath);
        // The creation time is overwritten on every entry, including when an existing session is
        // resumed.
        mRecordingStudioInformationBean.setCreateTime(System.currentTimeMillis());
        // Battle details are optional; without them the bean keeps whatever battle fields it
        // already had.
        if (mBattleListInfo != null) {
            mRecordingStudioInformationBean.setBattleId(mBattleListInfo.getId());
            mRecordingStudioInformationBean.setBattleName(mBattleListInfo.getName());
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mVoicePointerScaleLayout = (VoicePointerScaleLayout) findViewById(R.id.recording_studio_voice_pointer_layout);
        mAccompanyFrequencyView = (AccompanyFrequencyView) findViewById(R.id.layout_recording_studio_frequency_view);
        View audioTrackLayout = findViewById(R.id.recording_studio_frequency_view_layout);
        View audioTrackLayout1 = findViewById(R.id.recording_studio_frequency_view1_layout);
        View audioTrackLayout2 = findViewById(R.id.recording_studio_frequency_view2_layout);
        mAudioTrackLayout2 = findViewById(R.id.recording_studio_audio_track_layout);
        // All three track headers inflate the same child ids, so each label is looked up inside
        // its own container. The listener class attached to the M and S labels, not the view id,
        // tells which track was tapped.
        mAudioTrackMText = (TextView) audioTrackLayout.findViewById(R.id.layout_recording_studio_m_txt);
        mAudioTrackSText = (TextView) audioTrackLayout.findViewById(R.id.layout_recording_studio_s_txt);
        mAudioTrackText = (TextView) audioTrackLayout.findViewById(R.id.layout_recording_studio_name_txt);
        mAudioTrackMText.setOnClickListener(new AudioTrackClick());
        mAudioTrackSText.setOnClickListener(new AudioTrackClick());

        mAudioTrackMText1 = (TextView) audioTrackLayout1.findViewById(R.id.layout_recording_studio_m_txt);
        mAudioTrackSText1 = (TextView) audioTrackLayout1.findViewById(R.id.layout_recording_studio_s_txt);
        mAudioTrackText1 = (TextView) audioTrackLayout1.findViewById(R.id.layout_recording_studio_name_txt);
        // Track 1's name starts gold to match the selection set on mDragFrequencyView1 below.
        mAudioTrackText1.setText("Vocal-1");
        mAudioTrackText1.setTextColor(AppUtil.getColor(R.color.theme_gold));
        mAudioTrackMText1.setOnClickListener(new AudioTrackClick1());
        mAudioTrackSText1.setOnClickListener(new AudioTrackClick1());
        mAudioTrackMText2 = (TextView) audioTrackLayout2.findViewById(R.id.layout_recording_studio_m_txt);
        mAudioTrackSText2 = (TextView) audioTrackLayout2.findViewById(R.id.layout_recording_studio_s_txt);
        mAudioTrackText2 = (TextView) audioTrackLayout2.findViewById(R.id.layout_recording_studio_name_txt);
        mAudioTrackText2.setText("Vocal-2");
        mAudioTrackMText2.setOnClickListener(new AudioTrackClick2());
        mAudioTrackSText2.setOnClickListener(new AudioTrackClick2());

        mDragFrequencyView1 = (DragFrequencyView) findViewById(R.id.layout_recording_studio_frequency_view1);
        mDragFrequencyView2 = (DragFrequencyView) findViewById(R.id.layout_recording_studio_frequency_view2);
        // Track 1 is selected and treated as current until the presenter activates the other track
        // or a recording starts on track 2.
        mDragFrequencyView1.setDragSelected(true);
        mCurrentFrequencyView = mDragFrequencyView1;
        mOtherFrequencyView = mDragFrequencyView2;
        mAddAudioTrackImg = (ImageView) findViewById(R.id.recording_studio_voice_add_img);
        mAddAudioTrackImg.setOnClickListener(this);
        findViewById(R.id.recording_studio_back_btn).setOnClickListener(this);
        mCombineView = findViewById(R.id.recording_studio_finish_btn);
        mCombineView.setOnClickListener(this);
        mLoadingView = findViewById(R.id.recording_audio_loading_layout);
        mLoadingView.setOnClickListener(this);
        mLoadingTxt = (TextView) findViewById(R.id.recording_audio_loading_txt);
        // The spinner keeps rotating for the life of the screen; onShowLoadingView only toggles
        // its container's visibility.
        Animation loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_center_rotate);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        ImageView loadingImg = (ImageView) findViewById(R.id.recording_audio_loading_img);
        loadingImg.startAnimation(loadingAnimation);
        mRecordImg = (ImageView) findViewById(R.id.recording_audio_record_img);
        mRecordImg.setOnClickListener(this);
        mRecordTimeTxt = (TextView) findViewById(R.id.recording_audio_record_txt);
        mRecordRedView = findViewById(R.id.recording_audio_record_red_view);
        findViewById(R.id.recording_audio_audition_layout).setOnClickListener(this);
        mAuditionImg = (ImageView) findViewById(R.id.recording_audio_audition_img);
        mAuditionTxt = (TextView) findViewById(R.id.recording_audio_audition_txt);
        mLyricLayout = findViewById(R.id.recording_studio_lyric_layout);
        mLyricTxt = (TextView) findViewById(R.id.recording_studio_lyric_txt);
        mLyricButtonImg = (ImageView) findViewById(R.id.recording_studio_lyric_button_img);
        mLyricButtonTxt = (TextView) findViewById(R.id.recording_studio_lyric_button_txt);
        findViewById(R.id.recording_studio_lyric_img).setOnClickListener(this);
        findViewById(R.id.recording_studio_lyric_button_layout).setOnClickListener(this);
        mCountDownTxt = (CountDownTextView) findViewById(R.id.recording_audio_count_down_txt);
        mCountDownTxt.setOnClickListener(this);

        //拖动进度
        mVoicePointerScaleLayout.setOnVoicePointerDragListener(new VoicePointerScaleLayout.OnVoicePointerDragListener() {
            @Override
            public void onMove(long progress) {
                // Shows the dragged position against the music length, both formatted by DateUtil.
                mRecordTimeTxt.setText(getString(R.string.recording_studio_recording
                        , DateUtil.getHourStringDateFromShort(progress) + "/"
                                + DateUtil.getHourStringDateFromShort(mVoicePointerScaleLayout.getMaxProgress())));
            }

            @Override
            public void onScale(double scaleValue, double pointTime, double moveLeft, double screenTime) {
                // Each zoom is passed with the same four values to the accompaniment and to both
                // vocal tracks, so their time axes stay aligned with the pointer scale.
                mAccompanyFrequencyView.scale(scaleValue, pointTime, moveLeft, screenTime);
                mDragFrequencyView1.scale(scaleValue, pointTime, moveLeft, screenTime);
                mDragFrequencyView2.scale(scaleValue, pointTime, moveLeft, screenTime);
            }
        });

        //拖动轨道1
        mDragFrequencyView1.setOnDragFrequencyListener(new DragFrequencyView.OnDragFrequencyListener() {
            @Override
            public void onSelected(boolean isSelected) {
                //选中当前轨道
                mRecordingStudioPresenter.activateAudioTrack(AudioTrackType.AUDIO_TRACK_1);
            }

            @Override
            public void onEdit(boolean isEdit, boolean isMoveEdit, long startTime, long endTime, long size) {
                // Locks the other track while this one is being edited and unlocks it when editing
                // ends; the jump range is cleared on every change of edit state.
                isEditFrequency = isEdit;
                mDragFrequencyView2.setCanTouch(!isEditFrequency);
                mRecordingStudioPresenter.editJumpPosition(0, 0);
                if (!isEdit) {
                    if (isMoveEdit) {
                        //移动音乐
                        mRecordingStudioPresenter.moveMusic();
                    } else {
                        // size is the clip length before the edit, so an unchanged span means
                        // there is nothing to apply. A span that collapses to a point is sent as a
                        // delete: with startTime and endTime both 5000 and size 3000, deleteMusic
                        // gets 5000 and 8000 for track 1. Any other change is sent as a move.
                        if (endTime - startTime != size) {
                            if (startTime == endTime) {
                                //删除音乐
                                mRecordingStudioPresenter.deleteMusic(AudioTrackType.AUDIO_TRACK_1, endTime, startTime + size);
                            } else {
                                //移动音乐
                                mRecordingStudioPresenter.moveMusic();
                            }
                        }
                    }
                }
            }

            @Override
            public void onCutMove(long startTime, long endTime) {
                //跳转时间（删除的时间）
                mRecordingStudioPresenter.editJumpPosition(startTime, endTime);
            }

            @Override
            public void onCutMoveUp(boolean isEditMoving, long startTime, long endTime) {
                // Audition restarts from the pointer only when the cut edge was actually dragged;
                // a touch without movement leaves playback as it was.
                if (isEditMoving) {
                    //播放试听
                    mRecordingStudioPresenter.resetAudition(mVoicePointerScaleLayout.getCurrentProgress());
                }
            }

            @Override
            public void onStartMove(long startTime, long endTime) {
                //停止试听
                mRecordingStudioPresenter.resetStopAudition();
            }

            @Override
            public void onMoveUp(long oldStartTime, long oldEndTime, long newStartTime, long newEndTime, long size) {
                //移动音频
                mRecordingStudioPresenter.changeMusicPosition(oldStartTime, oldEndTime, newStartTime, newEndTime);
            }

            @Override
            public void onDoubleClick(int viewX, int viewY) {
                // The delete popup is offered only while audition is stopped.
                if (!mRecordingStudioPresenter.isAuditionPlaying()) {
                    int anchorLoc[] = {0, 0};
                    mDragFrequencyView1.getLocationOnScreen(anchorLoc);
                    DebugTool.warn("onDoubleClick:" + viewX + ",viewY:" + viewY + ",anchorLoc[0]:" + anchorLoc[0]
                            + ",anchorLoc[1]:" + anchorLoc[1]);
                    // viewX is relative to the track view, so it is offset by the view's screen
                    // position and clamped to the view's left edge. The popup is 72dp wide, so
                    // subtracting 36dp centres it on the tap, and 50dp lifts it above the track.
                    // Example: with the view at x 20, viewX -10 gives x 20 and viewX 100 gives x
                    // 120.
                    int x = anchorLoc[0] + viewX ;
                    if (x < anchorLoc[0]){
                        x = anchorLoc[0];
                    }
                    showDeletePopupWindow(AudioTrackType.AUDIO_TRACK_1, x - DensityUtils.dp2px(36), anchorLoc[1] - DensityUtils.dp2px(50));
                    
                }
            }
        });
        //拖动轨道2
        mDragFrequencyView2.setOnDragFrequencyListener(new DragFrequencyView.OnDragFrequencyListener() {
            @Override
            public void onSelected(boolean isSelected) {
                //选中当前轨道
                mRecordingStudioPresenter.activateAudioTrack(AudioTrackType.AUDIO_TRACK_2);
            }

            @Override
            public void onEdit(boolean isEdit, boolean isMoveEdit, long startTime, long endTime, long size) {
                // Same handling as track 1, with the roles of the two track views swapped.
                isEditFrequency = isEdit;
                mDragFrequencyView1.setCanTouch(!isEditFrequency);
                mRecordingStudioPresenter.editJumpPosition(0, 0);
                if (!isEdit) {
                    if (isMoveEdit) {
                        //移动音乐
                        mRecordingStudioPresenter.moveMusic();
                    } else {
                        if (endTime - startTime != size) {
                            if (startTime == endTime) {
                                //删除音乐
                                mRecordingStudioPresenter.deleteMusic(AudioTrackType.AUDIO_TRACK_2, endTime, startTime + size);
                            } else {
                                //移动音乐
                                mRecordingStudioPresenter.moveMusic();
                            }
                        }
                    }
                }
            }

            @Override
            public void onCutMove(long startTime, long endTime) {
                //跳转时间
                mRecordingStudioPresenter.editJumpPosition(startTime, endTime);
            }

            @Override
            public void onCutMoveUp(boolean isEditMoving, long startTime, long endTime) {
                if (isEditMoving) {
                    //播放试听
                    mRecordingStudioPresenter.resetAudition(mVoicePointerScaleLayout.getCurrentProgress());
                }
            }

            @Override
            public void onStartMove(long startTime, long endTime) {
                //停止试听
                mRecordingStudioPresenter.resetStopAudition();
            }

            @Override
            public void onMoveUp(long oldStartTime, long oldEndTime, long newStartTime, long newEndTime, long size) {
                //移动音频
                mRecordingStudioPresenter.changeMusicPosition(oldStartTime, oldEndTime, newStartTime, newEndTime);
            }

            @Override
            public void onDoubleClick(int viewX, int viewY) {
                if (!mRecordingStudioPresenter.isAuditionPlaying()) {
                    int anchorLoc[] = {0, 0};
                    mDragFrequencyView2.getLocationOnScreen(anchorLoc);
                    // Same placement as track 1, centred 36dp left of the tap and 50dp above the
                    // view, but without clamping x to the view's left edge.
                    showDeletePopupWindow(AudioTrackType.AUDIO_TRACK_2, anchorLoc[0] + viewX - DensityUtils.dp2px(36), anchorLoc[1] - DensityUtils.dp2px(50));
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //初始化时间
        mRecordTimeTxt.setText(getString(R.string.recording_studio_recording, "00:00/00:00"));
        //初始化TrackData
        mRecordingStudioPresenter.initData(mRecordingStudioInformationBean.getAudioTrack1Path(), mRecordingStudioInformationBean.getAudioTrack2Path());
        //用户id
        mRecordingStudioInformationBean.setUserId(BaseMainApp.getInstance().uid);
        //申请权限
        requestPermissions();
        //加载音乐时长
        mRecordingStudioPresenter.getMusicDuration(mBGMPath);
        //加载伴奏数据
        mRecordingStudioPresenter.getAccompanyData(mBGMPath);
        //初始化歌词
        if (!TextUtils.isEmpty(mRecordingStudioInformationBean.getLyricStr())) {
            // The lyric is stored as HTML and shown with its markup rendered.
            mLyricTxt.setText(Html.fromHtml(mRecordingStudioInformationBean.getLyricStr()));
        }
        //初始化第二个轨道
        if (!TextUtils.isEmpty(mRecordingStudioInformationBean.getAudioTrack2Path())) {
            // A non-empty second track path brings back the second track and turns the add button
            // into a remove button. onRemoveAudioTrackFinish stores an empty path, so a removed
            // track stays hidden the next time the session opens.
            mAddAudioTrackImg.setImageResource(R.mipmap.btn_minus_nor);
            mAudioTrackLayout2.setVisibility(View.VISIBLE);
        }
        registerHeadsetPlugReceiver();
    }

    /**
     * 申请权限
     */
    private void requestPermissions() {
        // Only asks for microphone access; the task run after the grant is empty.
        applyPermission(Manifest.permission.RECORD_AUDIO, new BaseAppCompatActivity.PermissionTask() {
            @Override
            public void operate() {
            }
        });
    }

    /**
     * 双击轨道显示删除弹窗
     *
     * @param x
     * @param y
     */
    public void showDeletePopupWindow(final AudioTrackType audioTrackType, int x, int y) {
        // Builds a focusable popup 72 by 45 dp with a transparent background. The touch
        // interceptor returns false, so touches are handled normally.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_recording_studio_delete_popup, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                DensityUtils.dp2px(72), DensityUtils.dp2px(45), true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setTouchable(true);
        // x and y are screen coordinates from the double-click handlers, applied with no gravity
        // against the root layout.
        popupWindow.showAtLocation((View) findViewById(R.id.recording_audio_layout), Gravity.NO_GRAVITY, x, y);
        contentView.findViewById(R.id.recording_studio_delete_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the edit item of the track that was double-clicked, then closes the
                // popup.
                switch (audioTrackType) {
                    case AUDIO_TRACK_1:
                        mDragFrequencyView1.deleteEditItem();
                        break;
                    case AUDIO_TRACK_2:
                        mDragFrequencyView2.deleteEditItem();
                        break;
                }
                popupWindow.dismiss();
            }
        });
    }

    public void saveRecordingStudioInformationBean() {
        // Writes the whole session under RECORDING_STUDIO_CACHE; other paths in this class write
        // null under the same key to drop the draft.
        HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.RECORDING_STUDIO_CACHE, mRecordingStudioInformationBean);
    }

    @Override
    protected BasePresenter getPresenter() {
        // Creates the presenter once and returns the same instance on later calls.
        if (mRecordingStudioPresenter == null) {
            mRecordingStudioPresenter = new RecordingStudioPresenter();
        }
        return mRecordingStudioPresenter;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the screen hidden and calls pauseAllStatus, unless the upload screen is being
        // opened, because that path has already paused.
        isWindowGone = true;
        if (!isJumpPause) {
            mRecordingStudioPresenter.pauseAllStatus();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both flags are cleared on return, so the next onStop pauses again.
        isWindowGone = false;
        isJumpPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's recorder and runs the receiver cleanup when the screen is
        // destroyed.
        mRecordingStudioPresenter.releaseRecord();
        unRegisterHeadsetPlugReceiver();
    }

    @Override
    public void onBackPressed() {
        // While a guide overlay is attached (found by its id), back is swallowed; only a tap on
        // the overlay removes it.
        if (findViewById(R.id.recording_audio_layout).findViewById(R.id.recording_studio_guide_layout) != null) {
            //引导页中
            return;
        }
        // During the countdown back does nothing, and while recording it only shows a hint.
        if (!isCountDowing) {
            if (mRecordingStudioPresenter.isRecording()) {
                ToastTool.showShort(getContext(), R.string.recording_studio_recording_hint);
            } else {
                // While a clip is being edited, confirming drops the cached session and deletes
                // the draft before leaving.
                if (isEditFrequency) {
                    CommonSureDialog.show(this, AppUtil.getString(R.string.recording_studio_recording_back_hint), new CommonSureDialog.OnSureClickListener() {
                        @Override
                        public void onSureClick() {
                            HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.RECORDING_STUDIO_CACHE, null);
                            TidalPatRecordManager.getInstance().deleteRecordDraft(mRecordingStudioInformationBean, null);
                            finish();
                        }
                    });
                } else if (isDraft) {
                    CommonSureDialog.show(this, getString(R.string.tidal_pat_give_up_alter_hint), new CommonSureDialog.OnSureClickListener() {
                        @Override
                        public void onSureClick() {
                            finish();
                        }
                    });
                } else {
                    // With no clips on either track the default back handling runs; otherwise a
                    // two-option dialog decides.
                    if (mDragFrequencyView1.getVoiceFrequencyInfos().isEmpty() && mDragFrequencyView2.getVoiceFrequencyInfos().isEmpty()) {
                        super.onBackPressed();
                    } else {
                        CommonSelectDialog.show(this, -1, new CommonSelectDialog.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int which) {
                                        // Option 0 clears the cache, deletes the draft and leaves;
                                        // option 1 keeps the screen open and asks the presenter to
                                        // reset the recording.
                                        switch (which) {
                                            case 0:
                                                HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.RECORDING_STUDIO_CACHE, null);
                                                TidalPatRecordManager.getInstance().deleteRecordDraft(mRecordingStudioInformationBean, null);
                                                finish();
                                                break;
                                            case 1:
                                                mRecordingStudioPresenter.resetRecord();
                                                break;
                                        }
                                    }
                                }, getString(R.string.tidal_pat_record_delete_video_out),
                                getString(R.string.tidal_pat_record_reset_recording));
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recording_studio_back_btn:
                onBackPressed();
                break;
            case R.id.recording_studio_finish_btn:
                // Finishing is refused while editing or recording; otherwise playback is paused
                // and the record duration is worked out before the upload screen opens.
                if (isEditFrequency) {
                    ToastTool.showShort(getContext(), R.string.recording_studio_editing_hint);
                } else if (mRecordingStudioPresenter.isRecording()) {
                    ToastTool.showShort(getContext(), R.string.recording_studio_recording_hint);
                } else {
                    // Set before pauseAllStatus so that the onStop caused by the new screen does
                    // not pause a second time.
                    isJumpPause = true;
                    //录音完成
                    EventReport.reportEvent("record.audio.done", null);
                    //全部暂停
                    mRecordingStudioPresenter.pauseAllStatus();
                    ArrayList<VoiceFrequencyInfo> frequencyInfos1 = mDragFrequencyView1.getVoiceFrequencyInfos();
                    ArrayList<VoiceFrequencyInfo> frequencyInfos2 = mDragFrequencyView2.getVoiceFrequencyInfos();
                    // The record duration starts from the latest end position of any clip on
                    // either track; a null list adds nothing.
                    long recordDuration = 0;
                    if (frequencyInfos1 != null) {
                        for (VoiceFrequencyInfo info : frequencyInfos1) {
                            if (info.getEndPosition() > recordDuration) {
                                recordDuration = info.getEndPosition();
                            }
                        }
                    }
                    if (frequencyInfos2 != null) {
                        for (VoiceFrequencyInfo info : frequencyInfos2) {
                            if (info.getEndPosition() > recordDuration) {
                                recordDuration = info.getEndPosition();
                            }
                        }
                    }
                    // Example: a latest end of 40000 with a duration of 180000 gives 55000, while
                    // a latest end of 40000 with a duration of 50000 gives 50000, because the
                    // padded value may not exceed the music.
                    if (recordDuration + RECORD_ADD_TIME > mRecordingStudioInformationBean.getDuration()) {
                        mRecordingStudioInformationBean.setRecordDuration(mRecordingStudioInformationBean.getDuration());
                    } else {
                        mRecordingStudioInformationBean.setRecordDuration(recordDuration + RECORD_ADD_TIME);
                    }
                    // No extras are put on this intent.
                    Intent finishIntent = new Intent(this, RecordingStudioUploadActivity.class);
                    startActivity(finishIntent);
                }
                break;
            case R.id.recording_studio_voice_add_img:
                // The checks run in order (editing, then recording, then audition), and any of
                // them blocks adding or removing the second track.
                if (isEditFrequency) {
                    ToastTool.showShort(getContext(), R.string.recording_studio_editing_hint);
                } else if (mRecordingStudioPresenter.isRecording()) {
                    ToastTool.showShort(getContext(), R.string.recording_studio_recording_hint);
                } else if (mRecordingStudioPresenter.isAuditionPlaying()) {
                    ToastTool.showShort(getContext(), R.string.recording_studio_audition_hint);
                } else {
                    // A hidden second track means add, and a visible one means remove. Removal
                    // asks for confirmation only when the session holds voice data for track 2;
                    // the view changes are made in onAddAudioTrackFinish and
                    // onRemoveAudioTrackFinish.
                    if (mAudioTrackLayout2.getVisibility() == View.GONE) {
                        //添加第二个轨道
                        mRecordingStudioPresenter.addAudioTrack();
                        EventReport.reportEvent("record.audio.add.tracker", null);
                    } else {
                        EventReport.reportEvent("record.audio.delete.tracker", null);
                        if (!mRecordingStudioInformationBean.isAudioTrack2VoiceInfosFromArrayEmpty()) {
                                //第二个轨道有声音，确定删除
                                CommonSureDialog.show(this, AppUtil.getString(R.string.recording_studio_audio_track_delete_hint), new CommonSureDialog.OnSureClickListener() {
                                    @Override
                                    public void onSureClick() {
                                        mRecordingStudioPresenter.removeAudioTrack();
                                    }
                                });
                        } else {
                            mRecordingStudioPresenter.removeAudioTrack();
                        }
                    }
                }
                break;
            case R.id.recording_audio_audition_layout:
                // Passes the pointer position to changeAudition; this works during editing but is
                // ignored during the countdown.
                if (!isCountDowing) {
                    EventReport.reportEvent("record.audio.play.pause", null);
                    //试听
                    mRecordingStudioPresenter.changeAudition(mVoicePointerScaleLayout.getCurrentProgress());
                }
                break;
            case R.id.recording_audio_record_img:
                // A tap while recording goes straight to changeRecord, the same call the countdown
                // makes at zero; an idle tap starts the three-second countdown instead.
                if (isEditFrequency) {
                    ToastTool.showShort(getContext(), R.string.recording_studio_editing_hint);
                } else if (mRecordingStudioPresenter.isAuditionPlaying()) {
                    ToastTool.showShort(getContext(), R.string.recording_studio_audition_hint);
                } else if (mRecordingStudioPresenter.isRecording()) {
                    mRecordingStudioPresenter.changeRecord(mVoicePointerScaleLayout.getCurrentProgress());
                } else {
                    startCountDown(AUDIO_COUNT_DOWN_TIME_3);
                }
                break;
            case R.id.recording_studio_lyric_button_layout:
                //录音后的歌词
                EventReport.reportEvent("record.audio.lyric", null);
                // The event is reported before the edit check, so it is counted even when the
                // toggle is refused. Each accepted tap flips the lyric panel together with the
                // button's icon and colour.
                if (isEditFrequency) {
                    ToastTool.showShort(getContext(), R.string.recording_studio_editing_hint);
                } else {
                    if (mLyricLayout.getVisibility() == View.GONE) {
                        mLyricLayout.setVisibility(View.VISIBLE);
                        mLyricButtonImg.setImageResource(R.mipmap.btn_lyric_hl);
                        mLyricButtonTxt.setTextColor(AppUtil.getColor(R.color.theme_gold));
                    } else {
                        mLyricLayout.setVisibility(View.GONE);
                        mLyricButtonImg.setImageResource(R.mipmap.btn_lyric_nor);
                        mLyricButtonTxt.setTextColor(AppUtil.getColor(R.color.white));
                    }
                }
                break;
            case R.id.recording_studio_lyric_img:
                // Sends the current lyric ranges, oval string and lyric text to the editor; the
                // edited values come back in onActivityResult under LYRIC_REQUEST_CODE.
                if (isEditFrequency) {
                    ToastTool.showShort(getContext(), R.string.recording_studio_editing_hint);
                } else if (mRecordingStudioPresenter.isRecording()) {
                    ToastTool.showShort(getContext(), R.string.recording_studio_recording_hint);
                } else {
                    //编辑歌词
                    EventReport.reportEvent("record.audio.lyric.edit", null);
                    Intent intent = new Intent(this, RecordingStudioLyricEditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("LyricSignRangeInfo", mRecordingStudioInformationBean.getLyricRangeInfosFromArray());
                    bundle.putString("mOvalStr", mRecordingStudioInformationBean.getLyricOvalStr());
                    bundle.putString("mLyricStr", mRecordingStudioInformationBean.getLyricStr());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, LYRIC_REQUEST_CODE);
                }
                break;
        }
    }

    /**
     * 激活轨道
     *
     * @param audioTrackType
     */
    @Override
    public void onChangeActivateAudioTrack(AudioTrackType audioTrackType, boolean isOpen) {
        // Exactly one track stays highlighted: for either type, isOpen true selects that track and
        // false selects the other one. Example: AUDIO_TRACK_2 with isOpen true selects view 2,
        // turns Vocal-2 gold and dims Vocal-1.
        switch (audioTrackType) {
            case AUDIO_TRACK_1:
                mDragFrequencyView1.setDragSelected(isOpen);
                mDragFrequencyView2.setDragSelected(!isOpen);
                mAudioTrackText1.setTextColor(AppUtil.getColor(isOpen ? R.color.theme_gold : R.color.few_60_transparency_white));
                mAudioTrackText2.setTextColor(AppUtil.getColor(!isOpen ? R.color.theme_gold : R.color.few_60_transparency_white));
                break;
            case AUDIO_TRACK_2:
                mDragFrequencyView2.setDragSelected(isOpen);
                mDragFrequencyView1.setDragSelected(!isOpen);
                mAudioTrackText1.setTextColor(AppUtil.getColor(isOpen ? R.color.few_60_transparency_white : R.color.theme_gold));
                mAudioTrackText2.setTextColor(AppUtil.getColor(!isOpen ? R.color.few_60_transparency_white : R.color.theme_gold));
                break;
        }
    }

    /**
     * 轨道S变化
     *
     * @param audioTrackType
     */
    @Override
    public void onChangeAudioTrackS(AudioTrackType audioTrackType, boolean isOpen) {
        // All three S labels are dimmed first and then at most one is lit, so only a single S can
        // show as on.
        mAudioTrackSText.setTextColor(AppUtil.getColor(R.color.few_60_transparency_white));
        mAudioTrackSText1.setTextColor(AppUtil.getColor(R.color.few_60_transparency_white));
        mAudioTrackSText2.setTextColor(AppUtil.getColor(R.color.few_60_transparency_white));
        if (isOpen) {
            switch (audioTrackType) {
                case AUDIO_TRACK_1:
                    mAudioTrackSText1.setTextColor(AppUtil.getColor(R.color.theme_gold));
                    break;
                case AUDIO_TRACK_2:
                    mAudioTrackSText2.setTextColor(AppUtil.getColor(R.color.theme_gold));
                    break;
                case AUDIO_TRACK:
                    mAudioTrackSText.setTextColor(AppUtil.getColor(R.color.theme_gold));
                    break;
            }
        }
    }

    /**
     * 轨道M变化
     *
     * @param openAudioTrackMArray
     */
    @Override
    public void onChangeAudioTrackM(ArrayList<AudioTrackType> openAudioTrackMArray) {
        // All three M labels are dimmed and then every type in the list is lit, so several can be
        // on at once, and an empty list leaves them all dim.
        mAudioTrackMText.setTextColor(AppUtil.getColor(R.color.few_60_transparency_white));
        mAudioTrackMText1.setTextColor(AppUtil.getColor(R.color.few_60_transparency_white));
        mAudioTrackMText2.setTextColor(AppUtil.getColor(R.color.few_60_transparency_white));
        for (AudioTrackType audioTrackType : openAudioTrackMArray) {
            switch (audioTrackType) {
                case AUDIO_TRACK_1:
                    mAudioTrackMText1.setTextColor(AppUtil.getColor(R.color.theme_gold));
                    break;
                case AUDIO_TRACK_2:
                    mAudioTrackMText2.setTextColor(AppUtil.getColor(R.color.theme_gold));
                    break;
                case AUDIO_TRACK:
                    mAudioTrackMText.setTextColor(AppUtil.getColor(R.color.theme_gold));
                    break;
            }
        }
    }

    /**
     * 轨道M变化toast
     *
     * @param msg
     */
    @Override
    public void onChangeAudioTrackMToast(String msg) {
        ToastTool.showShort(this, msg);
    }

    /**
     * 添加轨道完成
     */
    @Override
    public void onAddAudioTrackFinish() {
        // Shows the minus icon and the second track; the add handler then treats the next tap as a
        // removal because the layout is no longer GONE.
        mAddAudioTrackImg.setImageResource(R.mipmap.btn_minus_nor);
        mAudioTrackLayout2.setVisibility(View.VISIBLE);
    }

    /**
     * 删除轨道完成
     */
    @Override
    public void onRemoveAudioTrackFinish() {
        // Clears the second track's view and session fields. The empty path and null voice infos
        // keep the track hidden when the session is reopened.
        mDragFrequencyView2.resetData();
        mAddAudioTrackImg.setImageResource(R.mipmap.btn_add_nor);
        mAudioTrackLayout2.setVisibility(View.GONE);
        mRecordingStudioInformationBean.setAudioTrack2Path("");
        mRecordingStudioInformationBean.setAudioTrack2VoiceInfos(null);
    }

    /**
     * 加载音乐时长完成
     *
     * @param duration
     */
    @Override
    public void onLoadMusicDurationFinish(long duration) {
        // The pointer, all three waveform views and the session share the same maximum; the
        // session's duration later caps the record duration computed on finish.
        mVoicePointerScaleLayout.setMaxProgress(duration);
        mAccompanyFrequencyView.setMaxProgress(duration);
        mDragFrequencyView1.setMaxPosition(duration);
        mDragFrequencyView2.setMaxPosition(duration);
        mRecordingStudioInformationBean.setDuration(duration);
        mRecordTimeTxt.setText(getString(R.string.recording_studio_recording, "00:00/"
                + DateUtil.getHourStringDateFromShort(duration)));
    }

    /**
     * 加载音乐时长错误
     *
     * @param errorStr
     */
    @Override
    public void onLoadMusicDurationError(String errorStr) {
        ToastTool.showShort(this, errorStr);
    }

    /**
     * 加载伴奏数据
     *
     * @param outputPath
     */
    @Override
    public void onLoadAccompanyDataFinish(final String outputPath, final short[] resampleBuffer) {
        // Stores where the decoded accompaniment lives and draws its waveform before the saved
        // clips are read back.
        mRecordingStudioInformationBean.setBGMLoadPath(outputPath);
        mAccompanyFrequencyView.setFrequencyData(resampleBuffer);
        mAccompanyFrequencyView.runAnimator();
        mRecordingStudioPresenter.checkHeadset();
        // The loader is shown while the saved voice infos of both tracks are read. Each callback
        // moves to the UI thread before touching views, and the first one to finish or fail hides
        // the loader.
        onShowLoadingView(true);
        //读取录音数据
        mRecordingStudioInformationBean.getAudioTrack1VoiceInfosFromArray(new HomeCallBack() {
            @Override
            public void finish(final Object obj) {
                RecordingStudioActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //初始化录音
                        mDragFrequencyView1.setVoiceFrequencyInfos((ArrayList<VoiceFrequencyInfo>) obj);
                        RecordingStudioActivity.this.onShowLoadingView(false);
                    }
                });
            }

            @Override
            public void error(String errorStr) {
                RecordingStudioActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RecordingStudioActivity.this.onShowLoadingView(false);
                    }
                });
            }
        });
        mRecordingStudioInformationBean.getAudioTrack2VoiceInfosFromArray(new HomeCallBack() {
            @Override
            public void finish(final Object obj) {
                RecordingStudioActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //初始化录音
                        mDragFrequencyView2.setVoiceFrequencyInfos((ArrayList<VoiceFrequencyInfo>) obj);
                        RecordingStudioActivity.this.onShowLoadingView(false);
                    }
                });
            }

            @Override
            public void error(String errorStr) {
                RecordingStudioActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RecordingStudioActivity.this.onShowLoadingView(false);
                    }
                });
            }
        });

        // The main guide appears only after the accompaniment has loaded and only while its cache
        // flag is unset; it uses the starting value of mCurrentGuideType.
        if (!CacheUtil.getBoolean(RecordingStudioActivity.this, HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE.getValue(), false)) {
            //显示引导
            showRecordingStudioGuide();
        }
    }

    /**
     * 加载伴奏数据错误
     *
     * @param errorStr
     */
    @Override
    public void onLoadAccompanyDataError(String errorStr) {
        ToastTool.showShort(this, errorStr);
    }

    /**
     * 没有录音权限
     */
    @Override
    public void onNotAudioPermission() {
        // Uses the application context for the toast.
        ToastTool.showShort(AppUtil.getApplicationContext(), R.string.tidal_pat_record_check_audio_permission);
    }

    @Override
    public void onStartRecord(AudioTrackType audioTrackType, String outputPath, long startTime) {
        // Binds the current and other views to the track being recorded and stores its output
        // file. The other track and the pointer are then locked, and the pointer advances on its
        // own.
        switch (audioTrackType) {
            case AUDIO_TRACK_1:
                mCurrentFrequencyView = mDragFrequencyView1;
                mOtherFrequencyView = mDragFrequencyView2;
                mRecordingStudioInformationBean.setAudioTrack1Path(outputPath);
                break;
            case AUDIO_TRACK_2:
                mCurrentFrequencyView = mDragFrequencyView2;
                mOtherFrequencyView = mDragFrequencyView1;
                mRecordingStudioInformationBean.setAudioTrack2Path(outputPath);
                break;
        }
        mVoicePointerScaleLayout.setAutoMove(true);
        mCurrentFrequencyView.startRecording(startTime);
        mOtherFrequencyView.setCanTouch(false);
        mVoicePointerScaleLayout.setCanTouch(false);
        mRecordImg.setImageResource(R.mipmap.btn_horn_hl_nor);
        mRecordRedView.setVisibility(View.VISIBLE);
        //开始录音
        EventReport.reportEvent("record.audio.start", null);
    }

    @Override
    public void onStopRecord(long endTime) {
        // Puts the pointer at the stop position, unlocks the other track and the pointer, and then
        // copies the clips of both tracks into the session. The session is saved only in the
        // success callback.
        mVoicePointerScaleLayout.setCurrentProgress(endTime);
        mVoicePointerScaleLayout.setAutoMove(false);
        mRecordImg.setImageResource(R.mipmap.btn_horn_nor);
        mCurrentFrequencyView.stopRecording(endTime);
        mOtherFrequencyView.setCanTouch(true);
        mVoicePointerScaleLayout.setCanTouch(true);
        mRecordRedView.setVisibility(View.GONE);
        mRecordingStudioInformationBean.setAudioTrackVoiceInfosFromArray(
                mDragFrequencyView1.getVoiceFrequencyInfos(),
                mDragFrequencyView2.getVoiceFrequencyInfos(), new HomeCallBack() {
                    @Override
                    public void finish(Object obj) {
                        saveRecordingStudioInformationBean();
                    }

                    @Override
                    public void error(String errorStr) {
                    }
                });
        //结束录音
        EventReport.reportEvent("record.audio.stop", null);
        //显示引导
        if (!CacheUtil.getBoolean(RecordingStudioActivity.this, HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_TRACK.getValue(), false)) {
            mCurrentGuideType = HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_TRACK;
            showRecordingStudioGuide();
        }
    }

    @Override
    public void onStopRecordMax(short[] data, long endTime) {
        // Same teardown as onStopRecord, except that the pointer and time label go back to 0 and
        // no stop event is reported.
        mVoicePointerScaleLayout.setCurrentProgress((long) 0);
        mVoicePointerScaleLayout.setAutoMove(false);
        mRecordImg.setImageResource(R.mipmap.btn_horn_nor);
        mCurrentFrequencyView.stopRecording(endTime);
        mOtherFrequencyView.setCanTouch(true);
        mVoicePointerScaleLayout.setCanTouch(true);
        mRecordRedView.setVisibility(View.GONE);
        mRecordTimeTxt.setText(getString(R.string.recording_studio_recording, DateUtil.getHourStringDateFromShort((long) 0) + "/"
                + DateUtil.getHourStringDateFromShort(mVoicePointerScaleLayout.getMaxProgress())));
        mRecordingStudioInformationBean.setAudioTrackVoiceInfosFromArray(
                mDragFrequencyView1.getVoiceFrequencyInfos(),
                mDragFrequencyView2.getVoiceFrequencyInfos(), new HomeCallBack() {
                    @Override
                    public void finish(Object obj) {
                        saveRecordingStudioInformationBean();
                    }

                    @Override
                    public void error(String errorStr) {
                    }
                });
        //显示引导
        if (!CacheUtil.getBoolean(RecordingStudioActivity.this, HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_TRACK.getValue(), false)) {
            mCurrentGuideType = HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_TRACK;
            showRecordingStudioGuide();
        }
    }

    @Override
    public void onRecordError(String msg) {
        // The toast always shows, and the view reset is skipped when the record image was never
        // bound; stopRecording gets -1 in place of an end time.
        ToastTool.showShort(this, msg);
        if (mRecordImg != null) {
            mRecordImg.setImageResource(R.mipmap.btn_horn_nor);
            mCurrentFrequencyView.stopRecording((long) -1);
            mVoicePointerScaleLayout.setAutoMove(false);
            mRecordRedView.setVisibility(View.GONE);
            mOtherFrequencyView.setCanTouch(true);
            mVoicePointerScaleLayout.setCanTouch(true);
        }
    }

    @Override
    public void onRecordingTime(short[] data, long time) {
        // Each chunk moves the pointer, appends its samples to the recording track at that time
        // and refreshes the time label.
        mVoicePointerScaleLayout.setCurrentProgress(time);
        mCurrentFrequencyView.addData(data, time);
        mRecordTimeTxt.setText(getString(R.string.recording_studio_recording, DateUtil.getHourStringDateFromShort(time) + "/"
                + DateUtil.getHourStringDateFromShort(mVoicePointerScaleLayout.getMaxProgress())));
    }

    @Override
    public void onRecordingMaxTime() {
        ToastTool.showShort(this, R.string.recording_studio_recording_max_time);
        // Warns and rewinds the pointer to 0.
        mVoicePointerScaleLayout.setCurrentProgress(0);
    }

    @Override
    public void onCutMusicFinish(AudioTrackType audioTrackType, String outputPath) {
        // Stores the track's new file, saves the session once the clips of both views are copied
        // in, then calls resetCurrentData(true) on the current view; the error path passes false
        // instead.
        switch (audioTrackType) {
            case AUDIO_TRACK_1:
                mRecordingStudioInformationBean.setAudioTrack1Path(outputPath);
                break;
            case AUDIO_TRACK_2:
                mRecordingStudioInformationBean.setAudioTrack2Path(outputPath);
                break;
        }
        mRecordingStudioInformationBean.setAudioTrackVoiceInfosFromArray(
                mDragFrequencyView1.getVoiceFrequencyInfos(),
                mDragFrequencyView2.getVoiceFrequencyInfos(), new HomeCallBack() {
                    @Override
                    public void finish(Object obj) {
                        saveRecordingStudioInformationBean();
                    }

                    @Override
                    public void error(String errorStr) {
                    }
                });
        mCurrentFrequencyView.resetCurrentData(true);
    }

    @Override
    public void onCutMusicError() {
        mCurrentFrequencyView.resetCurrentData(false);
    }

    @Override
    public void onDeleteMusicFinish(AudioTrackType audioTrackType, String outputPath) {
        // Finishes the pending delete on the matching view and records the track's new file. A
        // track left with no clips has its S state closed through the presenter.
        switch (audioTrackType) {
            case AUDIO_TRACK_1:
                mDragFrequencyView1.deleteEditItemFinish(true);
                mRecordingStudioInformationBean.setAudioTrack1Path(outputPath);
                if (mDragFrequencyView1.getVoiceFrequencyInfos().isEmpty()) {
                    mRecordingStudioPresenter.coloseAudioTrackS(AudioTrackType.AUDIO_TRACK_1);
                }
                break;
            case AUDIO_TRACK_2:
                mDragFrequencyView2.deleteEditItemFinish(true);
                mRecordingStudioInformationBean.setAudioTrack2Path(outputPath);
                if (mDragFrequencyView2.getVoiceFrequencyInfos().isEmpty()) {
                    mRecordingStudioPresenter.coloseAudioTrackS(AudioTrackType.AUDIO_TRACK_2);
                }
                break;
        }
        mRecordingStudioInformationBean.setAudioTrackVoiceInfosFromArray(
                mDragFrequencyView1.getVoiceFrequencyInfos(),
                mDragFrequencyView2.getVoiceFrequencyInfos(), new HomeCallBack() {
                    @Override
                    public void finish(Object obj) {
                        // If both tracks are now empty, the cached session is cleared; otherwise
                        // it is saved again.
                        if (mRecordingStudioInformationBean.isAudioTrack1VoiceInfosFromArrayEmpty() &&
                                mRecordingStudioInformationBean.isAudioTrack2VoiceInfosFromArrayEmpty()) {
                            HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.RECORDING_STUDIO_CACHE, null);
                        } else {
                            saveRecordingStudioInformationBean();
                        }
                    }

                    @Override
                    public void error(String errorStr) {

                    }
                });
    }

    @Override
    public void onDeleteMusicError(AudioTrackType audioTrackType) {
        // Finishes the pending delete with false on the matching view.
        switch (audioTrackType) {
            case AUDIO_TRACK_1:
                mDragFrequencyView1.deleteEditItemFinish(false);
                break;
            case AUDIO_TRACK_2:
                mDragFrequencyView2.deleteEditItemFinish(false);
                break;
        }
    }

    @Override
    public void onMoveMusicFinish(AudioTrackType audioTrackType, String outputPath) {
        // Same path update and save as a cut, followed by resetCurrentData(true) on the current
        // view.
        switch (audioTrackType) {
            case AUDIO_TRACK_1:
                mRecordingStudioInformationBean.setAudioTrack1Path(outputPath);
                break;
            case AUDIO_TRACK_2:
                mRecordingStudioInformationBean.setAudioTrack2Path(outputPath);
                break;
        }
        mRecordingStudioInformationBean.setAudioTrackVoiceInfosFromArray(
                mDragFrequencyView1.getVoiceFrequencyInfos(),
                mDragFrequencyView2.getVoiceFrequencyInfos(), new HomeCallBack() {
                    @Override
                    public void finish(Object obj) {
                        saveRecordingStudioInformationBean();
                    }

                    @Override
                    public void error(String errorStr) {

                    }
                });
        mCurrentFrequencyView.resetCurrentData(true);
    }

    @Override
    public void onMoveMusicError(String msg) {
        // Calls resetCurrentData(false) on the current view and shows the message.
        mCurrentFrequencyView.resetCurrentData(false);
        ToastTool.showShort(this, msg);
    }

    @Override
    public void onAuditionStop() {
        // Puts the audition button back to its idle icon and white label.
        mAuditionImg.setImageResource(R.mipmap.btn_play_nor);
        mAuditionTxt.setTextColor(AppUtil.getColor(R.color.white));
    }

    @Override
    public void onAuditionStopMax() {
        mAuditionImg.setImageResource(R.mipmap.btn_play_nor);
        mAuditionTxt.setTextColor(AppUtil.getColor(R.color.white));
        // Besides resetting the button, moves the pointer and the time label back to 0.
        mVoicePointerScaleLayout.setCurrentProgress((long) 0);
        mRecordTimeTxt.setText(getString(R.string.recording_studio_recording, "00:00/"
                + DateUtil.getHourStringDateFromShort(mVoicePointerScaleLayout.getMaxProgress())));
    }

    @Override
    public void onAuditionPlayError(String msg) {
        mAuditionImg.setImageResource(R.mipmap.btn_play_nor);
        mAuditionTxt.setTextColor(AppUtil.getColor(R.color.white));
        ToastTool.showShort(this, msg);
    }

    @Override
    public void onAuditionPlayFinish() {
        // Shows the playing state with the highlighted icon and a gold label.
        mAuditionImg.setImageResource(R.mipmap.btn_play_hl);
        mAuditionTxt.setTextColor(AppUtil.getColor(R.color.theme_gold));
    }

    @Override
    public void onAuditionPlayProgress(long progress) {
        // Keeps the time label and the pointer in step with playback.
        mRecordTimeTxt.setText(getString(R.string.recording_studio_recording, DateUtil.getHourStringDateFromShort(progress) + "/"
                + DateUtil.getHourStringDateFromShort(mVoicePointerScaleLayout.getMaxProgress())));
        mVoicePointerScaleLayout.setCurrentProgress(progress);
    }

    @Override
    public void onResetDataFinish() {
        // After a full reset both track views are empty, the pointer is at 0 and editing is off;
        // the session's track paths are not changed here.
        mVoicePointerScaleLayout.setCurrentProgress(0);
        mDragFrequencyView1.resetData();
        mDragFrequencyView2.resetData();
        isEditFrequency = false;
        mRecordTimeTxt.setText(getString(R.string.recording_studio_recording, "00:00/"
                + DateUtil.getHourStringDateFromShort(mVoicePointerScaleLayout.getMaxProgress())));
    }

    @Override
    public void onResetDataError() {
        mCurrentFrequencyView.resetCurrentData(false);
    }

    @Override
    public void onWiredHeadsetOn(boolean isWiredHeadset) {
        DebugTool.warn("HeadsetListener:onWiredHeadsetOn");
        // The flag is inverted: with a wired headset the hint slides away, and without one it
        // slides in.
        showHeadsetAnimator(!isWiredHeadset);
    }

    @Override
    public void onShowLoadingView(boolean isShow) {
        // Does nothing when the views were never bound.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The editor's result is accepted only for request 102 returned with result code 103 and a
     * non-null intent.
     */
    private final int LYRIC_REQUEST_CODE = 102;
    private final int LYRIC_RESULT_CODE = 103;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LYRIC_REQUEST_CODE && resultCode == LYRIC_RESULT_CODE && data != null) {
            Bundle bundle = data.getExtras();
            ArrayList<LyricSignRangeInfo> rangeInfos = (ArrayList<LyricSignRangeInfo>) bundle.getSerializable("LyricSignRangeInfo");
            String mOvalStr = bundle.getString("mOvalStr");
            String mLyricStr = bundle.getString("mLyricStr");
            // Updates the shown lyric and the session's lyric fields from the editor, then saves
            // the session.
            mLyricTxt.setText(Html.fromHtml(mLyricStr));
            mRecordingStudioInformationBean.setLyricRangeInfosFromArrayList(rangeInfos);
            mRecordingStudioInformationBean.setLyricOvalStr(mOvalStr);
            mRecordingStudioInformationBean.setLyricStr(mLyricStr);
            saveRecordingStudioInformationBean();
        }
    }

    private void registerHeadsetPlugReceiver() {
    }

    private void unRegisterHeadsetPlugReceiver() {
    }

    /**
     * Runs the countdown as a chain of messages. Each message carries the remaining seconds in
     * arg1 and schedules the next one a second later, until arg1 reaches zero.
     */
    @SuppressLint("HandlerLeak")
    public Handler mCountDownHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.arg1 <= 0) {
                // If the screen went into the background during the countdown, recording is not
                // started; the countdown ends and its text is hidden.
                if (isWindowGone) {
                    //页面不可见
                    isCountDowing = false;
                    mCountDownTxt.setVisibility(View.GONE);
                } else {
                    //开始录音
                    mRecordingStudioPresenter.changeRecord(mVoicePointerScaleLayout.getCurrentProgress());
                    isCountDowing = false;
                    // The label is reset to the full countdown so the next run starts from 3.
                    mCountDownTxt.setText("" + AUDIO_COUNT_DOWN_TIME_3);
                    mCountDownTxt.setVisibility(View.GONE);
                }
            } else {
                // Example: arg1 3 shows 3 and queues 2 after 1000 ms, then 1, then 0, which starts
                // recording about three seconds after the first message.
                mCountDownTxt.setText("" + msg.arg1);
                android.os.Message nextMsg = mCountDownHandler.obtainMessage();
                nextMsg.what = AUDIO_COUNT_DOWN_HANDLER_WHAT;
                nextMsg.arg1 = msg.arg1 - 1;
                mCountDownHandler.sendMessageDelayed(nextMsg, 1000);
            }
        }
    };
    /**
     * Marks countdown messages so that startCountDown can tell whether a chain is already running.
     */
    private final int AUDIO_COUNT_DOWN_HANDLER_WHAT = 104;

    public void startCountDown(int time) {
        // Raises the countdown flag and shows the label at the given value before the first
        // message is handled.
        isCountDowing = true;
        mCountDownTxt.setText("" + time);
        mCountDownTxt.setVisibility(View.VISIBLE);
        // A tap in the middle of a countdown resets the label to 3 but does not restart the
        // timing, because the queued message overwrites the label on its next tick.
        if (!mCountDownHandler.hasMessages(AUDIO_COUNT_DOWN_HANDLER_WHAT)) {
            android.os.Message msg = mCountDownHandler.obtainMessage();
            msg.what = AUDIO_COUNT_DOWN_HANDLER_WHAT;
            msg.arg1 = time;
            mCountDownHandler.sendMessage(msg);
        }
    }

    public class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DebugTool.warn("HeadsetListener:HeadsetReceiver");
            // Reacts to the headset plug broadcast: state 0 shows the headset hint, state 1 hides
            // it, and any other state or a missing extra changes nothing.
            if (intent.getAction().equalsIgnoreCase("android.intent.action.HEADSET_PLUG")) {
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    if (state == 0) {
                        showHeadsetAnimator(true);
                    } else if (state == 1) {
                        showHeadsetAnimator(false);
                    }
                }
            }
        }
    }


    /**
     * 显示耳机动画
     */
    private void showHeadsetAnimator(boolean isShow) {
        // Hiding slides the hint 160dp to the left over 300 ms and then sets it GONE, whatever its
        // current state.
        final View headsetHintView = findViewById(R.id.recording_studio_headset_layout);
        if (!isShow) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(headsetHintView, "translationX", 0, -DensityUtils.dp2px(160));
            objectAnimator.setDuration(300);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    headsetHintView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            objectAnimator.start();
        } else {
            // Showing runs only when the hint is GONE: it becomes visible as it slides in from
            // -160dp to 0, and five seconds after it arrives it slides out and is hidden again.
            if (headsetHintView.getVisibility() == View.GONE) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(headsetHintView, "translationX", -DensityUtils.dp2px(160), 0);
                objectAnimator.setDuration(300);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        headsetHintView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The delayed slide-out looks the view up again and repeats the hiding
                        // animation.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final View headsetHintView = findViewById(R.id.recording_studio_headset_layout);
                                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(headsetHintView, "translationX", 0, -DensityUtils.dp2px(160));
                                objectAnimator.setDuration(300);
                                objectAnimator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        headsetHintView.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                });
                                objectAnimator.start();
                            }
                        }, 5000);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                objectAnimator.start();
            }
        }
    }

    /**
     * Chooses which guide the next showRecordingStudioGuide call builds; it starts as the main
     * guide and is switched to the track, M or S guide just before those are shown.
     */
    private HomeCacheUtil.CacheType mCurrentGuideType = HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE;

    /**
     * 引导相关
     */
    private int mGuidePosition;

    /**
     * 伴奏轨道M、S点击
     */
    class AudioTrackClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Blocked while recording. For the accompaniment track, the first-use guide is shown
            // before the presenter call, and S changes without a check for clips.
            if (mRecordingStudioPresenter.isRecording()) {
                ToastTool.showShort(getContext(), R.string.recording_studio_recording_hint);
            } else {
                switch (v.getId()) {
                    case R.id.layout_recording_studio_m_txt:
                        if (!CacheUtil.getBoolean(RecordingStudioActivity.this, HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_M.getValue(), false)) {
                            mCurrentGuideType = HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_M;
                            mTouchView = mAudioTrackMText;
                            showRecordingStudioGuide();
                        }
                        mRecordingStudioPresenter.changeAudioTrackM(AudioTrackType.AUDIO_TRACK);
                        break;
                    case R.id.layout_recording_studio_s_txt:
                        if (!CacheUtil.getBoolean(RecordingStudioActivity.this, HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_S.getValue(), false)) {
                            mCurrentGuideType = HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_S;
                            mTouchView = mAudioTrackSText;
                            showRecordingStudioGuide();
                        }
                        mRecordingStudioPresenter.changeAudioTrackS(AudioTrackType.AUDIO_TRACK);
                        break;
                }
            }
        }
    }

    /**
     * 轨道1 M、S点击
     */
    class AudioTrackClick1 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // For track 1, S is refused with a hint while the track holds no clips; the first-use
            // guides still appear.
            if (mRecordingStudioPresenter.isRecording()) {
                ToastTool.showShort(getContext(), R.string.recording_studio_recording_hint);
            } else {
                switch (v.getId()) {
                    case R.id.layout_recording_studio_m_txt:
                        mRecordingStudioPresenter.changeAudioTrackM(AudioTrackType.AUDIO_TRACK_1);
                        if (!CacheUtil.getBoolean(RecordingStudioActivity.this, HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_M.getValue(), false)) {
                            mCurrentGuideType = HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_M;
                            mTouchView = mAudioTrackMText1;
                            showRecordingStudioGuide();
                        }
                        break;
                    case R.id.layout_recording_studio_s_txt:
                        if (!CacheUtil.getBoolean(RecordingStudioActivity.this, HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_S.getValue(), false)) {
                            mCurrentGuideType = HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_S;
                            mTouchView = mAudioTrackSText1;
                            showRecordingStudioGuide();
                        }
                        if (mDragFrequencyView1.getVoiceFrequencyInfos().isEmpty()) {
                            ToastTool.showShort(RecordingStudioActivity.this, R.string.recording_studio_music_single_play_hint);
                        } else {
                            mRecordingStudioPresenter.changeAudioTrackS(AudioTrackType.AUDIO_TRACK_1);
                        }
                        break;
                }
            }
        }
    }

    class AudioTrackClick2 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Same rules as track 1, applied to the second track's labels and clips.
            if (mRecordingStudioPresenter.isRecording()) {
                ToastTool.showShort(getContext(), R.string.recording_studio_recording_hint);
            } else {
                switch (v.getId()) {
                    case R.id.layout_recording_studio_m_txt:
                        mRecordingStudioPresenter.changeAudioTrackM(AudioTrackType.AUDIO_TRACK_2);
                        //第一次引导
                        if (!CacheUtil.getBoolean(RecordingStudioActivity.this, HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_M.getValue(), false)) {
                            mCurrentGuideType = HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_M;
                            mTouchView = mAudioTrackMText2;
                            showRecordingStudioGuide();
                        }
                        break;
                    case R.id.layout_recording_studio_s_txt:
                        if (!CacheUtil.getBoolean(RecordingStudioActivity.this, HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_S.getValue(), false)) {
                            mCurrentGuideType = HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_S;
                            mTouchView = mAudioTrackSText2;
                            showRecordingStudioGuide();
                        }
                        if (mDragFrequencyView2.getVoiceFrequencyInfos().isEmpty()) {
                            ToastTool.showShort(RecordingStudioActivity.this, R.string.recording_studio_music_single_play_hint);
                        } else {
                            mRecordingStudioPresenter.changeAudioTrackS(AudioTrackType.AUDIO_TRACK_2);
                        }
                        break;
                }
            }
        }
    }

    private void showRecordingStudioGuide() {
        // Adds a full-screen tinted overlay carrying the guide id that onBackPressed looks for.
        // The chosen guide is marked as seen before it is shown, so it stays marked even if it is
        // dismissed at once.
        final RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.recording_audio_layout);
        final RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setId(R.id.recording_studio_guide_layout);
        relativeLayout.setBackgroundColor(AppUtil.getColor(R.color.few_3a_transparency));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(relativeLayout, layoutParams);
        boolean isShowMorS = false;
        boolean isM = false;
        // The main and track guides start at positions 0 and 4; the M and S guides show one bubble
        // instead.
        switch (mCurrentGuideType) {
            case RECORDING_STUDIO_GUIDE:
                CacheUtil.putBoolean(this, HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE.getValue(), true);
                mGuidePosition = 0;
                showImageViewToView(mGuidePosition, relativeLayout, mRecordImg);
                break;
            case RECORDING_STUDIO_GUIDE_TRACK:
                CacheUtil.putBoolean(this, HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_TRACK.getValue(), true);
                mGuidePosition = 4;
                showImageViewToView(mGuidePosition, relativeLayout, mDragFrequencyView1);
                break;
            case RECORDING_STUDIO_GUIDE_M:
                CacheUtil.putBoolean(this, HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_M.getValue(), true);
                isM = true;
                isShowMorS = true;
                break;
            case RECORDING_STUDIO_GUIDE_S:
                CacheUtil.putBoolean(this, HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_S.getValue(), true);
                isM = false;
                isShowMorS = true;
                break;
        }
        if (isShowMorS) {
            if (mTouchView == null) {
                mTouchView = mAudioTrackMText;
            }
            // The bubble is 107 by 36 dp, placed 5dp to the right of the target and centred on it
            // vertically. Example: a target at y 900 that is 24 px tall puts the bubble's top at
            // 912 minus half of 36dp.
            if (isM) {
                ImageView mImgView = new ImageView(this);
                mImgView.setImageResource(R.mipmap.recording_studio_guide_m);
                int dtsLocationM[] = {0, 0};
                mTouchView.getLocationInWindow(dtsLocationM);
                RelativeLayout.LayoutParams mImageViewLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(107), DensityUtils.dp2px(36));
                mImageViewLayoutParams.setMargins(dtsLocationM[0] + mTouchView.getWidth()
                        + DensityUtils.dp2px(5), dtsLocationM[1] + mTouchView.getHeight() / 2 - DensityUtils.dp2px(36) / 2, 0, 0);
                relativeLayout.addView(mImgView, mImageViewLayoutParams);
            } else {
                ImageView sImgView = new ImageView(this);
                sImgView.setImageResource(R.mipmap.recording_studio_guide_s);
                int dtsLocationS[] = {0, 0};
                mTouchView.getLocationInWindow(dtsLocationS);
                RelativeLayout.LayoutParams sImageViewLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(107), DensityUtils.dp2px(36));
                sImageViewLayoutParams.setMargins(dtsLocationS[0] + mTouchView.getWidth()
                        + DensityUtils.dp2px(5), dtsLocationS[1] + mTouchView.getHeight() / 2 - DensityUtils.dp2px(36) / 2, 0, 0);
                relativeLayout.addView(sImgView, sImageViewLayoutParams);
            }
            // A single tap removes the M or S bubble overlay.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootLayout.removeView(relativeLayout);
                }
            });
        } else {
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap moves one step. The main guide is removed once the position reaches
                    // 4 and the track guide once it reaches 7, after showing images 0 to 3 or 4 to
                    // 6 in turn.
                    mGuidePosition++;
                    if (mCurrentGuideType == HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE
                            && mGuidePosition >= 4) {
                        rootLayout.removeView(relativeLayout);
                    }
                    if (mCurrentGuideType == HomeCacheUtil.CacheType.RECORDING_STUDIO_GUIDE_TRACK
                            && mGuidePosition >= 7) {
                        rootLayout.removeView(relativeLayout);
                    }
                    // Each position maps to the view its image points at: the record button,
                    // audition, the lyric button, the finish button, track 1 twice, then the
                    // accompaniment.
                    switch (mGuidePosition) {
                        case 0:
                            showImageViewToView(mGuidePosition, relativeLayout, mRecordImg);
                            break;
                        case 1:
                            showImageViewToView(mGuidePosition, relativeLayout, mAuditionImg);
                            break;
                        case 2:
                            showImageViewToView(mGuidePosition, relativeLayout, mLyricButtonImg);
                            break;
                        case 3:
                            showImageViewToView(mGuidePosition, relativeLayout, mCombineView);
                            break;
                        case 4:
                            showImageViewToView(mGuidePosition, relativeLayout, mDragFrequencyView1);
                            break;
                        case 5:
                            showImageViewToView(mGuidePosition, relativeLayout, mDragFrequencyView1);
                            break;
                        case 6:
                            showImageViewToView(mGuidePosition, relativeLayout, mAccompanyFrequencyView);
                            break;
                    }
                }
            });
        }
    }

    private void showImageViewToView(int guidePosition, RelativeLayout rootLayout, View dtsView) {
        // Replaces any earlier image, so the overlay shows one guide image at a time; positions
        // outside 0 to 6 fall back to the first image.
        rootLayout.removeAllViews();
        Bitmap bitmap = null;
        switch (guidePosition) {
            case 0:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.recording_studio_guide_1);
                break;
            case 1:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.recording_studio_guide_2);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.recording_studio_guide_3);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.recording_studio_guide_4);
                break;
            case 4:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.recording_studio_guide_5);
                break;
            case 5:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.recording_studio_guide_6);
                break;
            case 6:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.recording_studio_guide_7);
                break;
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.recording_studio_guide_1);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());

        int dtsLocation[] = {0, 0};
        dtsView.getLocationInWindow(dtsLocation);
        // Centres the bitmap on the target using window coordinates, which assumes the overlay
        // starts at the window's origin. Example: a target at 100,1500 sized 80 by 80 with a 300
        // by 200 bitmap gives left -10 and top 1440, and the right and bottom margins fill the
        // rest of the overlay.
        int left = dtsLocation[0] + dtsView.getWidth() / 2 - bitmap.getWidth() / 2;
        int top = dtsLocation[1] + dtsView.getHeight() / 2 - bitmap.getHeight() / 2;
        int right = rootLayout.getWidth() - left - bitmap.getWidth();
        int bottom = rootLayout.getHeight() - top - bitmap.getHeight();
        layoutParams.setMargins(left, top, right, bottom);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        rootLayout.addView(imageView, layoutParams);
    }

}
