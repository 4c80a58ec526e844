/*
 * Reads one serialized ModelScheduleDetails from the starting intent, shows its course and module
 * titles, and feeds a copy of its schedule list to ScheduleAdapter2 in a vertical RecyclerView.
 * The details object is kept in a field because each tap pairs it with the tapped schedule for the
 * dialog.
 */
package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ScheduleAdapter2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.AttendanceScheduleDialog;
import com.zennenor.empoweredtls.model.ModelSchedule;
import com.zennenor.empoweredtls.model.ModelScheduleDetails;
import com.zennenor.empoweredtls.utils.AppState;

import java.util.ArrayList;

/**
 * Shows the schedules of one ILT course module ("modelScheduleDetails" extra). The attendance
 * button of a schedule opens AttendanceScheduleDialog for it.
 */
public class ILTScheduleList extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.courseTitle)
    AppCompatTextView mCourseTitle;
    @BindView(R.id.moduleTitle)
    AppCompatTextView mModuleTitle;
    @BindView(R.id.scheduleList)
    RecyclerView mScheduleList;
    @BindView(R.id.noSchedules)
    AppCompatTextView mNoSchedules;

    private ModelScheduleDetails scheduleDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ilt_schedule_list);
        // Must run after setContentView, since the bound views are looked up in that layout.
        ButterKnife.bind(this);

        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays while the
        // app-wide flag is set.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra is required: without it the cast yields null and the next line throws.
        scheduleDetails = (ModelScheduleDetails) getIntent().getSerializableExtra("modelScheduleDetails");
        mCourseTitle.setText(scheduleDetails.getCourseTitle());
        mModuleTitle.setText(scheduleDetails.getModuleTitle());

        // Copying into a fresh list makes a null schedule list behave as an empty one, so the
        // adapter never receives null.
        ArrayList<ModelSchedule> schedules = new ArrayList<>();
        if (scheduleDetails.getScheduleDetails() != null) {
            schedules.addAll(scheduleDetails.getScheduleDetails());
        }
        // The empty message is only ever made visible here; the list still gets its empty adapter.
        if (schedules.isEmpty()) {
            mNoSchedules.setVisibility(View.VISIBLE);
        }

        ScheduleAdapter2 adapter = new ScheduleAdapter2(this, schedules);
        adapter.setOnScheduleClickListener(new ScheduleAdapter2.OnScheduleClickListener() {
            @Override
            public void onScheduleClick(ModelSchedule schedule, int position) {
                new AttendanceScheduleDialog(ILTScheduleList.this, schedule, scheduleDetails).show();
            }
        });
        mScheduleList.setLayoutManager(new LinearLayoutManager(this));
        mScheduleList.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply closes this screen.
        finish();
        return true;
    }
}
