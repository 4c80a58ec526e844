/*
 * Carries one attendance record for a schedule, course and module: the user ID, presence flag,
 * status text, course title, OTP, date, a web flag and a mobile number. Several JSON keys begin
 * with a capital letter, and Gson matches each @SerializedName key exactly. Two accessor pairs
 * read and write the same user-ID field, so either pair can be used.
 */
package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

/**
 * T is not referenced by any member.
 */
public class ModelPostAttendance<T>  {

    @SerializedName("id")
    private int id;
    @SerializedName("scheduleId")
    private int scheduleId;
    @SerializedName("courseId")
    private int courseId;
    @SerializedName("moduleId")
    private int moduleId;
    /**
     * The key is EUserID with exactly this capitalisation. Both getEUserID/setEUserID and
     * getUserId/setUserId use this single field.
     */
    @SerializedName("EUserID")
    private String EUserID;
    /**
     * The JSON key IsPresent has a capital I. The getter is isPresent() and the setter is
     * setPresent(), so the field name matches neither accessor.
     */
    @SerializedName("IsPresent")
    private boolean IsPresent;
    @SerializedName("AttendanceStatus")
    private String attendanceStatus;
    /**
     * Gson fills courseName from the key "CourseTitle" and writes it back under the same key, so
     * the Java name does not appear in the JSON.
     */
    @SerializedName("CourseTitle")
    private String courseName;
    /**
     * The OTP is a String, so any leading zeros are kept exactly as they are sent or set.
     */
    @SerializedName("OTP")
    private String otp;
    /**
     * The attendance date stays an unparsed string in whatever format the JSON carries.
     */
    @SerializedName("attendanceDate")
    private String attendanceDate;
    @SerializedName("isWeb")
    private boolean isWeb;
    @SerializedName("MobileNumber")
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

    /**
     * Returns the same field as getEUserID.
     */
    public String getUserId() {
        return EUserID;
    }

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

    /**
     * Overwrites the same field as setEUserID, so whichever of the two is called last wins.
     */
    public void setUserId(String userId) {
        this.EUserID = userId;
    }

    public void setWeb(boolean web) {
        isWeb = web;
    }
}
