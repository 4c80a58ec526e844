package com.zennenor.empoweredtls.model;

/**
 * Request body for another user's course progress. Only the setter is used.
 */
public class ModelUserProgressRequest {

    private String userID;

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
