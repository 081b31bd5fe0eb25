/*
 * Fills a target's fields, by reflection, with the views found in a root by the ids given in
 * @InjectView. It can also register the target as click listener or hide a view, as the annotation
 * asks.
 */
package com.melreto.social.base.ex;

import android.view.View;

import java.lang.reflect.Field;

/**
 * 按 {@link InjectView} 注解把 root 中的控件赋给 target 的字段
 */
public class ViewAnotationUtil {

    /**
     * 查找 target 及其父类中带 @InjectView 的字段；root 中找不到的控件不覆盖字段原值。
     */
    public static void autoInjectAllField(Object target, View root) {
        if (target == null || root == null) {
            return;
        }
        Class<?> clz = target.getClass();
        // Subclass fields are handled before superclass fields; the walk stops at Object or at a
        // class whose name starts with android. or java.
        while (clz != null && clz != Object.class && !isFrameworkClass(clz)) {
            for (Field field : clz.getDeclaredFields()) {
                InjectView inject = field.getAnnotation(InjectView.class);
                // An id of -1 means the field is skipped.
                if (inject == null || inject.id() == -1) {
                    continue;
                }
                View view = root.findViewById(inject.id());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (Exception e) {
                    // A failed assignment, such as a field type that cannot hold the found view,
                    // stops injection with IllegalStateException.
                    throw new IllegalStateException("inject " + field.getName() + " failed", e);
                }
                // onClick takes effect only when the target implements View.OnClickListener.
                if (inject.onClick() && target instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
                if (!inject.visiable()) {
                    view.setVisibility(View.GONE);
                }
            }
            clz = clz.getSuperclass();
        }
    }

    private static boolean isFrameworkClass(Class<?> clz) {
        String name = clz.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }
}
