/*
 * Shows the user's orders in five pager tabs (all, unpaid, unshipped, shipped, awaiting comment),
 * each a UserOrderAllFrag built with its own request path and type number. onCreate finds the
 * views, then initView creates the fragments, sizes and colors the indicator, and wires the radio
 * buttons and the pager. A radio tap moves the pager through onClick, which maps view ids to the
 * TAG_ indices; a page change moves the indicator and recolors the titles. Indices 0 to 4 must
 * agree across the TAG_ constants, the title array in onPageSelected, the fragment order in
 * getItem and the indicator count.
 */
package com.melreto.social.main.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.melreto.social.R;
import com.melreto.social.base.BaseFragmentActivity;
import com.melreto.social.customview.viewpager.SimpleViewPagerIndicator;
import com.melreto.social.main.user.fragment.UserOrderAllFrag;
import com.melreto.social.utils.DensityUtils;

/**我的订单
 */
public class UserMyOrderActivity extends BaseFragmentActivity implements View.OnClickListener {
    //全部的界面数量
    private final int ALL_PAGE_COUNT = 5;
    /**
     * Page indices used by onClick; they must match the order in getItem and in the title array of
     * onPageSelected.
     */
    private final int TAG_ALL = 0;
    private final int TAG_UNPAID = 1;
    private final int TAG_UNSEND = 2;
    private final int TAG_UNTAKE = 3;
    private final int TAG_UNCOMMENT = 4;

    UserMyCollectionAdapter mPagerAdapter;
    //上面的全部
    RadioButton mRbAll;
    RadioButton mRbUnpaid;
    RadioButton mRbUnsend;
    RadioButton mRbUntake;
    RadioButton mRbUnComment;
    SimpleViewPagerIndicator mIndicator;
    ViewPager mViewPager;

    //分别为5个fragment
    UserOrderAllFrag mAllFrag;
    UserOrderAllFrag mUnPayFrag;
    UserOrderAllFrag mUnSendFrag;
    UserOrderAllFrag mUntakeFrag;
    UserOrderAllFrag mUnCommentFrag;

    /**
     * Holds the position last reported by onPageSelected.
     */
    private int mCurrentPageIndex = 0;

    public View viewNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_my_order);
        findView();
        initView();
    }



    private void findView() {
        mRbAll = (RadioButton) findViewById(R.id.user_myorder_all);
        mRbUnpaid = (RadioButton) findViewById(R.id.user_myorder_unpaid);
        mRbUnsend = (RadioButton) findViewById(R.id.user_myorder_unsend);
        mRbUntake = (RadioButton) findViewById(R.id.user_myorder_untake);
        mRbUnComment = (RadioButton) findViewById(R.id.user_myorder_uncomment);
        mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.user_myorder_indicator);
        mViewPager = (ViewPager) findViewById(R.id.vp_user_order);
    }

    private void initView() {
        setBack();
        // Each fragment gets a request path and a type number from 1 to 5 in page order.
        mAllFrag = new UserOrderAllFrag("app2/order/all_order_list",1);
        mUnPayFrag = new UserOrderAllFrag("app2/order/unpayed",2);
        mUnSendFrag = new UserOrderAllFrag("app2/order/unshipped",3);
        mUntakeFrag = new UserOrderAllFrag("app2/order/shipped",4);
        mUnCommentFrag = new UserOrderAllFrag("app2/order/commentOnce",5);
        // A FragmentStatePagerAdapter may drop off-screen page fragments, but getItem hands back
        // the same held instances each time.
        mPagerAdapter = new UserMyCollectionAdapter(getSupportFragmentManager());

        // The indicator is split into ALL_PAGE_COUNT segments, one per page.
        mIndicator.setCount(ALL_PAGE_COUNT);
        mIndicator.setTabWidth(DensityUtils.dp2px(this, 30));
        mIndicator.setIndicatorColor(getResources().getColor(R.color.tag_selected_text_color));

        mRbAll.setChecked(true);
        mRbAll.setOnClickListener(this);
        mRbUnpaid.setOnClickListener(this);
        mRbUnComment.setOnClickListener(this);
        mRbUnsend.setOnClickListener(this);
        mRbUntake.setOnClickListener(this);

        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator follows the swipe using the page index plus the fraction scrolled,
                // e.g. halfway from page 1 to page 2 gives 1 and 0.5.
                mIndicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPageIndex = position;
                // The array order equals page order, so index i colors the title of page i; only
                // the selected one gets the highlight color.
                RadioButton[] titles = new RadioButton[]{mRbAll, mRbUnpaid, mRbUnsend, mRbUntake, mRbUnComment};
                for (int i = 0; i < titles.length; i++) {
                    if (i == position) {
                        titles[i].setTextColor(getResources().getColor(R.color.tag_selected_text_color));
                    } else {
                        titles[i].setTextColor(getResources().getColor(R.color.color_666666));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onPageSelected is not called for the page shown when the adapter is first set, so the
        // first title is highlighted here.
        mRbAll.setTextColor(getResources().getColor(R.color.tag_selected_text_color));
    }

    @Override
    public void onClick(View view) {
        // A radio tap only moves the pager; setCurrentItem then triggers onPageSelected, which
        // recolors the titles.
        switch (view.getId()) {
            case R.id.user_myorder_all:
                mViewPager.setCurrentItem(TAG_ALL);
                break;
            case R.id.user_myorder_unpaid:
                mViewPager.setCurrentItem(TAG_UNPAID);
                break;
            case R.id.user_myorder_unsend:
                mViewPager.setCurrentItem(TAG_UNSEND);
                break;
            case R.id.user_myorder_untake:
                mViewPager.setCurrentItem(TAG_UNTAKE);
                break;
            case R.id.user_myorder_uncomment:
                mViewPager.setCurrentItem(TAG_UNCOMMENT);
                break;
        }
    }

    class UserMyCollectionAdapter extends FragmentStatePagerAdapter {
        public UserMyCollectionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return ALL_PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position above 3 returns the comment fragment; getCount keeps positions within 0
            // to 4.
            return (position == 0 ? mAllFrag : position == 1 ? mUnPayFrag :
                    position == 2 ? mUnSendFrag :
                            position == 3 ? mUntakeFrag : mUnCommentFrag);
        }
    }


}
