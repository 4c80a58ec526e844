/*
 * Builds the body of an evaluation submission: marks, a percentage, an attempt count, a
 * transaction ID, a user ID and a list of per-question answers. Callers set the fields through
 * setters only, and Gson turns the object into JSON with the answers nested under the
 * aPIPostQuestionDetails key.
 */
package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelPostEvalRequestData{
    /**
     * The int fields are primitives, so any left unset are still written to the JSON as 0.
     */
    @SerializedName("managementId")
    private int managementId;
    @SerializedName("totalMarks")
    private int totalMarks;
    @SerializedName("obtainedMarks")
    private int obtainedMarks;
    /**
     * The percentage is set as given, and nothing here calculates it from obtainedMarks and
     * totalMarks.
     */
    @SerializedName("obtainedPercentage")
    private double obtainedPercentage;
    @SerializedName("noOfAttempts")
    private int noOfAttempts;
    @SerializedName("transactionId")
    private String transactionId;
    /**
     * Each element is written as a nested object using the keys from ModelPostEvalOptionDetails. A
     * null list is left out of the JSON unless serializeNulls is enabled.
     */
    @SerializedName("aPIPostQuestionDetails")
    private List<ModelPostEvalOptionDetails> postEvalOptionDetails = null;
    /**
     * Declared as Object, so Gson writes it according to the runtime type of the value it holds.
     */
    @SerializedName("userId")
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
