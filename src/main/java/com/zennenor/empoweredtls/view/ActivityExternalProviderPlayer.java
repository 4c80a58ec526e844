/*
 * Opens the course address passed in the "courseURL" extra inside a WebView with JavaScript turned
 * on; the address is logged first, then loaded as given.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.utils.DebugLog;

public class ActivityExternalProviderPlayer extends AppCompatActivity {
    @BindView(R.id.webExternalProvider)
    WebView mWebView;
    private String courseUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_provider_player);
        ButterKnife.bind(this);

        // get URL for webview
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, so callers must supply courseURL.
        courseUrl = intent.getStringExtra("courseURL");
        DebugLog.logWarning("ActivityExternalProviderPlayer", "coursePlayer--> " + courseUrl);
        // setup webview
        mWebView.getSettings().setJavaScriptEnabled(true);
        // JavaScript is already enabled at this point, so scripts run on this first load.
        mWebView.loadUrl(courseUrl);
    }
}
