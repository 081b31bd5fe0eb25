package com.hyphenate.chat;

import java.io.File;

/**
 * Stand-in for the EaseMob (hyphenate) SDK's image body: the picture's file. The in-memory chat
 * server keeps the sender's file, so the picture's remote address is that file's URI.
 */
public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMImageMessageBody(File imageFile) {
        this.localUrl = imageFile.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return new File(localUrl).toURI().toString();
    }
}
