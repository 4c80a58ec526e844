package com.zennenor.empoweredtls.model;

import java.io.Serializable;

/**
 * End time of a classroom session as hours and minutes, e.g. 17 and 30, in the same form as
 * ModelStartTimeDetails. Serializable because it travels inside a Serializable ModelSchedule.
 */
public class ModelEndTimeDetails implements Serializable {

    private int hours;
    private int minutes;

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }
}
