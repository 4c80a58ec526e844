/*
 * Holds four identity strings that Gson reads from JSON, exposed through getters only. The class
 * implements Serializable, so it can be passed as a whole wherever Java serialization is used.
 */
package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelSSOUserInfo implements Serializable {

    @SerializedName("employeecode")
    private String employeecode;

    @SerializedName("officialemail")
    private String officialemail;

    @SerializedName("sub")
    private String sub;

    /**
     * Only this annotation maps the snake_case key "preferred_username" to the camelCase field.
     * Under Gson's default naming policy the field would otherwise be looked up as
     * "preferredUsername".
     */
    @SerializedName("preferred_username")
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
