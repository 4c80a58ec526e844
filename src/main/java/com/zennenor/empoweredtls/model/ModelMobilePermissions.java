package com.zennenor.empoweredtls.model;

/**
 * One feature permission of the mobile app: code names the feature ("ilta", ...), access says
 * whether the user may use it.
 */
public class ModelMobilePermissions {

    private String code;

    private boolean access;

    public String getCode() {
        return code;
    }

    public boolean getAccess() {
        return access;
    }
}
