/*
 * onCreate builds the YouTube embed address from the video id extra and loads it in the bound
 * WebView, with JavaScript on and autoplay allowed without a tap. onPause, onResume and onDestroy
 * pass the activity's lifecycle on to the WebView, so playback pauses when the screen leaves the
 * foreground and the view is torn down with the activity.
 */
package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;

/**
 * Plays the YouTube video given by the "youTubeVideoId" extra in a WebView showing the video's
 * embed page.
 */
public class ActivityYouTubePlayer extends AppCompatActivity {
    @BindView(R.id.youTubeWebView)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        ButterKnife.bind(this);

        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // A missing extra gives null, and string concatenation then puts the text "null" into the
        // address.
        String videoId = getIntent().getStringExtra("youTubeVideoId");
        DebugLog.logInfo("YouTubePlayer", "video " + videoId);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Without this, the autoplay=1 parameter could not start media without a user gesture.
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl("https://www.youtube.com/embed/" + videoId + "?autoplay=1");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and nothing may call it afterwards.
        mWebView.destroy();
        super.onDestroy();
    }
}
