package com.zennenor.empoweredtls.model;

/**
 * Summary of an assessment. noOfAttempts is the number of attempts left and
 * totalNumberOfAttempts the number allowed; status is null before the first attempt and "Passed"
 * or "Failed" after one.
 */
public class ModelAssessmentHeader {

    private String courseTitle;
    private String moduleTitle;
    private String passingPercentage;
    private int noOfQuestion;
    private int durationInMins;
    private int noOfAttempts;
    private int totalNumberOfAttempts;
    private boolean isNegativeMarking;
    private String status;
    private float obtainedMarks;
    private int totalMarks;

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public String getPassingPercentage() {
        return passingPercentage;
    }

    public int getNoOfQuestion() {
        return noOfQuestion;
    }

    public int getDurationInMins() {
        return durationInMins;
    }

    public int getNoOfAttempts() {
        return noOfAttempts;
    }

    public int getTotalNumberOfAttempts() {
        return totalNumberOfAttempts;
    }

    public boolean isNegativeMarking() {
        return isNegativeMarking;
    }

    public String getStatus() {
        return status;
    }

    public float getObtainedMarks() {
        return obtainedMarks;
    }

    public int getTotalMarks() {
        return totalMarks;
    }
}
