/*
 * Holds an assessment summary with no constructor or setters, so its values come only from however
 * instances are filled, and the getters hand them back unchanged.
 */
package com.zennenor.empoweredtls.model;

/**
 * Summary of an adaptive assessment. status is null before the first attempt and "Passed" or
 * "Failed" after one.
 */
public class ModelAdaptiveHeader {

    private String courseTitle;
    private String moduleTitle;
    /**
     * Text, unlike the numeric marks, so comparing it with obtainedMarks and totalMarks needs
     * parsing first.
     */
    private String passingPercentage;
    private int noofQuestion;
    private int durationInMins;
    private int noOfAttempts;
    private String status;
    /**
     * A float so fractional marks survive, against a whole-number total.
     */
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

    public int getNoofQuestion() {
        return noofQuestion;
    }

    public int getDurationInMins() {
        return durationInMins;
    }

    public int getNoOfAttempts() {
        return noOfAttempts;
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
