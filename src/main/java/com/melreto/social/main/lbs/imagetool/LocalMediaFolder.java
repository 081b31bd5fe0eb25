package com.melreto.social.main.lbs.imagetool;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one gallery folder; LocalMediaLoader's first folder holds all of them.
 */
public class LocalMediaFolder {

    private String name;
    private List<LocalMedia> images = new ArrayList<LocalMedia>();

    public LocalMediaFolder(String name) {
        this.name = name;
    }

    public List<LocalMedia> getImages() {
        return images;
    }
}
