/*
 * Looks up SocialListActivity's toolbar, list, empty-data text and progress bar by id in the given
 * root view and assigns them to the activity's fields, in ButterKnife's binding style.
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

public class SocialListActivity_ViewBinding implements Unbinder {
    public SocialListActivity_ViewBinding(SocialListActivity<?> target, View source) {
        // Each lookup throws an exception naming its field when the id is missing or the view has
        // another type, so the layout must contain all four ids.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mRecycleList = Utils.findRequiredViewAsType(source, R.id.recycleList, "field 'mRecycleList'", RecyclerView.class);
        target.mNoData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'mNoData'", AppCompatTextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
