package com.zennenor.empoweredtls.model;

import b.d.b.x.c_2;

import java.util.List;

/**
 * Has setters and no getters. postEvalOptionDetails starts as null rather than an empty list. A
 * value that is never set stays 0 for the ints and 0.0 for obtainedPercentage.
 */
public class ModelPostEvalRequestData{
    @c_2("managementId")
    private int managementId;
    @c_2("totalMarks")
    private int totalMarks;
    @c_2("obtainedMarks")
    private int obtainedMarks;
    @c_2("obtainedPercentage")
    private double obtainedPercentage;
    @c_2("noOfAttempts")
    private int noOfAttempts;
    @c_2("transactionId")
    private String transactionId;
    @c_2("aPIPostQuestionDetails")
    private List<ModelPostEvalOptionDetails> postEvalOptionDetails = null;
    /**
     * Typed as Object, so setUserId accepts a value of any type, including null.
     */
    @c_2("userId")
    private Object userId;

    public void setManagementId(int managementId) {
        this.managementId = managementId;
    }

    public void setNoOfAttempts(int noOfAttempts) {
        this.noOfAttempts = noOfAttempts;
    }

    public void setObtainedMarks(int obtainedMarks) {
        this.obtainedMarks = obtainedMarks;
    }

    public void setObtainedPercentage(double obtainedPercentage) {
        this.obtainedPercentage = obtainedPercentage;
    }

    public void setPostEvalOptionDetails(List<ModelPostEvalOptionDetails> postEvalOptionDetails) {
        this.postEvalOptionDetails = postEvalOptionDetails;
    }

    public void setTotalMarks(int totalMarks) {
        this.totalMarks = totalMarks;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }
}
