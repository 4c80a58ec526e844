/*
 * Assigns the progress bar, no-data text, pie chart and details row of a FragmentLearningStatus
 * from its layout. ButterKnife.bind finds this class by the target class name plus _ViewBinding.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;
import com.github.mikephil.charting.charts.PieChart;

public class FragmentLearningStatus_ViewBinding implements Unbinder {
  public FragmentLearningStatus_ViewBinding(FragmentLearningStatus target, View source) {
    // Each lookup throws if its id is missing or the view type differs, naming the quoted field in
    // the exception.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'mNoData'", AppCompatTextView.class);
    target.mUserProgressChart = Utils.findRequiredViewAsType(source, R.id.userProgressChart, "field 'mUserProgressChart'", PieChart.class);
    target.mShowDetails = Utils.findRequiredViewAsType(source, R.id.showDetails, "field 'mShowDetails'", LinearLayout.class);
  }

    /**
     * Leaves the target's fields holding their views.
     */
    @Override
    public void unbind() {
    }
}
