/*
 * Shows the signed-in user's progress as a pie chart of in-progress, completed and not-started
 * counts fetched from the server. onCreateView binds the views, builds the API client and the auth
 * header, and shows the spinner with the chart hidden. It then either starts the asynchronous
 * fetch or, when offline, shows a blocking dialog. The fetch callback hands a non-null body to
 * showProgressChart, which hides the spinner and fills the chart. A null body, an exception or a
 * network failure instead shows a toast and replaces the host container with the dashboard chosen
 * by AppFeatureFlags.dashboardDesign.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;


import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelUserProgress;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppFeatureFlags;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentUserProgress extends Fragment {
    /**
     * Filled by ButterKnife.bind from the inflated layout, so both view fields are null until
     * onCreateView has bound them.
     */
    @BindView(R.id.pieChart)
    PieChart mPieChart;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    View rootView;

    /**
     * Authorization header value sent with the progress request; it is set in onCreateView before
     * loadUserProgress can run.
     */
    private String authToken;
    private APIInterface apiInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_progress, container, false);

        // Binding must come before the visibility calls below, which dereference the bound views.
        ButterKnife.bind(this, rootView);
        apiInterface = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);

        // The spinner stays up until showProgressChart runs, and the chart stays hidden until it
        // has data.
        mProgressBar.setVisibility(View.VISIBLE);
        mPieChart.setVisibility(View.GONE);

        // The header is the token type, a space, then the access token; UserSession.loginResponse
        // must already be set or this throws before any request is made.
        authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

        // When offline no request is made, and the spinner keeps showing behind the dialog until
        // the user leaves.
        if(NetworkUtils.isNetworkAvailable(getActivity())) {
            loadUserProgress();
        }else {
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
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Neither back press nor an outside touch closes the dialog, so its only exit is the
            // OK button, which leaves this screen.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    // Go back to the dashboard or home screen
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // A flag value of 2 picks the second dashboard design and any other value
                    // picks the home page; the back-stack name follows the same choice.
                    ft.replace(R.id.container, AppFeatureFlags.dashboardDesign == 2 ? new FragmentDashboardDesign2() : new FragmentHomePage());
                    ft.addToBackStack(AppFeatureFlags.dashboardDesign == 2 ? "DASHBOARD_2" : "HOME");
                    ft.commit();
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }

        return rootView;
    }

    private void loadUserProgress() {
        apiInterface.getUserProgress(authToken).enqueue(new Callback<ModelUserProgress>() {
            @Override
            public void onResponse(Call<ModelUserProgress> call, Response<ModelUserProgress> response) {
                // The callback can arrive after the fragment has left its activity, and returning
                // here avoids using a null activity.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Retrofit gives a null body for non-2xx responses as well as for an empty
                    // one, so both take the toast-and-navigate path.
                    if (response.body() != null) {
                        showProgressChart(response.body());
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                        ft.replace(R.id.container, AppFeatureFlags.dashboardDesign == 2 ? new FragmentDashboardDesign2() : new FragmentHomePage());
                        if (AppFeatureFlags.dashboardDesign == 2) {
                            ft.addToBackStack("DASHBOARD_2");
                        } else {
                            ft.addToBackStack("HOME");
                        }
                        ft.commit();
                    }
                } catch (Exception e) {
                    // Any exception from building the chart lands here and gets the same
                    // toast-and-navigate handling as a null body.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getActivity().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                    ft.replace(R.id.container, AppFeatureFlags.dashboardDesign == 2 ? new FragmentDashboardDesign2() : new FragmentHomePage());
                    if (AppFeatureFlags.dashboardDesign == 2) {
                        ft.addToBackStack("DASHBOARD_2");
                    } else {
                        ft.addToBackStack("HOME");
                    }
                    ft.commit();
                }
            }

            @Override
            public void onFailure(Call<ModelUserProgress> call, Throwable t) {
                // There is no activity check here; if getActivity() is null the getString call
                // throws, the catch only logs it, and no navigation happens.
                try {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.container, AppFeatureFlags.dashboardDesign == 2 ? new FragmentDashboardDesign2() : new FragmentHomePage());
                    ft.addToBackStack(AppFeatureFlags.dashboardDesign == 2 ? "DASHBOARD_2" : "HOME");
                    ft.commit();
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
        });
    }

    /**
     * Adds one slice per count above zero, in the order in-progress, completed, not started, and
     * appends that slice's color at the same time so entry i and color i line up. For example,
     * counts 3, 0 and 2 give entries [3, 2] with the first and third colors, and the zero
     * completed count adds neither an entry nor a color.
     */
    private void showProgressChart(ModelUserProgress userProgress) {
        mProgressBar.setVisibility(View.GONE);

        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        if (userProgress.getInprogressCount() > 0) {
            pieEntries.add(new PieEntry(userProgress.getInprogressCount()));
            colors.add(Color.rgb(255,206,69));
        }
        if (userProgress.getCompletedCount() > 0) {
            pieEntries.add(new PieEntry(userProgress.getCompletedCount()));
            colors.add(Color.rgb(19,158,91));
        }
        if (userProgress.getNotStartedCount() > 0) {
            pieEntries.add(new PieEntry(userProgress.getNotStartedCount()));
            colors.add(Color.rgb(221, 79, 67));
        }

        // The label is empty because the legend is turned off below.
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        ChartData<IPieDataSet> pieData = new PieData(pieDataSet);

        pieDataSet.setColors(colors);

        mPieChart.setDescription(null);

        // Text size and color are set on the data object, which applies them to every data set it
        // holds.
        pieData.setValueTextSize(14f);
        pieData.setValueTextColor(Color.BLACK);

        mPieChart.setData((PieData) pieData);

        mPieChart.getLegend().setEnabled(false);
        // Slices animate in along the Y axis over 1000 ms.
        mPieChart.animateY(1000);
        mPieChart.setHoleColor(Color.TRANSPARENT);

        // If all three counts are zero no entries were added and isEmpty is true, so the chart
        // stays hidden; the area is left blank because the spinner is already gone.
        if(mPieChart.isEmpty()){
            mPieChart.setVisibility(View.GONE);
        }else {
            mPieChart.setVisibility(View.VISIBLE);
        }
    }
}
