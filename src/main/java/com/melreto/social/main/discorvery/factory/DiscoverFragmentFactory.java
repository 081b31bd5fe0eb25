/*
 * Caches one discovery tab fragment per index in a static map, so repeated createFragment calls
 * for index 0, 1 or 2 return the same MasterFrag, WorksFrag or NearByFrag until clearAllFragment
 * empties the map.
 */
package com.melreto.social.main.discorvery.factory;

import com.melreto.social.base.BaseFragment;
import com.melreto.social.main.discorvery.frag.MasterFrag;
import com.melreto.social.main.discorvery.frag.NearByFrag;
import com.melreto.social.main.discorvery.frag.WorksFrag;

import java.util.HashMap;

/**
 * 类描述：发现界面fragment 工厂
 */
public class DiscoverFragmentFactory {

    public static final int ALL_FRAGMENT_COUNT = 3;

    public static final int INDEX_MASTER = 0;          // 高手
    public static final int INDEX_WORKS = 1;           // 作品
    public static final int INDEX_NEAR = 2;            // 附近


    /**
     * Static, so cached fragments outlive any single caller; clearAllFragment is the only way to
     * drop them.
     */
    private static HashMap<Integer,BaseFragment> mFragments = new HashMap<>();

    public static BaseFragment createFragment(int index){

        BaseFragment fragment = mFragments.get(index);

        if(fragment == null) {

            switch (index) {

                case INDEX_MASTER:
                    fragment = new MasterFrag();
                    break;

                case INDEX_WORKS:
                    fragment = new WorksFrag();
                    break;

                case INDEX_NEAR:
                    fragment = new NearByFrag();
                    break;
            }

            // An index other than 0, 1 or 2 matches no case and leaves fragment null, and that
            // null is stored and returned.
            mFragments.put(index,fragment);
        }

        return fragment;
    }

    /**
     * 清空所有已缓存的fragment
     */
    public static void clearAllFragment(){

        mFragments.clear();
    }


}
