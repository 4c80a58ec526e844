/*
 * Request body for submitting a process evaluation, built by calling setters and then serialized
 * to JSON, as by Gson, whose SerializedName annotation it uses. No getters exist, so the object is
 * only written out, never read back by app code. Fields keep their Java names as JSON keys except
 * the option list, which the annotation renames. Any int or float setter left uncalled still sends
 * 0, while an unset String stays null and is left out under Gson's default of omitting nulls.
 */
package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body for submitting a process evaluation. The option list goes out under the same JSON
 * name as in ModelPostEvalRequestData. Only setters are used.
 */
public class ModelSubmitEvaluation {

    /**
     * Obtained separately before submitting, through the request that ModelProcessEvalInfo
     * carries.
     */
    private String transactionId;

    private int managementId;

    private int noOfAttempts;

    private String userId;

    /**
     * totalMarks is whole, while obtainedMarks and obtainedPercentage are float, so partial marks
     * such as 7.5 out of 10 can be sent.
     */
    private int totalMarks;

    private float obtainedMarks;

    private float obtainedPercentage;

    private int branchId;

    private int countOfExtremeViolation;

    private String evaluationDate;

    private String supervisorId;

    private String auditType;

    private int starRating;

    /**
     * Without this annotation the list would go out under the key evaluationOptionList, which the
     * server would not match to the question details.
     */
    @SerializedName("aPIPostQuestionDetails")
    private List<ModelSubmitEvaluationOption> evaluationOptionList;

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setManagementId(int managementId) {
        this.managementId = managementId;
    }

    public void setNoOfAttempts(int noOfAttempts) {
        this.noOfAttempts = noOfAttempts;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTotalMarks(int totalMarks) {
        this.totalMarks = totalMarks;
    }

    public void setObtainedMarks(float obtainedMarks) {
        this.obtainedMarks = obtainedMarks;
    }

    public void setObtainedPercentage(float obtainedPercentage) {
        this.obtainedPercentage = obtainedPercentage;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setCountOfExtremeViolation(int countOfExtremeViolation) {
        this.countOfExtremeViolation = countOfExtremeViolation;
    }

    public void setEvaluationDate(String evaluationDate) {
        this.evaluationDate = evaluationDate;
    }

    public void setSupervisorId(String supervisorId) {
        this.supervisorId = supervisorId;
    }

    public void setAuditType(String auditType) {
        this.auditType = auditType;
    }

    public void setStarRating(int starRating) {
        this.starRating = starRating;
    }

    public void setEvaluationOptionList(List<ModelSubmitEvaluationOption> evaluationOptionList) {
        this.evaluationOptionList = evaluationOptionList;
    }
}
