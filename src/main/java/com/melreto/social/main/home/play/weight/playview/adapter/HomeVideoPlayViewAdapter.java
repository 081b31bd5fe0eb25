/*
 * Adds home-feed extras on top of the inherited play controller: a centred text overlay, a danmaku
 * (scrolling comment) layer, a landscape control bar with a top title bar, a full-screen button on
 * the portrait bar, and a replay/share screen shown on completion. initView builds the overlay
 * text and danmaku layer, and addViews builds the landscape bars. changeScreenLayoutParams records
 * the orientation in isPortScreen, which show and hide then read to pick which bar to toggle. The
 * barrage EditText and behavior layout come in through setters and are moved into the landscape
 * bar's slots when the view is in landscape. Playback progress is kept on a 0–1000 scale:
 * setProgress maps position onto that scale and skipPlayPosition maps it back.
 */
package com.melreto.social.main.home.play.weight.playview.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.home.model.VideoPlayBarrageBean;
import com.melreto.social.main.home.play.weight.playview.HomeVideoPlayView;
import com.melreto.social.main.home.play.weight.playview.listener.HomeVideoPlayViewListener;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.StringUtil;

import java.io.InputStream;
import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Overrides pause, start and stop so the danmaku layer follows the video's state. The barrage,
 * title and screen-text methods are the hooks the hosting view uses.
 */
public class HomeVideoPlayViewAdapter extends ControllerPlayViewAdapter {

    /**
     * True while the portrait controller is the active one. changeScreenLayoutParams writes it,
     * and show, hide and initLandscapePlayControllerView read it.
     */
    private boolean isPortScreen = true;

    /**
     * Large centred label added by initView and hidden until setScreenTxtVisible shows it. It is
     * reached only through the null-guarded screen-text methods.
     */
    private TextView mScreenTxt;

    private ImageButton mFullScreenBtn;
    private ImageButton mLandFullScreenBtn;

    /**
     * Landscape seek bar whose max is 1000, so its progress is a per-mille of the duration.
     */
    private SeekBar mLandProgress;

    private LinearLayout mLandscapePlayControllerView;
    private RelativeLayout mLandTitleLayout;

    private LinearLayout mLandscapePlayControllerLayout;
    private RelativeLayout mLandEditLayout;
    private RelativeLayout mLandBehaviorLayout;

    private TextView mLandCurrentTime;
    private TextView mLandTitleTxt;

    /**
     * Set to null by stop after release. Every danmaku method except addDanmaku's factory call
     * checks it for null first.
     */
    private DanmakuView mDanmakuView;
    private BaseDanmakuParser mParser;
    private DanmakuContext mDanmakuContext;

    /**
     * Supplied from outside through setBarrageEditTxt and moved into mLandEditLayout when
     * switching to landscape.
     */
    private EditText mBarrageEditTxt;
    /**
     * Supplied through setBehaviorLayout. It moves into mLandBehaviorLayout during landscape setup
     * or switching.
     */
    private LinearLayout mBehaviorLayout;

    private HomeVideoPlayViewListener mHomeVideoPlayViewListener;
    private Context mContext;

    /**
     * 是否调整过屏幕亮度
     */
    boolean isTouchBrightness = false;


    public HomeVideoPlayViewAdapter(HomeVideoPlayView videoPlayView,Context context) {
        super(videoPlayView,context);
    }

    /**
     * initView assigns mContext again, so a value set here lasts only until the next initView
     * runs.
     */
    public void setContext(Context context){
        mContext=context;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // Stored before anything is built, because initDanmakuView, the landscape bar and
        // completion all read mContext rather than the parameter.
        mContext=context;
        mScreenTxt=new TextView(context);
        mScreenTxt.setTextSize(25);
        mScreenTxt.setTextColor(context.getResources().getColor(R.color.theme_white));

        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Added before the danmaku view, so in this RelativeLayout the danmaku layer is drawn on
        // top of this label.
        mVideoPlayView.addView(mScreenTxt,layoutParams);
        mScreenTxt.setVisibility(View.GONE);
        initDanmakuView();
    }

