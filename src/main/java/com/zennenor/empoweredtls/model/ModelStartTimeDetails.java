package com.zennenor.empoweredtls.model;

import java.io.Serializable;

/**
 * Start time of a classroom session as hours and minutes, e.g. 9 and 5. Serializable because it is
 * held by the Serializable ModelSchedule.
 */
public class ModelStartTimeDetails implements Serializable {

    private int hours;

    private int minutes;

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }
}
