package com.zennenor.empoweredtls.model;

import b.d.b.x.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes the list and each ModelSchedule in it. These must be Serializable
 * too, or writing throws NotSerializableException.
 */
public class ModelScheduleDetails<T> implements Serializable {

    @c_2("courseID")
    private int courseID;

    @c_2("moduleID")
    private int moduleID;

    @c_2("courseTitle")
    private String courseTitle;

    @c_2("moduleTitle")
    private String moduleTitle;

    @c_2("scheduleDetails")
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
     * This returns the stored list itself, not a copy, so changes made by the caller show here. It
     * is null until set.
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
