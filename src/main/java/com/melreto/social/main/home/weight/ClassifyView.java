/*
 * Grid of inflated item views, built as a vertical stack of horizontal rows and sized from XML
 * attributes or setters, with optional divider lines and an optional footer at the bottom.
 * addAllViews does the whole build at construction, but only when an item layout is given, and
 * again in setItemLayoutRes, which first removes every child. The count and size setters only
 * store values, so they take effect at the next setItemLayoutRes. Items report the flat index
 * row*perRow+column to the click listener, and the footer reports mItemCount. A LayoutLoadListener
 * set before a build receives each item view as it is created.
 */
package com.melreto.social.main.home.weight;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melreto.social.R;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.Screen;

public class ClassifyView extends LinearLayout {
    /**
     * 垂直方向上有多少个LinearLayout容纳每一行的item
     */
    private int mVerticalLine;
    /**
     * 每一个LinearLayout容纳的item
     */
    private int mHorizontalLine;
    /**
     * item总数
     */
    private int mItemCount;
    /**
     * 垂直方向上的一个LinearLayout宽度
     */
    private int mVerticalLineWidth;
    /**
     * 垂直方向上的一个LinearLayout高度
     */
    private int mVerticalLineHeight;
    /**
     * 尾部View的布局
     */
    private int mFooterLayoutRes;
    /**
     * item布局
     */
    private int itemLayoutRes;
    /**
     * 单个item的左右margin
     */
    private int mItemMargin;
    /**
     * 是否显示分割线
     */
    private boolean isShowLine;
    /**
     * 分割线颜色
     */
    private int mLineColor;
    /**
     * ClassifyView本身的margin
     */
    private int mMargin;

    /**
     * 横向分割线间隔
     */
    private int mHorizontalLinePadding;
    /**
     * 纵向分割线间隔
     */
    private int mVerticalLinePadding;


    private OnItemClickListener onItemClickListener;

    private Context mContext;

    private int mWidth;

    private LayoutLoadListener mLayoutLoadListener;

    public ClassifyView(Context context) {
        this(context, null);
    }

