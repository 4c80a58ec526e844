/*
 * Holds an evaluation result that Gson reads from JSON: attempt count, marks, percentage, audit
 * fields and ids, exposed through getters only. percentage arrives as its own double and is not
 * computed here from marksObtained and totalMarks, so the three values can disagree if the JSON's
 * values do.
 */
package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

public class ModelSubmittedEvaluationInfo {

    @SerializedName("noOfAttempts")
    private int noOfAttempts;

    @SerializedName("id")
    private int id;

    @SerializedName("isDeleted")
    private boolean isDeleted;

    @SerializedName("createdDate")
    private String createdDate;

    @SerializedName("createdBy")
    private int createdBy;

    @SerializedName("modifiedDate")
    private String modifiedDate;

    /**
     * modifiedBy is an int here, unlike the String modifiedBy in ModelProfile. A non-numeric value
     * under this key makes Gson's deserialization fail.
     */
    @SerializedName("modifiedBy")
    private int modifiedBy;

    @SerializedName("transactionId")
    private String transactionId;

    @SerializedName("totalMarks")
    private int totalMarks;

    @SerializedName("marksObtained")
    private int marksObtained;

    @SerializedName("percentage")
    private double percentage;

    @SerializedName("branchId")
    private int branchId;

    @SerializedName("managementId")
    private int managementId;

    /**
     * Declared as Object, so Gson chooses the Java type from the JSON value. A number such as 42
     * comes back as the Double 42.0, text as a String, and a JSON object as a Map, so callers must
     * check the type and cast. The result field behaves the same way.
     */
    @SerializedName("userId")
    private Object userId;

    @SerializedName("result")
    private Object result;

    public ModelSubmittedEvaluationInfo() {
    }

    public int getNoOfAttempts() {
        return noOfAttempts;
    }

    public int getId() {
        return id;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public int getModifiedBy() {
        return modifiedBy;
    }

    public int getTotalMarks() {
        return totalMarks;
    }

    public int getMarksObtained() {
        return marksObtained;
    }

    public double getPercentage() {
        return percentage;
    }

    public int getBranchId() {
        return branchId;
    }

    public int getManagementId() {
        return managementId;
    }

    public Object getUserId() {
        return userId;
    }

    public Object getResult() {
        return result;
    }

    public String getTransactionId() {
        return transactionId;
    }


}
