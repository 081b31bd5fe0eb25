/*
 * Full-screen black viewer that pages through image URLs in a ViewPager, with a page counter at
 * the top and a save button at the bottom. Callers fill it with setInfos and position it with
 * currentIndex. Swipes update currentIndex through onPageSelected, keeping the counter and the
 * save target in step with the visible page. Image taps and saves go to the host through
 * LocalOperate, whose doSave receives the download work as a Runnable. Download results are posted
 * through mHandler before their toasts are shown.
 */
package com.melreto.social.main.images.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.customview.preview.PhotoView;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.GlideDownLoader;
import com.melreto.social.utils.ImageUtil;
import com.melreto.social.utils.ScreenUtil;
import com.melreto.social.utils.ToastTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:图片预览view
 */

public class ImageBrowsePreViewLayout extends FrameLayout implements ViewPager.OnPageChangeListener {

    private Context mContext;

    /**
     * The Handler is built in the constructor with no looper argument, so posted work runs on the
     * looper of the thread that created the view.
     */
    private Handler mHandler;

    /**
     * 页面索引
     */
    private int currentIndex = 0;

    /**
     * 是否可用
     */
    private boolean isEnable = true;

    /**
     * 页面适配器
     */
    private PreViewAdapter mAdapter;

    /**
     * 页面切换器
     */
    private ViewPager viewPager;

    /**
     * 页数指示器
     */
    private TextView tvSwitch;

    /**
     * 本地接口
     */
    private LocalOperate localOperate;

    /**
     * 保存按钮
     */
    private TextView tvSave;

    /**
     * 本地操作接口
     */
    public interface LocalOperate {
        /**
         * 退出操作
         */
        void exit();

        /**
         * 保存操作
         */
        void doSave(Runnable runnable);
    }

    /**
     * 预览图片信息
     */
    public static class PreViewInfo {

        /**
         * The only data a page needs; the adapter hands it to Glide as the image source.
         */
        private String url;

        public PreViewInfo() {

        }

        public PreViewInfo(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public static PreViewInfo create(String url) {
            return new PreViewInfo(url);
        }

    }

    /**
     * 图片源
     */
    private List<PreViewInfo> infos = new ArrayList<>(0);

    /**
     * 设置图片源
     */
    public ImageBrowsePreViewLayout setInfos(List<PreViewInfo> infos) {
        // The list is copied into the layout's own list, so later changes to the caller's list do
        // not reach the pager without another setInfos.
        this.infos.clear();
        this.infos.addAll(infos);
        mAdapter.notifyDataSetChanged();
        // Reapplying the stored index refreshes the counter for the new size and moves the pager
        // when that index exists.
        currentIndex(currentIndex);
        return this;
    }

    public ImageBrowsePreViewLayout currentIndex(int currentIndex) {
        // Negative input is clamped, e.g. currentIndex(-2) stores 0; with 5 images,
        // currentIndex(2) selects page 2 and the counter is formatted with 3 and 5.
        this.currentIndex = Math.max(0, currentIndex);
        refreshIndex();
        if (infos.size() > 0) {
            // With an empty list, or an index at or past the end, only the stored index and the
            // counter change; the pager stays where it is.
            if (this.currentIndex < infos.size()) {
                viewPager.setCurrentItem(this.currentIndex);
            }
        }
        return this;
    }

    /**
     * 设置是否可用
     */
    public ImageBrowsePreViewLayout enable(boolean enable) {
        isEnable = enable;
        return this;
    }

