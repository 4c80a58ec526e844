/*
 * Shows the user's reward point entries in a vertical list, loaded in two chained requests.
 * onCreateView binds the views, builds the API service and the auth header from the session's
 * login response, then calls fetchRewardCount. On a 200 with a body, that count is checked against
 * network availability and passed to loadRewardPoints, or a no-connection dialog is shown. Other
 * count outcomes go to showLoadFailed. The list request fills rewardList and attaches a new
 * adapter and divider, or shows a toast and, in some cases, finishes the host activity.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.RewardListAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelRewardList;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentRewardPoints extends Fragment {

    APIInterface apiService;
    View rootView;
    RewardListAdapter rewardAdapter;
    /**
     * Token type and access token joined by one space; stays null if reading the session throws in
     * onCreateView.
     */
    String authHeader;
    /**
     * Zero until the count response arrives, then passed as the last argument of the list request.
     */
    int rewardCount = 0;
    @BindView(R.id.recyclerViewlist)
    RecyclerView recyclerview;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Entries are cleared before each successful load, so only the latest rows are held.
     */
    private ArrayList<ModelRewardList> rewardList = new ArrayList<>();

    /*To load the reward points earned by the user*/
    private void loadRewardPoints(final int rewardCount) {
        // The call runs asynchronously; Retrofit on Android delivers the callbacks on the main
        // thread, so they can update views directly.
        Call<List<ModelRewardList>>ret = apiService.getRewardPoints(authHeader, 1, rewardCount);
        ret.enqueue(new Callback<List<ModelRewardList>>() {
            @Override
            public void onResponse(Call<List<ModelRewardList>> call, Response<List<ModelRewardList>> response) {
                // Hidden on any HTTP response before the body is checked; onFailure hides it too.
                progressBar.setVisibility(View.GONE);
                try {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    // Both checks must hold to refresh the list: a 200 with at least one entry
                    // replaces the list's content and builds a new adapter around it.
                    if (response.code() == 200 && response.body().size() > 0) {
                        rewardList.clear();
                        rewardList.addAll(response.body());
                        recyclerview.setLayoutManager(layoutManager);
                        rewardAdapter = new RewardListAdapter(getContext(), rewardList);
                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
                        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
                        recyclerview.setAdapter(rewardAdapter);
                        recyclerview.addItemDecoration(dividerItemDecoration);
                    } else if(response.body().size() == 0) {
                        Toast.makeText(getActivity(), "No data to Display", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    // Any exception in the branches above, for example reading a body that is
                    // absent, ends here; the toast and finish run only while the fragment is
                    // attached.
                    e.printStackTrace();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ModelRewardList>> call, Throwable t) {
                // A network failure is logged, the progress bar is hidden and a message is shown.
                DebugLog.logError("FragmentRewardPoints", "Exception" + t.toString());
                showLoadFailed();
            }
        });
    }

    /*To hide the progress bar and show the load failed message*/
    private void showLoadFailed() {
        progressBar.setVisibility(View.GONE);
        // The progress bar is hidden first in every case; the toast needs an attached activity, so
        // it is skipped after detach.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
        }
    }

    /*To show the no internet connection alert dialog*/
    private void showNoConnectionDialog() {
        // The dialog offers only the positive button, titled and worded from the no-connection
        // string resources.
        final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(false);
        modelAlertDialog.setInfo(false);
        modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
        modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));

        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(false);
        modelAlertDialog.setNeutralEnabled(false);

        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
        final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), modelAlertDialog);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // With back and outside taps disabled, the OK button is the only way to close the dialog,
        // and it also finishes the host activity.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {

            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
                getActivity().finish();
            }
        });
        alertDialog.show();
    }

    /*To fetch the reward count from the API and then load the reward points*/
    private void fetchRewardCount() {
        final Call<Integer> rewardResponse = apiService.getRewardCount(authHeader);
        rewardResponse.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(final Call<Integer> call, final Response<Integer> response) {
                try {
                    // The null check comes first, so the Integer is non-null when unboxed into
                    // rewardCount; a 200 with no body goes to showLoadFailed.
                    if (response.body() != null && response.code() == 200) {
                        rewardCount = response.body();
                        // Connectivity is checked only after the count has arrived, just before
                        // the second request.
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            loadRewardPoints(rewardCount);
                        } else {
                            showNoConnectionDialog();
                        }
                    } else {
                        showLoadFailed();
                    }
                } catch (Exception ex) {
                    // An exception here is only logged; no message is shown to the user.
                    DebugLog.logException(ex);
                }
            }

            // A failed count call hides the progress bar and shows the load failed message.
            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                showLoadFailed();

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reward_pointlist, container, false);
        ButterKnife.bind(this, rootView);
        try{
            apiService = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
            // If the session's login response is absent, the lookup throws and is logged, and the
            // fetch below still runs.
            authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        } catch(Exception ex) {
            DebugLog.logError("FragmentRewardPoints", "Exception" + ex.toString());
        }
        // Requests start as soon as the view is created; the progress bar is not made visible
        // here, so its initial state comes from the layout.
        fetchRewardCount();
        return rootView;
    }
}
