package com.zennenor.empoweredtls.model;

import java.util.List;

/**
 * One feedback question. questionType is "objective" (answered from optionsList), "subjective"
 * (free text) or otherwise a 1 to 5 rating.
 */
public class ModelFeedbackQuestion {

    private int id;
    private String questionText;
    private String questionType;
    private List<ModelFeedbackOption> optionsList;

    public int getId() {
        return id;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getQuestionType() {
        return questionType;
    }

    public List<ModelFeedbackOption> getOptionsList() {
        return optionsList;
    }
}
