/*
 * Hosts two swipeable pages, play records at position 0 and the offline cache at position 1,
 * switched by swiping or by the two header radio buttons while a strip indicator follows the
 * scroll offset. The title bar's right icon puts the visible page's fragment into delete mode, and
 * the right text or a back press takes it out again; while that mode is on, paging is locked both
 * ways and the tab buttons do nothing. mCurrentPageIndex, updated in onPageSelected, decides which
 * fragment each delete-mode call reaches, and isOpenDelectMode decides whether back leaves delete
 * mode or the screen. findView must run before initView because initView uses every view it looks
 * up.
 */
package com.melreto.social.main.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseFragmentActivity;
import com.melreto.social.customview.viewpager.ControlledScrollViewPager;
import com.melreto.social.customview.viewpager.SimpleViewPagerIndicator;
import com.melreto.social.main.user.fragment.UserUnLineCacheFragment;
import com.melreto.social.main.user.fragment.UserUnLineCachePlayRecordFragment;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;

public class UserUnlineCacheActivity extends BaseFragmentActivity
        implements View.OnClickListener {
    /**
     * Page positions shared by the adapter, the page listener and the delete-mode routing; both
     * must stay below ALL_PAGE_COUNT.
     */
    public static final int PLAY_RECORD_POSITION_TAG = 0;
    public static final int UNLINE_CACHE_POSITION_TAG = 1;

    /**
     * Number of pages; it also sets the indicator's tab count, so the pager and the indicator
     * agree.
     */
    private final int ALL_PAGE_COUNT = 2;

    SimpleViewPagerIndicator mIndicator;
    ControlledScrollViewPager mViewPager;


    View mTitleDeleteBtn;
    View mTitleDeleteCancelBtn;
    RadioButton mFinishBtn;
    RadioButton mTaskBtn;

    UserUnLineCachePlayRecordFragment mPlayRecordFragment;
    UserUnLineCacheFragment mUnLineCacheFragment;

    UserUnLineCacheViewPagerAdapter mPagerAdapter;

    /**
     * Starts at 0 to match the page the pager shows first; ViewPager does not call onPageSelected
     * for that initial page, so this default and the styling set in initView cover it.
     */
    private int mCurrentPageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_unline_cache);
        findView();
        initView();
    }

    private void findView() {
        mFinishBtn = (RadioButton) findViewById(R.id.user_unline_cache_finish_btn);
        mTaskBtn = (RadioButton) findViewById(R.id.user_unline_cache_task_btn);
        mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.user_unline_cache_indicator);
        mIndicator.setIndicatorHeight(DensityUtils.dp2px(this, 10));

        mViewPager = (ControlledScrollViewPager) findViewById(R.id.user_unline_cache_vp);
        mTitleDeleteBtn = findViewById(R.id.title_right_home);
        mTitleDeleteCancelBtn = findViewById(R.id.title_right_text);
        // The back arrow goes through onClick to onBackPressed, so it leaves delete mode first
        // instead of closing the screen.
        findViewById(R.id.title_left_back).setOnClickListener(this);
    }

    /**
     * 指定编辑内容是否为空
     * 将导致按钮颜色变化
     * @param isEmpty
     */
    public void onNoContentEditColor(int page,boolean isEmpty) {

        // Ignored unless page is the one on screen, so the hidden page cannot change the delete
        // button; for example, page 1 reporting empty while page 0 shows leaves the button as it
        // is.
        if (page == mCurrentPageIndex) {

            // title_right_home is the same view as mTitleDeleteBtn; a disabled view gets no
            // clicks, so delete mode cannot be opened on an empty page.
            TextView tv = (TextView) findViewById(R.id.title_right_home);
            tv.setEnabled(!isEmpty);
            if (isEmpty) {
                tv.setTextColor(getResources().getColor(R.color.color_999999));
            } else {
                tv.setTextColor(getResources().getColor(R.color.theme_white));
            }
        }

    }

    private void initView() {
        // Created once and held here. The adapter hands back these same instances, or swaps in
        // the ones the fragment manager restored, so the delete-mode calls reach the fragments on screen.
        mPlayRecordFragment = new UserUnLineCachePlayRecordFragment();
        mUnLineCacheFragment = new UserUnLineCacheFragment();


        mPagerAdapter = new UserUnLineCacheViewPagerAdapter(getSupportFragmentManager());

        mIndicator.setCount(ALL_PAGE_COUNT);
        mIndicator.setTabWidth(DensityUtils.dp2px(this, 35));
        mIndicator.setIndicatorColor(getResources().getColor(R.color.tag_selected_text_color));

        // Page 0 starts selected, so its tab starts checked and bold; its colour is set at the end
        // of initView.
        mFinishBtn.setChecked(true);
        mFinishBtn.setOnClickListener(this);

        mTaskBtn.setOnClickListener(this);

        mTitleDeleteBtn.setOnClickListener(this);
        mTitleDeleteCancelBtn.setOnClickListener(this);

        mFinishBtn.getPaint().setFakeBoldText(true);


        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                DebugTool.debug("onPageScrolled:" + positionOffset);
                // Passes the fractional offset so the bar moves with the finger; halfway between
                // the pages gives position 0 and offset 0.5.
                mIndicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Stored before the styling, because onNoContentEditColor below compares its page
                // argument against this field.
                mCurrentPageIndex = position;
                switch (position) {
                    case PLAY_RECORD_POSITION_TAG:
                        mFinishBtn.setTextColor(getResources().getColor(R.color.tag_selected_text_color));
                        mFinishBtn.setTextSize(15);
                        mFinishBtn.getPaint().setFakeBoldText(true);
                        mTaskBtn.setTextColor(getResources().getColor(R.color.color_999999));
                        mTaskBtn.setTextSize(15);
                        mTaskBtn.getPaint().setFakeBoldText(false);
                        // Sets the delete button for the newly shown page from that fragment's own
                        // empty state.
                        onNoContentEditColor(PLAY_RECORD_POSITION_TAG,mPlayRecordFragment.isEmpty());
                        break;
                    case UNLINE_CACHE_POSITION_TAG:
                        mTaskBtn.setTextColor(getResources().getColor(R.color.tag_selected_text_color));
                        mFinishBtn.setTextColor(getResources().getColor(R.color.color_999999));
                        mTaskBtn.setTextSize(15);
                        mTaskBtn.getPaint().setFakeBoldText(true);
                        mFinishBtn.setTextSize(15);
                        mFinishBtn.getPaint().setFakeBoldText(false);
                        onNoContentEditColor(UNLINE_CACHE_POSITION_TAG,mUnLineCacheFragment.isEmpty());
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mFinishBtn.setTextColor(getResources().getColor(R.color.tag_selected_text_color));
    }

    /**
     * True while the visible page is in delete mode; set by the title icon in onClick, cleared by
     * the cancel text and by setDeleteMode(false).
     */
    boolean isOpenDelectMode;

    /**
     * Swaps the two title buttons; only false also clears the flag and unlocks paging, so
     * setDeleteMode(true) changes the buttons alone while the flag and the lock come from the
     * icon's click in onClick.
     */
    public void setDeleteMode(boolean isDelete) {
        mTitleDeleteCancelBtn.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        mTitleDeleteBtn.setVisibility(!isDelete ? View.VISIBLE : View.GONE);
        if (!isDelete) {
            isOpenDelectMode = isDelete;
            mViewPager.setCanLeftScroll(true);
            mViewPager.setCanRightScroll(true);

        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves delete mode on the visible page; only a back press outside delete mode
        // finishes the screen.
        if (isOpenDelectMode) {
            setDeleteMode(false);
            // Paging is locked while deleting, so the current page is still the one whose fragment
            // opened delete mode.
            if (mCurrentPageIndex == PLAY_RECORD_POSITION_TAG) {
                mPlayRecordFragment.closeDeleteMode();
            } else {
                mUnLineCacheFragment.closeDeleteMode();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_back:
                onBackPressed();
                break;
            case R.id.title_right_home:
                // Swiping is locked both ways so the page, and with it the fragment that later
                // gets closeDeleteMode, cannot change while deleting.
                isOpenDelectMode = true;
                mViewPager.setCanLeftScroll(false);
                mViewPager.setCanRightScroll(false);

                mTitleDeleteBtn.setVisibility(View.GONE);
                mTitleDeleteCancelBtn.setVisibility(View.VISIBLE);


                if (mCurrentPageIndex == PLAY_RECORD_POSITION_TAG) {
                    mPlayRecordFragment.openDeleteMode();
                } else {
                    mUnLineCacheFragment.openDeleteMode();
                }

                break;
            case R.id.title_right_text:
                // Same steps as setDeleteMode(false), then the visible fragment is told to close
                // its delete mode.
                isOpenDelectMode = false;
                mViewPager.setCanLeftScroll(true);
                mViewPager.setCanRightScroll(true);
                mTitleDeleteCancelBtn.setVisibility(View.GONE);
                mTitleDeleteBtn.setVisibility(View.VISIBLE);

                if (mCurrentPageIndex == PLAY_RECORD_POSITION_TAG) {
                    mPlayRecordFragment.closeDeleteMode();
                } else {
                    mUnLineCacheFragment.closeDeleteMode();
                }
                break;

            case R.id.user_unline_cache_finish_btn:
                // Tab taps are ignored in delete mode, matching the swipe lock.
                if (!isOpenDelectMode) {
                    mViewPager.setCurrentItem(PLAY_RECORD_POSITION_TAG);
                }
                break;
            case R.id.user_unline_cache_task_btn:
                if (!isOpenDelectMode) {
                    mViewPager.setCurrentItem(UNLINE_CACHE_POSITION_TAG);
                }
                break;
        }
    }

    class UserUnLineCacheViewPagerAdapter extends FragmentPagerAdapter {

        public UserUnLineCacheViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return ALL_PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the fragments held in the fields; any position other than 0 gets the cache
            // fragment.
            return position == PLAY_RECORD_POSITION_TAG ? mPlayRecordFragment : mUnLineCacheFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem returns the fragment the manager already holds for this
            // position when there is one and calls getItem only otherwise; storing the result
            // keeps the fields on the instance actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == PLAY_RECORD_POSITION_TAG) {
                mPlayRecordFragment = (UserUnLineCachePlayRecordFragment) fragment;
            } else {
                mUnLineCacheFragment = (UserUnLineCacheFragment) fragment;
            }
            return fragment;
        }
    }

}
