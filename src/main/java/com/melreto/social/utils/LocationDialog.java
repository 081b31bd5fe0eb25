/*
 * Alert dialog that shows the dialog_location layout and cannot be dismissed with back or outside
 * touches, so the code that shows it must also dismiss it. While it is being created, it turns on
 * keep-screen-on for the host Activity's window.
 */
package com.melreto.social.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.melreto.social.R;

/**
 * 自定义提示框
 */
public class LocationDialog extends AlertDialog {
	private Context context;

	protected LocationDialog(Context context) {
		super(context);
		this.context=context;
	}

	public LocationDialog(Context context, int theme, String content) {
		super(context, theme);
		this.context = context;
	}

	public LocationDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected LocationDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	/**
	 * The context is cast to Activity here, so the dialog must be built with an Activity; any
	 * other Context type throws ClassCastException when the dialog is first created.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.dialog_location, null);
		this.setContentView(view);
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false); 
		// The window attributes are read and then written back without change.
		android.view.WindowManager.LayoutParams lp = this.getWindow()
				.getAttributes();
		
		((Activity) context).getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setAttributes(lp);
	}

}
