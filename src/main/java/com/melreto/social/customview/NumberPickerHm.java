/*
 * Hour and minute picker: it inflates a layout holding two MscrollerNumberPicker wheels, fills
 * them with two-digit strings and selects the current time. Only the constructors that take attrs
 * reach init. The getters read each wheel's selected text and join them as "HH:mm".
 */
package com.melreto.social.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melreto.social.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NumberPickerHm extends FrameLayout {

	private MscrollerNumberPicker numHour, numMin;
	private View view;
	private Context mContext;
	private String strHour, strMin;
	private List<String> hours = new ArrayList<String>(0);
	private List<String> minutes = new ArrayList<String>(0);

	public NumberPickerHm(Context context) {
		super(context);
	}

	public NumberPickerHm(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public NumberPickerHm(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflates into this view itself, then looks up both wheels; initData needs both to exist.
	 */
	public void init() {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.number_picker_hm, this);
		numHour = getView(view, R.id.mnp_hour);
		numMin = getView(view, R.id.mnp_min);
		initData();
	}

	private void initData() {
		// 以当前时间作为默认选中值

		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		int min = calendar.get(Calendar.MINUTE);

		initHour(hour);
		initMin(min);
	}

	/**
	 * Labels are zero-padded so that the lookup text matches a list entry: hour 7 becomes "07",
	 * found at index 7, which becomes the default.
	 */
	private void initHour(int hour) {

		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				hours.add("0" + i);
			} else {
				hours.add(String.valueOf(i));
			}

		}
		numHour.setData(hours);
		numHour.setDefault(hours
				.indexOf(hour < 10 ? "0" + hour : String.valueOf(hour)));
	}

	private void initMin(int min) {
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				minutes.add("0" + i);
			} else {
				minutes.add(String.valueOf(i));
			}
		}

		numMin.setData(minutes);
		numMin.setDefault(minutes.indexOf(min < 10 ? "0" + min : String
				.valueOf(min)));
	}

	private void initNums() {

	}

	/**
	 * Unchecked cast: the caller's declared type decides T, so a wrong type fails only where the
	 * result is used.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getView(View parent, int id) {
		View view = parent.findViewById(id);
		return (T) view;
	}

	/**
	 * Appends to the list already holding "00" to "23" and given to numHour; it does not clear it
	 * first.
	 */
	public NumberPickerHm setHourItems(List<String> hourItems) {
		hours.addAll(hourItems);
		return this;
	}

	public NumberPickerHm setMinItems(List<String> minItems) {
		minutes.addAll(minItems);
		return this;
	}


	public void show() {

		initNums();
	}

	public String getHour() {
		// 单纯返回选中值
		return numHour.getSelectedText();
	}

	public String getMin() {
		// 单纯返回选中值
		return numMin.getSelectedText();
	}

	/**
	 * With the wheels on 9 and 5 this returns "09:05".
	 */
	public String getDate() {
		return getHour() + ":" + getMin();
	}

	abstract class AbstractLister implements MscrollerNumberPicker.OnSelectListener {
		@Override
		public void selecting(int id, String text) {

		}
	}

}
