/*
 * Shows the job responsibilities returned for the current session's token as a vertical list,
 * inside a screen hosted by ActivityMyProfile. onCreateView binds the views, builds the API client
 * and the authorization header from UserSession, and sets the action bar title. It then either
 * enqueues the request or shows only the no-internet text. The asynchronous callback picks one of
 * two screens: showResponsibilities for a non-empty list, or showEmptyState otherwise. Each of
 * these leaves exactly one of the four bound views visible. The pending call is kept in a field so
 * onDestroyView can cancel it, and a cancelled call returns from onFailure without touching any
 * view.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.JobResponsibilityAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelJobResponsibilities;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.ActivityMyProfile;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentJobResponsibilities extends Fragment {
    View rootView;
    @BindView(R.id.recyclerJobResponsibility)
    RecyclerView mRecyclerJobResponsibility;
    @BindView(R.id.noJobResponsibility)
    AppCompatTextView mNoJobResponsibility;
    @BindView(R.id.noInternet)
    AppCompatTextView mNoInternet;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    /**
     * Built in onCreateView before the fetch runs; fetchJobResponsibilities depends on it already
     * being set.
     */
    private APIInterface apiInterface;
    /**
     * Authorization header value made of the token type, one space, then the access token.
     */
    private String authToken;
    JobResponsibilityAdapter adapter;
    /**
     * Held so onDestroyView can cancel a request that is still in flight; it is null before the
     * first fetch and after cancelling.
     */
    private Call<List<ModelJobResponsibilities>> jobResponsibilitiesCall;

    /**
     * Sets a fresh layout manager and adapter on each call, so calling it again rebuilds the list
     * from the given items instead of appending to it.
     */
    private void showResponsibilities(List<ModelJobResponsibilities> responsibilities) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerJobResponsibility.setLayoutManager(layoutManager);
        adapter = new JobResponsibilityAdapter(getActivity(), responsibilities);
        mRecyclerJobResponsibility.setAdapter(adapter);
        adapter.setOnItemClickListener(new JobResponsibilityAdapter.OnJobResponsibilityClickListener() {
            @Override
            public void onItemClick(ModelJobResponsibilities jobResponsibilities, int position) {
                // Long descriptions are shown in full in a dialog
                if (jobResponsibilities.getAdditionalDescription().length() >= 250) {
                    // Only a description of 250 characters or more opens the dialog: a
                    // 249-character one does nothing on tap, while a 250-character one is shown in
                    // full.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(jobResponsibilities.getAdditionalDescription());
                    builder.setCancelable(true);
                    builder.show();
                }
            }
        });
        mRecyclerJobResponsibility.setVisibility(View.VISIBLE);
        mNoJobResponsibility.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mNoInternet.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        mRecyclerJobResponsibility.setVisibility(View.GONE);
        mNoJobResponsibility.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mNoInternet.setVisibility(View.GONE);
    }

    private void fetchJobResponsibilities() {
        // A new Call is created and stored on every fetch, because a Retrofit Call can be enqueued
        // only once.
        jobResponsibilitiesCall = apiInterface.getJobResponsibilities(authToken);
        jobResponsibilitiesCall.enqueue(new Callback<List<ModelJobResponsibilities>>() {
            @Override
            public void onResponse(Call<List<ModelJobResponsibilities>> call, Response<List<ModelJobResponsibilities>> response) {
                try {
                    // An empty list is handled like a missing body, so both an empty 2xx reply and
                    // an error reply (whose body Retrofit leaves null) end in the empty text.
                    if (response.body() != null && response.body().size() > 0) {
                        showResponsibilities(response.body());
                    } else {
                        showEmptyState();
                    }
                } catch (Exception e) {
                    // Any exception thrown while building the list also falls back to the empty
                    // text.
                    showEmptyState();
                }
            }

            @Override
            public void onFailure(Call<List<ModelJobResponsibilities>> call, Throwable t) {
                // A cancel() from onDestroyView arrives here as a failure; returning early skips
                // updating views that are being torn down.
                if (call.isCanceled()) {
                    return;
                }
                try {
                    showEmptyState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_job_responsibilities, container, false);
        // Must run before any @BindView field is used, because those fields stay null until
        // ButterKnife assigns them.
        ButterKnife.bind(this, rootView);
        apiInterface = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
        // Read each time the view is created, so UserSession.loginResponse must already be set
        // whenever this fragment is shown.
        authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        ((ActivityMyProfile) getActivity()).actionBar
                .setTitle(getResources().getString(R.string.jobResponsibilities));
        // Connectivity is checked only once, here; if the device reconnects later, nothing is
        // shown until a new view is created.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            fetchJobResponsibilities();
        } else {
            mRecyclerJobResponsibility.setVisibility(View.GONE);
            mNoJobResponsibility.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mNoInternet.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling leads to onFailure with a cancelled call, which the callback ignores; setting
        // the field to null marks that nothing is pending.
        if (jobResponsibilitiesCall != null) {
            jobResponsibilitiesCall.cancel();
            jobResponsibilitiesCall = null;
        }
        super.onDestroyView();
    }
}
