package com.zennenor.empoweredtls.model;

/**
 * One label/value row of the profile grid, e.g. ("Email of Supervisor", "a@b.c").
 */
public class ModelProfileValues<T> {

    private String key;

    private String value;

    public ModelProfileValues(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
