/*
 * Fills AssessmentDetailsActivity's fields from source by resource id. One group is the course
 * summary: title, question count, duration, passing percentage, attempts, image and the
 * negative-marking note. Then come the start and back buttons and the progress bar. The last group
 * is the result block: module title, obtained and total marks, percentage, and pass and fail
 * layouts. Both the detail_content and result_content containers are bound, and each has its own
 * required class.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class AssessmentDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Every lookup is required: a missing id or a view of the wrong class throws at construction
     * and names the quoted field.
     */
    public AssessmentDetailsActivity_ViewBinding(AssessmentDetailsActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'mCourseTitle'", AppCompatTextView.class);
        target.mNumberOfQues = Utils.findRequiredViewAsType(source, R.id.number_of_ques, "field 'mNumberOfQues'", AppCompatTextView.class);
        target.mCourseDuration = Utils.findRequiredViewAsType(source, R.id.course_duration, "field 'mCourseDuration'", AppCompatTextView.class);
        target.mPassingPercentage = Utils.findRequiredViewAsType(source, R.id.passing_percentage, "field 'mPassingPercentage'", AppCompatTextView.class);
        target.mCourseAttempts = Utils.findRequiredViewAsType(source, R.id.course_attempts, "field 'mCourseAttempts'", AppCompatTextView.class);
        // The start button's id is simply start, bound to mButtonStart.
        target.mButtonStart = Utils.findRequiredViewAsType(source, R.id.start, "field 'mButtonStart'", AppCompatButton.class);
        target.mButtonBackToCourse = Utils.findRequiredViewAsType(source, R.id.button_backToCourse, "field 'mButtonBackToCourse'", AppCompatButton.class);
        // This screen's progress bar id is progressbar in lower case, unlike progressBar on other
        // screens; the two are different R.id constants, so the layout must use this spelling.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
        target.mCourseImage = Utils.findRequiredViewAsType(source, R.id.course_image, "field 'mCourseImage'", AppCompatImageView.class);
        target.mTotalLayout = Utils.findRequiredViewAsType(source, R.id.total_layout, "field 'mTotalLayout'", LinearLayout.class);
        target.mResult_content = Utils.findRequiredViewAsType(source, R.id.result_content, "field 'mResult_content'", RelativeLayout.class);
        // detail_content must be a ConstraintLayout, while result_content above is a
        // RelativeLayout; swapping their container types in the layout would fail the class check.
        target.mDetail_content = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'mDetail_content'", ConstraintLayout.class);
        target.mModuleLayout = Utils.findRequiredViewAsType(source, R.id.module_layout, "field 'mModuleLayout'", LinearLayout.class);
        target.mModuleTitle = Utils.findRequiredViewAsType(source, R.id.module_title, "field 'mModuleTitle'", AppCompatTextView.class);
        target.mObtainedMarks = Utils.findRequiredViewAsType(source, R.id.obtained_marks, "field 'mObtainedMarks'", AppCompatTextView.class);
        target.mTotalMarks = Utils.findRequiredViewAsType(source, R.id.total_marks, "field 'mTotalMarks'", AppCompatTextView.class);
        target.mPercentage = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'mPercentage'", AppCompatTextView.class);
        target.mPassLayout = Utils.findRequiredViewAsType(source, R.id.layout_pass, "field 'mPassLayout'", LinearLayout.class);
        target.mFailLayout = Utils.findRequiredViewAsType(source, R.id.layout_fail, "field 'mFailLayout'", LinearLayout.class);
        // The id textNegativeMarking is bound to a field named textIsNegativeMarking.
        target.textIsNegativeMarking = Utils.findRequiredViewAsType(source, R.id.textNegativeMarking, "field 'textIsNegativeMarking'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
    }
}
