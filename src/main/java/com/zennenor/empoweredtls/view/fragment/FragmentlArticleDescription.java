/*
 * Displays one article inside InterestingArticleActivity, taking the title and body from the
 * fragment arguments. The title is passed to the host activity. A body containing an inline
 * data:image URI is rendered as HTML in a WebView set up by configureWebView. Any other body has
 * its tags removed by stripHtmlTags and is shown as plain text.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.view.InterestingArticleActivity;

import java.util.regex.Pattern;

public class FragmentlArticleDescription extends Fragment {
    @BindView(R.id.articleDescription)
    AppCompatTextView txtArticleDescription;

    @BindView(R.id.webview_article)
    WebView webView;

    /**
     * The match is non-greedy so each tag is removed on its own; a greedy <.+> would also delete
     * the text between the first '<' and the last '>'.
     */
    private static final Pattern htmlTagPattern = Pattern.compile("<.+?>");

    View rootView;

    public FragmentlArticleDescription() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_article_details, container, false);

        ButterKnife.bind(this, rootView);

        Bundle bundle = this.getArguments();
        // With arguments present, the host must be an InterestingArticleActivity for the cast to
        // succeed, and "articleDesc" must be present because contains runs on the raw string.
        if (getArguments() != null) {
            ((InterestingArticleActivity) getActivity()).setArticleTitle(bundle.getString("articleTopicName"));

            String articleDescription = stripHtmlTags(bundle.getString("articleDesc"));
            // Descriptions with embedded images are rendered as HTML
            if (bundle.getString("articleDesc").contains("data:image")) {
                try {
                    txtArticleDescription.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    configureWebView(webView);
                    // The raw description is loaded as the page with a null base URL; inline data
                    // URIs resolve without a base.
                    webView.loadDataWithBaseURL(null, bundle.getString("articleDesc"), "text/html", "UTF-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                txtArticleDescription.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                txtArticleDescription.setText(articleDescription);
            }
        }

        return rootView;
    }

    /**
     * Returns null or empty input unchanged; otherwise it removes each tag, so "<p>Hi
     * <b>you</b></p>" becomes "Hi you". Entities such as &amp; are left as written.
     */
    public String stripHtmlTags(String html) {
        return html == null || html.length() == 0 ? html : htmlTagPattern.matcher(html).replaceAll("");
    }

    /**
     * Settings are applied in sequence, so the last call for a setting wins: the wide viewport
     * ends up off and overview mode ends up on. File access from the page and from file URLs is
     * turned off.
     */
    private void configureWebView(WebView mywebview) throws Exception {
        WebSettings webSettings = mywebview.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheMaxSize(8192);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultFontSize(50);
        // setInitialScale takes a percentage, so the page starts at 70%.
        mywebview.setInitialScale(70);
    }
}
