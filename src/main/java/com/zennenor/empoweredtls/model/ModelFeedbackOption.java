package com.zennenor.empoweredtls.model;

/**
 * One option of an objective feedback question. selected is set on the device only.
 */
public class ModelFeedbackOption {

    private int id;
    private String option;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getOption() {
        return option;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
