/*
 * Shows a full-screen, black-backed ViewPager of images loaded from URLs, with a page counter on
 * top and a save label at the bottom. setInfos copies the given list into infos, refreshes the
 * adapter, then re-applies currentIndex so the counter and the pager agree with the new data.
 * Swipes update currentIndex through onPageSelected. A tap on the save label hands a Runnable to
 * the host's LocalOperate. When that Runnable runs, it downloads the current page's URL with
 * GlideDownLoader, saves the file through ImageUtil and posts a toast back through mHandler.
 */
package com.melreto.social.customview;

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
import com.melreto.social.utils.ToastTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreViewLayout extends FrameLayout implements ViewPager.OnPageChangeListener {

    private Context mContext;
    private PreViewAdapter mAdapter;
    private List<PreViewInfo> infos;
    private ViewPager viewPager;
    private TextView tvSwitch;
    private TextView tvSave;
    private LocalOperate localOperate;
    /**
     * Zero-based index of the page being shown. currentIndex() and onPageSelected write it. The
     * save Runnable reads it when it runs, not when the label is tapped.
     */
    private int currentIndex = 0;
    private boolean isEnable = true;
    /**
     * Built in the constructor with the no-argument Handler constructor, so it is bound to the
     * Looper of the thread that constructs the layout; the download callbacks post their toast and
     * log through it.
     */
    private Handler mHandler;

    public void setLocalOperate(LocalOperate localOperate) {
        this.localOperate = localOperate;
    }

    public PreViewLayout(final Context context) {
        this(context, null);
    }

    public PreViewLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreViewLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        infos = new ArrayList<>(0);
        mHandler = new MainHander();
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
        mAdapter = new PreViewAdapter();
        // The pager is added before the counter and save texts, and a FrameLayout draws children
        // in the order they were added, so both texts appear on top of the images.
        initVp();
        initSwitch();
        initSave();
    }

    private void initSwitch() {
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        params.topMargin = DensityUtils.dp2px(mContext, 10);

        tvSwitch = new TextView(mContext);
        tvSwitch.setTextColor(mContext.getResources().getColor(R.color.theme_white));
        tvSwitch.setTextSize(20);
        tvSwitch.setGravity(Gravity.CENTER);
        addView(tvSwitch, params);
    }

    public void initSave() {
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = DensityUtils.dp2px(mContext, 20);

        tvSave = new TextView(mContext);
        tvSave.setTextColor(mContext.getResources().getColor(R.color.theme_white));
        tvSave.setTextSize(20);
        tvSave.setGravity(Gravity.CENTER);
        tvSave.setText(R.string.to_live_save_tip);
        tvSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (localOperate != null) {
                    // The download is passed to the host as a Runnable, so nothing is fetched
                    // unless the LocalOperate implementation actually calls it. A null
                    // localOperate makes the tap do nothing.
                    localOperate.doSave(new Runnable() {
                        @Override
                        public void run() {
                            // The list may be empty when the Runnable finally runs; returning here
                            // keeps infos.get(currentIndex) from throwing.
                            if (infos.size() == 0) {
                                return;
                            }
                            String url = infos.get(currentIndex).getUrl();
                            DebugTool.info("URL:------>" + url);
                            GlideDownLoader.start(url, new GlideDownLoader.DownCallBack() {
                                @Override
                                public void onDownLoadSuccess(final File file) {
                                    // Only the toast and the log go through the handler;
                                    // ImageUtil.saveImg below is called directly inside the
                                    // download callback.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastTool.showShort(BaseApplication.m_appContext, "down image success");
                                            DebugTool.info("onDownLoadSuccess" + ".path-------------->>>>" + file.getAbsolutePath());
                                        }
                                    });
                                    //下载文件到本地相册
                                    ImageUtil.saveImg(file.getAbsolutePath());
                                }

                                @Override
                                public void onDownLoadFailed() {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DebugTool.info("onDownLoadFailed" + "-------------->>>>");
                                        }
                                    });
                                }
                            });
                        }
                    });
                }

            }
        });

        addView(tvSave, params);
    }

    /**
     * handleMessage is empty because this handler is only used with post(), which runs Runnables
     * and sends no messages.
     */
    public static class MainHander extends Handler {
        @Override
        public void handleMessage(Message msg) {

        }
    }

    private void initVp() {
        viewPager = new ViewPager(mContext);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    public PreViewLayout setInfos(final List<PreViewInfo> preViewInfos) {
        infos.clear();
        infos.addAll(preViewInfos);
        mAdapter.notifyDataSetChanged();
        // Re-applied after notifyDataSetChanged so the pager already knows the new item count when
        // setCurrentItem is called, and the counter shows the new total.
        currentIndex(currentIndex);
        return this;
    }

    public PreViewLayout currentIndex(final int index) {
        // Only negative values are clamped. For example, index -2 becomes 0. With 3 items, index 5
        // stays 5, the counter is given 6 and 3, and the pager is not moved because of the range
        // check below.
        currentIndex = Math.max(0, index);
        refreshIndex();
        if (infos.size() > 0 && currentIndex < infos.size()) {
            viewPager.setCurrentItem(currentIndex);
        }
        return this;
    }

    public PreViewLayout enable(final boolean isEnable) {
        this.isEnable = isEnable;
        return this;
    }

    private void refreshIndex() {
        // The format string gets a one-based position and the total; currentIndex 0 with 4 infos
        // passes 1 and 4.
        tvSwitch.setText(String.format(mContext.getString(R.string.pre_view_switch_format), currentIndex + 1, infos.size()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentIndex in step with user swipes so the counter and the save action follow
        // the visible page.
        currentIndex = position;
        refreshIndex();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class PreViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PreViewInfo info = infos.get(position);
            // A fresh PhotoView is built for each page the pager asks for, and destroyItem removes
            // it again, so only pages the pager currently holds exist as views.
            PhotoView photoView = new PhotoView(mContext);
            photoView.enable();
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(photoView);
            GlideImgManager.loadImage(mContext, info.getUrl(), photoView,
                    new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE));
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Holds the single image URL that one page displays and saves; create is a shorthand for the
     * one-argument constructor.
     */
    public static class PreViewInfo {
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

        public static PreViewInfo create(final String url) {
            return new PreViewInfo(url);
        }
    }

    /**
     * Hook through which the host decides whether and when the save download starts, by running
     * saveFinish.
     */
    public interface LocalOperate {
        void doSave(Runnable saveFinish);
    }
}
