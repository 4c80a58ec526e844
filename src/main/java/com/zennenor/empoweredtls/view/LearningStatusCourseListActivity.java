/*
 * Lists a user's courses page by page, starting at page 1 with 10 items per page, for the user id
 * passed in the starting intent. onCreate binds the views, prepares the service and auth header,
 * then calls loadCourses if a network is available. Each response appends its courses to the
 * shared courses list; the first non-empty one creates the adapter. Each non-empty page installs a
 * load-more callback that adds a null loading row, advances page and calls loadCourses again, and
 * the next response removes that row. A failed request, or an exception while merging, closes the
 * screen with a toast.
 */
package com.zennenor.empoweredtls.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.TaskCallback;
import app.ui.adapter.CourseAdapter4;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelUserCourse;
import com.zennenor.empoweredtls.model.ModelUserCourseRequest;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearningStatusCourseListActivity extends AppCompatActivity{

    @BindView(R.id.recyclerCoursesList)
    RecyclerView mRecyclerCoursesList;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.noCourse)
    AppCompatTextView mNoCourse;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private APIInterface apiInterface;
    private String authHeader;
    /**
     * page is the next page to request and only grows, by one per load-more; pageSize stays 10.
     */
    private int page = 1, pageSize = 10;
    private String userId;
    /**
     * Shared with the adapter by reference. Besides courses, it may hold one trailing null, the
     * loading row, between a load-more and the next response.
     */
    private List<ModelUserCourse> courses = new ArrayList<>();
    /**
     * Null until the first non-empty page and created then, so an empty first page leaves the
     * RecyclerView without an adapter.
     */
    private CourseAdapter4 courseAdapter;

    /**
     * Requests page number page for userId and merges the result into courses. Callers set page
     * first: onCreate leaves it at 1, and the load-more callback increments it before calling
     * here.
     */
    private void loadCourses(){
        ModelUserCourseRequest courseRequest = new ModelUserCourseRequest();
        courseRequest.setUserId(userId);
        courseRequest.setPage(page);
        courseRequest.setPageSize(pageSize);
        courseRequest.setShowCatalogue(false);

        Call<List<ModelUserCourse>> videoCourseCall = apiInterface.getUserCourses(authHeader,courseRequest);
        videoCourseCall.enqueue(new Callback<List<ModelUserCourse>>() {
            @Override
            public void onResponse(@NonNull Call<List<ModelUserCourse>> call, @NonNull Response<List<ModelUserCourse>> response) {
                // Hidden on every response, whatever its body; a failure leaves it showing until
                // the screen closes.
                mProgressBar.setVisibility(View.GONE);
                try {
                    // Past page 1, the last item is the null loading row added by load-more, and
                    // it is removed before new items are appended. For example, 20 courses plus
                    // the null make 21 items; removing index 20 leaves 20, so
                    // notifyItemRemoved(courses.size()) reports position 20, the row just removed.
                    if(page > 1){
                        // Remove loading item
                        courses.remove(courses.size() - 1);
                        courseAdapter.notifyItemRemoved(courses.size());
                    }
                    if (response.body() != null) {
                        if (response.body().size() > 0) {
                            courses.addAll(response.body());

                            // On the first non-empty page, the layout manager and adapter are set
                            // up once; later pages only end the adapter's loading state and
                            // redraw.
                            if(courseAdapter == null) {
                                LinearLayoutManager layoutManager = new LinearLayoutManager(LearningStatusCourseListActivity.this, RecyclerView.VERTICAL, false);
                                mRecyclerCoursesList.setLayoutManager(layoutManager);

                                courseAdapter = new CourseAdapter4(LearningStatusCourseListActivity.this, courses, mRecyclerCoursesList);
                                mRecyclerCoursesList.setAdapter(courseAdapter);
                            }else{
                                courseAdapter.finishLoading();
                                courseAdapter.notifyDataSetChanged();
                            }

                            // Installed after every non-empty page; an empty page installs none.
                            courseAdapter.setLoadMoreListener(new TaskCallback() {
                                @Override
                                public void run() {
                                    // Adds the null loading row at the last position and shows it
                                    // before the next page is requested; the next response removes
                                    // it.
                                    courses.add(null);
                                    courseAdapter.notifyItemInserted(courses.size() - 1);
                                    page++;
                                    loadCourses();
                                }
                            });
                        }else if (courses.isEmpty()){
                            // Shown only when no page brought a course.
                            mNoCourse.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // With a null body, a trailing null row is dropped here. Otherwise, only a
                        // null body on page 1 shows the error and closes the screen; a null body
                        // on a later page leaves the screen open.
                        if(courses.size() > 1 && courses.get( courses.size()-1) == null){
                            // Remove loading item
                            courses.remove(courses.size() - 1);
                            courseAdapter.notifyItemRemoved(courses.size());
                        }else {
                            int code = response.code();
                            if (page == 1) {
                                Toast.makeText(LearningStatusCourseListActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while merging, including one from the removals or the notify
                    // calls, shows the server error and closes the screen.
                    e.printStackTrace();
                    Toast.makeText(LearningStatusCourseListActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<ModelUserCourse>> call, @NonNull Throwable t) {
                try {
                    // A failure on any page, not just the first, closes the screen.
                    Toast.makeText(LearningStatusCourseListActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_status_course_list);
        ButterKnife.bind(this);

        // When AppState.screenCaptureBlocked is set, FLAG_SECURE blocks screenshots and screen recording
        // of this window.
        if (AppState.screenCaptureBlocked) {
            Window window = LearningStatusCourseListActivity.this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Initialize Retrofit service
        apiInterface = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        authHeader = UserSession.loginResponse.getToken_type()+" "+UserSession.loginResponse.getAccess_token();
        // The starting intent must carry extras; getExtras() returns null for an intent without
        // any, and this line then throws. A missing UserID key gives a null userId, which is still
        // sent.
        userId = getIntent().getExtras().getString("UserID");

        // Set up the toolbar
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        try {
            // A null action bar or any other failure in these calls is logged instead of crashing
            // the screen.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        // Without a network, no request is made and courses stays empty; the alert's OK button
        // closes the screen.
        if (NetworkUtils.isNetworkAvailable(LearningStatusCourseListActivity.this)) {
            loadCourses();
        } else {
            ModelAlertDialog alert = new ModelAlertDialog();
            alert.setSuccess(false);
            alert.setInfo(false);
            alert.setAlertTitle(getResources().getString(R.string.noConnection));
            alert.setAlertMsg(getResources().getString(R.string.noInternet));
            alert.setPositiveEnabled(true);
            alert.setNegativeEnabled(false);
            alert.setNeutralEnabled(false);
            alert.setTextPositiveBtn(getResources().getString(R.string.ok));

            CustomAlertDialog alertDialog = new CustomAlertDialog(LearningStatusCourseListActivity.this, alert);

            // Show the CustomAlertDialog
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Cancelling the alert with the back key or an outside touch leaves the activity open
            // with nothing loaded.
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    alertDialog.dismiss();
                    LearningStatusCourseListActivity.this.finish();
                }
            });
            alertDialog.show();
        }
    }
}