    public ClassifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //得到属性集合
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClassifyView, defStyle, 0);
        // Defaults give 2 rows of 4 columns holding 8 items.
        mVerticalLine = typedArray.getInt(R.styleable.ClassifyView_classify_vertical_line, 2);
        mHorizontalLine = typedArray.getInt(R.styleable.ClassifyView_classify_horizontal_line, 4);
        mItemCount = typedArray.getInt(R.styleable.ClassifyView_classify_item_count, 8);
        // -1 equals LayoutParams.MATCH_PARENT, so rows fill the width unless an explicit width is
        // given.
        mVerticalLineWidth = typedArray.getDimensionPixelOffset(R.styleable.ClassifyView_classify_vertical_line_width, -1);
        mVerticalLineHeight = typedArray.getDimensionPixelOffset(R.styleable.ClassifyView_classify_vertical_line_height, DensityUtils.dp2px(context, 50f));
        mFooterLayoutRes = typedArray.getResourceId(R.styleable.ClassifyView_classify_footer_layout, 0);
        itemLayoutRes = typedArray.getResourceId(R.styleable.ClassifyView_classify_item_layout, 0);
        mItemMargin = typedArray.getDimensionPixelOffset(R.styleable.ClassifyView_classify_item_margin, 0);
        mLineColor = typedArray.getColor(R.styleable.ClassifyView_classify_line_color, context.getResources().getColor(R.color.theme_dark_line));
        mVerticalLinePadding = typedArray.getDimensionPixelOffset(R.styleable.ClassifyView_classify_vertical_line_padding, DensityUtils.dp2px(context, 5f));
        mHorizontalLinePadding = typedArray.getDimensionPixelOffset(R.styleable.ClassifyView_classify_horizontal_line_padding, DensityUtils.dp2px(context, 5f));
        isShowLine = typedArray.getBoolean(R.styleable.ClassifyView_classify_show_line, false);
        mMargin = typedArray.getDimensionPixelOffset(R.styleable.ClassifyView_classify_margin, 0);
        typedArray.recycle();
        mContext = context;
        initView(context);
    }

    /**
     * 初始化View
     * 加载子View的布局
     */
    private void initView(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        // With no item layout nothing is built; setItemLayoutRes can build the grid later.
        if (itemLayoutRes != 0) {
            addAllViews(context);
        }

    }

    private void addAllViews(Context context) {
        for (int i = 0; i < mVerticalLine; i++) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams linearLayoutParams = new LayoutParams(mVerticalLineWidth, LayoutParams.WRAP_CONTENT);
            this.addView(linearLayout, linearLayoutParams);

            // A horizontal divider follows every row except the last, so dividers only separate
            // rows.
            if (i != (mVerticalLine - 1) && isShowLine){
                View line = new View(context);
                line.setBackgroundColor(mLineColor);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context,0.5f));
                params.setMargins(mVerticalLinePadding,0,mVerticalLinePadding,0);
                this.addView(line,params);
            }

            //计算第i行个数
            //mItemCount小于每行个数或者为最后一行为有剩余个数
            int count = mHorizontalLine;
            // The row count is fixed by mVerticalLine; only the last row, or every row when the
            // items fit in less than one row, is trimmed. With 4 per row: 10 items in 3 rows gives
            // 4, 4, then 10%4=2; 3 items in 2 rows gives 3 for row 0, and 0 for row 1 because
            // 1*4>=3.
            if (mItemCount < mHorizontalLine || i == mVerticalLine - 1){
                //如果能够整除则显示每行个数
                if (mItemCount % mHorizontalLine == 0){
                    count = mHorizontalLine;
                }else if (i * mHorizontalLine >= mItemCount){
                    count = 0;
                }else {
                    //不能整除则显示剩余个数
                    count = mItemCount % mHorizontalLine;
                }
            }
            for (int j = 0; j < (count); j++) {
                View itemView = View.inflate(context, itemLayoutRes, null);

                //判断是否获取宽度
                if (mWidth == 0){
                    // The screen width is read only while no width is known; the cast requires the
                    // context to be an Activity, otherwise a ClassCastException is thrown.
                    Screen screen = new Screen((Activity) context);
                    mWidth = screen.getWidth();
                }

                // The width minus the view's own side margins is split evenly across the columns,
                // then the item's margins are taken off. Example: width 1080, mMargin 0, 4
                // columns, mItemMargin 10 gives 1080/4 - 20 = 250 px.
                LayoutParams itemViewParams = new LayoutParams((mWidth - mMargin*2) / mHorizontalLine - mItemMargin*2, LayoutParams.MATCH_PARENT);
                itemViewParams.setMargins(mItemMargin, 0, mItemMargin, 0);
                // The first row gets a larger top and a smaller bottom margin (10/3 dp) than later
                // rows (9.5/10 dp).
                if (i == 0) {
                    itemViewParams.topMargin = DensityUtils.dp2px(mContext, 10f);
                    itemViewParams.bottomMargin = DensityUtils.dp2px(mContext, 3f);
                }else {
                    itemViewParams.bottomMargin = DensityUtils.dp2px(mContext, 10f);
                    itemViewParams.topMargin = DensityUtils.dp2px(mContext, 9.5f);
                }
                linearLayout.addView(itemView, itemViewParams);

                if (mLayoutLoadListener != null){
                    // This is the same flat index the click listener receives; for example row 1,
                    // column 2 with 4 per row gives 6.
                    mLayoutLoadListener.itemLayout(i * mHorizontalLine + j, itemView);
                }

                // The item reads the current listener when clicked, so it may be set before or
                // after the build.
                {
                    final int finalJ = j;
                    final int finalI = i;
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(finalI * mHorizontalLine + finalJ);
                            }
                        }
                    });
                }

                //添加分割线
                if (j != count - 1 && isShowLine){
                    //创建竖线对象
                        View line = new View(context);
                        line.setBackgroundColor(mLineColor);
                        LayoutParams linearLayoutParams1 = new LayoutParams(DensityUtils.dp2px(context, 0.5f), LayoutParams.MATCH_PARENT);
                    // Vertical divider between items, never after the last one in a row. Its
                    // padding goes toward the outer edge only: top padding in the first row,
                    // bottom padding in the last row, both when there is a single row; middle rows
                    // run the full height.
                    if (i == 0 && mVerticalLine != 1)linearLayoutParams1.setMargins(0, mHorizontalLinePadding,0,0);
                    if (i == mVerticalLine - 1 && mVerticalLine != 1)linearLayoutParams1.setMargins(0,0,0,mHorizontalLinePadding);
                    if (mVerticalLine == 1) linearLayoutParams1.setMargins(0, mHorizontalLinePadding, 0, mHorizontalLinePadding);

                    linearLayout.addView(line, linearLayoutParams1);
                }
            }
        }
        // The footer is added last; setOnItemClickListener relies on this to find it as the final
        // child.
        if (mFooterLayoutRes != 0) {
            View view = View.inflate(context, mFooterLayoutRes, null);
            LayoutParams footerViewParams = new LayoutParams(mVerticalLineWidth, LayoutParams.WRAP_CONTENT);
            this.addView(view, footerViewParams);
            // A click handler is attached here only if a listener already exists; otherwise
            // setOnItemClickListener attaches it later.
            if (onItemClickListener != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The footer's index is mItemCount, one past the last item index, so
                        // listeners can tell it apart from the items.
                        onItemClickListener.onItemClick(mItemCount);
                    }
                });
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the measured width plus the view's own side margins for a later rebuild through
        // setItemLayoutRes.
        mWidth = w + mMargin * 2;
    }

    /**
     * Stores the value only; the grid changes at the next setItemLayoutRes.
     */
    public void setVerticalLine(int line) {
        mVerticalLine = line;
    }

    public void setmItemCount(int count) {
        mItemCount = count;
    }

    public void setItemLayoutRes(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
        // Every child, footer included, is removed before rebuilding, so repeated calls do not
        // stack grids.
        this.removeAllViews();
        this.addAllViews(mContext);
    }

    public void setVerticalLineHeight(int height) {
        mVerticalLineHeight = height;
    }

    public void setVerticalLineWidth(int width) {
        mVerticalLineWidth = width;
    }

    public void setFooterLayoutRes(int res) {
        mFooterLayoutRes = res;
    }

    public void setmHorizontalLine(int horizontalLine) {
        this.mHorizontalLine = horizontalLine;
    }

    /**
     * item点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Only the footer is rewired here. Items read the listener field when clicked.
        if (mFooterLayoutRes != 0) {
            // 尾部View总是最后添加的子View
            View view = getChildAt(getChildCount() - 1);
            // A null child only occurs when the view has no children at all.
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(mItemCount);
                    }
                });
            }
        }
    }

    /**
     * 回调接口
     */
    public interface OnItemClickListener {
        /**
         * Receives an item's flat index, or mItemCount for the footer.
         */
        public void onItemClick(int index);
    }

    public interface LayoutLoadListener{
        /**
         * Called once per item during a build, with its flat index and inflated view, after the
         * view is added to its row and before its click handler is set.
         */
        void itemLayout(int index,View view);
    }

    public void setLayoutLoadListener(LayoutLoadListener listener){
        // Takes effect only on the next build; items already created are not revisited.
        mLayoutLoadListener = listener;
    }
}
