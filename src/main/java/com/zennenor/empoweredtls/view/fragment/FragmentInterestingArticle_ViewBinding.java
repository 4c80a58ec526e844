/*
 * Binds FragmentInterestingArticle's three views by id when ButterKnife.bind is called from its
 * onCreateView.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentInterestingArticle_ViewBinding implements Unbinder {
  public FragmentInterestingArticle_ViewBinding(FragmentInterestingArticle target, View source) {
    // findRequiredViewAsType fails with the quoted field name in its message if the layout lacks
    // the id or the view has another type.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNOInterestingArticle = Utils.findRequiredViewAsType(source, R.id.noInterestingArticle, "field 'mNOInterestingArticle'", AppCompatTextView.class);
    target.mRecycleInterestingArticle = Utils.findRequiredViewAsType(source, R.id.recycleArticleCategories, "field 'mRecycleInterestingArticle'", RecyclerView.class);
  }

    /**
     * Nothing is released, so the target keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
