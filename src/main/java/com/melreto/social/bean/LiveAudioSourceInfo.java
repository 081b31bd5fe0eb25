/*
 * Describes one audio file found through MediaStore, together with the state of moving it. Path,
 * names, MIME type and size come from fromCursor, while progress, the finish, stop and error
 * flags, the selection flags and the upload metadata are set later by callers. reset clears the
 * three outcome flags so the same object can be processed again, and leaves progress, selection
 * and hasDelete untouched. Equality pairs audioId with path, so two entries for the same
 * MediaStore row and file match even when their upload fields differ.
 */
package com.melreto.social.bean;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.Serializable;

public class LiveAudioSourceInfo implements AutoType, Serializable {
    private String title;
    private String displayName;
    private String path;
    private String mimeType;
    private String thumbPath;

    /**
     * Byte count stored as a decimal string, in the form fromCursor writes it.
     */
    private String size; // 文件大小
    private int audioId;
    private String keyUrl;
    private boolean hasDelete;
    /**
     * Stored as given; no range is enforced here.
     */
    private int progress;

    private boolean isFinish;
    private boolean isStop;
    private boolean isError;

    private boolean selected;

    /**
     * Kept apart from selected: setting one flag never changes the other.
     */
    private boolean isChoosed = false;

    public void reset() {
        isStop = false;
        isFinish = false;
        isError = false;
    }

    public boolean isError() {
        return isError;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public boolean isStop() {
        return isStop;
    }

    public void setIsStop(boolean isStop) {
        this.isStop = isStop;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getKeyUrl() {
        return keyUrl;
    }

    public void setKeyUrl(String keyUrl) {
        this.keyUrl = keyUrl;
    }

    public boolean isHasDelete() {
        return hasDelete;
    }

    public void setHasDelete(boolean hasDelete) {
        this.hasDelete = hasDelete;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }

    // 上传使用到的信息
    private String uploadFileName;
    /**
     * Upload details are plain strings set by callers; fromCursor fills none of them.
     */
    private String uploadDescription;
    private String uploadVideoCategory;
    private String uploadKeyword;

    public void setUploadFileName(String uploadFileName) {
        this.uploadFileName = uploadFileName;
    }

    public String getUploadFileName() {
        return uploadFileName;
    }

    public void setUploadDescription(String uploadDescription) {
        this.uploadDescription = uploadDescription;
    }

    public void setUploadVideoCategory(String uploadVideoCategory) {
        this.uploadVideoCategory = uploadVideoCategory;
    }

    public void setUploadKeyword(String uploadKeyword) {
        this.uploadKeyword = uploadKeyword;
    }

    public String getUploadDescription() {
        return uploadDescription;
    }

    public String getUploadVideoCategory() {
        return uploadVideoCategory;
    }

    public String getUploadKeyword() {
        return uploadKeyword;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    /**
     * Reads the row the cursor currently points at and never moves it, so the caller must position
     * the cursor first, for example with moveToNext.
     */
    public static LiveAudioSourceInfo fromCursor(Cursor cursor) {
        LiveAudioSourceInfo info = new LiveAudioSourceInfo();

        // _ID and SIZE are looked up with getColumnIndex, which gives -1 for an absent column. The
        // other four use getColumnIndexOrThrow, which throws IllegalArgumentException when the
        // projection lacks them.
        info.setAudioId(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
        info.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
        info.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
        info.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
        info.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)));
        // The long size is turned into text, e.g. 3145728 becomes "3145728".
        info.setSize(String.valueOf(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE))));
        return info;
    }

    /**
     * Defaults to 1 until setUploadSource is called.
     */
    private int mUploadSource = 1; //上传源
    private String mUploadRemark; // 说明
    private String mUploadPreviewImagePath;// 预览图路径
    private String mUploadServiceImageUrl; // 服务器图片路径

    public void setUploadSource(int uploadSource) {
        mUploadSource = uploadSource;
    }

    public int getUploadSource() {
        return mUploadSource;
    }

    public void setUploadRemark(String uploadRemark) {
        mUploadRemark = uploadRemark;
    }

    public void setUploadPreviewImagePath(String uploadPreviewImagePath) {
        mUploadPreviewImagePath = uploadPreviewImagePath;
    }

    public String getUploadRemark() {
        return mUploadRemark;
    }

    public String getUploadPreviewImagePath() {
        return mUploadPreviewImagePath;
    }

    public void setUploadServiceImageUrl(String uploadServiceImageUrl) {
        mUploadServiceImageUrl = uploadServiceImageUrl;
    }

    public String getUploadServiceImageUrl() {
        return mUploadServiceImageUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LiveAudioSourceInfo that = (LiveAudioSourceInfo) o;

        if (audioId != that.audioId) {
            return false;
        }

        // path is compared null-safely: two null paths match, while a null path and a non-null
        // path do not.
        return path != null ? path.equals(that.path) : that.path == null;

    }

    @Override
    public int hashCode() {
        int result = audioId;
        // Mixes the same two fields as equals with the usual multiplier 31; e.g. audioId 7 with a
        // null path gives 31 * 7 + 0 = 217.
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }
}
