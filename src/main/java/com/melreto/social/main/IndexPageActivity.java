/*
 * Serves as the launch screen. It starts background threads that remove leftover recording, draft
 * and log files, then shows a cached splash image or video, or a default background, and moves on
 * to the main page or the guide video. All timed navigation goes through delayed messages on
 * JumpHandler, so a timer, a skip tap, video completion or a splash tap each end in a jump
 * followed by finish(). A push link read in onResume() is kept in jumpUrl and opened after the
 * main page starts, unless the app is already running beneath, in which case it opens at once.
 */
package com.melreto.social.main;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.Constant;
import com.melreto.social.bean.IndexPageBean;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.customview.GuideVideoView;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.home.play.weight.playview.VideoPlayView;
import com.melreto.social.main.home.play.weight.playview.controller.PlayViewParentController;
import com.melreto.social.main.home.play.weight.playview.listener.PlayViewParentListener;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.utils.BannerJumpManager;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.CacheUtil;
import com.melreto.social.utils.DateUtil;
import com.melreto.social.utils.FileUtils;
import com.melreto.social.utils.HomeCacheUtil;
import com.melreto.social.utils.IndexPageCacheUtils;
import com.melreto.social.utils.ScreenUtil;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页页面(启动页)
 */
public class IndexPageActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Delay in milliseconds before the default background screen leaves for the main page or the
     * guide.
     */
    private final int JUMP_TIME = 3000;
    /**
     * 图片的倒计时跳转秒数
     */
    private final int IMAGE_JUMP_TIME_SECOND = 6;

    VideoPlayView mVideoPlayView;
    private GuideVideoView mVideoView;
    private TextView mJumpTxt;
    private ImageView mImageView;


    /**
     * Message codes for JumpHandler: open the main page, open the guide video, and one countdown
     * tick of the image splash.
     */
    private final int HANDLER_JUMP_MAIN_WHAT = 1;
    private final int HANDLER_JUMP_GUIDE_WHAT = 2;
    private final int HANDLER_IMG_TIME_WHAT = 3;
    /**
     * Preference key of the flag read through CacheUtil; when it is false, a launch without cached
     * splash data goes straight to the guide video.
     */
    private final String GUIDE_LOAD_KEY = "GUIDE_LOAD_KEY";

    private JumpHandler mJumpHandler;
    /**
     * Cached splash data from IndexPageCacheUtils; null means no splash was cached. getType() 2
     * selects video, and any other type selects an image.
     */
    private IndexPageBean mIndexPageBean;
    /**
     * Link from a clicked push notification, waiting to be opened; it is set back to null once
     * opened so it fires a single time.
     */
    private String jumpUrl;
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_page);
        // Created on the UI thread here, so the handler posts to the main looper and every jump
        // runs on the UI thread; it must exist before any branch below sends a message.
        mJumpHandler = new JumpHandler();
        // 查询用户信息
        PersistentUtils.getModelList(UserInfo.class, " modelId>0");

        // 删除合成过程中，错误的合成文件
        try {
            checkErrorRemixFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 删除非当天的log文件
        deleteLogFile();

        // 删除所有无效的录制视频文件
        deleteLoseEfficacyRecordFile();

        // 删除所有无效的录制视频封面
        deleteLoseEfficacyThumbnail();

        // 删除遗留的叠加图片文件
        deleteLoseEfficacyFile();

        // 删除编辑页已经保存过的视频文件
        deleteLoseEfficacyRecordFromEditFile();

        // 删除录音室无效的背景音
        deleteRecordingStudioFile();

        // 删除录音室无效的缓存文件
        deleteRecordingStudioCacheFile();

        // With no cached splash, the guide flag decides: true shows the default background for
        // JUMP_TIME and then the main page, false opens the guide immediately.
        mIndexPageBean = IndexPageCacheUtils.getCacheData();
        if (mIndexPageBean == null){
            boolean isLoaderGuide = CacheUtil.getBoolean(BaseApplication.m_appContext, GUIDE_LOAD_KEY, false);
            if(isLoaderGuide){
                initDefaultBackground();
            }else{
                //没有启动页面则，直接进入引导页
                mJumpHandler.sendEmptyMessageDelayed(HANDLER_JUMP_GUIDE_WHAT, 0);
            }
        }else {
            // 设置倒计时关闭事件
            mJumpTxt = (TextView) findViewById(R.id.index_jump_over_txt);
            // mJumpTxt is bound only in this branch; the video and image paths below use it, the
            // default-background path does not.
            mJumpTxt.setOnClickListener(this);

            // Type 2 plays the cached video; every other value, including unknown ones, goes to
            // the image path.
            if(mIndexPageBean.getType() == 2){
                initVideo();
            }else{
                initImage();
            }
        }


    }

    /**
     * 检测并删除合成过程中错误的文件
     */
    private void checkErrorRemixFile(){
        // Both directories are scanned on one worker thread so the launch screen is not held up by
        // disk access.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 合成音频文件
                deleteErrorRemixFile(Constant.MIXTURE_RECORD_PATH);

                // 合成多条录音合成为一个录音文件音频文件
                deleteErrorRemixFile(Constant.MIXTURE_VOICE_PATH);
            }
        }).start();
    }
    /**
     * Deletes every file directly inside strPath that is smaller than 1024 bytes. A missing or
     * unreadable directory gives null from listFiles() and is skipped. Example: files of 800 B and
     * 5 KB leave only the 5 KB file.
     */
    private void deleteErrorRemixFile(String strPath){
        File fileAll = new File(strPath);
        File[] f = fileAll.listFiles();
        if (f != null && f.length > 0){
            for (int index=0; index<f.length; index++){
                if(f[index].length() < 1024){
                    // 删除小于1kb的文件
                    FileUtils.deleteFile(f[index].getAbsolutePath());
                }
            }
        }
    }


    /**
     * Plays the bundled guide video from the package's raw resources, scaled to the full screen
     * size, and sends a main-page jump when it ends.
     */
    private void initVideoView(){
        uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.guide_video);
        mVideoView = (GuideVideoView) findViewById(R.id.guide_video);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Both channels are set to volume 0, so the clip plays silently from the moment
                // the player is prepared.
                mp.setVolume(0,0);
                mp.start();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A zero delay still goes through the handler, so the jump runs after this
                // completion callback has returned.
                mJumpHandler.sendEmptyMessageDelayed(HANDLER_JUMP_MAIN_WHAT, 0);
            }
        });
        mVideoView.getHolder().setFixedSize(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
        mVideoView.setVideoURI(uri);
        mVideoView.requestFocus();
        mVideoView.start();
    }


    /**
     * Fallback splash: shows the bundled background image and schedules one jump after JUMP_TIME
     * (3000 ms). It is reached when no splash is cached, when the cached image cannot be decoded
     * and when the cached video fails.
     */
    private void initDefaultBackground() {
        findViewById(R.id.index_page_group).setBackgroundResource(R.mipmap.img_guide);
        boolean isLoaderGuide = CacheUtil.getBoolean(this, GUIDE_LOAD_KEY, false);
        if(isLoaderGuide){
        //有引导页，做一次性引导处理，直接进入主页
            mJumpHandler.sendEmptyMessageDelayed(HANDLER_JUMP_MAIN_WHAT, JUMP_TIME);
        }else{
        //无引导页，直接进入引导页
            mJumpHandler.sendEmptyMessageDelayed(HANDLER_JUMP_GUIDE_WHAT, JUMP_TIME);
        }
    }

    /**
     * Shows the cached image with a skip label counting down from IMAGE_JUMP_TIME_SECOND; a tap on
     * the image goes through onClick() to the splash link.
     */
    private void initImage(){
        mImageView = (ImageView) findViewById(R.id.index_img);
        mImageView.setVisibility(View.VISIBLE);

        // decodeFile returns null for a missing or undecodable file, which routes to the default
        // background; no click listener and no countdown are set in that case.
        Bitmap bitmap = BitmapFactory.decodeFile(mIndexPageBean.getLocalPath());
        if(bitmap != null){

            mImageView.setOnClickListener(this);
            mJumpTxt.setVisibility(View.VISIBLE);

            mImageView.setImageBitmap(bitmap);
            // Hard deadline of 6 × 1000 = 6000 ms, independent of how far the one-second countdown
            // ticks drift.
            mJumpHandler.sendEmptyMessageDelayed(HANDLER_JUMP_MAIN_WHAT, IMAGE_JUMP_TIME_SECOND * 1000);

            mJumpTxt.setText(IMAGE_JUMP_TIME_SECOND + " " + getString(R.string.index_page_jump));

            Message message = mJumpHandler.obtainMessage();
            message.arg1 = IMAGE_JUMP_TIME_SECOND;
            message.what = HANDLER_IMG_TIME_WHAT;
            // Timeline: arg1 = 6 arrives after 1 s and shows 5, then 4, 3, 2 and 1 each second; at
            // 6 s the main-page jump above runs first and ends the countdown.
            mJumpHandler.sendMessageDelayed(message, 1000);
        }else{
            initDefaultBackground();
        }
    }

    /**
     * Plays the cached splash video from its local path once and muted; playback status changes
     * drive the skip label, the fallback and the exit.
     */
    private void initVideo(){
        mVideoPlayView =(VideoPlayView) findViewById(R.id.index_video);
        mVideoPlayView.setVisibility(View.VISIBLE);
        mVideoPlayView.setPlayViewParentListener(new PlayViewParentListener() {
            @Override
            public void playStatusChange(PlayViewParentController.PlayStatusType playStatusType) {
                switch (playStatusType) {
                    // Both LOAD_FAIL and playFail fall back to the default background, which
                    // schedules its own delayed jump.
                    case LOAD_FAIL:
                        initDefaultBackground();
                        break;
                    case START:
                        // The skip label appears only once playback has started.
                        mJumpTxt.setVisibility(View.VISIBLE);
                        break;
                    // On the video path, the end of playback is the only automatic exit; no
                    // delayed jump is scheduled for video.
                    case COMPLETION:
                        gotoMainActivity();
                        finish();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void playProgress(int progress, int playTime) {

            }

            @Override
            public void playFail(String errorStr) {
                initDefaultBackground();
            }
        });
        mVideoPlayView.setLooping(false);
        mVideoPlayView.setMute(true);
        mVideoPlayView.setDisplayAspectRatio(2);
        mVideoPlayView.setVideoPath(mIndexPageBean.getLocalPath());
        mVideoPlayView.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the launch screen cannot be closed before its jump; other keys keep
        // their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gives the notification click result when this activity was opened from a push; with no
        // result, nothing below runs.
        XGPushClickedResult message = XGPushManager.onActivityStarted(this);
        if (message != null) {
            String customContent = message.getCustomContent();
            if (customContent != null && customContent.length() != 0) {
                try {
                    // Custom content is read as a JSON object whose "data" field holds JSON text
                    // with a "jumpUrl" field, so data is taken as a string and parsed a second
                    // time. Malformed content is only logged and leaves jumpUrl unchanged.
                    JSONObject obj = new JSONObject(customContent);
                    if (!obj.isNull("data")) {
                        String data = obj.getString("data");
                        JSONObject object = new JSONObject(data);
                        if (!object.isNull("jumpUrl")) {
                            jumpUrl = object.getString("jumpUrl");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // When another activity of the task sits below, the app is already running, so the
            // link opens at once and this screen closes even without a link. As task root, jumpUrl
            // instead waits for gotoMainActivity().
            if (!isTaskRoot()){
                if (jumpUrl != null) {
                    BannerJumpManager.bannerJump(mContext, jumpUrl);
                    jumpUrl = null;
                }
                finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending delayed messages are removed so that no jump or countdown tick starts an
        // activity or updates views after this screen is destroyed.
        if(mJumpHandler != null && mJumpHandler.hasMessages(HANDLER_JUMP_MAIN_WHAT)){
            mJumpHandler.removeMessages(HANDLER_JUMP_MAIN_WHAT);
        }
        if(mJumpHandler != null && mJumpHandler.hasMessages(HANDLER_JUMP_GUIDE_WHAT)){
            mJumpHandler.removeMessages(HANDLER_JUMP_GUIDE_WHAT);
        }
        if(mJumpHandler != null && mJumpHandler.hasMessages(HANDLER_IMG_TIME_WHAT)){
            mJumpHandler.removeMessages(HANDLER_IMG_TIME_WHAT);
        }

        // The view is null on paths that never called initVideo(); otherwise playback is stopped
        // and the reference dropped.
        if(mVideoPlayView != null){
            mVideoPlayView.stop();
            mVideoPlayView = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_jump_over_txt:
                //click to jump to app
                gotoMainActivity();
                finish();
                break;
            case R.id.index_video:
            case R.id.index_img:
                // A tap on the splash acts only when the splash carries a link; otherwise the tap
                // is ignored and the timers keep running.
                if(!BasicTool.isEmpty(mIndexPageBean.getJumpUrl())){

                    //取消进入引导、主页的跳转消息
                    if(mJumpHandler.hasMessages(HANDLER_JUMP_MAIN_WHAT)){
                        mJumpHandler.removeMessages(HANDLER_JUMP_MAIN_WHAT);
                    }
                    if(mJumpHandler.hasMessages(HANDLER_JUMP_GUIDE_WHAT)){
                        mJumpHandler.removeMessages(HANDLER_JUMP_GUIDE_WHAT);
                    }
                    // The main page is started before the splash link is opened, the same order
                    // every other exit path uses.
                    gotoMainActivity();
                    BaseH5Activity.startWeb(this, mIndexPageBean.getJumpUrl());
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts MainActivity without finishing this screen; every caller follows it with finish().
     */
    private void gotoMainActivity(){
        Intent myIntent=new Intent(this, MainActivity.class);
        startActivity(myIntent);
        //在首页没有跳出，则处理推送跳转
        // Every way to the main page (countdown, skip, video end, ad tap) opens the push link over it.
        if (jumpUrl != null) {
            BannerJumpManager.bannerJump(mContext, jumpUrl);
            jumpUrl = null;
        }
    }

    /**
     * Runs all scheduled navigation on the UI thread. msg.what picks the action, and for countdown
     * ticks arg1 carries the number of seconds currently shown.
     */
    class JumpHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HANDLER_JUMP_MAIN_WHAT:
                    // The countdown's zero tick is due at the same moment; it must not open the
                    // main page a second time.
                    removeMessages(HANDLER_IMG_TIME_WHAT);
                    gotoMainActivity();
                    finish();
                    break;
                case HANDLER_JUMP_GUIDE_WHAT:
                    // The guide path does not go through gotoMainActivity(), so a pending push
                    // link is not opened from here.
                    Intent myIntent= new Intent(IndexPageActivity.this, GuideVideoActivity.class);
                    startActivity(myIntent);
                    finish();
                    break;
                case HANDLER_IMG_TIME_WHAT:
                    // Each tick shows arg1 - 1 and re-posts that value one second later; reaching
                    // 0 or below opens the main page. Example: arg1 = 2 shows 1 and re-posts 1,
                    // and the next tick shows 0 and jumps.
                    int jumpTime = msg.arg1 -1;
                    mJumpTxt.setText(jumpTime + " " + getString(R.string.index_page_jump));
                    if(jumpTime <= 0){
                        //跳转数字消失，直接进入MainActivity
                        gotoMainActivity();
                        finish();
                    }else{
                        Message message = mJumpHandler.obtainMessage();
                        message.arg1 = jumpTime;
                        message.what = HANDLER_IMG_TIME_WHAT;
                        mJumpHandler.sendMessageDelayed(message, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 删除非当天的log文件
     */
    private void deleteLogFile() {
        // Runs off the UI thread, like every cleanup below; any failure is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 删除上传上来的日志文件
                    File file = new File(Constant.PIC_UPLOAD_LOG_PATH);
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            // A file is kept only if its absolute path contains today's date as
                            // formatted by DateUtil.getMessageStringDate(); every other file in
                            // the upload log directory is deleted. A missing directory gives null
                            // and nothing happens.
                            if(!files[i].getAbsolutePath().contains(DateUtil.getMessageStringDate(System.currentTimeMillis()))){
                                // 判断日志文件的创建时间是否当天
                                FileUtils.deleteFile(files[i].getAbsolutePath());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 清除录音室无效的文件（背景音）
     */
    private void deleteRecordingStudioFile(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 获取所有的草稿
                    ArrayList<RecordingStudioInformationBean> tidalPatRecordDraftArray = PersistentUtils.getModelList(RecordingStudioInformationBean.class, " modelId>0");
                    // Pruning runs only when at least one draft is saved; with no saved drafts the
                    // directory is left as it is, even when a cached draft exists.
                    if (tidalPatRecordDraftArray != null && !tidalPatRecordDraftArray.isEmpty()) {
                        // 把所有的地址都放到集合里
                        ArrayList<String> localFiles = new ArrayList<>();
                        // The unsaved draft held in HomeCacheUtil is added too, so its background
                        // music and two track paths count as still in use.
                        RecordingStudioInformationBean cacheDraftBean = (RecordingStudioInformationBean) HomeCacheUtil.getObject(HomeCacheUtil.CacheType.RECORDING_STUDIO_CACHE);
                        if (cacheDraftBean != null) {
                            localFiles.add(cacheDraftBean.getBGMLoadPath());
                            localFiles.add(cacheDraftBean.getAudioTrack1Path());
                            localFiles.add(cacheDraftBean.getAudioTrack2Path());
                        }

                        for (RecordingStudioInformationBean recordingStudioInformationBean : tidalPatRecordDraftArray) {
                            localFiles.add(recordingStudioInformationBean.getBGMLoadPath());
                            localFiles.add(recordingStudioInformationBean.getAudioTrack1Path());
                            localFiles.add(recordingStudioInformationBean.getAudioTrack2Path());
                        }
                        // 进行过滤文件
                        FileUtils.deleteFiltrationFile(Constant.RECORD_AUDIO_PATH_TEMP, localFiles);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 清除录音室无效的文件（录制的音频文件）
     */
    private void deleteRecordingStudioCacheFile(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 获取所有的草稿
                    ArrayList<RecordingStudioInformationBean> tidalPatRecordDraftArray = PersistentUtils.getModelList(RecordingStudioInformationBean.class, " modelId>0");
                    // Same rule as deleteRecordingStudioFile(), but it collects the two voice-info
                    // values of each draft and works on the audio cache directory.
                    if (tidalPatRecordDraftArray != null && !tidalPatRecordDraftArray.isEmpty()) {
                        // 把所有的地址都放到集合里
                        ArrayList<String> localFiles = new ArrayList<>();
                        RecordingStudioInformationBean cacheDraftBean = (RecordingStudioInformationBean) HomeCacheUtil.getObject(HomeCacheUtil.CacheType.RECORDING_STUDIO_CACHE);
                        if (cacheDraftBean != null){
                            localFiles.add(cacheDraftBean.getAudioTrack1VoiceInfos());
                            localFiles.add(cacheDraftBean.getAudioTrack2VoiceInfos());
                        }

                        for (RecordingStudioInformationBean recordingStudioInformationBean : tidalPatRecordDraftArray) {
                            localFiles.add(recordingStudioInformationBean.getAudioTrack1VoiceInfos());
                            localFiles.add(recordingStudioInformationBean.getAudioTrack2VoiceInfos());
                        }
                        // 进行过滤文件
                        FileUtils.deleteFiltrationFile(Constant.RECORD_AUDIO_CACHE_PATH_TEMP, localFiles);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 删除所有无效的录制视频封面
     */
    private void deleteLoseEfficacyThumbnail(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 获取所有的草稿
                    ArrayList<TidalPatRecordDraftBean> tidalPatRecordDraftArray = PersistentUtils.getModelList(TidalPatRecordDraftBean.class, " modelId>0");
                    // Only saved drafts count here; the cached unsaved draft is not consulted, and
                    // with no saved drafts nothing is deleted.
                    if (tidalPatRecordDraftArray != null && !tidalPatRecordDraftArray.isEmpty()) {
                        // 把所有的地址都放到集合里
                        ArrayList<String> localFiles = new ArrayList<>();
                        for (TidalPatRecordDraftBean tidalPatRecordDraftBean : tidalPatRecordDraftArray) {
                            localFiles.add(tidalPatRecordDraftBean.getVideoCover());
                        }
                        File file = new File(Constant.RECORD_CROP_PHOTO_CACHE_PATH);
                        File[] files = file.listFiles();
                        // A file survives if its absolute path equals some cover path; the inner
                        // loop deletes it only when it reaches the last cover without a match.
                        // Example: covers [A, B] and files [A, C]: A matches at index 0 and is
                        // kept; C misses at 0 and 1, index 1 is the last, so C is deleted.
                        for (int index = 0; index < files.length; index++) {
                            for (int indexChild = 0; indexChild < localFiles.size(); indexChild++) {
                                if (files[index].getAbsolutePath().equals(localFiles.get(indexChild))) {
                                    // 跳出当前循环
                                    break;
                                } else {
                                    if (indexChild == localFiles.size() - 1) {
                                        // 能进到这里，说明走到了最后一个  进行删除文件操作
                                        FileUtils.deleteFile(files[index].getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 删除所有无效的录制视频文件
     */
    private void deleteLoseEfficacyRecordFile(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 获取所有的草稿
                    ArrayList<TidalPatRecordDraftBean> tidalPatRecordDraftArray = PersistentUtils.getModelList(TidalPatRecordDraftBean.class, " modelId>0");
                    // Each draft can reference several video segment files, so whole lists are
                    // added, and the cached draft's segments are kept as well.
                    if (tidalPatRecordDraftArray != null && !tidalPatRecordDraftArray.isEmpty()) {
                        // 把所有的地址都放到集合里
                        ArrayList<String> localFiles = new ArrayList<>();
                        TidalPatRecordDraftBean cacheDraftBean = (TidalPatRecordDraftBean) HomeCacheUtil.getObject(HomeCacheUtil.CacheType.TIDAL_PAT_RECORD_CACHE);
                        if (cacheDraftBean != null){
                            localFiles.addAll(cacheDraftBean.getVideoLocalArrayFromList());
                        }

                        for (TidalPatRecordDraftBean tidalPatRecordDraftBean : tidalPatRecordDraftArray) {
                            localFiles.addAll(tidalPatRecordDraftBean.getVideoLocalArrayFromList());
                        }
                        // 进行过滤文件
                        FileUtils.deleteFiltrationFile(Constant.RECORD_VIDEO_TEMP_PATH, localFiles);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 删除编辑视频页当前没有的视频文件  用TIDAL_PAT_RECORD_CACHE 匹配，中间视频地址
     */
    public void deleteLoseEfficacyRecordFromEditFile(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 获取所有的草稿
                    ArrayList<TidalPatRecordDraftBean> tidalPatRecordDraftArray = PersistentUtils.getModelList(TidalPatRecordDraftBean.class, " modelId>0");
                    // Keeps one video path per saved draft plus the cached draft's, matched inside
                    // RECORD_VIDEO_PATH_TEMP; nothing is done when no draft is saved.
                    if (tidalPatRecordDraftArray != null && !tidalPatRecordDraftArray.isEmpty()) {
                        // 把所有的地址都放到集合里
                        ArrayList<String> localFiles = new ArrayList<>();
                        TidalPatRecordDraftBean cacheDraftBean = (TidalPatRecordDraftBean) HomeCacheUtil.getObject(HomeCacheUtil.CacheType.TIDAL_PAT_RECORD_CACHE);
                        if (cacheDraftBean != null){
                            localFiles.add(cacheDraftBean.getVideoLocalUrl());
                        }

                        for (TidalPatRecordDraftBean tidalPatRecordDraftBean : tidalPatRecordDraftArray) {
                            localFiles.add(tidalPatRecordDraftBean.getVideoLocalUrl());
                        }
                        // 进行过滤文件
                        FileUtils.deleteFiltrationFile(Constant.RECORD_VIDEO_PATH_TEMP, localFiles);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 删除遗留的叠加图片文件
     */
    private void deleteLoseEfficacyFile(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A single fixed file, overlayFile.png, is removed on every launch regardless
                    // of drafts.
                    File file = new File(Constant.IMAGE_SAVE_PATH + File.separator + "overlayFile.png");
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that requests for AUDIO_SERVICE are answered from the
        // application context and every other service comes from the normal base. The AudioManager
        // that views in this activity obtain is then not bound to the activity itself.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }
}
