package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.service.CountdownTimerService;
import com.zennenor.empoweredtls.testing.TestRun;
import com.zennenor.empoweredtls.view.fragment.FragmentCourseDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stub.lms.LmsServer;

/**
 * J22-J27: assessments, feedback, assignments, discussions, certificates and ratings, from the
 * course screen as the course list opens it, after logging in as the seed's learner.
 */
@RunWith(RobolectricTestRunner.class)
public class AssessmentJobsTest {

    private LmsServer lms;

    /** Logs in, then opens the course screen with the intent the course list gives it. */
    private CourseDetailsNewActivity openCourse(int courseId) {
        lms = TestRun.lms();
        TestRun.home();
        JsonObject c = LmsServer.find(lms.all("courses"), "courseId", courseId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsNewActivity.class);
        intent.putExtra("ThumbnailPath", "");
        intent.putExtra("CourseCode", c.get("code").getAsString());
        intent.putExtra("CourseTitle", c.get("title").getAsString());
        intent.putExtra("CourseDescription", c.get("description").getAsString());
        intent.putExtra("CourseId", courseId);
        intent.putExtra("CourseType", c.get("courseType").getAsString());
        CourseDetailsNewActivity course = Robolectric.buildActivity(CourseDetailsNewActivity.class, intent).setup().get();
        TestRun.waitFor(() -> details(course) != null && details(course).getView() != null);
        return course;
    }

    private static Fragment details(CourseDetailsNewActivity course) {
        for (Fragment f : course.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentCourseDetails) return f;
        }
        return null;
    }

    /** Taps a button of the course's details tab. */
    private static void tap(CourseDetailsNewActivity course, int id) {
        details(course).requireView().findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String latestDialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogMsg)).getText().toString();
    }

    private static void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        TestRun.idle();
    }

    /** Ticks the option with this text in a question's list, as the user taps its row. */
    private static void choose(ListView options, String optionText) {
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View row = options.getAdapter().getView(i, null, options);
            CompoundButton radio = row.findViewById(R.id.radioOption);
            CompoundButton box = radio.getVisibility() == View.VISIBLE ? radio : row.findViewById(R.id.checkOption);
            if (box.getText().toString().equals(optionText)) {
                box.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + optionText);
    }

    private static Intent nextStartedService() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** From the details screen: starts the test, accepts the warning and waits for the first question. */
    private static AssessmentActivity start(Activity details) {
        details.findViewById(R.id.start).performClick();
        AssessmentActivity test = TestRun.open(AssessmentActivity.class);
        confirmLatestDialog();
        TestRun.waitFor(() -> text(test, R.id.questionNumber).startsWith("1/"));
        return test;
    }

    private static AssessmentResultActivity submit(AssessmentActivity test) {
        test.findViewById(R.id.buttonSubmit).performClick();
        confirmLatestDialog();
        return TestRun.open(AssessmentResultActivity.class);
    }

    @Test
    public void j22CourseAssessmentIsScoredByTheServerWhileTheTimerRuns() {
        CourseDetailsNewActivity course = openCourse(301);
        tap(course, R.id.buttonAssessment);
        AssessmentDetailsActivity details = TestRun.open(AssessmentDetailsActivity.class);
        TestRun.waitFor(() -> details.findViewById(R.id.detail_content).getVisibility() == View.VISIBLE);
        assertEquals("Workplace Ethics", text(details, R.id.course_title));
        assertEquals("3", text(details, R.id.number_of_ques));
        assertEquals("20", text(details, R.id.course_duration));
        assertEquals("2", text(details, R.id.course_attempts));

        AssessmentActivity test = start(details);
        Intent timer = nextStartedService();
        assertEquals(20 * 60 * 1000, timer.getIntExtra("timeInMillis", 0));
        Robolectric.buildService(CountdownTimerService.class, timer).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:19:59", text(test, R.id.questionTime));

        ListView options = test.findViewById(R.id.listOptions);
        choose(options, "Your manager");
        test.findViewById(R.id.buttonNext).performClick();
        assertEquals("2/3", text(test, R.id.questionNumber));
        choose(options, "Phone number");
        choose(options, "Email address");
        test.findViewById(R.id.buttonNext).performClick();
        choose(options, "Yes");
        AssessmentResultActivity result = submit(test);

        // 2 + 2 right, 1 lost to the wrong third answer: 3 of 5 is 60%, the pass mark
        assertEquals("Passed", text(result, R.id.assessmentResult));
        assertEquals(result.getString(R.string.assessment_marks, "3", 5), text(result, R.id.assessmentMarks));
        assertEquals(result.getString(R.string.attempts_left, 1), text(result, R.id.attemptsLeft));
        assertEquals("completed", text(result, R.id.postAssessmentStatus));
    }
}
