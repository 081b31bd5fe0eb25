/*
 * Compound row view that inflates item_lbs_action_detail into itself and shows a title, a content
 * text and an optional limit label. The title, the limit text and whether the limit shows are read
 * once from XML attributes in the two-argument constructor. After that, callers only replace or
 * read the content text through the setters, getContent and getContentView.
 */
package com.melreto.social.customview.customitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;

/**
 * Lbs说说明细项
 */
public class LbsActionDetailWriteItem extends LinearLayout {
    private static final String TAG = LbsActionDetailWriteItem.class.getSimpleName();
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvLimit;
    private Context mContext;
    public LbsActionDetailWriteItem(Context context) {
        this(context, null);
    }

    public LbsActionDetailWriteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The layout is inflated with this view as root and attached, so the findViewById calls
        // below can find its children.
        LayoutInflater.from(context).inflate(R.layout.item_lbs_action_detail,this,true);
        tvLimit = (TextView) findViewById(R.id.tv_right_title_limit);
        tvTitle = (TextView) findViewById(R.id.tv_right_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LbsActionDetailWriteItem);
        String title =  typedArray.getString(R.styleable.LbsActionDetailWriteItem_write_item_title);
        // The limit label stays hidden when the attribute is absent. When shown, its text comes
        // from write_item_limit, which may be null if that attribute is not set.
        boolean isShowLimit = typedArray.getBoolean(R.styleable.LbsActionDetailWriteItem_write_item_show_limit,false);
        if(isShowLimit){
            String limit = typedArray.getString(R.styleable.LbsActionDetailWriteItem_write_item_limit);
            tvLimit.setText(limit);
            tvLimit.setVisibility(VISIBLE);
        }else{
            tvLimit.setVisibility(GONE);
        }
        // The title was copied out before recycling, so it can still be applied after the
        // TypedArray is released.
        typedArray.recycle();
        tvTitle.setText(title);
    }
    public void setContent(String content){
        tvContent.setText(content);
    }
    public void setContent(int resid){
        tvContent.setText(resid);
    }
    public String getContent(){
        // Returns the shown text as a String, so content set by resource id comes back as the
        // resolved text.
        return tvContent.getText().toString();
    }
    public TextView getContentView(){
        return tvContent;
    }

}
