/*
 * ViewPager whose page-change animation length can be scaled. The constructor swaps ViewPager's
 * private mScroller for a FixedSpeedScroller built with ViewPager's own static interpolator.
 * setScrollDurationFactor forwards the factor to that scroller. onPageScrolled records the
 * position it reports, which getCurrentPosition returns.
 */
package com.zennenor.empoweredtls.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerCustomDuration extends ViewPager {

    int currentPage;
    private FixedSpeedScroller scroller = null;

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomScroller();
    }

    private void initCustomScroller() {
        try {
            final Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            final Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);

            scroller = new FixedSpeedScroller(getContext(), (Interpolator) sInterpolator.get(null));
            mScroller.set(this, scroller);

        } catch (Exception e) {
            // Keep the default scroller if the fields cannot be accessed
        }
    }

    public int getCurrentPosition() {
        return currentPage;
    }

    public void setScrollDurationFactor(double scrollFactor) {
        // scroller stays null when the reflective swap failed, making this call a no-op.
        if (scroller != null) {
            scroller.setScrollFactor(scrollFactor);
        }
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Set on every scroll callback, so mid-swipe it holds the index of the first page being
        // displayed rather than the page the swipe settles on.
        currentPage = position;
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
