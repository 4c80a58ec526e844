/*
 * Looks up the plain-text view and the WebView by ID in the inflated layout and assigns them to
 * the fragment's fields, failing if either view is missing or of the wrong type.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentlArticleDescription_ViewBinding implements Unbinder {
  public FragmentlArticleDescription_ViewBinding(FragmentlArticleDescription target, View source) {
    target.txtArticleDescription = Utils.findRequiredViewAsType(source, R.id.articleDescription, "field \'txtArticleDescription\'", AppCompatTextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_article, "field \'webView\'", WebView.class);
  }

  public void unbind() {
  }
}
