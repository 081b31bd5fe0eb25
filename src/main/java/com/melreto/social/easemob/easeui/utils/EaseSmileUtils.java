package com.melreto.social.easemob.easeui.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * Turns message text into the Spannable that chat rows and lists show. The app defines no smiley
 * set, so no code in the text is replaced by an image.
 */
public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
    }
}
