/*
 * Works as a read-only team member record: it has three private string fields with getters, and no
 * setters or constructor that takes values.
 */
package com.zennenor.empoweredtls.model;

/**
 * One member of the user's team.
 */
public class ModelMyTeam {

    private String userId;

    private String name;

    private String userRole;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getUserRole() {
        return userRole;
    }
}
