/*
 * Robolectric tests walk a manager evaluation from Home's My courses card to the question screen
 * and answer it through the option list and buttons. They check the marks shown, the submission
 * stored on the stub LMS server, and the preview and PDF built from that submission.
 * openEvaluation sets the lms and courseTitle fields, so every test calls it first. choose, next
 * and confirm then act on the current question, the Next button and the latest dialog.
 */
package com.zennenor.empoweredtls.view;

import static com.zennenor.empoweredtls.testing.TestRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.testing.TestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stub.lms.LmsServer;

@RunWith(RobolectricTestRunner.class)
public class EvaluationJobsTest {

    /**
     * Set by openEvaluation so the stored submissions can be read after a submit.
     */
    private LmsServer lms;
    /**
     * The course title from the course screen's intent, expected later as the Audit Type line of
     * the exported PDF.
     */
    private String courseTitle;

    /** The evaluation as a user opens it: a course from Home's My courses card, its manager-evaluation button. */
    private ActivityProcessEvalQuestions openEvaluation() {
        lms = TestRun.lms();
        HomePageActivity home = TestRun.home();
        TestRun.idle();
        TestRun.tap(home.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(R.id.cardMyCourses));
        AllCoursesActivity myCourses = TestRun.open(AllCoursesActivity.class);
        RecyclerView courses = myCourses.findViewById(R.id.recycler_courses);
        // A tap opens the course only once the enrol setting, asked for beside the list, has come.
        TestRun.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0
                && ReflectionHelpers.getField(myCourses, "enrollModule") != null);
        TestRun.tap(TestRun.row(courses, 0));
        CourseDetailsNewActivity course = TestRun.open(CourseDetailsNewActivity.class);
        courseTitle = course.getIntent().getStringExtra("CourseTitle");
        TabLayout tabs = course.findViewById(R.id.tabLayout);
        TestRun.waitFor(() -> tabs.getTabCount() > 0);
        TestRun.idle();
        // The course screen's first fragment holds the manager-evaluation button. The tab wait
        // ensures the fragments are in place before it is looked up.
        TestRun.tap(course.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.buttonManagerEval));
        ActivityProcessEvalQuestions eval = TestRun.open(ActivityProcessEvalQuestions.class);
        // Returns only once the first question, the one about the store entrance, is on screen.
        TestRun.waitFor(() -> text(eval, R.id.mQuestionText).startsWith("Is the store entrance clean?"));
        return eval;
    }

    /** Picks the option shown with this text for the current question. */
    private static void choose(ActivityProcessEvalQuestions eval, String option) {
        // Each ListView row is built through TestRun.listRow and its radioOption text is compared
        // exactly. The first match is tapped; if nothing matches, the test fails with the option's
        // text.
        ListView options = eval.findViewById(R.id.mListOptions);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View row = TestRun.listRow(options, i);
            TextView radio = row.findViewById(R.id.radioOption);
            if (radio.getText().toString().equals(option)) {
                TestRun.tap(radio);
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    private static void next(ActivityProcessEvalQuestions eval) {
        // Next is followed by idle so the following question is bound before the caller reads it
        // or chooses an option.
        TestRun.tap(eval.findViewById(R.id.mButtonNext));
        TestRun.idle();
    }

    private static Dialog confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestRun.tap(dialog.findViewById(R.id.btnPositive));
        TestRun.idle();
        return dialog;
    }

    @Test
    public void evaluationIsAnsweredScoredSubmittedAndExportedAsPdf() throws Exception {
        ActivityProcessEvalQuestions eval = openEvaluation();
        // Answering Yes, No and No to the three multiple-choice questions and typing text for the
        // fourth gives 5.0 marks out of 10.
        choose(eval, "Yes");
        next(eval);
        choose(eval, "No");
        next(eval);
        choose(eval, "No");
        next(eval);
        ((EditText) eval.findViewById(R.id.subjectiveAnswer)).setText("Tidy store");
        assertEquals("5.0", text(eval, R.id.textQuestionMarks));
        assertEquals("/ 10", text(eval, R.id.textQuestionTotalMarks));
        TestRun.tap(eval.findViewById(R.id.mButtonSubmit));
        confirm();

        ActivityPostEvalSubmit done = TestRun.open(ActivityPostEvalSubmit.class);
        JsonObject saved = lms.list("evaluation", "submissions").get(0).getAsJsonObject();
        // The first submission of the day is stored as PE-, then the day as yyyyMMdd, then -1. The
        // date is formatted with Locale.US so the expected digits do not depend on the default
        // locale.
        assertEquals("PE-" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "-1", saved.get("transactionId").getAsString());
        assertEquals(5.0, saved.get("marksObtained").getAsDouble(), 0);
        TestRun.tap(done.findViewById(R.id.button_preview_eval));

        ActivityEvaluationPreview preview = TestRun.open(ActivityEvaluationPreview.class);
        assertEquals("5.0", text(preview, R.id.obtainedMarks));
        assertEquals("10", text(preview, R.id.totalScore));
        // The preview repeats 5.0 out of 10, rates it 1 Star and shows the learner's user id as
        // author.
        assertEquals("1 Star", text(preview, R.id.starRating));
        assertEquals("asha", text(preview, R.id.autherName));
        // The storage permission is granted before the export tap because writing to external
        // storage needs it. The export then starts an ACTION_VIEW intent for the file.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestRun.tap(preview.findViewById(R.id.btnExportToPdf));

        Intent view = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file name is the last segment of the intent's URI, looked up in external storage.
        // Page 1 must carry the store name, the course title as audit type, and the subjective
        // answer.
        File pdf = new File(android.os.Environment.getExternalStorageDirectory(), view.getData().getLastPathSegment());
        String page = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(page, page.contains("Store Name: demo"));
        assertTrue(page, page.contains("Audit Type: " + courseTitle));
        assertTrue(page, page.contains("Answer: Tidy store"));
    }

    @Test
    public void submittingWithUnansweredQuestionsListsTheirNumbers() {
        ActivityProcessEvalQuestions eval = openEvaluation();
        choose(eval, "Yes");
        next(eval);
        // Only the first question is answered. Next is pressed past the second and third, and the
        // fourth, subjective question is left empty.
        next(eval);
        next(eval);
        TestRun.tap(eval.findViewById(R.id.mButtonSubmit));

        // The alert lists the unanswered questions by 1-based number: 2 and 3 have no option
        // chosen and 4 has no text, which gives [2, 3, 4].
        assertEquals("You have skipped some questions. \n" + eval.getString(R.string.answer_all_question) + "\n\n[2, 3, 4]",
                TestRun.alertMessage());
    }

    @Test
    public void answersReplaceTheirScoreViolationsDeductAndSkippingLowersTheTotal() {
        ActivityProcessEvalQuestions eval = openEvaluation();
        // Choosing No and then Yes on the first question shows 0.0 and then 5.0, so the mark
        // follows the latest choice.
        choose(eval, "No");
        assertEquals("0.0", text(eval, R.id.textQuestionMarks));
        choose(eval, "Yes");
        assertEquals("5.0", text(eval, R.id.textQuestionMarks));
        next(eval);
        // NA on the second question, once confirmed, drops that question from the total, so the
        // total shown falls from 10 to 5.
        TestRun.tap(eval.findViewById(R.id.buttonNA));
        confirm();
        assertEquals("/ 5", text(eval, R.id.textQuestionTotalMarks));
        next(eval);
        // Yes on the third question shows -5.0. Once submitted, it counts as one extreme
        // violation.
        choose(eval, "Yes");
        assertEquals("-5.0", text(eval, R.id.textQuestionMarks));
        // the last question's id is past the list the skip shortened: its review is kept all the same
        ((EditText) eval.findViewById(R.id.editReview)).setText("Milk past its date");
        next(eval);
        ((EditText) eval.findViewById(R.id.subjectiveAnswer)).setText("Expired milk on shelf 3");
        TestRun.tap(eval.findViewById(R.id.mButtonSubmit));
        confirm();

        // The stored submission keeps marksObtained -5.0, totalMarks 5 and one extreme violation.
        // The preview's review texts include the review typed on the third question.
        ActivityPostEvalSubmit done = TestRun.open(ActivityPostEvalSubmit.class);
        JsonObject saved = lms.list("evaluation", "submissions").get(0).getAsJsonObject();
        assertEquals(-5.0, saved.get("marksObtained").getAsDouble(), 0);
        assertEquals(1, saved.get("countOfExtremeViolation").getAsInt());
        assertEquals(5, saved.get("totalMarks").getAsInt());
        TestRun.tap(done.findViewById(R.id.button_preview_eval));
        RecyclerView answers = TestRun.open(ActivityEvaluationPreview.class).findViewById(R.id.recyclerPreviewEval);
        assertTrue(TeamAndProgressJobsTest.allRows(answers, R.id.textReview).contains("Milk past its date"));
    }

    @Test
    public void prevFromASectionsFirstQuestionShowsTheLastOfTheSectionBefore() {
        ActivityProcessEvalQuestions eval = openEvaluation();
        // Two Nexts reach the third question, the first of its section. Prev is expected to go
        // back to the second question, the last of the section before, rather than to the start of
        // either section.
        next(eval);
        next(eval);
        assertTrue(text(eval, R.id.mQuestionText).startsWith("Is expired stock on display?"));
        TestRun.tap(eval.findViewById(R.id.mButtonPrev));
        TestRun.idle();
        assertTrue(text(eval, R.id.mQuestionText), text(eval, R.id.mQuestionText).startsWith("Are price tags shown on every shelf?"));
    }
}
