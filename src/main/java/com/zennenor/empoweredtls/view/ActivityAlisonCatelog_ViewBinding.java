/*
 * Looks up the four views of ActivityAlisonCatelog by id in the inflated layout and assigns them
 * to the activity's package-private fields, failing when a view is missing or has another type. It
 * runs through ButterKnife.bind in onCreate; unbind is empty, so the fields are never cleared.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class ActivityAlisonCatelog_ViewBinding implements Unbinder {

    public ActivityAlisonCatelog_ViewBinding(ActivityAlisonCatelog target, View source) {

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_alison_categories, "field 'toolbar'", Toolbar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_categories, "field 'progressBar'", ProgressBar.class);
        target.alisonCategoriesSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerCategories, "field 'alisonCategoriesSpinner'", Spinner.class);
        target.recyclerAlisonCatelog = Utils.findRequiredViewAsType(source, R.id.recyclerAlisonCatelog, "field 'recyclerAlisonCatelog'", RecyclerView.class);
    }

    public void unbind() {}
}
