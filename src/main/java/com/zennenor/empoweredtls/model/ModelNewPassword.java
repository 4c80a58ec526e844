package com.zennenor.empoweredtls.model;

/**
 * Request body setting a new password after an OTP; the caller puts in encrypted values. Only
 * setters are used.
 */
public class ModelNewPassword<T> {

    private String userID;

    private String organizationCode;

    private String otp;

    private String newPassword;

    private String confirmPassword;

    private String dob;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }
}
