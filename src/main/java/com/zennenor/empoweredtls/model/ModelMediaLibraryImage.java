package com.zennenor.empoweredtls.model;

/**
 * One media library file. filePath is relative to the server root; fileType tells an image from
 * a video or audio file.
 */
public class ModelMediaLibraryImage {

    private String filePath;

    private String fileType;

    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }
}
