/*
 * Lists the signed-in user's opinion polls and opens the one the user picks. onCreateView binds
 * the views, builds the API client and an authorization string from the session, and then takes
 * one of two paths. With a network it calls loadPolls; without one it shows a no-connection dialog
 * that cannot be cancelled, and its OK button swaps the container to the dashboard or home screen.
 * loadPolls fetches the polls asynchronously, and its callback hides the progress bar and then
 * either fills the RecyclerView or shows the empty-state text. Tapping a poll puts
 * FragmentOpinionPoll in the container, with the poll and a completion flag as arguments, and adds
 * that step to the back stack.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.OpinionPollAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelOpinionPoll;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppFeatureFlags;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentPollList extends Fragment {

	@BindView(R.id.progressBar)
	ProgressBar mProgressBar;
	@BindView(R.id.recyclerPollList)
	RecyclerView mRecyclerPollList;
	@BindView(R.id.noPolls)
	AppCompatTextView mNoPolls;
	View rootView;
	private DividerItemDecoration dividerDecoration;
	private OpinionPollAdapter pollAdapter;
	private APIInterface apiInterface;
	private String authToken;
	private List<ModelOpinionPoll> polls;

	/**
	 * Queues the request on Retrofit and returns at once. The callback runs later on the main
	 * thread, so by the time it fires this fragment may no longer be attached.
	 */
	private void loadPolls() {
		apiInterface.getAllPolls(authToken).enqueue(new Callback<List<ModelOpinionPoll>>() {
			@Override
			public void onResponse(Call<List<ModelOpinionPoll>> call, Response<List<ModelOpinionPoll>> response) {
				mProgressBar.setVisibility(View.GONE);
				// Returns here if the fragment has been detached, because getContext and
				// getActivity below would then be null.
				if (!isAdded()) {
					return;
				}
				// A null body, which Retrofit gives for an unsuccessful HTTP status, and an empty
				// list both end the same way: the no-polls text is shown and no adapter is set.
				if (response.body() != null) {
					polls = response.body();

					if (!polls.isEmpty()) {
						polls = response.body();
						// Orientation 1 is the same vertical value the layout manager below uses,
						// so the divider drawable is drawn between rows.
						dividerDecoration = new DividerItemDecoration(getContext(), 1);
						dividerDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));

						LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
						pollAdapter = new OpinionPollAdapter(getActivity(), response.body());
						mRecyclerPollList.setLayoutManager(layoutManager);
						mRecyclerPollList.addItemDecoration(dividerDecoration);
						mRecyclerPollList.setAdapter(pollAdapter);
						if (pollAdapter != null)
							pollAdapter.setOnPollClickListener(new OpinionPollAdapter.OnOpinionPollClickListener() {
								@Override
								public void onPollClick(ModelOpinionPoll modelOpinionPoll, int position) {
									FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
									FragmentOpinionPoll opinionPoll = new FragmentOpinionPoll();
									Bundle pollBundle = new Bundle();
									// Any casing of "completed" sets the flag, so "Completed"
									// gives true. A null status or any other text gives false.
									if(modelOpinionPoll.getCompletionStatus()!=null && modelOpinionPoll.getCompletionStatus().equalsIgnoreCase("completed"))
										pollBundle.putBoolean("isCompleted",true);
									else
										pollBundle.putBoolean("isCompleted",false);
									// The poll goes in as a Parcelable, so ModelOpinionPoll must
									// implement Parcelable.
									pollBundle.putParcelable("modelOpinionPoll", modelOpinionPoll);
									opinionPoll.setArguments(pollBundle);
									fragmentTransaction.replace(R.id.container, opinionPoll);
									// Pressing back pops this entry and recreates this list's
									// view. That runs onCreateView again, which fetches the polls
									// again.
									fragmentTransaction.addToBackStack("OPINION_POLL");
									fragmentTransaction.commit();

								}
							});
					} else mNoPolls.setVisibility(View.VISIBLE);
				} else {
					mNoPolls.setVisibility(View.VISIBLE);
				}


			}

			@Override
			public void onFailure(Call<List<ModelOpinionPoll>> call, Throwable t) {
				// A network or parsing failure shows the same empty-state text as an empty list,
				// and nothing retries the request.
				mProgressBar.setVisibility(View.GONE);
				mNoPolls.setVisibility(View.VISIBLE);
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_poll_list, container, false);
		ButterKnife.bind(this, rootView);

		apiInterface = RetrofitProvider.getAlternateRetrofit().create(APIInterface.class);
		// Joins the type and the token with one space, so a type T and a token X give "T X".
		// UserSession.loginResponse must already be set, or this line throws a
		// NullPointerException.
		authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
		if (NetworkUtils.isNetworkAvailable(getContext())) {
			loadPolls();
		} else {
			ModelAlertDialog alertDialog = new ModelAlertDialog();
			alertDialog.setSuccess(false);
			alertDialog.setInfo(false);
			alertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
			alertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
			alertDialog.setPositiveEnabled(true);
			alertDialog.setNegativeEnabled(false);
			alertDialog.setNeutralEnabled(false);
			alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

			CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), alertDialog);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Neither the back key nor a tap outside closes the dialog, so the OK button is the
			// only way out, and it always leaves this screen.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
				@Override
				public void onPositiveClick() {
					FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
					// Both the fragment and the back-stack name depend on
					// AppFeatureFlags.dashboardDesign. A value of 2 gives FragmentDashboardDesign2
					// with "DASHBOARD_2"; any other value gives FragmentHomePage with "HOME". Keep
					// the two conditions the same.
					fragmentTransaction.replace(R.id.container, (AppFeatureFlags.dashboardDesign==2) ? new FragmentDashboardDesign2() : new FragmentHomePage());
					fragmentTransaction.addToBackStack((AppFeatureFlags.dashboardDesign==2) ? "DASHBOARD_2" : "HOME");
					fragmentTransaction.commit();
					dialog.dismiss();
				}
			});

			dialog.show();
		}
		return rootView;
	}

}
