/*
 * Finds the player WebView by R.id.youTubeWebView in source and sets it as
 * ActivityYouTubePlayer.mWebView; construction throws if the id is absent or the view is not a
 * WebView.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class ActivityYouTubePlayer_ViewBinding implements Unbinder {
    public ActivityYouTubePlayer_ViewBinding(ActivityYouTubePlayer target, View source) {
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.youTubeWebView, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
