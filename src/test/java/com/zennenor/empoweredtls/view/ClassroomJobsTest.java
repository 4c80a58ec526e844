/*
 * Robolectric tests of classroom modules against the stub LMS server: marking attendance, module
 * topics and schedules, availability and schedule requests, and the handling of a refused request.
 * Attendance runs from the dashboard card through the classroom course list, schedule list, a
 * dialog of days and the code entry screen. Each started screen is followed with TestRun.open, and
 * rows are read through TestRun.row and listRow. The package-level static helpers openAttendance,
 * attendanceDays, module and scheduleRow build these paths.
 */
package com.zennenor.empoweredtls.view;

import static com.zennenor.empoweredtls.testing.TestRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.testing.TestRun;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.fragment.FragmentModules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.lms.LmsServer;

@RunWith(RobolectricTestRunner.class)
public class ClassroomJobsTest {

    /** Taps the dashboard's attendance card; it answers once the user's permissions have arrived. */
    static void openAttendance(HomePageActivity home) {
        // The attendance card sits in the view of the fragment hosted in the dashboard's
        // container.
        View card = home.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(R.id.cardAttendance);
        // Each try clears the toasts and taps the card. A toast means the permissions have not
        // arrived yet, so the wait repeats until a tap produces no toast.
        TestRun.waitFor(() -> {
            ShadowToast.reset();
            TestRun.tap(card);
            return ShadowToast.getLatestToast() == null;
        });
    }

    /** From Home to the attendance days of the assigned schedule, checking what the lists show. */
    static Dialog attendanceDays() {
        // Ends with the dialog of days opened by the mark-attendance button of the first schedule
        // row.
        openAttendance(TestRun.home());
        ILTCourseList courses = TestRun.open(ILTCourseList.class);
        View course = TestRun.row(courses.findViewById(R.id.iltCourseList), 0);
        assertEquals("Emergency Response Drills", text(course, R.id.ILTCourseTitle));
        assertEquals("Fire Drill", text(course, R.id.moduleName));
        TestRun.tap(course.findViewById(R.id.goButton));

        ILTScheduleList schedules = TestRun.open(ILTScheduleList.class);
        View schedule = TestRun.row(schedules.findViewById(R.id.scheduleList), 0);
        assertEquals("FD-MAR-01", text(schedule, R.id.scheduleCodeValue));
        // The list shows hours and minutes without zero padding, so nine o'clock reads "9 : 0".
        assertEquals("9 : 0 - 17 : 30", text(schedule, R.id.scheduleTimeValue));
        TestRun.tap(schedule.findViewById(R.id.btnMarkAttendance));

        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void attendanceIsMarkedWithTheVenueCodeForAnOpenDayOfTheAssignedSchedule() {
        Dialog days = attendanceDays();
        ListView dayList = days.findViewById(R.id.attendanceDaysList);
        View secondDay = TestRun.listRow(dayList, 1);
        // A holiday carries the label in its row text.
        assertEquals("03 Mar, 2026 (Holiday)", text(secondDay, R.id.radioOptionAttendanceDay));
        View firstDay = TestRun.listRow(dayList, 0);
        assertEquals("02 Mar, 2026", text(firstDay, R.id.radioOptionAttendanceDay));
        // Selecting the first, open day before scanning is what lets the scan screen open.
        TestRun.tap(firstDay.findViewById(R.id.radioOptionAttendanceDay));
        TestRun.tap(days.findViewById(R.id.btnScan));

        QRCodeScanActivity scan = TestRun.open(QRCodeScanActivity.class);
        ((EditText) scan.findViewById(R.id.scannedCode)).setText("FD-0302-7Q");
        TestRun.tap(scan.findViewById(R.id.btnSubmitAttendance));
        TestRun.waitFor(() -> scan.findViewById(R.id.attendanceResult).getVisibility() == View.VISIBLE);
        // The result text is read through the decor view of the scan screen's window.
        assertEquals("Present", text(scan.getWindow().getDecorView(), R.id.attendanceResult));
    }

    @Test
    public void classroomModuleShowsItsTopicsAndTheAssignedScheduleAndStoresAvailability() {
        HomePageActivity home = TestRun.home();
        TestRun.tap(home.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(R.id.cardMyCourses));
        AllCoursesActivity courses = TestRun.open(AllCoursesActivity.class);
        RecyclerView list = courses.findViewById(R.id.recycler_courses);
        TestRun.waitFor(() -> list.getAdapter() != null);
        // Rows are stepped from the top until one carries the course's title, which is then
        // tapped.
        int position = 0;
        while (!text(TestRun.row(list, position), R.id.courseTitle).equals("Emergency Response Drills")) position++;
        TestRun.tap(TestRun.row(list, position));

        CourseDetailsNewActivity details = TestRun.open(CourseDetailsNewActivity.class);
        TabLayout tabs = details.findViewById(R.id.tabLayout);
        // More than one tab means the modules tab has been added; selecting it and idling lets its
        // fragment lay out the list.
        TestRun.waitFor(() -> tabs.getTabCount() > 1);
        tabs.getTabAt(1).select();
        TestRun.idle();
        View fireDrill = null;
        // Takes the first row of the modules fragment's list; if more than one such fragment is
        // attached, the last one wins.
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentModules) fireDrill = TestRun.row(f.requireView().findViewById(R.id.recyclerModuleList), 0);
        }
        assertEquals("Fire Drill", text(fireDrill, R.id.textTitle));
        TestRun.tap(fireDrill.findViewById(R.id.cardCourseModule));
        Dialog topics = ShadowDialog.getLatestDialog();
        ChipGroup chips = topics.findViewById(R.id.chipgroup);
        // The topics load after the dialog opens, so the wait is on both chips being present.
        TestRun.waitFor(() -> chips.getChildCount() == 2);
        assertEquals("Alarm and evacuation, Using an extinguisher",
                ((TextView) chips.getChildAt(0)).getText() + ", " + ((TextView) chips.getChildAt(1)).getText());
        topics.dismiss();

