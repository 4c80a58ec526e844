package com.zennenor.empoweredtls.model;

/**
 * The server's answer after the user accepts the terms.
 */
public class ModelTermsAndConditionsResponse {

    private boolean isTermsConditionsAccepted;

    public boolean isTermsConditionsAccepted() {
        return isTermsConditionsAccepted;
    }
}
