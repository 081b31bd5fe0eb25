/*
 * Plain holder for a video's width and height, set directly.
 */
package com.melreto.social.main.tidalpat.adapter;

public class TidalVideoInfo {
    public int width;
    public int height;
}
