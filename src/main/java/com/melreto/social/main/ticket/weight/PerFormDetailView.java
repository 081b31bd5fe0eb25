/*
 * Builds a vertical list of description rows, one per PerformDescInfo. Each row is inflated from
 * item_perform_detail_desc and filled by the inner DescViewHold with its text and a Glide-loaded
 * image. With a single entry, only that row appears, and it uses the expandable text view. With
 * several entries, only the first row starts visible: expanding its text reveals every row, and
 * shrinking the last row's text hides all rows but the first and sets the first row's state to 0.
 * The listeners reach other rows through this view's children, so they depend on child order
 * matching the list order built by init.
 */
package com.melreto.social.main.ticket.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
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
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DetectTool;

import java.util.List;

/**
 * 演出详情中的描述
 */
public class PerFormDetailView extends LinearLayout{
    /**
     * Kept for inflating rows, and read by DescViewHold for Glide and screen-width lookups.
     */
    private Context context;
    /**
     * Null until setData is called; init adds nothing while it is null or empty.
     */
    private List<PerformDescInfo> performDescInfos;

    public PerFormDetailView(Context context) {
        this(context, null);
    }

    public PerFormDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PerFormDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        setOrientation(VERTICAL);
        init();
    }

    /**
     * Replaces the list and rebuilds every row; null or an empty list leaves the view with no
     * children.
     */
    public void setData(List<PerformDescInfo> performDescInfos){
        this.performDescInfos=performDescInfos;
        // Children from an earlier call are removed, so the new rows are the only ones.
        removeAllViews();
        init();
    }

    /**
     * Called from the constructor, where the list is still null so nothing is added, and again
     * from each setData.
     */
    private void init() {
        if(performDescInfos==null||performDescInfos.size()==0){
            return;
        }
      LayoutInflater inflater=  LayoutInflater.from(context);

        if(performDescInfos.size()==1){
            View contentView=inflater.inflate(R.layout.item_perform_detail_desc,null);
            DescViewHold descViewHold=new DescViewHold(context,contentView);
            descViewHold.setData(performDescInfos.get(0));
            // A lone entry shows the expandable view with no expand listener, so expanding it
            // affects only this row.
            descViewHold.tvNormal.setVisibility(GONE);
            descViewHold.tvExpand.setVisibility(VISIBLE);

            PerFormDetailView.this.addView(descViewHold.getContentView());
        }else{
            for(PerformDescInfo performDescInfo:performDescInfos){
                DebugTool.error("PerformDescInfo",performDescInfos.indexOf(performDescInfo)+"");
                View contentView=inflater.inflate(R.layout.item_perform_detail_desc,null);
                // indexOf gives the first position holding an equal element, so repeated equal
                // entries all get the index of the first one.
                final int index = performDescInfos.indexOf(performDescInfo);
                DescViewHold descViewHold=new DescViewHold(context,contentView);
                descViewHold.setData(performDescInfo);

                if(index==0){
                    descViewHold.tvNormal.setVisibility(GONE);
                    // First row: stays visible and shows the expand hint but not the shrink hint.
                    descViewHold.tvExpand.setVisibility(VISIBLE);

                    descViewHold.tvExpand.setmShowToShrinkHint(false);
                    descViewHold.tvExpand.setmShowToExpandHint(true);
                    descViewHold.tvExpand.setExpandListener(new PerformExpandableTextView.OnExpandListener() {
                        @Override
                        public void onExpand(PerformExpandableTextView view) {
                            // Expanding makes every child visible, then wraps the last child in a
                            // new DescViewHold to reach its expandable text and set its state to
                            // 1.
                            for (int i = 0; i < PerFormDetailView.this.getChildCount(); i++) {
                                PerFormDetailView.this.getChildAt(i).setVisibility(View.VISIBLE);
                                if (i == PerFormDetailView.this.getChildCount() - 1) {
                                    DescViewHold tempViewHold = new DescViewHold(context, PerFormDetailView.this.getChildAt(i));
                                    tempViewHold.tvExpand.setmCurrState(1);
                                }
                            }
                        }

                        @Override
                        public void onShrink(PerformExpandableTextView view) {

                        }
                    });
                }else if(index==performDescInfos.size()-1){
                    // Last row: starts hidden and uses the expandable text, whose shrink action
                    // collapses the list.
                    contentView.setVisibility(GONE);
                    descViewHold.tvNormal.setVisibility(GONE);
                    descViewHold.tvExpand.setVisibility(VISIBLE);
                    descViewHold.tvExpand.setExpandListener(new PerformExpandableTextView.OnExpandListener() {
                        @Override
                        public void onExpand(PerformExpandableTextView view) {
                        }

                        @Override
                        public void onShrink(PerformExpandableTextView view) {
                            // Shrinking hides every child, then shows child 0 again and sets its
                            // expandable text state to 0, leaving one visible row.
                            for (int i = 0; i < PerFormDetailView.this.getChildCount(); i++) {
                                PerFormDetailView.this.getChildAt(i).setVisibility(GONE);
                                if (i == 0) {
                                    PerFormDetailView.this.getChildAt(i).setVisibility(View.VISIBLE);
                                    DescViewHold tempViewHold = new DescViewHold(context, PerFormDetailView.this.getChildAt(i));
                                    tempViewHold.tvExpand.setmCurrState(0);
                                }
                            }
                        }
                    });
                }else{
                    // Middle rows start hidden and use the plain text view; they appear only when
                    // the first row's onExpand runs.
                    contentView.setVisibility(GONE);
                    descViewHold.tvNormal.setVisibility(VISIBLE);
                    descViewHold.tvExpand.setVisibility(GONE);
                }

                PerFormDetailView.this.addView(descViewHold.getContentView());
            }
        }
    }




    /**
     * Wraps one inflated row and finds its image, plain text and expandable text views by id.
     */
    private class DescViewHold{
        ImageView img;
        TextView tvNormal;
        PerformExpandableTextView tvExpand;
        View contentView;

        /**
         * The same text goes into both text views, so whichever one init makes visible already
         * holds it.
         */
        public void setData(PerformDescInfo performDescInfo){
            tvNormal.setText(performDescInfo.getText());
            tvExpand.setText(performDescInfo.getText());
            Glide.with(context).load(performDescInfo.getImg()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    img.setImageBitmap(resource);
                    ViewGroup.LayoutParams params=img.getLayoutParams();
                    // Keeps the bitmap's aspect ratio at the DetectTool.getResolutionX width, e.g.
                    // 1080 for an 800x600 bitmap gives 1080*600/800 = 810; the multiply is done
                    // before the integer divide.
                    params.height= DetectTool.getResolutionX(context)*resource.getHeight()/resource.getWidth();
                    img.setLayoutParams(params);
                }
            });
        }

        public View getContentView() {
            return contentView;
        }

        /**
         * The context parameter is not stored; setData uses the outer view's context.
         */
        public DescViewHold(Context context,View contentView){
            this.contentView=contentView;
            img= (ImageView) contentView.findViewById(R.id.img_desc);
            tvExpand= (PerformExpandableTextView) contentView.findViewById(R.id.tv_perform_desc);
            tvNormal= (TextView) contentView.findViewById(R.id.tv_perform_desc_normal);
        }
    }
}
