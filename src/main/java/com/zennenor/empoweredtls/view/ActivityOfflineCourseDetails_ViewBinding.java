/*
 * Connects ActivityOfflineCourseDetails to its layout: the constructor finds each view by id in
 * source, casts it to the field's declared type and assigns it. The quoted string names the field
 * in the error raised when a required view is missing or has the wrong type.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class ActivityOfflineCourseDetails_ViewBinding implements Unbinder {
    public ActivityOfflineCourseDetails_ViewBinding(ActivityOfflineCourseDetails target, View source) {
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.imageCourse = Utils.findRequiredViewAsType(source, R.id.imageCourse, "field 'imageCourse'", AppCompatImageView.class);
        target.courseCode = Utils.findRequiredViewAsType(source, R.id.courseCode, "field 'courseCode'", AppCompatTextView.class);
        target.language = Utils.findRequiredViewAsType(source, R.id.language, "field 'language'", AppCompatTextView.class);
        target.courseType = Utils.findRequiredViewAsType(source, R.id.courseType, "field 'courseType'", AppCompatTextView.class);
        target.courseTitleText = Utils.findRequiredViewAsType(source, R.id.courseTitleText, "field 'courseTitleText'", AppCompatTextView.class);
        target.courseDescription = Utils.findRequiredViewAsType(source, R.id.courseDescription, "field 'courseDescription'", AppCompatTextView.class);
        // language is bound like the others, although the activity never sets its text.
        target.moduleRecycleView = Utils.findRequiredViewAsType(source, R.id.moduleRecycleView, "field 'moduleRecycleView'", RecyclerView.class);
    }

    /**
     * Empty, so unbinding leaves every field holding its view.
     */
    @Override
    public void unbind() {
    }

}
