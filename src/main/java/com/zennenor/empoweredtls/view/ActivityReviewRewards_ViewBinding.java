/*
 * Generated-style view binding for ActivityReviewRewards that fills the screen's toolbar, tab
 * strip and pager fields from a root view.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;
import com.google.android.material.tabs.TabLayout;

public class ActivityReviewRewards_ViewBinding implements Unbinder {

    /**
     * Each lookup finds the id under source, casts it to the given class and assigns it to the
     * target's field; the quoted field name is used in the error when a view is missing.
     */
    public ActivityReviewRewards_ViewBinding(ActivityReviewRewards target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.rewardreviewtabs, "field 'tabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.rewardcontainer, "field 'mViewPager'", ViewPager.class);
    }

    /**
     * Nothing is released here, so the target keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
