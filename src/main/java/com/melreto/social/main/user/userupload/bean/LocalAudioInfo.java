/*
 * Holds the path, title, display name, MIME type and size of one local audio file, all as strings.
 * Path and display name are the only fields with getters.
 */
package com.melreto.social.main.user.userupload.bean;

import com.melreto.social.bean.AutoType;

/**
 * An mp3 file found on the device.
 */
public class LocalAudioInfo implements AutoType {
    private String path;
    private String title;
    private String displayName;
    private String mimeType;
    /**
     * The size is kept as text, so any arithmetic on it needs parsing first.
     */
    private String size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
