/*
 * Shows the signed-in user's opinion polls in a vertical list and opens one when it is tapped.
 * onCreate binds the views, builds the authorization header from UserSession.loginResponse and
 * creates the Retrofit service, then either calls loadPolls or shows a dialog that closes the
 * screen. The asynchronous callback hides the progress bar and either fills the RecyclerView with
 * an OpinionPollAdapter or shows the noPolls text. A tapped row starts OpinionPollActivity with
 * the poll and a completion flag. The authorization and apiService fields must be set before
 * loadPolls runs.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.OpinionPollAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelOpinionPoll;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpinionPollListActivity extends AppCompatActivity {

    /**
     * Filled only when the response holds at least one poll; otherwise it stays empty.
     */
    @BindView(R.id.recyclerPollList)
    RecyclerView mRecyclerPollList;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Shown when the body is null, the list is empty or the request fails.
     */
    @BindView(R.id.noPolls)
    AppCompatTextView mNoPolls;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Both set in onCreate before loadPolls is called, and reused for the single request this
     * screen makes.
     */
    private APIInterface apiService;
    private String authorization;
    private List<ModelOpinionPoll> polls;
    private OpinionPollAdapter pollAdapter;
    private DividerItemDecoration dividerDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_list_poll);

        ButterKnife.bind(this);

        // With screenCaptureBlocked set, FLAG_SECURE keeps this screen out of screenshots and the
        // recent-apps preview.
        if (AppState.screenCaptureBlocked)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar ab;
        ab = getSupportActionBar();
        // If there is no action bar, the exception is logged and the screen carries on without the
        // up arrow.
        try {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        // Header value is the token type, a space, then the access token, e.g. "Bearer" and "xyz"
        // give "Bearer xyz"; a null loginResponse throws here, outside any catch.
        authorization = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

        apiService = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
        // Connectivity is checked once at creation; offline there is no retry, only the dialog.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadPolls();
        } else
            showNoConnectionDialog();
    }


    private void loadPolls() {
        // enqueue runs the request off the main thread and delivers the callback back on it, so
        // the views can be touched directly inside.
        Call<List<ModelOpinionPoll>> call = apiService.getAllPolls(authorization);
        call.enqueue(new Callback<List<ModelOpinionPoll>>() {
            @Override
            public void onResponse(Call<List<ModelOpinionPoll>> call, Response<List<ModelOpinionPoll>> response) {
                // Hidden first so the spinner goes away on every outcome of a response.
                mProgressBar.setVisibility(View.GONE);
                // Retrofit leaves the body null for non-success codes, so an error status is shown
                // the same way as an empty list.
                if (response.body() != null) {
                    polls = response.body();
                    if (!polls.isEmpty()) {
                        dividerDecoration = new DividerItemDecoration(OpinionPollListActivity.this, 1);

                        // Replaces the default divider drawable with the app's own.
                        dividerDecoration.setDrawable(androidx.core.content.ContextCompat.getDrawable(OpinionPollListActivity.this, R.drawable.divider));

                        RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(OpinionPollListActivity.this, RecyclerView.VERTICAL, false);

                        pollAdapter = new OpinionPollAdapter(OpinionPollListActivity.this, response.body());
                        mRecyclerPollList.setLayoutManager(recyclerLayoutManager);
                        // loadPolls runs only from onCreate, so one divider decoration is added
                        // per screen instance.
                        mRecyclerPollList.addItemDecoration(dividerDecoration);
                        mRecyclerPollList.setAdapter(pollAdapter);

                        if (pollAdapter != null) {
                            pollAdapter.setOnPollClickListener(new OpinionPollAdapter.OnOpinionPollClickListener() {
                                @Override
                                public void onPollClick(ModelOpinionPoll poll, int pos) {

                                    Intent att = new Intent(OpinionPollListActivity.this, OpinionPollActivity.class);
                                    // Matched case-insensitively, so "Completed" gives true; a
                                    // null or any other status gives false.
                                    if (poll.getCompletionStatus() != null && poll.getCompletionStatus().equalsIgnoreCase("completed")) {
                                        att.putExtra("isCompleted", true);
                                    } else {
                                        att.putExtra("isCompleted", false);
                                    }
                                    // The whole poll object travels in the Intent, so
                                    // OpinionPollActivity gets it without another request.
                                    att.putExtra("modelOpinionPoll", poll);

                                    startActivity(att);
                                }
                            });
                        }
                    } else
                        mNoPolls.setVisibility(View.VISIBLE);
                } else
                    mNoPolls.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<List<ModelOpinionPoll>> call, Throwable t) {
                // Network errors and body-parsing errors both end here and show the empty-state
                // text.
                mProgressBar.setVisibility(View.GONE);
                mNoPolls.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Pressing OK dismisses the dialog and finishes the activity. Back or an outside touch only
     * closes the dialog, leaving the screen open with no polls requested.
     */
    private void showNoConnectionDialog() {
        final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(false);
        modelAlertDialog.setInfo(false);
        modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
        modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(false);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
}
