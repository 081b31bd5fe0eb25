package com.melreto.social.main.lbs.imagetool;

/**
 * One image file found by LocalMediaLoader.
 */
public class LocalMedia {

    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
