package com.melreto.social.bean;

/**
 * 泛型的定义
 * **/
public interface AutoType {
}
