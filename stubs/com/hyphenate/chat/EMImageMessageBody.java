package com.hyphenate.chat;

import java.io.File;

/**
 * Stand-in for the EaseMob (hyphenate) SDK's image body: the picture's file.
 */
public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMImageMessageBody(File imageFile) {
        this.localUrl = imageFile.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
