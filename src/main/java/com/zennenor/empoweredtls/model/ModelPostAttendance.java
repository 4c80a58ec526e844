package com.zennenor.empoweredtls.model;

import b.d.b.x.c_2;

/**
 * Attendance record with no Parcel support. Unset ints such as id read as 0, and unset strings
 * read as null.
 */
public class ModelPostAttendance<T>  {

    @c_2("id")
    private int id;
    @c_2("scheduleId")
    private int scheduleId;
    @c_2("courseId")
    private int courseId;
    @c_2("moduleId")
    private int moduleId;
    @c_2("EUserID")
    private String EUserID;
    @c_2("IsPresent")
    private boolean IsPresent;
    @c_2("AttendanceStatus")
    private String attendanceStatus;
    @c_2("CourseTitle")
    private String courseName;
    @c_2("OTP")
    private String otp;
    @c_2("attendanceDate")
    private String attendanceDate;
    @c_2("isWeb")
    private boolean isWeb;
    @c_2("MobileNumber")
    private String mobileNumber;

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    /**
     * getEUserID and getUserId return the same field, and setEUserID and setUserId both write it,
     * so either pair can be used in place of the other.
     */
    public String getEUserID() {
        return EUserID;
    }

    public int getId() {
        return id;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getOtp() {
        return otp;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public String getUserId() {
        return EUserID;
    }

    /**
     * Backed by the field IsPresent, which setPresent also writes. It is false until set.
     */
    public boolean isPresent() {
        return IsPresent;
    }

    public boolean isWeb() {
        return isWeb;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setEUserID(String EUserID) {
        this.EUserID = EUserID;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPresent(boolean present) {
        IsPresent = present;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setUserId(String userId) {
        this.EUserID = userId;
    }

    public void setWeb(boolean web) {
        isWeb = web;
    }
}
