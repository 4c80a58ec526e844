/*
 * Works as a write-only answer record: every field has a setter and none has a getter, so values
 * can be put in but not read back through this class.
 */
package com.zennenor.empoweredtls.model;

/**
 * The answer to one feedback question: the chosen option, the text or the rating, by question
 * type.
 */
public class ModelFeedbackSubmit {

    private int courseId;
    private int moduleId;
    private int questionId;
    private String questionType;
    /**
     * Only one of optionId, subjectiveAnswer and rating fits a given questionType. The other two
     * keep their defaults of 0 or null unless they are set.
     */
    private int optionId;
    private String subjectiveAnswer;
    private int rating;

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public void setSubjectiveAnswer(String subjectiveAnswer) {
        this.subjectiveAnswer = subjectiveAnswer;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
