package com.zennenor.empoweredtls.model;

/**
 * Whether the user has accepted the terms and has changed the first password. Both read false
 * when the server leaves them out.
 */
public class ModelIsTermsAndPassword {

    private boolean isTermsConditionsAccepted;

    private boolean isPasswordModified;

    public boolean isTermsConditionsAccepted() {
        return isTermsConditionsAccepted;
    }

    public boolean isPasswordModified() {
        return isPasswordModified;
    }
}
