/*
 * Serves ViewPager pages by index from a Fragment list, and a null list gives zero pages. Because
 * every page reports POSITION_NONE, notifyDataSetChanged destroys all current pages and fetches
 * them again through getItem, rebuilding even pages whose fragment did not change.
 */
package com.melreto.social.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 以 Fragment 列表为页面的 ViewPager Adapter；列表变化后 notifyDataSetChanged 会重建页面
 */
public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragments;

    public MyFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
