/*
 * Wraps an inflated message layout in a FrameLayout and exposes setMsg, which writes into its
 * tv_msg TextView.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melreto.social.R;

public class CotePacketView extends FrameLayout {

    private Context mContext;
    private TextView tvMsg;

    public CotePacketView(Context context) {
        this(context,null);
    }

    public CotePacketView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CotePacketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this view as root attaches the layout's children here, which is why init
        // can find tv_msg immediately afterwards.
        LayoutInflater.from(context).inflate(R.layout.layout_cote_packet,this);
        init();
    }

    private void init() {
        tvMsg = (TextView) findViewById(R.id.tv_msg);
    }

    public void setMsg(String msg){
        tvMsg.setText(msg);
    }

}
