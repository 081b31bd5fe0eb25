/*
 * Horizontal tag filter bar. It has a fixed "全部" tag on the left and a horizontally scrolling row
 * of tags built from setData. Exactly one tag is highlighted at a time, and pos records which one:
 * -1 means the fixed tag, 0 or more is an index into the scrolling row. onClick moves the
 * highlight and reports the chosen text to the OnSelectListener. setData rebuilds the row and
 * restores or resets the highlight. Touches keep the parent from intercepting while a gesture is
 * in progress, so horizontal drags reach the scroll view.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TagLayout extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "Tag";
    private int screenWidth, screenHeight;
    private TextView tvAll;
    private int itemCount;
    private int rightMargin, leftMargin, tagPadding;
    private HorizontalScrollView horizontalScrollView;
    private Context mContext;
    private LinearLayout container;

    private int tagWidth;
    private List<String> tags = new ArrayList<>(0);
    private OnSelectListener selectListener;

    private int unSelectedSize = 14;
    private int selectedSize = 14;
    /**
     * Index of the highlighted child in container, or -1 when the fixed tvAll tag is highlighted;
     * init highlights tvAll to match the starting value.
     */
    private int pos = -1;

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagLayout);
        itemCount = typedArray.getInt(R.styleable.TagLayout_tag_item_count, 4);
        typedArray.recycle();
        init();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        selectListener = onSelectListener;
    }

    public void setData(List<String> data) {
        tags.clear();
        tags.addAll(data);
        container.removeAllViews();
        initTags();
        // The old row views are gone, so only the new selection needs styling. If the list shrank
        // below the saved index, the highlight falls back to tvAll without notifying the listener.
        // Otherwise the same index in the rebuilt row is highlighted again.
        if (pos >= tags.size()) {
            pos = -1;
            select(tvAll);
        } else if (pos != -1) {
            select((TextView) container.getChildAt(pos));
        }
    }


    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(0, DensityUtils.dp2px(mContext, 10), 0, DensityUtils.dp2px(mContext, 10));

        initScreen();
        initTvAll();
        initHorSv();
    }

    private void initScreen() {

        final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final Point point = new Point();

        windowManager.getDefaultDisplay().getSize(point);

        screenWidth = point.x;
        screenHeight = point.y;
        rightMargin = DensityUtils.dp2px(mContext, 10);
        tagPadding = DensityUtils.dp2px(mContext, 5);
        tagWidth = (screenWidth - getPaddingLeft() - getPaddingRight() - screenWidth / 5 - rightMargin) / itemCount;
        Log.i(TAG, "screenWidth:" + screenWidth + " ,screenHeight:" + screenHeight
                + " ,tagWidth:" + tagWidth);
    }

    private void initHorSv() {

        horizontalScrollView = new HorizontalScrollView(mContext);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        // Zero width with weight 1 makes the scroll view take all the width left after tvAll.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        horizontalScrollView.setLayoutParams(layoutParams);
        container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.HORIZONTAL);
        horizontalScrollView.addView(container, new HorizontalScrollView.LayoutParams(HorizontalScrollView.LayoutParams.MATCH_PARENT, HorizontalScrollView.LayoutParams.MATCH_PARENT));

        addView(horizontalScrollView);

        // Forward touches on the whole layout to the scroll view
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches that land on the bar itself, outside any tag, are handed to the scroll
                // view so dragging there still scrolls the row.
                return horizontalScrollView.dispatchTouchEvent(event);
            }
        });
    }

    private void initTags() {
        Log.i(TAG, "tags.size=" + tags.size());
        for (String tag : tags) {
            final TextView tvTag = createTag(tag);
            container.addView(tvTag);
        }
        horizontalScrollView.requestLayout();
    }

    private void initTvAll() {
        // tvAll is added directly to this layout, not to container, which is why
        // container.indexOfChild returns -1 for it in onClick.
        tvAll = createTag("全部");
        select(tvAll);
        addView(tvAll);
    }

    private TextView createTag(String tag) {
        final TextView tvTag = new TextView(mContext);
        tvTag.setTextSize(unSelectedSize);
        tvTag.setText(tag);
        tvTag.setGravity(Gravity.CENTER);
        tvTag.setMaxLines(1);
        tvTag.setPadding(tagPadding * 2, tagPadding, tagPadding * 2, tagPadding);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
        tvTag.setLayoutParams(layoutParams);
        tvTag.setTextColor(getResources().getColor(R.color.theme_dark_white));
        // Both tvAll and every row tag share this layout's onClick.
        tvTag.setOnClickListener(this);
        return tvTag;
    }

    @Override
    public void onClick(View v) {
        // A click on tvAll yields -1 because it is not inside container, so the same code handles
        // both kinds of tag. Clicking the tag that is already highlighted changes nothing and does
        // not notify the listener. For example, going from pos 2 to tvAll un-highlights row child
        // 2, highlights tvAll, sets pos to -1 and reports "全部".
        int clickPos = container.indexOfChild(v);
        if (clickPos != pos) {
            if (pos == -1) {
                unSelect(tvAll);
            } else {
                unSelect((TextView) (container.getChildAt(pos)));
            }
            select((TextView) v);
            pos = clickPos;

            if (selectListener != null) {
                selectListener.onSelect(getSelectedTag());
            }
        }
    }

    private void select(TextView textView) {
        textView.setTextSize(selectedSize);
        textView.setBackgroundResource(R.drawable.bg_common_pink_submit);
        textView.setTextColor(Color.WHITE);
    }

    private void unSelect(TextView textView) {
        textView.setTextSize(unSelectedSize);
        textView.setBackgroundResource(0);
        textView.setTextColor(getResources().getColor(R.color.theme_dark_white));
    }

    public String getSelectedTag() {
        // Returns null when there are no tags, even if tvAll is highlighted; otherwise -1 maps to
        // the fixed label and an index within range maps to the tag text.
        if (tags.size() > 0) {
            if (pos == -1) {
                return "全部";
            }

            if (pos <= tags.size() - 1) {
                return tags.get(pos);
            }
        }
        return null;
    }

    public int getSelectedPos() {
        return pos;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down and move events stop the parent from intercepting, so a vertical scroller
                // around the bar cannot take the horizontal drag; up releases the hold.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnSelectListener {
        void onSelect(String tag);
    }
}
