/*
 * Binds FragmentJobAid's four views by id when ButterKnife.bind is called from its onCreateView.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentJobAid_ViewBinding implements Unbinder {
  public FragmentJobAid_ViewBinding(FragmentJobAid target, View source) {
    // findRequiredViewAsType fails with the quoted field name in its message if the layout lacks
    // the id or the view is of another type.
    target.mRecyclerJobAid = Utils.findRequiredViewAsType(source, R.id.recyclerJobAid, "field 'mRecyclerJobAid'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoJobAid = Utils.findRequiredViewAsType(source, R.id.noJobAid, "field 'mNoJobAid'", AppCompatTextView.class);
    target.mNoInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'mNoInternet'", AppCompatTextView.class);
  }

    /**
     * Releases nothing, so the fragment keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
