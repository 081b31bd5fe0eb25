/*
 * Shows the user's products in two swipeable tabs, each an AVProductFragment given product type 1
 * or 2. onCreate sets up the back arrow and the title, builds the fragment list, and links the
 * pager to the sliding tab bar. The tab titles come from a string array resource and are matched
 * to the fragments by index. The activity uses no presenter.
 */
package com.melreto.social.main.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.tablayout.SlidingTabLayout;
import com.melreto.social.main.user.fragment.AVProductFragment;

import java.util.ArrayList;
import java.util.List;

public class UserProductActivity extends BaseActivityEx {
    @InjectView(id = R.id.title_left_back)
    private ImageView mLeftBack;

    @InjectView(id = R.id.title_content_text)
    private TextView mMiddleTitleView;

    @InjectView(id = R.id.tab_layout)
    private SlidingTabLayout mSlidingTableLayout;

    @InjectView(id = R.id.view_pager)
    private ViewPager mViewPager;

    /**
     * Fragments are listed in tab order. Index 0 holds type 1 and index 1 holds type 2.
     */
    List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_product);

        mLeftBack.setVisibility(View.VISIBLE);
        mLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mMiddleTitleView.setText(R.string.user_products);
        mMiddleTitleView.setVisibility(View.VISIBLE);

        AVProductFragment fragment = new AVProductFragment();
        fragment.setProductType(1);
        mFragmentList.add(fragment);

        fragment = new AVProductFragment();
        fragment.setProductType(2);
        mFragmentList.add(fragment);

        // getPageTitle indexes this array by position, so it needs at least as many entries as
        // mFragmentList has, two here.
        final String []titles = getResources().getStringArray(R.array.my_products_titles);

        // The pager adapter serves the fragments already built in mFragmentList instead of
        // creating them on demand.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };

        mViewPager.setAdapter(adapter);
        // The tab layout is linked only after the pager has its adapter, so it can read the page
        // count and titles.
        mSlidingTableLayout.setViewPager(mViewPager);
    }

    /**
     * Returns null because this screen has no presenter.
     */
    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
