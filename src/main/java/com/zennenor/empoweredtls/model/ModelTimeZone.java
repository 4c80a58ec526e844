package com.zennenor.empoweredtls.model;

/**
 * One entry of the time zone list read from the app's assets.
 */
public class ModelTimeZone {

    private String name;

    public String getName() {
        return name;
    }
}
