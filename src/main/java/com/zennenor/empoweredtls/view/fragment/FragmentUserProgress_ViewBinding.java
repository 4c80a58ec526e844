/*
 * Looks up the progress bar and the pie chart by ID in the inflated view and assigns them to the
 * fragment's fields, failing if either view is missing or of the wrong type.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;
import com.github.mikephil.charting.charts.PieChart;

public class FragmentUserProgress_ViewBinding implements Unbinder {
  public FragmentUserProgress_ViewBinding(FragmentUserProgress target, View source) {
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field \'mProgressBar\'", ProgressBar.class);
    target.mPieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field \'mPieChart\'", PieChart.class);
  }

  public void unbind() {
  }
}
