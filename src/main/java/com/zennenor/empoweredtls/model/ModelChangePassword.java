package com.zennenor.empoweredtls.model;

/**
 * Request body of a password change; each value is sent encrypted.
 */
public class ModelChangePassword {

    private String currentPassword;
    private String newPassword;
    private String repeatPassword;

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setRepeatPassword(String repeatPassword) {
        this.repeatPassword = repeatPassword;
    }
}
