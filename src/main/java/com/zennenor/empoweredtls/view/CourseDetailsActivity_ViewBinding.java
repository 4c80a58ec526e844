package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.utils.NonScrollExpandableListView;

/**
 * Binds CourseDetailsActivity's views by id. Each lookup throws if the view is missing from the
 * layout or has a different type. Every id here must therefore exist in the layout the activity
 * has set before binding.
 */
public class CourseDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Some field names differ from their ids: imageCourse fills mCourseImage, courseTitleText fills
   * mCourseTitle, and courseCreditLayout fills mCourseProgressLayout. The four
   * buttonPreAssessment/Assessment/Feedback/Certificate ids and discussionForum are bound as
   * AppCompatImageView. Changing any of them to another view class in the layout makes binding
   * throw. All target fields must be non-private because they are assigned directly.
   */
  public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target, View source) {

    // Fields from view with ID "toolbar"
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

    // Fields from view with ID "imageCourse"
    target.mCourseImage = Utils.findRequiredViewAsType(source, R.id.imageCourse, "field 'mCourseImage'", AppCompatImageView.class);

    // Fields from view with ID "courseTitleText"
    target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.courseTitleText, "field 'mCourseTitle'", AppCompatTextView.class);

    // Fields from view with ID "courseCode"
    target.mCourseCode = Utils.findRequiredViewAsType(source, R.id.courseCode, "field 'mCourseCode'", AppCompatTextView.class);

    // Fields from view with ID "courseDescription"
    target.mCourseDescription = Utils.findRequiredViewAsType(source, R.id.courseDescription, "field 'mCourseDescription'", AppCompatTextView.class);

    // Fields from view with ID "expandableSectionList"
    target.mExpandableSectionList = Utils.findRequiredViewAsType(source, R.id.expandableSectionList, "field 'mExpandableSectionList'", NonScrollExpandableListView.class);

    // Fields from view with ID "expandableModulesList"
    target.mExpandableModulesList = Utils.findRequiredViewAsType(source, R.id.expandableModulesList, "field 'mExpandableModulesList'", NonScrollExpandableListView.class);

    // Fields from view with ID "progressBar"
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);

    // Fields from view with ID "courseProgress"
    target.mCourseProgress = Utils.findRequiredViewAsType(source, R.id.courseProgress, "field 'mCourseProgress'", ProgressBar.class);

    // Fields from view with ID "courseProgressText"
    target.mCourseProgressText = Utils.findRequiredViewAsType(source, R.id.courseProgressText, "field 'mCourseProgressText'", AppCompatTextView.class);

    // Fields from view with ID "courseType"
    target.mCourseType = Utils.findRequiredViewAsType(source, R.id.courseType, "field 'mCourseType'", AppCompatTextView.class);

    // Fields from view with ID "courseTypeImage"
    target.mCourseTypeImage = Utils.findRequiredViewAsType(source, R.id.courseTypeImage, "field 'mCourseTypeImage'", AppCompatImageView.class);

    // Fields from view with ID "sectionText"
    target.mSectionText = Utils.findRequiredViewAsType(source, R.id.sectionText, "field 'mSectionText'", AppCompatTextView.class);

    // Fields from view with ID "buttonPreAssessment"
    target.mButtonPreAssessment = Utils.findRequiredViewAsType(source, R.id.buttonPreAssessment, "field 'mButtonPreAssessment'", AppCompatImageView.class);

    // Fields from view with ID "buttonAssessment"
    target.mButtonAssessment = Utils.findRequiredViewAsType(source, R.id.buttonAssessment, "field 'mButtonAssessment'", AppCompatImageView.class);

    // Fields from view with ID "buttonFeedback"
    target.mButtonFeedback = Utils.findRequiredViewAsType(source, R.id.buttonFeedback, "field 'mButtonFeedback'", AppCompatImageView.class);

    // Fields from view with ID "buttonCertificate"
    target.mButtonCertificate = Utils.findRequiredViewAsType(source, R.id.buttonCertificate, "field 'mButtonCertificate'", AppCompatImageView.class);

    // Fields from view with ID "buttonLayout"
    target.mButtonLayout = Utils.findRequiredViewAsType(source, R.id.buttonLayout, "field 'mButtonLayout'", LinearLayout.class);

    // Fields from view with ID "completionPeriod"
    target.mCompletionPeriod = Utils.findRequiredViewAsType(source, R.id.completionPeriod, "field 'mCompletionPeriod'", RelativeLayout.class);

    // Fields from view with ID "courseDuration"
    target.mCourseDuration = Utils.findRequiredViewAsType(source, R.id.courseDuration, "field 'mCourseDuration'", RelativeLayout.class);

    // Fields from view with ID "courseCreditLayout"
    target.mCourseProgressLayout = Utils.findRequiredViewAsType(source, R.id.courseCreditLayout, "field 'mCourseProgressLayout'", RelativeLayout.class);

    // Fields from view with ID "pointsVal"
    target.mPointsVal = Utils.findRequiredViewAsType(source, R.id.pointsVal, "field 'mPointsVal'", AppCompatTextView.class);

    // Fields from view with ID "durationVal"
    target.mDurationVal = Utils.findRequiredViewAsType(source, R.id.durationVal, "field 'mDurationVal'", AppCompatTextView.class);

    // Fields from view with ID "daysLeft"
    target.mDaysLeft = Utils.findRequiredViewAsType(source, R.id.daysLeft, "field 'mDaysLeft'", AppCompatTextView.class);

    // Fields from view with ID "discussionForum"
    target.mDiscussionForum = Utils.findRequiredViewAsType(source, R.id.discussionForum, "field 'mDiscussionForum'", AppCompatImageView.class);
  }

  /**
   * Does nothing, so the activity keeps its view references after unbind.
   */
  @Override
  public void unbind() {

  }
}
