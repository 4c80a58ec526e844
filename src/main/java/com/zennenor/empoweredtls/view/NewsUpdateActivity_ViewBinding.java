/*
 * Binds NewsUpdateActivity's view fields and click handlers against a root view. The constructor
 * looks up each id in source, checks its type and assigns the view straight to the activity's
 * fields, which is why those fields are package-private, not private. Three image views also get
 * click listeners that forward to the activity's click, onRightArrowClick and onLeftArrowClick
 * methods.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.utils.ViewPagerCustomDuration;
import com.google.android.material.appbar.AppBarLayout;

public class NewsUpdateActivity_ViewBinding implements Unbinder {
    /**
     * Every lookup is required: if the layout lacks an id or the view has another type,
     * ButterKnife's Utils throws, using the quoted description to name the field and method.
     */
    public NewsUpdateActivity_ViewBinding(final NewsUpdateActivity target, View source) {
        target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoNews = Utils.findRequiredViewAsType(source, R.id.noNews, "field 'mNoNews'", AppCompatTextView.class);
        target.mRecycleNews = Utils.findRequiredViewAsType(source, R.id.recycleNewsList, "field 'mRecycleNews'", RecyclerView.class);
        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'mParentLayout'", ConstraintLayout.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.newsViewPager, "field 'vp'", ViewPagerCustomDuration.class);
        View view;
        // The same variable is reset to source before each clickable lookup; each of those views
        // is found once, then both cast into its field and given a listener.
        view = source;
        view = Utils.findRequiredView(view, R.id.newsSearchImage, "field 'mNewsSearchImage' and method 'click'");
        target.mNewsSearchImage = Utils.castView(view, R.id.newsSearchImage, "field 'mNewsSearchImage'", AppCompatImageView.class);
        // A DebouncingOnClickListener drops clicks that arrive while an earlier click is still
        // pending, so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mNewsSearch = Utils.findRequiredViewAsType(source, R.id.newsSearch, "field 'mNewsSearch'", AppCompatEditText.class);
        view = source;
        view = Utils.findRequiredView(view, R.id.rightPagerImage, "field 'mRightPagerImage' and method 'onRightArrowClick'");
        target.mRightPagerImage = Utils.castView(view, R.id.rightPagerImage, "field 'mRightPagerImage'", AppCompatImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onRightArrowClick(v);
            }
        });
        view = source;
        view = Utils.findRequiredView(view, R.id.leftPagerImage, "field 'mLeftPagerImage' and method 'onLeftArrowClick'");
        target.mLeftPagerImage = Utils.castView(view, R.id.leftPagerImage, "field 'mLeftPagerImage'", AppCompatImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onLeftArrowClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
