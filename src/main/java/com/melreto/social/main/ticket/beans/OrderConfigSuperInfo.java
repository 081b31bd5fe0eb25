/*
 * Wraps a single OrderConfigInfo under the field perform, adding one level of nesting; getPerform
 * returns null until it is set.
 */
package com.melreto.social.main.ticket.beans;

import java.io.Serializable;

/**
 * @Desc: 获取配置信息
 */
public class OrderConfigSuperInfo implements Serializable {

    private OrderConfigInfo perform;

    public OrderConfigInfo getPerform() {
        return perform;
    }

    public void setPerform(OrderConfigInfo perform) {
        this.perform = perform;
    }

}
