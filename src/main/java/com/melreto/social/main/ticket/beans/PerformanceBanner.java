/*
 * Holds one banner: an int id, a file key String and a protocol String, each with a getter and
 * setter.
 */
package com.melreto.social.main.ticket.beans;

public class PerformanceBanner {

    private int bannerId;
    private String fileKey;
    /**
     * Stored as given; nothing in this class parses or checks it.
     */
    private String protocol;

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
