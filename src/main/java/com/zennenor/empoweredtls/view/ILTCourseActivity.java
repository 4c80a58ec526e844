/*
 * Shows one ILT course module and lets the user either request a training schedule or confirm
 * availability for a schedule already assigned. onCreate binds the views, reads the module and
 * course ids from the intent and, when a network is present, calls loadSchedule. The reply is kept
 * in the schedule field and passed to updateScheduleView, which either fills the assigned-schedule
 * card or lists the open schedules and sets the hasRequested, hasRejected and hasWaiting flags.
 * Both buttons build a ModelPostAvailability and send it through submitAvailability, whose nonzero
 * reply triggers loadSchedule again, so the screen redraws from fresh server data. Without a
 * network, a dialog is shown whose OK button closes the activity.
 */
package com.zennenor.empoweredtls.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.ui.adapter.RequestScheduleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelILTSchedule;
import com.zennenor.empoweredtls.model.ModelPostAvailability;
import com.zennenor.empoweredtls.model.ModelRequestScheduleDetails;
import com.zennenor.empoweredtls.model.ModelRequestScheduleDetailsForRegistered;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.NonScrollListView;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ILTCourseActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.moduleTitle)
    AppCompatTextView mModuleTitle;
    @BindView(R.id.moduleDescription)
    AppCompatTextView mModuleDescription;
    @BindView(R.id.progressSchedules)
    ProgressBar mProgressSchedules;
    @BindView(R.id.listSchedules)
    NonScrollListView mListSchedules;
    @BindView(R.id.cardApproved)
    CardView mCardApproved;
    @BindView(R.id.academy)
    AppCompatTextView mAcademy;
    @BindView(R.id.scheduleCode)
    AppCompatTextView mScheduleCode;
    @BindView(R.id.scheduleTime)
    AppCompatTextView mScheduleTime;
    @BindView(R.id.scheduleDate)
    AppCompatTextView mScheduleDate;
    @BindView(R.id.venueDetails)
    AppCompatTextView mVenueDetails;
    @BindView(R.id.radioAvailable)
    AppCompatRadioButton mRadioAvailable;
    @BindView(R.id.radioNotAvailable)
    AppCompatRadioButton mRadioNotAvailable;
    @BindView(R.id.buttonSubmit)
    AppCompatButton mButtonSubmit;
    @BindView(R.id.availabilityConfirmationLayout)
    LinearLayout mAvailabilityConfirmationLayout;
    @BindView(R.id.availabilityConfirmation)
    AppCompatTextView mAvailabilityConfirmation;
    @BindView(R.id.availabilityGroup)
    RadioGroup mAvailabilityGroup;
    /**
     * Public, unlike the other bound views, so it can be reached from outside the activity;
     * updateScheduleView hides it once a request or rejection is seen.
     */
    @BindView(R.id.buttonRequest)
    public AppCompatButton mButtonRequest;

    /**
     * Filled from the launching intent in onCreate. Missing extras give the text "0" for the title
     * and description and 0 for the ids, and those values are then sent as they are in service
     * calls.
     */
    String moduleTitle;
    String moduleDescription;
    int courseId;
    int moduleId;

    /**
     * Created once in onCreate and shared by loadSchedule and submitAvailability, as is authToken.
     */
    private APIInterface apiInterface;
    private String authToken;
    /**
     * Latest server reply from loadSchedule; null until the first successful response, and
     * replaced on every reload.
     */
    private ModelILTSchedule schedule;

    /**
     * Schedule the user picked from the list; 0 means none, and the request button ignores clicks
     * while it stays 0. It is public so it can be set from outside this class.
     */
    public int selectedScheduleId = 0;
    private RequestScheduleAdapter scheduleAdapter;
    /**
     * Each holds the id of the last list entry with the matching status that updateScheduleView
     * found; later entries overwrite earlier ones.
     */
    public int requestedId;
    public int rejectedId;
    public int waitingId;

    /**
     * Set true in updateScheduleView and never set back to false by this class. Once a request or
     * rejection is seen, the request button stays blocked and hidden for the life of the activity,
     * even across reloads.
     */
    public boolean hasRequested = false;
    public boolean hasRejected = false;
    public boolean hasWaiting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ilt_course);
        // Binding must follow setContentView, since it searches the inflated layout; every view
        // field used below depends on it.
        ButterKnife.bind(this);

        // FLAG_SECURE blocks screenshots and keeps this screen off non-secure displays whenever
        // AppState.screenCaptureBlocked is on.
        if (AppState.screenCaptureBlocked) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar can return null; any exception here is logged and setup continues
        // without the back arrow.
        try {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(false);
            ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        apiInterface = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);

        // Authorization header for service calls: token type followed by access token
        authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        // getExtras() is used without a null check, so the launching intent must carry a bundle of
        // extras, even an empty one. Each value falls back to a default when its key is absent.
        if (getIntent().getExtras().containsKey("ModuleTitle")) {
            moduleTitle = getIntent().getStringExtra("ModuleTitle");

        } else {
            moduleTitle = "0";

        }

        if (getIntent().getExtras().containsKey("ModuleDescription")) {
            moduleDescription = getIntent().getStringExtra("ModuleDescription");

        } else {
            moduleDescription = "0";

        }

        if (getIntent().getExtras().containsKey("CourseID")) {
            courseId = getIntent().getIntExtra("CourseID", 0);

        } else {
            courseId = 0;

        }

        if (getIntent().getExtras().containsKey("ModuleID")) {
            moduleId = getIntent().getIntExtra("ModuleID", 0);

        } else {
            moduleId = 0;

        }

        // Title and description are shown before any network call, so they appear even when the
        // schedule fails to load.
        mModuleTitle.setText(moduleTitle);
        mModuleDescription.setText(moduleDescription);

        // Schedules are fetched only when a network is present; otherwise no service call is made
        // at all.
        if (NetworkUtils.isNetworkAvailable(ILTCourseActivity.this)) {
            loadSchedule();

        } else {
            // In this no-network dialog, only the OK button finishes the activity. Because the
            // dialog is cancelable, pressing back or touching outside just closes it and leaves
            // the screen open with no schedules loaded.
            ModelAlertDialog alertDialogContent = new ModelAlertDialog();
            alertDialogContent.setSuccess(false);
            alertDialogContent.setInfo(false);
            alertDialogContent.setAlertTitle(getResources().getString(R.string.noConnection));
            alertDialogContent.setAlertMsg(getResources().getString(R.string.noInternet));
            alertDialogContent.setPositiveEnabled(true);
            alertDialogContent.setNegativeEnabled(false);
            alertDialogContent.setNeutralEnabled(false);
            alertDialogContent.setTextPositiveBtn(getResources().getString(R.string.ok));
            final CustomAlertDialog alertDialog = new CustomAlertDialog(ILTCourseActivity.this, alertDialogContent);
            alertDialog.getWindow().setLayout(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    alertDialog.dismiss();
                    ILTCourseActivity.this.finish();
                }
            });
            alertDialog.show();
        }

        mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // if any one of the radio buttons is selected
                if (mRadioAvailable.isChecked() || mRadioNotAvailable.isChecked()) {
                    // if internet is available
                    if (NetworkUtils.isNetworkAvailable(ILTCourseActivity.this)) {
                        // The registered schedule is read from schedule, so this path needs a
                        // completed load that returned an assigned schedule, which is the case in
                        // which updateScheduleView shows this button.
                        ModelPostAvailability postAvailability = new ModelPostAvailability();
                        postAvailability.setCourseID(courseId);
                        postAvailability.setModuleID(moduleId);
                        postAvailability.setScheduleID(schedule.getRequestScheduleDetailsForRegistered().getId());
                        // The checked radio button picks the status string: the available button
                        // gives "Availability" and otherwise "Unavailability". These are the same
                        // strings updateScheduleView later matches to show the confirmation.
                        postAvailability.setTrainingRequesStatus(mRadioAvailable.isChecked() ? "Availability" : "Unavailability");
                        postAvailability.setReason("");
                        submitAvailability(postAvailability);

                        // if no internet
                    } else {
                        // This is the same no-network dialog as in onCreate; pressing OK here
                        // drops the pending choice and closes the activity.
                        ModelAlertDialog alertDialogContent = new ModelAlertDialog();
                        alertDialogContent.setSuccess(false);
                        alertDialogContent.setInfo(false);
                        alertDialogContent.setAlertTitle(getResources().getString(R.string.noConnection));
                        alertDialogContent.setAlertMsg(getResources().getString(R.string.noInternet));
                        alertDialogContent.setPositiveEnabled(true);
                        alertDialogContent.setNegativeEnabled(false);
                        alertDialogContent.setNeutralEnabled(false);
                        alertDialogContent.setTextPositiveBtn(getResources().getString(R.string.ok));
                        final CustomAlertDialog alertDialog = new CustomAlertDialog(ILTCourseActivity.this, alertDialogContent);
                        alertDialog.getWindow().setLayout(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.setCancelable(true);
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                alertDialog.dismiss();
                                ILTCourseActivity.this.finish();
                            }
                        });
                        alertDialog.show();
                    }

                    // invalid input
                } else {
                    Toast.makeText(ILTCourseActivity.this, getResources().getString(R.string.selectOneOption), Toast.LENGTH_SHORT).show();
                }
            }
        });

        mButtonRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checks whether already requested/rejected or not?
                // checks whether touched on any schedule / not
                if (!hasRejected && !hasRequested && selectedScheduleId != 0) {
                    // Reached only when no request or rejection is recorded and a schedule is
                    // selected; any other click does nothing and shows no message.
                    if (NetworkUtils.isNetworkAvailable(ILTCourseActivity.this)) {
                        ModelPostAvailability postAvailability = new ModelPostAvailability();
                        postAvailability.setCourseID(courseId);
                        postAvailability.setModuleID(moduleId);
                        postAvailability.setScheduleID(selectedScheduleId);
                        // A request is sent with the status "Requested" for the selected list
                        // schedule, unlike the submit button, which answers for the assigned
                        // schedule.
                        postAvailability.setTrainingRequesStatus("Requested");
                        postAvailability.setReason("");
                        submitAvailability(postAvailability);

                        // if no internet
                    } else {
                        ModelAlertDialog alertDialogContent = new ModelAlertDialog();
                        alertDialogContent.setSuccess(false);
                        alertDialogContent.setInfo(false);
                        alertDialogContent.setAlertTitle(getResources().getString(R.string.noConnection));
                        alertDialogContent.setAlertMsg(getResources().getString(R.string.noInternet));
                        alertDialogContent.setPositiveEnabled(true);
                        alertDialogContent.setNegativeEnabled(false);
                        alertDialogContent.setNeutralEnabled(false);
                        alertDialogContent.setTextPositiveBtn(getResources().getString(R.string.ok));
                        final CustomAlertDialog alertDialog = new CustomAlertDialog(ILTCourseActivity.this, alertDialogContent);
                        alertDialog.getWindow().setLayout(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.setCancelable(true);
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                alertDialog.dismiss();
                                ILTCourseActivity.this.finish();
                            }
                        });
                        alertDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Fetches the module's schedules with the saved token and ids. Retrofit delivers the callbacks
     * on the main thread, so the views can be changed directly inside them.
     */
    private void loadSchedule() {
        apiInterface.getScheduleDetails(authToken, moduleId, courseId).enqueue(new Callback<ModelILTSchedule>() {
            @Override
            public void onResponse(Call<ModelILTSchedule> call, Response<ModelILTSchedule> response) {
                // A null body, as Retrofit gives for a non-success HTTP status, leaves the screen
                // untouched, including the progress bar.
                if (response.body() != null) {
                    schedule = response.body();
                    // The assigned-schedule mode is chosen only when the reply carries registered
                    // details; otherwise the list is built from getRequestScheduleDetailsList.
                    boolean isSchedulesExist = false;
                    if (schedule.getRequestScheduleDetailsForRegistered() != null) {
                        // has an already assigned schedule
                        isSchedulesExist = true;

                    }
                    mProgressSchedules.setVisibility(View.GONE);
                    updateScheduleView(isSchedulesExist);

                }
            }

            @Override
            public void onFailure(Call<ModelILTSchedule> call, Throwable t) {
                // On a transport failure the progress bar is hidden and a toast is shown; nothing
                // else changes and the call is not retried.
                mProgressSchedules.setVisibility(View.GONE);
                Toast.makeText(ILTCourseActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts one availability or request record, and the server's Integer reply decides the
     * outcome. A nonzero value triggers loadSchedule, so the screen redraws from the new server
     * state rather than being edited locally.
     */
    private void submitAvailability(ModelPostAvailability postAvailability) {
        apiInterface.postAvailability(authToken, postAvailability).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.body() != null) {
                    // Zero is treated as a refused submission and only shows a toast; a null body
                    // does nothing at all.
                    if (response.body() != null && response.body() != 0) {
                        loadSchedule();
                    } else {
                        Toast.makeText(ILTCourseActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                // Hides the progress bar as the failure path of loadSchedule does, then reports
                // the failure.
                mProgressSchedules.setVisibility(View.GONE);
                Toast.makeText(ILTCourseActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Switches the screen between two modes: the assigned-schedule card with its availability
     * controls, or the list of open schedules. In each branch one of the two is shown and the
     * other is hidden.
     */
    private void updateScheduleView(boolean isSchedulesExist) {
        if (isSchedulesExist) {
            // a schedule is already assigned
            ModelRequestScheduleDetailsForRegistered registeredSchedule = schedule.getRequestScheduleDetailsForRegistered();
            mScheduleCode.setText(registeredSchedule.getScheduleCode());
            mAcademy.setText(registeredSchedule.getAcademyAgencyName());
            // The time line is built by appending: for example, start "09:00" and end "17:00"
            // become "09:00 - 17:00". setText first clears any text left from an earlier load.
            mScheduleTime.setText(registeredSchedule.getStartTime());
            mScheduleTime.append(" - ");
            mScheduleTime.append(registeredSchedule.getEndTime());
            // Start and end dates arrive as "yyyy-MM-dd HH:mm:ss" and are shown as "MMM dd yyyy",
            // joined with " - " in the same way as the times.
            mScheduleDate.setText(AppUtils.reformatDate(registeredSchedule.getStartDate(), "yyyy-MM-dd HH:mm:ss", "MMM dd yyyy"));
            mScheduleDate.append(" - ");
            mScheduleDate.append(AppUtils.reformatDate(registeredSchedule.getEndDate(), "yyyy-MM-dd HH:mm:ss", "MMM dd yyyy"));
            mVenueDetails.setText(registeredSchedule.getPostalAddress());
            // Status matching ignores case and needs a non-null status. A recorded answer replaces
            // the radio group and submit button with a confirmation line.
            if (registeredSchedule.getTrainingRequesStatus().equalsIgnoreCase("Unavailability")) {
                mAvailabilityConfirmation.setText(getResources().getString(R.string.notAvailable));
                mAvailabilityConfirmationLayout.setVisibility(View.VISIBLE);
                mAvailabilityGroup.setVisibility(View.GONE);
                mButtonSubmit.setVisibility(View.GONE);

            } else if (registeredSchedule.getTrainingRequesStatus().equalsIgnoreCase("Availability")) {
                mAvailabilityConfirmation.setText(getResources().getString(R.string.available));
                mAvailabilityConfirmationLayout.setVisibility(View.VISIBLE);
                mAvailabilityGroup.setVisibility(View.GONE);
                mButtonSubmit.setVisibility(View.GONE);

            } else {
                // availability not confirmed yet: let the user choose
                mAvailabilityConfirmation.setText(getResources().getString(R.string.notAvailable));
                // Any other status shows the radio group and submit button; the confirmation text
                // set just above stays hidden along with its layout.
                mAvailabilityConfirmationLayout.setVisibility(View.GONE);
                mAvailabilityGroup.setVisibility(View.VISIBLE);
                mButtonSubmit.setVisibility(View.VISIBLE);
            }
            mCardApproved.setVisibility(View.VISIBLE);
            mListSchedules.setVisibility(View.GONE);

        } else {
            // no assigned schedule yet: list the available ones
            List<ModelRequestScheduleDetails> list = schedule.getRequestScheduleDetailsList();
            // The list must be non-null, and every entry's status is checked so the flags and ids
            // describe the whole list. For example, entries Requested with id 7 and Waiting with
            // id 9 set hasRequested, requestedId 7, hasWaiting and waitingId 9, and the request
            // button is then hidden below.
            for(ModelRequestScheduleDetails details : list) {
                if(details.getTrainingRequesStatus().equalsIgnoreCase("Requested")) {
                    hasRequested = true;
                    requestedId = details.getId();

                } else if(details.getTrainingRequesStatus().equalsIgnoreCase("Rejected")) {
                    hasRejected = true;
                    rejectedId = details.getId();

                } else if(details.getTrainingRequesStatus().equalsIgnoreCase("Waiting")) {
                    hasWaiting = true;
                    waitingId = details.getId();
                }
            }
            // A new adapter replaces any earlier one on every load, and the activity itself is
            // passed to its constructor.
            scheduleAdapter = new RequestScheduleAdapter(ILTCourseActivity.this, list);
            mListSchedules.setAdapter(scheduleAdapter);
            mCardApproved.setVisibility(View.GONE);
            mListSchedules.setVisibility(View.VISIBLE);
        }
        // This check uses the flags as they stand after any earlier loads, so it also runs in the
        // assigned-schedule mode. Nothing in this class makes the request button visible again.
        if(hasRequested || hasRejected) {
            mButtonRequest.setVisibility(View.GONE);
        }
    }
}
