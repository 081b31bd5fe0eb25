/*
 * Lets the user swipe through the cover videos listed in a string array resource, preview the one
 * in the centre and save it as their profile cover. Each page is a FrameLayout holding a video
 * view with a placeholder image on top, and is given the view id ID plus its position so that it
 * can be looked up later. When a page is selected, changeState plays that page's video once
 * IndividualCoverManager reports a local file for it, and pauses the previous page's video. Saving
 * sends the selected cover through UserMainDataManager, posts an IndividualModifyCoverEvent on
 * EventBus and closes the screen.
 */
package com.melreto.social.main.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseAppCompatActivity;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMvpTempleteActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.bean.IndividualInfoParam;
import com.melreto.social.customview.CustomVideoView;
import com.melreto.social.customview.viewpager.infiniteviewpager.indicator.CirclePageIndicator;
import com.melreto.social.main.user.event.IndividualModifyCoverEvent;
import com.melreto.social.main.user.manager.IndividualCoverManager;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.IndividualCoverUtil;
import com.melreto.social.utils.StatusBarCompat;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.UserMainDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserReplaceCoverActivity extends BaseMvpTempleteActivity {
    @InjectView(id = R.id.cpi_replace)
    private CirclePageIndicator mIndicator;
    @InjectView(id = R.id.tv_replace_save)
    private TextView          tvReplaceSave;
    @InjectView(id = R.id.iv_replace_back)
    private ImageView         ivReplaceBack;
    @InjectView(id = R.id.tv_replace_title)
    private TextView          tvReplaceTitle;
    @InjectView(id = R.id.vp_replace)
    private ViewPager         mViewPager;
    private CoverAdapter mAdapter;
    private List<ViewGroup> mVideoList = new ArrayList<>();
    /**
     * Index of the previously selected page, or -1 when there is none; changeState pauses nothing
     * while it is negative.
     */
    private int lastIndex = -1;
    private int currentIndex = 0;

    /**
     * Page position to container view id, filled in by createView. changeState reads an entry from
     * it, so it relies on that page having been built first.
     */
    private Map<Integer, Integer> idsMap = new HashMap<>();
    /**
     * Cover identifiers in resource order. A page's position is its index here, and getPosition
     * maps a cover's URL back to that position.
     */
    private List<String> covers = new ArrayList<>();
    /**
     * Base for the container ids: the page at position 3 gets id 103.
     */
    private final int ID = 100;
    /**
     * Statuses whose files were not yet local when requested. onComplete removes them, and
     * onDestroy clears the list.
     */
    private List<IndividualCoverManager.CoverStatus> statusList = new ArrayList<>();

    public static void startActivity(Context context){
        context.startActivity(new Intent(context, UserReplaceCoverActivity.class));
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_replace_cover;
    }

    @Override
    public void initViews() {
        hideTitle();
        StatusBarCompat.compat(this, Color.parseColor("#0f0f0f"));
    }

    @Override
    public void initEvents() {
        ivReplaceBack.setOnClickListener(this);
        tvReplaceSave.setOnClickListener(this);
    }

    /**
     * Makes instantiateItem start playback of page 0 only once, on the first creation of that
     * page, and not again if it is rebuilt after scrolling back.
     */
    private boolean isInit = false;

    @Override
    public void initDatas() {
        initCovers();
        mAdapter = new CoverAdapter();
        mViewPager.setPageMargin(DensityUtils.dp2px(BaseApplication.m_appContext, 15));
        mViewPager.setPageTransformer(true, new ScaleTransFormer());
        // Keeps up to three pages on each side alive, so destroyItem, which stops their playback,
        // runs only for pages further away.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The old index is saved before it is overwritten so that changeState can pause
                // that page's video.
                lastIndex = currentIndex;
                currentIndex = position;
                changeState();
                DebugTool.warn("replaceCover", "lastIndex:"+lastIndex+"  ,currentIndex:"+currentIndex+"  ,position:"+position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);
        // Setting the adapter makes the pager build its pages, and building page 0 starts the
        // first playback through initPlay.
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setFillColor(getResources().getColor(R.color.white));
        mIndicator.setPageColor(getResources().getColor(R.color.theme_dim_white));

    }

    /**
     * Resets the state to "first page, no previous page" and plays page 0.
     */
    private void initPlay(){
        lastIndex = -1;
        currentIndex = 0;
        changeState();
    }

    private void initCovers(){
        String[] coverArray = getResources().getStringArray(R.array.individual_covers);
        for(int i=0;i<coverArray.length;i++){
            covers.add(coverArray[i]);
        }
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.iv_replace_back:
                finish();
                break;
            case R.id.tv_replace_save:
                // Saves whichever page is shown at the time of the click.
                modifyCover(currentIndex);
                break;
        }
    }

    private void changeState(){
        //执行播放
        int currentId = idsMap.get(currentIndex);
        // findViewById returns null when the page has been destroyed, and both steps below are
        // then skipped.
        ViewGroup currentContainer = (ViewGroup)mViewPager.findViewById(currentId);
        if(currentContainer!=null){
            handle(covers.get(currentIndex),currentContainer);
        }
        //关闭上一个
        if(lastIndex>=0) {
            int lastId = idsMap.get(lastIndex);
            ViewGroup lastContainer = (ViewGroup) mViewPager.findViewById(lastId);
            if (lastContainer != null) {
                // Child 0 is the video view, following the order in which createView adds the
                // children.
                CustomVideoView lastVideo = (CustomVideoView) lastContainer.getChildAt(0);
                if (lastVideo != null) {
                    if (lastVideo.isPlaying()) {
                        lastVideo.pause();
                    }
                }
            }
        }
    }

    /**
     * Runs the cover lookup only after the write-storage permission is handled, through
     * PersonalSheetHelper's post. A file that is already local plays at once; otherwise the status
     * waits in statusList until onComplete plays it.
     */
    private void handle(final String videoPath, final ViewGroup container){
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                IndividualCoverManager.CoverStatus status = IndividualCoverManager.newInstance().start(videoPath, new IndividualCoverManager.CoverDownLoadListener() {
                    @Override
                    public void onComplete(IndividualCoverManager.CoverStatus status) {
                        statusList.remove(status);
                        // The container was captured when playback was requested. play compares
                        // positions again, so a file that finishes after the user has moved to
                        // another page does not start playing.
                        play(status,container);
                    }

                    @Override
                    public void onExist(String localPath) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
                if(status.isExist()){
                    play(status,container);
                } else{
                    statusList.add(status);
                }
            }
        };
        applyPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new BaseAppCompatActivity.PermissionTask() {
            @Override
            public void operate() {
                PersonalSheetHelper.newInstance().post(task);
            }
        });
    }

    private int getPosition(String url){
        return covers.indexOf(url);
    }

    private void play(IndividualCoverManager.CoverStatus status,ViewGroup container){
        // indexOf returns -1 for an unknown URL, and since currentIndex is never -1, play then
        // does nothing.
        int pos = getPosition(status.getUrl());
        play(pos,status.getLocalPath(),container);
    }

    /**
     * Acts only if the page is still the selected one. It hides the placeholder (child 1) and sets
     * the URI only the first time, so a paused video resumes without being loaded again.
     */
    private void play(int position,String localPath,ViewGroup container){
        if(currentIndex==position){
            if(container!=null) {
                ImageView ivBg = (ImageView) container.getChildAt(1);
                CustomVideoView currentVideo = (CustomVideoView) container.getChildAt(0);
                ivBg.setVisibility(View.GONE);
                if (currentVideo != null) {
                    if (currentVideo.getUri() == null) {
                        currentVideo.setVideoURI(Uri.parse(localPath));
                    }
                    currentVideo.start();
                }
            }
        }
    }

    private void modifyCover(int position){
        // position is the current page index, so it is always within covers.
        final String url = covers.get(position);
        IndividualInfoParam param = new IndividualInfoParam();
        param.setCover(url);
        UserMainDataManager.getInstance().modifyIndividualInfo(param, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                ToastTool.showShort(BaseApplication.m_appContext,getString(R.string.individual_modify_cover_success_tip));
                // The event carries the chosen cover's URL to any subscribers.
                EventBus.getDefault().post(IndividualModifyCoverEvent.create(url));
                finish();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                ToastTool.showShort(BaseApplication.m_appContext, errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        statusList.clear();
        idsMap.clear();
        covers.clear();
        // Also clears the manager's own state, since a fresh instance is requested on each use
        // here.
        IndividualCoverManager.newInstance().clear();


    }

    /**
     * Scales each page from 0.83 at the sides up to 1 at the centre, and moves the pivot toward
     * the edge that faces the centre page. At position -0.5 the scale is 0.5*0.17+0.83=0.915 with
     * pivotX at 0.75 of the width. At 0.5 the scale is also 0.915, with pivotX at 0.25 of the
     * width. At 0 the pivot is the centre.
     */
    class ScaleTransFormer implements ViewPager.PageTransformer {

        private float mMinScale = 0.83f;


        private static final float DEFAULT_CENTER = 0.5f;
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getMeasuredWidth();
            int pageHeight = view.getMeasuredHeight();
            DebugTool.warn("transform","pageWidth:"+pageWidth+"  ,pageHeight:"+pageHeight+"  ,position:"+position);
            // Measured sizes are zero before layout, so the pivot is set only once they are known.
            if (pageWidth > 0 && pageHeight > 0) {
                view.setPivotY(pageHeight/2);
                view.setPivotX(pageWidth/2);
            }
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setScaleX(mMinScale);
                view.setScaleY(mMinScale);
                if (pageWidth > 0) {
                    // This matches the pivot that the [-1,0) branch reaches at -1, so the change
                    // at that boundary is continuous.
                    view.setPivotX(pageWidth);
                }
            } else if (position <= 1) { // [-1,1]

                if (position < 0) // [-1,0)
                {
                    float scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                    if (pageWidth > 0) {
                        view.setPivotX(pageWidth * (DEFAULT_CENTER * (-position) + DEFAULT_CENTER));
                    }
                } else // [0,1]
                {
                    float scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                    if (pageWidth > 0) {
                        view.setPivotX(pageWidth * (DEFAULT_CENTER * (1 - position)));
                    }
                }

            } else {
                // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setPivotX(0);
                view.setScaleX(mMinScale);
                view.setScaleY(mMinScale);
            }

}
    }
    /**
     * Reports a fixed count of 5 and indexes into viewlist by position, so viewlist needs at least
     * five views.
     */
    class ImageAdapter extends PagerAdapter{
        private ArrayList<ImageView> viewlist;

        public ImageAdapter(ArrayList<ImageView> viewlist) {
            this.viewlist = viewlist;
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            ImageView view = viewlist.get(position);
            container.addView(view);
            return view;
        }
    }
    /**
     * Builds a full-size image view that stretches the default personal background.
     */
    private ImageView create(){
        ImageView iv = new ImageView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(lp);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(R.mipmap.bg_personal_default);
        return iv;
    }

    /**
     * The video view is added first and the cover image second, so the image is drawn over the
     * video until play hides it. The container's id is also recorded in idsMap.
     */
    private ViewGroup createView(int position){
        FrameLayout container = new FrameLayout(this);

        CustomVideoView mVideoView = new CustomVideoView(BaseApplication.m_appContext);
        ImageView ivBg = new ImageView(this);
        // The placeholder drawable is resolved from the cover identifier by IndividualCoverUtil.
        ivBg.setImageResource(IndividualCoverUtil.getCover(covers.get(position)));
        ivBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(lp);
        int id = ID+position;
        idsMap.put(position,id);
        container.setId(id);
        // The video is looped and muted as soon as it is prepared.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.setVolume(0,0);
            }
        });

        mVideoView.requestFocus();
        container.addView(mVideoView);
        container.addView(ivBg);
        return container;
    }

    private Uri getUri(int position){
        // Even positions get gudie_video_one and odd positions get splash_video.
        return Uri.parse("android.resource://" + getPackageName() + "/" + (position%2==0?R.raw.gudie_video_one:R.raw.splash_video));
    }
    /**
     * Builds one page per entry in covers.
     */
    class CoverAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return covers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createView(position);
            container.addView(view);
            // This runs after addView, so the findViewById call in changeState can find page 0's
            // container.
            if(position==0&&!isInit) {
                isInit = true;
                initPlay();
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Playback is stopped before the page is detached, and the null check covers a
            // container without a first child.
            CustomVideoView customVideoView = (CustomVideoView)((ViewGroup)object).getChildAt(0);
            if(customVideoView!=null){
                customVideoView.stopPlayback();
            }
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            DebugTool.warn("replaceCover","setPrimaryItem--->position:"+position);
        }
    }
}
