/*
 * Carries course and module ids, an assessment sheet config id, three assessment-kind flags, an
 * SME evaluation flag and a list of per-question entries. Callers assemble these through the
 * setters, and Gson reads or writes each field under its annotated key. The class has no logic
 * beyond storing and returning these values.
 */
package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelSubmitAssessment<T> {


    @SerializedName("section")
    private String section;

    /**
     * These keys start with a capital letter ("CourseID", "ModuleID", "AssessmentSheetConfigID"),
     * unlike "section" and "aPIPostQuestionDetails". Gson uses them exactly as written, so
     * changing their case breaks the mapping.
     */
    @SerializedName("CourseID")
    private int CourseID;

    @SerializedName("ModuleID")
    private int ModuleID;

    @SerializedName("AssessmentSheetConfigID")
    private int AssessmentSheetConfigID;

    /**
     * The flags and ids are primitives, so Gson always writes them: false for a flag that was
     * never set and 0 for an id that was never set.
     */
    @SerializedName("IsPreAssessment")
    private boolean IsPreAssessment;

    @SerializedName("IsContentAssessment")
    private boolean IsContentAssessment;

    @SerializedName("IsAdaptiveLearning")
    private boolean IsAdaptiveLearning;

    @SerializedName("IsEvaluationBySME")
    private boolean isEvaluationBySME;

    /**
     * This setter is the only accessor for the "IsEvaluationBySME" field. There is no matching
     * getter, so within this class the flag is written and then only carried into the JSON.
     */
    public void setEvaluationBySME(boolean evaluationBySME) {
        isEvaluationBySME = evaluationBySME;
    }

    /**
     * Holds the per-question entries as ModelSubmitAssessmentOptions objects. Under Gson's default
     * settings a null list is left out of the output, while an empty list is written as [].
     */
    @SerializedName("aPIPostQuestionDetails")
    private List<ModelSubmitAssessmentOptions> aPIPostQuestionDetails;

    public ModelSubmitAssessment() {
    }

    public String getSection() {
        return section;
    }

    public int getCourseID() {
        return CourseID;
    }

    public int getModuleID() {
        return ModuleID;
    }

    public int getAssessmentSheetConfigID() {
        return AssessmentSheetConfigID;
    }

    public boolean isPreAssessment() {
        return IsPreAssessment;
    }

    public boolean isContentAssessment() {
        return IsContentAssessment;
    }

    public boolean isAdaptiveLearning() {
        return IsAdaptiveLearning;
    }

    public List<ModelSubmitAssessmentOptions> getaPIPostQuestionDetails() {
        return aPIPostQuestionDetails;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setCourseID(int courseID) {
        CourseID = courseID;
    }

    public void setModuleID(int moduleID) {
        ModuleID = moduleID;
    }

    public void setAssessmentSheetConfigID(int assessmentSheetConfigID) {
        AssessmentSheetConfigID = assessmentSheetConfigID;
    }

    public void setPreAssessment(boolean preAssessment) {
        IsPreAssessment = preAssessment;
    }

    public void setContentAssessment(boolean contentAssessment) {
        IsContentAssessment = contentAssessment;
    }

    public void setAdaptiveLearning(boolean adaptiveLearning) {
        IsAdaptiveLearning = adaptiveLearning;
    }

    public void setaPIPostQuestionDetails(List<ModelSubmitAssessmentOptions> aPIPostQuestionDetails) {
        this.aPIPostQuestionDetails = aPIPostQuestionDetails;
    }
}
