/*
 * Robolectric tests that drive the learner's course screen against the stub LMS server and check
 * what each screen shows and what the server stores. Most tests log in through TestRun, build
 * CourseDetailsNewActivity with the extras the course list sends, tap a button of its details
 * fragment, and follow each started activity with TestRun.open. Dialogs, file pickers and the
 * countdown service are answered by hand. The lms and courseScreen fields are set by openCourse
 * and read later, so backToCourse and the checks on stored records need openCourse to run first in
 * the same test. Timed runs build CountdownTimerService from the intent the screen started and
 * advance the main looper to make time pass.
 */
package com.zennenor.empoweredtls.view;

import static com.zennenor.empoweredtls.testing.TestRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.service.CountdownTimerService;
import com.zennenor.empoweredtls.testing.TestRun;
import com.zennenor.empoweredtls.view.fragment.FragmentCourseDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.lms.LmsServer;

/**
 * Assessments, feedback, assignments, discussions, certificates and ratings, from the
 * course screen as the course list opens it, after logging in as the seed's learner.
 */
@RunWith(RobolectricTestRunner.class)
public class AssessmentJobsTest {

    /**
     * Set by openCourse, or directly by a test, so the test can read and edit the stub server's
     * collections such as assignmentSubmissions and feedbackAnswers.
     */
    private LmsServer lms;
    /**
     * Kept so backToCourse can pause and resume the same activity instance rather than build a new
     * one.
     */
    private ActivityController<CourseDetailsNewActivity> courseScreen;

    /** Logs in, then opens the course screen with the intent the course list gives it. */
    private CourseDetailsNewActivity openCourse(int courseId) {
        // The server handle is taken before TestRun.home logs in, and later checks read the same
        // instance.
        lms = TestRun.lms();
        TestRun.home();
        // Every extra below comes from the seed's course record, so a course lacking code, title,
        // description or courseType fails here with a NullPointerException rather than inside the
        // screen.
        JsonObject c = LmsServer.find(lms.all("courses"), "courseId", courseId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsNewActivity.class);
        intent.putExtra("ThumbnailPath", "");
        intent.putExtra("CourseCode", c.get("code").getAsString());
        intent.putExtra("CourseTitle", c.get("title").getAsString());
        intent.putExtra("CourseDescription", c.get("description").getAsString());
        intent.putExtra("CourseId", courseId);
        intent.putExtra("CourseType", c.get("courseType").getAsString());
        // setup() takes the activity through create, start and resume, but the details fragment
        // and its view may only appear after later main-thread work.
        courseScreen = Robolectric.buildActivity(CourseDetailsNewActivity.class, intent).setup();
        CourseDetailsNewActivity course = courseScreen.get();
        // Without this wait, tap() could run before the fragment exists and requireView would
        // throw.
        TestRun.waitFor(() -> details(course) != null && details(course).getView() != null);
        return course;
    }

