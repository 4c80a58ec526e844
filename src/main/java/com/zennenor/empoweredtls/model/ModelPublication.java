package com.zennenor.empoweredtls.model;

/**
 * One publication issue. publishedDate is "yyyy-MM-dd HH:mm:ss"; icon is a path relative to the
 * server's base URL.
 */
public class ModelPublication {

    private String publication;

    private String publishedDate;

    private int volumeNumber;

    private String icon;

    public String getPublication() {
        return publication;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public int getVolumeNumber() {
        return volumeNumber;
    }

    public String getIcon() {
        return icon;
    }
}
