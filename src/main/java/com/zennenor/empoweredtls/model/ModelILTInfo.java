package com.zennenor.empoweredtls.model;

/**
 * Request body asking for the attendance days of one classroom schedule.
 */
public class ModelILTInfo {

    private int scheduleID;

    private int courseId;

    private int moduleId;

    private int userId;

    public void setScheduleID(int scheduleID) {
        this.scheduleID = scheduleID;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
