package com.zennenor.empoweredtls.model;

/**
 * One day of a classroom schedule. attendanceStatus is "NA" for a day open for attendance; any
 * other value marks a holiday.
 */
public class ModelAttendanceCalender {

    private String attendanceDate;
    private String attendanceStatus;

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public String getAttendanceStatus() {
        return attendanceStatus;
    }
}
