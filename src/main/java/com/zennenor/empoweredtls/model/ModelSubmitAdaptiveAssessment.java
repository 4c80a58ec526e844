package com.zennenor.empoweredtls.model;

import java.util.List;

/**
 * Request body for submitting an adaptive assessment. Only setters are used.
 */
public class ModelSubmitAdaptiveAssessment {

    private String section;

    private List<ModelSubmitAdaptiveOption> aPIPostQuestionDetails;

    public void setSection(String section) {
        this.section = section;
    }

    public void setaPIPostQuestionDetails(List<ModelSubmitAdaptiveOption> aPIPostQuestionDetails) {
        this.aPIPostQuestionDetails = aPIPostQuestionDetails;
    }
}
