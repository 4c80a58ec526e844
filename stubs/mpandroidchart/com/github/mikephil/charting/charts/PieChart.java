/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting), which is not served here:
 * a plain View that draws each entry's share of the total as a slice, with the entry's value on it
 * and a hole in the middle.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final Legend legend = new Legend();
    private PieData data;
    private int holeColor = Color.WHITE;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Drops the description: MPAndroidChart's charts keep it and draw its text on the chart, while
     * this stub stores and draws nothing.
     */
    public void setDescription(Description description) {
    }

    /**
     * The Legend returned here is never read or drawn, whereas MPAndroidChart's PieChart draws a
     * legend built from the data set and these settings.
     */
    public Legend getLegend() {
        return legend;
    }

    /** Draws the chart at once; nothing is animated. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    /** True when there is no data or no entries. */
    public boolean isEmpty() {
        return data == null || data.getDataSet().getEntryCount() <= 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty() || data.getYValueSum() <= 0f) {
            return;
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f;
        box.set(cx - radius, cy - radius, cx + radius, cy + radius);

        IPieDataSet set = data.getDataSet();
        float sum = data.getYValueSum();
        float start = 270f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = 360f * set.getEntryForIndex(i).getValue() / sum;
            paint.setColor(set.getColor(i));
            canvas.drawArc(box, start, sweep, true, paint);
            start += sweep;
        }

        paint.setColor(holeColor);
        canvas.drawCircle(cx, cy, radius / 2f, paint);

        paint.setColor(data.getValueTextColor());
        paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        start = 270f;
        // Only each slice's value is drawn; MPAndroidChart's PieChart also draws each entry's
        // label on its slice by default.
        for (int i = 0; i < set.getEntryCount(); i++) {
            float value = set.getEntryForIndex(i).getValue();
            float sweep = 360f * value / sum;
            double middle = Math.toRadians(start + sweep / 2f);
            float textRadius = radius * 0.75f;
            canvas.drawText(String.valueOf(value),
                    cx + (float) (textRadius * Math.cos(middle)),
                    cy + (float) (textRadius * Math.sin(middle)), paint);
            start += sweep;
        }
    }
}
