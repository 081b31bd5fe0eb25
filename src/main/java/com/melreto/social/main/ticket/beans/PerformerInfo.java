/*
 * Holds a performer's name and cover, but has no accessors, so code outside the class cannot read
 * or set them directly.
 */
package com.melreto.social.main.ticket.beans;

import java.io.Serializable;

public class PerformerInfo implements Serializable {

    private String name; //演出者名字
    private String cover; //演出者头像
}