    /**
     * Returns the first attached FragmentCourseDetails, or null while none is attached yet;
     * openCourse polls this until it is non-null.
     */
    private static Fragment details(CourseDetailsNewActivity course) {
        for (Fragment f : course.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentCourseDetails) return f;
        }
        return null;
    }

    /** Taps a button of the course's details tab. */
    private static void tap(CourseDetailsNewActivity course, int id) {
        // The id is looked up only inside the details fragment's view, not in the activity's other
        // tabs.
        TestRun.tap(details(course).requireView().findViewById(id));
    }

    /**
     * Assumes the newest dialog uses the layout with dialogMsg; any other dialog makes the cast or
     * getText fail.
     */
    private static String latestDialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogMsg)).getText().toString();
    }

    private static void confirmLatestDialog() {
        // Confirms the newest dialog through its positive button, then idles so work posted by
        // that tap runs before the next check.
        TestRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        TestRun.idle();
    }

    /** Ticks the option with this text in a question's list, as the user taps its row. */
    private static void choose(ListView options, String optionText) {
        // Each row has both a radio and a check box, and the radio counts only when visible, so
        // single- and multiple-choice questions share this loop. Only the first row whose text
        // matches is tapped, so a question with two right answers needs one call per option.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View row = TestRun.listRow(options, i);
            CompoundButton radio = row.findViewById(R.id.radioOption);
            CompoundButton box = radio.getVisibility() == View.VISIBLE ? radio : row.findViewById(R.id.checkOption);
            if (box.getText().toString().equals(optionText)) {
                TestRun.tap(box);
                return;
            }
        }
        // Reached only when no row of the adapter carries the text, which fails the test.
        throw new AssertionError("no option " + optionText);
    }

    private static Intent nextStartedService() {
        // Robolectric removes each start from its record as it is returned, so every call consumes
        // one recorded service start.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** From the details screen: starts the test, accepts the warning and waits for the first question. */
    private static AssessmentActivity start(Activity details) {
        // The start button opens AssessmentActivity behind a warning dialog. The wait on a counter
        // starting with "1/" makes sure the first question has loaded before any option is chosen.
        TestRun.tap(details.findViewById(R.id.start));
        AssessmentActivity test = TestRun.open(AssessmentActivity.class);
        confirmLatestDialog();
        TestRun.waitFor(() -> text(test, R.id.questionNumber).startsWith("1/"));
        return test;
    }

    private static AssessmentResultActivity submit(AssessmentActivity test) {
        // Submitting asks for confirmation first; the result screen is the next activity
        // TestRun.open finds.
        TestRun.tap(test.findViewById(R.id.buttonSubmit));
        confirmLatestDialog();
        return TestRun.open(AssessmentResultActivity.class);
    }

    @Test
    public void courseAssessmentIsScoredByTheServerWhileTheTimerRuns() {
        CourseDetailsNewActivity course = openCourse(601);
        tap(course, R.id.buttonAssessment);
        AssessmentDetailsActivity details = TestRun.open(AssessmentDetailsActivity.class);
        TestRun.waitFor(() -> details.findViewById(R.id.detail_content).getVisibility() == View.VISIBLE);
        assertEquals("Workplace Ethics", text(details, R.id.course_title));
        // The details screen shows the seed's figures: 3 questions, a duration of 20 and 2
        // attempts.
        assertEquals("3", text(details, R.id.number_of_ques));
        assertEquals("20", text(details, R.id.course_duration));
        assertEquals("2", text(details, R.id.course_attempts));

        AssessmentActivity test = start(details);
        Intent timer = nextStartedService();
        // The duration of 20 reaches the timer as minutes in milliseconds: 20 * 60 * 1000 =
        // 1,200,000.
        assertEquals(20 * 60 * 1000, timer.getIntExtra("timeInMillis", 0));
        // Robolectric does not run a started service by itself, so the service is built from the
        // very intent the screen started and given a start command.
        Robolectric.buildService(CountdownTimerService.class, timer).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second of looper time leaves 1,199,000 ms, which the question screen shows as
        // 00:19:59.
        assertEquals("00:19:59", text(test, R.id.questionTime));

        // The same ListView instance is reused for each question, so options stays valid after
        // Next.
        ListView options = test.findViewById(R.id.listOptions);
        choose(options, "Your manager");
        TestRun.tap(test.findViewById(R.id.buttonNext));
        assertEquals("2/3", text(test, R.id.questionNumber));
        // The second question takes two answers, so both options are ticked in turn.
        choose(options, "Phone number");
        choose(options, "Email address");
        TestRun.tap(test.findViewById(R.id.buttonNext));
        choose(options, "Yes");
        AssessmentResultActivity result = submit(test);

        // 2 + 2 right, 1 lost to the wrong third answer: 3 of 5 is 60%, the pass mark
        assertEquals("Passed", text(result, R.id.assessmentResult));
        // The marks string is formatted with the score as text and the total as a number, matching
        // the screen's own formatting.
        assertEquals(result.getString(R.string.assessment_marks, "3", 5), text(result, R.id.assessmentMarks));
        // Two attempts allowed minus this one leaves 1.
        assertEquals(result.getString(R.string.attempts_left, 1), text(result, R.id.attemptsLeft));
        assertEquals("completed", text(result, R.id.postAssessmentStatus));
    }

    /** Back on the course screen: it reloads the course, as on every return. */
    private void backToCourse() {
        // The loaded details object is captured so the wait below can tell a fresh reload from the
        // old value.
        Object before = courseScreen.get().courseDetails;
        // Pausing and resuming the same controller stands for returning from another screen; the
        // wait succeeds once courseDetails is a different object.
        courseScreen.pause().resume();
        TestRun.waitFor(() -> courseScreen.get().courseDetails != before);
    }

    @Test
    public void courseFeedbackIsPostedAndTheCourseThenReportsItGiven() {
        CourseDetailsNewActivity course = openCourse(602);
        tap(course, R.id.buttonFeedback);
        FeedbackActivity feedback = TestRun.open(FeedbackActivity.class);
        // The counter "1/3" shows the first of three feedback questions has loaded.
        TestRun.waitFor(() -> "1/3".equals(text(feedback, R.id.questionNumber)));
        assertEquals("Was the pace right?", text(feedback, R.id.questionText));
        choose(feedback.findViewById(R.id.listOptions), "Just right");
        // Moves past the choice question to a free-text one.
        TestRun.tap(feedback.findViewById(R.id.buttonNext));
        ((EditText) feedback.findViewById(R.id.edit_subjective_answer)).setText("More real cases");
        // Moves to the third question, which is answered with an emoji level rather than a list.
        TestRun.tap(feedback.findViewById(R.id.buttonNext));
        assertEquals("Rate the trainer", text(feedback, R.id.questionText));
        TestRun.tap(feedback.findViewById(R.id.emojiLevel4));
        TestRun.tap(feedback.findViewById(R.id.buttonSubmit));
        confirmLatestDialog();
        // The screen finishes once the answers are posted, and the toast confirms it.
        TestRun.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_submitted), ShadowToast.getTextOfLatestToast());

        backToCourse();
        tap(course, R.id.buttonFeedback);
        // After the reload the same button no longer opens the feedback screen; it shows a
        // completed message instead.
        assertEquals(course.getString(R.string.completed_Feedback), latestDialogText());
    }

    @Test
    public void assignmentWithTextAndFileIsSubmittedAndItsReviewShown() throws Exception {
        CourseDetailsNewActivity course = openCourse(603);
        // The read permission is granted before the tap so the upload path can open the picker.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(course, R.id.buttonAssignment);
        AssignmentActivity assignment = TestRun.open(AssignmentActivity.class);
        TestRun.waitFor(() -> assignment.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Data map", text(assignment, R.id.nameText));
        assertEquals(View.VISIBLE, assignment.findViewById(R.id.replyLayout).getVisibility());

        ((EditText) assignment.findViewById(R.id.replyText)).setText("Customer list in the CRM");
        TestRun.tap(assignment.findViewById(R.id.uploadFile));
        // The upload dialog asks for a source; the documents option starts the picker that pick
        // answers.
        TestRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.documents));
        pick(assignment, file("datamap.pdf"));
        // The picked file's name is shown before submitting.
        assertEquals("datamap.pdf", text(assignment, R.id.fileName));
        TestRun.tap(assignment.findViewById(R.id.submit));
        confirmLatestDialog();
        TestRun.waitFor(assignment::isFinishing);

        // the trainer reviews it
        JsonObject submitted = LmsServer.find(lms.all("assignmentSubmissions"), "assignmentId", 641);
        // The stub record is edited as a trainer's review would; the test relies on find returning
        // the stored record, so the next load returns these values.
        submitted.addProperty("status", "Approved");
        submitted.addProperty("remark", "Complete and clear");
        // No backToCourse is needed here, because the assignment screen loads the submission
        // itself when opened.
        tap(course, R.id.buttonAssignment);
        AssignmentActivity reviewed = TestRun.open(AssignmentActivity.class);
        TestRun.waitFor(() -> reviewed.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Approved", text(reviewed, R.id.status));
        assertEquals("Complete and clear", text(reviewed, R.id.remark));
        assertEquals("Customer list in the CRM", text(reviewed, R.id.textAnswer));
        // Once submitted, the answered file and text are shown and the reply area is hidden.
        assertEquals(View.VISIBLE, reviewed.findViewById(R.id.answeredFileLayout).getVisibility());
        assertEquals(View.GONE, reviewed.findViewById(R.id.replyLayout).getVisibility());
    }

    /** The course's discussion forum, its thread loaded, with the storage permission a file pick needs. */
    private DiscussionActivity openDiscussion() {
        // Course 603 also carries the discussion forum used below.
        CourseDetailsNewActivity course = openCourse(603);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(course, R.id.discussionForum);
        DiscussionActivity discussion = TestRun.open(DiscussionActivity.class);
        // An adapter on the comment list is taken as the sign that the thread has loaded.
        TestRun.waitFor(() -> ((ListView) discussion.findViewById(R.id.listComments)).getAdapter() != null);
        return discussion;
    }

    @Test
    public void discussionReplyWithAFileAndAnotherReplyJoinTheThread() throws Exception {
        DiscussionActivity discussion = openDiscussion();
        ListView thread = discussion.findViewById(R.id.listComments);
        assertEquals("Share one data risk you saw this week", text(discussion, R.id.discussionTopic));

        // The attach button starts a picker, which pick answers with an image file before the text
        // is sent.
        TestRun.tap(discussion.findViewById(R.id.uploadDiscussionFileReply));
        pick(discussion, file("risk.png"));
        ((EditText) discussion.findViewById(R.id.commentBox)).setText("Unlocked laptop in the canteen");
        TestRun.tap(discussion.findViewById(R.id.btnSend));
        // The thread grows from its single seed post to two with the first reply, then to three
        // with the second.
        TestRun.waitFor(() -> thread.getAdapter().getCount() == 2);
        ((EditText) discussion.findViewById(R.id.commentBox)).setText("Reported to IT");
        TestRun.tap(discussion.findViewById(R.id.btnSend));
        TestRun.waitFor(() -> thread.getAdapter().getCount() == 3);

        // getView with a null convert view builds a fresh row, so these checks read positions 1
        // and 2, the two new replies in posting order.
        View withFile = thread.getAdapter().getView(1, null, thread);
        assertEquals("Unlocked laptop in the canteen", ((TextView) withFile.findViewById(R.id.userComment)).getText().toString());
        assertEquals("Asha Rao", ((TextView) withFile.findViewById(R.id.userName)).getText().toString());
        assertEquals(View.VISIBLE, withFile.findViewById(R.id.viewFile).getVisibility());
        View reply = thread.getAdapter().getView(2, null, thread);
        assertEquals("Reported to IT", ((TextView) reply.findViewById(R.id.userComment)).getText().toString());
        // A reply sent without a file hides its file link.
        assertEquals(View.GONE, reply.findViewById(R.id.viewFile).getVisibility());
        // Posting replies leaves the thread's topic unchanged.
        assertEquals("Share one data risk you saw this week", text(discussion, R.id.discussionTopic));
    }

    @Test
    public void certificateOfACompletedCourseIsShown() throws Exception {
        CourseDetailsNewActivity course = openCourse(604);
        tap(course, R.id.buttonCertificate);
        CertificateActivity certificate = TestRun.open(CertificateActivity.class);
        WebView page = certificate.findViewById(R.id.certificateWebView);
        // The page loads asynchronously, so the test waits until the WebView has a last loaded
        // URL.
        TestRun.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/certificate/certificate.html"));
        // The data object is reached by reflection through the JavaScript interface registered as
        // DataInterface, because its type is not visible to the test. getUserData returns a JSON
        // string parsed with org.json.
        Method data = shadowOf(page).getJavascriptInterface("DataInterface").getClass().getMethod("getUserData");
        JSONObject shown = new JSONObject((String) data.invoke(shadowOf(page).getJavascriptInterface("DataInterface")));
        assertEquals("Asha Rao", shown.getString("UserName"));
        assertEquals("Anti-Bribery", shown.getString("CourseTitle"));
        assertEquals("2026-05-20", shown.getString("CompletionDate"));
    }

    @Test
    public void reviewsAreReadAndAReviewWrittenThenItExists() {
        CourseDetailsNewActivity course = openCourse(604);
        tap(course, R.id.textReview);
        ActivityRatingsAndReviews reviews = TestRun.open(ActivityRatingsAndReviews.class);
        RecyclerView list = reviews.findViewById(R.id.recyclerReviewsList);
        TestRun.waitFor(() -> list.getAdapter() != null);
        // The total button shows a star, the average to one decimal and the star_average text; 4.5
        // is the mean of the two seeded reviews, 4 and 5.
        assertEquals("\u26054.5 " + reviews.getString(R.string.star_average), text(reviews, R.id.button_total_rating));
        // Course 604 is completed and seeded with two reviews.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.btnWriteReview).getVisibility());

        TestRun.tap(reviews.findViewById(R.id.btnWriteReview));
        // The write button opens a dialog holding the rating bar, text box and submit button.
        Dialog write = ShadowDialog.getLatestDialog();
        ((RatingBar) write.findViewById(R.id.ratingBar)).setRating(3);
        ((EditText) write.findViewById(R.id.reviewText)).setText("Useful cases");
        TestRun.tap(write.findViewById(R.id.btnSubmit));
        // The list grows to three once the new review is stored and reloaded.
        TestRun.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(reviews.getString(R.string.ratingSubmitted), ShadowToast.getTextOfLatestToast());
        // (4 + 5 + 3) / 3
        assertEquals("\u26054.0 " + reviews.getString(R.string.star_average), text(reviews, R.id.button_total_rating));
        // After the learner has reviewed the course, the write button is hidden.
        assertEquals(View.GONE, reviews.findViewById(R.id.btnWriteReview).getVisibility());
    }

    /** From the course screen: the details of the assessment this button opens, once loaded. */
    private static AssessmentDetailsActivity assessmentDetails() {
        // Opens the details screen started by the last tap and waits until its content is shown.
        AssessmentDetailsActivity details = TestRun.open(AssessmentDetailsActivity.class);
        TestRun.waitFor(() -> details.findViewById(R.id.detail_content).getVisibility() == View.VISIBLE);
        return details;
    }

    @Test
    public void whenTimeRunsOutTheAnswersGoInAsTheyStand() {
        CourseDetailsNewActivity course = openCourse(601);
        tap(course, R.id.buttonAssessment);
        AssessmentActivity test = start(assessmentDetails());
        choose(test.findViewById(R.id.listOptions), "Your manager");
        // The timer is built from the intent the screen started, so it runs the full 1,200,000 ms.
        Robolectric.buildService(CountdownTimerService.class, nextStartedService()).create().startCommand(0, 1);
        // Twenty minutes of looper time runs the countdown to its end, and the screen then submits
        // the answers as they stand without a submit tap.
        ShadowLooper.idleMainLooper(20, TimeUnit.MINUTES);

        // The result screen is reached with no submit and confirm, because running out of time
        // submits on its own.
        AssessmentResultActivity result = TestRun.open(AssessmentResultActivity.class);
        assertEquals(test.getString(R.string.timeExhausted), ShadowToast.getTextOfLatestToast());
        // only the first question was answered: 2 of 5, under the 60% pass mark
        assertEquals("Failed", text(result, R.id.assessmentResult));
        assertEquals(result.getString(R.string.assessment_marks, "2", 5), text(result, R.id.assessmentMarks));
        // A failed result with an attempt left offers a retry.
        assertEquals(View.VISIBLE, result.findViewById(R.id.button_retry).getVisibility());
    }

    @Test
    public void aTimerStartedAgainAfterOneRanOutCountsDownAsNotFinished() {
        // A short run of 2000 ms, so three seconds of looper time is enough to finish it.
        Intent shortRun = new Intent(RuntimeEnvironment.getApplication(), CountdownTimerService.class).putExtra("timeInMillis", 2000);
        ServiceController<CountdownTimerService> timer = Robolectric.buildService(CountdownTimerService.class, shortRun).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The last broadcast of the finished run carries isFinished set to true.
        assertTrue(lastBroadcast().getBooleanExtra("isFinished", false));

        // The same service instance receives a second start command with 60000 ms and startId 2.
        timer.withIntent(new Intent(shortRun).putExtra("timeInMillis", 60000)).startCommand(0, 2);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent tick = lastBroadcast();
        // Two seconds into the new run, 58000 ms remain, and 58000 / 1000 = 58. The tick carries
        // no isFinished extra, so the earlier finish does not carry over to the restarted
        // countdown.
        assertEquals(58, tick.getLongExtra("countdown", 0) / 1000);
        assertFalse(tick.hasExtra("isFinished"));
    }

    private static Intent lastBroadcast() {
        // Returns the newest broadcast the app has sent; an empty list makes get(-1) throw.
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void adaptiveAndModuleAssessmentsAreScoredFromTheirOwnQuestions() {
        CourseDetailsNewActivity course = openCourse(601);
        // The adaptive assessment has its own question set, two questions instead of the course
        // test's three.
        tap(course, R.id.buttonAdaptiveAssessment);
        AssessmentDetailsActivity details = assessmentDetails();
        assertEquals("2", text(details, R.id.number_of_ques));
        AssessmentActivity test = start(details);
        choose(test.findViewById(R.id.listOptions), "Yes");
        TestRun.tap(test.findViewById(R.id.buttonNext));
        choose(test.findViewById(R.id.listOptions), "Hospitality");
        AssessmentResultActivity result = submit(test);
        // 1 of 4: the second answer misses one of its two right options
        assertEquals("Failed", text(result, R.id.assessmentResult));
        assertEquals(result.getString(R.string.assessment_marks, "1", 4), text(result, R.id.assessmentMarks));
        // Unlike the failed timed run, this result offers no retry.
        assertEquals(View.GONE, result.findViewById(R.id.button_retry).getVisibility());

        // Finds the fragment whose view holds the module list; the last match wins. If none
        // matches, modules stays null and the row lookup fails.
        RecyclerView modules = null;
        for (Fragment f : course.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.recyclerModuleList) != null) modules = f.getView().findViewById(R.id.recyclerModuleList);
        }
        // The first module's pre-assessment button opens the module's own assessment details.
        TestRun.tap(TestRun.row(modules, 0).findViewById(R.id.btnPreAssessment));
        AssessmentDetailsActivity moduleDetails = assessmentDetails();
        assertEquals("Code of conduct", text(moduleDetails, R.id.module_title));
        AssessmentActivity moduleTest = start(moduleDetails);
        choose(moduleTest.findViewById(R.id.listOptions), "Yes");
        AssessmentResultActivity moduleResult = submit(moduleTest);
        assertEquals("Passed", text(moduleResult, R.id.assessmentResult));
        // The module test has a single one-mark question, so one right answer scores 1 of 1.
        assertEquals(moduleResult.getString(R.string.assessment_marks, "1", 1), text(moduleResult, R.id.assessmentMarks));
    }

    @Test
    public void feedbackWithAQuestionLeftOpenShowsTheCodesMessageAndPostsNothing() {
        CourseDetailsNewActivity course = openCourse(602);
        tap(course, R.id.buttonFeedback);
        FeedbackActivity feedback = TestRun.open(FeedbackActivity.class);
        TestRun.waitFor(() -> "1/3".equals(text(feedback, R.id.questionNumber)));
        // The first question is answered, the second is skipped with an empty text, and the third
        // is rated.
        choose(feedback.findViewById(R.id.listOptions), "Too fast");
        TestRun.tap(feedback.findViewById(R.id.buttonNext));
        TestRun.tap(feedback.findViewById(R.id.buttonNext));
        TestRun.tap(feedback.findViewById(R.id.emojiLevel2));
        TestRun.tap(feedback.findViewById(R.id.buttonSubmit));
        confirmLatestDialog();

        // Submitting with an open question shows this message after the confirm dialog.
        assertEquals(feedback.getString(R.string.answer_aii_question), latestDialogText());
        // No feedback answer reaches the server.
        assertEquals(0, lms.all("feedbackAnswers").size());
    }

    @Test
    public void assignmentWithNeitherTextNorFileIsNotSentButAShortReplyIs() {
        CourseDetailsNewActivity course = openCourse(603);
        tap(course, R.id.buttonAssignment);
        AssignmentActivity assignment = TestRun.open(AssignmentActivity.class);
        TestRun.waitFor(() -> assignment.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // Submitting with no text and no file still asks for confirmation first, and only then is
        // the submission refused.
        TestRun.tap(assignment.findViewById(R.id.submit));
        confirmLatestDialog();

        // The toast text is compared as the screen writes it, not through a string resource.
        assertEquals("Please submit assignment atleast one submition type.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lms.all("assignmentSubmissions").size());

        // two letters and no file are a reply all the same
        ((EditText) assignment.findViewById(R.id.replyText)).setText("OK");
        TestRun.tap(assignment.findViewById(R.id.submit));
        confirmLatestDialog();
        TestRun.waitFor(assignment::isFinishing);
        // The short reply is stored as the submission's textAnswer.
        assertEquals("OK", LmsServer.find(lms.all("assignmentSubmissions"), "assignmentId", 641).get("textAnswer").getAsString());
    }

    @Test
    public void discussionRefusesAnEmptyCommentAndAFileTypeItCannotTake() throws Exception {
        DiscussionActivity discussion = openDiscussion();
        EditText comment = discussion.findViewById(R.id.commentBox);
        // Sending an empty comment sets an error on the comment box instead of posting.
        TestRun.tap(discussion.findViewById(R.id.btnSend));
        assertEquals(discussion.getString(R.string.comment_error), comment.getError().toString());

        TestRun.tap(discussion.findViewById(R.id.uploadDiscussionFileReply));
        // A file of a type the forum does not take is picked, and the comment is then sent with
        // it.
        pick(discussion, file("setup.exe"));
        comment.setText("Tool that found it");
        TestRun.tap(discussion.findViewById(R.id.btnSend));
        // The refusal toast may come after the send is processed, so the test waits for it.
        TestRun.waitFor(() -> discussion.getString(R.string.msg_file_upload_restriction).equals(ShadowToast.getTextOfLatestToast()));
        // The collection still holds only the one post the thread started with.
        assertEquals(1, lms.all("discussionPosts").size());
    }

    @Test
    public void certificateOfACourseNotCompletedShowsTheCodesMessage() {
        // The course screen is not used here; the certificate screen is built directly after
        // logging in.
        lms = TestRun.lms();
        TestRun.home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertificateActivity.class);
        // Course 601 is not completed, so no certificate is available for it.
        intent.putExtra(FragmentCourseDetails.courseIdKey, 601);
        // The dialog shown before the screen is captured so the wait detects a new one, not one
        // left over from login.
        Dialog before = ShadowDialog.getLatestDialog();
        CertificateActivity certificate = Robolectric.buildActivity(CertificateActivity.class, intent).setup().get();
        TestRun.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals(certificate.getString(R.string.assessment_fail_result), latestDialogText());
    }

    @Test
    public void aCourseNotCompletedOffersNoReviewAndAReviewNeedsStars() {
        CourseDetailsNewActivity course = openCourse(601);
        tap(course, R.id.textReview);
        ActivityRatingsAndReviews notCompleted = TestRun.open(ActivityRatingsAndReviews.class);
        // For a course that is not completed, the review list is hidden and the no-reviews text is
        // shown.
        TestRun.waitFor(() -> notCompleted.findViewById(R.id.recyclerReviewsList).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, notCompleted.findViewById(R.id.textNoReviews).getVisibility());
        // A course that is not completed offers no way to write a review.
        assertEquals(View.GONE, notCompleted.findViewById(R.id.btnWriteReview).getVisibility());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRatingsAndReviews.class);
        // The reviews screen is built directly with the extras for completed course 604, so its
        // write button is available.
        intent.putExtra("courseId", 604).putExtra("courseStatus", "completed").putExtra("courseTitle", "Anti-Bribery");
        ActivityRatingsAndReviews completed = Robolectric.buildActivity(ActivityRatingsAndReviews.class, intent).setup().get();
        TestRun.waitFor(() -> ((RecyclerView) completed.findViewById(R.id.recyclerReviewsList)).getAdapter() != null);
        TestRun.tap(completed.findViewById(R.id.btnWriteReview));
        // Submitting the dialog with no stars set is refused with the select-rating toast.
        TestRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
        assertEquals(completed.getString(R.string.selectRating), ShadowToast.getTextOfLatestToast());
    }

    /** A file the user picks, made in the app's storage. */
    private static File file(String name) throws Exception {
        // The file is written under the app's files directory with short text content; its name
        // supplies the extension the screen checks.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(f.toPath(), ("content of " + name).getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Answers the picker the screen started with the file. */
    private static void pick(Activity screen, File f) {
        // Takes the next activity the screen started for a result and answers it with RESULT_OK
        // and the file's Uri. This fails if the screen has started no picker.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // Idles so the screen's result handling runs before the caller checks the shown file name.
        TestRun.idle();
    }
}
