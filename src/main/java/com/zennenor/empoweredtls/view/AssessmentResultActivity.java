/*
 * onCreate reads all extras once. It keeps the ids and the assessment flags in fields for the two
 * button handlers and fills the labels from the rest. Retry builds an AssessmentDetailsActivity
 * intent that carries those values under that screen's key names, then closes this screen. Back to
 * course navigates up to CourseDetailsNewActivity with the course id converted to an int, then
 * finishes.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;

/**
 * Shows the outcome of a submitted assessment as AssessmentActivity hands it over: the result, the
 * status and the marks. Retry goes back to the assessment details while attempts remain; the other
 * button returns to the course.
 */
public class AssessmentResultActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.assessmentResult)
    AppCompatTextView mAssessmentResult;
    @BindView(R.id.postAssessmentStatus)
    AppCompatTextView mPostAssessmentStatus;
    @BindView(R.id.assessmentMarks)
    AppCompatTextView mAssessmentMarks;
    @BindView(R.id.attemptsLeft)
    AppCompatTextView mAttemptsLeft;
    @BindView(R.id.button_retry)
    AppCompatButton mButtonRetry;
    @BindView(R.id.button_backToCourse)
    AppCompatButton mButtonBackToCourse;

    /**
     * Kept from the intent so both click handlers can forward them. They are read under "courseID"
     * and "ModuleID" but written under different spellings for the retry.
     */
    private String courseId;
    private String moduleId;
    private boolean isAdaptive;
    private boolean isPreAssessment;
    private boolean isContentAssessment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_result);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        // A missing count gives 0, which hides Retry; a negative count hides it too and shows as 0
        // on the label.
        int attempts = intent.getIntExtra("attempts", 0);
        isAdaptive = intent.getBooleanExtra("IsAdaptive", false);
        courseId = intent.getStringExtra("courseID");
        moduleId = intent.getStringExtra("ModuleID");
        isPreAssessment = intent.getBooleanExtra("IsPreAssessment", false);
        isContentAssessment = intent.getBooleanExtra("IsContentAssessment", false);

        mAssessmentResult.setText(intent.getStringExtra("assessmentResult"));
        mPostAssessmentStatus.setText(intent.getStringExtra("postAssessmentStatus"));
        // The marks arrive as a float against an int total; for example, 7.0 shows as "7" and 7.5
        // as "7.5".
        mAssessmentMarks.setText(getString(R.string.assessment_marks,
                formatMarks(intent.getFloatExtra("marksObtained", 0f)), intent.getIntExtra("totalMarks", 0)));
        mAttemptsLeft.setText(getString(R.string.attempts_left, Math.max(attempts, 0)));

        // Retry is offered only while attempts remain.
        mButtonRetry.setVisibility(attempts > 0 ? View.VISIBLE : View.GONE);
        mButtonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent retry = new Intent(AssessmentResultActivity.this, AssessmentDetailsActivity.class);
                // The names AssessmentDetailsActivity reads.
                retry.putExtra("CourseId", courseId);
                retry.putExtra("moduleId", moduleId);
                retry.putExtra("isPreAssessment", isPreAssessment);
                retry.putExtra("isContentAssessment", isContentAssessment);
                retry.putExtra("isAdaptiveLearning", isAdaptive);
                startActivity(retry);
                // Finishing here takes this result screen off the stack, so backing out of the
                // retried details screen does not return to this old result.
                finish();
            }
        });

        mButtonBackToCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent course = new Intent(AssessmentResultActivity.this, CourseDetailsNewActivity.class);
                // CourseDetailsNewActivity gets the id as an int under "CourseId", unlike the
                // String the retry intent sends.
                course.putExtra("CourseId", parseId(courseId));
                NavUtils.navigateUpTo(AssessmentResultActivity.this, course);
                finish();
            }
        });
    }

    /** Whole marks without a fraction, others as given. */
    private static String formatMarks(float marks) {
        // The cast drops the fraction and compares the result with the original: 7.0f equals 7, so
        // "7" is returned, while 7.5f differs from 7 and gives "7.5".
        return marks == (int) marks ? String.valueOf((int) marks) : String.valueOf(marks);
    }

    /** The course id arrives as a String; a missing or non-numeric one gives 0. */
    private static int parseId(String id) {
        try {
            // For example, "42" gives 42, while "abc" or " 42" with a leading space throws and
            // becomes 0.
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
