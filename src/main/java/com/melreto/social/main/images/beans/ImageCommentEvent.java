/*
 * Event object with no fields, made through its static factory.
 */
package com.melreto.social.main.images.beans;

/**
 * 图片评论的事件对象
 */

public class ImageCommentEvent {

    public static ImageCommentEvent build(){
        return new ImageCommentEvent();
    }
}
