package com.zennenor.empoweredtls.model;

/**
 * One notification. type is "Course", "Quiz", "Survey" or another kind; isRead is false
 * until the user has seen it.
 */
public class ModelNotification {

    private String message;

    private String type;

    private boolean isRead;

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public boolean isRead() {
        return isRead;
    }
}
