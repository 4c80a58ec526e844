/*
 * Holds one previewed question as a mutable record. Each of its five string fields has a plain
 * getter and setter, with no checks and no derived values.
 */
package com.zennenor.empoweredtls.model;

import java.io.Serializable;

/**
 * One question of an evaluation preview with the answer given and the reviewer's remark.
 * Serializable because it travels inside the Serializable ModelEvaluationPreview extra.
 */
public class ModelPreviewQnA implements Serializable {

    private String questionText;

    private String questionType;

    /**
     * givenAnswer and subjectiveAnswer are separate fields, so both can be set for one question;
     * this class does not choose between them by questionType.
     */
    private String givenAnswer;

    private String subjectiveAnswer;

    /**
     * Every field must stay a Serializable type for the enclosing preview to serialize, and String
     * already is.
     */
    private String answerReview;

    public String getQuestionText() {
        return questionText;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getGivenAnswer() {
        return givenAnswer;
    }

    public String getSubjectiveAnswer() {
        return subjectiveAnswer;
    }

    public String getAnswerReview() {
        return answerReview;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setGivenAnswer(String givenAnswer) {
        this.givenAnswer = givenAnswer;
    }

    public void setSubjectiveAnswer(String subjectiveAnswer) {
        this.subjectiveAnswer = subjectiveAnswer;
    }

    public void setAnswerReview(String answerReview) {
        this.answerReview = answerReview;
    }
}
