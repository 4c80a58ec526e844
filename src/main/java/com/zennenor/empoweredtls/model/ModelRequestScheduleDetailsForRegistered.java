/*
 * Same fields as ModelRequestScheduleDetails, but the status records whether the trainee marked
 * the registered schedule available. Fields have no setters and are filled only by reflective
 * deserialization, so each getter returns null, or 0 for id, when the response lacks that key.
 */
package com.zennenor.empoweredtls.model;

/**
 * The classroom schedule the trainee is registered for; trainingRequesStatus is "Availability", "Unavailability" or not yet set. Dates are "yyyy-MM-dd HH:mm:ss".
 */
public class ModelRequestScheduleDetailsForRegistered {

    private int id;

    private String scheduleCode;

    private String academyAgencyName;

    private String startDate;

    private String endDate;

    private String startTime;

    private String endTime;

    private String postalAddress;

    /**
     * A null value means the trainee has not yet answered; keep the spelling, since it is matched
     * to the JSON key by name.
     */
    private String trainingRequesStatus;

    public int getId() {
        return id;
    }

    public String getScheduleCode() {
        return scheduleCode;
    }

    public String getAcademyAgencyName() {
        return academyAgencyName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPostalAddress() {
        return postalAddress;
    }

    public String getTrainingRequesStatus() {
        return trainingRequesStatus;
    }
}
