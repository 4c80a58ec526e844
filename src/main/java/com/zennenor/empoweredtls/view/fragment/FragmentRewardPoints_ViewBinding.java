/*
 * Finds the recycler view and progress bar by id inside the inflated root and assigns them to the
 * fragment's fields for ButterKnife.bind. findRequiredViewAsType throws if either view is absent
 * or has another type.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentRewardPoints_ViewBinding implements Unbinder {
  public FragmentRewardPoints_ViewBinding(FragmentRewardPoints target, View source) {
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerViewlist, "field 'recyclerview'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
  }
}
