/*
 * Shows the attendance days of one ILT schedule as a radio list and lets the user pick one before
 * opening the QR scan screen. onCreate binds the layout, builds the API service and auth header
 * from the user session, then either requests the days from the server or, when offline, shows a
 * no-connection alert. The response fills AttendanceDaysAdapter, which keeps the picked row index.
 * scanForAttendance reads that row's date and passes it, with the schedule objects, to
 * QRCodeScanActivity. Every view field is filled by ButterKnife in onCreate, so nothing here works
 * before it.
 */
package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelAttendanceCalender;
import com.zennenor.empoweredtls.model.ModelILTInfo;
import com.zennenor.empoweredtls.model.ModelSchedule;
import com.zennenor.empoweredtls.model.ModelScheduleDetails;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.ILTScheduleList;
import com.zennenor.empoweredtls.view.QRCodeScanActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceScheduleDialog extends Dialog {
    @BindView(R.id.btnCancelAttendance)
    AppCompatButton mBtnCancelMarkAteendance;
    @BindView(R.id.btnScan)
    AppCompatButton mBtnScanForAttendance;
    @BindView(R.id.progressAttendance)
    ProgressBar mProgressBar;
    @BindView(R.id.attendanceDaysList)
    ListView mAttendanceDaysList;
    /**
     * Hosting screen: the context for toasts, resources and the scan intent, and the activity
     * finished when the user confirms the no-connection alert.
     */
    ILTScheduleList activity;
    /**
     * Days from the last non-empty reply; the adapter reads picked dates from this same list, and
     * row clicks index into it.
     */
    List<ModelAttendanceCalender> attendanceDays;
    /**
     * Stays null until the server returns at least one day, which lets scanForAttendance treat
     * "nothing loaded" like "nothing picked".
     */
    private AttendanceDaysAdapter attendanceAdapter;
    private ModelSchedule schedule;
    private APIInterface apiService;
    /**
     * Built in onCreate as the session's token type and access token joined by one space, then
     * sent with the attendance request.
     */
    private String authToken;
    ModelScheduleDetails scheduleDetails;

    public AttendanceScheduleDialog(ILTScheduleList activity,ModelSchedule schedule,ModelScheduleDetails scheduleDetails) {
        super(activity);
        this.activity = activity;
        this.schedule = schedule;
        this.scheduleDetails = scheduleDetails;
    }

    /**
     * Asks the server for the attendance days of this schedule's course and module, showing the
     * spinner until a reply or failure arrives. The call is asynchronous, so the list stays empty
     * until onResponse runs.
     */
    private void loadAttendance() {
        mProgressBar.setVisibility(View.VISIBLE);

        ModelILTInfo data = new ModelILTInfo();
        data.setScheduleID(schedule.getScheduleID());
        data.setCourseId(scheduleDetails.getCourseID());
        data.setModuleId(scheduleDetails.getModuleID());
        data.setUserId(0);

        apiService.getAttendanceDetails(authToken, data)
                .enqueue(new Callback<List<ModelAttendanceCalender>>() {
                    @Override
                    public void onResponse(Call<List<ModelAttendanceCalender>> call, Response<List<ModelAttendanceCalender>> response) {
                        try {
                            mProgressBar.setVisibility(View.GONE);
                            // Only a non-empty body replaces the list and adapter. A 204 reply
                            // only shows a toast, and any other empty reply leaves the list
                            // unchanged with no message.
                            if (response != null && response.body() != null && response.body().size() > 0) {
                                attendanceDays = response.body();
                                attendanceAdapter = new AttendanceDaysAdapter(attendanceDays);
                                mAttendanceDaysList.setAdapter(attendanceAdapter);

                            } else if (response.code() == 204) {
                                Toast.makeText(activity, R.string.errorTitle, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            DebugLog.logException(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ModelAttendanceCalender>> call, Throwable t) {
                        // A network failure hides the spinner and is only logged, so the user sees
                        // an empty list.
                        mProgressBar.setVisibility(View.GONE);
                        DebugLog.logError("ILTSchedule", "Failure--> " + t.toString());
                    }
                });
    }

    /**
     * When no row is picked, the adapter returns an empty string. The ternary gives the same empty
     * string while no days are loaded, so both cases end in the same toast.
     */
    private void scanForAttendance() {
        String pickedDate = attendanceAdapter != null ? attendanceAdapter.getSelectedDate() : "";
        if (pickedDate.equals("")) {
            Toast.makeText(activity, R.string.err_msg_select_attend_date, Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is dismissed before the scan activity starts, so it is not left over the
            // hosting screen.
            dismiss();
            Intent intent = new Intent(activity, QRCodeScanActivity.class);
            intent.putExtra("modelScheduleDetails", scheduleDetails);
            intent.putExtra("modelSchedule", schedule);
            // presentDate carries the raw date from the model, not the formatted label shown on
            // the radio button.
            intent.putExtra("presentDate", pickedDate);
            activity.startActivity(intent);
        }

    }

    private void setListeners() {
        mBtnScanForAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanForAttendance();
            }
        });

        mBtnCancelMarkAteendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Tapping a row outside its radio button only shows a toast with the row index. The picked
        // day changes only through the radio button's click listener in the adapter.
        mAttendanceDaysList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ModelAttendanceCalender selectedItem = attendanceDays.get(i);
                Toast.makeText(activity, "Selected -> " + i, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Builds an alert whose only button is the positive one. Confirming it dismisses the alert and
     * finishes the hosting activity; cancelling it by back or an outside touch only closes the
     * alert.
     */
    private void showNoConnectionDialog() {
        ModelAlertDialog alertDialog = new ModelAlertDialog();
        alertDialog.setSuccess(false);
        alertDialog.setInfo(false);
        alertDialog.setAlertTitle(activity.getResources().getString(R.string.noConnection));
        alertDialog.setAlertMsg(activity.getResources().getString(R.string.noInternet));
        alertDialog.setPositiveEnabled(true);
        alertDialog.setNegativeEnabled(false);
        alertDialog.setNeutralEnabled(false);
        alertDialog.setTextPositiveBtn(activity.getResources().getString(R.string.ok));

        final CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity, alertDialog);
        Window window = customAlertDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A colour of 0 is fully transparent, so no default window background is drawn behind the
        // alert's layout.
        window.setBackgroundDrawable(new ColorDrawable(0));
        customAlertDialog.setCancelable(true);
        customAlertDialog.setCanceledOnTouchOutside(true);

        customAlertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                customAlertDialog.dismiss();
                activity.finish();
            }
        });

        customAlertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.attendance_schedule_list_dialog);
        // ButterKnife must bind before any view field is touched, because loadAttendance below
        // shows the progress bar straight away.
        ButterKnife.bind(this);
        try {
            apiService = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
            // If the session's login response is missing, the exception is only logged, and
            // apiService and authToken stay null.
            authToken = UserSession.loginResponse.getToken_type() + " " +
                    UserSession.loginResponse.getAccess_token();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        if (NetworkUtils.isNetworkAvailable(activity))
            loadAttendance();
        else showNoConnectionDialog();
        // 1 is ListView's single-choice mode. The checked radio button the user sees still comes
        // from the adapter's selectedPosition.
        mAttendanceDaysList.setChoiceMode(1);
        setListeners();
    }

    /**
     * Renders one radio-button row per day and tracks which row is picked. Days whose status is
     * not "NA" are drawn red, labelled "(Holiday)" and disabled, so they cannot be picked.
     */
    public class AttendanceDaysAdapter extends BaseAdapter {
        List<ModelAttendanceCalender> days;
        private LayoutInflater inflater;
        /**
         * Index of the picked row, or -1 while nothing is picked.
         */
        private int selectedPosition = -1;

        public AttendanceDaysAdapter(List<ModelAttendanceCalender> attendanceDays) {
            this.days = attendanceDays;

            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * The clicked radio button's tag holds its row position, set in getView. Each row checks
         * itself only when its position equals selectedPosition, so redrawing clears the old pick:
         * choosing row 2 after row 0 leaves only row 2 checked.
         */
        private void onRadioSelected(View v) {

            selectedPosition = (Integer) v.getTag();
            notifyDataSetChanged();
        }

        /**
         * Returns the raw date of the picked row, or an empty string while selectedPosition is -1.
         */
        public String getSelectedDate() {
            if (selectedPosition != -1) {
                return attendanceDays.get(selectedPosition).getAttendanceDate();
            }
            return "";
        }

        @Override
        public int getCount() {
            return this.days.size();
        }

        @Override
        public Object getItem(int i) {
            return this.days.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Each position gets its own view type, so a recycled row view only comes back for the
         * same position. The red colour and disabled state of a holiday row therefore never carry
         * over to another day. The count must be at least one, hence 1 for an empty list.
         */
        @Override
        public int getViewTypeCount() {
            return days.size() == 0 ? 1 : days.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // The fresh holder is only kept for a newly inflated row; a recycled row swaps in the
            // holder stored in its tag.
            DayViewHolder holder = new DayViewHolder();
            if (view == null) {
                view = inflater.inflate(R.layout.item_attendance_days, viewGroup, false);
                holder.radioButton = view.findViewById(R.id.radioOptionAttendanceDay);
                holder.cardContainer = view.findViewById(R.id.cardContainer);
                view.setTag(holder);
            } else {
                holder = (DayViewHolder) view.getTag();
            }

            ModelAttendanceCalender day = days.get(position);
            // The comparison ignores case, so "na" also counts as an ordinary day.
            if(!day.getAttendanceStatus().equalsIgnoreCase("NA")){
                holder.cardContainer.setCardBackgroundColor(activity.getResources().getColor(R.color.review_red));
                holder.radioButton.setText(AppUtils.formatDayMonthYear(day.getAttendanceDate()) + " (Holiday)");
                holder.radioButton.setEnabled(false);
            }else{
                holder.radioButton.setText(AppUtils.formatDayMonthYear(day.getAttendanceDate()));
            }

            // Checked state, tag and listener are set on every bind, so they always match the
            // position currently shown.
            holder.radioButton.setChecked(position == selectedPosition);
            holder.radioButton.setTag(position);
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRadioSelected(view);
                }
            });

            return view;
        }

        /**
         * Caches the row's radio button and card in the row view's tag, so they are looked up only
         * once per inflated row.
         */
        public class DayViewHolder {
            private RadioButton radioButton;
            private CardView cardContainer;
        }
    }

}
