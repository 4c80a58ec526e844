/*
 * Holds one certificate record as Gson maps it from JSON, with each field bound to the key named
 * in its annotation. Values are read through getters.
 */
package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

public class CertificateResponseModel {
    @SerializedName("assessmentResult")
    String assessmentResult;
    @SerializedName("certificateImageName")
    String certificateImageName;
    @SerializedName("completionDate")
    String completionDate;
    @SerializedName("courseId")
    int courseId;
    @SerializedName("courseTitle")
    String courseTitle;
    @SerializedName("employeeCode")
    String employeeCode;
    @SerializedName("percentage")
    int percentage;
    @SerializedName("userId")
    int userId;
    @SerializedName("userName")
    String userName;

    public String getAssessmentResult() {
        return assessmentResult;
    }

    public String getCertificateImageName() {
        return certificateImageName;
    }

    public String getCompletionDate() {
        return completionDate;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public int getPercentage() {
        return percentage;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * This is the only setter, so the image name is the one value that can be replaced after
     * parsing. Every other field keeps what the JSON supplied, or null or zero if its key was
     * absent.
     */
    public void setCertificateImageName(String certificateImageName) {
        this.certificateImageName = certificateImageName;
    }
}
