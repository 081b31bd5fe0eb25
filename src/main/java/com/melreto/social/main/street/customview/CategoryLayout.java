/*
 * Shows a titled, paged grid of category entries with one indicator dot per page. setData stores
 * the category list and rebuilds the pages: each page is a RecyclerView in a three-column grid,
 * kept in viewList, which SimplePageAdapter hands to the ViewPager by position, while linPoints
 * receives the matching dots. The title text follows the selected page's category name, both when
 * the page changes and after a rebuild. Clicks on grid cells go to the
 * OnCategoryItemClickListener, and the synthetic "more" entry has a callback of its own.
 */
package com.melreto.social.main.street.customview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.glidetolls.GlideCircleTransform;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.street.bean.StreetCategoryItemBean;
import com.melreto.social.main.street.bean.StreetChildItemBean;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.MelretoTextTypeUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryLayout extends LinearLayout {

    private List<StreetCategoryItemBean> list;   // 传入集合 生产每页的ViewPager
    /**
     * Pages in order; SimplePageAdapter reads this list by position, so it must be refilled before
     * the adapter is set again.
     */
    private List<View> viewList = new ArrayList<View>();
    private Context mContext;

    private SimplePageAdapter pagerAdapter;
    private LinearLayout linPoints;
    private ViewPager viewPager;

    private TextView tvTitle;

    /**
     * Id of the synthetic "more" entry added to the first page; a click on any entry with this id
     * calls onCategreMoreClick instead of onItemClick, so real category ids must never equal it.
     */
    public static final int CATEGORY_MORE_ID = -100;

    private OnCategoryItemClickListener onCategoryItemClickListener;

    public CategoryLayout(Context context) {
        this(context, null);
    }

    public CategoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public void setOnCategoryItemClickListener(OnCategoryItemClickListener onCategoryItemClickListener) {
        this.onCategoryItemClickListener = onCategoryItemClickListener;
    }

    /**
     * Builds the fixed child views once: the hidden title, then the pager below it; the order of
     * the addView calls sets their vertical order.
     */
    private void init() {
        tvTitle = new TextView(mContext);
        linPoints = new LinearLayout(mContext);
        linPoints.setOrientation(LinearLayout.HORIZONTAL);

        setOrientation(LinearLayout.VERTICAL);

        viewPager = new ViewPager(mContext);
        pagerAdapter = new SimplePageAdapter();



        tvTitle.setTextSize(24);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        MelretoTextTypeUtils.getInstance().setMelretoText(tvTitle);
        LayoutParams tvParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(tvTitle, tvParam);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setVisibility(View.GONE);


        // The pager height is a fixed 274dp; it is not measured from the grid content.
        LayoutParams pagerParam = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(274));
        addView(viewPager, pagerParam);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reads list by page position, so the category list must hold at least as many
                // entries as there are pages.
                tvTitle.setText(list.get(position).getCategoryName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 根据位置设定选中小圆点的背景
     * @param position
     */
    private void initPointPosition(int position) {
        tvTitle.setText(list.get(position).getCategoryName());
        // Dots are matched to pages by child index, so linPoints must hold exactly one dot per
        // page, in page order.
        for (int i=0 ;i<linPoints.getChildCount(); i++) {
            TextView imgPoint = (TextView) linPoints.getChildAt(i);
            if (i == position) {
                imgPoint.setBackgroundResource(R.drawable.bg_street_selected_point);
            }else {
                imgPoint.setBackgroundResource(R.drawable.bg_street_unselected_point);
            }
        }
    }

    /**
     * 当数据更新后  更新pagerAdapter
     */
    private void updateViewPager() {
        // A null list leaves the existing pages and dots untouched.
        if (list != null) {
            viewList.clear();   // 清空集合
            linPoints.removeAllViews(); // 清空所有的点
            // Only one page is built, from the first category, whatever the list size; list.get(0)
            // below has no check, so the list must not be empty.
            int pageSize = 1;
            for (int i=0; i<pageSize; i++) {
                RecyclerView recyclerView = new RecyclerView(mContext);

                final StreetCategoryItemBean categoryInfo = list.get(i);

                List<StreetChildItemBean> tempList = new ArrayList<StreetChildItemBean>();

                List<StreetChildItemBean> childList = categoryInfo.getChild();

                if (childList != null) {
                    // With six or more children a page shows exactly six cells: on the first page
                    // children 0 to 4 plus the "more" entry (9 children give children 0 to 4, then
                    // more), on any other page children 0 to 5.
                    if (childList.size() >= 6) {
                        if (i == 0) {
                            for (int j=0; j<5; j++) {
                                tempList.add(childList.get(j));
                            }
                            StreetChildItemBean childBean = new StreetChildItemBean(CATEGORY_MORE_ID, mContext.getString(R.string.street_category_more), R.mipmap.tp_gengduo);
                            tempList.add(childBean);
                        }else {
                            for (int j=0; j<6; j++) {
                                tempList.add(childList.get(j));
                            }
                        }
                    }else {
                        // With fewer than six children all of them are shown, and the first page
                        // adds "more" after them, so 4 children give 5 cells.
                        if (i == 0) {
                            tempList.addAll(childList);
                            StreetChildItemBean childBean = new StreetChildItemBean(CATEGORY_MORE_ID, mContext.getString(R.string.street_category_more), R.mipmap.tp_gengduo);
                            tempList.add(childBean);
                        }else {
                            tempList.addAll(childList);
                        }
                    }
                }


                // Three columns, so six cells fill exactly two rows.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, OrientationHelper.VERTICAL, false));
                CommRecyclerViewAdapter<StreetChildItemBean> adapter = new CommRecyclerViewAdapter<StreetChildItemBean>(mContext,
                        tempList, R.layout.item_street_category) {

                    @Override
                    public void convert(CommRecyclerViewHolder holder, final StreetChildItemBean childBean) {
                        holder.setText(R.id.tv_category_name, childBean.getCategoryName());
                        ImageView imgCategory = (ImageView) holder.getView(R.id.img_category);
                        // Without a remote key the local resource is loaded, cropped to a circle;
                        // if there is no local resource either, nothing is loaded into the image.
                        if (childBean.getFileKey() == null){
                          if (childBean.getLocalResId() != 0){
                              Glide.with(mContext).load(childBean.getLocalResId())
                                      .transform(new GlideCircleTransform(mContext))
                                      .into(imgCategory);
                          }
                        }else{
                            // A remote key is loaded through GlideImgManager with the circle
                            // configuration.
                            GlideImgManager.loadImage(mContext, childBean.getFileKey(),
                                    imgCategory, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
                        }

                        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onCategoryItemClickListener != null) {
                                    // The "more" entry is recognised only by its id; for any other
                                    // entry the listener gets the page's category together with
                                    // the clicked child.
                                    if (childBean.getCategoryId() == CATEGORY_MORE_ID) {
                                        onCategoryItemClickListener.onCategreMoreClick();
                                    }else {
                                        onCategoryItemClickListener.onItemClick(categoryInfo, childBean);
                                    }

                                }
                            }
                        });
                    }
                };

                recyclerView.setAdapter(adapter);

                viewList.add(recyclerView);



                // One dot per page, 6dp square, which starts unselected; initPointPosition later
                // marks the current one.
                TextView imgPoint = new TextView(mContext);

                imgPoint.setBackgroundResource(R.drawable.bg_street_unselected_point);

                LayoutParams params = new LayoutParams(DensityUtils.dp2px(6), DensityUtils.dp2px(6));
                // Dots after the first get an 8dp left margin, so the spacing falls only between
                // dots.
                if (i != 0) {
                    params.setMargins(DensityUtils.dp2px(8), 0, 0, 0);
                }



                linPoints.addView(imgPoint, params);
            }

            // Setting the adapter again makes the pager drop its old pages and rebuild them from
            // getCount and instantiateItem, which read the refreshed viewList.
            viewPager.setAdapter(pagerAdapter);
            // A pager that was laid out and is detached now (its list row being rebound) skips
            // adding the new page and asks for no layout, so the row would come back empty.
            viewPager.requestLayout();

            // Marks the first dot and title, matching the pager's starting position after the new
            // adapter is set.
            initPointPosition(0);
        }

    }



    /**
     * Set through setOnCategoryItemClickListener; while none is set, cell clicks do nothing.
     */
    public interface OnCategoryItemClickListener {
        /**
         * 点击子模块的事件
         * @param categoryItemBean
         * @param childBean
         */
        public void onItemClick(StreetCategoryItemBean categoryItemBean, StreetChildItemBean childBean);

        /**
         * 点击“更多”
         */
        public void onCategreMoreClick();
    }



    /**
     * 设置传入的集合
     * @param list
     */
    public void setData(List<StreetCategoryItemBean> list) {
        // The list is kept by reference; onPageSelected reads it directly, but changes to its
        // entries only appear in the pages after setData is called again.
        this.list = list;
        updateViewPager();  // 更新ViewPager
    }

    /**
     * Serves the page views prebuilt in viewList; each view is its own key object, so
     * isViewFromObject compares by identity.
     */
    private class SimplePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are created once in updateViewPager and only attached here, so a page view
            // must have no parent when it is added.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in viewList, so the same view is attached again when
            // its page comes back.
            container.removeView(viewList.get(position));
        }


    }
}
