/*
 * Shows one course's details inside CourseDetailsNewActivity and turns its action icons into gated
 * entry points to assessment, feedback, assignment, certificate, discussion, evaluation and review
 * screens. onCreateView binds the views, builds the auth header from the session, takes the course
 * from activity.courseDetails, fills the text and image views, then sets icons and gating flags on
 * the activity before attaching the click listeners. Most click handlers read those activity flags
 * and the AppUtils completion checks at click time, so a course that changes status is judged on
 * its current values. A broadcast receiver registered on the activity re-reads the course and
 * redraws only the progress fields, and onDestroyView unregisters it. checkFeedback makes the one
 * server call: it asks whether feedback was already submitted before opening the feedback form.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;


import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.ActivityRatingsAndReviews;
import com.zennenor.empoweredtls.view.AssessmentDetailsActivity;
import com.zennenor.empoweredtls.view.AssignmentActivity;
import com.zennenor.empoweredtls.view.CertificateActivity;
import com.zennenor.empoweredtls.view.CourseDetailsNewActivity;
import com.zennenor.empoweredtls.view.DiscussionActivity;
import com.zennenor.empoweredtls.view.FeedbackActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by CourseDetailsNewActivity: onCreateView casts getActivity() to that type and
 * then reads and writes its courseDetails and gating flags.
 */
public class FragmentCourseDetails extends Fragment {

    /**
     * Besides showing the course thumbnail, this view is the shared element for every scene
     * transition that opens AssessmentDetailsActivity, matched through its transition name.
     */
    @BindView(R.id.imageCourse)
    public AppCompatImageView mCourseImage;

    @BindView(R.id.courseTitleText)
    AppCompatTextView mCourseTitle;

    @BindView(R.id.courseCode)
    AppCompatTextView mCourseCode;

    @BindView(R.id.courseDescription)
    AppCompatTextView mCourseDescription;

    @BindView(R.id.courseRating)
    AppCompatRatingBar mCOurserating;

    @BindView(R.id.courseTypeImage)
    AppCompatImageView mCourseTypeImage;

    @BindView(R.id.courseType)
    AppCompatTextView mCourseType;

    @BindView(R.id.language)
    AppCompatTextView mCourseLanguage;

    @BindView(R.id.daysLeft)
    AppCompatTextView mDaysLeft;

    /**
     * Container for the days-left value; updateProgressInfo shows it only while the course's
     * completion period is above zero days.
     */
    @BindView(R.id.completionPeriod)
    RelativeLayout mCompletionPeriod;

    @BindView(R.id.durationVal)
    AppCompatTextView mDurationVal;

    /**
     * Container for the duration value; updateProgressInfo shows it only while the course duration
     * is above zero.
     */
    @BindView(R.id.courseDuration)
    RelativeLayout mCourseDuration;

    @BindView(R.id.pointsVal)
    AppCompatTextView mPointsVal;

    /**
     * Bound to the courseCreditLayout view, which holds the credit points; updateProgressInfo
     * shows it only while the course's credit points exceed zero.
     */
    @BindView(R.id.courseCreditLayout)
    RelativeLayout mCourseProgressLayout;

    @BindView(R.id.courseProgress)
    ProgressBar mCourseProgress;

    @BindView(R.id.courseProgressText)
    AppCompatTextView mCourseProgressText;

    @BindView(R.id.buttonLayout)
    LinearLayout mButtonLayout;

    @BindView(R.id.buttonAssessment)
    AppCompatImageView mButtonAssessment;

    @BindView(R.id.buttonPreAssessment)
    AppCompatImageView mButtonPreAssessment;

    @BindView(R.id.buttonCertificate)
    AppCompatImageView mButtonCertificate;

    @BindView(R.id.buttonFeedback)
    AppCompatImageView mButtonFeedback;

    @BindView(R.id.discussionForum)
    AppCompatImageView mDiscussionForum;

    @BindView(R.id.buttonAdaptiveAssessment)
    AppCompatImageView mButtonAdaptiveAssessment;

    /**
     * The only action icon that updateActionButtons enables or disables instead of swapping its
     * drawable; its click handler still checks hasAssignment itself.
     */
    @BindView(R.id.buttonAssignment)
    AppCompatImageView mButtonAssignment;

