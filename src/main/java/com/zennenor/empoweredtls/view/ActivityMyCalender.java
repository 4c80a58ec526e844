/*
 * Shows the signed-in user's calendar events for one month, chosen with month and year spinners
 * that start on the current month. loadEventsForSelectedMonth turns that choice into a start and
 * end timestamp, checks the network, and then either fetches events through the API or shows an
 * offline dialog. A non-empty reply is grouped by day in groupEventsByDate and handed to a new
 * adapter; an empty reply shows a message, a failed call shows a toast, and a reply with no body
 * closes the screen. The refresh button hides the list, shows the progress bar and loads again.
 */
package com.zennenor.empoweredtls.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.CalendarEventsAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelCalenderEvents;
import com.zennenor.empoweredtls.model.ModelCalenderRequestBody;
import com.zennenor.empoweredtls.model.ModelSortedEvents;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityMyCalender extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycleCalender)
    RecyclerView mRecycleCalender;
    @BindView(R.id.monthSpinner)
    AppCompatSpinner mMonthSpinner;
    @BindView(R.id.yearSpinner)
    AppCompatSpinner mYearSpinner;
    @BindView(R.id.textNoEvent)
    AppCompatTextView mNoEvent;
    @BindView(R.id.btnRefresh)
    AppCompatButton mRefreshButton;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    private CalendarEventsAdapter eventsAdapter;
    private APIInterface apiInterface;
    /**
     * Holds "<token_type> <access_token>" from the login response; it is set in onCreate before
     * the first load and sent with every fetch.
     */
    private String authToken;
    /**
     * Backed by fixed-size arrays from resources. The month spinner's position is used directly as
     * the Calendar.MONTH value, so monthArray must list the months in calendar order starting with
     * January, and yearArray entries must be plain numbers for parseInt.
     */
    private List<String> monthList, yearList;
    private ArrayAdapter<String> monthAdapter, yearAdapter;
    /**
     * Replaced by each non-empty reply and read by groupEventsByDate.
     */
    private List<ModelCalenderEvents> calenderEvents = new ArrayList<>();
    /**
     * Rebuilt from scratch on every grouping, so events from an earlier month never carry over.
     */
    private List<ModelSortedEvents> sortedEvents = new ArrayList<>();

    /**
     * Runs asynchronously; Retrofit delivers both callbacks on the Android main thread, so they
     * may touch views directly.
     */
    private void fetchCalenderEvents(ModelCalenderRequestBody calenderRequestBody) {
        Call<List<ModelCalenderEvents>> calenderEventsCall = apiInterface.getCalenderEvents(authToken, calenderRequestBody);
        calenderEventsCall.enqueue(new Callback<List<ModelCalenderEvents>>() {
            @Override
            public void onResponse(@NonNull Call<List<ModelCalenderEvents>> call, @NonNull Response<List<ModelCalenderEvents>> response) {
                try {
                    // A null body means the server answered without a usable list, for example
                    // with a non-success status, and this is treated as an error that closes the
                    // screen.
                    if (response.body() != null) {
                        if (response.body().size() > 0) {
                            mNoEvent.setVisibility(View.GONE);
                            calenderEvents = response.body();
                            groupEventsByDate();
                        } else {
                            // With no events, only the message is shown and the list keeps its
                            // current visibility, so after a refresh it stays hidden.
                            mProgressBar.setVisibility(View.GONE);
                            mNoEvent.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(ActivityMyCalender.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ActivityMyCalender.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            // A network failure keeps the screen open and shows the list again, so the events from
            // the last successful load stay visible.
            @Override
            public void onFailure(Call<List<ModelCalenderEvents>> call, Throwable t) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    mRecycleCalender.setVisibility(View.VISIBLE);
                    Toast.makeText(ActivityMyCalender.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ActivityMyCalender.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * The probe object carries only the day string, so contains and indexOf find an existing group
     * only if ModelSortedEvents equality compares dates. Groups keep the order in which each day
     * first appears, and events within a group keep the reply's order. For example, events
     * starting at 09:00 and 17:30 on one day and 10:00 on the next give two groups, holding two
     * events and one.
     */
    private void groupEventsByDate() {
        sortedEvents = new ArrayList<>();
        for (ModelCalenderEvents mcd : calenderEvents) {
            // Start times must be in yyyy-MM-dd HH:mm:ss form; only the day part is kept as the
            // grouping key.
            String strDate = AppUtils.reformatDate(mcd.getStart(),"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            ModelSortedEvents sortEvent = new ModelSortedEvents();
            sortEvent.setDate(strDate);
            if (sortedEvents.contains(sortEvent)) {
                int index = sortedEvents.indexOf(sortEvent);
                sortEvent = sortedEvents.get(index);
                ArrayList<ModelCalenderEvents> sortEventsArray = sortEvent.getCalenderEventsArrayList();
                sortEventsArray.add(mcd);
                sortEvent.setCalenderEventsArrayList(sortEventsArray);
                // Removing and re-inserting at the same index keeps the group in its original
                // position.
                sortedEvents.remove(index);
                sortedEvents.add(index, sortEvent);
            } else {
                ArrayList<ModelCalenderEvents> sortEventsArray = new ArrayList<>();
                sortEventsArray.add(mcd);
                sortEvent.setCalenderEventsArrayList(sortEventsArray);
                sortedEvents.add(sortEvent);
            }
        }

        mProgressBar.setVisibility(View.GONE);
        mRecycleCalender.setVisibility(View.VISIBLE);
        // A new layout manager and adapter are set on every load, replacing the previous month's
        // list.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecycleCalender.setLayoutManager(manager);
        eventsAdapter = new CalendarEventsAdapter(this, sortedEvents);
        mRecycleCalender.setAdapter(eventsAdapter);
    }

    /**
     * Builds a range from 00:00:00 on the first day to 23:59:59 on the last day of the chosen
     * month. For position 1 (February) in a non-leap year, getActualMaximum gives 28, so the
     * request spans ...-02-01T00:00:00 to ...-02-28T23:59:59.
     */
    public void loadEventsForSelectedMonth() {
        String syear = yearList.get(mYearSpinner.getSelectedItemPosition());
        int year = Integer.parseInt(syear);
        int month = mMonthSpinner.getSelectedItemPosition();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);
        // Setting day 1 along with the month and year makes the fields resolve to a real date;
        // keeping today's day, say 31, in a 30-day month would roll over into the next month.
        cal.set(Calendar.DATE, 1);
        // The range runs from the start of the first day to the end of the last day.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        String sStart_date = AppUtils.formatMillis(cal.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
        // getActualMaximum here gives the length of the chosen month, from 28 to 31.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        String sEnd_date = AppUtils.formatMillis(cal.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
        // The space becomes "T", so each string reads like yyyy-MM-ddTHH:mm:ss.
        sStart_date = sStart_date.replace(" ", "T");
        sEnd_date = sEnd_date.replace(" ", "T");
        ModelCalenderRequestBody calenderRequestBody = new ModelCalenderRequestBody<>(sStart_date, sEnd_date);
        // When offline, no request is sent. The dialog's OK button closes the activity, while
        // cancelling with back or an outside touch only dismisses the dialog.
        if (NetworkUtils.isNetworkAvailable(this)) {
            fetchCalenderEvents(calenderRequestBody);
        } else {
            final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
            modelAlertDialog.setSuccess(false);
            modelAlertDialog.setInfo(false);
            modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
            modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
            modelAlertDialog.setPositiveEnabled(true);
            modelAlertDialog.setNegativeEnabled(false);
            modelAlertDialog.setNeutralEnabled(false);
            modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
            final CustomAlertDialog alertDialog = new CustomAlertDialog(ActivityMyCalender.this, modelAlertDialog);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_calender);
        ButterKnife.bind(this);
        // With screenCaptureBlocked set, FLAG_SECURE keeps this screen out of screenshots and screen
        // recordings.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams
                    .FLAG_SECURE);
        }

        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        try {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        String[] smonth_list = getResources().getStringArray(R.array.monthArray);
        String[] syear_list = getResources().getStringArray(R.array.yearArray);
        monthList = new ArrayList<>();
        yearList = new ArrayList<>();
        monthList = Arrays.asList(smonth_list);
        yearList = Arrays.asList(syear_list);
        monthAdapter = new ArrayAdapter<String>(ActivityMyCalender.this, R.layout.spinner_item, monthList);
        yearAdapter = new ArrayAdapter<String>(ActivityMyCalender.this, R.layout.spinner_item, yearList);
        mMonthSpinner.setAdapter(monthAdapter);
        mYearSpinner.setAdapter(yearAdapter);
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0 for January, which matches the spinner positions.
        mMonthSpinner.setSelection(month);
        // The current year must appear in yearArray as text, since indexOf returns -1 when it does
        // not.
        int yearIndex = yearList.indexOf(String.valueOf(year));
        mYearSpinner.setSelection(yearIndex);
        apiInterface = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        // UserSession.loginResponse must already be set by login before this screen opens.
        authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

        //current-month events
        loadEventsForSelectedMonth();

        // The spinners have no selection listener in this class, so a new month or year loads only
        // through this button.
        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecycleCalender.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                loadEventsForSelectedMonth();
            }
        });

    }
}
