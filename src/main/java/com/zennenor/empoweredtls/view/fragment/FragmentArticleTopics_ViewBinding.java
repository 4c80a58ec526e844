/*
 * Fills the three views of FragmentArticleTopics from the fragment's inflated root view.
 * ButterKnife throws, naming the field, if an id is absent or the view has another type.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentArticleTopics_ViewBinding implements Unbinder {
    public FragmentArticleTopics_ViewBinding(FragmentArticleTopics target, View source) {
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoArticleTopics = Utils.findRequiredViewAsType(source, R.id.noArticleTopics, "field 'mNoArticleTopics'", AppCompatTextView.class);
        target.mRecycleArticleTopics = Utils.findRequiredViewAsType(source, R.id.recycleArticleTopics, "field 'mRecycleArticleTopics'", RecyclerView.class);
    }

    /**
     * Nothing is released, so the fields still hold the old views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
