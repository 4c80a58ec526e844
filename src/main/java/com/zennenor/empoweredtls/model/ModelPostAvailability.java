package com.zennenor.empoweredtls.model;

/**
 * Request body for a classroom schedule: the trainee's availability ("Availability" /
 * "Unavailability") or a request to join ("Requested"). Only setters are used.
 */
public class ModelPostAvailability {

    private int courseID;

    private int moduleID;

    private int scheduleID;

    private String trainingRequesStatus;

    private String reason;

    public void setCourseID(int courseID) {
        this.courseID = courseID;
    }

    public void setModuleID(int moduleID) {
        this.moduleID = moduleID;
    }

    public void setScheduleID(int scheduleID) {
        this.scheduleID = scheduleID;
    }

    public void setTrainingRequesStatus(String trainingRequesStatus) {
        this.trainingRequesStatus = trainingRequesStatus;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
