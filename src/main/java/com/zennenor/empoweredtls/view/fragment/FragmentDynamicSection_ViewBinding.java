/*
 * Assigns four view fields of FragmentDynamicSection (progress bar, module list, section title,
 * relative layout) by id lookup in source. Each lookup throws if its id is missing or the view has
 * another class.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentDynamicSection_ViewBinding implements Unbinder {
    public FragmentDynamicSection_ViewBinding(FragmentDynamicSection dynamicSection, View source) {

        dynamicSection.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        dynamicSection.mRecyclerModuleList = Utils.findRequiredViewAsType(source, R.id.recyclerModuleList, "field 'mRecyclerModuleList'", RecyclerView.class);
        dynamicSection.mSectionTitle = Utils.findRequiredViewAsType(source, R.id.sectionTitle, "field 'mSectionTitle'", AppCompatTextView.class);
        dynamicSection.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    }

    /**
     * Has no body; the four fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
