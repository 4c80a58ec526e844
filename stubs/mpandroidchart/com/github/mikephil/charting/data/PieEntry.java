/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: one slice's
 * value.
 */
package com.github.mikephil.charting.data;

public class PieEntry {

    private final float value;

    public PieEntry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
