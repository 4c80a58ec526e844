package com.zennenor.empoweredtls.model;

/**
 * The server's verdict on a submitted assessment; AssessmentActivity hands each value on to the
 * result screen as an Intent extra.
 */
public class ModelPostAssessmentResponse {

    private String assessmentResult;

    private String postAssessmentStatus;

    private float marksObtained;

    private int totalMarks;

    public String getAssessmentResult() {
        return assessmentResult;
    }

    public String getPostAssessmentStatus() {
        return postAssessmentStatus;
    }

    public float getMarksObtained() {
        return marksObtained;
    }

    public int getTotalMarks() {
        return totalMarks;
    }
}
