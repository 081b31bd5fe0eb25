/*
 * Runs a paged image guide. A ViewPager shows mGuideRes through GuideViewPagerAdapter, and a
 * CirclePageIndicator is bound to it. Selecting the last page hides the indicator and schedules
 * mEnterMainRunnable on mHandler for two seconds later. Both buttons cancel that pending runnable
 * and leave at once, and onDestroy cancels it too. Each exit stores GUIDE_LOAD_KEY as true through
 * CacheUtil, starts MainActivity and finishes; the login button also passes isNeedLogin.
 */
package com.melreto.social.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.customview.viewpager.infiniteviewpager.indicator.CirclePageIndicator;
import com.melreto.social.utils.CacheUtil;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    public static final String GUIDE_LOAD_KEY = "GUIDE_LOAD_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.activity_guide_btn_layout);
        final CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.activity_guide_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.activity_guide_view_page);
        viewPager.setAdapter(new GuideViewPagerAdapter());
        circlePageIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // mGuideRes is assigned during construction, before onCreate, so its length here
                // is 4 and page index 3 is the last. Calling removeCallbacks before postDelayed
                // keeps at most one pending entry and restarts the 2000 ms wait each time the last
                // page is selected.
                if (position == mGuideRes.length - 1) {
                    circlePageIndicator.setVisibility(View.GONE);
                    mHandler.removeCallbacks(mEnterMainRunnable);
                    mHandler.postDelayed(mEnterMainRunnable, 2000);
                } else {
                    // Any page before the last shows the indicator again.
                    circlePageIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        findViewById(R.id.activity_guide_in_btn).setOnClickListener(this);
        findViewById(R.id.activity_guide_login_btn).setOnClickListener(this);

    }

    private int[] mGuideRes = new int[]{
            R.mipmap.a_start, R.mipmap.a_start,
            R.mipmap.a_start, R.mipmap.a_start
    };

    /**
     * This is created during field initialisation with no Looper argument, so it binds to the
     * thread constructing the activity, and the runnable runs there.
     */
    private final Handler mHandler = new Handler();

    /**
     * Performs the same exit as the enter button, run two seconds after the last page is selected.
     */
    private final Runnable mEnterMainRunnable = new Runnable() {
        @Override
        public void run() {
            CacheUtil.putBoolean(GuideActivity.this, GUIDE_LOAD_KEY, true);
            startActivity(new Intent(GuideActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Dropping the pending runnable stops it from starting MainActivity after this activity is
        // gone.
        mHandler.removeCallbacks(mEnterMainRunnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The auto-exit is cancelled first, so a tap during the two-second wait does not start
        // MainActivity a second time.
        mHandler.removeCallbacks(mEnterMainRunnable);
        switch (v.getId()) {
            case R.id.activity_guide_in_btn:
                CacheUtil.putBoolean(this, GUIDE_LOAD_KEY, true);
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.activity_guide_login_btn:
                CacheUtil.putBoolean(this, GUIDE_LOAD_KEY, true);
                Intent intent = new Intent(this, MainActivity.class);
                // This extra is the only difference from the enter button's exit.
                intent.putExtra("isNeedLogin", true);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Builds each page on demand. The inflated view itself is returned as the page key, so
     * isViewFromObject compares by identity and destroyItem removes that same view.
     */
    class GuideViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mGuideRes.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated with attachToRoot false and then added explicitly, because
            // instantiateItem must put the page into the container itself.
            View rootView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.layout_guide_page, container, false);
            container.addView(rootView);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.layout_guide_page_img);
            imageView.setImageResource(mGuideRes[position]);
            return rootView;
        }
    }
}
