/*
 * Draws a "typed/max" character count in the bottom-right corner of an EditText and enforces the
 * same maximum with a length filter. onTextChanged records the length and invalidates, and onDraw
 * then paints the count and reapplies the filter.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.melreto.social.R;

/**
 * 带字数计数的文本编辑框
 */
public class CountEditText extends EditText
{
	private int	inputedLength	= 0;
	private int	maxInput		= 200;	// 输入最大限制

	public CountEditText(Context context)
	{
		super(context);
	}

	public CountEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CountEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * 设置最大输入字数
	 */
	public void setMaxInput(int max)
	{
		maxInput = max;

		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// The filter is installed on every draw, replacing any other filters, so a value from
		// setMaxInput takes effect once its invalidate leads to a redraw.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxInput) });

		String countStr = inputedLength + "/" + maxInput;

		Paint mPaint = new Paint();

		mPaint.setStrokeWidth(2);
		mPaint.setTextSize(40);

		mPaint.setColor(getResources().getColor(R.color.theme_dim_white));
		mPaint.setTextAlign(Paint.Align.LEFT);

		Rect bounds = new Rect();
		mPaint.getTextBounds(countStr, 0, countStr.length(), bounds);

		// Adding the scroll offsets keeps the count at the visible bottom-right, inside the
		// padding, while the text scrolls. The text size of 40 is in pixels.
		canvas.drawText(countStr,
				getScrollX() + getMeasuredWidth() - bounds.width() - getPaddingRight(),
				getScrollY() + getMeasuredHeight() - getPaddingBottom(), mPaint);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter)
	{
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

		inputedLength = text.length();

		invalidate();
	}

}
