package com.zennenor.empoweredtls.model;

/**
 * A calendar event; start reads "yyyy-MM-dd HH:mm:ss".
 */
public class ModelCalenderEvents {

    private String title;
    private String start;

    public String getTitle() {
        return title;
    }

    public String getStart() {
        return start;
    }
}
