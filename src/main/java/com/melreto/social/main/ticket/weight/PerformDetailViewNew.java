/*
 * Shows performance description rows in a vertical layout with a tappable open/close control, and
 * rebuilds every child whenever the data or the open state changes. init needs the measured width
 * to count how many lines the first text wraps to. Until onMeasure has run, it retries every 100
 * ms through a Handler while attached, onAttachedToWindow restarts that wait, and detaching drops
 * pending retries. Once built, a first text longer than five lines is cut to five while closed,
 * and any further rows are hidden while closed. toggle flips isOpen and calls init again, which
 * removes the old rows first.
 */
package com.melreto.social.main.ticket.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.DynamicLayout;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melreto.social.R;
import com.melreto.social.main.ticket.beans.PerformDescInfo;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.DetectTool;

import java.util.List;

/**
 * 演出详情中的描述
 */
public class PerformDetailViewNew extends LinearLayout{
    private Context context;
    private List<PerformDescInfo> performDescInfos;
    /**
     * Set by the first onMeasure and never cleared, so later init calls build at once.
     */
    private boolean isMeasure;
    /**
     * Shared by every rebuild: decides the first text's max lines, later rows' visibility, and the
     * control's label and icon.
     */
    private boolean isOpen;
    private Handler mHandler;
    /**
     * Width captured at each build; DescViewHold.getLineCounts wraps text to it.
     */
    private int layoutWidth;

    public PerformDetailViewNew(Context context) {
        this(context, null);
    }

    public PerformDetailViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PerformDetailViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        mHandler=new Handler();
        setOrientation(VERTICAL);
    }

    /**
     * Stores the list, then builds it, or starts waiting if the view has not been measured yet.
     */
    public void setData(List<PerformDescInfo> performDescInfos){
        this.performDescInfos=performDescInfos;
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        isMeasure=true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the wait that init skipped while detached; once measured, attaching again does
        // not rebuild.
        if(!isMeasure&&performDescInfos!=null){
            init();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending 100 ms retries so none runs after the view leaves the window.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void init() {
        // The measured width is needed for line counting, so wait until measured
        if(!isMeasure){
            // While detached nothing is posted; onAttachedToWindow starts the wait again.
            if(getWindowToken()==null){
                return;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    init();
                }
            },100);
            return;
        }

        if(performDescInfos==null||performDescInfos.size()==0){
            return;
        }

        // The old rows and the old action control are all discarded, so toggle can call init any
        // number of times.
        removeAllViews();
        layoutWidth=getMeasuredWidth();
      LayoutInflater inflater=  LayoutInflater.from(context);

        // Line count of the first entry's text, measured off-screen; the list is known to be
        // non-empty here.
        int firstLineCount=getFirstLineCount();

        if(performDescInfos.size()==1){
            View contentView=inflater.inflate(R.layout.item_perform_detail_desc,null);
            DescViewHold descViewHold=new DescViewHold(contentView);
            descViewHold.setData(performDescInfos.get(0));

            addView(descViewHold.getContentView());

            // A single entry gets the control only above five lines; at exactly five it shows in
            // full with no control.
            if(firstLineCount>5){
                descViewHold.tvNormal.setMaxLines(isOpen?Integer.MAX_VALUE:5);

                addActionView();
            }
        }else{
            for(PerformDescInfo performDescInfo:performDescInfos){
                View contentView=inflater.inflate(R.layout.item_perform_detail_desc,null);
                DescViewHold descViewHold=new DescViewHold(contentView);
                descViewHold.setData(performDescInfo);

                final int index = performDescInfos.indexOf(performDescInfo);

                addView(descViewHold.getContentView());


                if(index==0){
                    if(firstLineCount>5){
                        descViewHold.tvNormal.setMaxLines(isOpen?Integer.MAX_VALUE:5);
                    }
                }else{
                    // Rows after the first are shown only while open.
                    contentView.setVisibility(isOpen?VISIBLE:GONE);
                }
            }

            // With several entries the control is always added, even when the first text fits in
            // five lines.
            addActionView();
        }
    }

    private int getFirstLineCount(){
        // Inflates a throwaway row only to borrow its plain text view's paint for measuring.
        View contentView=LayoutInflater.from(context).inflate(R.layout.item_perform_detail_desc,null);
        DescViewHold descViewHold=new DescViewHold(contentView);
        return descViewHold.getLineCounts(performDescInfos.get(0).getText());
    }

    /**
     * Adds a centered row, 10 dp below the rows, holding a 13 sp label and a 10x6 dp arrow whose
     * text and icon follow isOpen; tapping it calls toggle.
     */
    private void addActionView(){
        LinearLayout linearLayout=new LinearLayout(context);
        linearLayout.setOrientation(HORIZONTAL);

        TextView tvMore=new TextView(context);

        tvMore.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        tvMore.setText(isOpen?R.string.perform_detail_close:R.string.perform_detail_open);
        tvMore.setTextColor(getResources().getColor(R.color.theme_yellow_new));
        tvMore.setTextSize(13);

        linearLayout.addView(tvMore);

        ImageView img=new ImageView(context);
        LinearLayout.LayoutParams imgParam=new LinearLayout.LayoutParams(DensityUtils.dp2px(10),DensityUtils.dp2px(6));
        imgParam.gravity=Gravity.CENTER_VERTICAL;
        imgParam.leftMargin=DensityUtils.dp2px(2);
        img.setLayoutParams(imgParam);
        img.setImageResource(isOpen?R.mipmap.icon_shouqi:R.mipmap.icon_xiala);

        linearLayout.addView(img);

        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin=DensityUtils.dp2px(10);

        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setVerticalGravity(Gravity.CENTER_HORIZONTAL);

        addView(linearLayout);
    }

    /**
     * Rows and control are recreated with the flipped state rather than updated in place.
     */
    private void toggle(){
        isOpen=!isOpen;

        init();
    }

    private class DescViewHold{
        ImageView img;
        TextView tvNormal;
        View contentView;
        int lineCount;

        /**
         * Lays out the text with the plain view's paint at layoutWidth minus this outer view's
         * left and right padding, e.g. 1080 - 30 - 30 = 1020 px, and returns the wrapped line
         * count.
         */
        public int getLineCounts(String text){
            DynamicLayout mLayout = new DynamicLayout(
                    text, tvNormal.getPaint(), layoutWidth-getPaddingLeft()-getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1.0F,
                    0.0F, false);
            return mLayout.getLineCount();
        }

        public void setData(PerformDescInfo performDescInfo){
            tvNormal.setText(performDescInfo.getText());
            lineCount=tvNormal.getLineCount();

            Glide.with(context).load(performDescInfo.getImg()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    img.setImageBitmap(resource);
                    ViewGroup.LayoutParams params=img.getLayoutParams();
                    // Same scaling as elsewhere: height = screen-resolution width times bitmap
                    // height over bitmap width, so the image keeps its aspect ratio.
                    params.height= DetectTool.getResolutionX(context)*resource.getHeight()/resource.getWidth();
                    img.setLayoutParams(params);
                }
            });
        }

        public View getContentView() {
            return contentView;
        }

        /**
         * Finds the image and plain text views of an inflated row; this layout's expandable text
         * is not used here.
         */
        public DescViewHold(View contentView){
            this.contentView=contentView;
            img= (ImageView) contentView.findViewById(R.id.img_desc);
            tvNormal= (TextView) contentView.findViewById(R.id.tv_perform_desc_normal);
        }
    }
}
