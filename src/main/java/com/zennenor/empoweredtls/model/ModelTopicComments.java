package com.zennenor.empoweredtls.model;

/**
 * One post of a course discussion. date is "yyyy-MM-dd HH:mm:ss"; filePath is "NULL" when the
 * post has no file.
 */
public class ModelTopicComments {

    private int id;

    private int postThreadId;

    private String useName;

    private String subjectText;

    private String date;

    private String filePath;

    public int getId() {
        return id;
    }

    public int getPostThreadId() {
        return postThreadId;
    }

    public String getUseName() {
        return useName;
    }

    public String getSubjectText() {
        return subjectText;
    }

    public String getDate() {
        return date;
    }

    public String getFilePath() {
        return filePath;
    }
}
