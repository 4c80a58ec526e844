/*
 * Binds AuthoringCoursePlayer's WebView, its Previous and Next buttons, the page label and the
 * progress bar by id from source into the target's fields. Each lookup throws an
 * IllegalStateException naming the field when the layout lacks the id or the view has another
 * type, so onCreate can use every field right after ButterKnife.bind.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class AuthoringCoursePlayer_ViewBinding implements Unbinder {
    public AuthoringCoursePlayer_ViewBinding(AuthoringCoursePlayer target, View source) {
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.authoringWebView, "field 'mWebView'", WebView.class);
        target.mPreviousButton = Utils.findRequiredViewAsType(source, R.id.btnPreviousPage, "field 'mPreviousButton'", AppCompatButton.class);
        target.mNextButton = Utils.findRequiredViewAsType(source, R.id.btnNextPage, "field 'mNextButton'", AppCompatButton.class);
        target.mPageNumber = Utils.findRequiredViewAsType(source, R.id.pageNumber, "field 'mPageNumber'", AppCompatTextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressAuthoring, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
