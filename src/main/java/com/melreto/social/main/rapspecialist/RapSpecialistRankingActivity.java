/*
 * Shows a ranking screen: a horizontal list of dates above a pager with one page per ranking
 * period, fed from the same list of RapSpecialistRankingBean. onCreate wires the views, then asks
 * the presenter for data, which comes back through getRankingDataFinish or getRankingDataError.
 * Because the date strings and the pager pages are built from mRankingBeen in the same order, a
 * position means the same entry in all three, and every listener relies on that. Swiping is turned
 * off, so tapping a date is the way the page changes, and the page change then moves the date
 * highlight.
 */
package com.melreto.social.main.rapspecialist;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melreto.social.R;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.Constant;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.customview.viewpager.ControlledScrollViewPager;
import com.melreto.social.main.rapspecialist.adapter.RapSpecialistRankingDateAdapter;
import com.melreto.social.main.rapspecialist.adapter.RapSpecialistRankingPagerAdapter;
import com.melreto.social.main.rapspecialist.bean.MusicPlayBean;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistRankingBean;
import com.melreto.social.main.rapspecialist.manager.MusicPlayManager;
import com.melreto.social.main.rapspecialist.presenter.RapSpecialistRankingPresenter;
import com.melreto.social.main.rapspecialist.views.IRapSpecialistRankingView;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class RapSpecialistRankingActivity extends BaseActivityEx implements IRapSpecialistRankingView, View.OnClickListener {

    /**
     * Latest list from the presenter, in the same order as the date tabs and pager pages; null
     * until getRankingDataFinish runs.
     */
    private List<RapSpecialistRankingBean>      mRankingBeen;
    private RapSpecialistRankingDateAdapter     mDateAdapter;
    private RapSpecialistRankingPresenter       mPresenter;
    private RapSpecialistRankingPagerAdapter    mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rap_specialist_ranking);
        findViewById(R.id.rap_specialist_ranking_back_img).setOnClickListener(this);
        findViewById(R.id.rap_specialist_ranking_explain_txt).setOnClickListener(this);
        initView();
        // mPresenter is assigned only inside getPresenter, so this call depends on getPresenter
        // having run earlier during creation.
        mPresenter.getRankingData();
    }

    private void initView() {
        RecyclerView mTabListView = (RecyclerView) findViewById(R.id.rap_specialist_ranking_tab_list);
        final ControlledScrollViewPager viewPager = (ControlledScrollViewPager) findViewById(R.id.rap_specialist_ranking_viewpager);
        // With both directions blocked, the page moves only through setCurrentItem from a date
        // tap.
        viewPager.setCanLeftScroll(false);
        viewPager.setCanRightScroll(false);
        mTabListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDateAdapter = new RapSpecialistRankingDateAdapter();
        mTabListView.setAdapter(mDateAdapter);
        mDateAdapter.setOnItemClickListener(new RapSpecialistRankingDateAdapter.OnRankingItemClickListener() {
            @Override
            public void onItemClick(int position, String rankingDate) {
                // Looks the entry up by position rather than by the date string, so the reward
                // label follows the tapped period.
                findViewById(R.id.rap_specialist_ranking_money_txt).setVisibility(mRankingBeen.get(position).isReward() ? View.VISIBLE : View.GONE);
                viewPager.setCurrentItem(position);
            }
        });

        mPagerAdapter = new RapSpecialistRankingPagerAdapter();
        viewPager.setAdapter(mPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the date highlight in step with the page shown, matched by the entry's
                // date string.
                mDateAdapter.setSelectedDate(mRankingBeen.get(position).getDate());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mPagerAdapter.setOnRankingItemClickListener(new RapSpecialistRankingPagerAdapter.onRankingItemClickListener() {
            @Override
            public void onItemClick(ArrayList<RapSpecialistRankingBean.MediaInfoBean> mediaInfoBeen, RapSpecialistRankingBean.MediaInfoBean mediaInfoBean) {
                // The tapped item's index becomes the start position in the player, so tapping the
                // third track starts playback at index 2.
                int position = mediaInfoBeen.indexOf(mediaInfoBean);
                ArrayList<MusicPlayBean> musicPlayBeen = MusicPlayManager.valueOfBean(mediaInfoBeen);
                MusicPlayManager.getInstance().startMusicPlayActivity(RapSpecialistRankingActivity.this, musicPlayBeen, position);

            }
        });
    }

    @Override
    protected BasePresenter getPresenter() {
        // Created on the first call, and the same instance is returned on every later call.
        if (mPresenter == null) {
            mPresenter = new RapSpecialistRankingPresenter();
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rap_specialist_ranking_back_img:
                onBackPressed();
                break;
            case R.id.rap_specialist_ranking_explain_txt:
                BaseH5Activity.startWeb(mContext, Constant.BASE_H5_HOST + "billboard-rule.html");
                break;
        }
    }

    @Override
    public void getRankingDataFinish(ArrayList<RapSpecialistRankingBean> rankingBeen) {
        mRankingBeen = rankingBeen;
        // Dates are collected in list order, so date tab i and pager page i refer to the same
        // entry.
        ArrayList<String> arrayList = new ArrayList<>();
        for (RapSpecialistRankingBean rankingBean : rankingBeen) {
            arrayList.add(rankingBean.getDate());
        }
        // On an empty list the reward label keeps its layout default; otherwise it starts out
        // matching the first period, which is the one shown first.
        if (mRankingBeen != null && mRankingBeen.size() > 0) {
            findViewById(R.id.rap_specialist_ranking_money_txt).setVisibility(mRankingBeen.get(0).isReward() ? View.VISIBLE : View.GONE);
        }
        mDateAdapter.setData(arrayList);
        mPagerAdapter.setData(rankingBeen);
    }

    @Override
    public void getRankingDataError(String errorMsg) {
        ToastTool.showShort(AppUtil.getApplicationContext(), errorMsg);
    }
}
