/*
 * Runs the music player screen, whose playback state lives in the shared MusicPlayManager
 * singleton. On create the activity registers a status receiver and a progress listener with that
 * manager, then redraws its views from the manager's current detail bean. Transport actions
 * (previous, next, pause, seek) go straight to the manager, while likes go through the presenter
 * and come back through likeMusicFinish. Status broadcasts drive the play icon, the pager
 * animation, refills after new data, skipping after a delete and closing when the list is empty.
 * onDestroy removes both the receiver and the listener from the manager.
 */
package com.melreto.social.main.rapspecialist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.rapspecialist.adapter.MusicPlayPagerAdapter;
import com.melreto.social.main.rapspecialist.manager.MusicPlayManager;
import com.melreto.social.main.rapspecialist.manager.RapSpecialistManager;
import com.melreto.social.main.rapspecialist.presenter.MusicPlayPresenter;
import com.melreto.social.main.rapspecialist.views.IMusicPlayView;
import com.melreto.social.main.tidalpat.util.TidalPatVideoCommentManager;
import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.StringUtil;
import com.melreto.social.utils.ToastTool;
import com.umeng.socialize.UMShareAPI;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 音乐播放界面 Activity
 */
public class MusicPlayActivity extends BaseActivityEx implements IMusicPlayView,View.OnClickListener {

    /**
     * Assigned only inside getPresenter; the like click handler calls likeMusic on this field
     * directly rather than through getPresenter.
     */
    private MusicPlayPresenter mPresenter;

    private MusicPlayPagerAdapter mAdapter;

    /**
     * The same instance is registered with the manager in onCreate and unregistered in onDestroy,
     * so it must not be replaced in between.
     */
    private MusicPlayStatusReceiver mReceiver;

    private TextView mMusicNameTxt;

    private TextView mCurrentTimeTxt;

    private TextView mDurationTimeTxt;

    /**
     * Its max and progress use the units of getFormatDuration and getPlayCurrentDuration, which
     * are also the values passed to seekTo and generateTimeFromSymbol.
     */
    private SeekBar mTimeSeekBar;

    private ImageView mPlayImg;

    private ImageView mLikeImg;

    private TextView mLikeNumTxt;

    private ImageView mCommentImg;

    private TextView mCommentNumTxt;