    @BindView(R.id.buttonManagerEval)
    AppCompatImageView mManagerEval;

    /**
     * Tapping this text opens the ratings and reviews screen for the current course.
     */
    @BindView(R.id.textReview)
    AppCompatTextView textReviews;

    /**
     * The course shown here. It is taken from activity.courseDetails in onCreateView and replaced
     * on each refresh broadcast, and click handlers read whatever it holds at click time.
     */
    ModelCourseDetails course;
    /**
     * The host activity, kept so handlers can read its course and its hasAssessment,
     * hasPreAssessment, hasFeedback and hasAssignment flags.
     */
    CourseDetailsNewActivity activity;
    /**
     * Extra key under which the certificate handler passes the course id to CertificateActivity.
     */
    public static String courseIdKey = "CourseID";
    /**
     * Authorization header value for the feedback check, built as token type, a space, then the
     * access token: type "Bearer" and token "abc123" give "Bearer abc123". It keeps its initial
     * value if reading the session throws.
     */
    String authToken = "";
    /**
     * Retrofit service created in onCreateView; if creation throws it stays null, and
     * checkFeedback's outer catch logs the failed call.
     */
    APIInterface apiService;

    View rootView;

    /**
     * On each "value_changed_refresh" broadcast, takes the activity's course again and redraws the
     * progress fields. Icons and gating flags are not recomputed here, so they keep the values set
     * in onCreateView. Any exception is printed and swallowed.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Read again because the activity may have replaced its courseDetails with a new
                // object since this fragment last looked.
                course = activity.courseDetails;
                // Only progress, status, days left, duration and credit points are redrawn; title,
                // image, type and action icons stay as first bound.
                updateProgressInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shared by every unmet prerequisite in the assignment handler, so the user sees one warning
     * whatever step is missing. The dialog cannot be cancelled; only its OK button closes it.
     */
    private void showAssignmentFailDialog() {
        ModelAlertDialog alertModel = new ModelAlertDialog();
        alertModel.setSuccess(false);
        alertModel.setInfo(false);
        alertModel.setAlertTitle(getResources().getString(R.string.warning));
        alertModel.setAlertMsg(getString(R.string.assignment_fail_message));
        alertModel.setPositiveEnabled(true);
        alertModel.setNegativeEnabled(false);
        alertModel.setNeutralEnabled(false);
        alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

        final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);
        // Wrap-content sizing plus a transparent window background lets the dialog's own layout
        // set its size and shape instead of the default window frame.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
                return;
            }
        });
        alertDialog.show();
    }

    /**
     * Order matters: views are bound before any field is touched, the course is read before it is
     * displayed, and the gating flags are set before the listeners that read them are attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_details, container, false);
        // Every @BindView field is null until this call, so nothing above may touch the views.
        ButterKnife.bind(this, rootView);

        // The cast throws ClassCastException under any other host activity, and every later step
        // depends on this reference.
        activity = (CourseDetailsNewActivity) getActivity();
        // Reading the static login response and creating the service share one try, so a failure
        // in either leaves authToken at its initial value and the screen still loads.
        try {
            apiService = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
            String token_type = UserSession.loginResponse.getToken_type();
            String auth_token = UserSession.loginResponse.getAccess_token();

            authToken = token_type + " " + auth_token;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both bindCourseDetails and updateActionButtons read this field, so it must be set first.
        course = activity.courseDetails;

        // Catches and logs its own exceptions, so a bad field only leaves later views at their
        // layout defaults.
        bindCourseDetails();
        // updateActionButtons is declared to throw, so it is wrapped here; if it fails, the
        // listeners below are still attached.
        try {
            updateActionButtons();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        // The receiver is registered on the activity, not on this fragment, so it must be removed
        // from that same activity. onDestroyView does this. Keep the register and unregister calls paired, or
        // broadcasts will keep reaching a fragment whose views are gone.
        activity.registerReceiver(refreshReceiver, new IntentFilter("value_changed_refresh"));

        mButtonAssessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only while the course has an assessment, as recorded in hasAssessment.
                // The steps are checked in order: pre-assessment first, then content completion.
                // Each missing step shows its own cancelable dialog.
                if (activity.hasAssessment) {
                    final CustomAlertDialog dialog;
                    CustomAlertDialog.OnPositiveClickListener listener;

                    // AppUtils decides completion from the course object's state; each branch
                    // below shows a different message for the first step not yet done.
                    if (AppUtils.isCoursePreAssessmentDone(course)) {

                        if (AppUtils.isCourseContentCompleted(course)) {
                            // Opens the main assessment: all three mode flags are false, and the
                            // course id is sent as a string.
                            Intent intent = new Intent(activity, AssessmentDetailsActivity.class);
                            intent.putExtra("CourseId", String.valueOf(course.getCourseId()));
                            intent.putExtra("isPreAssessment", false);
                            intent.putExtra("isContentAssessment", false);
                            intent.putExtra("isAdaptiveLearning", false);
                            // The thumbnail extra is added only when the course has a non-empty
                            // path, so the next screen can tell when there is no image.
                            if (course.getThumbnailPath() != null && course.getThumbnailPath().length() > 0)
                                intent.putExtra("ThumbnailPath", course.getThumbnailPath());
                            // The transition name read from mCourseImage pairs this view with the
                            // matching view in the next screen for the shared-element animation.
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, mCourseImage, ViewCompat.getTransitionName(mCourseImage));
                            startActivity(intent, options.toBundle());

                        } else {
                            // Reached when the pre-assessment is done but the content is not;
                            // unlike the offline dialogs, this one closes on back or on an outside
                            // tap.
                            ModelAlertDialog alertModel = new ModelAlertDialog();
                            alertModel.setSuccess(false);
                            alertModel.setInfo(false);
                            alertModel.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                            alertModel.setAlertMsg(getResources().getString(R.string.completeCourse));
                            alertModel.setPositiveEnabled(true);
                            alertModel.setNegativeEnabled(false);
                            alertModel.setNeutralEnabled(false);
                            alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                            dialog = new CustomAlertDialog(getActivity(), alertModel);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);

                            final CustomAlertDialog alertDialog = dialog;
                            listener = new CustomAlertDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    alertDialog.dismiss();
                                    return;
                                }
                            };


                            dialog.setPositiveListener(listener);
                            dialog.show();
                        }
                    } else {
                        // Reached when the pre-assessment is not done; content completion is not
                        // checked in this case.
                        ModelAlertDialog alertModel = new ModelAlertDialog();
                        alertModel.setSuccess(false);
                        alertModel.setInfo(false);
                        alertModel.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                        alertModel.setAlertMsg(getResources().getString(R.string.completePreAssessment));
                        alertModel.setPositiveEnabled(true);
                        alertModel.setNegativeEnabled(false);
                        alertModel.setNeutralEnabled(false);
                        alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                        dialog = new CustomAlertDialog(getActivity(), alertModel);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);

                        final CustomAlertDialog alertDialog = dialog;
                        listener = new CustomAlertDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                alertDialog.dismiss();
                                return;
                            }
                        };


                        dialog.setPositiveListener(listener);
                        dialog.show();
                    }

                }
            }
        });

        mButtonPreAssessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only while the course has a pre-assessment, as recorded in hasPreAssessment.
                // Both branches build the same intent, so a null pre-assessment status changes
                // nothing. Here the thumbnail extra depends on whether the launching intent
                // carried "ThumbnailPath", not on the course's own path.
                if (activity.hasPreAssessment) {
                    Intent intent;
                    // Both branches send isPreAssessment true and the other two mode flags false,
                    // so the opened screen runs the pre-assessment.
                    if (course.getPreAssessmentStatus() != null) {
                        intent = new Intent(activity, AssessmentDetailsActivity.class);
                        intent.putExtra("CourseId", String.valueOf(course.getCourseId()));
                        intent.putExtra("isPreAssessment", true);
                        intent.putExtra("isContentAssessment", false);
                        intent.putExtra("isAdaptiveLearning", false);
                        if (activity.getIntent().getExtras().containsKey("ThumbnailPath"))
                            intent.putExtra("ThumbnailPath", course.getThumbnailPath());
                    } else {
                        intent = new Intent(activity, AssessmentDetailsActivity.class);
                        intent.putExtra("CourseId", String.valueOf(course.getCourseId()));
                        intent.putExtra("isPreAssessment", true);
                        intent.putExtra("isContentAssessment", false);
                        intent.putExtra("isAdaptiveLearning", false);
                        if (activity.getIntent().getExtras().containsKey("ThumbnailPath"))
                            intent.putExtra("ThumbnailPath", course.getThumbnailPath());
                    }
                    // Uses the same shared-element transition as the assessment button so the
                    // thumbnail carries over.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, mCourseImage, ViewCompat.getTransitionName(mCourseImage));
                    startActivity(intent, options.toBundle());
                }
            }
        });

        mButtonCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no course the tap does nothing, and no dialog is shown.
                if (course != null) {
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        // The same test updateActionButtons uses for the certificate icon:
                        // certificate issued, status "completed" in any case, and either no
                        // assessment or an assessment status of "completed". For example, status
                        // "Completed" with an assessment still "in progress" opens nothing and
                        // shows no message.
                        if (course.isCertificateIssued() && course.getStatus().equalsIgnoreCase("completed") && (!course.isAssessment() || (course.getAssessmentStatus().equalsIgnoreCase("completed")))) {
                            Intent intent = new Intent(activity, CertificateActivity.class);
                            // Sends the raw course id under courseIdKey, not the string form the
                            // assessment intents use.
                            intent.putExtra(courseIdKey, course.getCourseId());
                            startActivity(intent);
                        }
                    } else {
                        // Same cancel-proof offline dialog as showNoConnectionDialog, built
                        // inline.
                        ModelAlertDialog alertModel = new ModelAlertDialog();
                        alertModel.setSuccess(false);
                        alertModel.setInfo(false);
                        alertModel.setAlertTitle(getResources().getString(R.string.noConnection));
                        alertModel.setAlertMsg(getResources().getString(R.string.noInternet));
                        alertModel.setPositiveEnabled(true);
                        alertModel.setNegativeEnabled(false);
                        alertModel.setNeutralEnabled(false);
                        alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                        final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);
                        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);

                        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                alertDialog.dismiss();
                                return;
                            }
                        });
                        alertDialog.show();
                    }
                }
            }
        });

        mButtonFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only while the course has feedback, as recorded in hasFeedback. The network
                // is checked first, then pre-assessment, content, and assessment in that order.
                // Each unmet step shows its own dialog. Only the offline dialog cannot be
                // cancelled.
                if (activity.hasFeedback) {
                    final CustomAlertDialog dialog;
                    CustomAlertDialog.OnPositiveClickListener listener;

                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        if (AppUtils.isCoursePreAssessmentDone(course)) {
                            if (AppUtils.isCourseContentCompleted(course)) {
                                if ((AppUtils.isCourseAssessmentDone(course))) {
                                    // The local course data says feedback is pending, so the
                                    // server is asked before the form opens; both ids go to
                                    // checkFeedback as strings.
                                    if (!AppUtils.isCourseFeedbackDone(course)) {
                                        checkFeedback(String.valueOf(course.getCourseId()), String.valueOf(course.getFeedbackId()));
                                    } else {
                                        // Marked as a success dialog: the feedback was already
                                        // recorded as done on this course.
                                        ModelAlertDialog alertModel = new ModelAlertDialog();
                                        alertModel.setSuccess(true);
                                        alertModel.setInfo(false);
                                        alertModel.setAlertTitle(getResources().getString(R.string.completeTitle));
                                        alertModel.setAlertMsg(getResources().getString(R.string.completed_Feedback));
                                        alertModel.setPositiveEnabled(true);
                                        alertModel.setNegativeEnabled(false);
                                        alertModel.setNeutralEnabled(false);
                                        alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                                        dialog = new CustomAlertDialog(getActivity(), alertModel);
                                        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        dialog.setCancelable(true);
                                        dialog.setCanceledOnTouchOutside(true);

                                        final CustomAlertDialog alertDialog = dialog;
                                        listener = new CustomAlertDialog.OnPositiveClickListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                alertDialog.dismiss();
                                                return;
                                            }
                                        };


                                        dialog.setPositiveListener(listener);
                                        dialog.show();
                                    }
                                } else {
                                    // Pre-assessment and content are done but the course
                                    // assessment is not.
                                    ModelAlertDialog alertModel = new ModelAlertDialog();
                                    alertModel.setSuccess(false);
                                    alertModel.setInfo(false);
                                    alertModel.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                                    alertModel.setAlertMsg(getResources().getString(R.string.completeCourseAssessment));
                                    alertModel.setPositiveEnabled(true);
                                    alertModel.setNegativeEnabled(false);
                                    alertModel.setNeutralEnabled(false);
                                    alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                                    dialog = new CustomAlertDialog(getActivity(), alertModel);
                                    dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    dialog.setCancelable(true);
                                    dialog.setCanceledOnTouchOutside(true);

                                    final CustomAlertDialog alertDialog = dialog;
                                    listener = new CustomAlertDialog.OnPositiveClickListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            alertDialog.dismiss();
                                            return;
                                        }
                                    };


                                    dialog.setPositiveListener(listener);
                                    dialog.show();
                                }
                            } else {
                                // Pre-assessment is done but the content is not, so assessment and
                                // feedback are not checked.
                                ModelAlertDialog alertModel = new ModelAlertDialog();
                                alertModel.setSuccess(false);
                                alertModel.setInfo(false);
                                alertModel.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                                alertModel.setAlertMsg(getResources().getString(R.string.completeCourse));
                                alertModel.setPositiveEnabled(true);
                                alertModel.setNegativeEnabled(false);
                                alertModel.setNeutralEnabled(false);
                                alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                                dialog = new CustomAlertDialog(getActivity(), alertModel);
                                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(true);

                                final CustomAlertDialog alertDialog = dialog;
                                listener = new CustomAlertDialog.OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        alertDialog.dismiss();
                                        return;
                                    }
                                };


                                dialog.setPositiveListener(listener);
                                dialog.show();
                            }
                        } else {
                            ModelAlertDialog alertModel = new ModelAlertDialog();
                            alertModel.setSuccess(false);
                            alertModel.setInfo(false);
                            alertModel.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                            alertModel.setAlertMsg(getResources().getString(R.string.completePreAssessment));
                            alertModel.setPositiveEnabled(true);
                            alertModel.setNegativeEnabled(false);
                            alertModel.setNeutralEnabled(false);
                            alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                            dialog = new CustomAlertDialog(getActivity(), alertModel);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);

                            final CustomAlertDialog alertDialog = dialog;
                            listener = new CustomAlertDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    alertDialog.dismiss();
                                    return;
                                }
                            };


                            dialog.setPositiveListener(listener);
                            dialog.show();
                        }
                    } else {
                        // Offline: no prerequisite is checked, and this dialog can only be closed
                        // with OK.
                        ModelAlertDialog alertModel = new ModelAlertDialog();
                        alertModel.setSuccess(false);
                        alertModel.setInfo(false);
                        alertModel.setAlertTitle(getResources().getString(R.string.noConnection));
                        alertModel.setAlertMsg(getResources().getString(R.string.noInternet));
                        alertModel.setPositiveEnabled(true);
                        alertModel.setNegativeEnabled(false);
                        alertModel.setNeutralEnabled(false);
                        alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                        dialog = new CustomAlertDialog(getActivity(), alertModel);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);

                        final CustomAlertDialog alertDialog = dialog;
                        listener = new CustomAlertDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {

                                alertDialog.dismiss();
                                return;
                            }
                        };


                        dialog.setPositiveListener(listener);
                        dialog.show();
                    }
                }
            }
        });

        // Not gated by any flag, network check or null check; it always opens the discussion for
        // the current course id and title.
        mDiscussionForum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DiscussionActivity.class);
                intent.putExtra("CourseID", course.getCourseId());
                intent.putExtra("CourseName", course.getCourseTitle());
                startActivity(intent);
            }
        });

        // The manager's process evaluation of this course: dated today, by the logged-in user, at the
        // organisation (UserSession.userId holds its code).
        mManagerEval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the process evaluation with values taken from the session and the
                // course, plus fixed empty or zero fields.
                Intent intent = new Intent(activity, com.zennenor.empoweredtls.view.ActivityProcessEvalQuestions.class);
                // Today's date as yyyy-MM-dd; Locale.US keeps the digits in ASCII whatever the
                // device locale is.
                intent.putExtra("evalDate", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date()));
                intent.putExtra("storeName", UserSession.userId);
                intent.putExtra("autherName", UserSession.userName);
                // Presence, branch and supervisor fields are sent empty or zero, and the course
                // title goes under "auditType".
                intent.putExtra("auditDoneInPresence", "");
                intent.putExtra("auditType", course.getCourseTitle());
                intent.putExtra("branchId", 0);
                intent.putExtra("supervisorId", 0);
                intent.putExtra("supervisorname", "");
                startActivity(intent);
            }
        });

        mButtonAdaptiveAssessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gated on the course's own adaptive-learning value rather than the activity's
                // hasAdaptiveAssessment flag.
                if (course != null) {
                    if (course.isAdaptiveLearning()) {
                        // Same screen as the other assessment buttons, with only
                        // isAdaptiveLearning set to true.
                        Intent intent = new Intent(activity, AssessmentDetailsActivity.class);
                        intent.putExtra("CourseId", String.valueOf(course.getCourseId()));
                        intent.putExtra("isPreAssessment", false);
                        intent.putExtra("isContentAssessment", false);
                        intent.putExtra("isAdaptiveLearning", true);
                        if (activity.getIntent().getExtras().containsKey("ThumbnailPath"))
                            intent.putExtra("ThumbnailPath", course.getThumbnailPath());
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, mCourseImage, ViewCompat.getTransitionName(mCourseImage));
                        startActivity(intent, options.toBundle());

                    }
                }
            }
        });

        mButtonAssignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only while the course has an assignment, as recorded in hasAssignment. The
                // network is checked first and shows its own dialog. Pre-assessment, content,
                // assessment, and feedback must all be done. Any missing step shows the same
                // assignment-failure dialog.
                if (activity.hasAssignment) {
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        if (AppUtils.isCoursePreAssessmentDone(course)) {
                            if (AppUtils.isCourseContentCompleted(course)) {
                                if (AppUtils.isCourseAssessmentDone(course)) {
                                    if (AppUtils.isCourseFeedbackDone(course)) {
                                        // Sends the assignment id and, under the key
                                        // "COURSE_CODE", the course id from getCourseId().
                                        Intent i_assignment = new Intent(getActivity(), AssignmentActivity.class);
                                        i_assignment.putExtra("ASSIGNMENT_ID", course.getAssignmentId());
                                        i_assignment.putExtra("COURSE_CODE", course.getCourseId());
                                        startActivity(i_assignment);
                                    } else {
                                        showAssignmentFailDialog();
                                    }
                                } else {
                                    showAssignmentFailDialog();
                                }
                            } else {
                                showAssignmentFailDialog();
                            }
                        } else {
                            showAssignmentFailDialog();
                        }
                    } else {
                        // Offline is handled before any prerequisite check, with the shared
                        // no-connection dialog.
                        showNoConnectionDialog();
                    }
                }
            }
        });

        textReviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The try means a null course or failed launch is printed and the tap does
                // nothing, with no crash.
                try {
                    Intent intent = new Intent(getActivity(), ActivityRatingsAndReviews.class);
                    intent.putExtra("courseId", course.getCourseId());
                    intent.putExtra("courseStatus", course.getStatus());
                    intent.putExtra("courseTitle", course.getCourseTitle());

                    startActivity(intent);


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        return rootView;
    }


    /**
     * Asks the server whether feedback for this course was already submitted, then shows a toast
     * or opens the feedback form. The call runs asynchronously through enqueue, so this method
     * returns at once. The course id is parsed back to an int for the API, and a parse failure is
     * caught by the outer catch and logged.
     */
    private void checkFeedback(String courseId, String feedbackId) {
        try {
            apiService.isCourseFeedbackSubmitted(authToken, Integer.parseInt(courseId)).enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                    try {
                        // A true body means the server already has the feedback, so only a short
                        // toast is shown and no screen opens.
                        if (response.body()) {
                            Toast.makeText(activity, getResources().getString(R.string.feedback_completed), Toast.LENGTH_SHORT).show();
                        } else {
                            // The form gets the ids under "courseID" and "feedbackId", both as
                            // strings.
                            Intent intent = new Intent(activity, FeedbackActivity.class);
                            intent.putExtra("courseID", courseId);
                            intent.putExtra("feedbackId", feedbackId);

                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        // Any exception while handling the response is logged, and no toast or
                        // screen appears.
                        DebugLog.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                    // A failed request is only logged; the user gets no message and no form.
                    DebugLog.logError("TAG", "--> " + t.toString());
                }
            });
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Offline dialog used by the assignment handler. It cannot be cancelled by back or an outside
     * tap, so the user has to press OK.
     */
    private void showNoConnectionDialog() {
        ModelAlertDialog alertModel = new ModelAlertDialog();
        alertModel.setSuccess(false);
        alertModel.setInfo(false);
        alertModel.setAlertTitle(getResources().getString(R.string.noConnection));
        alertModel.setAlertMsg(getResources().getString(R.string.noInternet));
        alertModel.setPositiveEnabled(true);
        alertModel.setNegativeEnabled(false);
        alertModel.setNeutralEnabled(false);
        alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

        final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
                return;
            }
        });
        alertDialog.show();
    }


    /**
     * Sets each action icon and a matching flag on the activity. The click handlers read these
     * flags as their gates: hasAssessment follows isAssessment, hasPreAssessment follows
     * isPreAssessment, hasFeedback follows isFeedback, and hasAssignment follows isAssignment.
     * certificateAvailable and hasAdaptiveAssessment are set but not read in this class, because the
     * certificate and adaptive handlers re-check the course directly. If an exception stops this
     * method partway, the later buttons keep their layout icons and their flags keep earlier
     * values.
     */
    private void updateActionButtons() throws Exception {

        // Sets both the icon and the flag the assessment click handler checks first.
        if (course.isAssessment()) {
            mButtonAssessment.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.assessment_enabled));
            activity.hasAssessment = true;
        } else {
            mButtonAssessment.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.assessment_disabled));
            activity.hasAssessment = false;
        }

        if (course.isPreAssessment()) {
            mButtonPreAssessment.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.preassessment_enabled));
            activity.hasPreAssessment = true;
        } else {
            mButtonPreAssessment.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.preassessment_disabled));
            activity.hasPreAssessment = false;
        }

        if (course.isFeedback()) {
            mButtonFeedback.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.feedback_enabled));
            activity.hasFeedback = true;
        } else {
            mButtonFeedback.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.feedback_disabled));
            activity.hasFeedback = false;
        }

        // Enables or disables the view instead of changing its drawable, unlike the other buttons.
        if (course.isAssignment()) {
            mButtonAssignment.setEnabled(true);
            activity.hasAssignment = true;
        } else {
            mButtonAssignment.setEnabled(false);
            activity.hasAssignment = false;
        }

        // Must stay in step with the certificate click handler, which repeats this condition; if
        // the two differ, the icon and the tap result disagree.
        if (course.isCertificateIssued() && course.getStatus().equalsIgnoreCase("completed") && (!course.isAssessment() || (course.getAssessmentStatus().equalsIgnoreCase("completed")))) {
            mButtonCertificate.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.certificate_enabled));
            activity.certificateAvailable = true;
        } else {
            mButtonCertificate.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.certificate_disabled));
            activity.certificateAvailable = false;
        }

        // The adaptive click handler checks course.isAdaptiveLearning() itself, so this flag
        // affects only what other code reads from the activity.
        if (course.isAdaptiveLearning()) {
            mButtonAdaptiveAssessment.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.adaptive_enable));
            activity.hasAdaptiveAssessment = true;
        } else {
            mButtonAdaptiveAssessment.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.adaptive_disable));
            activity.hasAdaptiveAssessment = false;
        }
    }

    /**
     * Fills the static course views, then the progress views. Everything runs in one try, so an
     * exception at any step skips the rest and leaves those views at their layout defaults.
     */
    private void bindCourseDetails() {
        try {
            // The default course image shows while the thumbnail loads and replaces it if the load
            // fails.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_course_image).error(R.mipmap.default_course_image);
            // Glide.with(this) ties the image request to this fragment's lifecycle, so the load
            // stops when the fragment is destroyed.
            RequestBuilder<Drawable> builder = Glide.with(this).load(course.getThumbnailPath());
            builder.apply(options);
            builder.into(mCourseImage);

            mCourseCode.setText(course.getCourseCode());
            mCourseTitle.setText(course.getCourseTitle());
            mCOurserating.setRating(course.getCourseRating());
            String courseDescription = course.getDescription();
            mCourseDescription.setText(courseDescription);


            // TextUtils.isEmpty is true for both null and "", so either case shows "English".
            if (!TextUtils.isEmpty(course.getLanguage())) {
                mCourseLanguage.setText(course.getLanguage());
            } else {
                mCourseLanguage.setText("English");
            }

            // Hides the description when it is empty or the literal text "null" in any case, such
            // as "NULL". A null description throws here and ends the method early.
            if (courseDescription.length() == 0 || courseDescription.equalsIgnoreCase("null"))
                mCourseDescription.setVisibility(View.GONE);

            // Lower-casing lets values such as "ELearning" or "WEBINAR" match the cases below.
            String type = course.getCourseType().toLowerCase();
            // -1 marks an unknown type; the second switch has no case for it, so the layout's
            // default icon and label stay.
            int i = -1;
            switch (type) {
                case "elearning":
                    i = 0;
                    break;
                case "webinar":
                    i = 1;
                    break;
                case "classroom":
                    i = 2;
                    break;
                case "assessment":
                    i = 3;
                    break;
                case "certification":
                    i = 4;
                    break;
                case "blended":
                    i = 5;
                    break;
                default:
                    break;
            }
            switch (i) {
                case 0: {
                    mCourseTypeImage.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_elearning_type));
                    mCourseType.setText(getResources().getString(R.string.elearning));
                    break;
                }
                case 1: {
                    mCourseTypeImage.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_webinar_type));
                    mCourseType.setText(getResources().getString(R.string.webinar));
                    break;
                }
                case 2: {
                    mCourseTypeImage.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_classroom_type));
                    mCourseType.setText(getResources().getString(R.string.classroom));
                    break;
                }
                // Assessment and certification courses share one icon and label.
                case 3:
                case 4: {
                    mCourseTypeImage.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_assessment_type));
                    mCourseType.setText(getResources().getString(R.string.assessment));
                    break;
                }
                case 5: {
                    mCourseTypeImage.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_blended_type));
                    mCourseType.setText(getResources().getString(R.string.blended));
                    break;
                }
            }

            // Last step, so any earlier exception in this method skips the progress fields too.
            updateProgressInfo();
        } catch (Exception e) {
            DebugLog.logException(e);
        }

    }

    /**
     * Called from bindCourseDetails and from the refresh receiver, and both callers catch what it
     * throws. The status is set first without its own guard, so a failure there stops the method
     * before the optional rows. Each of the three rows after it has its own try, so a failure in
     * one only hides that row.
     */
    private void updateProgressInfo() throws Exception {
        mCourseProgress.setProgress(course.getProgressPercentage());

        String courseStatus = course.getStatus();
        // An empty status shows "not started"; any other value, such as "in progress", is shown as
        // is.
        if (courseStatus.equalsIgnoreCase("")) {
            mCourseProgressText.setText("not started");
        } else {
            mCourseProgressText.setText(courseStatus);
        }

        try {
            // Zero or negative days hide the row; 14 shows it with "14".
            if (course.getCompletionPeriodDays() > 0) {
                int daysleft = course.getCompletionPeriodDays();
                mCompletionPeriod.setVisibility(View.VISIBLE);
                mDaysLeft.setText(String.valueOf(daysleft));
            } else {
                mCompletionPeriod.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCompletionPeriod.setVisibility(View.GONE);
        }


        try {
            // A duration of zero or less hides the row; a positive value such as 45 is shown as
            // "45".
            if (course.getDuration() > 0) {
                int duration = course.getDuration();
                mCourseDuration.setVisibility(View.VISIBLE);
                mDurationVal.setText(String.valueOf(duration));
            } else {
                mCourseDuration.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCourseDuration.setVisibility(View.GONE);
        }


        try {
            // Credit points of zero or less hide the container; 10 shows "10".
            if (course.getCourseCreditPoints() > 0) {
                mPointsVal.setText(String.valueOf(course.getCourseCreditPoints()));
                mCourseProgressLayout.setVisibility(View.VISIBLE);
            } else {
                mCourseProgressLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCourseProgressLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Only calls through to the superclass; refreshing happens through the broadcast receiver
     * instead.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Uses the stored activity reference, the same object the receiver was registered on, and
        // runs before the superclass tears down the view.
        activity.unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }
}
