/*
 * Read-only row of a user's course list, filled by reflective deserialization because it has no
 * setters. Each field stays null when its JSON key is absent.
 */
package com.zennenor.empoweredtls.model;

/**
 * One course of a user's learning status list. courseType is e.g. "elearning", "webinar" or
 * "classroom".
 */
public class ModelUserCourse {

    private String code;

    private String title;

    private String status;

    private String courseType;

    private String thumbnailPath;

    /**
     * Both dates are plain strings; nothing here checks or parses their format, so callers must
     * handle null or unexpected text.
     */
    private String courseStartDate;

    private String courseCompleteDate;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getCourseStartDate() {
        return courseStartDate;
    }

    public String getCourseCompleteDate() {
        return courseCompleteDate;
    }
}
