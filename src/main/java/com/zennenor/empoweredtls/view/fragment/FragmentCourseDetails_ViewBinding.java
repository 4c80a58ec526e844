/*
 * Fills the fields of FragmentCourseDetails with views found in its inflated layout, using one
 * required lookup per field. The constructor does all of the work and assigns each field directly,
 * so every target field must be visible from this package and keep exactly the name used here.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentCourseDetails_ViewBinding implements Unbinder {
    /**
     * Lookups run in the order written and stop at the first missing id or mismatched type with an
     * error naming the field. Fields after that point stay unset.
     */
    public FragmentCourseDetails_ViewBinding(FragmentCourseDetails target, View source) {
        // The id, not the field name, is what must match the layout. Here textReviews reads
        // R.id.textReview, so the two names differ.
        target.textReviews = Utils.findRequiredViewAsType(source, R.id.textReview, "field 'textReviews'", AppCompatTextView.class);
        target.mCourseImage = Utils.findRequiredViewAsType(source, R.id.imageCourse, "field 'mCourseImage'", AppCompatImageView.class);
        target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.courseTitleText, "field 'mCourseTitle'", AppCompatTextView.class);
        // The field name mCOurserating must match its declaration in FragmentCourseDetails
        // exactly, because the assignment refers to it directly.
        target.mCOurserating = Utils.findRequiredViewAsType(source, R.id.courseRating, "field 'mCOurserating'", AppCompatRatingBar.class);
        target.mCourseCode = Utils.findRequiredViewAsType(source, R.id.courseCode, "field 'mCourseCode'", AppCompatTextView.class);
        target.mCourseLanguage = Utils.findRequiredViewAsType(source, R.id.language, "field 'mCourseLanguage'", AppCompatTextView.class);
        target.mCourseDescription = Utils.findRequiredViewAsType(source, R.id.courseDescription, "field 'mCourseDescription'", AppCompatTextView.class);
        // mCourseProgress is a plain ProgressBar rather than an AppCompat widget, so the type
        // passed here must stay ProgressBar.
        target.mCourseProgress = Utils.findRequiredViewAsType(source, R.id.courseProgress, "field 'mCourseProgress'", ProgressBar.class);
        target.mCourseProgressText = Utils.findRequiredViewAsType(source, R.id.courseProgressText, "field 'mCourseProgressText'", AppCompatTextView.class);
        target.mCourseType = Utils.findRequiredViewAsType(source, R.id.courseType, "field 'mCourseType'", AppCompatTextView.class);
        target.mCourseTypeImage = Utils.findRequiredViewAsType(source, R.id.courseTypeImage, "field 'mCourseTypeImage'", AppCompatImageView.class);
        // The action controls from adaptive assessment through assignment are all image views, not
        // buttons. A layout that changes one of them to another widget type fails this type check.
        target.mButtonAdaptiveAssessment = Utils.findRequiredViewAsType(source, R.id.buttonAdaptiveAssessment, "field 'mButtonAdaptiveAssessment'", AppCompatImageView.class);
        target.mButtonPreAssessment = Utils.findRequiredViewAsType(source, R.id.buttonPreAssessment, "field 'mButtonPreAssessment'", AppCompatImageView.class);
        target.mButtonAssessment = Utils.findRequiredViewAsType(source, R.id.buttonAssessment, "field 'mButtonAssessment'", AppCompatImageView.class);
        target.mButtonFeedback = Utils.findRequiredViewAsType(source, R.id.buttonFeedback, "field 'mButtonFeedback'", AppCompatImageView.class);
        target.mButtonCertificate = Utils.findRequiredViewAsType(source, R.id.buttonCertificate, "field 'mButtonCertificate'", AppCompatImageView.class);
        target.mButtonAssignment = Utils.findRequiredViewAsType(source, R.id.buttonAssignment, "field 'mButtonAssignment'", AppCompatImageView.class);
        // Container views follow. mCourseProgressLayout is bound to R.id.courseCreditLayout,
        // another place where the field and id names differ.
        target.mButtonLayout = Utils.findRequiredViewAsType(source, R.id.buttonLayout, "field 'mButtonLayout'", LinearLayout.class);
        target.mCompletionPeriod = Utils.findRequiredViewAsType(source, R.id.completionPeriod, "field 'mCompletionPeriod'", RelativeLayout.class);
        target.mCourseDuration = Utils.findRequiredViewAsType(source, R.id.courseDuration, "field 'mCourseDuration'", RelativeLayout.class);
        target.mCourseProgressLayout = Utils.findRequiredViewAsType(source, R.id.courseCreditLayout, "field 'mCourseProgressLayout'", RelativeLayout.class);
        // Text views for the points, duration and days-left values.
        target.mPointsVal = Utils.findRequiredViewAsType(source, R.id.pointsVal, "field 'mPointsVal'", AppCompatTextView.class);
        target.mDurationVal = Utils.findRequiredViewAsType(source, R.id.durationVal, "field 'mDurationVal'", AppCompatTextView.class);
        target.mDaysLeft = Utils.findRequiredViewAsType(source, R.id.daysLeft, "field 'mDaysLeft'", AppCompatTextView.class);
        // mManagerEval reads R.id.buttonManagerEval, so renaming either side means updating the
        // other.
        target.mDiscussionForum = Utils.findRequiredViewAsType(source, R.id.discussionForum, "field 'mDiscussionForum'", AppCompatImageView.class);
        target.mManagerEval = Utils.findRequiredViewAsType(source, R.id.buttonManagerEval, "field 'mManagerEval'", AppCompatImageView.class);
    }

    // Bound views are not released.
    @Override
    public void unbind() {
    }
}
