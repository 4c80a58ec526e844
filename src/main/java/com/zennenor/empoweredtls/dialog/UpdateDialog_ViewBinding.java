/*
 * Assigns UpdateDialog's four bound views from the given root by resource ID using Butter Knife's
 * findRequiredViewAsType, which throws an exception naming the field when an ID is missing or the
 * view has another type. The empty unbind leaves every field holding its view.
 */
package com.zennenor.empoweredtls.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class UpdateDialog_ViewBinding implements Unbinder {
    public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
        target.updateAvailable = Utils.findRequiredViewAsType(source, R.id.updateAvailable, "field 'updateAvailable'", AppCompatTextView.class);
        target.releaseNote = Utils.findRequiredViewAsType(source, R.id.releaseNote, "field 'releaseNote'", AppCompatTextView.class);
        target.btnUpgrade = Utils.findRequiredViewAsType(source, R.id.btnUpgrade, "field 'btnUpgrade'", AppCompatButton.class);
        target.btnDismiss = Utils.findRequiredViewAsType(source, R.id.btnDismiss, "field 'btnDismiss'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
    }
}
