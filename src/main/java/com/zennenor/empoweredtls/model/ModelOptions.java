package com.zennenor.empoweredtls.model;

/**
 * One option of an assessment question. optionContentPath is set when the option is an image
 * rather than text. selected is set on the device only and is not part of the server's answer.
 */
public class ModelOptions {

    private int assessmentOptionID;

    private String optionText;

    private String optionContentPath;

    private boolean selected;

    public int getAssessmentOptionID() {
        return assessmentOptionID;
    }

    public String getOptionText() {
        return optionText;
    }

    public String getOptionContentPath() {
        return optionContentPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
