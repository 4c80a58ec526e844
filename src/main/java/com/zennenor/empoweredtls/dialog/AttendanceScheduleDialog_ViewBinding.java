/*
 * Fills the dialog's four view fields by looking up each id in the source view and checking its
 * type. A missing or mismatched view raises an exception whose message names the field. The fields
 * are package-private so that this class can assign them.
 */
package com.zennenor.empoweredtls.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class AttendanceScheduleDialog_ViewBinding implements Unbinder {
  public AttendanceScheduleDialog_ViewBinding(AttendanceScheduleDialog target, View source) {
    target.mBtnCancelMarkAteendance = Utils.findRequiredViewAsType(source, R.id.btnCancelAttendance, "field 'mBtnCancelMarkAteendance'", AppCompatButton.class);
    target.mBtnScanForAttendance = Utils.findRequiredViewAsType(source, R.id.btnScan, "field 'mBtnScanForAttendance'", AppCompatButton.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressAttendance, "field 'mProgressBar'", ProgressBar.class);
    target.mAttendanceDaysList = Utils.findRequiredViewAsType(source, R.id.attendanceDaysList, "field 'mAttendanceDaysList'", ListView.class);
  }

  // This binding keeps no references of its own, so there is nothing to release.
  @Override
  public void unbind() {
  }
}
