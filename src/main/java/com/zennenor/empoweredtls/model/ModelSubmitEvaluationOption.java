package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to one evaluation question. As in ModelPostEvalOptionDetails, the id and marks are
 * Integer, so a skipped question sends no marks. Only setters are used.
 */
public class ModelSubmitEvaluationOption {

    private Integer referenceQuestionID;

    private Integer marks;

    @SerializedName("OptionType")
    private String optionType;

    private List<Integer> optionAnswerId;

    private String improvementAnswer;

    private String subjectiveAnswer;

    public void setReferenceQuestionID(Integer referenceQuestionID) {
        this.referenceQuestionID = referenceQuestionID;
    }

    public void setMarks(Integer marks) {
        this.marks = marks;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setOptionAnswerId(List<Integer> optionAnswerId) {
        this.optionAnswerId = optionAnswerId;
    }

    public void setImprovementAnswer(String improvementAnswer) {
        this.improvementAnswer = improvementAnswer;
    }

    public void setSubjectiveAnswer(String subjectiveAnswer) {
        this.subjectiveAnswer = subjectiveAnswer;
    }
}
