/*
 * Fetches the user's course counts from one of two endpoints and draws them as a pie chart.
 * onCreate binds the views, reads the isAlison extra into source, builds apiService and authToken,
 * then calls loadAlisonProgress or loadProgress, or shows an offline dialog. Both loaders enqueue
 * an asynchronous Retrofit call whose callback passes a non-null body to showProgressChart. A null
 * body, an exception while drawing and a network failure all lead to the same toast and fragment
 * swap. authToken and apiService are set in onCreate and must exist before either loader runs.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.fragment.FragmentDashboardDesign2;
import com.zennenor.empoweredtls.view.fragment.FragmentHomePage;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows how many courses are in progress, completed and not started as a pie chart. Any failed
 * load swaps a fragment into R.id.container instead: FragmentDashboardDesign2 with the string
 * "DASHBOARD_2" when AppFeatureFlags.dashboardDesign is 2, otherwise FragmentHomePage with "HOME".
 */
public class ActivityUserProgress extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.pieChart)
    PieChart mPieChart;

    /**
     * Header value made of token type, a space and access token; a type of Bearer and a token of
     * abc give Bearer abc. It is built once in onCreate.
     */
    private String authToken;

    /**
     * Created in onCreate from the Gson Retrofit instance; both loaders dereference it, so neither
     * may run earlier.
     */
    private APIInterface apiService;
    /**
     * Receives the isAlison extra and becomes null when the intent lacks it; the null check before
     * equalsIgnoreCase guards that case.
     */
    private String source = "";


    /**
     * Requests the chart counts from getAlisonProgressGraph; only reached when source equals
     * Alison, ignoring case.
     */
    private void loadAlisonProgress() {
        apiService.getAlisonProgressGraph(authToken).enqueue(new Callback<ModelUserProgress>() {
            @Override
            public void onResponse(Call<ModelUserProgress> call, Response<ModelUserProgress> response) {
                // Retrofit on Android delivers this callback on the main thread, so views, toasts
                // and the fragment manager can be used directly.
                try {
                    // body is null for a non-2xx status, and that case gets the same fallback as a
                    // failed call.
                    if(response.body() != null)
                        showProgressChart(response.body());
                    else {
                        Toast.makeText(ActivityUserProgress.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        // Replaces whatever sits in R.id.container and pushes the change on the
                        // back stack, so pressing Back pops the fragment again.
                        transaction.replace(R.id.container, AppFeatureFlags.dashboardDesign == 2 ? new FragmentDashboardDesign2() : new FragmentHomePage());
                        if(AppFeatureFlags.dashboardDesign == 2) transaction.addToBackStack("DASHBOARD_2");
                        else transaction.addToBackStack("HOME");
                        transaction.commit();
                    }
                }
                catch (Exception e) {
                    // Catches anything thrown by showProgressChart, then applies the same fallback
                    // as a null body.
                    e.printStackTrace();
                    Toast.makeText(ActivityUserProgress.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, AppFeatureFlags.dashboardDesign == 2 ? new FragmentDashboardDesign2() : new FragmentHomePage());
                    if(AppFeatureFlags.dashboardDesign == 2) transaction.addToBackStack("DASHBOARD_2");
                    else transaction.addToBackStack("HOME");
                    transaction.commit();
                }

            }

            @Override
            public void onFailure(Call<ModelUserProgress> call, Throwable t) {
                // Called for transport errors such as a timeout and for a body Gson cannot
                // convert; there is no HTTP status to inspect.
                Toast.makeText(ActivityUserProgress.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, AppFeatureFlags.dashboardDesign == 2 ? new FragmentDashboardDesign2() : new FragmentHomePage());
                if(AppFeatureFlags.dashboardDesign == 2) transaction.addToBackStack("DASHBOARD_2");
                else transaction.addToBackStack("HOME");
                transaction.commit();
            }
        });
    }

    /**
     * Same flow as loadAlisonProgress, but against getRefreshedChartStatus, which serves every
     * source other than Alison.
     */
    private void loadProgress(){
        apiService.getRefreshedChartStatus(authToken).enqueue(new Callback<ModelUserProgress>() {
            @Override
            public void onResponse(Call<ModelUserProgress> call, Response<ModelUserProgress> response) {

                try {
                    if (response.body() != null)
                        showProgressChart(response.body());
                    else {
                        Toast.makeText(ActivityUserProgress.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.container, AppFeatureFlags.dashboardDesign == 2 ? new FragmentDashboardDesign2() : new FragmentHomePage());
                        if(AppFeatureFlags.dashboardDesign == 2) transaction.addToBackStack("DASHBOARD_2");
                        else transaction.addToBackStack("HOME");
                        transaction.commit();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ActivityUserProgress.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, AppFeatureFlags.dashboardDesign == 2 ? new FragmentDashboardDesign2() : new FragmentHomePage());
                    if(AppFeatureFlags.dashboardDesign == 2) transaction.addToBackStack("DASHBOARD_2");
                    else transaction.addToBackStack("HOME");
                    transaction.commit();
                }
            }

            @Override
            public void onFailure(Call<ModelUserProgress> call, Throwable t) {
                Toast.makeText(ActivityUserProgress.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, AppFeatureFlags.dashboardDesign == 2 ? new FragmentDashboardDesign2() : new FragmentHomePage());
                if(AppFeatureFlags.dashboardDesign == 2) transaction.addToBackStack("DASHBOARD_2");
                else transaction.addToBackStack("HOME");
                transaction.commit();
            }
        });
    }

    /**
     * Hides the spinner first, then builds one slice for each count above zero, in the order in
     * progress, completed, not started.
     */
    private void showProgressChart(ModelUserProgress progress) {

        mProgressBar.setVisibility(View.GONE);

        ArrayList<PieEntry> yvalues = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        // Each colour is appended in the same branch as its entry, which keeps colors
        // index-aligned with yvalues; counts of 3, 0 and 2 give two slices, 3 with the first
        // colour and 2 with the third.
        if (progress.getInprogressCount() > 0) {
            yvalues.add(new PieEntry(progress.getInprogressCount()));
            colors.add(Color.rgb(255, 206, 69));
        }

        if (progress.getCompletedCount() > 0) {
            yvalues.add(new PieEntry(progress.getCompletedCount()));
            colors.add(Color.rgb(19, 158, 91));
        }

        if (progress.getNotStartedCount() > 0) {
            yvalues.add(new PieEntry(progress.getNotStartedCount()));
            colors.add(Color.rgb(221, 79, 67));
        }

        // The empty label leaves the data set unnamed; the legend that would show it is disabled
        // below.
        PieDataSet dataSet = new PieDataSet(yvalues, "");
        PieData data = new PieData(dataSet);
        dataSet.setColors(colors);

        // Passing null removes the default description text from the chart.
        mPieChart.setDescription(null);

        data.setValueTextSize(14f);
        data.setValueTextColor(Color.BLACK);

        mPieChart.setData(data);
        mPieChart.getLegend().setEnabled(false);
        mPieChart.animateY(1000);
        mPieChart.setHoleColor(Color.TRANSPARENT);

        // isEmpty is true when the data holds no entries, which happens when all three counts are
        // zero or below; the chart then stays hidden with the spinner also gone, leaving a blank
        // area.
        if (mPieChart.isEmpty()) {
            mPieChart.setVisibility(View.GONE);
        } else {
            mPieChart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Views are bound before the secure flag and toolbar calls use them, and authToken and
     * apiService are set before any request starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_progress);
        ButterKnife.bind(this);
        // As on the other screens, FLAG_SECURE blocks screenshots while AppState.screenCaptureBlocked is
        // set.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The arrow is set on the toolbar itself as well as through the action bar below, so it
        // shows even if the try block fails.
        toolbar.setNavigationIcon(ContextCompat.getDrawable(ActivityUserProgress.this, R.drawable.ic_arrow_back_white));
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        try {

            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        } catch (Exception e) {
            DebugLog.logException(e);
        }

        try{
            Intent intent = getIntent();
            // getStringExtra returns null for a missing extra; source keeps its empty default only
            // when there is no intent at all.
            if(intent != null) source = intent.getStringExtra("isAlison");
        }catch (Exception e){
            DebugLog.logException(e);
        }

        apiService = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);

        // The spinner shows while a request is in flight, and only showProgressChart hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        mPieChart.setVisibility(View.GONE);

        // UserSession.loginResponse must be set before this screen starts; if it is null, this
        // line throws outside any try block.
        authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

        if(NetworkUtils.isConnected(this)){

            // Any other value, including null or empty, takes the general progress endpoint.
            if(source != null && source.equalsIgnoreCase("Alison")){
                toolbar.setTitle("Alison Progress");
                loadAlisonProgress();
            }else{
                loadProgress();
            }

        }else{
            // Offline: no request is sent, and a dialog with only a positive button explains why.
            ModelAlertDialog dialogEntity = new ModelAlertDialog();
            dialogEntity.setSuccess(false);
            dialogEntity.setInfo(false);
            dialogEntity.setAlertTitle(getResources().getString(R.string.noConnection));
            dialogEntity.setAlertMsg(getResources().getString(R.string.noInternet));
            dialogEntity.setPositiveEnabled(true);
            dialogEntity.setNegativeEnabled(false);
            dialogEntity.setNeutralEnabled(false);
            dialogEntity.setTextPositiveBtn(getResources().getString(R.string.ok));
            final CustomAlertDialog alertDialog = new CustomAlertDialog(this, dialogEntity);
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back or a tap outside closes the dialog without the fragment swap, which leaves the
            // spinner showing.
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, AppFeatureFlags.dashboardDesign == 2 ? new FragmentDashboardDesign2() : new FragmentHomePage());
                    // Uses the same back-stack names as the loader fallbacks, chosen by the same
                    // dashboardDesign check as the fragment.
                    transaction.addToBackStack(AppFeatureFlags.dashboardDesign == 2? "DASHBOARD_2" : "HOME");
                    transaction.commit();
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }
}
