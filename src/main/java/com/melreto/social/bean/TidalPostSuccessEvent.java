package com.melreto.social.bean;

/**
 * 风头发布成功事件类
 */
public class TidalPostSuccessEvent {
}
