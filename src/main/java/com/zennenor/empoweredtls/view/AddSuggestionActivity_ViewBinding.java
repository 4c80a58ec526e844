/*
 * Finds the suggestion form's toolbar, its two text fields, the submit button and the progress bar
 * in source by resource id and stores them in AddSuggestionActivity's fields, which onCreate uses
 * right after ButterKnife.bind.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class AddSuggestionActivity_ViewBinding implements Unbinder {
    /**
     * The fields carry an m prefix that the ids lack, except for toolbar. Each lookup throws,
     * quoting the field name, if the id is missing from source or the view there has another
     * class.
     */
    public AddSuggestionActivity_ViewBinding(AddSuggestionActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mContextualAreaofBusiness = Utils.findRequiredViewAsType(source, R.id.contextualAreaofBusiness, "field 'mContextualAreaofBusiness'", AppCompatEditText.class);
        target.mDetailedDescription = Utils.findRequiredViewAsType(source, R.id.detailedDescription, "field 'mDetailedDescription'", AppCompatEditText.class);
        target.mBtnSubmitSuggestion = Utils.findRequiredViewAsType(source, R.id.btnSubmitSuggestion, "field 'mBtnSubmitSuggestion'", AppCompatButton.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
