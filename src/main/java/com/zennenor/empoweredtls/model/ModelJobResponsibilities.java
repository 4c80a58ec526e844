package com.zennenor.empoweredtls.model;

/**
 * One job responsibility. modifiedDate is "yyyy-MM-dd HH:mm:ss"; user is who last updated it.
 */
public class ModelJobResponsibilities {

    private String jobDescription;

    private String additionalDescription;

    private String user;

    private String modifiedDate;

    public String getJobDescription() {
        return jobDescription;
    }

    public String getAdditionalDescription() {
        return additionalDescription;
    }

    public String getUser() {
        return user;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }
}
