package com.melreto.social.customview.advrecyclerview.swipeable.annotation;

import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation
 */
@Retention(RetentionPolicy.SOURCE)
@SuppressLint("UniqueConstants")
public @interface SwipeableItemReactions {
}
