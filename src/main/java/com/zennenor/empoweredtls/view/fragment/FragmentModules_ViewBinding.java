/*
 * Assigns the module list and progress bar fields of a FragmentModules from its layout.
 * ButterKnife.bind finds this class by the target class name plus _ViewBinding and calls this
 * constructor.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentModules_ViewBinding implements Unbinder {
  public FragmentModules_ViewBinding(FragmentModules target, View source) {
    // Throws if either id is absent or the view has another type, with the quoted field text in
    // the message.
    target.mRecyclerModuleList = Utils.findRequiredViewAsType(source, R.id.recyclerModuleList, "field 'mRecyclerModuleList'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

    /**
     * Clears no fields on unbind.
     */
    @Override
    public void unbind() {
    }
}
