/*
 * Bundles the settings for an alert: a title, a message, two style flags, and an enabled flag plus
 * a label for each of the positive, negative and neutral buttons. It is a plain holder with no
 * logic. On a fresh instance every flag is false and every string is null, so each value has to be
 * set explicitly before use.
 */
package com.zennenor.empoweredtls.model;

public class ModelAlertDialog {
    /**
     * The boolean fields keep an "is" prefix but their setters drop it, so setInfo writes isInfo,
     * setSuccess writes isSuccess, and likewise for the three enabled flags.
     */
    private boolean isInfo;
    private boolean isSuccess;
    private boolean isNegativeEnabled;
    private boolean isPositiveEnabled;
    private boolean isNeutralEnabled;
    /**
     * Each button label is independent of its enabled flag; a label can be set while its flag
     * stays false, and nothing here rejects that combination.
     */
    private String textPositiveBtn;
    private String textNegativeBtn;
    private String textNeutralBtn;
    private String alertMsg;
    private String alertTitle;

    public String getAlertMsg() {
        return alertMsg;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public String getTextNegativeBtn() {
        return textNegativeBtn;
    }

    public String getTextNeutralBtn() {
        return textNeutralBtn;
    }

    public String getTextPositiveBtn() {
        return textPositiveBtn;
    }

    public boolean isInfo() {
        return isInfo;
    }

    public boolean isNegativeEnabled() {
        return isNegativeEnabled;
    }

    public boolean isNeutralEnabled() {
        return isNeutralEnabled;
    }

    public boolean isPositiveEnabled() {
        return isPositiveEnabled;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public void setInfo(boolean info) {
        isInfo = info;
    }

    public void setNegativeEnabled(boolean negativeEnabled) {
        isNegativeEnabled = negativeEnabled;
    }

    public void setNeutralEnabled(boolean neutralEnabled) {
        isNeutralEnabled = neutralEnabled;
    }

    public void setPositiveEnabled(boolean positiveEnabled) {
        isPositiveEnabled = positiveEnabled;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setTextNegativeBtn(String textNegativeBtn) {
        this.textNegativeBtn = textNegativeBtn;
    }

    public void setTextNeutralBtn(String textNeutralBtn) {
        this.textNeutralBtn = textNeutralBtn;
    }

    public void setTextPositiveBtn(String textPositiveBtn) {
        this.textPositiveBtn = textPositiveBtn;
    }
}
