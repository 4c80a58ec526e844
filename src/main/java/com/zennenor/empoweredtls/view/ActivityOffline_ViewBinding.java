/*
 * Binds the four views of ActivityOffline (toolbar, course list, progress bar and no-course
 * message) by id from source onto the activity's fields. Each lookup is required and fails with
 * the quoted field name if the view is missing or of another type.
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

public class ActivityOffline_ViewBinding implements Unbinder {
    public ActivityOffline_ViewBinding(ActivityOffline target, View source) {
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecycleCourses = Utils.findRequiredViewAsType(source, R.id.recycleCourses, "field 'mRecycleCourses'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mTextNoCourse = Utils.findRequiredViewAsType(source, R.id.textNoCourse, "field 'mTextNoCourse'", AppCompatTextView.class);
    }

    /**
     * Does nothing, so the activity's fields keep their views.
     */
    @Override
    public void unbind() {
    }

}
