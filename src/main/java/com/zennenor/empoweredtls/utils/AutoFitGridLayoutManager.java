/*
 * Grid layout manager that, before delegating layout, can recompute the span count from the
 * available space and a column width. The recalculation runs only when pendingLayout is true and
 * columnWidth is positive. It then clears the flag, so each request triggers it once.
 */
package com.zennenor.empoweredtls.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitGridLayoutManager extends GridLayoutManager {
    private int columnWidth;
    private boolean pendingLayout;

    protected AutoFitGridLayoutManager() {
        super(null, 1);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        if (pendingLayout && columnWidth > 0) {
            int totalSpace;
            int padding;

            // 1 is the vertical orientation
            if (getOrientation() == 1) {
                padding = getPaddingRight() + getPaddingLeft();
                totalSpace = getWidth() - padding;
            } else {
                padding = getPaddingTop() + getPaddingBottom();
                totalSpace = getHeight() - padding;
            }
            // Example: a 1000 px width minus 40 px padding with columnWidth 300 gives 960 / 300 =
            // 3 spans; space narrower than one column still yields 1.
            int spanCount = Math.max(1, totalSpace / columnWidth);
            setSpanCount(spanCount);

            pendingLayout = false;
        }

        super.onLayoutChildren(recycler, state);
    }
}
