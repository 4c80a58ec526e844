/*
 * Fills the gamification screen's six view fields from the inflated layout by id, and is invoked
 * by the ButterKnife.bind(this) call in onCreate. Every lookup is required, so a missing id throws
 * during construction with the field named.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class GamificationActivity_ViewBinding implements Unbinder {
  public GamificationActivity_ViewBinding(GamificationActivity target, View source) {
    // Looked up without a type check because the field is declared as a plain View.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layoutView, "field 'layoutView'", RelativeLayout.class);
    target.waitText = Utils.findRequiredViewAsType(source, R.id.waitText, "field 'waitText'", AppCompatTextView.class);
    target.gamificationView = Utils.findRequiredViewAsType(source, R.id.gamificationView, "field 'gamificationView'", WebView.class);
    target.progressDownload = Utils.findRequiredViewAsType(source, R.id.progressDownload, "field 'progressDownload'", ProgressBar.class);
    target.progressPercent = Utils.findRequiredViewAsType(source, R.id.progressPercent, "field 'progressPercent'", AppCompatTextView.class);
  }

  /**
   * The fields keep their references after unbind, since nothing is cleared here.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
