package com.zennenor.empoweredtls.model;

/**
 * One option of an evaluation question. isAnswer marks the option that earns the question's
 * marks; devidedMarks is the partial score an Extreme Violation question gives. selected is set on
 * the device only.
 */
public class ModelEvalOptions {

    private int processQuestionOptionID;
    private String optionText;
    private boolean isAnswer;
    private float devidedMarks;
    private boolean selected;

    public int getProcessQuestionOptionID() {
        return processQuestionOptionID;
    }

    public String getOptionText() {
        return optionText;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public float getDevidedMarks() {
        return devidedMarks;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
