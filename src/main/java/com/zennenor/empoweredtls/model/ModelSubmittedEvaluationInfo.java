package com.zennenor.empoweredtls.model;

import b.d.b.x.c_2;

/**
 * There are no setters, so values stay at 0, false or null unless filled outside the public
 * methods.
 */
public class ModelSubmittedEvaluationInfo {

    @c_2("noOfAttempts")
    private int noOfAttempts;

    @c_2("id")
    private int id;

    @c_2("isDeleted")
    private boolean isDeleted;

    @c_2("createdDate")
    private String createdDate;

    @c_2("createdBy")
    private int createdBy;

    @c_2("modifiedDate")
    private String modifiedDate;

    /**
     * modifiedBy is an int here, while ModelProfile holds it as a String.
     */
    @c_2("modifiedBy")
    private int modifiedBy;

    @c_2("transactionId")
    private String transactionId;

    @c_2("totalMarks")
    private int totalMarks;

    @c_2("marksObtained")
    private int marksObtained;

    /**
     * percentage is stored, not derived, and nothing here checks it against marksObtained and
     * totalMarks. For 18 of 20 it would be 90.0. If totalMarks is 0, the int expression 18 * 100 /
     * 0 throws ArithmeticException.
     */
    @c_2("percentage")
    private double percentage;

    @c_2("branchId")
    private int branchId;

    @c_2("managementId")
    private int managementId;

    /**
     * userId and result are typed Object. Check the runtime type before casting either one.
     */
    @c_2("userId")
    private Object userId;

    @c_2("result")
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
