/*
 * Binds the activity's WebView and ProgressBar fields by looking up their ids in the given view,
 * failing when a required view is missing or of another type; unbind leaves both fields as they
 * are.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class CoursePlayerActivity_ViewBinding implements Unbinder {
  public CoursePlayerActivity_ViewBinding(CoursePlayerActivity target, View source) {
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
  }
}
