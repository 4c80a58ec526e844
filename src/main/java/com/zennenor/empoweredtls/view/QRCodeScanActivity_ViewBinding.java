/*
 * Copies six views from the inflated QRCodeScanActivity layout into that activity's fields,
 * looking each one up by its R.id and checking its type. The quoted field name in each lookup only
 * appears in the message ButterKnife throws when the id is missing or the view has another class.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class QRCodeScanActivity_ViewBinding implements Unbinder {
    public QRCodeScanActivity_ViewBinding(QRCodeScanActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mScheduleInfo = Utils.findRequiredViewAsType(source, R.id.scheduleInfo, "field 'mScheduleInfo'", AppCompatTextView.class);
        target.mScannedCode = Utils.findRequiredViewAsType(source, R.id.scannedCode, "field 'mScannedCode'", AppCompatEditText.class);
        target.mSubmitButton = Utils.findRequiredViewAsType(source, R.id.btnSubmitAttendance, "field 'mSubmitButton'", AppCompatButton.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressAttendance, "field 'mProgressBar'", ProgressBar.class);
        target.mAttendanceResult = Utils.findRequiredViewAsType(source, R.id.attendanceResult, "field 'mAttendanceResult'", AppCompatTextView.class);
    }

    /**
     * Clears nothing, so the activity's fields keep pointing at their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
