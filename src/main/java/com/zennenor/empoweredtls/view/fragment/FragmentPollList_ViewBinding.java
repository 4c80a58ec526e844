/*
 * Fills FragmentPollList's three bound view fields from the inflated root; this is the class
 * ButterKnife.bind finds by name. Each lookup throws if its id is missing or the view has the
 * wrong type. unbind does nothing, so the fields keep their views afterwards.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentPollList_ViewBinding implements Unbinder {
	public FragmentPollList_ViewBinding(FragmentPollList fragmentPollList, View view) {
		fragmentPollList.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
		fragmentPollList.mNoPolls = Utils.findRequiredViewAsType(view, R.id.noPolls, "field 'mNoPolls'", AppCompatTextView.class);
		fragmentPollList.mRecyclerPollList = Utils.findRequiredViewAsType(view, R.id.recyclerPollList, "field 'mRecyclerPollList'", RecyclerView.class);
	}

	@Override
	public void unbind() {
	}
}
