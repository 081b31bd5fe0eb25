/*
 * Hosts three tab pages, a topic list, a battle list and a latest-video list, in a ViewPager whose
 * page is set only through updateViewPagerAndTextColor. Each tab click switches the page, restyles
 * the three tab labels and reports a show event, and the search icon opens the search screen. A
 * TidalHomePullEvent received on the main thread fades the header as the pull distance grows.
 */
package com.melreto.social.main.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseFragmentEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.viewpager.ScrollbleViewPager;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.home.manager.SearchManager;
import com.melreto.social.main.tidalpat.bean.TidalHomePullEvent;
import com.melreto.social.main.tidalpat.frag.TidalLatestVideoFrag;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 好声音主页
 */
public class TidalPatHomeFragment extends BaseFragmentEx implements View.OnClickListener {


    @InjectView(id = R.id.view_pager)
    private ScrollbleViewPager mViewPager;
    @InjectView(id = R.id.tv_challenge,onClick = true)
    private TextView  mTvChallenge;
    @InjectView(id = R.id.tv_recommend,onClick = true)
    private TextView  mTvRecomment;
    @InjectView(id = R.id.tv_latest,onClick = true)
    private TextView  mTvLatest;
    @InjectView(id = R.id.iv_search,onClick = true)
    private ImageView mIvSearch;

    @InjectView(id = R.id.header)
    private View  headView;
    @InjectView(id = R.id.root_view)
    private RelativeLayout root_view;
    /**
     * Filled in onActivityCreated; its index order must match the tab order used by
     * updateViewPagerAndTextColor.
     */
    List<Fragment> mFragmentList;


    {
        mFragmentList = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_tidalpat_home,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // New page fragments are created each time onActivityCreated runs.
        TidalPatFragNew patFragment = new TidalPatFragNew();
        TidalBattleFragment battleFragment = new TidalBattleFragment();
        TidalLatestVideoFrag  tidalLatestVideoFrag = new TidalLatestVideoFrag();
        // Cleared first so a second onActivityCreated does not leave six pages instead of three.
        mFragmentList.clear();
        mFragmentList.add(patFragment);
        mFragmentList.add(battleFragment);
        mFragmentList.add(tidalLatestVideoFrag);
        // getItem returns the prebuilt fragments by index and getCount is the list size, so the
        // adapter has exactly three pages.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
        // Passes false to setScrollble; pages change through the tab handlers calling
        // setCurrentItem.
        mViewPager.setScrollble(false);
        // A limit of 3 with only three pages keeps every page alive once created, so switching
        // tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        // Starts on index 1, the battle page, with its label highlighted.
        updateViewPagerAndTextColor(1);
    }

    @Override
    public void onClick(View v) {
        // Indexes 0, 1 and 2 here match the order of mFragmentList: topics, battles, latest.
        switch (v.getId()){
            case R.id.iv_search:
                //跳转搜索页面.
                SearchManager.getInstance().startSearchActivity(getActivity(),null);
                break;
            case R.id.tv_challenge:
                updateViewPagerAndTextColor(0);
                EventReport.reportEvent("show.chanllenge",null);
                break;
            case R.id.tv_recommend:
                updateViewPagerAndTextColor(1);
                EventReport.reportEvent("show.battle",null);
                break;
            case R.id.tv_latest:
                updateViewPagerAndTextColor(2);
                EventReport.reportEvent("show.latest",null);
                break;
            default:break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugTool.debug(TAG, "setUserVisibleHint : " + isVisibleToUser);
    }

    /**
     * Position must be 0 to 2, since it indexes both the label array and the pager's three pages.
     */
    private void updateViewPagerAndTextColor(int position){
        TextView[] tvs = new TextView[]{
            mTvChallenge,mTvRecomment,mTvLatest
        };

        // The selected label gets alpha 1 and 18sp text and the other two get alpha 0.6 and 17sp,
        // so with position 2 only the latest label is full size and fully opaque.
        for(int i=0;i<tvs.length;i++){
            if(position==i){
                tvs[i].setAlpha(1f);
                tvs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP,18f);
            }else{
                tvs[i].setAlpha(0.6f);
                tvs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP,17f);
            }
        }


        // The labels are restyled before the page change, so both happen in the same call.
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter is returned; this screen only hosts pages.
        return null;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters so pull events stop updating a header whose view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handled on the main thread because it changes a view's alpha.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTidalHomePull(TidalHomePullEvent event){
        // Alpha falls as the pull grows, reaching 0 at 60dp: if 60dp is 180px, a 90px pull gives 1
        // - 90/180 = 0.5.
        headView.setAlpha(1-(float)event.getMoveY()/DensityUtils.dp2px(60));
    }

}
