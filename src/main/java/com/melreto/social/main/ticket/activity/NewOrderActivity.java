/*
 * Order list screen with five tabs, each a NewOrderFragment given one order type, shown in a
 * ViewPager. Index i in the type array, the fragment list and the label array all refer to the
 * same tab, so each type constant equals its pager position. Tapping a label moves the pager, and
 * a page change restyles the labels. When launched with "returnToMainpage" set, back goes to
 * MainActivity instead of just closing.
 */
package com.melreto.social.main.ticket.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.MelreToTitleBar;
import com.melreto.social.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表界面
 */
public class NewOrderActivity extends BaseActivityEx {
    @InjectView(id = R.id.title)
    private MelreToTitleBar title;
    @InjectView(id = R.id.tv_order_status_all)
    private TextView mTvOrderStatusAll;
    @InjectView(id = R.id.tv_order_status_unpaid)
    private TextView mTvOrderStatusUnpaid;
    @InjectView(id = R.id.tv_order_status_unreceived)
    private TextView mTvOrderStatusUnreceived;
    @InjectView(id = R.id.tv_order_status_done)
    private TextView mTvOrderStatusDone;
    @InjectView(id = R.id.tv_order_status_cancel)
    private TextView mTvOrderStatusCancel;
    @InjectView(id = R.id.view_pager)
    private ViewPager mViewPager;
    /**
     * Built once in onCreate; its order decides which fragment sits at each pager position.
     */
    private  List<NewOrderFragment> mOrderFragments = new ArrayList<NewOrderFragment>();

    /**
     * Values 0 to 4 double as pager positions and label indexes; changing them would break the
     * tab-to-type match.
     */
    public static final int ORDER_TYPE_ALL = 0;
    public static final int ORDER_TYPE_UNPAID = 1;
    public static final int ORDER_TYPE_UNRECEIVED = 2;
    public static final int ORDER_TYPE_DONE = 3;
    public static final int ORDER_TYPE_CANCEL = 4;
    /**
     * Read from the launching intent; false when the extra is missing.
     */
    private boolean mReturnToMainPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);
        setOnClickListener();
        // Order must match the label array in setOnClickListener and updatePageTitle.
        int[] type = {ORDER_TYPE_ALL, ORDER_TYPE_UNPAID, ORDER_TYPE_UNRECEIVED,ORDER_TYPE_DONE,
                ORDER_TYPE_CANCEL};
        for (int i = 0; i < type.length; i++) {
            NewOrderFragment fragment = new NewOrderFragment();
            fragment.setOrderType(type[i]);
            mOrderFragments.add(fragment);
        }

        mReturnToMainPage = getIntent().getBooleanExtra("returnToMainpage", false);
        // getItem hands back the prebuilt fragments instead of creating new ones.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mOrderFragments.get(position);
            }

            @Override
            public int getCount() {
                return mOrderFragments.size();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Labels are restyled only here, when the selected page changes.
                updatePageTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The title's back button goes through onBackPressed so the same return rule applies.
        title.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mReturnToMainPage) {
            Intent intent = new Intent(this, MainActivity.class);
            // With CLEAR_TOP, a running MainActivity is brought forward and the activities above
            // it, this one included, are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            // Tells MainActivity it was reached from the order screen.
            intent.putExtra("FROM", "FROM_ORDER");
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    private void setOnClickListener() {
        TextView[] titles = new TextView[] {mTvOrderStatusAll, mTvOrderStatusUnpaid,
                mTvOrderStatusUnreceived, mTvOrderStatusDone, mTvOrderStatusCancel};
        for (int i = 0; i < titles.length; i++) {
            // The tag holds the label's index, which is also its pager position; for example the
            // unpaid label gets 1 and opens the ORDER_TYPE_UNPAID page.
            titles[i].setTag(i);
            titles[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is always an Integer set above, so unboxing it is valid.
                    int index = (int)v.getTag();
                    mViewPager.setCurrentItem(index);
                }
            });
        }
    }

    /**
     * Highlights the label at pos with the status background and black text, and resets the rest
     * to transparent with grey text.
     */
    private void updatePageTitle(int pos) {
        TextView[] titles = new TextView[] {mTvOrderStatusAll, mTvOrderStatusUnpaid,
                mTvOrderStatusUnreceived, mTvOrderStatusDone, mTvOrderStatusCancel};
        for (int i = 0; i < titles.length; i++) {
            if (i== pos) {
                titles[i].setBackgroundResource(R.drawable.bg_new_order_status);
                titles[i].setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));

            } else {
                titles[i].setBackgroundColor(getResources().getColor(R.color.transparent));
                titles[i].setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_999999)));
            }
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter is used on this screen.
        return null;
    }
}
