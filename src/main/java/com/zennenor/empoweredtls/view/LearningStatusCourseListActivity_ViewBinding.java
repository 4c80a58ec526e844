/*
 * Binds the course-list screen's four views into target's fields by id, looking each one up under
 * source. A missing id, or a view of another type, makes findRequiredViewAsType throw with the
 * quoted field description. unbind clears nothing, so the activity keeps its references.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class LearningStatusCourseListActivity_ViewBinding implements Unbinder {
  public LearningStatusCourseListActivity_ViewBinding(LearningStatusCourseListActivity target,
      View source) {
    // The description string only names the field in the error message; it must be kept in step if
    // the field is renamed.
    target.mRecyclerCoursesList = Utils.findRequiredViewAsType(source, R.id.recyclerCoursesList, "field 'mRecyclerCoursesList'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mNoCourse = Utils.findRequiredViewAsType(source, R.id.noCourse, "field 'mNoCourse'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
