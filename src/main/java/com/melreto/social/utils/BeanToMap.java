/*
 * Uses reflection to copy each non-null instance field of an object into a map keyed by field
 * name. It walks from the object's class up the superclass chain, stopping before Object.
 */
package com.melreto.social.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数对象转成 map：字段名为键，含父类字段，跳过静态字段与 null 值
 */
public class BeanToMap {

    public static Map<String, Object> bean2Map(Object bean) {
        Map<String, Object> map = new HashMap<>();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Subclasses are visited first, and a name already in the map is never
                // overwritten. So for a name declared at several levels, the first non-null value
                // found from the most derived class is kept. Synthetic fields are skipped.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    if (value != null) {
                        map.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    // A field that cannot be read is logged and left out, and the rest of the
                    // conversion continues.
                    DebugTool.warn("BeanToMap", e.toString());
                }
            }
        }
        return map;
    }
}
