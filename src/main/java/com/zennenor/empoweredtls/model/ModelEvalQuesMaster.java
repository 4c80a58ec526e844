/*
 * Carries one evaluation question and its options. The question data can only be read here, while
 * queIndex, missedQueIndex and questionSkipped have setters so the device can number and mark
 * questions after loading.
 */
package com.zennenor.empoweredtls.model;

import java.util.List;

/**
 * One question of a process evaluation. queIndex (0-based) and missedQueIndex (1-based) are
 * numbered on the device in load order, and questionSkipped is set when the user marks it not
 * applicable.
 */
public class ModelEvalQuesMaster {

    private int id;
    private String category;
    private String section;
    private String questionText;
    private String optionType;
    private int marks;
    private boolean allowNA;
    /**
     * The getter hands out this list itself, so a change to an option's selected flag shows
     * through this question.
     */
    private List<ModelEvalOptions> evalOptionList;
    private int queIndex;
    private int missedQueIndex;
    private boolean questionSkipped;

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getSection() {
        return section;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getOptionType() {
        return optionType;
    }

    public int getMarks() {
        return marks;
    }

    public boolean isAllowNA() {
        return allowNA;
    }

    public List<ModelEvalOptions> getEvalOptionList() {
        return evalOptionList;
    }

    public int getQueIndex() {
        return queIndex;
    }

    public void setQueIndex(int queIndex) {
        this.queIndex = queIndex;
    }

    public int getMissedQueIndex() {
        return missedQueIndex;
    }

    /**
     * missedQueIndex is stored as given and is not checked against queIndex; for example, the
     * third question loaded would be queIndex 2 and missedQueIndex 3.
     */
    public void setMissedQueIndex(int missedQueIndex) {
        this.missedQueIndex = missedQueIndex;
    }

    public boolean isQuestionSkipped() {
        return questionSkipped;
    }

    /**
     * Marking a question skipped leaves its options' selected flags as they are, because nothing
     * here clears them.
     */
    public void setQuestionSkipped(boolean questionSkipped) {
        this.questionSkipped = questionSkipped;
    }
}
