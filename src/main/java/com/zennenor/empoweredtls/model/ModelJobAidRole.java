package com.zennenor.empoweredtls.model;

/**
 * One job aid for the user's role. content is the file's server path, relative to the service
 * url; fileType is its extension.
 */
public class ModelJobAidRole {

    private String title;

    private String userName;

    private String content;

    private String fileType;

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getFileType() {
        return fileType;
    }
}
