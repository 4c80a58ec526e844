package com.zennenor.empoweredtls.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitGridLayoutManager extends GridLayoutManager {
    private int columnWidth;
    private boolean pendingLayout;

    protected AutoFitGridLayoutManager() {
        super(null, 0);
    }

    @Override
    public void X0(RecyclerView.v recycler, RecyclerView.z state) {

        if (pendingLayout && columnWidth > 0) {
            int totalSpace;
            int padding;

            // 1 is the vertical orientation
            if (p2() == 1) {
                padding = e0() + f0();
                totalSpace = o0() - padding;
            } else {
                padding = d0() + g0();
                totalSpace = W() - padding;
            }
            int spanCount = Math.max(1, totalSpace / columnWidth);
            e3(spanCount);

            pendingLayout = false;
        }

        super.X0(recycler, state);
    }
}
