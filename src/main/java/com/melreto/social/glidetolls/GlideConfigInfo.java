/*
 * Holds the options that GlideImgManager.loadImage reads for one request. The three constructors
 * chain, each setting the type and, optionally, the radius and cross-fade. The default image and
 * the scale-type flag have setters.
 */
package com.melreto.social.glidetolls;

/**
 * 一次图片加载的配置：类型（圆形、圆角等）、圆角大小（dp）、是否渐显、默认图
 */
public class GlideConfigInfo {

    private GlideConfigType type;
    /**
     * A value of 0 or less makes GlideImgManager use 5 dp for the round types.
     */
    private int roundRadius;
    /**
     * Stays on unless the three-argument constructor turns it off.
     */
    private boolean crossFade = true;
    /**
     * 0 means no image is set, and GlideImgManager then uses a light grey color.
     */
    private int defaultImgRes;
    private boolean useSelfScaleType;

    public GlideConfigInfo(GlideConfigType type) {
        this.type = type;
    }

    public GlideConfigInfo(GlideConfigType type, int roundRadius) {
        this(type);
        this.roundRadius = roundRadius;
    }

    public GlideConfigInfo(GlideConfigType type, int roundRadius, boolean crossFade) {
        this(type, roundRadius);
        this.crossFade = crossFade;
    }

    public GlideConfigType getType() {
        return type;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public int getDefaultImgRes() {
        return defaultImgRes;
    }

    public void setDefaultImgRes(int defaultImgRes) {
        this.defaultImgRes = defaultImgRes;
    }

    /**
     * true 时不裁剪，保留 ImageView 自己的 scaleType
     */
    public boolean isUseSelfScaleType() {
        return useSelfScaleType;
    }

    /**
     * Read only in GlideImgManager's default branch; the circle and round types crop regardless.
     */
    public void setUseSelfScaleType(boolean useSelfScaleType) {
        this.useSelfScaleType = useSelfScaleType;
    }
}
