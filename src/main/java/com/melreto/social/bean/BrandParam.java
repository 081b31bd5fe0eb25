/*
 * Builds request parameters for brand endpoints on top of BaseParam: the static create picks the
 * url, then chained setters fill in ids. Paging starts at begin "0" and limit "20", and the filter
 * ids regionId, categoryId and styleId default to "0", while starId and userId stay null until
 * set.
 */
package com.melreto.social.bean;

/**
 * 品牌参数
 * **/
public class BrandParam extends BaseParam {
    private String regionId = "0";
    private String categoryId = "0";
    private String styleId = "0";
    private String starId;
    private String begin = "0";
    private String limit = "20";
    private String userId;

    /**
     * Endpoint paths; create or the url constructor stores one of them in the inherited url field.
     */
    public static final String BRAND_BANNER_INFO = "/app2/star/banner";
    public static final String BRAND_FILTER_INFO = "/app2/star/filter_info";
    public static final String BRAND_CATEGORY_INFO = "/app2/star/category_info";
    public static final String BRAND_DETAIL_INFO = "/app2/star/info";
    //品牌关注与取消关注
    public final static  String BRAND_FOLLOW_USER = "/app2/follow/follow_user_new";
    public final static  String BRAND_UNFOLLOW_USER = "/app2/follow/unfollow_user_new";

    public BrandParam() {
    }

    public BrandParam(String url) {
        this.url = url;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBegin() {
        return begin;
    }

    @Override
    public BaseParam setBegin(String begin) {
        this.begin = begin;
        return this;
    }

    public String getLimit() {
        return limit;
    }

    @Override
    public BaseParam setLimit(String limit) {
        this.limit = limit;
        return this;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getStarId() {
        return starId;
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }

    /**
     * Example: create(BRAND_DETAIL_INFO).starId(id).userId(uid) yields a BrandParam with that url,
     * both ids set and every other field at its default.
     */
    public static BrandParam create(String url){
        return new BrandParam(url);
    }

    public BrandParam starId(String starId){
        setStarId(starId);
        return this;
    }

    public BrandParam regionId(String regionId){
        setRegionId(regionId);
        return this;
    }

    public BrandParam categoryId(String categoryId){
        setCategoryId(categoryId);
        return this;
    }

    public BrandParam styleId(String styleId){
        setStyleId(styleId);
        return this;
    }

    public BrandParam userId(String userId){
        setUserId(userId);
        return this;
    }
}
