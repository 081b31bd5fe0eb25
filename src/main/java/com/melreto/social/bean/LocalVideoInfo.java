/*
 * Maps one local video record to the ORMLite table LocalVideoInfo: file data (thumbnail path,
 * path, title, display name, MIME type, size, uid), upload details and three cost fields. Each
 * field is a column named exactly like the field, and the accessors only read and write those
 * fields. ORMLite stores and loads the private fields directly by reflection, because no
 * annotation here sets useGetSet, and it builds objects through the implicit no-argument
 * constructor.
 */
package com.melreto.social.bean;

import com.melreto.social.databases.BaseModel;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The table name is fixed here. Renaming it, or any columnName below, points ORMLite at a
 * different table or column, so rows already stored would no longer be read into these fields.
 */
@DatabaseTable(tableName = "LocalVideoInfo")
public class LocalVideoInfo extends BaseModel implements AutoType, Serializable {
    @DatabaseField(columnName = "thumbPath")
    private String thumbPath;

    @DatabaseField(columnName = "path")
    private String path;

    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "displayName")
    private String displayName;

    @DatabaseField(columnName = "mimeType")
    private String mimeType;

    /**
     * Size is a text column, in the same string form that LiveAudioSourceInfo uses for its size.
     */
    @DatabaseField(columnName = "size")
    private String size; // 文件大小

    /**
     * uid is a string column here, while LocalVideoPlayInfo stores its uid as an int.
     */
    @DatabaseField(columnName = "uid")
    private String uid;

    // 上传使用到的信息
    @DatabaseField(columnName = "uploadFileName")
    private String uploadFileName;
    @DatabaseField(columnName = "uploadDescription")
    private String uploadDescription;
    @DatabaseField(columnName = "uploadVideoCategory")
    private String uploadVideoCategory;
    @DatabaseField(columnName = "uploadKeyword")
    private String uploadKeyword;

    /**
     * Defaults to 0 on a new object, unlike the 1 that LiveAudioSourceInfo starts with; a row
     * loaded from the table takes the stored value.
     */
    @DatabaseField(columnName = "uploadSource")
    private int uploadSource; //上传源
    @DatabaseField(columnName = "uploadRemark")
    private String uploadRemark; // 说明
    @DatabaseField(columnName = "uploadPreviewImagePath")
    private String uploadPreviewImagePath;// 预览图路径
    @DatabaseField(columnName = "uploadServiceImageUrl")
    private String uploadServiceImageUrl; // 服务器图片路径

    /**
     * The three cost columns are independent: nothing here ties costNum or costType to isCost
     * being true.
     */
    @DatabaseField(columnName = "isCost")
    private boolean isCost;

    @DatabaseField(columnName = "costNum")
    private int costNum;

    @DatabaseField(columnName = "costType")
    private int costType;

    public int getCostNum() {
        return costNum;
    }

    public void setCostNum(int costNum) {
        this.costNum = costNum;
    }

    public int getCostType() {
        return costType;
    }

    public void setCostType(int costType) {
        this.costType = costType;
    }

    public boolean isCost() {
        return isCost;
    }

    public void setIsCost(boolean cost) {
        isCost = cost;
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

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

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

   public void setUploadSource(int uploadSource){
       this.uploadSource = uploadSource;
   }
    public void setUploadRemark(String uploadRemark){
        this.uploadRemark = uploadRemark;
    }

    public int getUploadSource(){
       return uploadSource;
    }
    public String getUploadRemark(){
      return uploadRemark;
    }

    public void setUploadPreviewImagePath(String uploadPreviewImagePath) {
        this.uploadPreviewImagePath = uploadPreviewImagePath;
    }

    public String getUploadPreviewImagePath() {
        return uploadPreviewImagePath;
    }

    public void setUploadServiceImageUrl(String uploadServiceImageUrl) {
        this.uploadServiceImageUrl = uploadServiceImageUrl;
    }

    public String getUploadServiceImageUrl() {
        return uploadServiceImageUrl;
    }
}
