/*
 * Binds the fields FragmentMySupervisor inherits from FragmentMyTeam against the
 * fragment_my_supervisor layout. Here the empty-state field mNoData is looked up under
 * R.id.noSupervisor, while FragmentMyTeam's binding uses R.id.noTeam, so each layout keeps its own
 * id.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentMySupervisor_ViewBinding implements Unbinder {
    public FragmentMySupervisor_ViewBinding(FragmentMySupervisor target, View source) {
        target.mRecycleTeam = Utils.findRequiredViewAsType(source, R.id.recycleTeam, "field 'mRecycleTeam'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoData = Utils.findRequiredViewAsType(source, R.id.noSupervisor, "field 'mNoData'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
    }
}
