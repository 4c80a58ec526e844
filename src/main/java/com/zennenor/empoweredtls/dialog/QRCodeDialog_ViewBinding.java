/*
 * Looks up the three views of a QRCodeDialog by id in the source view and assigns them to its
 * bound fields, failing with the field's name when one is missing or of another type.
 */
package com.zennenor.empoweredtls.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class QRCodeDialog_ViewBinding implements Unbinder {
    public QRCodeDialog_ViewBinding(QRCodeDialog target, View source) {
        target.mQRCodeImage = Utils.findRequiredViewAsType(source, R.id.qrCodeImage, "field 'mQRCodeImage'", AppCompatImageView.class);
        target.mQRUserId = Utils.findRequiredViewAsType(source, R.id.qrUserId, "field 'mQRUserId'", AppCompatTextView.class);
        target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'mBtnClose'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
    }
}
