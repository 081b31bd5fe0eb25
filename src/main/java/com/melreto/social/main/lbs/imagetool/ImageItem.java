package com.melreto.social.main.lbs.imagetool;

import java.io.Serializable;

/**
 * One picture of the phone's gallery. Two items of the same image path are equal, so a selection
 * kept in Bimp matches the items of a later scan.
 */
public class ImageItem implements Serializable {

    private String imageId;
    private String thumbnailPath;
    private String imagePath;
    /** The address of the picture once uploaded; empty before. */
    private String url;

    public ImageItem() {
    }

    public ImageItem(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && imagePath != null && imagePath.equals(((ImageItem) o).imagePath);
    }

    @Override
    public int hashCode() {
        return imagePath == null ? 0 : imagePath.hashCode();
    }
}
