package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.testing.TestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClassroomJobsTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        TestRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the dashboard's attendance card; it answers once the user's permissions have arrived. */
    static void openAttendance(HomePageActivity home) {
        View card = home.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(R.id.cardAttendance);
        TestRun.waitFor(() -> {
            ShadowToast.reset();
            card.performClick();
            return ShadowToast.getLatestToast() == null;
        });
    }

    @Test
    public void attendanceIsMarkedWithTheVenueCodeForAnOpenDayOfTheAssignedSchedule() {
        openAttendance(TestRun.home());

        ILTCourseList courses = TestRun.open(ILTCourseList.class);
        View course = row(courses.findViewById(R.id.iltCourseList), 0);
        assertEquals("Workplace Safety", text(course, R.id.ILTCourseTitle));
        assertEquals("Fire Drill", text(course, R.id.moduleName));
        course.findViewById(R.id.goButton).performClick();

        ILTScheduleList schedules = TestRun.open(ILTScheduleList.class);
        View schedule = row(schedules.findViewById(R.id.scheduleList), 0);
        assertEquals("FD-MAR-01", text(schedule, R.id.scheduleCodeValue));
        assertEquals("9 : 0 - 17 : 30", text(schedule, R.id.scheduleTimeValue));
        schedule.findViewById(R.id.btnMarkAttendance).performClick();

        Dialog days = ShadowDialog.getLatestDialog();
        ListView dayList = days.findViewById(R.id.attendanceDaysList);
        TestRun.waitFor(() -> dayList.getAdapter() != null);
        View secondDay = dayList.getAdapter().getView(1, null, dayList);
        assertEquals("03 Mar, 2026 (Holiday)", text(secondDay, R.id.radioOptionAttendanceDay));
        View firstDay = dayList.getAdapter().getView(0, null, dayList);
        assertEquals("02 Mar, 2026", text(firstDay, R.id.radioOptionAttendanceDay));
        firstDay.findViewById(R.id.radioOptionAttendanceDay).performClick();
        days.findViewById(R.id.btnScan).performClick();

        QRCodeScanActivity scan = TestRun.open(QRCodeScanActivity.class);
        ((EditText) scan.findViewById(R.id.scannedCode)).setText("FD-0302-7Q");
        scan.findViewById(R.id.btnSubmitAttendance).performClick();
        TestRun.waitFor(() -> scan.findViewById(R.id.attendanceResult).getVisibility() == View.VISIBLE);
        assertEquals("Present", text(scan.getWindow().getDecorView(), R.id.attendanceResult));
    }
}
