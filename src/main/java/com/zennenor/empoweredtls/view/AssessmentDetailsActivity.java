/*
 * Shows one assessment's details or its result, fed by the course and module extras in the
 * launching Intent. onCreate reads those extras, loads the course thumbnail and builds the
 * Retrofit client and auth header, and each onResume with a network connection asks the server
 * again. The adaptive path fetches one adaptive header. The regular path first fetches a
 * configuration id and then the assessment header. Each header is routed to a details panel whose
 * Start button launches AssessmentActivity, or to a result panel with marks, percentage and a
 * back-to-course button.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAdaptiveHeader;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelAssessmentHeader;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssessmentDetailsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.course_title)
    AppCompatTextView mCourseTitle;
    @BindView(R.id.number_of_ques)
    AppCompatTextView mNumberOfQues;
    @BindView(R.id.course_duration)
    AppCompatTextView mCourseDuration;
    @BindView(R.id.passing_percentage)
    AppCompatTextView mPassingPercentage;
    @BindView(R.id.course_attempts)
    AppCompatTextView mCourseAttempts;
    @BindView(R.id.start)
    AppCompatButton mButtonStart;
    @BindView(R.id.button_backToCourse)
    AppCompatButton mButtonBackToCourse;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.course_image)
    AppCompatImageView mCourseImage;
    @BindView(R.id.total_layout)
    LinearLayout mTotalLayout;
    @BindView(R.id.result_content)
    RelativeLayout mResult_content;
    @BindView(R.id.detail_content)
    ConstraintLayout mDetail_content;
    @BindView(R.id.module_layout)
    LinearLayout mModuleLayout;
    @BindView(R.id.module_title)
    AppCompatTextView mModuleTitle;
    @BindView(R.id.obtained_marks)
    AppCompatTextView mObtainedMarks;
    @BindView(R.id.total_marks)
    AppCompatTextView mTotalMarks;
    @BindView(R.id.percentage)
    AppCompatTextView mPercentage;
    @BindView(R.id.layout_pass)
    LinearLayout mPassLayout;
    @BindView(R.id.layout_fail)
    LinearLayout mFailLayout;
    @BindView(R.id.textNegativeMarking)
    AppCompatTextView textIsNegativeMarking;
    /**
     * Retrofit service built in onCreate; every network request in this class goes through it.
     */
    private APIInterface apiInterface;
    /**
     * Built once in onCreate as token type, a space, then access token, for example "Bearer
     * abc123", and passed as the first argument of every API call.
     */
    private String authHeader;
    /**
     * Read from Intent extras, and false when an extra is absent. isAdaptiveLearning picks which
     * request chain onResume starts, and all three flags go to the server and on to
     * AssessmentActivity.
     */
    private boolean isPreAssessment, isContentAssessment, isAdaptiveLearning;
    /**
     * courseId falls back to the literal text "null" and moduleId to "0" when their extras are
     * missing. A moduleId of "0" hides the module row in both details views.
     */
    private String moduleId, courseId, thumbnailPath;
    /**
     * Attempt count chosen by showAssessmentDetails and read later by its Start button listener,
     * so it always reflects the last regular header shown.
     */
    private int attempts = 0;
    /**
     * Assigned only from a non-zero config-id response in loadAssessmentConfigId. On the adaptive
     * path it keeps its default 0, so the extra sent to AssessmentActivity is "0".
     */
    private int assessmentConfigId;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_details);
        // Has to follow setContentView, because ButterKnife looks up the bound views in the layout
        // that is already inflated.
        ButterKnife.bind(this);

        // While AppState.screenCaptureBlocked is set, FLAG_SECURE keeps this window out of screenshots and
        // off non-secure displays.
        if (AppState.screenCaptureBlocked)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);

        // The toolbar becomes the action bar so the up arrow set below appears on it. It is hidden
        // later in details mode and shown again in result mode.
        setSupportActionBar(toolbar);
        ActionBar mActionBar = getSupportActionBar();

        // getSupportActionBar can return null. Any exception from configuring it is only logged,
        // so the screen still opens without the up arrow.
        try {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        // Both panels start hidden and stay hidden until a header response chooses one. If no
        // header arrives, neither panel ever shows.
        mResult_content.setVisibility(View.GONE);
        mDetail_content.setVisibility(View.GONE);

        // getExtras() is used without a null check, so the launching Intent must carry an extras
        // Bundle or onCreate throws here.
        courseId = getIntent().getExtras().containsKey("CourseId")
                ? getIntent().getExtras().getString("CourseId") : "null";

        moduleId = getIntent().getExtras().containsKey("moduleId")
                ? getIntent().getExtras().getString("moduleId") : "0";

        // containsKey guards every flag, so an absent key reads as false rather than relying on
        // getBoolean's default.
        isPreAssessment = getIntent().getExtras().containsKey("isPreAssessment") && getIntent().getExtras()
                .getBoolean("isPreAssessment");

        isContentAssessment = getIntent().getExtras().containsKey("isContentAssessment") && getIntent().getExtras()
                .getBoolean("isContentAssessment");

        isAdaptiveLearning = getIntent().getExtras().containsKey("isAdaptiveLearning") && getIntent().getExtras()
                .getBoolean("isAdaptiveLearning");

        // thumbnailPath stays null when the extra is absent. Glide is still called with it below,
        // and the default image set in the options is what remains shown.
        if (getIntent().getExtras().containsKey("ThumbnailPath")) {
            thumbnailPath = getIntent().getExtras().getString("ThumbnailPath");
        }

        // The same default course image serves as the placeholder while loading and as the image
        // when loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_course_image)
                .error(R.mipmap.default_course_image);

        // Glide.with(this) ties the request to this activity's lifecycle, so the load is dropped
        // when the activity is destroyed.
        RequestBuilder<Drawable> requestBuilder = Glide
                .with(this)
                .load(thumbnailPath);
        // apply returns the builder with the options attached. This builder is the one passed to
        // into, so the placeholder and error image take effect.
        requestBuilder.apply(options);
        requestBuilder.into(mCourseImage);

        // A failure to build the service is only printed, and apiInterface then stays null for the
        // requests started in onResume.
        try {
            apiInterface = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reads the static UserSession.loginResponse, so a login must have stored a response
        // before this activity is created.
        authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
    }

    @Override
    protected void onResume() {
        // The header is requested on every resume, not only once. Returning from
        // AssessmentActivity therefore refetches it, and the screen can switch from details to
        // result.
        super.onResume();

        // The network check comes before any request. Without a connection, no request is sent and
        // a dialog is shown instead.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (isAdaptiveLearning)
                loadAdaptiveHeader();
            else
                loadAssessmentConfigId();
        } else {
            // Only the positive button is enabled. Its handler closes both the dialog and the
            // activity, because nothing can load offline.
            ModelAlertDialog model = new ModelAlertDialog();
            model.setSuccess(false);
            model.setInfo(false);
            model.setAlertTitle(getResources().getString(R.string.noConnection));
            model.setAlertMsg(getResources().getString(R.string.noInternet));
            model.setPositiveEnabled(true);
            model.setNegativeEnabled(false);
            model.setNeutralEnabled(false);
            model.setTextPositiveBtn(getResources().getString(R.string.ok));
            final CustomAlertDialog mCustomAlertDialog = new CustomAlertDialog(this, model);
            mCustomAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mCustomAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Because the dialog is cancelable, a back press or an outside tap dismisses it
            // without running finish(), which leaves the empty screen open.
            mCustomAlertDialog.setCancelable(true);
            mCustomAlertDialog.setCanceledOnTouchOutside(true);
            mCustomAlertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    mCustomAlertDialog.dismiss();
                    finish();
                }
            });
            mCustomAlertDialog.show();
        }
    }

    /**
     * Adaptive chain has one step: the course id alone fetches the header, and routeAdaptiveHeader
     * then decides between result and details.
     */
    private void loadAdaptiveHeader() {
        apiInterface.getAdaptiveHeader(
                authHeader,
                courseId)
                .enqueue(new Callback<ModelAdaptiveHeader>() {
                    @Override
                    public void onResponse(
                            Call<ModelAdaptiveHeader> call,
                            Response<ModelAdaptiveHeader> response) {
                        // Retrofit gives a null body for non-2xx responses as well as for empty
                        // ones. Both cases show the no-data toast and close the screen.
                        if (response.body() != null) {
                            ModelAdaptiveHeader adaptiveHeaderResponse = response.body();
                            routeAdaptiveHeader(adaptiveHeaderResponse);
                        } else {
                            Toast.makeText(AssessmentDetailsActivity.this, R.string.noData, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    // Network or conversion failures also close the screen, after logging the
                    // throwable's text.
                    @Override
                    public void onFailure(
                            Call<ModelAdaptiveHeader> call,
                            Throwable t) {
                        DebugLog.logError("Error", String.valueOf(t));
                        Toast.makeText(AssessmentDetailsActivity.this, R.string.noData, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /**
     * Regular chain, step one: courseId, moduleId and the pre and content flags fetch a
     * configuration id returned as a String body.
     */
    private void loadAssessmentConfigId() {
        apiInterface.getAssessmentConfigID(
                authHeader,
                courseId,
                moduleId,
                isPreAssessment,
                isContentAssessment)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {

                            // A null or non-numeric body makes parseInt throw. The catch below
                            // only logs it, so the chain stops with both panels still hidden.
                            int aId = Integer.parseInt(response.body());

                            // Only a non-zero id is kept and leads to the header request. A body
                            // of "0" ends the chain here with no message.
                            if ((aId != 0)) {
                                // The body is parsed a second time. The value is the same aId
                                // checked above, stored for the Start button's Intent.
                                assessmentConfigId = Integer.parseInt(response.body());
                                loadAssessmentHeader();
                            }
                        } catch (Exception ex) {
                            DebugLog.logException(ex);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        DebugLog.logError("Error", String.valueOf(t));
                        Toast.makeText(AssessmentDetailsActivity.this, R.string.noData, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });


    }

    /**
     * Regular chain, step two: sends the same course, module and flag values as step one, plus
     * isAdaptiveLearning. It runs only after a non-zero config id has been stored.
     */
    private void loadAssessmentHeader() {
        apiInterface.getAssessmentHeader(
                authHeader,
                courseId,
                moduleId,
                isPreAssessment,
                isContentAssessment,
                isAdaptiveLearning)
                .enqueue(new Callback<ModelAssessmentHeader>() {
                    @Override
                    public void onResponse(
                            Call<ModelAssessmentHeader> call,
                            Response<ModelAssessmentHeader> response) {
                        try {
                            // Here, unlike the adaptive path, a null body neither closes the
                            // screen nor shows a toast. Exceptions thrown while routing are caught
                            // and printed.
                            if (response.body() != null) {
                                ModelAssessmentHeader headerResponse = response.body();
                                routeAssessmentHeader(headerResponse);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ModelAssessmentHeader> call, Throwable t) {
                        DebugLog.logError("Error", String.valueOf(t));
                        Toast.makeText(AssessmentDetailsActivity.this, R.string.noData, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /**
     * Any status equal to "Failed" or "Passed", ignoring case, goes to the result panel whatever
     * attempts remain. Any other status, or null, goes to details.
     */
    private void routeAdaptiveHeader(final ModelAdaptiveHeader adaptiveHeader) {
        if ((adaptiveHeader.getStatus() != null) && (adaptiveHeader.getStatus().equalsIgnoreCase("Failed")
                || adaptiveHeader.getStatus().equalsIgnoreCase("Passed"))) {
            mResult_content.setVisibility(View.VISIBLE);
            mDetail_content.setVisibility(View.GONE);
            showAdaptiveResult(adaptiveHeader);
        } else {
            mDetail_content.setVisibility(View.VISIBLE);
            mResult_content.setVisibility(View.GONE);
            showAdaptiveDetails(adaptiveHeader);
        }
    }

    /**
     * Fills the details panel with adaptive header values and wires Start to that same header
     * object, so the click checks the values fetched on this resume.
     */
    private void showAdaptiveDetails(final ModelAdaptiveHeader adaptiveHeader) {
        // In details mode the toolbar is hidden, and showAdaptiveResult makes it visible again.
        toolbar.setVisibility(View.GONE);

        mCourseTitle.setText(adaptiveHeader.getCourseTitle());
        // The percentage sign is appended to the raw value, so 60 shows as "60%".
        mPassingPercentage.setText(adaptiveHeader.getPassingPercentage() + "%");
        mNumberOfQues.setText(String.valueOf(adaptiveHeader.getNoofQuestion()));
        mCourseDuration.setText(String.valueOf(adaptiveHeader.getDurationInMins()));
        mCourseAttempts.setText(String.valueOf(adaptiveHeader.getNoOfAttempts()));

        // Compared ignoring case against "0", the default from onCreate, which means no module was
        // given.
        if (moduleId.equalsIgnoreCase("0")) {
            mModuleLayout.setVisibility(View.GONE);
        } else {
            mModuleTitle.setText(adaptiveHeader.getModuleTitle());
            mModuleLayout.setVisibility(View.VISIBLE);
        }

        // The progress bar is hidden only once data has been bound, so it stays visible while the
        // requests are running or after a chain stops early.
        mProgressBar.setVisibility(View.GONE);
        mTotalLayout.setVisibility(View.VISIBLE);

        // Checks run in a fixed order: network, question count, duration, attempts. The first
        // failing check shows its own dialog and the rest are skipped.
        mButtonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(AssessmentDetailsActivity.this)) {
                    if (adaptiveHeader.getNoofQuestion() > 0) {
                        if (adaptiveHeader.getDurationInMins() > 0) {
                            if (adaptiveHeader.getNoOfAttempts() > 0) {
                                Intent intent = new Intent(AssessmentDetailsActivity.this, AssessmentActivity.class);
                                // Every value goes into the Intent as an extra. The config id and
                                // the module and course ids are sent as Strings, and the flags as
                                // booleans.
                                intent.putExtra("assessmentConfigurationID", String.valueOf(assessmentConfigId));
                                intent.putExtra("isPreAssessment", isPreAssessment);
                                intent.putExtra("isContentAssessment", isContentAssessment);
                                intent.putExtra("isAdaptiveLearning", isAdaptiveLearning);
                                intent.putExtra("moduleID", String.valueOf(moduleId));
                                intent.putExtra("courseID", String.valueOf(courseId));
                                // Attempts and duration are read straight from the adaptive
                                // header, not from the attempts field used on the regular path.
                                intent.putExtra("attempts", adaptiveHeader.getNoOfAttempts());
                                intent.putExtra("duration", adaptiveHeader.getDurationInMins());

                                startActivity(intent);
                            } else {
                                // Zero or negative attempts left: an untitled dialog with a single
                                // OK that only dismisses, so the user stays on the details panel.
                                ModelAlertDialog model = new ModelAlertDialog();
                                model.setSuccess(false);
                                model.setInfo(false);
                                model.setAlertTitle("");
                                model.setAlertMsg(getResources().getString(R.string.noAttempts));
                                model.setPositiveEnabled(true);
                                model.setNegativeEnabled(false);
                                model.setNeutralEnabled(false);
                                model.setTextPositiveBtn(getResources().getString(R.string.ok));
                                final CustomAlertDialog mCustomAlertDialog = new CustomAlertDialog(AssessmentDetailsActivity.this, model);
                                mCustomAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                mCustomAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                mCustomAlertDialog.setCancelable(true);
                                mCustomAlertDialog.setCanceledOnTouchOutside(true);
                                mCustomAlertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        mCustomAlertDialog.dismiss();
                                    }
                                });
                                mCustomAlertDialog.show();
                            }
                        } else {
                            // Duration of zero or less: the same single-button dialog carrying the
                            // noTime message.
                            ModelAlertDialog model = new ModelAlertDialog();
                            model.setSuccess(false);
                            model.setInfo(false);
                            model.setAlertTitle("");
                            model.setAlertMsg(getResources().getString(R.string.noTime));
                            model.setPositiveEnabled(true);
                            model.setNegativeEnabled(false);
                            model.setNeutralEnabled(false);
                            model.setTextPositiveBtn(getResources().getString(R.string.ok));
                            final CustomAlertDialog mCustomAlertDialog = new CustomAlertDialog(AssessmentDetailsActivity.this, model);
                            mCustomAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            mCustomAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            mCustomAlertDialog.setCancelable(true);
                            mCustomAlertDialog.setCanceledOnTouchOutside(true);
                            mCustomAlertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    mCustomAlertDialog.dismiss();
                                }
                            });
                            mCustomAlertDialog.show();
                        }
                    } else {
                        // No questions: the same dialog pattern with the noQuestions message.
                        ModelAlertDialog model = new ModelAlertDialog();
                        model.setSuccess(false);
                        model.setInfo(false);
                        model.setAlertTitle("");
                        model.setAlertMsg(getResources().getString(R.string.noQuestions));
                        model.setPositiveEnabled(true);
                        model.setNegativeEnabled(false);
                        model.setNeutralEnabled(false);
                        model.setTextPositiveBtn(getResources().getString(R.string.ok));
                        final CustomAlertDialog mCustomAlertDialog = new CustomAlertDialog(AssessmentDetailsActivity.this, model);
                        mCustomAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        mCustomAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mCustomAlertDialog.setCancelable(true);
                        mCustomAlertDialog.setCanceledOnTouchOutside(true);
                        mCustomAlertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                mCustomAlertDialog.dismiss();
                            }
                        });
                        mCustomAlertDialog.show();
                    }
                } else {
                    // Offline at click time: unlike the onResume dialog, OK here only dismisses
                    // and does not finish the activity.
                    ModelAlertDialog model = new ModelAlertDialog();
                    model.setSuccess(false);
                    model.setInfo(false);
                    model.setAlertTitle(getResources().getString(R.string.noConnection));
                    model.setAlertMsg(getResources().getString(R.string.noInternet));
                    model.setPositiveEnabled(true);
                    model.setNegativeEnabled(false);
                    model.setNeutralEnabled(false);
                    model.setTextPositiveBtn(getResources().getString(R.string.ok));
                    final CustomAlertDialog mCustomAlertDialog = new CustomAlertDialog(AssessmentDetailsActivity.this, model);
                    mCustomAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    mCustomAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mCustomAlertDialog.setCancelable(true);
                    mCustomAlertDialog.setCanceledOnTouchOutside(true);
                    mCustomAlertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            mCustomAlertDialog.dismiss();
                        }
                    });
                    mCustomAlertDialog.show();
                }
            }
        });
    }

    /**
     * Result mode for adaptive learning: shows the toolbar with the progress title, the pass or
     * fail banner, the marks, and a whole-number percentage.
     */
    private void showAdaptiveResult(final ModelAdaptiveHeader adaptiveHeader) {
        mProgressBar.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(getResources().getString(R.string.myProgressTitle));
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        // routeAdaptiveHeader sends only "passed" or "failed", ignoring case, so one of these two
        // banners is always made visible.
        if (adaptiveHeader.getStatus().equalsIgnoreCase("passed")) {
            mFailLayout.setVisibility(View.GONE);
            mPassLayout.setVisibility(View.VISIBLE);
        } else {
            if (adaptiveHeader.getStatus().equalsIgnoreCase("failed")) {
                mPassLayout.setVisibility(View.GONE);
                mFailLayout.setVisibility(View.VISIBLE);
            }
        }

        // Obtained marks are a float and may be fractional, so they display with a decimal, for
        // example "7.5". Total marks are an int.
        float obtainedMarks = adaptiveHeader.getObtainedMarks();
        int totalMarks = adaptiveHeader.getTotalMarks();
        mObtainedMarks.setText(String.valueOf(obtainedMarks));
        mTotalMarks.setText(String.valueOf(totalMarks));

        // The float product over the int total is float division, rounded up. For example 7.5 of 9
        // gives 750/9 = 83.33, shown as 84. A total of 0 gives Infinity or NaN instead of
        // throwing, and the int cast maps those to Integer.MAX_VALUE and 0.
        double perc = Math.ceil((obtainedMarks * 100) / totalMarks);
        int scaledPerc = (int) perc;

        mPercentage.setText(String.valueOf(scaledPerc));

        // Both result views use the same back action. navigateUpTo moves up to
        // CourseDetailsNewActivity with FLAG_ACTIVITY_CLEAR_TOP, and finish() then makes sure this
        // screen closes.
        mButtonBackToCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {
                    Intent intent = new Intent(AssessmentDetailsActivity.this, CourseDetailsNewActivity.class);
                    NavUtils.navigateUpTo(AssessmentDetailsActivity.this, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Unlike the adaptive route, a failure here leads to the result panel only when the remaining
     * attempts are zero or below. For example, Failed with 2 attempts left shows details so the
     * user can retry, while Failed with 0 shows the result.
     */
    private void routeAssessmentHeader(final ModelAssessmentHeader headerResponse) {

        // Passed, or failed with no attempts left, shows the result; anything else shows the details
        if (((headerResponse.getStatus() != null) && ((headerResponse.getNoOfAttempts() <= 0) && headerResponse.getStatus().equalsIgnoreCase("Failed")))
                || ((headerResponse.getStatus() != null) && headerResponse.getStatus().equalsIgnoreCase("Passed"))) {
            mResult_content.setVisibility(View.VISIBLE);
            mDetail_content.setVisibility(View.GONE);
            showAssessmentResult(headerResponse);
        } else {
            mDetail_content.setVisibility(View.VISIBLE);
            mResult_content.setVisibility(View.GONE);
            showAssessmentDetails(headerResponse);
        }
    }

    /**
     * Fills the details panel from a regular header. It also sets the attempts field that the
     * Start listener reads later, so it must run before that button can be clicked.
     */
    private void showAssessmentDetails(final ModelAssessmentHeader header) {
        toolbar.setVisibility(View.GONE);

        mCourseTitle.setText(header.getCourseTitle());
        mPassingPercentage.setText(header.getPassingPercentage() + "%");
        mNumberOfQues.setText(String.valueOf(header.getNoOfQuestion()));
        mCourseDuration.setText(String.valueOf(header.getDurationInMins()));
        // A remaining count of exactly 0 falls back to the total count. For example, remaining 0
        // and total 3 displays 3 and sets attempts to 3, while remaining 2 displays and uses 2.
        int aTempts = header.getNoOfAttempts();
        int Tempts = header.getTotalNumberOfAttempts();
        if (aTempts == 0) {
            mCourseAttempts.setText(String.valueOf(header.getTotalNumberOfAttempts()));
            attempts = Tempts;
        } else {
            mCourseAttempts.setText(String.valueOf(header.getNoOfAttempts()));
            attempts = aTempts;
        }
        // The negative-marking notice is visible only when the header flags it, and is hidden
        // otherwise.
        if (header.isNegativeMarking())
            textIsNegativeMarking.setVisibility(View.VISIBLE);
        else
            textIsNegativeMarking.setVisibility(View.GONE);

        if (moduleId.equalsIgnoreCase("0")) {
            mModuleLayout.setVisibility(View.GONE);
        } else {
            mModuleTitle.setText(header.getModuleTitle());
            mModuleLayout.setVisibility(View.VISIBLE);
        }

        mProgressBar.setVisibility(View.GONE);
        mTotalLayout.setVisibility(View.VISIBLE);

        // Same check order as the adaptive Start button, but the attempts check uses the field
        // chosen above instead of the header's raw remaining count.
        mButtonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(AssessmentDetailsActivity.this)) {
                    if (header.getNoOfQuestion() > 0) {
                        if (header.getDurationInMins() > 0) {
                            if (attempts > 0) {
                                Intent intent = new Intent(AssessmentDetailsActivity.this, AssessmentActivity.class);
                                intent.putExtra("assessmentConfigurationID", String.valueOf(assessmentConfigId));
                                intent.putExtra("isPreAssessment", isPreAssessment);
                                intent.putExtra("isContentAssessment", isContentAssessment);
                                intent.putExtra("isAdaptiveLearning", isAdaptiveLearning);
                                intent.putExtra("moduleID", String.valueOf(moduleId));
                                intent.putExtra("courseID", String.valueOf(courseId));
                                // Sends the chosen attempts value, which may be the header's total
                                // count when the remaining count was 0.
                                intent.putExtra("attempts", attempts);
                                intent.putExtra("duration", header.getDurationInMins());


                                startActivity(intent);
                            } else {
                                // Single-OK dialogs from here on match the adaptive ones:
                                // noAttempts, then noTime, then noQuestions, then the offline
                                // message. Each only dismisses.
                                ModelAlertDialog model = new ModelAlertDialog();
                                model.setSuccess(false);
                                model.setInfo(false);
                                model.setAlertTitle("");
                                model.setAlertMsg(getResources().getString(R.string.noAttempts));
                                model.setPositiveEnabled(true);
                                model.setNegativeEnabled(false);
                                model.setNeutralEnabled(false);
                                model.setTextPositiveBtn(getResources().getString(R.string.ok));
                                final CustomAlertDialog mCustomAlertDialog = new CustomAlertDialog(AssessmentDetailsActivity.this, model);
                                mCustomAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                mCustomAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                mCustomAlertDialog.setCancelable(true);
                                mCustomAlertDialog.setCanceledOnTouchOutside(true);
                                mCustomAlertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        mCustomAlertDialog.dismiss();
                                    }
                                });
                                mCustomAlertDialog.show();
                            }
                        } else {
                            // Reached when the duration is zero or less, and only after the
                            // question count has passed.
                            ModelAlertDialog model = new ModelAlertDialog();
                            model.setSuccess(false);
                            model.setInfo(false);
                            model.setAlertTitle("");
                            model.setAlertMsg(getResources().getString(R.string.noTime));
                            model.setPositiveEnabled(true);
                            model.setNegativeEnabled(false);
                            model.setNeutralEnabled(false);
                            model.setTextPositiveBtn(getResources().getString(R.string.ok));
                            final CustomAlertDialog mCustomAlertDialog = new CustomAlertDialog(AssessmentDetailsActivity.this, model);
                            mCustomAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            mCustomAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            mCustomAlertDialog.setCancelable(true);
                            mCustomAlertDialog.setCanceledOnTouchOutside(true);
                            mCustomAlertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    mCustomAlertDialog.dismiss();
                                }
                            });
                            mCustomAlertDialog.show();
                        }
                    } else {
                        // Reached when the header reports zero or fewer questions.
                        ModelAlertDialog model = new ModelAlertDialog();
                        model.setSuccess(false);
                        model.setInfo(false);
                        model.setAlertTitle("");
                        model.setAlertMsg(getResources().getString(R.string.noQuestions));
                        model.setPositiveEnabled(true);
                        model.setNegativeEnabled(false);
                        model.setNeutralEnabled(false);
                        model.setTextPositiveBtn(getResources().getString(R.string.ok));
                        final CustomAlertDialog mCustomAlertDialog = new CustomAlertDialog(AssessmentDetailsActivity.this, model);
                        mCustomAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mCustomAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mCustomAlertDialog.setCancelable(true);
                        mCustomAlertDialog.setCanceledOnTouchOutside(true);
                        mCustomAlertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                mCustomAlertDialog.dismiss();
                            }
                        });
                        mCustomAlertDialog.show();
                    }
                } else {
                    // Offline when Start is pressed: the dialog dismisses and the activity stays
                    // open.
                    ModelAlertDialog model = new ModelAlertDialog();
                    model.setSuccess(false);
                    model.setInfo(false);
                    model.setAlertTitle(getResources().getString(R.string.noConnection));
                    model.setAlertMsg(getResources().getString(R.string.noInternet));
                    model.setPositiveEnabled(true);
                    model.setNegativeEnabled(false);
                    model.setNeutralEnabled(false);
                    model.setTextPositiveBtn(getResources().getString(R.string.ok));
                    final CustomAlertDialog mCustomAlertDialog = new CustomAlertDialog(AssessmentDetailsActivity.this, model);
                    mCustomAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mCustomAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mCustomAlertDialog.setCancelable(true);
                    mCustomAlertDialog.setCanceledOnTouchOutside(true);
                    mCustomAlertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            mCustomAlertDialog.dismiss();
                        }
                    });
                    mCustomAlertDialog.show();
                }
            }
        });
    }

    /**
     * Result mode for regular assessments. It matches the adaptive result except that the
     * percentage keeps up to two decimals instead of being rounded up.
     */
    private void showAssessmentResult(final ModelAssessmentHeader header) {
        mProgressBar.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        toolbar.setTitle(getResources().getString(R.string.myProgressTitle));

        // getStatus is non-null here because routeAssessmentHeader checks it before routing. A
        // status other than passed or failed would leave both banners as they are in the layout.
        if (header.getStatus().equalsIgnoreCase("passed")) {
            mFailLayout.setVisibility(View.GONE);
            mPassLayout.setVisibility(View.VISIBLE);
        } else {
            if (header.getStatus().equalsIgnoreCase("failed")) {
                mPassLayout.setVisibility(View.GONE);
                mFailLayout.setVisibility(View.VISIBLE);
            }
        }

        float obtainedMarks = header.getObtainedMarks();
        int totalMarks = header.getTotalMarks();
        mObtainedMarks.setText(String.valueOf(obtainedMarks));
        mTotalMarks.setText(String.valueOf(totalMarks));

        // Float division widened to double, with no rounding. For example 2 of 3 gives 66.666…,
        // and a total of 0 gives Infinity or NaN rather than an exception.
        double perc = (obtainedMarks * 100) / totalMarks;

        // Formats the value with at most two decimals, so 66.666… shows as "66.67" and 100.0 as
        // "100".
        String percentageValue = refineTwoDecimal(perc);

        mPercentage.setText(percentageValue);


        // Same up-navigation as the adaptive result. It goes back to CourseDetailsNewActivity and
        // closes this screen.
        mButtonBackToCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {
                    Intent intent = new Intent(AssessmentDetailsActivity.this, CourseDetailsNewActivity.class);
                    NavUtils.navigateUpTo(AssessmentDetailsActivity.this, intent);
                    finish();
                }
            }
        });
    }

    /**
     * The "#.##" pattern prints no trailing zeros and at most two fraction digits. DecimalFormat
     * rounds with HALF_EVEN by default, so 12.345 gives "12.34" when its double value lies just
     * below the midpoint, and 0.5 formats as "0.5".
     */
    private String refineTwoDecimal(double values) {
        DecimalFormat f = new DecimalFormat("#.##");
        return f.format(values);
    }
}
