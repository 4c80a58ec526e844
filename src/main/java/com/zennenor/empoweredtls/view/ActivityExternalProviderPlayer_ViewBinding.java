/*
 * Binds the one WebView field of ActivityExternalProviderPlayer to the webExternalProvider view in
 * its layout.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class ActivityExternalProviderPlayer_ViewBinding implements Unbinder {

  /**
   * The lookup throws if the view is missing or is not a WebView, and names mWebView in the error.
   */
  @UiThread
  public ActivityExternalProviderPlayer_ViewBinding(ActivityExternalProviderPlayer target, @NonNull View source) {
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webExternalProvider, "field 'mWebView'", WebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {

  }

}
