/*
 * Describes the answer to one evaluation question for sending: a question ID, marks, an
 * improvement text, an option type and the IDs of the chosen options. It has only setters, so an
 * instance is filled in code and then turned into JSON by Gson as part of
 * ModelPostEvalRequestData.
 */
package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelPostEvalOptionDetails {
    /**
     * The boxed Integer fields can stay null. Gson leaves null fields out of the JSON unless
     * serializeNulls is enabled, whereas a primitive int would always be written, as 0 if never
     * set.
     */
    @SerializedName("referenceQuestionID")
    private Integer referenceQuestionID;
    @SerializedName("marks")
    private Integer marks;
    @SerializedName("improvementAnswer")
    private String improvementAnswer;
    @SerializedName("OptionType")
    private String optionType;
    /**
     * The list stays null until setOptionAnswerId is called, and then it is written as a JSON
     * array of integers.
     */
    @SerializedName("optionAnswerId")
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
