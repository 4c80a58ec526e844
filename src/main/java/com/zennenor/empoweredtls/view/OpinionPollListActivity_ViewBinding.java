/*
 * Looks up the four views of OpinionPollListActivity's layout by id and assigns them to its
 * fields. Utils.findRequiredViewAsType fails when a view is missing or has another type. unbind is
 * empty, so the fields keep their views.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class OpinionPollListActivity_ViewBinding implements Unbinder {
    public OpinionPollListActivity_ViewBinding(OpinionPollListActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoPolls = Utils.findRequiredViewAsType(source, R.id.noPolls, "field 'mNoPolls'", AppCompatTextView.class);
        target.mRecyclerPollList = Utils.findRequiredViewAsType(source, R.id.recyclerPollList, "field 'mRecyclerPollList'", RecyclerView.class);
    }

    /**
     * Nothing is cleared here, so the activity's view fields stay set after unbinding.
     */
    @Override
    public void unbind() {
    }
}