    /**
     * Adds a full-size DanmakuView on top of the play view and configures it. It prepares the view
     * with an empty parser, so comments appear only when addDanmaku adds them.
     */
    private void initDanmakuView(){
        mDanmakuView=new DanmakuView(mContext);
        RelativeLayout.LayoutParams layoutParams
                =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                ,RelativeLayout.LayoutParams.MATCH_PARENT);
        mVideoPlayView.addView(mDanmakuView,layoutParams);

// 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5);
// 滚动弹幕最大显示5行

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        // Overlap prevention is turned on for right-to-left scrolling comments and for comments
        // fixed at the top.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmakuContext = DanmakuContext.create();

        // Stroked text with stroke width 3, duplicate merging off, and scroll speed and text size
        // both scaled by 1.2. The cache proxy's callbacks do nothing.
        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SimpleTextCacheStuffer(),new BaseCacheStuffer.Proxy(){
                    @Override
                    public void prepareDrawing(BaseDanmaku danmaku,boolean fromWorkerThread) {

                    }
                    @Override
                    public void releaseResource(BaseDanmaku danmaku) {
                    }
                })
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
        if (mDanmakuView != null) {
            // A null stream yields a parser whose parse returns an empty Danmakus.
            mParser = createParser(null);
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void prepared() {
                    // Danmaku drawing starts as soon as preparation finishes, whatever the video's
                    // own play state is.
                    mDanmakuView.start();
                }
            });
            mDanmakuView.prepare(mParser, mDanmakuContext);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * With no stream, returns a parser that produces no comments. Otherwise it loads the stream
     * with the library's Bili-format loader and hands that loader's data source to a
     * BiliDanmukuParser. An IllegalDataException is only printed, and the parser is still built
     * from whatever data source the loader holds.
     */
    private BaseDanmakuParser createParser(InputStream stream) {

        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }

    /**
     * Switches which controller is visible. In each orientation a bar becomes visible only if the
     * controller is currently showing, and the other orientation's bar is hidden. Landscape also
     * moves the supplied edit text and behavior layout into the landscape slots.
     */
    public void changeScreenLayoutParams(boolean isPortScreen){
        this.isPortScreen=isPortScreen;
        if(isPortScreen){
            mLandscapePlayControllerView.setVisibility(View.GONE);
            mLandTitleLayout.setVisibility(View.GONE);

            mPortraitPlayControllerView.setVisibility(isShowing()?View.VISIBLE:View.GONE);
        }else{
            mLandscapePlayControllerView.setVisibility(isShowing()?View.VISIBLE:View.GONE);
            mLandTitleLayout.setVisibility(isShowing()?View.VISIBLE:View.GONE);

            mPortraitPlayControllerView.setVisibility(View.GONE);
            if(mBarrageEditTxt != null){
                // A View can have only one parent, and addView on a view that still has one throws
                // IllegalStateException. The view is therefore detached from wherever it was
                // first.
                if(mBarrageEditTxt.getParent()!=null){
                    ((ViewGroup)(mBarrageEditTxt.getParent())).removeView(mBarrageEditTxt);
                }
                LinearLayout.LayoutParams linearLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                linearLayoutParams.gravity= Gravity.CENTER_VERTICAL;
                mLandEditLayout.addView(mBarrageEditTxt,linearLayoutParams);
                mBarrageEditTxt.setEnabled(true);
                // Nested inside the edit-text check, so the behavior layout moves only when an
                // edit text was also supplied.
                if(mBehaviorLayout!=null){
                    if(mBehaviorLayout.getParent()!=null){
                        ((ViewGroup)(mBehaviorLayout.getParent())).removeView(mBehaviorLayout);
                    }
                    mLandBehaviorLayout.addView(mBehaviorLayout);
                }
            }
        }
    }

    public void setVideoTitle(String titleStr){
        mLandTitleTxt.setText(titleStr);
    }

    /**
     * Toggles the danmaku layer against its current visibility as reported by isShowBarrage. It
     * does nothing once stop has released the view.
     */
    public void changeShowBarrage(){
        if(mDanmakuView != null){
            if(isShowBarrage()){
                mDanmakuView.hide();
            }else{
                mDanmakuView.show();
            }
        }
    }

    public boolean isShowBarrage(){
        // isShown is true only when the view and all of its ancestors are visible. With no danmaku
        // view, this reports true.
        return mDanmakuView!=null?mDanmakuView.isShown():true;
    }

    /**
     * Builds one right-to-left comment from the bean and adds it live. For example, a current
     * danmaku time of 12000 ms gives a start time between 12000 and 12999 ms. A liveTime of 5
     * becomes a 5000 ms duration. A textSize of 14 on a display density of 3 draws at 14 × 2.4 =
     * 33.6.
     */
    public void addDanmaku(VideoPlayBarrageBean barrageBean) {

        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = barrageBean.getBarrageInfo().getCommentContent();
        danmaku.padding = DensityUtils.dp2px(mContext, 2);
        danmaku.priority = 1;  // 一定会显示, 一般用于本机发送的弹幕
        // Marked live so it is added into the running timeline rather than the parsed set.
        danmaku.isLive = true;
        danmaku.setTime(mDanmakuView.getCurrentTime() + (int) (Math.random() * 1000));
        danmaku.duration = new Duration((long) (barrageBean.getBarrageInfo().getLiveTime()*1000));
        danmaku.textSize = barrageBean.getBarrageInfo().getTextSize()*(mParser.getDisplayer().getDensity()-0.6f);
        danmaku.textColor = barrageBean.getBarrageInfo().getTextColor();
        // A comment whose author's uid equals the logged-in uid, which is parsed as an int, gets a
        // dark border. Comments from other users, or from an author with no user info, get none.
        if (!TextUtils.isEmpty(BaseMainApp.getInstance().uid)
                && barrageBean.getUserInfo() != null
                && barrageBean.getUserInfo().getUid() == Integer.parseInt(BaseMainApp.getInstance().uid)) {
            danmaku.borderColor = mContext.getResources().getColor(R.color.theme_dark);
        }
        mDanmakuView.addDanmaku(danmaku);
    }

    @Override
    protected void addViews() {
        super.addViews();
        // Runs after super.addViews, so the landscape bars are added above the base views in
        // drawing order.
        initLandscapePlayControllerView();
    }

    /**
     * Takes effect only at the next landscape build or landscape switch. Calling it does not move
     * any view by itself.
     */
    public void setBehaviorLayout(LinearLayout behaviorLayout) {
        mBehaviorLayout = behaviorLayout;
    }

    public void setBarrageEditTxt(EditText barrageEditTxt) {
        mBarrageEditTxt = barrageEditTxt;
    }


    @Override
    public void pause() {
        super.pause();
        // Danmaku pause is skipped until the view has finished preparing.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    @Override
    public void start() {
        super.start();
        // Danmaku is restarted only when it is prepared and actually paused, so resuming video
        // leaves a running danmaku timeline untouched.
        if(mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()){
            mDanmakuView.start();
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (mDanmakuView != null) {
            // The danmaku view is released and dropped. Later danmaku calls see null, until
            // completion's initView creates a new view.
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }

    @Override
    public void show() {
        super.show();
        // The bar toggled here follows the orientation recorded by changeScreenLayoutParams. The
        // title bar moves together with the landscape bar.
        if(isPortScreen){
            if(mPortraitPlayControllerView != null){
                mPortraitPlayControllerView.setVisibility(View.VISIBLE);
            }
        }else {
            if(mLandscapePlayControllerView != null){
                mLandTitleLayout.setVisibility(View.VISIBLE);
                mLandscapePlayControllerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hide() {
        super.hide();
        if(isPortScreen){
            if(mPortraitPlayControllerView != null){
                mPortraitPlayControllerView.setVisibility(View.GONE);
            }
        }else {
            if(mLandscapePlayControllerView != null){
                mLandTitleLayout.setVisibility(View.GONE);
                mLandscapePlayControllerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops playback and releases the danmaku layer. It then clears every child of the play view
     * and reruns initView, which adds only what initView builds, including a new danmaku view. On
     * top of that it places a full-size dimmed layer with replay and share buttons.
     */
    @Override
    public void completion() {
        stop();
        mVideoPlayView.removeAllViews();
        initView(mContext);
        final RelativeLayout completionLayout=new RelativeLayout(mContext);
        // The ARGB alpha byte 0xcc is 204 out of 255, which is about 80% opaque.
        completionLayout.setBackgroundColor(0xcc05101c);

        RelativeLayout.LayoutParams completionLayoutParams
                =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                ,RelativeLayout.LayoutParams.MATCH_PARENT);
        mVideoPlayView.addView(completionLayout,completionLayoutParams);

        LinearLayout layout=new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                ,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        completionLayout.addView(layout,layoutParams);

        TextView resetPlayTxt=new TextView(mContext);
        resetPlayTxt.setText(R.string.home_reset_play);
        resetPlayTxt.setTextSize(12);
        resetPlayTxt.setTextColor(Color.WHITE);
        resetPlayTxt.setGravity(Gravity.CENTER);
        resetPlayTxt.setBackgroundResource(R.drawable.bg_round_white_stroke);
        LinearLayout.LayoutParams resetPlayTxtLayoutParams=new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext,62)
                ,DensityUtils.dp2px(mContext,33));
        resetPlayTxtLayoutParams.rightMargin=DensityUtils.dp2px(mContext,20);
        layout.addView(resetPlayTxt,resetPlayTxtLayoutParams);

        final TextView shareTxt=new TextView(mContext);
        shareTxt.setText(R.string.home_share);
        shareTxt.setTextSize(12);
        shareTxt.setTextColor(Color.WHITE);
        shareTxt.setGravity(Gravity.CENTER);
        shareTxt.setBackgroundResource(R.drawable.bg_round_white_stroke);
        LinearLayout.LayoutParams shareTxtLayoutParams=new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext,62)
                ,DensityUtils.dp2px(mContext,33));
        shareTxtLayoutParams.leftMargin=DensityUtils.dp2px(mContext,20);
        layout.addView(shareTxt,shareTxtLayoutParams);

        resetPlayTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay removes only the completion layer before calling play, so the views
                // initView rebuilt stay in place.
                mVideoPlayView.removeView(completionLayout);
                play();
            }
        });

        shareTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share is forwarded only when a home listener has been set, and it passes the
                // share label as the source view.
                if(mHomeVideoPlayViewListener != null){
                    mHomeVideoPlayViewListener.onCompletionShareBtnClick(shareTxt);
                }
            }
        });
    }

    public void setPlayViewParentListener(HomeVideoPlayViewListener playViewParentListener) {
        super.setPlayViewParentListener(playViewParentListener);
        // Kept with its home-specific type so the landscape, full-screen and completion buttons
        // can call callbacks the base listener type may not have.
        mHomeVideoPlayViewListener=playViewParentListener;
    }

    /**
     * Builds a bottom-aligned translucent panel with two rows: the seek bar, then a 50dp row
     * holding the time label, a 290dp edit slot, a behavior slot and the exit-full-screen button.
     * It also adds a 50dp title bar at the top with back, title, resolution label and menu. Both
     * bars start hidden in portrait.
     */
    public void initLandscapePlayControllerView(){

        mLandscapePlayControllerView=new LinearLayout(mContext);
        mLandscapePlayControllerView.setOrientation(LinearLayout.VERTICAL);
        mLandscapePlayControllerView.setBackgroundColor(mContext.getResources().getColor(R.color.few_transparency));
        RelativeLayout.LayoutParams linearLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mVideoPlayView.addView(mLandscapePlayControllerView,linearLayoutParams);

        // Inflated with no parent, so it has no layout params yet.
        mLandProgress=(SeekBar)View.inflate(mContext, R.layout.layout_video_play_seek_bar ,null);
        mLandscapePlayControllerView.addView(mLandProgress);
        // Read only after addView, which gives the view LinearLayout's default params, so this
        // cast works. Reading it before the addView would return null.
        LinearLayout.LayoutParams progressLayoutParams=(LinearLayout.LayoutParams)mLandProgress.getLayoutParams();
        progressLayoutParams.gravity= Gravity.CENTER_VERTICAL;
        progressLayoutParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
        mLandProgress.setLayoutParams(progressLayoutParams);
        if (mLandProgress != null) {
            if (mLandProgress instanceof SeekBar) {
                SeekBar seeker = mLandProgress;
                seeker.setOnSeekBarChangeListener(mSeekListener);
                seeker.setThumbOffset(1);
            }
            // The 1000 maximum matches the per-mille scale used by setProgress and
            // skipPlayPosition.
            mLandProgress.setMax(1000);
        }


        mLandscapePlayControllerLayout=new LinearLayout(mContext);
        mLandscapePlayControllerLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                ,DensityUtils.dp2px(mContext,50));
        mLandscapePlayControllerView.addView(mLandscapePlayControllerLayout,layoutParams);

            mLandCurrentTime=new TextView(mContext);
            mLandCurrentTime.setTextSize(12);
            mLandCurrentTime.setTextColor(mContext.getResources().getColor(R.color.theme_white));
            mLandCurrentTime.setText("00:00/00:00");
            LinearLayout.LayoutParams currentTimeLayoutParams=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                    ,RelativeLayout.LayoutParams.WRAP_CONTENT);
            currentTimeLayoutParams.setMargins(0,0,DensityUtils.dp2px(mContext,10),0);
            currentTimeLayoutParams.gravity=Gravity.CENTER_VERTICAL;
            mLandscapePlayControllerLayout.addView(mLandCurrentTime,currentTimeLayoutParams);

            mLandEditLayout=new RelativeLayout(mContext);
            mLandEditLayout.setBackgroundResource(R.drawable.bg_edit_transparency_line);
            mLandEditLayout.setPadding(DensityUtils.dp2px(mContext,5),0,DensityUtils.dp2px(mContext,5),0);
            LinearLayout.LayoutParams landEditLayoutLayoutParams=new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext,290)
                    ,DensityUtils.dp2px(mContext,30));
            landEditLayoutLayoutParams.gravity=Gravity.CENTER_VERTICAL;
            mLandscapePlayControllerLayout.addView(mLandEditLayout,landEditLayoutLayoutParams);

            mLandBehaviorLayout=new RelativeLayout(mContext);
            // A width of 0 with weight 1 lets the behavior slot take whatever width the time
            // label, edit slot and button leave.
            LinearLayout.LayoutParams landBehaviorLayoutLayoutParams=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
            landBehaviorLayoutLayoutParams.gravity=Gravity.CENTER_VERTICAL;
            mLandscapePlayControllerLayout.addView(mLandBehaviorLayout,landBehaviorLayoutLayoutParams);

            mLandFullScreenBtn=new ImageButton(mContext);
            int padding7 = DensityUtils.dp2px(mContext,7);
            mLandFullScreenBtn.setPadding(padding7, padding7, padding7, padding7);
            mLandFullScreenBtn.setBackgroundColor(Color.TRANSPARENT);
            mLandFullScreenBtn.setImageResource(R.mipmap.home_focus_small);
            LinearLayout.LayoutParams fullScreenBtnLayoutParams=new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext,50)
                    ,LinearLayout.LayoutParams.MATCH_PARENT);
            fullScreenBtnLayoutParams.gravity=Gravity.CENTER_VERTICAL;
            mLandscapePlayControllerLayout.addView(mLandFullScreenBtn,fullScreenBtnLayoutParams);

            mLandFullScreenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the portrait button, this click does not check the listener for null.
                    mHomeVideoPlayViewListener.onFullSrceenBtnClick(v);
                }
            });

        mLandTitleLayout=new RelativeLayout(mContext);
        // Alpha 0x80 is about 50% opaque black behind the title row.
        mLandTitleLayout.setBackgroundColor(0x80000000);
        RelativeLayout.LayoutParams landTitleLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                ,DensityUtils.dp2px(mContext,50));
        mVideoPlayView.addView(mLandTitleLayout,landTitleLayoutParams);

        if(isPortScreen){
            mLandscapePlayControllerView.setVisibility(View.GONE);
            mLandTitleLayout.setVisibility(View.GONE);
        }else{

            // In landscape, the behavior layout is placed straight into its slot with a
            // transparent background and full-size params. This setup also hides the portrait
            // controller.
            if(mBehaviorLayout!=null){
                if(mBehaviorLayout.getParent()!=null){
                    ((ViewGroup)(mBehaviorLayout.getParent())).removeView(mBehaviorLayout);
                }
                LinearLayout.LayoutParams behaviorLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                mBehaviorLayout.setBackgroundColor(Color.TRANSPARENT);
                mBehaviorLayout.setLayoutParams(behaviorLayoutParams);

                mLandBehaviorLayout.addView(mBehaviorLayout);
                mBehaviorLayout.setVisibility(View.VISIBLE);
            }
            mPortraitPlayControllerView.setVisibility(View.GONE);
        }

        ImageView landBackImg=new ImageView(mContext);
        // IDs are set so the title text and resolution label can be positioned with the RIGHT_OF
        // and LEFT_OF rules below.
        landBackImg.setId(R.id.home_play_video_land_title_back);
        landBackImg.setImageResource(R.mipmap.back);
        landBackImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        landBackImg.setPadding(0,DensityUtils.dp2px(mContext,10),0,DensityUtils.dp2px(mContext,10));
        RelativeLayout.LayoutParams landBackImgParams=new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext,50)
                ,DensityUtils.dp2px(mContext,50));
        landBackImgParams.setMargins(DensityUtils.dp2px(mContext,5),0,DensityUtils.dp2px(mContext,15),0);
        mLandTitleLayout.addView(landBackImg,landBackImgParams);

        mLandTitleTxt=new TextView(mContext);
        mLandTitleTxt.setTextColor(mContext.getResources().getColor(R.color.white));
        mLandTitleTxt.setTextSize(15);
        RelativeLayout.LayoutParams landTitleTxtParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                ,RelativeLayout.LayoutParams.WRAP_CONTENT);
        landTitleTxtParams.addRule(RelativeLayout.CENTER_VERTICAL);
        landTitleTxtParams.addRule(RelativeLayout.RIGHT_OF,landBackImg.getId());
        mLandTitleLayout.addView(mLandTitleTxt,landTitleTxtParams);

        ImageView landMenuImg=new ImageView(mContext);
        landMenuImg.setId(R.id.home_play_video_land_title_menu);
        landMenuImg.setImageResource(R.mipmap.categories);
        landMenuImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        landMenuImg.setPadding(DensityUtils.dp2px(mContext,10),0,DensityUtils.dp2px(mContext,10),0);
        RelativeLayout.LayoutParams landMenuImgParams=new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext,50)
                ,DensityUtils.dp2px(mContext,50));
        landMenuImgParams.setMargins(DensityUtils.dp2px(mContext,15),0,DensityUtils.dp2px(mContext,5),0);
        landMenuImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLandTitleLayout.addView(landMenuImg,landMenuImgParams);

        TextView landResolutionTxt=new TextView(mContext);
        landResolutionTxt.setTextColor(mContext.getResources().getColor(R.color.white));
        landResolutionTxt.setTextSize(15);
        landResolutionTxt.setText("高清");
        RelativeLayout.LayoutParams landResolutionTxtParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                ,RelativeLayout.LayoutParams.WRAP_CONTENT);
        landResolutionTxtParams.addRule(RelativeLayout.CENTER_VERTICAL);
        landResolutionTxtParams.addRule(RelativeLayout.LEFT_OF,landMenuImg.getId());
        mLandTitleLayout.addView(landResolutionTxt,landResolutionTxtParams);

        landBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeVideoPlayViewListener.onLandBackBtnClick(v);
            }
        });

        landMenuImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeVideoPlayViewListener.onLandMenuBtnClick(v);
            }
        });
    }

    /**
     * skip is on the seek bar's 0–1000 scale. For example, with mDuration at 200000 ms, a skip of
     * 250 seeks to 50000 ms. mDuration is the value setProgress last stored.
     */
    public void skipPlayPosition(long skip){
        if(mPlayer != null){
            mPlayer.seekTo(mDuration * skip / 1000);
            show(5000);
            // Ensure that progress is properly updated in the future,
            // the call to show() does not guarantee this because it is a
            // no-op if we are already showing.
            mHandler.removeMessages(SHOW_PROGRESS);
            mDragging = false;
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
            if(mHomeVideoPlayViewListener != null){
                // Reports the position right after seekTo, as the player returns it at that
                // moment.
                mHomeVideoPlayViewListener.onSeekUp((int)mPlayer.getCurrentPosition(),(int)mPlayer.getDuration());
            }
            // Any pending PLAY_LISTENER is dropped after the seek.
            if(mHandler.hasMessages(PLAY_LISTENER)){
                mHandler.removeMessages(PLAY_LISTENER);
            }
        }
    }

    @Override
    protected long setProgress() {
        // No update happens while the user drags, so the thumb is not pulled from under the
        // finger. A return of 0 skips the base class's own update as well.
        if (mPlayer == null || mDragging) {
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (duration > 0) {
            // use long to avoid overflow
            long pos = 1000L * position / duration;
            mLandProgress.setProgress( (int) pos);
            int percent = mPlayer.getBufferPercentage();
            mLandProgress.setSecondaryProgress(percent * 10);
        }
        // Stored even when the duration is not positive, and skipPlayPosition scales seeks by it.
        mDuration = duration;
        // The label is written even when the duration is 0, showing position over the formatted
        // duration.
        mLandCurrentTime.setText(StringUtil.generateTimeFromSymbol(position)+"/"+StringUtil.generateTimeFromSymbol(mDuration));

        return super.setProgress();
    }

    @Override
    public void initPortraitPlayControllerView() {
        // The button is appended after the base class has filled the portrait controller, so it
        // sits at the end of that row.
        super.initPortraitPlayControllerView();
        mFullScreenBtn=new ImageButton(mContext);
        int padding7 = DensityUtils.dp2px(mContext,7);
        mFullScreenBtn.setPadding(padding7, padding7, padding7, padding7);
        mFullScreenBtn.setBackgroundColor(Color.TRANSPARENT);
        mFullScreenBtn.setImageResource(R.mipmap.home_full_screen);
        LinearLayout.LayoutParams fullScreenBtnLayoutParams=new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext,30)
                ,LinearLayout.LayoutParams.MATCH_PARENT);
        fullScreenBtnLayoutParams.gravity= Gravity.CENTER_VERTICAL;
        mPortraitPlayControllerView.addView(mFullScreenBtn,fullScreenBtnLayoutParams);
        mFullScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mHomeVideoPlayViewListener != null){
                    mHomeVideoPlayViewListener.onFullSrceenBtnClick(v);
                }
            }
        });
    }

    public void setScreenText(String text){
        if(mScreenTxt!=null){
            mScreenTxt.setText(text);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setScreenTxtVisible(int visible){
        if(mScreenTxt != null){
            mScreenTxt.setVisibility(visible);
        }
    }

    public int getScreenTxtVisible(){
        // With no label built, this reports GONE.
        return mScreenTxt==null?View.GONE:mScreenTxt.getVisibility();
    }

    /**
     * 改变app当前window亮度
     * @param mContext
     * @param dLight 如果为-1，就设置为手机自动调整的亮度
     */
    public float  changeAppBrightness(Context mContext,float dLight) {
        // The passed context must be an Activity, or the cast throws a ClassCastException. The
        // parameter shadows the mContext field.
        Window window = ((Activity)mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (dLight == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // Restarts from 0.5 when the window has no override, which is negative, or when the
            // value is below 0.1 before any adjustment. For example, -1 with a dLight of -0.2
            // gives 0.3, and 0.3 with a dLight of 0.1 gives 0.4.
            if (lp.screenBrightness < 0 || (lp.screenBrightness < 0.1f && isTouchBrightness == false)) {
                lp.screenBrightness = 0.5f;
            }
            lp.screenBrightness += dLight;
            if (lp.screenBrightness >= 1.0f) {
                lp.screenBrightness = 1.0f;
            } else if (lp.screenBrightness <= 0.0f) {
                // A sum at or below zero becomes the smallest positive step on a 255-step scale,
                // so the result stays above zero.
                lp.screenBrightness = 1.0f / 255.0f;
            }
        }
        window.setAttributes(lp);
        // Set on every call, including the -1 reset, so later calls add dLight to whatever value
        // the window holds, except the automatic setting, which restarts from 0.5.
        isTouchBrightness = true;
        // Returns the brightness now in the window, which is BRIGHTNESS_OVERRIDE_NONE (-1) after a
        // reset.
        return lp.screenBrightness;
    }

    /**
     * Moves the music stream one step up or down, showing the system volume UI and playing the
     * feedback sound. It returns the new level as a fraction of the maximum, for example 7 out of
     * 15, about 0.47.
     */
    public float changeAudioSize(boolean isUp){
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, isUp?AudioManager.ADJUST_RAISE:AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND );
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return ((float)currentVolume)/maxVolume;
    }

    public long getCurrentPosition(){
        // Returns 0 when no player is attached.
        return mPlayer==null?0:mPlayer.getCurrentPosition();
    }
}
