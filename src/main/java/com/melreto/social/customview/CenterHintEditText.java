/*
 * Draws a hint string, centered both ways, over an EditText while the field holds no text, after
 * the normal rendering has run. The hint, its color and its size come from the
 * centerhintedittextstyle attributes, which only the two-argument constructor reads. The two
 * setters change the hint or color and request a redraw.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.melreto.social.R;

/**
 * 自定义居中文字提示的EditText
 */
public class CenterHintEditText extends EditText {

    private String centerHintText;

    private int centerHintTextColor;

    private float centerHintTextSize;

    public CenterHintEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor reads attributes. With the other two, the hint stays null and the size
     * stays 0, so nothing is drawn until setCenterHintText is called.
     */
    public CenterHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typeArray = context.obtainStyledAttributes(attrs,
                R.styleable.centerhintedittextstyle);

        centerHintText = typeArray.getString(R.styleable.centerhintedittextstyle_center_hint_text);

        // Falls back to opaque white when the color attribute is absent.
        centerHintTextColor = typeArray.getColor(R.styleable.centerhintedittextstyle_center_hint_text_color, 0xffffffff);

        // The fallback 14 is returned as is, so it means 14 pixels rather than a scaled size.
        centerHintTextSize = typeArray.getDimension(R.styleable.centerhintedittextstyle_center_hint_text_size, 14);
        typeArray.recycle();
    }

    public CenterHintEditText(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // super.onDraw has already painted the field, so the hint lands on top; it appears only
        // while the text is empty.
        if(TextUtils.isEmpty(getText())) {
            String hintMsg = centerHintText;
            if (hintMsg != null) {
                Rect mRect = new Rect(0, 0, this.getWidth(), this.getHeight());
                Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

                mPaint.setColor(centerHintTextColor);
                mPaint.setStrokeWidth(2);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setTextSize(centerHintTextSize);
                mPaint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
                // Puts the midpoint between the font's top and bottom at the view's vertical
                // middle. For example, with height 100, top -28 and bottom 8, the baseline is (100
                // - 8 + 28) / 2 = 60. The glyphs then span 32 to 68, centered on 50.
                int baseline = (mRect.bottom + mRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(centerHintText, mRect.centerX(), baseline, mPaint);
            }
        }
    }

    public void setCenterHintText(String msg){
        centerHintText = msg;
        invalidate();
    }

    public void setCenterHintTextColor(int color){
        centerHintTextColor = color;
        invalidate();
    }

    public float getCenterHintTextSize() {
        return centerHintTextSize;
    }
}
