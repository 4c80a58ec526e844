/*
 * Holds one course's data as plain fields, most of them read-only through getters. The few setters
 * change status values and flags on the instance itself, so every holder of the same object, such
 * as an adapter built on it, sees the change at once. CourseModulesAdapter reads getCourseId,
 * getModulesList and getSections from it to lay out rows and name downloaded files.
 */
package com.zennenor.empoweredtls.model;

import java.util.List;

/**
 * A course with its progress, its modules and sections. Lists of courses carry only the summary
 * fields; the course's modules call also fills modulesList, moduleSequenceList and sections. With
 * learningApproach on, modules open in moduleSequenceList order. isMoreLayout is set on the device
 * for the "see all" entry of a course row.
 */
public class ModelCourseDetails {

    private int courseId;
    private String code;
    /**
     * Separate from code, with its own getter; neither falls back to the other.
     */
    private String courseCode;
    private String title;
    /**
     * Likewise kept apart from title; the two are never reconciled here.
     */
    private String courseTitle;
    private String description;
    private String thumbnailPath;
    private String courseType;
    private String courseURL;
    private String language;
    private String status;
    private String contentStatus;
    private String preAssessmentStatus;
    private String assessmentStatus;
    private String feedbackStatus;
    private String courseApprovalStatus;
    /**
     * Whole percent only; fractions are not kept.
     */
    private int progressPercentage;
    private int completionPeriodDays;
    private int duration;
    private int courseCreditPoints;
    /**
     * The only float among the numbers, so a fractional rating keeps its fraction.
     */
    private float courseRating;
    private int feedbackId;
    private int assignmentId;
    private boolean isPreAssessment;
    private boolean isAssessment;
    private boolean isFeedback;
    private boolean isAssignment;
    private boolean isAdaptiveLearning;
    private boolean isCertificateIssued;
    /**
     * Its getter is getLearningApproach, not an is-prefixed name like the other flags.
     */
    private boolean learningApproach;
    private boolean isCourseApplicable;
    /**
     * Can be null for a course from a list; CourseModulesAdapter then counts zero children when it
     * shows no sections.
     */
    private List<ModelCourseModules> modulesList;
    private List<ModelCourseModules> moduleSequenceList;
    /**
     * Must be non-null before CourseModulesAdapter is used with showSections, whose group count
     * and titles read it without a check.
     */
    private List<ModelSection> sections;
    /**
     * False unless setMoreLayout sets it; nothing in this class reads it besides isMoreLayout.
     */
    private boolean isMoreLayout;

    public int getCourseId() {
        return courseId;
    }

    public String getCode() {
        return code;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public String getTitle() {
        return title;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getCourseURL() {
        return courseURL;
    }

    public String getLanguage() {
        return language;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Only this field changes; contentStatus and the other per-part statuses keep their values.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getContentStatus() {
        return contentStatus;
    }

    public String getPreAssessmentStatus() {
        return preAssessmentStatus;
    }

    public void setPreAssessmentStatus(String preAssessmentStatus) {
        this.preAssessmentStatus = preAssessmentStatus;
    }

    public String getAssessmentStatus() {
        return assessmentStatus;
    }

    public String getFeedbackStatus() {
        return feedbackStatus;
    }

    public String getCourseApprovalStatus() {
        return courseApprovalStatus;
    }

    public void setCourseApprovalStatus(String courseApprovalStatus) {
        this.courseApprovalStatus = courseApprovalStatus;
    }

    public int getProgressPercentage() {
        return progressPercentage;
    }

    public int getCompletionPeriodDays() {
        return completionPeriodDays;
    }

    public int getDuration() {
        return duration;
    }

    public int getCourseCreditPoints() {
        return courseCreditPoints;
    }

    public float getCourseRating() {
        return courseRating;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public int getAssignmentId() {
        return assignmentId;
    }

    public boolean isPreAssessment() {
        return isPreAssessment;
    }

    public void setPreAssessment(boolean preAssessment) {
        this.isPreAssessment = preAssessment;
    }

    public boolean isAssessment() {
        return isAssessment;
    }

    public boolean isFeedback() {
        return isFeedback;
    }

    public boolean isAssignment() {
        return isAssignment;
    }

    public boolean isAdaptiveLearning() {
        return isAdaptiveLearning;
    }

    public boolean isCertificateIssued() {
        return isCertificateIssued;
    }

    public boolean getLearningApproach() {
        return learningApproach;
    }

    public boolean isCourseApplicable() {
        return isCourseApplicable;
    }

    public void setCourseApplicable(boolean courseApplicable) {
        this.isCourseApplicable = courseApplicable;
    }

    public List<ModelCourseModules> getModulesList() {
        return modulesList;
    }

    public List<ModelCourseModules> getModuleSequenceList() {
        return moduleSequenceList;
    }

    /**
     * Stores the given list reference; later changes to that list show through
     * getModuleSequenceList.
     */
    public void setModuleSequenceList(List<ModelCourseModules> moduleSequenceList) {
        this.moduleSequenceList = moduleSequenceList;
    }

    public List<ModelSection> getSections() {
        return sections;
    }

    public boolean isMoreLayout() {
        return isMoreLayout;
    }

    public void setMoreLayout(boolean moreLayout) {
        this.isMoreLayout = moreLayout;
    }
}
