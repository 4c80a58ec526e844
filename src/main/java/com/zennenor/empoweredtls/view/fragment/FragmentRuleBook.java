/*
 * Shows the reward rules in a vertical list, loaded in two requests. onCreateView binds the views
 * and builds the API service and auth header. onActivityCreated then calls fetchRuleCount, so both
 * are ready before any request. The count request shows the progress bar and, on a 200, passes the
 * count to loadRules. loadRules fills ruleList with a fresh adapter and divider, or shows the
 * no-rules label when the result is non-200 or empty. Count failures show a server error toast;
 * list failures only hide the progress bar.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.RuleBookAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelRuleBook;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentRuleBook extends Fragment {
    @BindView(R.id.recyclerRuleBookList)
    RecyclerView recyclerview;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.textNoRules)
    AppCompatTextView textNoRules;
    APIInterface apiService;
    View rootView;
    /**
     * Replaced by a new list on each successful load, and handed to the new adapter.
     */
    private List<ModelRuleBook> ruleList;
    private RuleBookAdapter ruleAdapter;
    /**
     * Starts empty rather than null and stays empty if reading the session throws.
     */
    String authHeader = "";
    int ruleCount = 0;

    /**
     * To load the list of Rules
     *
     * @param ruleCount number of rules to request
     */
    private void loadRules(int ruleCount) {

        try {

            // The constant 1 and the fetched count are passed as given.
            Call<List<ModelRuleBook>> rules = apiService.getRewardRules(authHeader, 1, ruleCount);

            rules.enqueue(new Callback<List<ModelRuleBook>>() {
                @Override
                public void onResponse(Call<List<ModelRuleBook>> call, Response<List<ModelRuleBook>> response) {
                    progressBar.setVisibility(View.GONE);
                    try {

                        // A non-200 or empty response leaves the list blank and shows the no-rules label.
                        if (response.code() == 200 && response.body().size() > 0) {

                            ruleList = new ArrayList<>();
                            ruleList.addAll(response.body());
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerview.setLayoutManager(layoutManager);
                            ruleAdapter = new RuleBookAdapter(getContext(), ruleList);
                            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
                            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
                            recyclerview.setAdapter(ruleAdapter);
                            recyclerview.addItemDecoration(dividerItemDecoration);
                        } else {
                            textNoRules.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        progressBar.setVisibility(View.GONE);
                        DebugLog.logException(ex);
                    }
                }

                @Override
                public void onFailure(Call<List<ModelRuleBook>> call, Throwable t) {
                    // A list failure hides the progress bar without a message, and the no-rules
                    // label stays hidden.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    /**
     * To get the count of rules available from API call
     */
    private void fetchRuleCount() {
        // Shown before the count request. A non-200 count response shows a toast and hides it.
        progressBar.setVisibility(View.VISIBLE);
        try {
            Call<Integer> ruleCounts = apiService.getRewardRulesCount(authHeader);

            ruleCounts.enqueue(new Callback<Integer>() {
                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {
                    // Returns before any view or context is touched once the fragment is detached,
                    // so a late count response does nothing.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        if (response.code() == 200) {
                            // A 200 with no body throws on unboxing here and lands in the catch
                            // below, which shows the server error.
                            ruleCount = response.body();
                            loadRules(ruleCount);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        progressBar.setVisibility(View.GONE);
                        DebugLog.logException(ex);
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Integer> call, Throwable t) {
                    // The progress bar is hidden before the attach check; the toast needs a live
                    // activity.
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception ex) {
            // Catches failures while building the call, for example when apiService was not
            // created in onCreateView.
            DebugLog.logException(ex);
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so apiService, authHeader and the bound views are set before
        // the count request starts.
        fetchRuleCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rule_book, container, false);
        ButterKnife.bind(this, rootView);
        try {
            apiService = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
            authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        } catch (Exception ex) {
            DebugLog.logError("FragmentRuleBook", "Exception" + ex.toString());
        }
        return rootView;
    }
}
