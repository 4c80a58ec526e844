/*
 * Groups one course and one module, each by id and title, with the list of ModelSchedule entries
 * stored alongside them. It is filled by Gson from JSON or assembled through the setters. Because
 * it implements Serializable, serializing it also serializes the list, which succeeds only if the
 * list and each ModelSchedule element are themselves serializable.
 */
package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModelScheduleDetails<T> implements Serializable {

    @SerializedName("courseID")
    private int courseID;

    @SerializedName("moduleID")
    private int moduleID;

    @SerializedName("courseTitle")
    private String courseTitle;

    @SerializedName("moduleTitle")
    private String moduleTitle;

    @SerializedName("scheduleDetails")
    private List<ModelSchedule> scheduleDetails;

    public int getCourseID() {
        return courseID;
    }

    public int getModuleID() {
        return moduleID;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object. It is null when the JSON had no "scheduleDetails" key and the setter was never
     * called.
     */
    public List<ModelSchedule> getScheduleDetails() {
        return scheduleDetails;
    }
    public void setCourseID(int courseID) {
        this.courseID = courseID;
    }

    public void setModuleID(int moduleID) {
        this.moduleID = moduleID;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public void setScheduleDetails(List<ModelSchedule> scheduleDetails) {
        this.scheduleDetails = scheduleDetails;
    }
}
