/*
 * Draws a vertical index bar of "#" and the letters A to Z and reports which letter the finger is
 * over. On the first measure pass it creates the paint and computes, for each character, a text
 * baseline centred in a fixed 30-pixel slot, storing them in order as CharBean entries; the bar's
 * height is always 27 slots. onDraw draws each character horizontally centred at its baseline, and
 * touch down and move events map the touch y to a letter and pass it to the listener. onDraw
 * relies on mPaint, which only exists after onMeasure has run.
 */
package com.melreto.social.main.login.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melreto.social.utils.DensityUtils;

import java.util.ArrayList;

public class AreaSelectView extends View {


    /**
     * 27 characters, so the view is 27 * 30 = 810 pixels tall.
     */
    String letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private Paint mPaint;
    /**
     * In pixels, used both as the row height and as the text size.
     */
    private int singleLetterHeight = 30;
    float mMoveY = 0;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private boolean isTouching;//是否在触摸
    /**
     * An ordered list, not a map: entries follow the order of letters with rising baselines, which
     * getLetterintPosition depends on.
     */
    private ArrayList<CharBean> mCharHeightMap = new ArrayList<>();
    private LetterSelectListener letterSelectListener;
    public AreaSelectView(Context context) {
        this(context, null);
    }

    public AreaSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AreaSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLetterSelectListener(LetterSelectListener letterSelectListener) {
        this.letterSelectListener = letterSelectListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Colour and alignment are set on every draw; CENTER alignment makes x the middle of each
        // glyph.
        mPaint.setColor(Color.parseColor("#EBBD55"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (CharBean  charBean : mCharHeightMap) {
            canvas.drawText(charBean.getChar() + "", getMeasuredWidth() / 2, charBean.getY(), mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { //高度为 27 * 30;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Minimum width of 11dp, widened below to the widest glyph if that is larger.
        int paintWidth = DensityUtils.dp2px(getContext(), 11);
        // Guarded so the paint and baseline list are built only once; later measure passes reuse
        // them and do not append duplicate entries.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setStrokeWidth(3);
            mPaint.setTextSize(singleLetterHeight);
            for (int i = 0; i < letters.length(); i++) {
                char letter = letters.charAt(i);
                Rect r = new Rect();
                mPaint.getTextBounds(letter + "", 0, 1, r);
                Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
                // Slot centre 15 + 30*i, shifted by -(bottom + top)/2 to centre the text
                // vertically, with integer division truncating each half. With illustrative
                // metrics top -28 and bottom 8, "A" (i = 1) gets 15 + 30 - 4 + 14 = 55.
                int baseline = singleLetterHeight / 2 + singleLetterHeight * i - fontMetrics.bottom / 2
                        - fontMetrics.top / 2;
                // Glyph width from its bounds; only a glyph wider than the current width enlarges
                // it.
                if (r.right - r.left > paintWidth) {
                    paintWidth = r.right - r.left;
                }
                CharBean charBean = new CharBean(letters.charAt(i), baseline);
                mCharHeightMap.add(charBean);


            }
        }
        // Width follows the width spec, but the height set next ignores heightMeasureSpec
        // entirely.
        int width = measureDimension(paintWidth, widthMeasureSpec);
        setMeasuredDimension(width, singleLetterHeight * letters.length());
    }

    /**
     * 支持wrap_content,如果设置wrap_content  则给默认值宽,高
     * @param defaultSize
     * @param measureSpec  MesureSpec  是View重的一个内部类,其中包含了两个参数,其中 模式同样也是MesureSpec中的一个内部类  >> 比如 UNSPECIFIED = 0<<30
     * @return
     */
    public int measureDimension(int defaultSize, int measureSpec) {
        // EXACTLY uses the spec size, AT_MOST caps the default at it, and UNSPECIFIED keeps the
        // default. For example, default 33 with AT_MOST 20 gives 20, and with EXACTLY 50 gives 50.
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMoveY = event.getY();
                // The letter is reported immediately on touch down, not only once the finger
                // moves.
                String letter = getLetterintPosition(mMoveY);
                if (letterSelectListener != null) {
                    letterSelectListener.onLetterSelected(letter);
                }
                isTouching = true;

                break;
            case MotionEvent.ACTION_MOVE:
                mMoveY = event.getY();
                letter = getLetterintPosition(mMoveY);
                if (letterSelectListener != null) {
                    letterSelectListener.onLetterSelected(letter);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                isTouching = false;
                break;
        }
        // Returning true for every event keeps this view receiving the rest of the gesture,
        // including move and up.
        return true;
    }


    private String getLetterintPosition(float y) {
        // Returns the first letter whose baseline lies below y, so touches above the first
        // baseline give "#". With baselines 25 for "#" and 55 for "A", y = 50 gives "A".
        for (CharBean charBean : mCharHeightMap) {
            Character c = charBean.getChar();
            if (y < charBean.getY()) {
                return c + "";
            }
        }
        // Any y past the last baseline, and an empty list before the first measure, fall back to
        // "Z".
        return "Z";

    }




    public interface LetterSelectListener {
        void onLetterSelected(String letter);
    }


    /**
     * Pairs one index character with the baseline y computed for it in onMeasure.
     */
    class CharBean {

        private char mChar;
        private int mY;

        public CharBean(char c, int y) {
            this.mChar = c;
            this.mY = y;
        }

        public void setChar(char mChar) {
            this.mChar = mChar;
        }

        public void setY(int mY) {
            this.mY = mY;
        }

        public char getChar() {

            return mChar;
        }

        public int getY() {
            return mY;
        }
    }
}
