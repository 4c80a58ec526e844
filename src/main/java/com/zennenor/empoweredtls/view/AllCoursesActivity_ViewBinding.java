/*
 * Fills AllCoursesActivity's fields from source by resource id: the course list, the progress bar,
 * the empty-list text, the filter icon, the toolbar, the btnAlisonCourses button, the page title
 * and the filterDialog layout.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class AllCoursesActivity_ViewBinding implements Unbinder {
    /**
     * Several ids use underscores while the fields use camel case, so a rename in the layout must
     * be matched here. Each lookup throws if its id is missing or the view there has the wrong
     * class.
     */
    public AllCoursesActivity_ViewBinding(AllCoursesActivity target, View source) {
        target.recyclerCourses = Utils.findRequiredViewAsType(source, R.id.recycler_courses, "field 'recyclerCourses'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.textNoCourse = Utils.findRequiredViewAsType(source, R.id.text_no_course, "field 'textNoCourse'", AppCompatTextView.class);
        // The filter icon has the id image_filter and is bound to mActionFilter, so the names do
        // not line up.
        target.mActionFilter = Utils.findRequiredViewAsType(source, R.id.image_filter, "field 'mActionFilter'", AppCompatImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.btnAlisonCourses = Utils.findRequiredViewAsType(source, R.id.btn_alison_courses, "field 'btnAlisonCourses'", AppCompatButton.class);
        target.textPageTitle = Utils.findRequiredViewAsType(source, R.id.text_page_title, "field 'textPageTitle'", AppCompatTextView.class);
        // filterDialog is a RelativeLayout inside the screen's own layout, found like any other
        // view, not a separate dialog window.
        target.filterDialog = Utils.findRequiredViewAsType(source, R.id.filterDialog, "field 'filterDialog'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
    }
}
