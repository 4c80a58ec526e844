/*
 * Copies the four views of an ILTCourseList layout into the activity's fields: the toolbar, the
 * course RecyclerView, the progress bar and the no-courses text. Each view is found by id and cast
 * to its field's type. ButterKnife's required lookup throws, naming the field, if the id is
 * missing or the view has another type.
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

public class ILTCourseList_ViewBinding implements Unbinder {
    public ILTCourseList_ViewBinding(ILTCourseList target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mCourseList = Utils.findRequiredViewAsType(source, R.id.iltCourseList, "field 'mCourseList'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressCourses, "field 'mProgressBar'", ProgressBar.class);
        target.mNoCourses = Utils.findRequiredViewAsType(source, R.id.noCourses, "field 'mNoCourses'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
    }
}
