package com.zennenor.empoweredtls.model;

/**
 * The terms and conditions text, as HTML.
 */
public class ModelTerms {

    private String licenseAgreementDescription;

    public String getLicenseAgreementDescription() {
        return licenseAgreementDescription;
    }
}
