/*
 * Year, month and day picker: it inflates a layout holding three MscrollerNumberPicker wheels,
 * fills them with strings and selects today's date. Only the constructors that take attrs reach
 * init. The getters read each wheel's selected text and getDate joins them as "yyyy-MM-dd". The
 * getNum* accessors give callers the wheels themselves.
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

public class NumberPickerYtd extends FrameLayout {

	private MscrollerNumberPicker numYear, numMonth, numDay;
	private View view;
	private Context mContext;
	private List<String> years = new ArrayList<String>(0);
	private List<String> months = new ArrayList<String>(0);
	private List<String> days = new ArrayList<String>(0);

	public NumberPickerYtd(Context context) {
		super(context);
	}

	public NumberPickerYtd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public NumberPickerYtd(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflates into this view itself, then looks up all three wheels; initData needs them to
	 * exist.
	 */
	public void init() {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.number_picker_ytd, this);
		numYear = getView(view, R.id.mnp_year);
		numMonth = getView(view, R.id.mnp_month);
		numDay = getView(view, R.id.mnp_day);
		initData();
	}

	public void initData() {
		// 以当前日期作为默认选中值

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);

		int month = calendar.get(Calendar.MONTH);

		int day = calendar.get(Calendar.DAY_OF_MONTH);

		initYear(year);
		// Calendar.MONTH counts from 0, so a value of 2 becomes 3, matching "03" at index 2 in the
		// list.
		initMonth(month + 1);
		initDay(day);
	}

	/**
	 * For a current year Y the list runs from Y-40 to Y+9, fifty entries, with Y as the default at
	 * index 40.
	 */
	private void initYear(int year) {
		// 当前年份之前40年,之后10年(不含)
		int yearBegin = year - 40;
		int yearEnd = year + 10;
		for (int i = yearBegin; i < yearEnd; i++) {
			years.add(String.valueOf(i));
		}
		numYear.setData(years);
		numYear.setDefault(years.indexOf(String.valueOf(year)));
	}

	private void initMonth(int month) {
		for (int i = 1; i <= 12; i++) {
			if (i < 10) {
				months.add("0" + i);
			} else {
				months.add(String.valueOf(i));
			}
		}
		numMonth.setData(months);
		numMonth.setDefault(months.indexOf(month < 10 ? "0" + month : String
				.valueOf(month)));
	}

	/**
	 * Always lists 01 to 31 whatever the month; the days shown do not follow the month selected.
	 */
	private void initDay(int day) {
		for (int i = 1; i <= 31; i++) {
			if (i < 10) {
				days.add("0" + i);
			} else {
				days.add(String.valueOf(i));
			}
		}
		numDay.setData(days);
		// Zero-padding makes the lookup match: day 5 becomes "05", found at index 4.
		numDay.setDefault(days
				.indexOf(day < 10 ? "0" + day : String.valueOf(day)));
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
	 * Appends to the list already filled by initYear and given to numYear; it does not clear it
	 * first.
	 */
	public NumberPickerYtd setYearItems(List<String> yearItems) {
		years.addAll(yearItems);
		return this;
	}

	public NumberPickerYtd setMonthItems(List<String> monthItems) {
		months.addAll(monthItems);
		return this;
	}

	public NumberPickerYtd setDayItems(List<String> dayItems) {
		days.addAll(dayItems);
		return this;
	}

	 public MscrollerNumberPicker getNumYear() {
	 return numYear;
	 }
	
	 public MscrollerNumberPicker getNumMonth() {
	 return numMonth;
	 }
	
	 public MscrollerNumberPicker getNumDay() {
	 return numDay;
	 }

	public void show() {

		initNums();
	}

	public String getYear() {
		// 单纯返回选中值
		return numYear.getSelectedText();
	}

	public String getMonth() {
		// 单纯返回选中值
		return numMonth.getSelectedText();
	}

	public String getDay() {
		// 单纯返回选中值
		return numDay.getSelectedText();
	}

	/**
	 * With the wheels on year Y, "03" and "05" this returns "Y-03-05".
	 */
	public String getDate() {
		return getYear() + "-" + getMonth() + "-" + getDay();
	}

	abstract class AbstractLister implements MscrollerNumberPicker.OnSelectListener {
		@Override
		public void selecting(int id, String text) {
		}
	}

}
