/*
 * Collects one evaluation's header values and its list of questions through plain getters and
 * setters. Nothing is computed here, so marks, percentage and star rating are kept exactly as the
 * caller sets them.
 */
package com.zennenor.empoweredtls.model;

import java.io.Serializable;
import java.util.List;

/**
 * The result of a process evaluation, shown before and after submitting. Serializable because it
 * is passed as the "previewData" extra; its ModelPreviewQnA entries must be Serializable too.
 */
public class ModelEvaluationPreview implements Serializable {

    private String authName;
    private String storeName;
    private String auditType;
    private String evalDate;
    /**
     * Marks and percentage are strings, so the caller fixes their formatting and no arithmetic is
     * done here.
     */
    private String marksObtained;
    private String totalMarks;
    /**
     * percentage has a setter but no getter, so once set it cannot be read back through this
     * class.
     */
    private String percentage;
    /**
     * starRating and countOfExtremeViolation default to 0 until set, and no range is checked.
     */
    private int starRating;
    private int countOfExtremeViolation;
    /**
     * The list is stored and returned by reference. It stays null until setPreviewQnAList is
     * called, and later edits to it show here. Java serialization writes its elements along with
     * this object.
     */
    private List<ModelPreviewQnA> previewQnAList;

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAuditType() {
        return auditType;
    }

    public void setAuditType(String auditType) {
        this.auditType = auditType;
    }

    public String getEvalDate() {
        return evalDate;
    }

    public void setEvalDate(String evalDate) {
        this.evalDate = evalDate;
    }

    public String getMarksObtained() {
        return marksObtained;
    }

    public void setMarksObtained(String marksObtained) {
        this.marksObtained = marksObtained;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(String totalMarks) {
        this.totalMarks = totalMarks;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public int getStarRating() {
        return starRating;
    }

    public void setStarRating(int starRating) {
        this.starRating = starRating;
    }

    public int getCountOfExtremeViolation() {
        return countOfExtremeViolation;
    }

    public void setCountOfExtremeViolation(int countOfExtremeViolation) {
        this.countOfExtremeViolation = countOfExtremeViolation;
    }

    public List<ModelPreviewQnA> getPreviewQnAList() {
        return previewQnAList;
    }

    public void setPreviewQnAList(List<ModelPreviewQnA> previewQnAList) {
        this.previewQnAList = previewQnAList;
    }
}