        TestRun.tap(fireDrill.findViewById(R.id.btnLaunch));
        ILTCourseActivity module = TestRun.open(ILTCourseActivity.class);
        // The approved card appears once the assigned schedule has loaded; it shows code, academy
        // and dates.
        TestRun.waitFor(() -> module.findViewById(R.id.cardApproved).getVisibility() == View.VISIBLE);
        assertEquals("FD-MAR-01 Demo Academy Mar 02 2026 - Mar 04 2026", text(module.getWindow().getDecorView(), R.id.scheduleCode) + " "
                + text(module.getWindow().getDecorView(), R.id.academy) + " " + text(module.getWindow().getDecorView(), R.id.scheduleDate));
        TestRun.tap(module.findViewById(R.id.radioAvailable));
        // Availability is stored on submit, after which the confirmation is shown and the submit
        // button hidden.
        TestRun.tap(module.findViewById(R.id.buttonSubmit));
        TestRun.waitFor(() -> module.findViewById(R.id.availabilityConfirmationLayout).getVisibility() == View.VISIBLE);
        assertEquals(module.getString(R.string.available), text(module.getWindow().getDecorView(), R.id.availabilityConfirmation));
        assertEquals(View.GONE, module.findViewById(R.id.buttonSubmit).getVisibility());
    }

    /** The classroom module screen as a course's module opens it. */
    static ILTCourseActivity module(int moduleId, String title) {
        // Builds the module screen directly for course 301 with the given module id and title, as
        // a module row would start it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ILTCourseActivity.class)
                .putExtra("ModuleTitle", title).putExtra("ModuleDescription", "").putExtra("CourseID", 301).putExtra("ModuleID", moduleId);
        return Robolectric.buildActivity(ILTCourseActivity.class, intent).setup().get();
    }

    static View scheduleRow(ILTCourseActivity screen, int position) {
        return TestRun.listRow((ListView) screen.findViewById(R.id.listSchedules), position);
    }

    @Test
    public void availabilityNeedsAChoiceAndARequestedScheduleComesBackRequested() {
        TestRun.home();
        ILTCourseActivity fireDrill = module(3011, "Fire Drill");
        TestRun.waitFor(() -> fireDrill.findViewById(R.id.cardApproved).getVisibility() == View.VISIBLE);
        // Submitting without choosing available or not is refused with a toast.
        TestRun.tap(fireDrill.findViewById(R.id.buttonSubmit));
        assertEquals(fireDrill.getString(R.string.selectOneOption), ShadowToast.getTextOfLatestToast());

        ILTCourseActivity firstAid = module(3012, "First Aid");
        View may = scheduleRow(firstAid, 1);
        assertEquals("FA-MAY-01", text(may, R.id.scheduleCode));
        // The request button stays hidden until a schedule is marked pending.
        assertEquals(View.GONE, firstAid.findViewById(R.id.buttonRequest).getVisibility());
        TestRun.tap(may.findViewById(R.id.radioPending));
        TestRun.tap(firstAid.findViewById(R.id.buttonRequest));
        // hasRequested is the screen's flag that the request has been answered, so the rows read
        // after it show the new state.
        TestRun.waitFor(() -> firstAid.hasRequested);
        assertEquals(View.GONE, firstAid.findViewById(R.id.buttonRequest).getVisibility());
        // The row is fetched again after the request so it reflects the refreshed list.
        View requested = scheduleRow(firstAid, 1);
        assertEquals(firstAid.getString(R.string.requested), text(requested, R.id.requestedText));
        assertEquals(View.VISIBLE, requested.findViewById(R.id.requestedText).getVisibility());
        // Only the requested schedule shows the requested label.
        assertEquals(View.GONE, scheduleRow(firstAid, 0).findViewById(R.id.requestedText).getVisibility());
    }

    @Test
    public void classroomListLeftBeforeItsRefusalArrivesShowsNoAlert() {
        // The server handle is kept so the session's token can be revoked below.
        LmsServer lms = TestRun.lms();
        openAttendance(TestRun.home());
        // the session has ended on the server, and the user goes back as soon as the list's screen
        // is made, before its request is refused
        lms.revoke(UserSession.loginResponse.getAccess_token());
        // The newest dialog is captured now, so the check below can show that no new alert
        // followed.
        Dialog shown = ShadowDialog.getLatestDialog();
        // The intent the attendance card started is used to build the list screen, which is only
        // created and not resumed.
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The screen is left before the refusal of its request arrives.
        TestRun.leaveBeforeTheAnswer(Robolectric.buildActivity(ILTCourseList.class, list).create().get(), RetrofitProvider.getGsonRetrofit());
        TestRun.idle();
        // The newest dialog is still the captured one, so the late refusal raised no alert.
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void attendanceMistakesShowTheirMessages() {
        Dialog days = attendanceDays();
        // Scanning with no day selected is refused with a toast.
        TestRun.tap(days.findViewById(R.id.btnScan));
        assertEquals(days.getContext().getString(R.string.err_msg_select_attend_date), ShadowToast.getTextOfLatestToast());
        ListView dayList = days.findViewById(R.id.attendanceDaysList);
        // The third day is selected so the scan screen opens.
        TestRun.tap(TestRun.listRow(dayList, 2).findViewById(R.id.radioOptionAttendanceDay));
        TestRun.tap(days.findViewById(R.id.btnScan));

        QRCodeScanActivity scan = TestRun.open(QRCodeScanActivity.class);
        // Submitting an empty code is refused before any request is sent.
        TestRun.tap(scan.findViewById(R.id.btnSubmitAttendance));
        assertEquals(scan.getString(R.string.err_msg_scan_code), ShadowToast.getTextOfLatestToast());
        ((EditText) scan.findViewById(R.id.scannedCode)).setText("FD-0304-XX");
        // A code that does not match is sent and answered, and the result shows attendance as not
        // marked.
        TestRun.tap(scan.findViewById(R.id.btnSubmitAttendance));
        TestRun.waitFor(() -> scan.findViewById(R.id.attendanceResult).getVisibility() == View.VISIBLE);
        assertEquals(scan.getString(R.string.attendance_not_marked), text(scan.getWindow().getDecorView(), R.id.attendanceResult));
    }
}
