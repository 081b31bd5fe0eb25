/*
 * Lets any value, even one whose type does not implement AutoType, travel as an AutoType by
 * holding it in one field.
 */
package com.melreto.social.bean;

/**
 * 泛型的封装
 * **/
public class AutoTypeWrapper<T> implements AutoType{
    private T autoType;

    public T getAutoType() {
        return autoType;
    }

    public void setAutoType(T autoType) {
        this.autoType = autoType;
    }

    public static <T> AutoTypeWrapper<T> build(T autoType){
        AutoTypeWrapper<T> wrapper = new AutoTypeWrapper<>();
        wrapper.setAutoType(autoType);
        return wrapper;
    }
}
