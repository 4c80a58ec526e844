package com.zennenor.empoweredtls.model;

/**
 * The organisation of the logged-in user: its customer code and the sub-organisation value that
 * picks the logo.
 */
public class ModelOrganizationDetails {

    private String customerCode;

    private String subOrgValue;

    public String getCustomerCode() {
        return customerCode;
    }

    public String getSubOrgValue() {
        return subOrgValue;
    }
}
