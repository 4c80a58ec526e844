/*
 * Binds FragmentMyTeam's list, progress bar and empty-state text from its inflated view.
 * ButterKnife throws, naming the field, if an id is missing or has the wrong type.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentMyTeam_ViewBinding implements Unbinder {
    public FragmentMyTeam_ViewBinding(FragmentMyTeam target, View source) {
        target.mRecycleTeam = Utils.findRequiredViewAsType(source, R.id.recycleTeam, "field 'mRecycleTeam'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        // mNoData is bound to R.id.noTeam here, while FragmentMySupervisor's binding uses
        // R.id.noSupervisor for the same field.
        target.mNoData = Utils.findRequiredViewAsType(source, R.id.noTeam, "field 'mNoData'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
    }
}
