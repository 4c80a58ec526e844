package com.zennenor.empoweredtls.model;

/**
 * One suggestion the user has made, with its review status.
 */
public class ModelMySuggestion {

    private String contextualAreaofBusiness;

    private String detailedDescription;

    private String status;

    public String getContextualAreaofBusiness() {
        return contextualAreaofBusiness;
    }

    public String getDetailedDescription() {
        return detailedDescription;
    }

    public String getStatus() {
        return status;
    }
}
