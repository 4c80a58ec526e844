package com.zennenor.empoweredtls.model;

/**
 * One policy document. contentPath is the file's server path; modifiedDate is shown as the date it
 * was last updated.
 */
public class ModelPolicyDocuments {

    private String policyDescription;

    private String modifiedDate;

    private String contentPath;

    public String getPolicyDescription() {
        return policyDescription;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getContentPath() {
        return contentPath;
    }
}
