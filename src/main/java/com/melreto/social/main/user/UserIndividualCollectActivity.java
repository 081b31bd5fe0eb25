/*
 * Shows a user's collected items as two swipeable tabs: a music tab, and a tab for other
 * collections built with the target user id read from the launching intent. onCreate inflates the
 * layout and then runs init, which reads the id, builds both fragments into a shared array, gives
 * that array to a FragmentPagerAdapter and links the sliding tab strip to the pager. The fragments
 * must exist before the adapter is set, because the adapter reads the array directly. The back
 * icon leaves through the swipe-back exit.
 */
package com.melreto.social.main.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.base.BaseSwipeBackActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.tablayout.SlidingTabLayout;
import com.melreto.social.main.user.fragment.UserCollectMusicFragment;
import com.melreto.social.main.user.fragment.UserIndividualOtherCollectFragment;

public class UserIndividualCollectActivity extends BaseSwipeBackActivity {
    private static final String TARGET_ID_KEY = "targetIdKey";
    private static final int FRAGMENTS_SIZE = 2;
    /**
     * Shared with the adapter for both getItem and getCount; the count comes from the array
     * length, so it is 2 even before the slots are filled.
     */
    private Fragment[] fragments = new Fragment[FRAGMENTS_SIZE];
    @InjectView(id = R.id.tab_layout)
    private SlidingTabLayout tabLayout;
    @InjectView(id = R.id.view_pager)
    private ViewPager mViewPager;
    @InjectView(id = R.id.iv_individual_collect_back)
    private ImageView ivCollectBack;
    private IndividualCollectAdapter mAdapter;

    private String userId;

    /**
     * The target id travels as an intent extra under TARGET_ID_KEY, and init reads it back with
     * the same key; a missing extra gives a null id, which is passed on to the second fragment's
     * factory.
     */
    public static void startActivity(Context context, String targetId) {
        Intent intent = new Intent(context, UserIndividualCollectActivity.class);
        intent.putExtra(TARGET_ID_KEY, targetId);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter getPresenter() {
        // This screen has no presenter, so null is returned.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_individual_collect);
        init();
    }

    private void init() {
        userId = getIntent().getStringExtra(TARGET_ID_KEY);
        // Runs after userId is read, since the second fragment is created with it, and before the
        // adapter is attached, since getItem returns array slots as they stand.
        initFragments();
        mAdapter = new IndividualCollectAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The tab strip is linked only after the pager has its adapter.
        tabLayout.setViewPager(mViewPager);
        initEvents();
    }

    private void initEvents() {
        ivCollectBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToFinishActivity();
            }
        });
    }

    private void initFragments() {
        fragments[0] = new UserCollectMusicFragment();
        fragments[1] = UserIndividualOtherCollectFragment.newInstance(userId);
    }

    class IndividualCollectAdapter extends FragmentPagerAdapter {

        /**
         * Titles come from a string array resource indexed by page position, so the array needs at
         * least two entries or getPageTitle fails for the second tab.
         */
        private String[] titles = getResources().getStringArray(R.array.individual_collect_items);

        public IndividualCollectAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance; FragmentPagerAdapter asks for an item only when no
            // fragment is attached for that position yet.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }


}
