package com.zennenor.empoweredtls.model;

import b.d.b.x.c_2;

import java.io.Serializable;

/**
 * It is Serializable with no serialVersionUID declared. Changing the fields changes the computed
 * one, so copies serialized earlier fail to read.
 */
public class ModelSSOUserInfo implements Serializable {

    @c_2("employeecode")
    private String employeecode;

    @c_2("officialemail")
    private String officialemail;

    @c_2("sub")
    private String sub;

    /**
     * The field name drops the underscore that the annotation string keeps.
     */
    @c_2("preferred_username")
    private String preferredUsername;

    public ModelSSOUserInfo() {
    }

    public String getEmployeecode() {
        return employeecode;
    }

    public String getOfficialemail() {
        return officialemail;
    }

    public String getSub() {
        return sub;
    }

    public String getPreferredUsername() {
        return preferredUsername;
    }
}
