/*
 * Binds the new-password and confirmation fields of NewPasswordActivity from the layout; a missing
 * id, or a view that is not an AppCompatEditText, makes Utils.findRequiredViewAsType throw
 * IllegalStateException naming the field.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class NewPasswordActivity_ViewBinding implements Unbinder {
  public NewPasswordActivity_ViewBinding(NewPasswordActivity newPasswordActivity,
      View view) {
    newPasswordActivity.newPassword = Utils.findRequiredViewAsType(view,
        R.id.newPassword, "field 'newPassword'", AppCompatEditText.class);
    newPasswordActivity.reTypePassword = Utils.findRequiredViewAsType(view,
        R.id.reTypePassword, "field 'reTypePassword'", AppCompatEditText.class);
  }

    @Override
    public void unbind() {
    }
}
