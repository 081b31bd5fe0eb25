/*
 * build fills type on a fresh instance and there is no setter, so type stays fixed afterward. A
 * plain new gives type 0.
 */
package com.melreto.social.main.images.beans;

/**
 * 图片操作的事件对象: 0 分享, 1 打赏, 2 收藏
 */

public class ImageActionEvent {

    private int type;

    public int getType() {
        return type;
    }

    public static ImageActionEvent build(int type) {
        ImageActionEvent event = new ImageActionEvent();
        event.type = type;
        return event;
    }
}
