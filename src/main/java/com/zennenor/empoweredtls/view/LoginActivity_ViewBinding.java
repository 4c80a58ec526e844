/*
 * Binds the login screen's fifteen views into LoginActivity's non-private fields, looking each id
 * up under the given source view. Fourteen go through findRequiredViewAsType, which also checks
 * the view's class. viewOrgID uses findRequiredView, so any view type is accepted for that id. Any
 * missing id throws with the field's description, so the login layout must contain every one of
 * these ids. unbind does nothing, so no reference is released.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Several field names differ from their ids (mUserID from inputUserID, editCaptha from
   * edit_captcha), so renaming a field means changing both the assignment and its quoted
   * description.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    target.loginRootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'loginRootLayout'", RelativeLayout.class);
    target.mUserID = Utils.findRequiredViewAsType(source, R.id.inputUserID, "field 'mUserID'", AppCompatEditText.class);
    // The password field must be a TextInputEditText, a subclass of the EditText type used for the
    // other inputs; a plain EditText with this id would fail the type check.
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'mPassword'", TextInputEditText.class);
    target.mOrgID = Utils.findRequiredViewAsType(source, R.id.inputOrg, "field 'mOrgID'", AppCompatEditText.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'mBtnLogin'", AppCompatButton.class);
    target.mVersionCode = Utils.findRequiredViewAsType(source, R.id.versionCode, "field 'mVersionCode'", AppCompatTextView.class);
    target.textForgotPwd = Utils.findRequiredViewAsType(source, R.id.forgotPassword, "field 'textForgotPwd'", AppCompatTextView.class);
    target.mVersionName = Utils.findRequiredViewAsType(source, R.id.versionName, "field 'mVersionName'", AppCompatTextView.class);
    target.logo_empowered = Utils.findRequiredViewAsType(source, R.id.logo_empowered, "field 'logo_empowered'", AppCompatImageView.class);
    target.mRememberMe = Utils.findRequiredViewAsType(source, R.id.rememberMe, "field 'mRememberMe'", AppCompatCheckBox.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.inputLayoutPassword, "field 'passwordLayout'", TextInputLayout.class);
    target.orgCodeLayout = Utils.findRequiredViewAsType(source, R.id.inputOrgLayout, "field 'orgCodeLayout'", LinearLayout.class);
    // Typed as a plain View, with no class check for this id.
    target.viewOrgID = Utils.findRequiredView(source, R.id.viewOrgID, "field 'viewOrgID'");
    target.editCaptha = Utils.findRequiredViewAsType(source, R.id.edit_captcha, "field 'editCaptha'", AppCompatEditText.class);
    target.textCaptcha = Utils.findRequiredViewAsType(source, R.id.login_captcha, "field 'textCaptcha'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
