/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: the
 * chart's description text, which the app sets to none.
 */
package com.github.mikephil.charting.components;

public class Description {
}
