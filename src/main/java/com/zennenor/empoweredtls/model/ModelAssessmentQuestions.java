package com.zennenor.empoweredtls.model;

import java.util.List;

/**
 * One assessment question. contentType and section say whether it is "objective" or
 * "subjective", or which media it carries ("Image", "ImageText", ...) at contentPath.
 */
public class ModelAssessmentQuestions {

    private int id;
    private String questionText;
    private String contentType;
    private String contentPath;
    private String section;
    private String optionType;
    private List<ModelOptions> optionsList;

    public int getId() {
        return id;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentPath() {
        return contentPath;
    }

    public String getSection() {
        return section;
    }

    public String getOptionType() {
        return optionType;
    }

    public List<ModelOptions> getOptionsList() {
        return optionsList;
    }
}