    private ImageView mShareImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_music_play);

        initView();
        // The receiver is created after initView because onReceive writes to mPlayImg and
        // mAdapter, which initView assigns.
        mReceiver = new MusicPlayStatusReceiver();
        MusicPlayManager.getInstance().registerReceiver(mReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a running instance gets a new intent, onCreate does not run again, so the bean is
        // reloaded here. The views are refilled later in the receiver's LoadDataFinish branch.
        MusicPlayManager.getInstance().notifyMusicPlayBean();
    }

    /**
     * Binds the views, wires the listeners and then syncs the screen with the manager, either by
     * requesting a reload or by drawing the bean it already holds.
     */
    private void initView(){
        findViewById(R.id.music_play_back_img).setOnClickListener(this);
        findViewById(R.id.music_play_musician_img).setOnClickListener(this);
        findViewById(R.id.music_play_pre_img).setOnClickListener(this);
        findViewById(R.id.music_play_next_img).setOnClickListener(this);

        // 音乐图片 viewPager (左右滑动)
        ViewPager viewPager = (ViewPager) findViewById(R.id.music_play_viewpager);
        // 两个指示器
        final View indicateView1 = findViewById(R.id.music_play_indicate_view_1);
        // The two dots mark which of the pager's pages is showing; onPageSelected swaps their
        // backgrounds.
        final View indicateView2 = findViewById(R.id.music_play_indicate_view_2);
        // 音乐名称
        mMusicNameTxt = (TextView) findViewById(R.id.music_play_music_name);
        // 音乐时间
        mCurrentTimeTxt = (TextView) findViewById(R.id.music_play_time_current_txt);
        mDurationTimeTxt = (TextView) findViewById(R.id.music_play_time_duration_txt);
        mTimeSeekBar = (SeekBar) findViewById(R.id.music_play_time_seek_bar);
        // 播放、暂停
        mPlayImg = (ImageView) findViewById(R.id.music_play_play_img);
        mPlayImg.setOnClickListener(this);
        // 点赞、评论、分享
        mLikeImg = (ImageView) findViewById(R.id.music_play_like_img);
        mLikeNumTxt = (TextView) findViewById(R.id.music_play_like_txt);
        mCommentImg= (ImageView) findViewById(R.id.music_play_comment_img);
        mCommentNumTxt= (TextView) findViewById(R.id.music_play_comment_txt);
        mShareImg = (ImageView) findViewById(R.id.music_play_share_img);
        mLikeImg.setOnClickListener(this);
        mCommentImg.setOnClickListener(this);
        mShareImg.setOnClickListener(this);
        // 图片滑动
        mAdapter = new MusicPlayPagerAdapter();
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are handled, one for each dot; any other position leaves
                // both dots as they were.
                switch (position){
                    case 0:
                        indicateView1.setBackgroundResource(R.drawable.bg_circle_white);
                        indicateView2.setBackgroundResource(R.drawable.bg_circle_gray);
                        break;
                    case 1:
                        indicateView1.setBackgroundResource(R.drawable.bg_circle_gray);
                        indicateView2.setBackgroundResource(R.drawable.bg_circle_white);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 音乐播放进度条
        mTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in the progress listener also fires this callback. Without the
                // fromUser check every playback tick would be sent back to seekTo.
                if(fromUser){
                    mCurrentTimeTxt.setText(StringUtil.generateTimeFromSymbol(progress));
                    MusicPlayManager.getInstance().seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The manager keeps one listener, so this replaces any earlier one; onDestroy sets it back
        // to null.
        MusicPlayManager.getInstance().setOnMusicPlatProgressListener(new MusicPlayManager.OnMusicPlatProgressListener() {
            @Override
            public void onProgress(int progress) {
                mCurrentTimeTxt.setText(StringUtil.generateTimeFromSymbol(progress));
                mTimeSeekBar.setProgress(progress);
                // 播放到 一 半，红点显示
                if(progress >= (MusicPlayManager.getInstance().getMusicPlayDetailBean().getFormatDuration() / 2f)
                        && MusicPlayManager.getInstance().isShareRedShow()){
                    findViewById(R.id.music_play_share_red_view).setVisibility(View.VISIBLE);
                }
            }
        });
        // 已经在播放中
        if(MusicPlayManager.getInstance().isPlaying()){
            mPlayImg.setImageResource(R.mipmap.btn_zanting_nor_gold);
            if(MusicPlayManager.getInstance().isMusicPrepared()){
                mAdapter.startAnimation();
            }
        }
        // A missing extra counts as true, so the default is a full reload. With false and a cached
        // bean, the views are filled from that bean, including the current position, so reopening
        // mid-track shows the right progress.
        boolean isRequestData = getIntent().getBooleanExtra("isRequestData",true);
        if(isRequestData){
            // 重新加载数据
            MusicPlayManager.getInstance().notifyMusicPlayBean();
        }else if(MusicPlayManager.getInstance().getMusicPlayDetailBean() != null){
            mAdapter.setMusicPlayDetailBean(MusicPlayManager.getInstance().getMusicPlayDetailBean());
            mTimeSeekBar.setMax(MusicPlayManager.getInstance().getMusicPlayDetailBean().getFormatDuration());
            mTimeSeekBar.setProgress(MusicPlayManager.getInstance().getPlayCurrentDuration());
            mDurationTimeTxt.setText(StringUtil.generateTimeFromSymbol(MusicPlayManager.getInstance().getMusicPlayDetailBean().getFormatDuration()));
            resetView();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and the listener cleared before super.onDestroy, so the
        // manager stops calling into this activity's views.
        MusicPlayManager.getInstance().unRegisterReceiver(mReceiver);
        MusicPlayManager.getInstance().setOnMusicPlatProgressListener(null);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected BasePresenter getPresenter() {
        // Creates the presenter on first request and returns the same instance after that.
        if(mPresenter == null) {
            mPresenter = new MusicPlayPresenter();
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.music_play_back_img:
                onBackPressed();
                break;
            case R.id.music_play_musician_img:
                if(MusicPlayManager.getInstance().getMusicPlayDetailBean() != null){
                    ActivityUtils.startPersonalSheet(this, String.valueOf(MusicPlayManager.getInstance().getMusicPlayDetailBean().getUid()));
                }
                break;
            case R.id.music_play_pre_img:
                // The cover animation is reset before switching tracks, so the next track's Play
                // broadcast starts it fresh.
                mAdapter.resetAnimation();
                MusicPlayManager.getInstance().playPre();
                break;
            case R.id.music_play_play_img:
                // Used as the play/pause toggle. The icon is not changed here; the receiver's Play
                // and Pause branches update it.
                MusicPlayManager.getInstance().pausePlay();
                break;
            case R.id.music_play_next_img:
                mAdapter.resetAnimation();
                MusicPlayManager.getInstance().playNext();
                break;
            case R.id.music_play_like_img:
                // Sends a like only when a bean exists and it is not yet liked. Any other case,
                // including a null bean, shows the already-liked toast. checkLoginActivity gates
                // the request, and a success lands in likeMusicFinish.
                if(MusicPlayManager.getInstance().getMusicPlayDetailBean() != null
                        && !MusicPlayManager.getInstance().getMusicPlayDetailBean().isIsLike()){
                    if(ActivityUtils.checkLoginActivity(this)){
                        mPresenter.likeMusic(MusicPlayManager.getInstance().getMusicPlayDetailBean().getMediaId());
                    }
                }else{
                    ToastTool.showShort(AppUtil.getApplicationContext(),R.string.video_details_liked);
                }
                break;
            case R.id.music_play_comment_img:
                if(MusicPlayManager.getInstance().getMusicPlayDetailBean() != null){
                    // Opens the comment sheet with the media id and the cached comment count as
                    // its total.
                    TidalPatVideoCommentManager.build().context(mContext)
                            .mediaId(MusicPlayManager.getInstance().getMusicPlayDetailBean().getMediaId())
                            .totalCount(MusicPlayManager.getInstance().getMusicPlayDetailBean().getCommentNum())
                            .show();
                }
                break;
            case R.id.music_play_share_img:
                if(MusicPlayManager.getInstance().getMusicPlayDetailBean() != null){
                    share();
                }
                break;
        }
    }

    /**
     * Returns early with no bean. Otherwise it fills the name, counts, like icon and blurred
     * background from it.
     */
    private void resetView(){
        if(MusicPlayManager.getInstance().getMusicPlayDetailBean() == null){
            return;
        }
        mMusicNameTxt.setText(MusicPlayManager.getInstance().getMusicPlayDetailBean().getName());
        // A count of zero or less shows as empty text; larger counts go through numberChangeToW.
        // The comment count on the next line follows the same rule.
        mLikeNumTxt.setText(MusicPlayManager.getInstance().getMusicPlayDetailBean().getLikeNum() <= 0 ? "" : StringUtil.numberChangeToW(MusicPlayManager.getInstance().getMusicPlayDetailBean().getLikeNum()));
        mCommentNumTxt.setText(MusicPlayManager.getInstance().getMusicPlayDetailBean().getCommentNum() <= 0 ? "" : StringUtil.numberChangeToW(MusicPlayManager.getInstance().getMusicPlayDetailBean().getCommentNum()));
        mLikeImg.setImageResource(MusicPlayManager.getInstance().getMusicPlayDetailBean().isIsLike() ? R.mipmap.btn_love_hl : R.mipmap.btn_love_nor);

        // 模糊背景
        ImageView mBackgroundImg = (ImageView) findViewById(R.id.music_play_background_img);
        // The same resource is used as both placeholder and error image, so a failed load looks
        // like the loading state. The two numbers go straight to BlurTransformation.
        Glide.with(this).load(MusicPlayManager.getInstance().getMusicPlayDetailBean().getCover())
                .placeholder(R.mipmap.common_bg_new).error(R.mipmap.common_bg_new)
                .crossFade(1000).centerCrop()
                .bitmapTransform(new BlurTransformation(this, 23,4))
                .into(mBackgroundImg);
    }

    @Override
    public void likeMusicFinish() {
        if(MusicPlayManager.getInstance().getMusicPlayDetailBean() != null){
            // Updates the cached bean instead of fetching it again. For example, 9 likes become 10
            // and isLike becomes true, which makes the like click show the already-liked toast
            // from then on.
            MusicPlayManager.getInstance().getMusicPlayDetailBean().setLikeNum(MusicPlayManager.getInstance().getMusicPlayDetailBean().getLikeNum() + 1);
            MusicPlayManager.getInstance().getMusicPlayDetailBean().setIsLike(true);
            mLikeNumTxt.setText(StringUtil.numberChangeToW(MusicPlayManager.getInstance().getMusicPlayDetailBean().getLikeNum()));
        }

        // Set outside the null check, so the liked icon shows even if the bean was cleared before
        // the callback arrived.
        mLikeImg.setImageResource(R.mipmap.btn_love_hl);
    }

    @Override
    public void likeMusicError(String errorMsg) {

    }


    /**
     * Hides the red dot and clears the manager's flag so the progress listener won't show it
     * again. It then opens the action dialog. Every MoreAction callback reads the manager's bean
     * when it runs, not when the dialog is built.
     */
    public void share(){
        findViewById(R.id.music_play_share_red_view).setVisibility(View.GONE);
        MusicPlayManager.getInstance().setShareRedShow(false);
        TidalPatActionDialog.build(mContext, TidalPatActionDialog.CommonShareInfo.create()
                .mediaId(MusicPlayManager.getInstance().getMusicPlayDetailBean().getMediaId())
                .objectType(1)
                .content(AppUtil.getString(R.string.rap_specialist_share_content))
                .title(MusicPlayManager.getInstance().getMusicPlayDetailBean().getName())
                .imgUrl(MusicPlayManager.getInstance().getMusicPlayDetailBean().getCover())
                .listener(new TidalPatActionDialog.ShareListener() {
                    @Override
                    public void shareSuccess() {
                        // runOnUiThread puts the toast on the main thread whatever thread calls
                        // shareSuccess.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastTool.showShort(mContext, "分享成功");
                            }
                        });
                    }

                    @Override
                    public void shareFail() {

                    }

                    @Override
                    public void shareCancel() {

                    }
                }).targetUrl(H5Util.getInstance().getUrl(H5Util.TYPE_MUSIC_SHARE,String.valueOf(MusicPlayManager.getInstance().getMusicPlayDetailBean().getMediaId()))), new TidalPatActionDialog.MoreAction() {
            @Override
            public boolean showCopyLink() {
                return true;
            }

            @Override
            public void copyLink() {
                // The copied text is the track name followed directly by the share URL, with no
                // separator.
                copy(MusicPlayManager.getInstance().getMusicPlayDetailBean().getName() + H5Util.getInstance().getUrl(H5Util.TYPE_MUSIC_SHARE,String.valueOf(MusicPlayManager.getInstance().getMusicPlayDetailBean().getMediaId())));
            }

            @Override
            public boolean showReport() {
                // The inverse of showDel. Report is offered only when the track's uid, as a
                // string, differs from the app's current uid.
                return !String.valueOf(MusicPlayManager.getInstance().getMusicPlayDetailBean().getUid()).equals(BaseMainApp.getInstance().uid);
            }

            @Override
            public void report() {
                // Files a complaint for the media id and shows a success or failure toast; nothing
                // else on the screen changes.
                HomeAPIManager.getInstance().doComplain(MusicPlayManager.getInstance().getMusicPlayDetailBean().getMediaId(), 2, new HomeCallBack() {
                    @Override
                    public void finish(Object obj) {
                        ToastTool.showShort(AppUtil.getApplicationContext(), R.string.lbs_action_complain_success);
                    }

                    @Override
                    public void error(String errorStr) {
                        ToastTool.showShort(AppUtil.getApplicationContext(), R.string.lbs_action_complain_fail);
                    }
                });
            }

            @Override
            public boolean showDel() {
                // The track's owner sees delete instead of report.
                return String.valueOf(MusicPlayManager.getInstance().getMusicPlayDetailBean().getUid()).equals(BaseMainApp.getInstance().uid);
            }

            @Override
            public void delete() {
                CommonSureDialog.show(MusicPlayActivity.this, AppUtil.getString(R.string.rap_specialist_music_delete_hint), new CommonSureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        // Runs only after the user confirms. On success the manager removes the
                        // track from its list and the screen closes; on error the server message
                        // is shown.
                        HomeAPIManager.getInstance().deleteMedia(MusicPlayManager.getInstance().getMusicPlayDetailBean().getMediaId(), new HomeCallBack() {
                            @Override
                            public void finish(Object obj) {
                                ToastTool.showShort(AppUtil.getApplicationContext(), R.string.tidal_pat_delete_succeed);
                                MusicPlayManager.getInstance().deleteMusic(MusicPlayManager.getInstance().getMusicPlayDetailBean().getMediaId());
                                MusicPlayActivity.this.finish();
                            }

                            @Override
                            public void error(String errorStr) {
                                ToastTool.showShort(AppUtil.getApplicationContext(), errorStr);
                            }
                        });
                    }
                });
            }

            @Override
            public boolean showCollect() {
                return true;
            }

            @Override
            public boolean isCollect() {
                // Gives the dialog the current favourite state; collect later receives this state
                // back.
                return MusicPlayManager.getInstance().getMusicPlayDetailBean().isIsFav();
            }

            @Override
            public void collect(final boolean isCollect) {
                if(ActivityUtils.checkLoginActivity(MusicPlayActivity.this)){
                    // Sends the opposite of the current state: isCollect true requests
                    // un-collecting, false requests collecting.
                    RapSpecialistManager.getInstance().commitCollect(!isCollect, MusicPlayManager.getInstance().getMusicPlayDetailBean().getMediaId(), 1, new PostUI<String>() {
                        @Override
                        public void onSucceed(HttpResponseData<String> data) {
                            ToastTool.showShort(AppUtil.getApplicationContext(), isCollect ? R.string.home_play_collect_cancel_success : R.string.home_play_collect_success);
                            // Flips the cached flag only after the server succeeds. For example,
                            // with isCollect false the success toast says collected and isFav
                            // becomes true.
                            MusicPlayManager.getInstance().getMusicPlayDetailBean().setIsFav(!isCollect);
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            ToastTool.showShort(AppUtil.getApplicationContext(),isCollect ? R.string.home_play_collect_cancel_fail : R.string.home_play_collect_fail);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to UMShareAPI, which needs it to finish share flows that return through
        // onActivityResult.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 音乐播放状态广播
     */
    class MusicPlayStatusReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The status arrives as a MusicPlayStatusType stored under the "type" extra.
            MusicPlayManager.MusicPlayStatusType type  = (MusicPlayManager.MusicPlayStatusType) intent.getExtras().get("type");
            switch (type){
                case MusicPlayStatusTypeStart:
                    // 音乐准备中
                    mPlayImg.setImageResource(R.mipmap.btn_zanting_nor_gold);
                    break;
                case MusicPlayStatusTypePlay:
                    // 音乐开始播放
                    mPlayImg.setImageResource(R.mipmap.btn_zanting_nor_gold);
                    mAdapter.startAnimation();
                    break;
                case MusicPlayStatusTypePause:
                    // 音乐暂停
                    mPlayImg.setImageResource(R.mipmap.btn_play_nor_gold);
                    mAdapter.stopAnimation();
                    break;
                case MusicPlayStatusTypeStop:
                    // 音乐停止播放,播放暂停图片设置
                    mPlayImg.setImageResource(R.mipmap.btn_play_nor_gold);
                    mAdapter.stopAnimation();
                    break;
                case MusicPlayStatusTypeLoadDataFinish:
                    // 当前音乐详情数据准备完毕
                    mAdapter.setMusicPlayDetailBean(MusicPlayManager.getInstance().getMusicPlayDetailBean());
                    mTimeSeekBar.setMax(MusicPlayManager.getInstance().getMusicPlayDetailBean().getFormatDuration());
                    mTimeSeekBar.setProgress(0);
                    mCurrentTimeTxt.setText(StringUtil.generateTimeFromSymbol(0));
                    mDurationTimeTxt.setText(StringUtil.generateTimeFromSymbol(MusicPlayManager.getInstance().getMusicPlayDetailBean().getFormatDuration()));
                    resetView();
                    break;
                case MusicPlayStatusTypeLoadDataError:
                    String msg = (String) intent.getExtras().get("msg");
                    // Falls back to the network error string when the message is null or empty.
                    ToastTool.showShort(AppUtil.getApplicationContext(),TextUtils.isEmpty(msg) ? AppUtil.getString(R.string.rap_specialist_music_play_error_net) : msg);
                    break;
                case MusicPlayStatusTypeDelete:
                    // 删除播放列表中一条音乐
                    MusicPlayManager.getInstance().playNext();
                    break;
                case MusicPlayStatusTypeListNull:
                    // 播放列表中没有音乐数据，所以页面需要关闭
                    finish();
                    break;
            }
        }
    }


}
