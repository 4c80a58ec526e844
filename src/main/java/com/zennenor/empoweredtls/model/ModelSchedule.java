package com.zennenor.empoweredtls.model;

import java.io.Serializable;

/**
 * One classroom session. Serializable because it is an element of the Serializable
 * ModelScheduleDetails and is passed as the "modelSchedule" extra, so the time details it holds
 * must be Serializable too.
 */
public class ModelSchedule implements Serializable {

    private int scheduleID;

    private String scheduleCode;

    private String place;

    private String venue;

    private ModelStartTimeDetails scheduleStartTimeDetails;

    private ModelEndTimeDetails scheduleEndTimeDetails;

    public int getScheduleID() {
        return scheduleID;
    }

    public String getScheduleCode() {
        return scheduleCode;
    }

    public String getPlace() {
        return place;
    }

    public String getVenue() {
        return venue;
    }

    public ModelStartTimeDetails getScheduleStartTimeDetails() {
        return scheduleStartTimeDetails;
    }

    public ModelEndTimeDetails getScheduleEndTimeDetails() {
        return scheduleEndTimeDetails;
    }
}
