package com.zennenor.empoweredtls.model;

/**
 * One option of an adaptive question. selected is set on the device only and is not part of the
 * server's answer.
 */
public class ModelAdaptiveOption {

    private int assessmentOptionID;
    private String optionText;
    private boolean selected;

    public int getAssessmentOptionID() {
        return assessmentOptionID;
    }

    public String getOptionText() {
        return optionText;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
