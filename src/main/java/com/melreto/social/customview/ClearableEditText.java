/*
 * A LinearLayout that inflates layout_clearable_edittext, fills its EditText, clear icon and
 * length-tip TextView through ViewAnotationUtil, and forwards text calls to the EditText. init
 * applies the ClearableEditText attributes. After that, showClearIcon sets both side views on
 * start, after every edit and after a tap on the icon. The icon shows while there is text. A
 * "0/max" tip shows only while the field is empty, a positive max length was set, and tips are
 * enabled.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.ViewAnotationUtil;

/**
 * 带有清除功能的EditText
 */
public class ClearableEditText extends LinearLayout {

    private Context mContext;

    @InjectView(id = R.id.edit_text)
    private EditText mEditText;

    @InjectView(id = R.id.iv_clear_icon)
    private ImageView mClearIcon;

    /** 提示当前输入字数和最大字数的文本控件 */
    @InjectView(id = R.id.tv_input_max_length_tips)
    private TextView mInputMaxLengthsTips;

    /** 是否显示当前字数的提示 */
    private boolean mShowMaxInputTips = true;

    /**最大输入字数*/
    private int mMaxInputLength = DEFAULT_VALUE;

    /**
     * A sentinel meaning "attribute not given". init compares the read values against it, and
     * showClearIcon uses it to suppress the tip.
     */
    private static final int DEFAULT_VALUE = -2;

    public ClearableEditText(Context context) {
        super(context);

        init(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        // 类似界面布局文件中的include
        inflate(context, R.layout.layout_clearable_edittext, this);

        // The attribute loop below calls methods on the injected fields. So this call must come
        // after inflate, which creates the child views, and before that loop.
        ViewAnotationUtil.autoInjectAllField(this, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText);

        // getIndexCount and getIndex cover only attributes that were actually given, so any
        // attribute left out keeps the field defaults.
        final int count = typedArray.getIndexCount();

        for(int i = 0; i < count; i++) {

            int attr = typedArray.getIndex(i);

            switch (attr) {
                case R.styleable.ClearableEditText_clear_icon :
                    // -1 means no resource was given, so the layout's own icon stays.
                    int imageResId = typedArray.getResourceId(attr, -1);

                    if(imageResId != -1) {
                        mClearIcon.setImageResource(imageResId);
                    }
                    break;
                case R.styleable.ClearableEditText_show_max_input_tips :
                        mShowMaxInputTips = typedArray.getBoolean(attr, true);
                        break;

                case R.styleable.ClearableEditText_hint :
                    String hint = typedArray.getString(attr);
                    mEditText.setHint(hint);
                    break;

                case R.styleable.ClearableEditText_textColorHint :
                    int hintTextColor = typedArray.getColor(attr, DEFAULT_VALUE);
                    if(hintTextColor != DEFAULT_VALUE) {
                        mEditText.setHintTextColor(hintTextColor);
                    }
                    break;

                case R.styleable.ClearableEditText_textSize:

                    // Truncated to whole pixels and applied in pixel units, so no second scaling
                    // happens. For example, 15.6px becomes 15.
                    float textSize = typedArray.getDimensionPixelOffset(attr, DEFAULT_VALUE);
                    if(textSize != DEFAULT_VALUE) {
                        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                    break;

                case R.styleable.ClearableEditText_textColor:
                    int textColor = typedArray.getColor(attr, DEFAULT_VALUE);
                    if(textColor != DEFAULT_VALUE) {
                        mEditText.setTextColor(textColor);
                    }
                    break;

                case R.styleable.ClearableEditText_maxLength :
                    int maxLength = typedArray.getInt(attr, DEFAULT_VALUE);
                    if(maxLength != DEFAULT_VALUE) {
                        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                    }
                    // The filter caps typing. The stored value only feeds the tip, which
                    // showClearIcon shows just for values above zero.
                    mMaxInputLength = maxLength;
                    break;

                case R.styleable.ClearableEditText_singleLine :
                    boolean singleLine = typedArray.getBoolean(attr, false);
                    mEditText.setSingleLine(singleLine);
                    break;
            }
        }
        // 使用完TypedArray要回收
        typedArray.recycle();

        // Sets the views before any edit, so a field that starts empty shows the tip at once.
        showClearIcon();

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each change. Because the tip appears only on an empty field, it hides
                // as soon as typing begins.
                showClearIcon();
            }
        });

        mClearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing also fires afterTextChanged, so the icon hides and the tip may return.
                mEditText.setText(null);
                showClearIcon();
            }
        });
    }

    /**
     * 显示或者隐藏删除ICON
     * */
    private void showClearIcon() {
        // Reads through getText, so empty means zero characters. For example, with max 20 and no
        // text, the icon is gone and the tip reads "0/20".
        boolean textEmpty = TextUtils.isEmpty(getText());
        if (textEmpty) {
            mClearIcon.setVisibility(View.GONE);

            if(mMaxInputLength != DEFAULT_VALUE && mMaxInputLength > 0 && mShowMaxInputTips) {
                mInputMaxLengthsTips.setVisibility(VISIBLE);
                mInputMaxLengthsTips.setText(String.format("%d/%d", 0, mMaxInputLength));
            } else {
                mInputMaxLengthsTips.setVisibility(View.GONE);
            }
        } else {
            mClearIcon.setVisibility(View.VISIBLE);
            mInputMaxLengthsTips.setVisibility(View.GONE);
        }
    }

    public void setHintTextColor(int color) {
        mEditText.setHintTextColor(color);
    }

    public void setHintText(String hint) {
        mEditText.setHint(hint);
    }

    public void setText(String text) {
        // Setting text fires the internal watcher, so the icon and tip follow the new text.
        mEditText.setText(text);
    }

    public String getText() {
        return mEditText.getText().toString().toString();
    }

    public void setTextColor(int color) {
        mEditText.setTextColor(color);
    }

    public void setSingleLine(boolean singleLine) {
        mEditText.setSingleLine(singleLine);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        mEditText.setOnEditorActionListener(l);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        // Added watchers run alongside the internal one that updates the icon; they do not replace
        // it.
        mEditText.addTextChangedListener(watcher);
    }
}
