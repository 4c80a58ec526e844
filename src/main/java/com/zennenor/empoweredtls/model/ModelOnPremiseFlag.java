package com.zennenor.empoweredtls.model;

/**
 * Whether an organisation runs its own server, which changes how the log-in password is sent.
 */
public class ModelOnPremiseFlag {

    private boolean isOnPremise;

    public boolean isOnPremise() {
        return isOnPremise;
    }
}
