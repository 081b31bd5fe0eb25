package com.melreto.social.customview.advrecyclerview.swipeable.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SwipeableItemResults {
}
