/*
 * Wires the forgot-password screen's views into the activity's fields when it is constructed, with
 * one lookup by resource id per field. Each lookup is required and typed, so a missing id or a
 * view of another class throws during construction instead of leaving a field null. The label
 * passed with each id names the field in that error.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    target.userID = Utils.findRequiredViewAsType(source, R.id.userID, "field 'userID'", AppCompatEditText.class);
    target.orgCode = Utils.findRequiredViewAsType(source, R.id.orgCode, "field 'orgCode'", AppCompatEditText.class);
    target.otp = Utils.findRequiredViewAsType(source, R.id.otp, "field 'otp'", AppCompatEditText.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", AppCompatTextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);
    target.titleForgotPassword = Utils.findRequiredViewAsType(source, R.id.title_forgot_pwd, "field 'titleForgotPassword'", AppCompatTextView.class);
    target.textCaptcha = Utils.findRequiredViewAsType(source, R.id.forgot_pwd_captcha, "field 'textCaptcha'", AppCompatTextView.class);
    target.editCaptcha = Utils.findRequiredViewAsType(source, R.id.forgot_pwd_edit_captcha, "field 'editCaptcha'", AppCompatEditText.class);
  }

  /**
   * Nothing is released here, so the target's fields keep their view references after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
