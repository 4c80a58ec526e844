package com.zennenor.empoweredtls.model;

/**
 * One news item. imagePath and videoPath are relative to the server root and may be null.
 */
public class ModelNewsUpdate {

    private String headline;

    private String detailDescription;

    private String imagePath;

    private String videoPath;

    public String getHeadline() {
        return headline;
    }

    public String getDetailDescription() {
        return detailDescription;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
