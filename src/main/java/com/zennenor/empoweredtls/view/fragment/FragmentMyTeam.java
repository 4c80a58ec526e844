/*
 * Shows a list of team members fetched from the server, with three hooks a subclass can override.
 * layout() picks the layout, members() builds the call and rowListener() supplies the row tap
 * handler; FragmentMySupervisor overrides all three. The members list is created once and handed
 * to TeamAdapter when the view is made. It is later refilled in place, followed by
 * notifyDataSetChanged. Without a network the fetch is skipped and the current contents are
 * displayed, which are empty on first show.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.content.Intent;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelMyTeam;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.TeamUserActivity;

import app.ui.adapter.TeamAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * MyTeamActivity tab listing the members of the user's team. A tap opens TeamUserActivity for that person.
 */
public class FragmentMyTeam extends Fragment implements TeamAdapter.OnTeamClickListener {
    private static final String TAG = "FragmentMyTeam";

    @BindView(R.id.recycleTeam)
    RecyclerView mRecycleTeam;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.noTeam)
    AppCompatTextView mNoData;

    /**
     * Lives as long as the fragment instance, across view recreations, so a later failed fetch
     * still shows the members from an earlier success.
     */
    private final List<ModelMyTeam> members = new ArrayList<>();
    private TeamAdapter teamAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(layout(), container, false);
        ButterKnife.bind(this, rootView);
        // A subclass that returns null here, as FragmentMySupervisor does, passes null straight to
        // TeamAdapter.
        teamAdapter = new TeamAdapter(getActivity(), members, rowListener());
        mRecycleTeam.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecycleTeam.setAdapter(teamAdapter);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            fetchMembers();
        } else {
            showMembers();
        }
        return rootView;
    }

    private void fetchMembers() {
        mProgressBar.setVisibility(View.VISIBLE);
        String auth = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        APIInterface apiInterface = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        members(apiInterface, auth).enqueue(new Callback<List<ModelMyTeam>>() {
            @Override
            public void onResponse(Call<List<ModelMyTeam>> call, Response<List<ModelMyTeam>> response) {
                // Clearing before adding replaces the old rows. A null body leaves the list empty,
                // which shows the no-data text.
                members.clear();
                if (response.body() != null) {
                    members.addAll(response.body());
                }
                showMembers();
            }

            @Override
            public void onFailure(Call<List<ModelMyTeam>> call, Throwable t) {
                // The list is not cleared on failure, so whatever it held before stays on screen.
                DebugLog.logError(TAG, "Load failed--> " + t.toString());
                showMembers();
            }
        });
    }

    protected int layout() {
        return R.layout.fragment_my_team;
    }

    /**
     * A subclass hook that must return a fresh call each time, as the result is enqueued once per
     * fetch.
     */
    protected Call<List<ModelMyTeam>> members(APIInterface apiInterface, String auth) {
        return apiInterface.getMyTeam(auth);
    }

    protected TeamAdapter.OnTeamClickListener rowListener() {
        return this;
    }

    private void showMembers() {
        // Returns without touching any views if the ButterKnife fields were never bound.
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        teamAdapter.notifyDataSetChanged();
        // Example: an offline first view has zero members, so the no-data text shows, and the
        // progress bar, never made visible, is hidden anyway.
        mNoData.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTeamClick(ModelMyTeam modelMyTeam) {
        Intent intent = new Intent(getActivity(), TeamUserActivity.class);
        intent.putExtra("UserID", modelMyTeam.getUserId());
        intent.putExtra("UserName", modelMyTeam.getName());
        startActivity(intent);
    }
}
