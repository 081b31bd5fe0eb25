package com.hyphenate.chat;

import java.io.File;

/**
 * Stand-in for the EaseMob (hyphenate) SDK's voice body: the recording's file and length in
 * seconds.
 */
public class EMVoiceMessageBody extends EMMessageBody {
    private final String localUrl;
    private final int length;

    public EMVoiceMessageBody(File voiceFile, int length) {
        this.localUrl = voiceFile.getAbsolutePath();
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getLength() {
        return length;
    }
}
