/*
 * Fills ActivityMyCalender's view fields from the given root view by resource id, each cast to the
 * type its field declares, as soon as the binding is constructed.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class ActivityMyCalender_ViewBinding implements Unbinder {
    public ActivityMyCalender_ViewBinding(ActivityMyCalender target, View source) {
        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted field name goes into that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mRecycleCalender = Utils.findRequiredViewAsType(source, R.id.recycleCalender, "field 'mRecycleCalender'", RecyclerView.class);
        target.mMonthSpinner = Utils.findRequiredViewAsType(source, R.id.monthSpinner, "field 'mMonthSpinner'", AppCompatSpinner.class);
        target.mYearSpinner = Utils.findRequiredViewAsType(source, R.id.yearSpinner, "field 'mYearSpinner'", AppCompatSpinner.class);
        target.mNoEvent = Utils.findRequiredViewAsType(source, R.id.textNoEvent, "field 'mNoEvent'", AppCompatTextView.class);
        target.mRefreshButton = Utils.findRequiredViewAsType(source, R.id.btnRefresh, "field 'mRefreshButton'", AppCompatButton.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    /**
     * unbind leaves every bound field set.
     */
    @Override
    public void unbind() {
    }
}
