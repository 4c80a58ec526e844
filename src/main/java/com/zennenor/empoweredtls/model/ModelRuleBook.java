/*
 * Holds one rule entry that Gson reads from JSON: a description, a condition string and an int
 * point value. There are no setters, so values come only from deserialization, and a missing
 * "point" key leaves 0.
 */
package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

public class ModelRuleBook {

    @SerializedName("description")
    private String description;

    @SerializedName("condition")
    private String condition;

    @SerializedName("point")
    private int point;

    public ModelRuleBook() {
    }

    public String getDescription() {
        return description;
    }

    public String getCondition() {
        return condition;
    }

    public int getPoint() {
        return point;
    }
}
