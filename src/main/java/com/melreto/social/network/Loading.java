/*
 * A modal loading dialog with no title bar that shows a progress bar and the text in loadingMsg,
 * which the three-argument constructor can replace.
 */
package com.melreto.social.network;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melreto.social.R;

public class Loading extends Dialog {

	/**
	 * Kept so onCreate can inflate the layout with the caller's context.
	 */
	private Context context;
	
	private String loadingMsg = "正在加载...";

    public Loading(Context context) {
        super(context);
        this.context = context;
    }

    public Loading(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public Loading(Context context, int theme, String msg) {
        super(context, theme);
        this.context = context;
        this.loadingMsg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.loading_style_layout, null);
        setContentView(view);
        // Back presses and outside taps cannot dismiss it, so whoever shows it must dismiss it.
        setCancelable(false);

        ProgressBar pb = (ProgressBar) findViewById(R.id.loadingProgressBar);
        pb.setVisibility(View.VISIBLE);

        // Both the progress bar and the text are switched to visible here, whatever the layout
        // declares.
        TextView tv = (TextView) findViewById(R.id.loadingText);
        tv.setText(loadingMsg);
        tv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        Log.d("TAG", "+++++++++++++++++++++++++++");
    }
}
