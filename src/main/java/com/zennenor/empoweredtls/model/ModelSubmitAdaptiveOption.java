package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to one adaptive question: the ids of the options picked. The JSON names follow
 * ModelPostEvalOptionDetails. Only setters are used.
 */
public class ModelSubmitAdaptiveOption {

    private int referenceQuestionID;

    @SerializedName("OptionType")
    private String optionType;

    private int courseId;

    private int moduleId;

    private List<Integer> optionAnswerId;

    public void setReferenceQuestionID(int referenceQuestionID) {
        this.referenceQuestionID = referenceQuestionID;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setOptionAnswerId(List<Integer> optionAnswerId) {
        this.optionAnswerId = optionAnswerId;
    }
}
