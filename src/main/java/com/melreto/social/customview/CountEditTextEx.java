/*
 * Pairs an EditText with a counter TextView inside a LinearLayout, showing "length/max" beside or
 * below the text depending on orientation. init builds both children, passes this layout's XML
 * attributes to the inner EditText, and keeps the counter current through an afterTextChanged
 * listener. setMaxInput updates both the filter and the counter together. The default limit is 20.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;

public class CountEditTextEx extends LinearLayout {
	
	private EditText mEtContent;
	private TextView mTvCount;
	
	private int mMaxInputCount = 20;

	public CountEditTextEx(Context context) {
		super(context);
		init(context,null);
	}
	
	public CountEditTextEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}
	
	private void init(Context context,AttributeSet attrs){
		// Passing attrs lets TextView attributes written on this layout in XML apply to the inner
		// EditText. The LinearLayout constructor has already read the orientation, so the checks
		// below see it.
		mEtContent = new EditText(context,attrs);
		if (getOrientation() == HORIZONTAL) {
			mEtContent.setPadding(0, 0, 0, 0);
		}
		mEtContent.setVisibility(VISIBLE);
		mEtContent.setBackgroundResource(R.drawable.transparency_bg);
		LayoutParams leftLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Weight 1 against the counter's weight 0 gives the editor all the space the counter does
		// not take.
		leftLp.weight = 1.0f;
		addView(mEtContent, leftLp);
		
		mTvCount = new TextView(context);
		LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// In vertical orientation, the text starts at the start edge and the counter sits
		// right-aligned beneath it.
		if (getOrientation() == VERTICAL) {
			mEtContent.setGravity(Gravity.START);
			rightLp.gravity = Gravity.RIGHT;
		}
		rightLp.weight = 0;
		mTvCount.setVisibility(VISIBLE);
		mTvCount.setTextColor(getResources().getColor(R.color.color_99));
		addView(mTvCount, rightLp);
		
		mTvCount.setText(String.format("%d/%d", 0, mMaxInputCount));
		
		mEtContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// With the default limit, five typed characters show "5/20".
				mTvCount.setText(String.format("%d/%d", s.length(), mMaxInputCount));
			}
		});
		
		mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxInputCount)});
	}
	
	public void setMaxInput(int maxInput){
		mMaxInputCount = maxInput;
		mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxInputCount)});
		// This count uses the untrimmed length, like the count reported after edits.
		mTvCount.setText(String.format("%d/%d", mEtContent.getText().length(), mMaxInputCount));
	}
	
	public void setText(String text){
		mEtContent.setText(text);
	}
	
	public String getText(){
		return mEtContent.getText().toString();
	}
	
	public void setTextSize(float textSize){
		mEtContent.setTextSize(textSize);
	}

}
