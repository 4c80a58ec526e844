/*
 * Assigns the four @BindView fields of a FragmentKeyResultAreas from its layout. ButterKnife.bind
 * locates this class by the target class name plus _ViewBinding and calls this constructor.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentKeyResultAreas_ViewBinding implements Unbinder {
  public FragmentKeyResultAreas_ViewBinding(FragmentKeyResultAreas target, View source) {
    // Each lookup throws if its id is absent or the view is of another type; the quoted field text
    // names the failing field in that message.
    target.mRecyclerKeyResult = Utils.findRequiredViewAsType(source, R.id.recyclerKeyResult, "field 'mRecyclerKeyResult'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoKeyResult = Utils.findRequiredViewAsType(source, R.id.noKeyResult, "field 'mNoKeyResult'", AppCompatTextView.class);
    target.mNoInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'mNoInternet'", AppCompatTextView.class);
  }

    /**
     * Does nothing; the target's fields still hold their views afterwards.
     */
    @Override
    public void unbind() {
    }
}
