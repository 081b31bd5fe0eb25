/*
 * Shows one street category as a row of horizontally scrolling child chips above a ViewPager with
 * one page per child, and lets the user switch category from a dropdown opened by tapping the
 * title. The starting category and child come from the intent; initView asks the presenter for all
 * categories, and onGetAllCategorySuccess picks the matching one and hands it to updateViews,
 * which rebuilds chips and pages. The shared field childId holds the selection: the chip adapter
 * reads it to highlight, and chip taps and page swipes write it. Children with id -100 get a chip
 * but no page, so pageToChipIndex and chipToPageIndex translate between the two index spaces.
 */
package com.melreto.social.main.street.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommAdapter;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.adapter.CommViewHolder;
import com.melreto.social.adapter.MyFragmentStatePagerAdapter;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.main.home.plaza.model.NewThemeFragment;
import com.melreto.social.main.street.bean.StreetCategoryItemBean;
import com.melreto.social.main.street.bean.StreetChildItemBean;
import com.melreto.social.main.street.fragment.BattleFragment;
import com.melreto.social.main.street.fragment.StreetCategoryListFragment;
import com.melreto.social.main.street.manager.LifeStyleManeger;
import com.melreto.social.main.street.presenter.StreetListPersenter;
import com.melreto.social.main.street.views.IStreetListView;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class StreetCategoryVideoListActivity extends BaseActivityEx implements View.OnClickListener, IStreetListView {

    /**
     * Category being shown; read from the intent, -1 if absent, and replaced when a category is
     * picked in the dialog.
     */
    private int categoryId;
    /**
     * Selected child category id; -1 means none chosen yet, in which case updateViews takes the
     * first child.
     */
    private int childId;
    @InjectView(id = R.id.layout_head)
    private View headView;
    @InjectView(id = R.id.title_content_text)
    private TextView tvTitle;
    @InjectView(id = R.id.recycler_head)
    private RecyclerView recyclerView;
    @InjectView(id = R.id.view_pager)
    private ViewPager viewPager;
    private StreetListPersenter mPresenter;
    /**
     * Backs both the chip adapter and the page mapping, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<StreetChildItemBean> streetChildItemBeans = new ArrayList<>();
    private StreetSecondCategoryAdapter adapter;
    private MyFragmentStatePagerAdapter pagerAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Server categories plus the appended life style entry; stays null until the first successful
     * load, which keeps showDialog from opening.
     */
    private List<StreetCategoryItemBean> allCategorys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_street_video_list);
        getIntentData();
        initView();

    }

    private void getIntentData() {
        Intent intent = getIntent();
        categoryId = intent.getIntExtra("categoryId", -1);
        childId = intent.getIntExtra("childId", -1);
    }


    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null)
            mPresenter = new StreetListPersenter();
        return mPresenter;
    }

    private void initView() {
        setBack();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        adapter = new StreetSecondCategoryAdapter(mContext, streetChildItemBeans, R.layout.item_street_second_category);
        recyclerView.setAdapter(adapter);

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setOnClickListener(this);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes report a page index, which must be turned into a chip index before
                // reading the child list; redrawing the adapter then moves the highlight to the
                // new childId.
                int chipIndex = pageToChipIndex(position);
                childId = streetChildItemBeans.get(chipIndex).getCategoryId();
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(chipIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mPresenter.getAllCategory();
    }

    @Override
    public void onGetAllCategorySuccess(List<StreetCategoryItemBean> streetCategoryItemBeans) {
        // The received list itself is extended with the life style category, so that entry also
        // appears in the dialog.
        allCategorys = streetCategoryItemBeans;

        allCategorys.add(LifeStyleManeger.getInstance().getStreetLifeStyle(mContext));

        // Only the first category whose id matches is shown; with no match, the title and pages
        // stay as they were.
        for (StreetCategoryItemBean streetCategoryItemBean : allCategorys) {
            if (streetCategoryItemBean.getCategoryId() == categoryId) {
                updateViews(streetCategoryItemBean);
                break;
            }
        }
    }

    private void updateViews(StreetCategoryItemBean streetCategoryItemBean) {
        tvTitle.setText(streetCategoryItemBean.getCategoryName());
        streetChildItemBeans.clear();
        // A category without children leaves the chip and page lists empty and childId unchanged.
        if (streetCategoryItemBean.getChild() != null && streetCategoryItemBean.getChild().size() > 0) {
            streetChildItemBeans.addAll(streetCategoryItemBean.getChild());
            if (childId == -1) {
                childId = streetChildItemBeans.get(0).getCategoryId();
            }
        }

        fragmentList.clear();
        // Chip index of the selected child; stays 0 when childId matches no child, so the first
        // chip and page are shown.
        int position = 0;
        // Example: children with ids 5, -100, 7 give three chips but two pages, a list page for 5
        // and one for 7.
        for (int i = 0; i < streetChildItemBeans.size(); i++) {
            StreetChildItemBean streetChildItemBean = streetChildItemBeans.get(i);
            if (streetChildItemBean.getCategoryId() == childId) {
                position = i;
            }
            // children with id -100 get no page
            if (streetChildItemBean.getCategoryId() != -100) {

                if (streetChildItemBean.getCategoryId() == LifeStyleManeger.BATTLE_ID) {
                    BattleFragment battleFragment = new BattleFragment();
                    fragmentList.add(battleFragment);
                } else if (streetChildItemBean.getCategoryId() == LifeStyleManeger.THEME_ID) {
                    NewThemeFragment homePlazaIndexFragment = new NewThemeFragment();
                    fragmentList.add(homePlazaIndexFragment);
                } else {
                    StreetCategoryListFragment categoryListFragment = new StreetCategoryListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("childId", streetChildItemBean.getCategoryId());
                    categoryListFragment.setArguments(bundle);
                    fragmentList.add(categoryListFragment);
                }
            }
        }

        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(position);

        // The pager adapter is created once around fragmentList; later calls refill that same list
        // and only notify it.
        if (pagerAdapter == null) {
            pagerAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        // The chip index is converted because pages skip -100 children.
        viewPager.setCurrentItem(chipToPageIndex(position));

        // category -1000 has fixed pages: battle first, then new theme
        if (categoryId == LifeStyleManeger.LIFE_STYLE_UD) {
            // When childId is one of the two fixed ids, its index in this array overrides the page
            // chosen above; otherwise that page stays.
            int[] childCategories = {LifeStyleManeger.BATTLE_ID, LifeStyleManeger.THEME_ID};
            for (int i = 0; i < childCategories.length; i++) {
                if (childCategories[i] == childId) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onGetAllCategoryFailed(int errorCode, String errorMsg) {
        ToastTool.showShort(mContext, errorMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_content_text:
                showDialog();
                break;
        }

    }


    /**
     * Binds each child as a chip: the chip whose id equals childId is drawn with dark text on the
     * yellow rounded background, the rest with white text on a transparent one.
     */
    class StreetSecondCategoryAdapter extends CommRecyclerViewAdapter<StreetChildItemBean> {

        public StreetSecondCategoryAdapter(Context context, List<StreetChildItemBean> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void onViewRecycled(CommRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public void convert(CommRecyclerViewHolder holder, final StreetChildItemBean childItemBean) {
            // Position is taken at bind time and used by the click handler below to find the
            // matching page.
            final int position = holder.getAdapterPosition();

            TextView tvName = holder.getView(R.id.tv_name);

            tvName.setText(childItemBean.getCategoryName());
            tvName.setTextColor(getResources().getColor(childItemBean.getCategoryId() == childId ?
                    R.color.common_black_text_color : R.color.white));
            tvName.setBackgroundResource(
                    childItemBean.getCategoryId() == childId ? R.drawable.bg_round_yellow : R.drawable.transparency_bg);


            holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected chip does nothing; otherwise the pager moves,
                    // and its onPageSelected callback redraws the chips.
                    if (childId != childItemBean.getCategoryId()) {
                        childId = childItemBean.getCategoryId();
                        viewPager.setCurrentItem(chipToPageIndex(position));
                    }


                }
            });

        }
    }

    AlertDialog dialog;

    /**
     * Opens a full-width list of all categories just below the header; nothing happens before
     * categories have loaded.
     */
    public void showDialog() {

        if (allCategorys == null || allCategorys.size() == 0)
            return;

        dialog = new AlertDialog.Builder(this, R.style.dialog_bond).create();

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_all_categorys, null);
        ListView lvAllCategory = (ListView) contentView.findViewById(R.id.lv_all_category);
        CommAdapter<StreetCategoryItemBean> childItemBeanCommAdapter = new CommAdapter<StreetCategoryItemBean>
                (mContext, allCategorys, R.layout.item_pop_category) {
            @Override
            public void convert(CommViewHolder holder, StreetCategoryItemBean item) {
                TextView tvName = holder.getView(R.id.tv_category_name);

                // setFlags replaces all paint flags, so the current category gets only the
                // underline, and every other row is reset to anti-aliasing alone, which also
                // clears an underline left on a reused row.
                if (item.getCategoryId() == categoryId) {
                    tvName.setTextColor(getResources().getColor(R.color.theme_yellow_new));
                    tvName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);     //下划线
                } else {
                    tvName.setTextColor(getResources().getColor(R.color.pure_white));
                    tvName.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG); //取消设置的的划线
                }

                tvName.setText(item.getCategoryName());
            }
        };

        lvAllCategory.setAdapter(childItemBeanCommAdapter);

        lvAllCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Choosing a category resets childId to -1 so that updateViews selects that
                // category's first child.
                categoryId = allCategorys.get(position).getCategoryId();
                childId = -1;
                updateViews(allCategorys.get(position));
            }
        });
        // The dialog is shown before its content and window attributes are set; lp.y pushes it
        // down by the header's measured height so the header stays visible.
        dialog.show();
        dialog.setContentView(contentView);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.y = headView.getMeasuredHeight();
        win.setAttributes(lp);
        win.setGravity(Gravity.TOP);

    }


    /**
     * Maps a page index to the chip index of the page-th child whose id is not -100. Example with
     * ids 5, -100, 7: page 1 skips chip 1 and returns chip 2. If page is past the last such child,
     * page itself is returned.
     */
    private int pageToChipIndex(int page) {
        int count = 0;
        for (int i = 0; i < streetChildItemBeans.size(); i++) {
            if (streetChildItemBeans.get(i).getCategoryId() != -100) {
                if (count == page) {
                    return i;
                }
                count++;
            }
        }
        return page;
    }

    /**
     * Counts the non -100 children before the given chip, giving its page. With ids 5, -100, 7,
     * chip 2 gives page 1; chip 1, which has no page, also gives page 1, the page of the next
     * child.
     */
    private int chipToPageIndex(int chip) {
        int page = 0;
        for (int i = 0; i < chip && i < streetChildItemBeans.size(); i++) {
            if (streetChildItemBeans.get(i).getCategoryId() != -100) {
                page++;
            }
        }
        return page;
    }

    @Override
    protected void onStop() {
        // Logs the formatted current time each time the activity stops.
        DebugTool.error("StreetCategoryVideoListActivity", "" + BasicTool.getFormatDate(System.currentTimeMillis()));
        super.onStop();
    }
}
