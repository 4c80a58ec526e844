/*
 * Shows the signed-in user's list of quizzes and opens a quiz only after the server confirms that
 * its questions can be fetched. onCreate binds the views, sets up the back arrow, and builds the
 * authorization token and the API client. onResume then either calls loadQuizList or, when
 * offline, shows a dialog whose OK button closes the screen. loadQuizList fills the RecyclerView
 * or shows the empty-list text. Each item click goes through checkQuizThenOpen, which calls
 * openQuizQuestions only on an HTTP 200. The token and apiService fields are set once in onCreate
 * and shared by both network calls.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.QuizCornerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelQuizCorner;
import com.zennenor.empoweredtls.model.ModelQuizMaster;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityQuizCorner extends AppCompatActivity {

    @BindView(R.id.appBar)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycleQuizList)
    RecyclerView mRecycleQuizList;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.noQuizList)
    AppCompatTextView mNoQuizList;

    /**
     * Retrofit-created client for APIInterface, built in onCreate and used by every request on
     * this screen.
     */
    private APIInterface apiService;
    /**
     * Authorization header value sent with every request. It stays null if reading the session
     * fails in onCreate, and is then passed on as is.
     */
    private String token;
    /**
     * Replaced with a new adapter on each non-empty list response.
     */
    private QuizCornerAdapter quizAdapter;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_corner);
        ButterKnife.bind(this);
        // With AppState.screenCaptureBlocked on, FLAG_SECURE stops screenshots and hides this screen in
        // the recent-apps preview.
        if (AppState.screenCaptureBlocked)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setSupportActionBar(toolbar);
        final ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            try {
                actionbar.setDisplayHomeAsUpEnabled(true);
                actionbar.setDisplayShowHomeEnabled(true);
                actionbar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
        apiService = RetrofitProvider.getAlternateRetrofit().create(APIInterface.class);
        try {
            // Joins type and token with one space, e.g. "Bearer" and "xyz" give "Bearer xyz". A
            // missing loginResponse throws here, and the exception is only logged.
            token = UserSession.loginResponse.getToken_type()+" "+UserSession.loginResponse.getAccess_token();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so the list is fetched again each time the user comes
        // back, including from a quiz.
        boolean isConnected = NetworkUtils.isNetworkAvailable(ActivityQuizCorner.this);
        if (isConnected)
            loadQuizList();
        else
            showNoConnectionDialog();
    }

    private void loadQuizList () {
        // The request runs asynchronously, and Retrofit delivers both callbacks on the main
        // thread, which is why they update views directly.
        apiService.getAllQuizList(token).enqueue(new Callback<List<ModelQuizCorner>>() {
            @Override
            public void onFailure (Call<List<ModelQuizCorner>> call, Throwable t) {
                try {
                    DebugLog.logError("ActivityQuizCorner", "Failure Response");
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(ActivityQuizCorner.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.logException(e);
                }
            }

            @Override
            public void onResponse (Call<List<ModelQuizCorner>> call, Response<List<ModelQuizCorner>> response) {
                try {
                    // Retrofit gives a null body for any non-2xx status and for a 204 with no
                    // content, so the else branch below handles both.
                    if (response.body() != null) {
                        {
                            List<ModelQuizCorner> responseBody = response.body();
                            int count = responseBody.size();

                            // An empty JSON array counts as no quizzes and produces the same
                            // screen state as a 204.
                            if (count == 0) {
                                mProgressBar.setVisibility(View.GONE);
                                mRecycleQuizList.setVisibility(View.GONE);
                                mNoQuizList.setVisibility(View.VISIBLE);
                            } else {
                                mProgressBar.setVisibility(View.GONE);
                                mNoQuizList.setVisibility(View.GONE);
                                mRecycleQuizList.setVisibility(View.VISIBLE);
                                // A new layout manager and adapter are attached on every
                                // successful load, so each resume rebuilds the list from scratch.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityQuizCorner.this, RecyclerView.VERTICAL, false);
                                mRecycleQuizList.setLayoutManager(linearLayoutManager);
                                quizAdapter = new QuizCornerAdapter(ActivityQuizCorner.this, response.body());
                                mRecycleQuizList.setAdapter(quizAdapter);
                                quizAdapter.setListener(new QuizCornerAdapter.OnQuizClickListener() {
                                    @Override
                                    public void onQuizClick (ModelQuizCorner pojo, int position) {
                                        // Only the quiz id is passed on. The click does not open
                                        // the quiz directly but first asks the server for its
                                        // questions.
                                        checkQuizThenOpen(pojo.getId());
                                    }
                                });
                            }

                        }
                    } else {
                        // 204 means no quizzes. Any other bodiless status, such as an error code,
                        // is treated as a server error and closes the screen.
                        if (response.code() == 204) {
                            mProgressBar.setVisibility(View.GONE);
                            mNoQuizList.setVisibility(View.VISIBLE);
                            mRecycleQuizList.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(ActivityQuizCorner.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the body or updating views also closes the
                    // screen after a toast.
                    e.printStackTrace();
                    DebugLog.logException(e);
                    Toast.makeText(ActivityQuizCorner.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * Builds an OK-only alert for the offline case. Pressing OK dismisses it and closes the
     * activity, while setCancelable(true) also lets back or an outside touch dismiss the dialog.
     */
    private void showNoConnectionDialog () {
        final ModelAlertDialog alertDialogModel = new ModelAlertDialog();
        alertDialogModel.setSuccess(false);
        alertDialogModel.setInfo(false);
        alertDialogModel.setAlertTitle(getResources().getString(R.string.noConnection));
        alertDialogModel.setAlertMsg(getResources().getString(R.string.noInternet));
        alertDialogModel.setPositiveEnabled(true);
        alertDialogModel.setNegativeEnabled(false);
        alertDialogModel.setNeutralEnabled(false);
        alertDialogModel.setTextPositiveBtn(getResources().getString(R.string.ok));
        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, alertDialogModel);
        // Wrap-content size and a transparent window background leave the dialog's look to its own
        // layout.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Starts the question screen with the quiz id in the extra "QuizId". This activity stays on
     * the back stack, so coming back triggers onResume and a reload.
     */
    private void openQuizQuestions (int quizId) {
        final Intent i = new Intent(ActivityQuizCorner.this, SocialQuizQuestionsActivity.class);
        i.putExtra("QuizId", quizId);
        startActivity(i);
    }

    /**
     * Fetches the quiz's question list only as a check: the body is ignored and the status code
     * alone decides. 200 opens the quiz, 406 shows err_check_quiz_exist, and any other code shows
     * errorTitle.
     */
    private void checkQuizThenOpen (int quizId) {
        mProgressBar.setVisibility(View.VISIBLE);
        apiService.getQuizQuestionsList(token, quizId).enqueue(new Callback<List<ModelQuizMaster>> () {
            @Override
            public void onResponse (Call<List<ModelQuizMaster>> call, Response<List<ModelQuizMaster>> response) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        openQuizQuestions(quizId);
                    } else {
                        Toast toast;
                        if (response.code() == 406)
                            toast = Toast.makeText(ActivityQuizCorner.this, R.string.err_check_quiz_exist, Toast.LENGTH_SHORT);
                        else
                            toast = Toast.makeText(ActivityQuizCorner.this, R.string.errorTitle, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } catch (Exception e) {
                    DebugLog.logError("ActivityQuizCorner", "Exception--> " + e.toString());
                }
            }

            @Override
            public void onFailure (Call<List<ModelQuizMaster>> call, Throwable t) {
                // A network failure hides the progress bar and logs the error, with no message to
                // the user.
                mProgressBar.setVisibility(View.GONE);
                DebugLog.logError("ActivityQuizCorner", "Failure--> " + t.toString());
            }
        });
    }
}
