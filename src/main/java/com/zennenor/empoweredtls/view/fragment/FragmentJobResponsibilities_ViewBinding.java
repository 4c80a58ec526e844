/*
 * Assigns the four @BindView fields of a FragmentJobResponsibilities from its inflated layout.
 * ButterKnife.bind finds this class by the target class name plus _ViewBinding and calls this
 * constructor.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentJobResponsibilities_ViewBinding implements Unbinder {
  public FragmentJobResponsibilities_ViewBinding(FragmentJobResponsibilities target, View source) {
    // findRequiredViewAsType throws if the id is missing or the view has another type, and it
    // quotes the field text in the message; every id here must therefore exist in the layout.
    target.mRecyclerJobResponsibility = Utils.findRequiredViewAsType(source, R.id.recyclerJobResponsibility, "field 'mRecyclerJobResponsibility'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoJobResponsibility = Utils.findRequiredViewAsType(source, R.id.noJobResponsibility, "field 'mNoJobResponsibility'", AppCompatTextView.class);
    target.mNoInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'mNoInternet'", AppCompatTextView.class);
  }

    /**
     * Clears nothing, so the target's fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
