/*
 * Tags a field with a view id (default -1) plus click and visibility flags, kept at run time so
 * reflection can read them.
 */
package com.melreto.social.base.ex;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface InjectView {
    int id() default -1;
    boolean onClick() default false;
    boolean visiable() default true;
}
