package com.zennenor.empoweredtls.model;

import b.d.b.x.c_2;

import java.util.List;

/**
 * Has setters but no getters. referenceQuestionID and marks are Integer rather than int, so they
 * stay null until set, as does optionAnswerId.
 */
public class ModelPostEvalOptionDetails {
    @c_2("referenceQuestionID")
    private Integer referenceQuestionID;
    @c_2("marks")
    private Integer marks;
    @c_2("improvementAnswer")
    private String improvementAnswer;
    @c_2("OptionType")
    private String optionType;
    @c_2("optionAnswerId")
    private List<Integer> optionAnswerId = null;


    public void setImprovementAnswer(String improvementAnswer) {
        this.improvementAnswer = improvementAnswer;
    }

    public void setMarks(Integer marks) {
        this.marks = marks;
    }

    public void setOptionAnswerId(List<Integer> optionAnswerId) {
        this.optionAnswerId = optionAnswerId;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setReferenceQuestionID(Integer referenceQuestionID) {
        this.referenceQuestionID = referenceQuestionID;
    }

}
