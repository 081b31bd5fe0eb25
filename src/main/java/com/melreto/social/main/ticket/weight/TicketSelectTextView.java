/*
 * A padded text label that flips its own selected look when tapped while enabled, and reports taps
 * to a LabelInterface while disabled. init recomputes the style from the two flags on construction
 * and after every change. Both flags start false, so a new label shows the disabled look until
 * setSelectedEnable(true) is called.
 */
package com.melreto.social.main.ticket.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.utils.DensityUtils;

/**
 * 选择文本标签控件
 */
public class TicketSelectTextView extends TextView implements View.OnClickListener {
    public TicketSelectTextView(Context context) {
        this(context,null);
    }

    public TicketSelectTextView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public TicketSelectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // 15 dp left and right, 10 dp top and bottom.
        setPadding(DensityUtils.dp2px(15),DensityUtils.dp2px(10),DensityUtils.dp2px(15),DensityUtils.dp2px(10));

        // Disabled takes priority: a disabled label keeps the dark background whatever selected
        // holds.
        if(!selectedEnable){
            setTextColor(getResources().getColor(R.color.common_unable_text_color));
            setBackgroundResource(R.drawable.bg_round_dark);
        }else{
            if(selected){
                setTextColor(getResources().getColor(R.color.common_black_text_color));
                setBackgroundResource(R.drawable.bg_round_yellow);
            }else{
                setTextColor(getResources().getColor(R.color.pure_white));
                setBackgroundResource(R.drawable.bg_round_dark);
            }
        }
        setOnClickListener(this);
    }

    private boolean selected;
    private boolean selectedEnable;
    /**
     * Optional; it is only consulted when a disabled label is tapped.
     */
    private LabelInterface lableInterface;

    public void setLableInterface(LabelInterface lableInterface) {
        this.lableInterface = lableInterface;
    }

    /**
     * Returns this class's own flag; setSelected below does not call super, so the View's built-in
     * selected state is left unchanged.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        // Stores the flag and refreshes the style.
        this.selected = selected;
        init();
    }

    public boolean isSelectedEnable() {
        return selectedEnable;
    }

    public void setSelectedEnable(boolean selectedEnable) {
        this.selectedEnable = selectedEnable;
        init();
    }

    @Override
    public void onClick(View v) {
        if(!selectedEnable){
            if(lableInterface!=null){
                lableInterface.onUnableLabelClick();
            }
        }else{
            // Tapping an enabled label flips the selection and restyles it without notifying
            // lableInterface.
            selected=!selected;
            init();
        }
    }

    public interface LabelInterface{
        void onUnableLabelClick();
    }
}
