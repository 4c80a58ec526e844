/*
 * Fetches the signed-in user's classroom course list once in onCreate and shows it in a
 * RecyclerView through ScheduleAdapter. Clicking a row hands its ModelScheduleDetails to
 * ILTScheduleList. The progress bar shows while the request runs; an empty result shows the
 * no-courses text, and a missing connection or an error ends in the static showMessage alert.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ScheduleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelScheduleDetails;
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

/**
 * Lists the user's classroom (ILT) course modules; the go button of a row opens its schedules.
 */
public class ILTCourseList extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iltCourseList)
    RecyclerView mCourseList;
    @BindView(R.id.progressCourses)
    ProgressBar mProgressBar;
    @BindView(R.id.noCourses)
    AppCompatTextView mNoCourses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ilt_course_list);
        ButterKnife.bind(this);

        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setSupportActionBar(toolbar);
        // This call relies on setSupportActionBar above having installed the toolbar; without an
        // action bar it throws NullPointerException.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The layout manager is set before any adapter arrives, because a RecyclerView without one
        // lays out nothing.
        mCourseList.setLayoutManager(new LinearLayoutManager(this));

        if (NetworkUtils.isNetworkAvailable(this)) {
            loadCourses();
        } else {
            // Here finish is true, so OK on the offline alert closes the screen.
            showMessage(this, getResources().getString(R.string.noConnection), getResources().getString(R.string.noInternet), true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this activity instead of navigating to a declared parent, so the user returns
        // to whichever screen started it.
        finish();
        return true;
    }

    private void loadCourses() {
        mProgressBar.setVisibility(View.VISIBLE);
        // UserSession.loginResponse must be set; if it is null, this line throws
        // NullPointerException before any request is sent.
        String authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        APIInterface apiService = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        apiService.getILTCourseList(authToken).enqueue(new Callback<List<ModelScheduleDetails>>() {
            @Override
            public void onResponse(Call<List<ModelScheduleDetails>> call, Response<List<ModelScheduleDetails>> response) {
                // Late callbacks are skipped so that no views are updated and no dialog is shown
                // on an activity that is finishing.
                if (isFinishing()) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                try {
                    // The order of cases matters: a 200 with a non-empty list fills the adapter; a
                    // 200 with a null or empty body, or a 204, which carries no body, shows the
                    // no-courses text; any other code, such as 500, shows the error alert.
                    if (response.code() == 200 && response.body() != null && response.body().size() > 0) {
                        // A new adapter and click listener are created for each successful
                        // response and replace any earlier adapter.
                        ScheduleAdapter adapter = new ScheduleAdapter(ILTCourseList.this, response.body());
                        adapter.setClickListener(new ScheduleAdapter.OnScheduleClickListener() {
                            @Override
                            public void onScheduleClick(ModelScheduleDetails details, int position) {
                                Intent intent = new Intent(ILTCourseList.this, ILTScheduleList.class);
                                // Passing the model as an extra requires ModelScheduleDetails to
                                // remain Parcelable or Serializable.
                                intent.putExtra("modelScheduleDetails", details);
                                startActivity(intent);
                            }
                        });
                        mCourseList.setAdapter(adapter);
                    } else if (response.code() == 200 || response.code() == 204) {
                        mNoCourses.setVisibility(View.VISIBLE);
                    } else {
                        // Here finish is false, so after a server error the screen stays open with
                        // an empty list.
                        showMessage(ILTCourseList.this, getResources().getString(R.string.errorTitle), getResources().getString(R.string.server_error), false);
                    }
                } catch (Exception e) {
                    // An exception while building the list is only logged; the progress bar has
                    // already been hidden.
                    DebugLog.logException(e);
                }
            }

            @Override
            public void onFailure(Call<List<ModelScheduleDetails>> call, Throwable t) {
                if (isFinishing()) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                DebugLog.logError("ILTCourseList", "Failure--> " + t.toString());
                // A network failure uses the same alert that does not close the screen.
                showMessage(ILTCourseList.this, getResources().getString(R.string.errorTitle), getResources().getString(R.string.server_error), false);
            }
        });
    }

    /** Shows a one-button alert; with finish set, OK also closes the activity. */
    static void showMessage(final AppCompatActivity activity, String title, String message, final boolean finish) {
        ModelAlertDialog model = new ModelAlertDialog();
        model.setSuccess(false);
        model.setInfo(false);
        model.setAlertTitle(title);
        model.setAlertMsg(message);
        model.setPositiveEnabled(true);
        model.setNegativeEnabled(false);
        model.setNeutralEnabled(false);
        model.setTextPositiveBtn(activity.getResources().getString(R.string.ok));
        // The dialog is built on the activity that is passed in; being static, the method needs
        // that activity to reach resources and to finish, so callbacks pass ILTCourseList.this.
        final CustomAlertDialog alertDialog = new CustomAlertDialog(activity, model);
        // Sizing to content and the transparent background go through the dialog's window after
        // construction and before show.
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        // Only the OK button reaches this listener; closing the dialog by Back or an outside touch
        // never finishes the activity, even when finish is true.
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
                if (finish) {
                    activity.finish();
                }
            }
        });
        alertDialog.show();
    }
}
