/*
 * Shows a line of text in which each "@name " run is drawn bold in a link colour and can be
 * tapped. init splits the stored string at each @ into Text pieces that record their character
 * range and whether they are clickable. It appends every piece to one SpannableStringBuilder, so
 * the ranges line up with it. initClickEvent then puts a ClickableSpan on each clickable range,
 * and a tap passes the name to onLabelClickListener. The constructor reads colours, size and
 * initial text from layout attributes, and each setter stores its value and rebuilds everything
 * through init.
 */
package com.melreto.social.main.tidalpat.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;

import java.util.ArrayList;
import java.util.List;

public class TidalPatTitleAtTextView extends TextView {
    private int textColor;
    private int atTextColor;
    private float myTextSize;
    private String text;
    private int defaultColor = 0xff666666;
    private Context context;
    private onLabelClickListener onLabelClickListener;
    /**
     * Pieces of the current text in order; their start and end offsets index into ssb, and every
     * init call rebuilds them from empty.
     */
    List<Text> list = new ArrayList<>();
    /**
     * One builder reused across rebuilds; it is the CharSequence handed to TextView.
     */
    private SpannableStringBuilder ssb = new SpannableStringBuilder();

    public void setOnLabelClickListener(TidalPatTitleAtTextView.onLabelClickListener
                                                onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }


    public TidalPatTitleAtTextView(Context context) {
        this(context, null);
    }

    public TidalPatTitleAtTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TidalPatTitleAtTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.attextstyle,
                defStyleAttr, 0);
        textColor = typedArray.getColor(R.styleable.attextstyle_atTextColor, defaultColor);
        // Only a colour the layout gives replaces the one android:textColor set.
        if (typedArray.hasValue(R.styleable.attextstyle_atTextColor)) {
            super.setTextColor(textColor);
        }
        // The tag colour falls back to the plain text colour when the layout gives none.
        atTextColor = typedArray.getColor(R.styleable.attextstyle_atTextLinkColor, textColor);
        // With no size given, the default is 14sp; only a size the layout gives replaces the one
        // android:textSize set.
        myTextSize = typedArray.getDimension(R.styleable.attextstyle_atTextSize, sp2px(14));
        if (typedArray.hasValue(R.styleable.attextstyle_atTextSize)) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, myTextSize);
        }
        text = typedArray.getString(R.styleable.attextstyle_atTextValue);
        typedArray.recycle();

        // LinkMovementMethod is what turns a tap on a ClickableSpan into its onClick call.
        setMovementMethod(LinkMovementMethod.getInstance());
        // ClickableSpan.updateDrawState first paints with the link colour, which the span below
        // then replaces with atTextColor.
        setLinkTextColor(getResources().getColor(R.color.transparent));

        init();
    }

    private void init() {
        list.clear();
        ssb.clear();
        // A null text leaves the view's existing display in place, since setText is never reached.
        if (text == null)
            return;
        if (!text.contains("@")) {
            // Text without any @ becomes one plain piece covering its whole length.
            list.add(new Text(text, 0, 0 + text.length(), false));
            ssb.append(text);
        } else {
            // Example: "hi@tom ok" splits into "hi" and "tom ok"; the @ is put back on every piece
            // after the first, giving "hi" and "@tom ok". A trailing "@" keeps its empty piece.
            String[] strs = text.split("@", -1);
            for (int i = 0; i < strs.length; i++) {
                if (i > 0) {
                    strs[i] = "@" + strs[i];
                }
            }
            // Running offset into ssb; each piece added advances it by the piece's own length, so
            // the next piece starts where the last one ended.
            int lenght = 0;
            for (String str : strs) {
                if (!str.startsWith("@") || !str.contains(" ")) {
                    list.add(new Text(str, lenght, lenght + str.length(), false));
                    lenght += str.length();
                } else {
                    // A piece is clickable up to and including its first space, so "@tom ok" gives
                    // clickable "@tom " [2,7) and plain "ok" [7,9). A piece with no space,
                    // including a trailing "@tom", stays plain, and so does the piece before the
                    // first @.
                    if (str.indexOf(" ") == str.length() - 1) {
                        // When the first space is the final character, e.g. "@tom ", the whole
                        // piece forms one clickable range.
                        list.add(new Text(str, lenght, lenght + str.length(), true));
                        lenght += str.length();
                    } else {
                        String strClick = str.substring(0, str.indexOf(" ") + 1);
                        list.add(new Text(strClick, lenght, lenght + strClick.length(), true));
                        lenght += strClick.length();
                        String strUnClick = str.substring(str.indexOf(" ") + 1, str.length());
                        list.add(new Text(strUnClick, lenght, lenght +
                                strUnClick.length(), false));
                        lenght += strUnClick.length();
                    }

                }
                // The whole piece goes into ssb once, whether it was recorded as one Text or split
                // into two, so the offsets and the builder stay in step.
                ssb.append(str);
            }
        }

        // ssb is a CharSequence, so the setText call after this resolves to TextView's own method
        // and not to this class's String overload, which would call init again.
        initClickEvent();
        // 使用ClickableSpan实现局部点击
        setText(ssb);
    }

    /**
     * 初始化点击事件
     */
    private void initClickEvent() {
        for (final Text clickable : list) {
            if (clickable.isCanClick()) {
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                        if (onLabelClickListener != null) {
                            // Example: a tap on "@tom " passes "tom"; every @ is removed and the
                            // surrounding spaces are trimmed.
                            onLabelClickListener.onLabelClick(clickable.getText().replaceAll("@",
                                    "").trim
                                    ());
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Overrides the colour set by super and draws the tag bold, without the
                        // default link underline.
                        ds.setColor(atTextColor);
                        ds.setFakeBoldText(true);
                        ds.setUnderlineText(false);
                    }
                }, clickable.getStart(), clickable.getEnd(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Replaces the source string and rebuilds the pieces, spans and displayed text from it; a null
     * string leaves the current display unchanged.
     */
    public void setText(String text) {
        this.text = text;
        init();
    }

    /**
     * Takes effect through init, which creates new spans that read the new colour.
     */
    public void setAtTextColor(int atTextColor) {
        this.atTextColor = atTextColor;
        init();
    }

    /**
     * Keeps the field in step with the view's colour and rebuilds the text.
     */
    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        super.setTextColor(textColor);
        init();
    }


    /**
     * The size is applied in pixels, not sp, before the text is rebuilt.
     */
    public void setMyTextSize(float myTextSize) {
        this.myTextSize = myTextSize;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, myTextSize);
        init();
    }


    /**
     * Rounds to the nearest pixel; e.g. 14sp at a scaled density of 3.0 gives 42.5, truncated to
     * 42.
     */
    protected int sp2px(float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * A run of the displayed text with its half-open range [start, end) in ssb and a flag for
     * whether it gets a ClickableSpan.
     */
    private class Text {
        String text;
        int start;
        int end;
        boolean canClick;

        public Text(String text, int start, int end, boolean canClick) {
            this.text = text;
            this.start = start;
            this.end = end;
            this.canClick = canClick;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public boolean isCanClick() {
            return canClick;
        }

        public void setCanClick(boolean canClick) {
            this.canClick = canClick;
        }

        @Override
        public String toString() {
            return text + "   " + start + "   " + end;
        }
    }

    public interface onLabelClickListener {
        void onLabelClick(String title);
    }

}
