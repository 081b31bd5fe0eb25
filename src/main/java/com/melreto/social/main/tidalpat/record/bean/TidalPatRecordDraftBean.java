/*
 * Holds one recorded or cropped video as an ORMLite-mapped row, one column per field, with the
 * clip list kept in a single text column through a comma join.
 */
package com.melreto.social.main.tidalpat.record.bean;

import android.text.TextUtils;
import com.j256.ormlite.field.DatabaseField;
import com.melreto.social.bean.AutoType;
import com.melreto.social.databases.BaseModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 潮拍录制草稿: a recorded short video kept as a draft (table TidalPatRecordDraftBean).
 */
public class TidalPatRecordDraftBean extends BaseModel implements AutoType {

    /**
     * Owner's uid; the bulk delete only removes rows whose value equals the signed-in uid.
     */
    @DatabaseField
    private String userId;
    @DatabaseField
    private int musicId;
    @DatabaseField
    private String musicName;
    @DatabaseField
    private String musicPath;
    @DatabaseField
    private String videoName;
    /**
     * Cover image path; it is deleted with the draft and sent as the cover when the video is
     * published.
     */
    @DatabaseField
    private String videoCover;
    /**
     * The single video file that gets uploaded; the crop screen sets it to its output file.
     */
    @DatabaseField
    private String videoLocalUrl;
    /**
     * Clip paths joined by commas; read and write it through the list methods below.
     */
    @DatabaseField
    private String videoLocalArrays;
    /**
     * Milliseconds since the epoch; the crop screen stores System.currentTimeMillis() here.
     */
    @DatabaseField
    private long createTime;
    @DatabaseField
    private long videoDuration;
    /**
     * True for drafts made by the crop screen.
     */
    @DatabaseField
    private boolean fromCropVideo;
    @DatabaseField
    private boolean openBeauty;
    @DatabaseField
    private boolean hasFilter;
    @DatabaseField
    private boolean hasSpecialEffects;
    /**
     * Copied from the manager's current topic by the crop screen and sent as topicId when the
     * video is published.
     */
    @DatabaseField
    private int topicId;
    @DatabaseField
    private String topicName;
    /**
     * Sent with the published video only when nonzero.
     */
    @DatabaseField
    private int battleId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVideoLocalUrl() {
        return videoLocalUrl;
    }

    public void setVideoLocalUrl(String videoLocalUrl) {
        this.videoLocalUrl = videoLocalUrl;
    }

    public String getVideoLocalArrays() {
        return videoLocalArrays;
    }

    public void setVideoLocalArrays(String videoLocalArrays) {
        this.videoLocalArrays = videoLocalArrays;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public boolean isFromCropVideo() {
        return fromCropVideo;
    }

    public void setFromCropVideo(boolean fromCropVideo) {
        this.fromCropVideo = fromCropVideo;
    }

    public boolean isOpenBeauty() {
        return openBeauty;
    }

    public void setOpenBeauty(boolean openBeauty) {
        this.openBeauty = openBeauty;
    }

    public boolean isHasFilter() {
        return hasFilter;
    }

    public void setHasFilter(boolean hasFilter) {
        this.hasFilter = hasFilter;
    }

    public boolean isHasSpecialEffects() {
        return hasSpecialEffects;
    }

    public void setHasSpecialEffects(boolean hasSpecialEffects) {
        this.hasSpecialEffects = hasSpecialEffects;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getBattleId() {
        return battleId;
    }

    public void setBattleId(int battleId) {
        this.battleId = battleId;
    }

    /**
     * The recorded clips, kept in videoLocalArrays as one comma-separated string.
     */
    public List<String> getVideoLocalArrayFromList() {
        // Builds a new list on each call. Null or empty storage gives an empty list, and because
        // the string is split on commas, a path comes back whole only if it contains none.
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(videoLocalArrays)) {
            list.addAll(Arrays.asList(videoLocalArrays.split(",")));
        }
        return list;
    }

    public void setVideoLocalArrayFromList(List<String> clips) {
        // Null or empty input stores null, which reads back as an empty list; ["a.mp4", "b.mp4"]
        // is stored as a.mp4,b.mp4.
        videoLocalArrays = clips == null || clips.isEmpty() ? null : TextUtils.join(",", clips);
    }
}
