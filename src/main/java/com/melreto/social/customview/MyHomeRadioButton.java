/*
 * Builds one bottom-navigation tab from styled attributes: a text line on top where an icon would
 * go, a label under it, a small red dot at the top line's top-right corner and a short underline
 * under the label. The constructor reads every attribute into fields and then init creates the
 * four children and places them with RelativeLayout rules that refer to the ids of the top text
 * and label. A click can only check the tab, while setChecked sets the selected state and, when a
 * listener is set, shows or hides the underline and notifies it. showPoint and hidPoint toggle the
 * dot on their own.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.MelretoTextTypeUtils;

/**
 * 自定义底部导航控件
 */
public class MyHomeRadioButton extends RelativeLayout {

    /**
     * Kept because init and the px helpers need a context after the constructor has returned.
     */
    private Context context;

    private TextView imgTab;

    private TextView tvTab;

    private TextView tvPoint;

    private View viewRedLine;

    /**
     * Text, colours and size for the top TextView, read from the tab_style_* attributes.
     */
    private String styleText;

    private ColorStateList styleTextColor;

    private float styleTextSize;

    private String text;//底部导航文本

    private int src = 0;//底部导航的图片资源

    private ColorStateList textColor;//底部导航文本的颜色值

    private float textSize;//底部导航文本的大小

    private float textMargin;//底部导航的文本和图标的间距

    private OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Written only by setChecked; the click handler reads it so that clicking a tab that is
     * already checked does nothing.
     */
    private boolean isChecked;//判断当前是选中还是未被选中


    /**
     * A tab built in code passes null attrs, so every attribute falls back to the default given in
     * the three-argument constructor.
     */
    public MyHomeRadioButton(Context context) {
        this(context, null);
    }

    public MyHomeRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHomeRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.tabstyle);
        src = array.getResourceId(R.styleable.tabstyle_tab_src, 0);
        textColor = array.getColorStateList(R.styleable.tabstyle_tab_text_color);
        // Defaults are in pixels: with scaledDensity 2.0, sp2px(18) gives 36, and init applies it
        // with COMPLEX_UNIT_PX so it is not scaled a second time.
        textSize = array.getDimension(R.styleable.tabstyle_tab_text_size, sp2px(18));
        textMargin = array.getDimension(R.styleable.tabstyle_tab_text_margin, dp2px(7.5f));
        text = array.getString(R.styleable.tabstyle_tab_text);
        styleText = array.getString(R.styleable.tabstyle_tab_style_text);
        styleTextColor = array.getColorStateList(R.styleable.tabstyle_tab_style_text_color);
        styleTextSize = array.getDimension(R.styleable.tabstyle_tab_style_text_size, sp2px(18));
        // Recycled only after the last read, because values cannot be read from the array once it
        // is recycled.
        array.recycle();

        // Must run after all attributes are read, since it builds the children from these fields.
        init();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * 实例化
     */
    private void init() {
        //初始化上面部分控件,显示控件来源
        imgTab = new TextView(context);//初始化图标文字
        // The id gives the BELOW, ALIGN_RIGHT and ALIGN_TOP rules below an anchor; they take
        // effect only when it is set.
        imgTab.setId(R.id.img_tab);
        imgTab.setText(styleText);
        imgTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleTextSize);
        if (styleTextColor != null) {
            imgTab.setTextColor(styleTextColor);
        }
        MelretoTextTypeUtils.getInstance().setMelretoText(imgTab);
        LayoutParams imaParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imaParams.addRule(CENTER_HORIZONTAL);
        addView(imgTab, imaParams);
        //tvTab的初始化，底部导航的文字显示
        tvTab = new TextView(context);
        tvTab.setId(R.id.tv_home_tab);
        if (text != null) {
            tvTab.setText(text);
        }
        tvTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (textColor != null) {
            tvTab.setTextColor(textColor);
        }
        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.addRule(CENTER_HORIZONTAL);
        tvParams.addRule(BELOW, imgTab.getId());
        tvParams.topMargin = (int) textMargin;
        addView(tvTab, tvParams);
        //红色小点实例化
        tvPoint = new TextView(context);
        // The dot is a 7dp square lined up with the right and top edges of the top text and then
        // pushed down another 7dp.
        LayoutParams tvPointParams = new LayoutParams(DensityUtils.dp2px(context, 7), DensityUtils.dp2px(context, 7));
        tvPointParams.addRule(ALIGN_RIGHT, imgTab.getId());
        tvPointParams.addRule(ALIGN_TOP, imgTab.getId());
        tvPointParams.topMargin = DensityUtils.dp2px(context, 7);
        tvPoint.setBackgroundResource(R.drawable.bg_circle_red);
        addView(tvPoint, tvPointParams);
        //底部线条实例化
        viewRedLine = new View(context);
        viewRedLine.setBackgroundColor(context.getResources().getColor(R.color.theme_yellow_new));
        // The underline is 30dp by 2dp and sits 5dp under the label.
        LayoutParams viewParams = new LayoutParams(DensityUtils.dp2px(context, 30), DensityUtils.dp2px(context, 2));
        viewParams.addRule(CENTER_HORIZONTAL);
        viewParams.addRule(BELOW, tvTab.getId());
        viewParams.topMargin = DensityUtils.dp2px(context, 5);
        addView(viewRedLine, viewParams);

        tvPoint.setVisibility(View.GONE);

        //添加点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks only ever check; unchecking happens only through setChecked(false),
                // called from outside.
                if (!isChecked) {
                    setChecked(true);

                }

            }
        });
    }

    /**
     * 显示红点
     */
    public void showPoint() {
        tvPoint.setVisibility(View.VISIBLE);
    }

    /**
     * 影藏红点
     */
    public void hidPoint() {
        tvPoint.setVisibility(View.GONE);
    }

    /**
     * The selected state lets colour state lists keyed on selection change the text colours. The
     * underline is shown or hidden only inside the listener branch, so without a listener it keeps
     * its visibility. The listener hears every call, even when the value does not change.
     */
    public void setChecked(boolean checked) {
        this.isChecked = checked;
        setSelected(checked);
        if (onCheckedChangeListener != null) {

            viewRedLine.setVisibility(isChecked ? VISIBLE : INVISIBLE);
            onCheckedChangeListener.onCheckChanged(this, checked);
        }
    }


    /**
     * @return 返回当前的选中状态
     */
    public boolean isChecked() {
        return isChecked;
    }


    /**
     * Rounds to the nearest pixel: 7.5dp at density 3.0 gives 22.5 + 0.5 = 23.0, which truncates
     * to 23.
     */
    protected int dp2px(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dp * scale + 0.5f);
    }

    protected int sp2px(float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;

        return (int) (sp * scale + 0.5f);
    }


    /**
     * @desc 选中事件变化的借口
     */
    public interface OnCheckedChangeListener {
        void onCheckChanged(MyHomeRadioButton tab, boolean isChecked);
    }
}
