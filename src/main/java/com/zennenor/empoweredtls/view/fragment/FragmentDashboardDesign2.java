/*
 * Builds a dashboard screen that shows a course-progress pie chart, a top-ten leaderboard and a
 * grid of shortcut cards. onCreateView inflates and binds the layout, picks which menu panel and
 * header to show from UserSession.userId, then creates apiService and authToken, which all three
 * loaders read. With a connection it starts three asynchronous requests (progress, mobile
 * permissions, leaderboard), and each callback updates only its own section. Without one it shows
 * a blocking dialog instead. Card clicks go through onClick, which opens activities, swaps in a
 * poll-list fragment, or checks the permissions list that loadMobilePermissions filled.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.LeaderBoardAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelLeaderBoard;
import com.zennenor.empoweredtls.model.ModelLeaderBoardRequest;
import com.zennenor.empoweredtls.model.ModelMobilePermissions;
import com.zennenor.empoweredtls.model.ModelUserProgress;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.ActivityCategorization;
import com.zennenor.empoweredtls.view.ActivityMyCalender;
import com.zennenor.empoweredtls.view.ActivitySetting;
import com.zennenor.empoweredtls.view.ActivitySocial;
import com.zennenor.empoweredtls.view.AllCoursesActivity;
import com.zennenor.empoweredtls.view.ILTCourseList;
import com.zennenor.empoweredtls.view.LeaderBoardActivity;
import com.zennenor.empoweredtls.view.SurveyActivity;
import com.zennenor.empoweredtls.view.TODOListActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentDashboardDesign2 extends Fragment implements View.OnClickListener {

    /**
     * The inflated layout that onCreateView binds against and returns.
     */
    View rootView;
    @BindView(R.id.viewAllid)
    AppCompatTextView viewall;

    @BindView(R.id.userProgressPieChart)
    PieChart mUserProgressPieChart;

    @BindView(R.id.progressBarUserProgress)
    ProgressBar mProgressBarUserProgress;

    @BindView(R.id.layout1)
    RelativeLayout mUserProgressLayout;

    @BindView(R.id.layout2)
    LinearLayout mLeaderBoardLayout;

    @BindView(R.id.layout3)
    LinearLayout mQuickLinksLayout;

    @BindView(R.id.progressLeaderBoard)
    ProgressBar mProgressLeaderBoard;

    @BindView(R.id.recyclerLeaderBoard)
    RecyclerView mRecyclerLeaderBoard;

    @BindView(R.id.noUser)
    AppCompatTextView mNoUser;

    @BindView(R.id.cardMyTeam)
    CardView cardMyTeam;
    @BindView(R.id.cardCategorization)
    CardView cardCategorization;
    @BindView(R.id.cardMyCourses)
    CardView cardMyCourses;
    @BindView(R.id.cardOpinionPoll)
    CardView cardOpinionPoll;
    @BindView(R.id.cardAttendance)
    CardView cardAttendance;
    @BindView(R.id.cardSurvey)
    CardView cardSurvey;
    @BindView(R.id.cardSocial)
    CardView cardSocial;
    @BindView(R.id.cardLeaderBoard)
    CardView cardLeaderBoard;
    @BindView(R.id.cardCatelogue)
    CardView cardCatelogue;
    @BindView(R.id.cardToDoList)
    CardView cardToDoList;
    @BindView(R.id.cardContinueLearning)
    CardView cardContinuelearning;
    @BindView(R.id.btn_learning_space)
    AppCompatImageButton btnLearningSpace;

    @BindView(R.id.cardMyCalender)
    CardView cardMyCalender;

    @BindView(R.id.cardToDo)
    CardView cardTodo;

    @BindView(R.id.cardsettings)
    CardView cardsettings;

    @BindView(R.id.layoutJockey)
    LinearLayout layoutJockeyMenus;

    @BindView(R.id.layout_godrej_header)
    RelativeLayout layoutGodrejHeader;


    /**
     * Starts empty, so until the permission request succeeds the attendance card finds no "ilta"
     * entry and only shows a toast. A 200 response replaces the whole list.
     */
    List<ModelMobilePermissions> mobilePermissions = new ArrayList<>();
    /**
     * Holds the latest non-empty leaderboard body, which is handed straight to the adapter.
     */
    List<ModelLeaderBoard> leaderBoardList;
    LeaderBoardAdapter leaderBoardAdapter;

    /**
     * Created in onCreateView before any loader runs; every load method calls through it.
     */
    APIInterface apiService;
    /**
     * Built as token type, a space, then access token, e.g. "Bearer abc123". The progress and
     * leaderboard requests send it; loadMobilePermissions builds its own copy from the same
     * session fields.
     */
    String authToken;

    /**
     * Update User Progress Pie Chart View
     */
    private void updateUserProgress(ModelUserProgress userProgressDetails) {
        // Any exception here is only logged, so mUserProgressLayout stays visible in whatever state it had
        // reached.
        try {
            mUserProgressLayout.setVisibility(View.VISIBLE);
            mProgressBarUserProgress.setVisibility(View.GONE);

            // Entries and colors are filled in step, so index i of colors paints slice i.
            List<PieEntry> pieEntries = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();

            // With all three counts zero, a single dummy slice of value 1 in the not-started red
            // fills the ring, so the chart is not left blank.
            if (userProgressDetails.getInprogressCount() == 0 && userProgressDetails.getCompletedCount() == 0 && userProgressDetails.getNotStartedCount() == 0) {
                pieEntries.add(new PieEntry(1));
                colors.add(Color.rgb(221, 79, 67));
            } else {
                // Zero counts are skipped so no zero-width slice is drawn. For counts in-progress
                // 3, completed 0, not-started 2, the chart gets two slices, 3 in yellow and 2 in
                // red.
                if (userProgressDetails.getInprogressCount() > 0) {
                    pieEntries.add(new PieEntry(userProgressDetails.getInprogressCount()));
                    colors.add(Color.rgb(255, 206, 69));
                }
                if (userProgressDetails.getCompletedCount() > 0) {
                    pieEntries.add(new PieEntry(userProgressDetails.getCompletedCount()));
                    colors.add(Color.rgb(19, 158, 91));
                }
                if (userProgressDetails.getNotStartedCount() > 0) {
                    pieEntries.add(new PieEntry(userProgressDetails.getNotStartedCount()));
                    colors.add(Color.rgb(221, 79, 67));
                }
            }
            // The empty label is never seen, because the legend is disabled below.
            PieDataSet dataSet = new PieDataSet(pieEntries, "");
            PieData pieData = new PieData(dataSet);
            dataSet.setColors(colors);

            mUserProgressPieChart.setDescription(null);
            pieData.setValueTextSize(14F);
            pieData.setValueTextColor(Color.BLACK);
            mUserProgressPieChart.setData(pieData);
            mUserProgressPieChart.getLegend().setEnabled(false);
            mUserProgressPieChart.animateY(1000);
            mUserProgressPieChart.setHoleColor(Color.TRANSPARENT);
            // If the chart still reports no data, the whole progress section is hidden rather than
            // left as an empty frame.
            if (mUserProgressPieChart.isEmpty()) {
                mUserProgressPieChart.setVisibility(View.GONE);
                mUserProgressLayout.setVisibility(View.GONE);
            } else {
                mUserProgressPieChart.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Must run before any bound field is used; every view reference below depends on it.
        ButterKnife.bind(this, rootView);
        // The learning-space button gets its own listener and opens a fixed web address through
        // ACTION_VIEW, outside the onClick switch.
        btnLearningSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent browserIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://learning-portal.example/"));
                startActivity(browserIntent);

            }
        });

        // UserSession.userId is dereferenced outside any try and must be non-null here. The id
        // "page", in any case, shows layoutJockeyMenus in place of mQuickLinksLayout.
        if (UserSession.userId.equalsIgnoreCase("page")) {
            layoutJockeyMenus.setVisibility(View.VISIBLE);
            mQuickLinksLayout.setVisibility(View.GONE);
        } else {
            layoutJockeyMenus.setVisibility(View.GONE);
            mQuickLinksLayout.setVisibility(View.VISIBLE);
        }
        // Independent of the "page" check: only the id "ghfl" (any case) shows this header, and
        // every other id hides it.
        if (UserSession.userId.equalsIgnoreCase("ghfl")) {
            layoutGodrejHeader.setVisibility(View.VISIBLE);
        } else {
            layoutGodrejHeader.setVisibility(View.GONE);
        }

        // apiService is assigned before the session is read, so a null loginResponse still leaves
        // apiService set but authToken null. Either failure is only logged.
        try {
            apiService = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
            // The chart is shown at once and its spinner hidden; the section's own visibility is
            // settled later by the progress callback.
            mUserProgressPieChart.setVisibility(View.VISIBLE);
            mProgressBarUserProgress.setVisibility(View.GONE);

            authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        // With no connection, none of the three requests is made, so mobilePermissions stays empty
        // and attendance stays locked.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            try {
                // The three calls are enqueued together, and their responses can arrive in any
                // order. Each callback touches only its own section, plus mobilePermissions for
                // the permission call.
                loadUserProgress();
                loadMobilePermissions();
                loadLeaderBoard();
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        } else {
            // Error-style dialog: neither success nor info, with only the positive "ok" button
            // enabled.
            ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
            modelAlertDialog.setSuccess(false);
            modelAlertDialog.setInfo(false);
            modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
            modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
            modelAlertDialog.setPositiveEnabled(true);
            modelAlertDialog.setNegativeEnabled(false);
            modelAlertDialog.setNeutralEnabled(false);
            modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

            final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), modelAlertDialog);
            // Window layout and background are set before show(); the transparent background
            // leaves only the dialog's own layout visible.
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable by back or outside touch, so the positive button is the only way out
            // and its layout changes always run.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    // This shows mQuickLinksLayout even for the "page" user, who had it hidden above.
                    mUserProgressLayout.setVisibility(View.GONE);
                    mLeaderBoardLayout.setVisibility(View.GONE);
                    mQuickLinksLayout.setVisibility(View.VISIBLE);
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }

        // Every card and the "view all" text share this fragment as listener, and onClick routes
        // by view id. btnLearningSpace is not in this group.
        cardMyTeam.setOnClickListener(this);
        cardCategorization.setOnClickListener(this);
        cardMyCourses.setOnClickListener(this);
        cardOpinionPoll.setOnClickListener(this);
        cardSurvey.setOnClickListener(this);
        cardSocial.setOnClickListener(this);
        cardCatelogue.setOnClickListener(this);
        cardToDoList.setOnClickListener(this);
        cardLeaderBoard.setOnClickListener(this);
        cardAttendance.setOnClickListener(this);
        viewall.setOnClickListener(this);
        cardContinuelearning.setOnClickListener(this);
        cardMyCalender.setOnClickListener(this);
        cardTodo.setOnClickListener(this);
        cardsettings.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.cardMyTeam:
                intent = new Intent(getActivity(), ActivityCategorization.class);
                startActivity(intent);
                break;

            case R.id.cardCategorization:
                intent = new Intent(getActivity(), ActivityCategorization.class);
                startActivity(intent);
                break;

            case R.id.cardMyCourses:
                intent = new Intent(getActivity(), AllCoursesActivity.class);
                // AllCoursesActivity is told what to list through extras. "My courses" passes only
                // a title, catalogue passes status as the literal text "null", and continue
                // learning passes "inprogress".
                intent.putExtra("PageTitle", "My courses");
                startActivity(intent);
                break;

            case R.id.cardCatelogue:
                intent = new Intent(getActivity(), AllCoursesActivity.class);
                intent.putExtra("status", "null");
                intent.putExtra("PageTitle", "catalogue");
                startActivity(intent);
                break;

            case R.id.cardOpinionPoll:
                // Replaces whatever is in the host activity's R.id.container with the poll list.
                // The back-stack entry "OPINION_POLL_LIST" lets back return to this dashboard.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, new FragmentPollList());
                fragmentTransaction.addToBackStack("OPINION_POLL_LIST");
                fragmentTransaction.commit();
                break;

            case R.id.cardSurvey:
                intent = new Intent(getActivity(), SurveyActivity.class);
                startActivity(intent);
                break;

            case R.id.cardSocial:
                intent = new Intent(getActivity(), ActivitySocial.class);
                startActivity(intent);
                break;

            case R.id.cardLeaderBoard:
                intent = new Intent(getActivity(), LeaderBoardActivity.class);
                startActivity(intent);
                break;

            case R.id.cardAttendance:
                // The loop does not stop at the first match, so if several "ilta" entries exist
                // the last one decides. No entry, or a list not yet loaded, leaves access false
                // and shows a toast.
                boolean iltaAccess = false;
                for (ModelMobilePermissions mobilePermission : mobilePermissions) {
                    if (mobilePermission.getCode().equalsIgnoreCase("ilta")) {
                        iltaAccess = mobilePermission.getAccess();
                    }
                }
                if (iltaAccess) {
                    intent = new Intent(requireContext(), ILTCourseList.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(requireContext(), getResources().getString(R.string.attendance_feature), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.viewAllid:
                intent = new Intent(getActivity(), LeaderBoardActivity.class);
                startActivity(intent);
                break;

            case R.id.cardContinueLearning:
                intent = new Intent(getActivity(), AllCoursesActivity.class);
                intent.putExtra("status", "inprogress");
                intent.putExtra("PageTitle", "Continue learning");
                startActivity(intent);
                break;

            case R.id.cardMyCalender:
                intent = new Intent(getActivity(), ActivityMyCalender.class);
                startActivity(intent);
                break;
            case R.id.cardToDoList:
                intent = new Intent(getActivity(), TODOListActivity.class);
                startActivity(intent);
                break;

            case R.id.cardToDo:
                intent = new Intent(getActivity(), TODOListActivity.class);
                startActivity(intent);
                break;

            case R.id.cardsettings:
                intent = new Intent(getActivity(), ActivitySetting.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Fire-and-forget: the result only updates mobilePermissions, and no view changes on success
     * or failure.
     */
    private void loadMobilePermissions() {
        try {
            String authToken1 = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
            Call<List<ModelMobilePermissions>> call = apiService.getMobilePermissions(authToken1);
            call.enqueue(new Callback<List<ModelMobilePermissions>>() {
                @Override
                public void onResponse(Call<List<ModelMobilePermissions>> call, Response<List<ModelMobilePermissions>> response) {
                    try {
                        // Only status 200 replaces the list; any other code keeps the previous
                        // one.
                        if (response.code() == 200)
                            mobilePermissions = response.body();
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<List<ModelMobilePermissions>> call, Throwable t) {
                    // A failed request is only logged, so attendance keeps whatever access the
                    // earlier list gave.
                    DebugLog.logError("TAG", "onFailure--> " + t.toString());
                }
            });

        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Fetch User Progress from server.
     * Make server call to fetch and display user progress pie chart
     */
    private void loadUserProgress() {
        try {
            // Retrofit returns a null body for non-2xx responses, so the else branch covers both
            // server errors and empty replies.
            Call<ModelUserProgress> call = apiService.getRefreshedChartStatus(authToken);
            call.enqueue(new Callback<ModelUserProgress>() {
                @Override
                public void onResponse(Call<ModelUserProgress> call, Response<ModelUserProgress> response) {
                    try {
                        if (response.body() != null) {
                            ModelUserProgress userProgressDetails = response.body();
                            updateUserProgress(userProgressDetails);
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                            mUserProgressLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // updateUserProgress catches its own exceptions, so this catch mainly
                        // covers the toast path. That path is retried in its own try because
                        // getResources throws when the fragment is no longer attached.
                        e.printStackTrace();
                        try {
                            Toast.makeText(getActivity(), getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                            mUserProgressLayout.setVisibility(View.GONE);
                        } catch (Exception e1) {
                            DebugLog.logException(e1);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ModelUserProgress> call, Throwable t) {
                    try {
                        Toast.makeText(getActivity(), getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                        mUserProgressLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
            });
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Fetch Top Leader Board Ranks From Server.
     * Make server call to fetch and display top ranks fo the leader board display
     */
    private void loadLeaderBoard() {
        try {
            // Asks for the top 10 ranks, with empty strings for configured column and house code.
            ModelLeaderBoardRequest modelLeaderBoardRequest = new ModelLeaderBoardRequest();
            modelLeaderBoardRequest.setRanks(10);
            modelLeaderBoardRequest.setConfiguredColumnName("");
            modelLeaderBoardRequest.setHouseCode("");

            Call<List<ModelLeaderBoard>> call = apiService.getTopRanks(authToken, modelLeaderBoardRequest);
            call.enqueue(new Callback<List<ModelLeaderBoard>>() {
                @Override
                public void onResponse(Call<List<ModelLeaderBoard>> call, Response<List<ModelLeaderBoard>> response) {
                    try {
                        if (response.body() != null) {
                            // The spinner is hidden for any non-null body; an empty list then
                            // shows mNoUser instead of the recycler.
                            mProgressLeaderBoard.setVisibility(View.GONE);
                            if (response.body().size() > 0) {
                                mNoUser.setVisibility(View.GONE);
                                mRecyclerLeaderBoard.setVisibility(View.VISIBLE);
                                leaderBoardList = response.body();
                                // Each response builds a new horizontal layout manager and adapter
                                // instead of updating the old ones.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                                mRecyclerLeaderBoard.setLayoutManager(layoutManager);
                                leaderBoardAdapter = new LeaderBoardAdapter(getActivity(), leaderBoardList);
                                mRecyclerLeaderBoard.setAdapter(leaderBoardAdapter);
                            } else {
                                mRecyclerLeaderBoard.setVisibility(View.GONE);
                                mNoUser.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A null body is treated like a network failure: the same server_error
                            // toast and the same "no users" state.
                            Toast.makeText(getActivity(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                            mProgressLeaderBoard.setVisibility(View.GONE);
                            mRecyclerLeaderBoard.setVisibility(View.GONE);
                            mNoUser.setVisibility(View.VISIBLE);

                        }
                    } catch (Exception e) {
                        // Errors here are only printed, which can leave the leaderboard spinner
                        // showing.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<ModelLeaderBoard>> call, Throwable t) {
                    try {
                        Toast.makeText(getActivity(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        mProgressLeaderBoard.setVisibility(View.GONE);
                        mRecyclerLeaderBoard.setVisibility(View.GONE);
                        mNoUser.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
