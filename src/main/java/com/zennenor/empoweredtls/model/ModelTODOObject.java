/*
 * Read-only to-do entry with title, type, schedule and end dates, status and a priority flag,
 * filled only by reflective deserialization, since it has no setters.
 */
package com.zennenor.empoweredtls.model;

/**
 * One to-do item. Dates are "yyyy-MM-dd HH:mm:ss"; status is e.g. "completed" or "inprogress".
 */
public class ModelTODOObject {

    private String title;

    private String type;

    private String scheduleDate;

    private String endDate;

    private String status;

    /**
     * The JSON key is isPriority, the field name, and the getter keeps the is prefix.
     */
    private boolean isPriority;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStatus() {
        return status;
    }

    public boolean isPriority() {
        return isPriority;
    }
}
