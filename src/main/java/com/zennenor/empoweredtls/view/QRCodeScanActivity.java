/*
 * Reads the schedule details, the schedule and the attendance date from the starting intent and
 * shows them as three lines. It then posts a ModelPostAttendance built from them plus the typed
 * code. A tap on submit checks for a non-blank code and a network connection before posting. While
 * the post is pending, the button is disabled and the progress bar shown; either callback restores
 * both and shows the result text.
 */
package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelPostAttendance;
import com.zennenor.empoweredtls.model.ModelSchedule;
import com.zennenor.empoweredtls.model.ModelScheduleDetails;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Marks attendance for one schedule day ("modelScheduleDetails", "modelSchedule", "presentDate"
 * extras) with the code shown at the venue. The camera is a device this build has no scanner
 * for: the code field below stands in for the scan, the scanned code is typed or set there, and
 * the submit button posts it as the scan result would be posted.
 */
public class QRCodeScanActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scheduleInfo)
    AppCompatTextView mScheduleInfo;
    @BindView(R.id.scannedCode)
    AppCompatEditText mScannedCode;
    @BindView(R.id.btnSubmitAttendance)
    AppCompatButton mSubmitButton;
    @BindView(R.id.progressAttendance)
    ProgressBar mProgressBar;
    @BindView(R.id.attendanceResult)
    AppCompatTextView mAttendanceResult;

    private ModelScheduleDetails scheduleDetails;
    private ModelSchedule schedule;
    private String presentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
        ButterKnife.bind(this);

        // Keeps the window out of screenshots and off non-secure displays when the app-wide flag
        // is set.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // All three extras are required: a missing details or schedule extra throws when the info
        // text is built.
        scheduleDetails = (ModelScheduleDetails) getIntent().getSerializableExtra("modelScheduleDetails");
        schedule = (ModelSchedule) getIntent().getSerializableExtra("modelSchedule");
        presentDate = getIntent().getStringExtra("presentDate");

        mScheduleInfo.setText(scheduleDetails.getCourseTitle() + "\n" + schedule.getScheduleCode() + "\n" + presentDate);

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getText can be null; trimming makes a blank or space-only entry count as empty.
                String code = mScannedCode.getText() == null ? "" : mScannedCode.getText().toString().trim();
                if (code.isEmpty()) {
                    Toast.makeText(QRCodeScanActivity.this, R.string.err_msg_scan_code, Toast.LENGTH_SHORT).show();
                } else if (!NetworkUtils.isNetworkAvailable(QRCodeScanActivity.this)) {
                    ILTCourseList.showMessage(QRCodeScanActivity.this, getResources().getString(R.string.noConnection), getResources().getString(R.string.noInternet), false);
                } else {
                    postAttendance(code);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void postAttendance(String code) {
        ModelPostAttendance attendance = new ModelPostAttendance();
        // The ids come from both extras: the schedule id from the schedule, and the course and
        // module ids from the details.
        attendance.setScheduleId(schedule.getScheduleID());
        attendance.setCourseId(scheduleDetails.getCourseID());
        attendance.setModuleId(scheduleDetails.getModuleID());
        attendance.setCourseName(scheduleDetails.getCourseTitle());
        // The user id sent is the session's user name.
        attendance.setUserId(UserSession.userName);
        attendance.setAttendanceDate(presentDate);
        attendance.setOtp(code);
        // Every post from here marks the user present, with web set to false.
        attendance.setPresent(true);
        attendance.setWeb(false);

        mProgressBar.setVisibility(View.VISIBLE);
        // Disabling the button keeps a second tap from sending a duplicate post while this one is
        // pending; both callbacks re-enable it.
        mSubmitButton.setEnabled(false);
        // Same header form as elsewhere: the token type, a space, then the access token.
        String authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        APIInterface apiService = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        apiService.postAttendance(authToken, attendance).enqueue(new Callback<ModelPostAttendance>() {
            @Override
            public void onResponse(Call<ModelPostAttendance> call, Response<ModelPostAttendance> response) {
                mProgressBar.setVisibility(View.GONE);
                mSubmitButton.setEnabled(true);
                try {
                    // Only status 200 with a body counts as marked; a 201, or a 200 with an empty
                    // body, shows the not-marked text.
                    if (response.code() == 200 && response.body() != null) {
                        String status = response.body().getAttendanceStatus();
                        // The server's status text is preferred, with the local marked message
                        // used when that field is null.
                        mAttendanceResult.setText(status != null ? status : getResources().getString(R.string.attendance_marked));
                    } else {
                        mAttendanceResult.setText(R.string.attendance_not_marked);
                    }
                    mAttendanceResult.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // Any exception while setting the result is only logged.
                    DebugLog.logException(e);
                }
            }

            @Override
            public void onFailure(Call<ModelPostAttendance> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                mSubmitButton.setEnabled(true);
                // A network or parsing failure shows the same not-marked text as an unsuccessful
                // reply.
                DebugLog.logError("QRCodeScan", "Failure--> " + t.toString());
                mAttendanceResult.setText(R.string.attendance_not_marked);
                mAttendanceResult.setVisibility(View.VISIBLE);
            }
        });
    }
}
