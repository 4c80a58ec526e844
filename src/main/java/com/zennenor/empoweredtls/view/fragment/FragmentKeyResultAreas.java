/*
 * Shows the key result areas returned for the current session's token as a vertical list, inside a
 * screen hosted by ActivityMyProfile. onCreateView binds the views, builds the API client and the
 * authorization header, and sets the title. It then fetches the data or, when offline, shows only
 * the no-internet text. The callback chooses between showKeyResultAreas for a non-empty list and
 * showEmptyState otherwise. The pending call is stored so onDestroyView can cancel it. Both
 * callback paths return early for a cancelled call or a fragment whose view no longer exists.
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

import app.ui.adapter.KeyResultAreaAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelKeyResultArea;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.ActivityMyProfile;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentKeyResultAreas extends Fragment {
    View rootView;
    @BindView(R.id.recyclerKeyResult)
    RecyclerView mRecyclerKeyResult;
    @BindView(R.id.noKeyResult)
    AppCompatTextView mNoKeyResult;
    @BindView(R.id.noInternet)
    AppCompatTextView mNoInternet;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    /**
     * Created in onCreateView before the fetch runs.
     */
    private APIInterface apiInterface;
    /**
     * Token type, a space, then the access token, as sent in the Authorization header.
     */
    private String authToken;
    /**
     * Lets onDestroyView cancel the in-flight request; it is null when nothing is pending.
     */
    private Call<List<ModelKeyResultArea>> keyResultAreasCall;
    KeyResultAreaAdapter adapter;

    /**
     * Replaces the layout manager and adapter each time, so the list shows exactly the given
     * items.
     */
    private void showKeyResultAreas(List<ModelKeyResultArea> keyResultAreas) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerKeyResult.setLayoutManager(layoutManager);
        adapter = new KeyResultAreaAdapter(getActivity(), keyResultAreas);
        mRecyclerKeyResult.setAdapter(adapter);
        adapter.setOnItemClickListener(new KeyResultAreaAdapter.OnKeyResultAreaClickListener() {
            @Override
            public void onItemClick(ModelKeyResultArea keyResultArea, int position) {
                // Long descriptions are shown in full in a dialog
                if (keyResultArea.getAdditionalDescription().length() >= 250) {
                    // The dialog opens only at 250 characters or more: 250 shows it, 249 does
                    // nothing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(keyResultArea.getAdditionalDescription());
                    builder.setCancelable(true);
                    builder.show();
                }
            }
        });
        mRecyclerKeyResult.setVisibility(View.VISIBLE);
        mNoKeyResult.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mNoInternet.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        mRecyclerKeyResult.setVisibility(View.GONE);
        mNoKeyResult.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mNoInternet.setVisibility(View.GONE);
    }

    private void fetchKeyResultAreas() {
        // A fresh Call is made per fetch because a Retrofit Call cannot be enqueued twice.
        keyResultAreasCall = apiInterface.getKeyResultAreas(authToken);
        keyResultAreasCall.enqueue(new Callback<List<ModelKeyResultArea>>() {
            @Override
            public void onResponse(Call<List<ModelKeyResultArea>> call, Response<List<ModelKeyResultArea>> response) {
                // getView() is null once onDestroyView has run, so returning here avoids setting
                // visibility on views that are gone.
                if (call.isCanceled() || getView() == null) {
                    return;
                }
                try {
                    // A null body (an error reply) and an empty list both lead to the empty text.
                    if (response.body() != null && response.body().size() > 0) {
                        showKeyResultAreas(response.body());
                    } else {
                        showEmptyState();
                    }
                } catch (Exception e) {
                    // An exception while building the list also falls back to the empty text.
                    showEmptyState();
                }
            }

            @Override
            public void onFailure(Call<List<ModelKeyResultArea>> call, Throwable t) {
                // A cancellation from onDestroyView reaches here; only a real failure shows the
                // empty text.
                if (call.isCanceled() || getView() == null) {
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
        // The fragment manager attaches the returned view itself, so attachToRoot is false.
        rootView = inflater.inflate(R.layout.fragment_key_result, container, false);
        ButterKnife.bind(this, rootView);
        apiInterface = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
        // Requires UserSession.loginResponse to be set before this view is created.
        authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        ((ActivityMyProfile) getActivity()).actionBar
                .setTitle(getResources().getString(R.string.keyResultArea));
        // When offline, no request is made, so onDestroyView finds the call field still null.
        if (NetworkUtils.isNetworkAvailable(getActivity())){
            fetchKeyResultAreas();
        } else {
            mRecyclerKeyResult.setVisibility(View.GONE);
            mNoKeyResult.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mNoInternet.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling is reported to onFailure as a cancelled call and ignored there.
        if (keyResultAreasCall != null) {
            keyResultAreasCall.cancel();
            keyResultAreasCall = null;
        }
        super.onDestroyView();
    }
}
