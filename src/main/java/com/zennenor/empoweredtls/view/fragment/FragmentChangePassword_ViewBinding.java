/*
 * Copies the four views of the change-password layout into the fragment's fields, looking each one
 * up by its id in the inflated view.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentChangePassword_ViewBinding implements Unbinder {
    /**
     * Each lookup throws if the id is missing from source or the view has another type. The quoted
     * field name only feeds that error message.
     */
    public FragmentChangePassword_ViewBinding(FragmentChangePassword target, View source) {
        target.mRetypePassword = Utils.findRequiredViewAsType(source, R.id.retypePassword, "field 'mRetypePassword'", AppCompatEditText.class);
        target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.newPassword, "field 'mNewPassword'", AppCompatEditText.class);
        target.mOldPassword = Utils.findRequiredViewAsType(source, R.id.oldPassword, "field 'mOldPassword'", AppCompatEditText.class);
        target.mSaveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'mSaveButton'", AppCompatButton.class);
    }

    // Bound views are not released.
    @Override
    public void unbind() {
    }
}
