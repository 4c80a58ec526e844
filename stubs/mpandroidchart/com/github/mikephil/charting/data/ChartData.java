/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: a chart's
 * data sets and how their values are written.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T> {

    protected final List<T> dataSets = new ArrayList<>();
    private float valueTextSize = 13f;
    private int valueTextColor = Color.BLACK;

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
