package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to one assessment question: the ids of the options picked, or the typed answer of a
 * subjective question. The JSON names follow ModelPostEvalOptionDetails. Only setters are used.
 */
public class ModelSubmitAssessmentOptions {

    private int referenceQuestionID;

    @SerializedName("OptionType")
    private String optionType;

    private List<Integer> optionAnswerId;

    private String selectedAnswer;

    public void setReferenceQuestionID(int referenceQuestionID) {
        this.referenceQuestionID = referenceQuestionID;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setOptionAnswerId(List<Integer> optionAnswerId) {
        this.optionAnswerId = optionAnswerId;
    }

    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }
}
