package com.zennenor.empoweredtls.view;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

/**
 * Binds the toolbar field of PremiumCalculationActivity by id from the given root view, and throws
 * if the view is missing or is not a Toolbar. unbind clears nothing.
 */
public class PremiumCalculationActivity_ViewBinding implements Unbinder {
  public PremiumCalculationActivity_ViewBinding(PremiumCalculationActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
  }
}
