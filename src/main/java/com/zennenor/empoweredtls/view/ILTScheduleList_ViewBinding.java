/*
 * Copies the five views of an ILTScheduleList layout into its fields: the toolbar, the course and
 * module title texts, the schedule RecyclerView and the no-schedules text. Each view is found by
 * id and cast to its field's type, and a missing or mistyped view throws with the field named.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class ILTScheduleList_ViewBinding implements Unbinder {
    public ILTScheduleList_ViewBinding(ILTScheduleList target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.courseTitle, "field 'mCourseTitle'", AppCompatTextView.class);
        target.mModuleTitle = Utils.findRequiredViewAsType(source, R.id.moduleTitle, "field 'mModuleTitle'", AppCompatTextView.class);
        target.mScheduleList = Utils.findRequiredViewAsType(source, R.id.scheduleList, "field 'mScheduleList'", RecyclerView.class);
        target.mNoSchedules = Utils.findRequiredViewAsType(source, R.id.noSchedules, "field 'mNoSchedules'", AppCompatTextView.class);
    }

    /**
     * Leaves the fields set; nothing is released here.
     */
    @Override
    public void unbind() {
    }
}
