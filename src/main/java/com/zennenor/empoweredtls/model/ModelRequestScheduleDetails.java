/*
 * Read-only description of one classroom schedule offered for a module: code, provider, dates,
 * times, address and the trainee's request status. There are no setters or constructor, so the
 * fields are filled reflectively when the response is deserialized, as by the Gson this package
 * uses.
 */
package com.zennenor.empoweredtls.model;

/**
 * One classroom schedule offered for a module; trainingRequesStatus is e.g. "Requested", "Rejected" or "Waiting". Dates are "yyyy-MM-dd HH:mm:ss".
 */
public class ModelRequestScheduleDetails {

    private int id;

    private String scheduleCode;

    private String academyAgencyName;

    private String startDate;

    private String endDate;

    private String startTime;

    private String endTime;

    private String postalAddress;

    /**
     * The field name is kept as spelled because deserialization matches it to the JSON key by
     * name; renaming it would leave it null.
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
