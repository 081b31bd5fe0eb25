/*
 * One block of detail content: a text string and an image string, either of which may be null.
 */
package com.melreto.social.main.ticket.beans;

public class PerformDescInfo {

    private String text;
    private String img;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
