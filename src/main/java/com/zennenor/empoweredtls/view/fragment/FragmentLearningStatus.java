/*
 * Shows one team member's learning progress as a pie chart with up to three slices, in a fragment
 * hosted by TeamUserActivity whose profile supplies the user ID. onCreateView binds the views,
 * reads the profile, and builds the API client and header. It then either requests the progress
 * or, when offline, shows a dialog that cannot be cancelled and whose OK button closes the
 * activity. The callback passes the body to showProgressChart. A null body, an exception or a
 * network failure shows a load-failed toast and finishes the host activity. The details row opens
 * LearningStatusCourseListActivity for the same user.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelProfile;
import com.zennenor.empoweredtls.model.ModelUserProgress;
import com.zennenor.empoweredtls.model.ModelUserProgressRequest;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.LearningStatusCourseListActivity;
import com.zennenor.empoweredtls.view.TeamUserActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentLearningStatus extends Fragment {
    View rootView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.noData)
    AppCompatTextView mNoData;
    @BindView(R.id.userProgressChart)
    PieChart mUserProgressChart;
    @BindView(R.id.showDetails)
    LinearLayout mShowDetails;
    /**
     * Token type, a space, then the access token, sent with the progress request.
     */
    String authToken;
    APIInterface apiInterface;
    /**
     * Taken from the host TeamUserActivity in onCreateView; both the progress request and the
     * details click read its user ID.
     */
    private ModelProfile profile;

    /**
     * The Call is not stored, so the callbacks instead return early when getActivity() is null,
     * which happens once the fragment has been detached.
     */
    private void fetchUserProgress() {
        ModelUserProgressRequest userProgressRequest = new ModelUserProgressRequest();
        userProgressRequest.setUserID(profile.getUserId());
        apiInterface.getUserProgressByID(authToken, userProgressRequest).enqueue(new Callback<ModelUserProgress>() {
            @Override
            public void onResponse(Call<ModelUserProgress> call, Response<ModelUserProgress> response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    // A null body, as Retrofit gives for an error status, counts as a failed load
                    // rather than an empty chart.
                    if (response.body() != null) {
                        showProgressChart(response.body());
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                        // Finishing the host activity closes the whole team-user screen, not just
                        // this fragment.
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    // Any exception thrown while drawing the chart is treated like a failed load.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getActivity().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(Call<ModelUserProgress> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getActivity().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        });
    }

    /**
     * Adds a slice only for a count above zero, and adds its color at the same time so entries and
     * colors stay index-aligned. For example, with in-progress 0, completed 3 and not-started 2,
     * the chart gets two slices, 3 then 2, using the second and third colors.
     */
    private void showProgressChart(ModelUserProgress modelUserProgress) {
        mProgressBar.setVisibility(View.GONE);
        ArrayList<PieEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (modelUserProgress.getInprogressCount() > 0) {
            entries.add(new PieEntry((float) modelUserProgress.getInprogressCount()));
            colors.add(Color.rgb(255, 206, 69));
        }
        if (modelUserProgress.getCompletedCount() > 0) {
            entries.add(new PieEntry((float) modelUserProgress.getCompletedCount()));
            colors.add(Color.rgb(19, 158, 91));
        }
        if (modelUserProgress.getNotStartedCount() > 0) {
            entries.add(new PieEntry((float) modelUserProgress.getNotStartedCount()));
            colors.add(Color.rgb(221, 79, 67));
        }

        // The empty label is never shown, because the legend is disabled below.
        PieDataSet dataSet = new PieDataSet(entries, "");
        PieData data = new PieData(dataSet);
        dataSet.setColors(colors);
        // Passing null removes the chart's description text.
        mUserProgressChart.setDescription(null);
        data.setValueTextSize(14);
        data.setValueTextColor(Color.BLACK);
        mUserProgressChart.setData(data);
        mUserProgressChart.getLegend().setEnabled(false);
        // Animates the slices along the Y axis over 1000 milliseconds.
        mUserProgressChart.animateY(1000);
        mUserProgressChart.setHoleColor(Color.TRANSPARENT);
        // When no count was above zero, no entry was added and the chart reports itself empty, so
        // the no-data text takes its place. INVISIBLE keeps the chart's space in the layout.
        if (mUserProgressChart.isEmpty() == true){
            mUserProgressChart.setVisibility(View.INVISIBLE);
            mNoData.setVisibility(View.VISIBLE);
        } else {
            mUserProgressChart.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_learning_status, container, false);
        ButterKnife.bind(this, rootView);
        // This cast requires the host to be TeamUserActivity, and its profile must be set before
        // this view is created.
        profile = ((TeamUserActivity) getActivity()).profile;
        // Builds the client from getGsonRetrofit, not from getCustomGsonRetrofit as the list
        // fragments do.
        apiInterface = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            fetchUserProgress();
        } else {
            // The dialog model enables only the positive button, whose label is the ok string.
            ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
            modelAlertDialog.setSuccess(false);
            modelAlertDialog.setInfo(false);
            modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
            modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
            modelAlertDialog.setPositiveEnabled(true);
            modelAlertDialog.setNegativeEnabled(false);
            modelAlertDialog.setNeutralEnabled(false);
            modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), modelAlertDialog);
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Neither the back key nor a tap outside dismisses the dialog, so the positive button
            // is the only way out, and it also finishes the activity.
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
        // Registered in both branches, so the details screen can be opened even when offline; the
        // user ID is passed under the "UserID" extra key.
        mShowDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LearningStatusCourseListActivity.class);
                intent.putExtra("UserID", profile.getUserId());
                startActivity(intent);
            }
        });
        return rootView;
    }
}
