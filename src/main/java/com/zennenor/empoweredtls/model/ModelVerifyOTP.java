package com.zennenor.empoweredtls.model;

/**
 * Request body for checking a password-reset OTP; the caller puts in encrypted values. Only
 * setters are used.
 */
public class ModelVerifyOTP<T> {

    private String userID;

    private String organizationCode;

    private String otp;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
