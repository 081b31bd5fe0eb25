/*
 * Shows a modal message with one confirm button, which the user cannot dismiss with back or an
 * outside tap. build creates and shows it, and showing triggers onCreate, which inflates the
 * layout and finds the text views. A confirm tap dismisses the dialog before calling the optional
 * OnSureListener.
 */
package com.melreto.social.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;

public class DialogUserConflict extends Dialog {
	private Context mContext;
	private TextView tvContent,tvSure;
	private OnSureListener onSureListener;
	
	
	public DialogUserConflict(Context context) {
        this(context, R.style.dialog_bond);
    }

    public DialogUserConflict(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }
    public DialogUserConflict setOnSureListener(OnSureListener onSureListener){
    	this.onSureListener=onSureListener;
    	return this;
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v=LayoutInflater.from(mContext).inflate(R.layout.dialog_user_conflict, null);
		setContentView(v);
		setCancelable(false);
		tvContent=(TextView) findViewById(R.id.dialog_text);
		tvSure=(TextView) findViewById(R.id.dialog_sure);
		tvSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUserConflict.this.dismiss();
				if(onSureListener!=null){
					onSureListener.onSure();
				}
			}
		});
	}
	
	/**
	 * tvContent is assigned in onCreate, which runs on the first show, so call this on a shown
	 * dialog such as the one build returns.
	 */
	public DialogUserConflict setContentText(String text){
		tvContent.setText(text);
		return this;
	}
	
	public static DialogUserConflict build(Context context){
		DialogUserConflict dl=new DialogUserConflict(context);
		dl.show();
		return dl;
	}
	
	public interface OnSureListener{
		public void onSure();
	}
	
}
