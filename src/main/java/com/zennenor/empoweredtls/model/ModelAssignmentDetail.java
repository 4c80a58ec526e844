package com.zennenor.empoweredtls.model;

/**
 * The user's submission for an assignment. status is "pending", "approved" or "Rejected";
 * remark is the reviewer's comment and filePath the uploaded file, relative to the server.
 */
public class ModelAssignmentDetail {

    private String textAnswer;
    private String filePath;
    private String status;
    private String remark;

    public String getTextAnswer() {
        return textAnswer;
    }

    public void setTextAnswer(String textAnswer) {
        this.textAnswer = textAnswer;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }
}
