/*
 * Looks up each view that MySuggestionActivity declares with @BindView and assigns it to the
 * matching field; ButterKnife.bind(this) in the activity reaches this constructor with the
 * window's decor view. Utils.findRequiredViewAsType throws IllegalStateException naming the field
 * when an id is missing from the layout or its view has a different type. So a layout change that
 * drops or retypes one of these views makes the activity fail in onCreate.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class MySuggestionActivity_ViewBinding implements Unbinder {
  public MySuggestionActivity_ViewBinding(MySuggestionActivity mySuggestionActivity,
      View view) {
    mySuggestionActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar,
        "field 'toolbar'", Toolbar.class);
    mySuggestionActivity.mRecycleMySuggestion = Utils.findRequiredViewAsType(view,
        R.id.recycleMySuggestion, "field 'mRecycleMySuggestion'", RecyclerView.class);
    mySuggestionActivity.mNoSuggestion = Utils.findRequiredViewAsType(view,
        R.id.noSuggestion, "field 'mNoSuggestion'", AppCompatTextView.class);
    mySuggestionActivity.mProgressBar = Utils.findRequiredViewAsType(view,
        R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    mySuggestionActivity.mSuggestionEditText = Utils.findRequiredViewAsType(view,
        R.id.suggestionEditText, "field 'mSuggestionEditText'", AppCompatEditText.class);
    mySuggestionActivity.mSearchImage = Utils.findRequiredViewAsType(view,
        R.id.searchImage, "field 'mSearchImage'", AppCompatImageView.class);
    mySuggestionActivity.mEntrySpinner = Utils.findRequiredViewAsType(view,
        R.id.entrySpinner, "field 'mEntrySpinner'", AppCompatSpinner.class);
    mySuggestionActivity.mEntryImage = Utils.findRequiredViewAsType(view,
        R.id.entryImage, "field 'mEntryImage'", AppCompatImageView.class);
    mySuggestionActivity.mEntryCount = Utils.findRequiredViewAsType(view,
        R.id.entryCount, "field 'mEntryCount'", AppCompatTextView.class);
    // The id action_filter is bound to mAddNewSuggestion, so the add-suggestion button in the
    // layout must carry that id.
    mySuggestionActivity.mAddNewSuggestion = Utils.findRequiredViewAsType(view,
        R.id.action_filter, "field 'mAddNewSuggestion'", AppCompatImageView.class);
  }

  /**
   * Has an empty body, so the activity's fields keep their view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
