package com.zennenor.empoweredtls.model;

import b.d.b.x.c_2;

/**
 * There are no setters, so the fields stay null, null and 0 unless filled outside the public
 * methods.
 */
public class ModelRuleBook {

    @c_2("description")
    private String description;

    @c_2("condition")
    private String condition;

    @c_2("point")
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
