/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: the chart's
 * legend, of which the app only switches drawing off.
 */
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
