/*
 * Finds the rule list, progress bar and no-rules label by id inside the inflated root and assigns
 * them to the fragment's fields for ButterKnife.bind. findRequiredViewAsType throws if any of the
 * three views is absent or has another type.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentRuleBook_ViewBinding implements Unbinder {
    public FragmentRuleBook_ViewBinding(FragmentRuleBook target, View source) {
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerRuleBookList, "field 'recyclerview'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.textNoRules = Utils.findRequiredViewAsType(source, R.id.textNoRules, "field 'textNoRules'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
    }
}
