/*
 * Auto-scrolling image banner: a RelativeLayout holding an AutoScrollViewPager that fills the view
 * and a circle page indicator, 15dp tall, pinned to the bottom. Image URLs, jump URLs and ids are
 * kept in parallel lists indexed by page position. setData replaces the adapter and calls
 * startAutoScroll(2000). On a page click the code reports the id through EventReport, fires the
 * Umeng event when a key is set, jumps through BannerJumpManager, then reports the id to
 * MobclickAgentManager. Jump URLs and ids are read at click time, so they may be set before or
 * after the images.
 */
package com.melreto.social.main.home.weight;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melreto.social.R;
import com.melreto.social.autoscrollviewpager.AutoScrollViewPager;
import com.melreto.social.autoscrollviewpager.viewpagerindicator.CirclePageIndicator;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.statistics.MobclickAgentManager;
import com.melreto.social.umengsdk.UMengUtils;
import com.melreto.social.utils.BannerJumpManager;
import com.melreto.social.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CarouselView extends RelativeLayout {
    private final int CAROUSEL_HANDLER_WHAT = 1;
    private final int CAROUSEL_HANDLER_DELAYED = 2000;
    /**
     * 自定义viewpager
     */
    private AutoScrollViewPager mViewPager;
    /**
     * 指示器
     */
    private CirclePageIndicator mIndicator;
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 适配器
     */
    private CarouselViewPagerAdapter mAdapter;

    /**
     * 图片地址列表
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    /**
     * Jump targets matched to mDatas by index; a page with no entry at its index ignores clicks.
     */
    private List<String> jumpUrls = new ArrayList<>();

    /**
     * 友盟统计KEY
     */
    private String mUmengEventKey;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        addView(context);
    }

    public void setIds(List<String> ids) {
        // Stores the caller's list itself, not a copy, so later changes by the caller show up in
        // click reporting.
        this.ids = ids;
    }

    /**
     * Ids parallel to the pages; may stay null, in which case clicks still jump but report no id.
     */
    private List<String> ids;

    public void setJumpUrls(List<String> jumpUrls) {
        // Copies into the field's own list, so later changes to the argument do not affect clicks.
        this.jumpUrls.clear();
        this.jumpUrls.addAll(jumpUrls);
    }

    private void addView(final Context context) {
        /*****************图片轮播************************/
        mViewPager = new AutoScrollViewPager(context);
        RelativeLayout.LayoutParams viewPagerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The pager is added first so that the indicator, added after it, draws on top.
        addView(mViewPager, viewPagerLayoutParams);
        mAdapter = new CarouselViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);

        /******************轮播指示灯*********************/
        mIndicator = new CirclePageIndicator(context);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setFillColor(context.getResources().getColor(R.color.white));
        mIndicator.setPageColor(context.getResources().getColor(R.color.theme_dim_white));
        RelativeLayout.LayoutParams indicatorLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 15.f));
        indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mIndicator, indicatorLayoutParams);
    }

    public void setData(List<String> mDatas) {
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
        // A new adapter is set instead of notifying the old one, so the pager drops all current
        // pages and instantiates them again from the new list.
        mAdapter = new CarouselViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);

        if (mViewPager != null) {
            mViewPager.startAutoScroll(2000);
        }

        // Exactly one image hides the indicator; zero or several show it.
        if (mDatas != null && mDatas.size() == 1) {
            showIndicator(false);
        } else {
            showIndicator(true);
        }
    }

    public ArrayList<String> getData() {
        return this.mDatas;
    }

    /**
     * Array variant; unlike the list variant, it leaves the indicator's visibility unchanged.
     */
    public void setData(String[] mDatas) {
        this.mDatas.clear();
        for (String data :
                mDatas) {
            this.mDatas.add(data);
        }
        mAdapter = new CarouselViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.startAutoScroll(2000);
    }

    /**
     * 友盟统计BANNER
     *
     * @param key
     */
    public void setUmengEventKey(String key) {
        mUmengEventKey = key;
    }

    /**
     * 是否显示指示灯
     *
     * @param isShow
     */
    public void showIndicator(boolean isShow) {
        mIndicator.setVisibility(isShow ? VISIBLE : GONE);
    }


    class CarouselViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads mDatas on each call, giving one page per URL.
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own ImageView, so an identity comparison matches a view to
            // its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            ImageView bitmapImg = new ImageView(container.getContext());
            bitmapImg.setVisibility(VISIBLE);
            bitmapImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams viewPagerParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            bitmapImg.setLayoutParams(viewPagerParams);

            GlideImgManager.loadImage(mContext, mDatas.get(position), bitmapImg, new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE));

            bitmapImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both checks guard against lists shorter than the page count: with no jump
                    // URL at this position nothing happens, and with no id only the two id reports
                    // are skipped.
                    if (jumpUrls != null && jumpUrls.size() > position) {
                        if (ids != null && ids.size() > position) {
                            EventReport.reportEvent("banner.click", ids.get(position));
                        }
                        if (!TextUtils.isEmpty(mUmengEventKey)) {
                            UMengUtils.onEvent(mContext, mUmengEventKey);
                        }
                        BannerJumpManager.bannerJump(mContext, jumpUrls.get(position));
                        if (ids != null && ids.size() > position) {
                            MobclickAgentManager.getInstance().pushBannerClick(ids.get(position));
                        }
                    }
                }
            });

            // PagerAdapter expects instantiateItem to attach the page to the container itself
            // before returning it.
            container.addView(bitmapImg);

            return bitmapImg;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View v = (View) object;
            // Checked first, so destroying a page that is no longer attached does nothing.
            if (container.indexOfChild(v) >= 0) {
                container.removeView(v);
            }
        }
    }

}
