package com.zennenor.empoweredtls.model;

/**
 * Request body asking for a password-reset OTP; the caller puts in encrypted values. Only
 * setters are used.
 */
public class ModelForgotPasswordRequest<T> {

    private String userId;

    private String orgCode;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
}
