package com.zennenor.empoweredtls.model;

/**
 * An assignment: its name and its description as HTML.
 */
public class ModelAssignmentResponse {

    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
