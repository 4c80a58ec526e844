package com.zennenor.empoweredtls.model;

/**
 * The date range of a calendar request, both ends as "yyyy-MM-ddThh:mm:ss".
 */
public class ModelCalenderRequestBody<T> {

    private String start;
    private String end;

    public ModelCalenderRequestBody(String start, String end) {
        this.start = start;
        this.end = end;
    }
}