    /**
     * 页面适配器
     */
    class PreViewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is the view itself, so identity comparison is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PreViewInfo info = infos.get(position);
            // A new PhotoView is created for each instantiated page and removed in destroyItem, so
            // zoom state is not kept when a page is recreated.
            PhotoView photoView = new PhotoView(mContext);
            photoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(localOperate != null) {
                        localOperate.exit();
                    }
                }
            });
            photoView.enable();
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(photoView);
            GlideConfigInfo configInfo = new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE, 0, false);
            // Self scale type keeps the FIT_CENTER set above instead of one chosen by the Glide
            // config.
            configInfo.setUseSelfScaleType(true);
            GlideImgManager.loadImage(mContext, info.getUrl(), photoView, configInfo);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public void setLocalOperate(LocalOperate localOperate) {
        this.localOperate = localOperate;
    }

    public ImageBrowsePreViewLayout(Context context) {
        this(context, null);
    }

    public ImageBrowsePreViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageBrowsePreViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mHandler = new MainHander();
        init();
    }

    /**
     * Only post() is used, so handleMessage ignores every message.
     */
    public static class MainHander extends Handler {

        @Override
        public void handleMessage(Message msg) {
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // Opaque black behind the images.
        setBackgroundColor(0xFF000000);
        mAdapter = new PreViewAdapter();
        // The pager is added first so that the counter and save button, added after it, are drawn
        // above it in this FrameLayout; mAdapter must exist before this call because initVp
        // attaches it.
        initVp();
        initSwitch();
        initSave();
    }

    /**
     * 初始化页面切换指示器
     */
    private void initSwitch() {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        // The counter spans the full width, centred, 10dp below the top.
        lp.topMargin = DensityUtils.dp2px(mContext, 10);
        tvSwitch = new TextView(mContext);
        tvSwitch.setTextColor(mContext.getResources().getColor(R.color.theme_white));
        tvSwitch.setTextSize(20);
        tvSwitch.setGravity(Gravity.CENTER);
        addView(tvSwitch, lp);
    }

    /**
     * 初始化保存按钮
     */
    public void initSave() {
        LayoutParams lp = new LayoutParams(DensityUtils.dp2px(BaseApplication.m_appContext,68), DensityUtils.dp2px(BaseApplication.m_appContext,32));
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // A 68x32dp button centred horizontally, 53dp above the bottom edge.
        lp.bottomMargin = DensityUtils.dp2px(mContext, 53);
        tvSave = new TextView(mContext);
        tvSave.setTextColor(mContext.getResources().getColor(R.color.white));
        tvSave.setTextSize(16);
        tvSave.setTextColor(Color.WHITE);
        tvSave.setGravity(Gravity.CENTER);
        tvSave.setBackgroundResource(R.drawable.bg_image_save);
        tvSave.setText(R.string.to_live_save_tip);
        tvSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving runs only if the host is set and runs the Runnable; the host decides
                // whether and when it runs.
                if(localOperate != null) {
                    localOperate.doSave(new Runnable() {
                        @Override
                        public void run() {

                            // An empty list, or an index past the end, leaves nothing to save.
                            if(currentIndex >= infos.size()) return;

                            // The URL is taken when the Runnable runs, so it follows the page
                            // visible then, not the page shown at the tap.
                            final String url = infos.get(currentIndex).getUrl();
                            DebugTool.info("URL:------>" + url);
                            GlideDownLoader.start(url, new GlideDownLoader.DownCallBack() {

                                @Override
                                public void onDownLoadSuccess(final File file) {
                                    // The toast is posted to the handler because the download
                                    // callback is not assumed to be on the UI thread.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            showToast();

                                            DebugTool.info("onDownLoadSuccess.path-------------->>>>" + file.getAbsolutePath());
                                        }
                                    });
                                    // saveImg is called from the callback itself after the toast
                                    // is queued, so the success toast can appear before the copy
                                    // finishes.
                                    ImageUtil.saveImg(file.getAbsolutePath());
                                }

                                @Override
                                public void onDownLoadFailed() {

                                    // A failed download shows only the failure toast, again
                                    // through the handler.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastTool.showShort(BaseApplication.m_appContext,
                                                    BaseApplication.m_appContext.getString(R.string.image_save_fail_tip));
                                        }
                                    });

                                }
                            });
                        }
                    });
                }



            }
        });
        addView(tvSave,lp);
    }

    /**
     * 保存成功后提示
     */
    private void showToast() {
        Toast toast = Toast.makeText(BaseApplication.m_appContext,
                BaseApplication.m_appContext.getString(R.string.image_save_success_tip), Toast.LENGTH_SHORT);
        // The toast sits a quarter of the screen height above the bottom, e.g. 480px on a
        // 1920px-tall screen.
        toast.setGravity(Gravity.BOTTOM, 0, ScreenUtil.getScreenHeight() / 4);
        toast.show();
    }

    /**
     * 初始化页面切换器
     */
    private void initVp() {
        viewPager = new ViewPager(mContext);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(mAdapter);
        // The layout listens to its own pager so swipes reach onPageSelected.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 页数指示刷新
     */
    private void refreshIndex() {
        // The format receives a 1-based page number and the total, so index 0 of 4 images passes 1
        // and 4.
        tvSwitch.setText(String.format(mContext.getString(R.string.pre_view_switch_format), currentIndex + 1, infos.size()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeping currentIndex in step here is what makes the counter and the save Runnable use
        // the visible page.
        currentIndex = position;
        refreshIndex();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
