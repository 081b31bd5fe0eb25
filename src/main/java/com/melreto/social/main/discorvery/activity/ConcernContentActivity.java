/*
 * Shows three discover tabs in a ViewPager. The adapter asks DiscoverFragmentFactory for each
 * page's fragment and for the page count, and TITLES supplies the tab titles. A SlidingTabLayout
 * is bound to the pager. The factory's cache is cleared on create and on destroy, and the back
 * button finishes the activity.
 */
package com.melreto.social.main.discorvery.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.customview.tablayout.SlidingTabLayout;
import com.melreto.social.main.discorvery.factory.DiscoverFragmentFactory;

/**
 * 发现--->关注内容: 高手, 作品, 附近 三个标签页 (DiscoverFragmentFactory)
 */
public class ConcernContentActivity extends BaseActivity {

    /**
     * Indexed by position in getPageTitle, so the factory's ALL_FRAGMENT_COUNT must not exceed
     * three, or a title lookup throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] TITLES = {R.string.discover_tab_master, R.string.discover_tab_works, R.string.discover_tab_near};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concern_content);
        // The factory caches fragments statically; a new page starts with new ones.
        DiscoverFragmentFactory.clearAllFragment();

        ViewPager viewPager = (ViewPager) findViewById(R.id.concern_content_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only for a position whose fragment the fragment
                // manager does not already hold.
                return DiscoverFragmentFactory.createFragment(position);
            }

            @Override
            public int getCount() {
                return DiscoverFragmentFactory.ALL_FRAGMENT_COUNT;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        ((SlidingTabLayout) findViewById(R.id.concern_content_tab_layout)).setViewPager(viewPager);

        findViewById(R.id.title_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached fragments when the activity goes, so they are not held after it.
        DiscoverFragmentFactory.clearAllFragment();
    }
}
