/*
 * Applies one custom font, melreto.ttf from the app assets, to TextViews through a lazily created
 * singleton.
 */
package com.melreto.social.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 设置自定义字体样式
 */
public class MelretoTextTypeUtils {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MelretoTextTypeUtils mInstance = null;

    private Typeface fontFace;

    /**
     * The font is loaded from assets once and shared by every TextView passed to setMelretoText.
     */
    private MelretoTextTypeUtils(){
        fontFace = Typeface.createFromAsset(AppUtil.getApplicationContext()
                .getAssets(), "melreto.ttf");
    }

    public static MelretoTextTypeUtils getInstance(){
        if(mInstance == null){
            synchronized(MelretoTextTypeUtils.class){
                if(mInstance == null) mInstance = new MelretoTextTypeUtils();
            }
        }
        return mInstance;
    }

    public void setMelretoText(TextView textView){
        textView.setTypeface(fontFace);
    }
}
