/*
 * Holds one video's data: its ids, text, cover and remote address, counters, the current user's
 * favourite and like flags, the owner's profile and two reward lists. It is Serializable, so the
 * whole object can be passed around at once. Most members are plain get/set pairs with no
 * validation. Two int fields act as flags through helper methods: isTop is read as true only when
 * it is exactly 1, and homeStatus counts as set for 2 or 3. The isFav field has two accessor
 * pairs, isFav/setFav and isIsFav/setIsFav, which read and write the same value.
 */
package com.melreto.social.main.home.newplay.model.bean;

import java.io.Serializable;
import java.util.List;

public class VideoDetailsMediaInfoBean implements Serializable {


    private int mediaId;
    private String uid;
    private String name;
    private String addTime;
    private String describe;
    private int favNums;
    private int likeNums;
    private int shareNums;
    private int downloadNums;
    private boolean isFav;
    private boolean isLike;
    private String cover;
    private String remoteUrl;
    /**
     * Declared as a Serializable type, so it goes along when this bean is serialized.
     */
    private VideoDetailsOwnerInfoBean ownerInfo;
    private int commentNums;
    private int barrageNums;
    /**
     * Both reward lists start null and are stored by reference by their setters, so callers share
     * the same list objects.
     */
    private List<VideoDetailsRewardBean> integralReward;
    private List<VideoDetailsRewardBean> reward;
    private int playNums;
    /**
     * Only 2 and 3 make hasHome true. updateHomeStatus writes 2, but setHomeStatus accepts any int
     * without a check, so a value of 1 makes hasHome return false.
     */
    private int homeStatus;
    /**
     * Kept as an int rather than a boolean. updateTop stores only 1 or 0, but setIsTop accepts any
     * value, and isInTop treats anything other than 1, such as 2, as false.
     */
    private int isTop;

    /**
     * Maps true to 1 and false to 0, so isInTop returns the same boolean that was passed in.
     */
    public void updateTop(boolean istop){
        isTop = istop?1:0;
    }

    /**
     * Always writes 2, one of the two values hasHome accepts, so hasHome returns true afterwards.
     * Only setHomeStatus can move the value back.
     */
    public void updateHomeStatus(){
        homeStatus = 2;
    }

    /**
     * Returns true for 2 or 3 only. The default 0, or 1, or any other value gives false.
     */
    public boolean hasHome(){
        return homeStatus==2||homeStatus==3;
    }

    public boolean isInTop(){
        return isTop==1;
    }

    public int getHomeStatus() {
        return homeStatus;
    }

    public void setHomeStatus(int homeStatus) {
        this.homeStatus = homeStatus;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    /**
     * Same field as isIsFav/setIsFav. Either pair can be used, and a write through one is seen by
     * the other.
     */
    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public VideoDetailsOwnerInfoBean getOwnerInfo() {
        return ownerInfo;
    }

    public void setOwnerInfo(VideoDetailsOwnerInfoBean ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public int getFavNums() {
        return favNums;
    }

    public void setFavNums(int favNums) {
        this.favNums = favNums;
    }

    public int getLikeNums() {
        return likeNums;
    }

    public void setLikeNums(int likeNums) {
        this.likeNums = likeNums;
    }

    public int getShareNums() {
        return shareNums;
    }

    public void setShareNums(int shareNums) {
        this.shareNums = shareNums;
    }

    public int getDownloadNums() {
        return downloadNums;
    }

    public void setDownloadNums(int downloadNums) {
        this.downloadNums = downloadNums;
    }

    public boolean isIsFav() {
        return isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public List<VideoDetailsRewardBean> getReward() {
        return reward;
    }

    public void setReward(List<VideoDetailsRewardBean> reward) {
        this.reward = reward;
    }

    /**
     * Stored exactly as given: no format or null check is made on the address.
     */
    public void setRemoteUrl(String url){
        this.remoteUrl  = url;
    }

    public String getRemoteUrl(){
        return this.remoteUrl;
    }

    public void setPlayNums(int playNums){
        this.playNums = playNums;
    }

    public void setCommentNums(int commentNums){
        this.commentNums = commentNums;
    }

    public void setBarrageNums(int barrageNums){
        this.barrageNums  = barrageNums;
    }

    public int getPlayNums(){
        return this.playNums;
    }

    public int getCommentNums(){
        return this.commentNums;
    }

    public int getBarrageNums(){
        return this.barrageNums;
    }

    public void setCover(String cover){
        this.cover = cover;
    }

    public String getCover(){
        return this.cover;
    }

    public void setIntegralReward(List<VideoDetailsRewardBean> integralReward){
        this.integralReward = integralReward;
    }

    public List<VideoDetailsRewardBean>  getIntegralReward(){
        return  this.integralReward;
    }

}
