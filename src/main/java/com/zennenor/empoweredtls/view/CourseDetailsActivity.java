/*
 * Shows one course: a header with type icon, thumbnail, code, title and description, progress and
 * credit figures, expandable lists of sections and modules, and icons for pre-assessment,
 * assessment, feedback, certificate and discussion. The header comes from intent extras, or, when
 * the screen is opened with the isNotification extra, from the course details response.
 * loadCourseDetails fetches that response and stores it in courseDetails, which the assessment,
 * pre-assessment and feedback handlers and the module actions all read, so those need a finished
 * load before they can act. downloadModule, deleteModuleFiles and openModule act on one module at
 * a time and share one file naming scheme under the app's private Document folder. A broadcast
 * receiver registered in onResume and removed in onDestroy redraws both module lists when a
 * refresh broadcast arrives.
 */
package com.zennenor.empoweredtls.view;

import androidx.core.view.ViewCompat;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import app.ui.adapter.CourseModulesAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelContentCompletion;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.ModuleDownloader;
import com.zennenor.empoweredtls.utils.NonScrollExpandableListView;
import com.zennenor.empoweredtls.utils.UserSession;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends AppCompatActivity so setSupportActionBar can install the bound Toolbar; every view field
 * below is filled by ButterKnife.bind in onCreate and is null before that call.
 */
public class CourseDetailsActivity extends AppCompatActivity
{
    /**
     * Made visible only in onResponse, after course details have loaded.
     */
    @BindView(com.zennenor.empoweredtls.R.id.btn_download_layout)
    LinearLayout mButtonLayout;
    /**
     * Used as the shared element for scene transitions into AssessmentDetailsActivity, matched by
     * its transition name.
     */
    @BindView(com.zennenor.empoweredtls.R.id.course_image)
    public AppCompatImageView mCourseImage;
    /**
     * Modules list; it gets a CourseModulesAdapter built with false as its third argument, while
     * the sections list below gets one built with true from the same courseDetails.
     */
    @BindView(com.zennenor.empoweredtls.R.id.modules_list_expandable)
    NonScrollExpandableListView mExpandableModulesList;
    /**
     * Heading for the sections list, shown only when the response has at least one section.
     */
    @BindView(com.zennenor.empoweredtls.R.id.section_text)
    AppCompatTextView mSectionText;
    @BindView(com.zennenor.empoweredtls.R.id.sections_list_expandable)
    NonScrollExpandableListView mExpandableSectionList;
    @BindView(com.zennenor.empoweredtls.R.id.discussion_btn)
    AppCompatImageView mDiscussionForum;
    /**
     * Loading spinner: shown in onCreate before any request and hidden when a response or a
     * failure arrives.
     */
    @BindView(com.zennenor.empoweredtls.R.id.progress_bar)
    ProgressBar mProgressBar;
    /**
     * The four icon fields below swap between enabled and disabled mipmaps after each load; the
     * matching boolean flags decide whether a tap does anything.
     */
    @BindView(com.zennenor.empoweredtls.R.id.assessment_layout)
    AppCompatImageView mButtonAssessment;
    @BindView(com.zennenor.empoweredtls.R.id.preassessment_layout)
    AppCompatImageView mButtonPreAssessment;
    @BindView(com.zennenor.empoweredtls.R.id.feedback_layout)
    AppCompatImageView mButtonFeedback;
    @BindView(com.zennenor.empoweredtls.R.id.certificate_layout)
    AppCompatImageView mButtonCertificate;
    @BindView(com.zennenor.empoweredtls.R.id.course_code)
    AppCompatTextView mCourseCode;
    @BindView(com.zennenor.empoweredtls.R.id.course_title)
    AppCompatTextView mCourseTitle;
    @BindView(com.zennenor.empoweredtls.R.id.course_description)
    AppCompatTextView mCourseDescription;
    @BindView(com.zennenor.empoweredtls.R.id.course_time)
    AppCompatTextView mDurationVal;
    @BindView(com.zennenor.empoweredtls.R.id.course_points)
    AppCompatTextView mPointsVal;
    /**
     * Shows the completion period in days, inside mCompletionPeriod, which is hidden when the
     * value is zero or less.
     */
    @BindView(com.zennenor.empoweredtls.R.id.days_left)
    AppCompatTextView mDaysLeft;
    /**
     * Filled with the raw progress percentage; mCourseProgressText gets a matching label.
     */
    @BindView(com.zennenor.empoweredtls.R.id.course_progress)
    ProgressBar mCourseProgress;
    @BindView(com.zennenor.empoweredtls.R.id.course_progress_layout)
    RelativeLayout mCourseProgressLayout;
    @BindView(com.zennenor.empoweredtls.R.id.course_progress_text)
    AppCompatTextView mCourseProgressText;
    /**
     * Installed as the support action bar in onCreate, with a white back arrow as its up
     * indicator.
     */
    @BindView(com.zennenor.empoweredtls.R.id.toolbar)
    Toolbar toolbar;
    /**
     * Type icon and label, both set by the switch in populateCourseHeader.
     */
    @BindView(com.zennenor.empoweredtls.R.id.course_type_image)
    AppCompatImageView mCourseTypeImage;
    @BindView(com.zennenor.empoweredtls.R.id.course_type)
    AppCompatTextView mCourseType;
    /**
     * Both of these layouts are hidden when their value is zero or less or reading it throws, so a
     * course with no completion period or duration shows no empty panel.
     */
    @BindView(com.zennenor.empoweredtls.R.id.completion_period_layout)
    RelativeLayout mCompletionPeriod;
    @BindView(com.zennenor.empoweredtls.R.id.course_duration_layout)
    RelativeLayout mCourseDuration;

    /**
     * Last course details response; null until the first successful load. The handlers that
     * dereference it first check their enabled flags, which start false, so a tap before the first
     * load does nothing instead of failing.
     */
    private ModelCourseDetails courseDetails;
    /**
     * Retrofit service with Gson conversion, created once in onCreate; every request in this class
     * goes through it.
     */
    private APIInterface apiService;
    /**
     * Authorization value sent with each request, built as the token type, a space and the access
     * token; for token type Bearer and access token xyz it is "Bearer xyz".
     */
    private String authToken;
    /**
     * Course being shown. Read from the String extra CourseID when opened from a notification and
     * from the int extra CourseId otherwise; the two keys differ in letter case and in type.
     */
    private int courseId;
    /**
     * Each stays null until a response has at least one section or module; every use outside
     * onResponse checks for null first.
     */
    private CourseModulesAdapter sectionAdapter, modulesAdapter;
    /**
     * Module that the permission result callback acts on; the default branch there sets it to
     * null.
     */
    private ModelCourseModules selectedModule;
    /**
     * Header values start empty and are filled from intent extras in onCreate or from the response
     * when fromNotification is set; populateCourseHeader reads all five.
     */
    private String thumbnailPath = "";
    private String courseCode = "";
    private String courseType = "";
    private String courseTitle = "";
    private String courseDescription = "";
    /**
     * Mirror the server flags from the last response. They default to false, so the click handlers
     * ignore taps until a load succeeds.
     */
    boolean assessmentEnabled, preAssessmentEnabled, feedbackEnabled, certificateEnabled;
    /**
     * Set in onCreate when the isNotification extra is present; tells onResponse that the header
     * still has to be filled from the response.
     */
    boolean fromNotification = false;

    /**
     * Removes a module's saved copy from the app's private Document folder. The saved name is the
     * course id, an underscore, the module id and the extension of the last segment of the
     * decrypted source path, the same name downloadModule writes; for course 12, module 34 and a
     * source ending in intro.zip the file is 12_34.zip. Any exception, from decryption, a missing
     * extension or file access, is logged and the remaining steps are skipped.
     */
    private void deleteModuleFiles(ModelCourseModules module)
    {
        try
        {
            // A non-empty zip path marks an archive module, so both the archive and its extracted
            // folder are deleted; otherwise only the single saved file is removed.
            if (module.getZipPath().length() > 0)
            {
                String path = AesCrypto.decrypt(module.getZipPath());
                int end_index = path.length();
                // lastIndexOf returns -1 when there is no slash, so start_index becomes 0 and the
                // whole path is taken as the name.
                int start_index = path.lastIndexOf("/") + 1;
                String moduleName = path.substring(start_index, end_index);
                // The extension keeps its dot; a name without a dot gives lastIndexOf -1, and
                // substring(-1) throws, which the catch below logs.
                String fileWithExtention = courseDetails.getCourseId() + "_" + module.getModuleId() + moduleName.substring(moduleName.lastIndexOf("."));
                // split takes a regular expression, so the dot is escaped to split on a literal
                // dot.
                String[] array = fileWithExtention.split("\\.");
                // The folder name is the saved file name up to its first dot. For example,
                // "12_34.zip" gives the folder "12_34".
                String newfilename = array[0];

                // Files live under getFilesDir()/Document, the folder downloadModule creates.
                ContextWrapper cw = new ContextWrapper(this);
                File directory = cw.getFilesDir();
                File documentsDir = new File(directory, "Document");
                String filPath = documentsDir + "/" + fileWithExtention;
                File zipFile = new File(filPath);
                // The boolean result of delete is ignored, so a file that is already gone is not
                // treated as an error.
                zipFile.delete();

                // the archive was extracted into a folder named after it
                String extractPath = documentsDir + "/" + newfilename;
                File extractFolder = new File(extractPath);
                // File.delete cannot remove a non-empty directory, which is why a recursive helper
                // is called for the extracted folder.
                AppUtils.deleteRecursively(extractFolder);
            }
            else
            {
                // Non-archive modules are saved as one file under the same naming scheme, taken
                // from the decrypted plain path.
                String path = AesCrypto.decrypt(module.getPath());
                int end_index = path.length();
                int start_index = path.lastIndexOf("/") + 1;
                String moduleName = path.substring(start_index, end_index);
                String fileWithExtention = courseDetails.getCourseId() + "_" + module.getModuleId() + moduleName.substring(moduleName.lastIndexOf("."));

                String[] array = fileWithExtention.split("\\.");
                String newfilename = array[0];

                ContextWrapper cw = new ContextWrapper(this);
                File directory = cw.getFilesDir();
                File documentsDir = new File(directory, "Document");
                String filPath = documentsDir + "/" + fileWithExtention;

                File file = new File(filPath);
                file.delete();
            }
            // Adapters are redrawn only after the delete steps succeed, so rows reflect the
            // removed file; either adapter may still be null if its list was empty.
            if(modulesAdapter != null)
                modulesAdapter.notifyDataSetChanged();
            if(sectionAdapter != null)
                sectionAdapter.notifyDataSetChanged();
        }
        catch (Exception ex)
        {
            DebugLog.logException(ex);
        }
    }

    /**
     * Fetches the course details asynchronously and updates the whole screen from the result;
     * Retrofit delivers these callbacks on the Android main thread, so views are touched directly.
     * It runs from onResume whenever the device is online and, for notification launches, from
     * onCreate as well; each response replaces courseDetails and rebuilds the adapters for
     * non-empty lists.
     */
    private void loadCourseDetails()
    {
        Call<ModelCourseDetails> call = apiService.getCourseModules(authToken, courseId);
        call.enqueue(new Callback<ModelCourseDetails>()
        {
            @Override
            public void onResponse(Call<ModelCourseDetails> call, Response<ModelCourseDetails> response)
            {
                // The response is passed to AppUtils for its unauthorized-status handling before
                // the body is inspected; this method then carries on with the body check.
                new AppUtils<ModelCourseDetails>().handleUnauthorized(response, CourseDetailsActivity.this);

                // An error status leaves the body null; then only the spinner changes and the
                // previous courseDetails is kept.
                if (response.body() != null)
                {
                    courseDetails = response.body();
                    // onCreate reads only the course id for a notification launch, so the header
                    // fields are copied from the response here; for other launches they came from
                    // the extras and are left alone.
                    if (fromNotification)
                    {
                        courseCode = courseDetails.getCourseCode();
                        courseTitle = courseDetails.getCourseTitle();
                        courseDescription = courseDetails.getDescription();
                        courseType = courseDetails.getCourseType();
                        thumbnailPath = courseDetails.getThumbnailPath();
                        populateCourseHeader();
                    }

                    // Each of the four server flags sets its icon to the enabled or disabled
                    // mipmap and stores the same value in its field, which the click handlers
                    // check before anything else.
                    if (courseDetails.isAssessment())
                    {
                        mButtonAssessment.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, com.zennenor.empoweredtls.R.mipmap.assessment_enabled));
                        assessmentEnabled = true;
                    }
                    else
                    {
                        mButtonAssessment.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, com.zennenor.empoweredtls.R.mipmap.assessment_disabled));
                        assessmentEnabled = false;
                    }

                    if (courseDetails.isPreAssessment())
                    {
                        mButtonPreAssessment.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this,com.zennenor.empoweredtls.R.mipmap.preassessment_enabled));
                        preAssessmentEnabled = true;
                    }
                    else
                    {
                        mButtonPreAssessment.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this,com.zennenor.empoweredtls.R.mipmap.preassessment_disabled));
                        preAssessmentEnabled = false;
                    }

                    if (courseDetails.isFeedback())
                    {
                        mButtonFeedback.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this,com.zennenor.empoweredtls.R.mipmap.feedback_enabled));
                        feedbackEnabled = true;
                    }
                    else
                    {
                        mButtonFeedback.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this,com.zennenor.empoweredtls.R.mipmap.feedback_disabled));
                        feedbackEnabled = false;
                    }

                    if (courseDetails.isCertificateIssued())
                    {
                        mButtonCertificate.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this,com.zennenor.empoweredtls.R.mipmap.certificate_enabled));
                        certificateEnabled = true;
                    }
                    else
                    {
                        mButtonCertificate.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this,com.zennenor.empoweredtls.R.mipmap.certificate_disabled));
                        certificateEnabled = false;
                    }

                    // The int is converted with String.valueOf because setText with an int would
                    // be read as a string resource id.
                    mPointsVal.setText(String.valueOf(courseDetails.getCourseCreditPoints()));
                    mCourseProgress.setProgress(courseDetails.getProgressPercentage());

                    // The label follows the percentage: 0 or less gives not started, 1 to 99 gives
                    // in progress, and 100 or more gives completed; for example 45 shows in
                    // progress.
                    if (courseDetails.getProgressPercentage() > 0 && courseDetails.getProgressPercentage() < 100)
                        mCourseProgressText.setText(getResources().getString(com.zennenor.empoweredtls.R.string.in_progress));
                    else if (courseDetails.getProgressPercentage() <= 0)
                        mCourseProgressText.setText(getResources().getString(com.zennenor.empoweredtls.R.string.not_started));
                    else
                        mCourseProgressText.setText(getResources().getString(com.zennenor.empoweredtls.R.string.completed));

                    mButtonLayout.setVisibility(View.VISIBLE);
                    try
                    {
                        // Days are shown only for a positive period; the catch hides the panel if
                        // reading or showing the value throws, so a failed read never leaves a
                        // stale number visible.
                        if (courseDetails.getCompletionPeriodDays() > 0)
                        {
                            int mCompletionPeriodDays = courseDetails.getCompletionPeriodDays();
                            mCompletionPeriod.setVisibility(View.VISIBLE);
                            mDaysLeft.setText(String.valueOf(mCompletionPeriodDays));
                        }
                        else
                        {
                            mCompletionPeriod.setVisibility(View.GONE);
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        mCompletionPeriod.setVisibility(View.GONE);
                    }

                    try
                    {
                        // Same rule for the duration: a positive value is shown, while zero, a
                        // negative value or an exception hides the panel.
                        if (courseDetails.getDuration() > 0)
                        {
                            int duration = courseDetails.getDuration();
                            mCourseDuration.setVisibility(View.VISIBLE);
                            mDurationVal.setText(String.valueOf(duration));
                        }
                        else
                        {
                            mCourseDuration.setVisibility(View.GONE);
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        mCourseDuration.setVisibility(View.GONE);
                    }

                    // The sections adapter is built only for a non-empty list, with true as its
                    // third argument, unlike the modules adapter; the sections heading appears
                    // with it.
                    if (response.body().getSections().size() > 0)
                    {
                        sectionAdapter = new CourseModulesAdapter(CourseDetailsActivity.this, courseDetails, true);
                        mExpandableSectionList.setAdapter(sectionAdapter);
                        mProgressBar.setVisibility(View.GONE);
                        mSectionText.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    // With an empty list no new adapter is set, for either list, so any adapter
                    // from an earlier load stays attached.
                    if (response.body().getModulesList().size() > 0)
                    {
                        modulesAdapter = new CourseModulesAdapter(CourseDetailsActivity.this, courseDetails, false);
                        mExpandableModulesList.setAdapter(modulesAdapter);
                    }
                }

                // Hides the spinner whether or not a body arrived.
                mProgressBar.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Call<ModelCourseDetails> call, Throwable t)
            {
                try
                {
                    String errorMessage = "";
                    errorMessage += t.toString();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(CourseDetailsActivity.this, getResources().getString(com.zennenor.empoweredtls.R.string.noInternet), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server whether feedback for the course was already submitted before opening the
     * form, so the server answer decides even after the local check in the feedback handler
     * passed. Both ids arrive as strings; courseId is parsed back to int for the request.
     */
    private void openFeedback(final String courseId, final String feedbackId)
    {
        Call<Boolean> call = apiService.isCourseFeedbackSubmitted(authToken, Integer.parseInt(courseId));
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response)
            {
                try
                {
                    // A null body makes this Boolean unboxing throw; the catch logs it and neither
                    // the toast nor the form appears.
                    if (response.body())
                    {
                        Toast.makeText(CourseDetailsActivity.this, getResources().getString(com.zennenor.empoweredtls.R.string.feedback_completed), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // FeedbackActivity receives courseID and feedbackId as string extras.
                        Intent intent = new Intent(CourseDetailsActivity.this, FeedbackActivity.class);
                        intent.putExtra("courseID", courseId);
                        intent.putExtra("feedbackId", feedbackId);
                        startActivity(intent);
                    }
                }
                catch (Exception ex)
                {
                    DebugLog.logException(ex);
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t)
            {
                Toast.makeText(CourseDetailsActivity.this, getResources().getString(com.zennenor.empoweredtls.R.string.noInternet), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Records completion of a module on the server without waiting for or using the result. The
     * model carries the course id, the module id, the course id with "completed" appended and
     * passed through AesCrypto.encrypt, and an empty string; for course 12 the input to encrypt is
     * "12completed".
     */
    private void postModuleCompletion(final ModelCourseModules module)
    {
        ModelContentCompletion mContentCompletion = null;
        try
        {
            String e_moduleName = AesCrypto.encrypt(courseDetails.getCourseId()+"completed");
            mContentCompletion = new ModelContentCompletion(courseDetails.getCourseId(), module.getModuleId(), e_moduleName, "");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        Call<ModelContentCompletion> completionCall = apiService.postContentCompletion(authToken, mContentCompletion);
        completionCall.enqueue(new Callback<ModelContentCompletion>()
        {
            @Override
            public void onResponse(Call<ModelContentCompletion> call, Response<ModelContentCompletion> response) {
                // Only the unauthorized check runs on a response; no local state changes.
                new AppUtils<ModelContentCompletion>().handleUnauthorized(response, CourseDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<ModelContentCompletion> call, Throwable t) { }
        });
    }

    /**
     * Fills the header from the five header fields. The switch on the lower-cased type sets the
     * type icon and label; certification reuses the assessment icon and label, and any other type
     * leaves both views as they were.
     */
    private void populateCourseHeader()
    {
        switch (courseType.toLowerCase())
        {
            case "elearning":
                mCourseTypeImage.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, com.zennenor.empoweredtls.R.mipmap.ic_elearning_type));
                mCourseType.setText(getResources().getString(com.zennenor.empoweredtls.R.string.elearning));
                break;

            case "webinar":
                mCourseTypeImage.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, com.zennenor.empoweredtls.R.mipmap.ic_webinar_type));
                mCourseType.setText(getResources().getString(com.zennenor.empoweredtls.R.string.webinar));
                break;

            case "classroom":
                mCourseTypeImage.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, com.zennenor.empoweredtls.R.mipmap.ic_classroom_type));
                mCourseType.setText(getResources().getString(com.zennenor.empoweredtls.R.string.classroom));
                break;

            case "assessment":
                mCourseTypeImage.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, com.zennenor.empoweredtls.R.mipmap.ic_assessment_type));
                mCourseType.setText(getResources().getString(com.zennenor.empoweredtls.R.string.assessment));
                break;

            case "certification":
                mCourseTypeImage.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, com.zennenor.empoweredtls.R.mipmap.ic_assessment_type));
                mCourseType.setText(getResources().getString(com.zennenor.empoweredtls.R.string.assessment));
                break;

            case "blended":
                mCourseTypeImage.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, com.zennenor.empoweredtls.R.mipmap.ic_blended_type));
                mCourseType.setText(getResources().getString(com.zennenor.empoweredtls.R.string.blended));
                break;
        }

        // Glide shows default_course_image while the thumbnail loads and again if the load fails.
        RequestOptions requestOption = new RequestOptions()
                .placeholder(com.zennenor.empoweredtls.R.mipmap.default_course_image)
                .error(com.zennenor.empoweredtls.R.mipmap.default_course_image);
        // Glide.with(this) ties the load to this activity's lifecycle, so the request is cleared
        // when the activity is destroyed.
        RequestBuilder<Drawable> drawableTypeRequest = Glide.with(this).load(thumbnailPath);
        drawableTypeRequest.apply(requestOption);
        drawableTypeRequest.into(mCourseImage);

        mCourseCode.setText(courseCode);
        mCourseTitle.setText(courseTitle);
        mCourseDescription.setText(courseDescription);

        // An empty description, or the literal text null in any letter case, hides the description
        // view instead of showing it.
        if ((courseDescription.length() == 0) || courseDescription.equalsIgnoreCase("null"))
        {
            mCourseDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the user to confirm before deleting a module's files. Yes runs deleteModuleFiles and
     * then dismisses; No, back or a touch outside only dismisses, leaving the files in place.
     */
    public void confirmDeleteModule(final ModelCourseModules module)
    {
        ModelAlertDialog dialog = new ModelAlertDialog();
        dialog.setSuccess(true);
        dialog.setInfo(true);
        dialog.setAlertTitle("");
        dialog.setAlertMsg(getResources().getString(com.zennenor.empoweredtls.R.string.delete_y_n));
        dialog.setPositiveEnabled(true);
        dialog.setNegativeEnabled(true);
        dialog.setNeutralEnabled(false);
        dialog.setTextPositiveBtn(getResources().getString(com.zennenor.empoweredtls.R.string.yes));
        dialog.setTextNegativeBtn(getResources().getString(com.zennenor.empoweredtls.R.string.no));

        final CustomAlertDialog customDialog = new CustomAlertDialog(this, dialog);
        // The dialog window wraps its content and gets a transparent background, so only the
        // custom dialog layout is visible; every dialog in this class is set up the same way.
        customDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(true);

        customDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick()
            {
                // Files are deleted first, then the dialog is closed.
                deleteModuleFiles(module);
                customDialog.dismiss();
            }
        });

        customDialog.setNegativeListener(new CustomAlertDialog.OnNegativeClickListener() {
            @Override
            public void onNegativeClick()
            {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * Starts saving a module into getFilesDir()/Document under the name courseId_moduleId plus the
     * source extension, when the device is online and AppUtils.isNetworkAllowed permits it.
     * Offline it shows a no-connection dialog; online but not permitted it shows the download
     * preference message. It returns true in both branches.
     */
    public boolean downloadModule(final ModelCourseModules module)
    {
        if (NetworkUtils.isConnected(this))
        {
            ContextWrapper cw = new ContextWrapper(this);
            String decoded_moduleContent = "";
            try
            {
                // SCORM modules, matched in any letter case, use their zip path and all others
                // their plain path. A decryption failure is printed and leaves the content string
                // empty.
                if (module.getModuleType().equalsIgnoreCase("SCORM"))
                    decoded_moduleContent = AesCrypto.decrypt(module.getZipPath());
                else
                    decoded_moduleContent = AesCrypto.decrypt(module.getPath());
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            File file = cw.getFilesDir();
            // The decrypted location is split at its last slash: for a path ending in /files/My
            // Lesson.mp4, path_filtered is everything up to and including that slash and
            // moduleName is My Lesson.mp4.
            int end_index = decoded_moduleContent.length();
            int start_index = decoded_moduleContent.lastIndexOf("/") + 1;
            String path_filtered = decoded_moduleContent.substring(0, start_index);
            String moduleName = decoded_moduleContent.substring(start_index, end_index);
            File directory = new File(file, "Document");
            // mkdirs creates the Document folder, and any missing parents, on the first download.
            if (!directory.exists())
                directory.mkdirs();

            String fileExtension = moduleName.substring(moduleName.lastIndexOf("."));
            // For course 12 and module 34 this gives .../Document/12_34.mp4, the same name
            // deleteModuleFiles looks for; a second download of the same module targets the same
            // path.
            String destination = file + "/Document/" + courseDetails.getCourseId() + "_" + module.getModuleId() + fileExtension;

            String url = "";
            try
            {
                // URLEncoder does form encoding, turning spaces into plus signs; these are
                // replaced with %20, so My Lesson.mp4 becomes My%20Lesson.mp4, the form a URL path
                // needs.
                String encoded_moduleName = URLEncoder.encode(moduleName, "utf-8");
                encoded_moduleName = encoded_moduleName.replaceAll("\\+", "%20");
                url = path_filtered + encoded_moduleName;
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            // isNetworkAllowed is checked separately from connectivity; when it returns false, a
            // dialog with the download preference message is shown instead of downloading.
            if (AppUtils.isNetworkAllowed(this))
            {
                // ModuleDownloader receives the destination path, the module, the course details,
                // the course id and the module type; startDownload begins the transfer.
                ModuleDownloader task = new ModuleDownloader(CourseDetailsActivity.this, destination, null, module, courseDetails, courseDetails.getCourseId(), module.getModuleType());
                // Connectivity is checked again just before starting; if it dropped in between,
                // nothing starts and no dialog is shown.
                if (NetworkUtils.isConnected(this))
                {
                    task.startDownload();
                }
            }
            else
            {
                ModelAlertDialog dialog = new ModelAlertDialog();
                dialog.setSuccess(true);
                dialog.setInfo(true);
                dialog.setAlertTitle("");
                dialog.setAlertMsg(getResources().getString(com.zennenor.empoweredtls.R.string.download_preference_permit_message));
                dialog.setPositiveEnabled(true);
                dialog.setNegativeEnabled(false);
                dialog.setNeutralEnabled(false);
                dialog.setTextPositiveBtn(getResources().getString(com.zennenor.empoweredtls.R.string.ok));

                final CustomAlertDialog customDialog = new CustomAlertDialog(this, dialog);
                customDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                customDialog.setCancelable(true);
                customDialog.setCanceledOnTouchOutside(true);

                customDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick()
                    {
                        customDialog.dismiss();
                    }
                });
                customDialog.show();
            }
            return true;
        }
        else
        {
            // The offline dialog uses setSuccess(false) and setInfo(false) with a no-connection
            // title, unlike the informational dialogs elsewhere in this class.
            ModelAlertDialog dialog = new ModelAlertDialog();
            dialog.setSuccess(false);
            dialog.setInfo(false);
            dialog.setAlertTitle(getResources().getString(com.zennenor.empoweredtls.R.string.noConnection));
            dialog.setAlertMsg(getResources().getString(com.zennenor.empoweredtls.R.string.noInternet));
            dialog.setPositiveEnabled(true);
            dialog.setNegativeEnabled(false);
            dialog.setNeutralEnabled(false);
            dialog.setTextPositiveBtn(getResources().getString(com.zennenor.empoweredtls.R.string.ok));

            final CustomAlertDialog customDialog = new CustomAlertDialog(CourseDetailsActivity.this, dialog);
            customDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            customDialog.setCancelable(true);
            customDialog.setCanceledOnTouchOutside(true);

            customDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick()
                {
                    customDialog.dismiss();
                }
            });
            customDialog.show();
        }
        return true;
    }

    /**
     * Opens a module by its type, compared in lower case. Video, audio, document, YouTube and
     * external link modules post a completion record right after launch, without waiting for the
     * user to finish; an assessment module opens the assessment screen unless it is already
     * complete. Types not listed do nothing, and any exception, such as no app for an external
     * link, is logged.
     */
    public void openModule(final ModelCourseModules module)
    {
        try
        {
            Intent intent;
            switch (module.getModuleType().toLowerCase())
            {
                // player and classroom screens are opened without posting completion
                case "scorm":
                    intent = new Intent(CourseDetailsActivity.this, CoursePlayerActivity.class);
                    // The whole module goes in one extra, which requires the model to be
                    // Serializable or Parcelable.
                    intent.putExtra("ModelCourseModules", module);
                    intent.putExtra("courseID", courseDetails.getCourseId());
                    startActivity(intent);
                    break;

                case "classroom":
                    // The classroom screen gets title, description and both ids as separate extras
                    // under capitalised keys.
                    intent = new Intent(CourseDetailsActivity.this, ILTCourseActivity.class);
                    intent.putExtra("ModuleTitle", module.getModuleName());
                    intent.putExtra("ModuleDescription", module.getDescription());
                    intent.putExtra("CourseID", courseDetails.getCourseId());
                    intent.putExtra("ModuleID", module.getModuleId());
                    startActivity(intent);
                    break;

                case "video":
                    // Video, audio and document share one path: AppUtils.openDocument is given the
                    // module, the course id and the course details, then completion is posted.
                    AppUtils.openDocument(CourseDetailsActivity.this, module, null, courseDetails.getCourseId(), courseDetails);
                    postModuleCompletion(module);
                    break;

                case "audio":
                    AppUtils.openDocument(CourseDetailsActivity.this, module, null, courseDetails.getCourseId(), courseDetails);
                    postModuleCompletion(module);
                    break;

                case "document":
                    AppUtils.openDocument(CourseDetailsActivity.this, module, null, courseDetails.getCourseId(), courseDetails);
                    postModuleCompletion(module);
                    break;

                case "youtube":
                    String videoId = module.getYoutubeVideoId();
                    // The vnd.youtube scheme targets an installed YouTube app; if no activity
                    // handles it, ActivityNotFoundException is caught and the same video id is
                    // opened as a web page instead.
                    Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
                    Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId));
                    try
                    {
                        startActivity(intentWeb);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        startActivity(intentBrowser);
                    }
                    // Completion is posted whichever of the two intents was started.
                    postModuleCompletion(module);
                    break;
                case "assessment":
                    // A module already complete, per AppUtils.isModuleContentCompleted, shows the
                    // moduleCompleted dialog instead of reopening the assessment.
                    boolean isModuleCompleted = AppUtils.isModuleContentCompleted(module);
                    if (!isModuleCompleted)
                    {
                        Intent intentAssessment = new Intent(CourseDetailsActivity.this, AssessmentDetailsActivity.class);
                        // These extras mark a content assessment tied to one module: CourseId and
                        // moduleId are strings, and isPreAssessment and isAdaptiveLearning are
                        // false.
                        intentAssessment.putExtra("CourseId", String.valueOf(courseDetails.getCourseId()));
                        intentAssessment.putExtra("isPreAssessment", false);
                        intentAssessment.putExtra("isContentAssessment", true);
                        intentAssessment.putExtra("isAdaptiveLearning", false);
                        intentAssessment.putExtra("moduleId", String.valueOf(module.getModuleId()));

                        // The thumbnail is forwarded only when this screen was itself started with
                        // a ThumbnailPath extra.
                        if (getIntent().getExtras().containsKey("ThumbnailPath"))
                            intentAssessment.putExtra("ThumbnailPath", thumbnailPath);
                        // The course image is the shared element, matched by its transition name,
                        // so it animates into the next screen.
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, mCourseImage, ViewCompat.getTransitionName(mCourseImage));
                        startActivity(intentAssessment, options.toBundle());
                    }
                    else
                    {
                        ModelAlertDialog dialog = new ModelAlertDialog();
                        dialog.setSuccess(true);
                        dialog.setInfo(true);
                        dialog.setAlertTitle("");
                        dialog.setAlertMsg(getResources().getString(com.zennenor.empoweredtls.R.string.moduleCompleted));
                        dialog.setPositiveEnabled(true);
                        dialog.setNegativeEnabled(false);
                        dialog.setNeutralEnabled(false);
                        dialog.setTextPositiveBtn(getResources().getString(com.zennenor.empoweredtls.R.string.ok));

                        final CustomAlertDialog customDialog = new CustomAlertDialog(this, dialog);
                        customDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        customDialog.setCancelable(true);
                        customDialog.setCanceledOnTouchOutside(true);

                        customDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick()
                            {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    }
                    break;

                case "externallink":
                    // The link is taken straight from getPath() and handed to ACTION_VIEW; if no
                    // app can open it, the exception reaches the outer catch and no completion is
                    // posted.
                    Intent externalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(module.getPath()));
                    startActivity(externalIntent);
                    postModuleCompletion(module);
                    break;
            }
        }
        catch (Exception ex)
        {
            DebugLog.logException(ex);
        }
    }

    /**
     * Binds views, applies screen capture blocking, sets up the toolbar, builds the API client and
     * token, and fills the header from extras or, for notification launches, starts loading the
     * course at once; last it wires the button listeners. The launch intent must carry extras and
     * UserSession.loginResponse must be set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.zennenor.empoweredtls.R.layout.activity_course_details);
        // ButterKnife.bind must follow setContentView, since it looks up the bound views in the
        // inflated layout.
        ButterKnife.bind(this);

        // With screenCaptureBlocked on, FLAG_SECURE blocks screenshots and keeps the window content out of
        // screen recordings and the recent apps preview.
        if (AppState.screenCaptureBlocked)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null; the try keeps a missing action bar from stopping
        // onCreate.
        try
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setHomeAsUpIndicator(com.zennenor.empoweredtls.R.drawable.ic_arrow_back_white);
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }

        // The spinner is shown before any request, so the screen signals loading until
        // loadCourseDetails hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        apiService = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        // Reads the static login response; it must be set before this activity starts, or this
        // line throws.
        authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

        // getExtras() is dereferenced without a null check, so the activity must be started with
        // at least one extra.
        if(getIntent().getExtras().containsKey("isNotification"))
        {
            fromNotification = true;
            // The notification path reads CourseID as a String and parses it; a non-numeric value
            // throws NumberFormatException here.
            courseId = Integer.parseInt(getIntent().getExtras().getString("CourseID"));
            // Loaded at once here because the header has nothing to show until the response
            // arrives; onResume then loads again when online.
            loadCourseDetails();
        }
        else
        {
            // Normal launches supply the header in extras, so it is drawn before any network call;
            // ThumbnailPath is optional and leaves the field empty when absent.
            if (getIntent().getExtras().containsKey("ThumbnailPath"))
                thumbnailPath = getIntent().getExtras().getString("ThumbnailPath");
            courseCode = getIntent().getExtras().getString("CourseCode");
            courseTitle = getIntent().getExtras().getString("CourseTitle");
            courseDescription = getIntent().getExtras().getString("CourseDescription");
            // getInt returns 0 when CourseId is absent, so the later request would ask for course
            // 0.
            courseId = getIntent().getExtras().getInt("CourseId");
            courseType = getIntent().getExtras().getString("CourseType");
            populateCourseHeader();
        }

        // Assessment gate: nothing happens while the flag is false. Otherwise the pre-assessment
        // must be done, then the course content completed, then the assessment not yet done, and a
        // dialog names the first unmet step. Only when all three pass does
        // AssessmentDetailsActivity open, with isPreAssessment and isContentAssessment false and
        // no moduleId extra.
        mButtonAssessment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (assessmentEnabled)
                {
                    if (AppUtils.isCoursePreAssessmentDone(courseDetails))
                    {
                        if (AppUtils.isCourseContentCompleted(courseDetails))
                        {
                            if (!AppUtils.isCourseAssessmentDone(courseDetails))
                            {
                                Intent intentAssessment = new Intent(CourseDetailsActivity.this, AssessmentDetailsActivity.class);
                                intentAssessment.putExtra("CourseId", String.valueOf(courseDetails.getCourseId()));
                                intentAssessment.putExtra("isPreAssessment", false);
                                intentAssessment.putExtra("isContentAssessment", false);
                                intentAssessment.putExtra("isAdaptiveLearning", false);

                                // Here the thumbnail comes from courseDetails and is sent only
                                // when non-empty, unlike the extra-based check used for module and
                                // pre-assessment launches.
                                if (courseDetails.getThumbnailPath() != null && courseDetails.getThumbnailPath().length() > 0)
                                    intentAssessment.putExtra("ThumbnailPath", courseDetails.getThumbnailPath());

                                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(CourseDetailsActivity.this, mCourseImage, ViewCompat.getTransitionName(mCourseImage));
                                startActivity(intentAssessment, options.toBundle());
                            }
                            else
                            {
                                ModelAlertDialog dialog = new ModelAlertDialog();
                                dialog.setSuccess(true);
                                dialog.setInfo(true);
                                dialog.setAlertTitle("");
                                dialog.setAlertMsg(getResources().getString(com.zennenor.empoweredtls.R.string.assessment_completed));
                                dialog.setPositiveEnabled(true);
                                dialog.setNegativeEnabled(false);
                                dialog.setNeutralEnabled(false);
                                dialog.setTextPositiveBtn(getResources().getString(com.zennenor.empoweredtls.R.string.ok));

                                final CustomAlertDialog customDialog = new CustomAlertDialog(CourseDetailsActivity.this, dialog);
                                customDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                customDialog.setCancelable(true);
                                customDialog.setCanceledOnTouchOutside(true);

                                customDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick()
                                    {
                                        customDialog.dismiss();
                                    }
                                });
                                customDialog.show();
                            }
                        }
                        else
                        {
                            ModelAlertDialog dialog = new ModelAlertDialog();
                            dialog.setSuccess(true);
                            dialog.setInfo(true);
                            dialog.setAlertTitle("");
                            dialog.setAlertMsg(getResources().getString(com.zennenor.empoweredtls.R.string.completeCourse));
                            dialog.setPositiveEnabled(true);
                            dialog.setNegativeEnabled(false);
                            dialog.setNeutralEnabled(false);
                            dialog.setTextPositiveBtn(getResources().getString(com.zennenor.empoweredtls.R.string.ok));

                            final CustomAlertDialog customDialog = new CustomAlertDialog(CourseDetailsActivity.this, dialog);
                            customDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            customDialog.setCancelable(true);
                            customDialog.setCanceledOnTouchOutside(true);

                            customDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick()
                                {
                                    customDialog.dismiss();
                                }
                            });
                            customDialog.show();
                        }
                    }
                    else
                    {
                        ModelAlertDialog dialog = new ModelAlertDialog();
                        dialog.setSuccess(true);
                        dialog.setInfo(true);
                        dialog.setAlertTitle("");
                        dialog.setAlertMsg(getResources().getString(com.zennenor.empoweredtls.R.string.completePreAssessment));
                        dialog.setPositiveEnabled(true);
                        dialog.setNegativeEnabled(false);
                        dialog.setNeutralEnabled(false);
                        dialog.setTextPositiveBtn(getResources().getString(com.zennenor.empoweredtls.R.string.ok));

                        final CustomAlertDialog customDialog = new CustomAlertDialog(CourseDetailsActivity.this, dialog);
                        customDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        customDialog.setCancelable(true);
                        customDialog.setCanceledOnTouchOutside(true);

                        customDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick()
                            {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    }
                }
            }
        });

        // Pre-assessment: a null status opens the pre-assessment; a status of completed, in any
        // letter case, shows a dialog and stops; any other status opens it too.
        mButtonPreAssessment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (preAssessmentEnabled)
                {
                    Intent intent;
                    if (courseDetails.getPreAssessmentStatus() != null)
                    {
                        if (courseDetails.getPreAssessmentStatus() == null || (courseDetails.getPreAssessmentStatus().toLowerCase()).equalsIgnoreCase("completed"))
                        {
                            ModelAlertDialog dialog = new ModelAlertDialog();
                            dialog.setSuccess(true);
                            dialog.setInfo(true);
                            dialog.setAlertTitle("");
                            dialog.setAlertMsg(getResources().getString(com.zennenor.empoweredtls.R.string.preassessment_completed));
                            dialog.setPositiveEnabled(true);
                            dialog.setNegativeEnabled(false);
                            dialog.setNeutralEnabled(false);
                            dialog.setTextPositiveBtn(getResources().getString(com.zennenor.empoweredtls.R.string.ok));

                            final CustomAlertDialog customDialog = new CustomAlertDialog(CourseDetailsActivity.this, dialog);
                            customDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            customDialog.setCancelable(true);
                            customDialog.setCanceledOnTouchOutside(true);

                            customDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick()
                                {
                                    customDialog.dismiss();
                                }
                            });
                            customDialog.show();
                            // Returning here skips the shared launch below; this branch assigns no
                            // intent, so without the return the compiler would reject the use of
                            // intent after the if.
                            return;
                        }
                        else
                        {
                            intent = new Intent(CourseDetailsActivity.this, AssessmentDetailsActivity.class);
                            intent.putExtra("CourseId", String.valueOf(courseDetails.getCourseId()));
                            intent.putExtra("isPreAssessment", true);
                            intent.putExtra("isContentAssessment", false);
                            intent.putExtra("isAdaptiveLearning", false);

                            if (getIntent().getExtras().containsKey("ThumbnailPath"))
                            {
                                intent.putExtra("ThumbnailPath", thumbnailPath);
                            }
                        }
                    }
                    else
                    {
                        intent = new Intent(CourseDetailsActivity.this, AssessmentDetailsActivity.class);
                        intent.putExtra("CourseId", String.valueOf(courseDetails.getCourseId()));
                        intent.putExtra("isPreAssessment", true);
                        intent.putExtra("isContentAssessment", false);
                        intent.putExtra("isAdaptiveLearning", false);

                        if (getIntent().getExtras().containsKey("ThumbnailPath"))
                        {
                            intent.putExtra("ThumbnailPath", thumbnailPath);
                        }
                    }
                    // Both opening branches share this launch, with the course image as the shared
                    // element.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(CourseDetailsActivity.this, mCourseImage, ViewCompat.getTransitionName(mCourseImage));
                    startActivity(intent, options.toBundle());
                }
            }
        });

        // Feedback gate: requires the flag, a connection, then pre-assessment done, content
        // completed and assessment done, and each failing step shows its own dialog. If local data
        // says feedback is not yet done, openFeedback still asks the server before the form opens.
        mButtonFeedback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (feedbackEnabled)
                {
                    if (NetworkUtils.isConnected(CourseDetailsActivity.this))
                    {
                        if (AppUtils.isCoursePreAssessmentDone(courseDetails))
                        {
                            if (AppUtils.isCourseContentCompleted(courseDetails))
                            {
                                if (AppUtils.isCourseAssessmentDone(courseDetails))
                                {
                                    if (!AppUtils.isCourseFeedbackDone(courseDetails))
                                    {
                                        // courseId comes from the field set in onCreate, not from
                                        // courseDetails, and is sent as a string that openFeedback
                                        // parses back.
                                        openFeedback(String.valueOf(courseId), String.valueOf(courseDetails.getFeedbackId()));
                                    }
                                    else
                                    {
                                        ModelAlertDialog dialog = new ModelAlertDialog();
                                        dialog.setSuccess(true);
                                        dialog.setInfo(true);
                                        dialog.setAlertTitle("");
                                        dialog.setAlertMsg(getResources().getString(com.zennenor.empoweredtls.R.string.completed_Feedback));
                                        dialog.setPositiveEnabled(true);
                                        dialog.setNegativeEnabled(false);
                                        dialog.setNeutralEnabled(false);
                                        dialog.setTextPositiveBtn(getResources().getString(com.zennenor.empoweredtls.R.string.ok));

                                        final CustomAlertDialog customDialog = new CustomAlertDialog(CourseDetailsActivity.this, dialog);
                                        customDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        customDialog.setCancelable(true);
                                        customDialog.setCanceledOnTouchOutside(true);

                                        customDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                            @Override
                                            public void onPositiveClick()
                                            {
                                                customDialog.dismiss();
                                            }
                                        });
                                        customDialog.show();
                                    }
                                }
                                else
                                {
                                    ModelAlertDialog dialog = new ModelAlertDialog();
                                    dialog.setSuccess(true);
                                    dialog.setInfo(true);
                                    dialog.setAlertTitle("");
                                    dialog.setAlertMsg(getResources().getString(com.zennenor.empoweredtls.R.string.completeCourseAssessment));
                                    dialog.setPositiveEnabled(true);
                                    dialog.setNegativeEnabled(false);
                                    dialog.setNeutralEnabled(false);
                                    dialog.setTextPositiveBtn(getResources().getString(com.zennenor.empoweredtls.R.string.ok));

                                    final CustomAlertDialog customDialog = new CustomAlertDialog(CourseDetailsActivity.this, dialog);
                                    customDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    customDialog.setCancelable(true);
                                    customDialog.setCanceledOnTouchOutside(true);

                                    customDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                        @Override
                                        public void onPositiveClick()
                                        {
                                            customDialog.dismiss();
                                        }
                                    });
                                    customDialog.show();
                                }
                            }
                            else
                            {
                                ModelAlertDialog dialog = new ModelAlertDialog();
                                dialog.setSuccess(true);
                                dialog.setInfo(true);
                                dialog.setAlertTitle("");
                                dialog.setAlertMsg(getResources().getString(com.zennenor.empoweredtls.R.string.completeCourse));
                                dialog.setPositiveEnabled(true);
                                dialog.setNegativeEnabled(false);
                                dialog.setNeutralEnabled(false);
                                dialog.setTextPositiveBtn(getResources().getString(com.zennenor.empoweredtls.R.string.ok));

                                final CustomAlertDialog customDialog = new CustomAlertDialog(CourseDetailsActivity.this, dialog);
                                customDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                customDialog.setCancelable(true);
                                customDialog.setCanceledOnTouchOutside(true);

                                customDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick()
                                    {
                                        customDialog.dismiss();
                                    }
                                });
                                customDialog.show();
                            }
                        }
                        else
                        {
                            ModelAlertDialog dialog = new ModelAlertDialog();
                            dialog.setSuccess(true);
                            dialog.setInfo(true);
                            dialog.setAlertTitle("");
                            dialog.setAlertMsg(getResources().getString(com.zennenor.empoweredtls.R.string.completePreAssessment));
                            dialog.setPositiveEnabled(true);
                            dialog.setNegativeEnabled(false);
                            dialog.setNeutralEnabled(false);
                            dialog.setTextPositiveBtn(getResources().getString(com.zennenor.empoweredtls.R.string.ok));

                            final CustomAlertDialog customDialog = new CustomAlertDialog(CourseDetailsActivity.this, dialog);
                            customDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            customDialog.setCancelable(true);
                            customDialog.setCanceledOnTouchOutside(true);

                            customDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick()
                                {
                                    customDialog.dismiss();
                                }
                            });
                            customDialog.show();
                        }
                    }
                    else
                    {
                        // The offline dialog comes before any course check, since openFeedback
                        // needs the server.
                        ModelAlertDialog dialog = new ModelAlertDialog();
                        dialog.setSuccess(false);
                        dialog.setInfo(false);
                        dialog.setAlertTitle(getResources().getString(com.zennenor.empoweredtls.R.string.noConnection));
                        dialog.setAlertMsg(getResources().getString(com.zennenor.empoweredtls.R.string.noInternet));
                        dialog.setPositiveEnabled(true);
                        dialog.setNegativeEnabled(false);
                        dialog.setNeutralEnabled(false);
                        dialog.setTextPositiveBtn(getResources().getString(com.zennenor.empoweredtls.R.string.ok));

                        final CustomAlertDialog customDialog = new CustomAlertDialog(CourseDetailsActivity.this, dialog);
                        customDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        customDialog.setCancelable(true);
                        customDialog.setCanceledOnTouchOutside(true);

                        customDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick()
                            {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    }
                }
            }
        });
        // Discussion opens without waiting for course details because it needs only courseId,
        // which is passed as an int under CourseID.
        mDiscussionForum.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent mIntent = new Intent(CourseDetailsActivity.this, DiscussionActivity.class);
                mIntent.putExtra("CourseID", courseId);
                startActivity(mIntent);
            }
        });
    }

    /**
     * The receiver was registered on the application context in onResume, so it is unregistered on
     * that same context.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        getApplicationContext().unregisterReceiver(refreshReceiver);
    }

    /**
     * Routes a permission result back to the action that asked for it, for selectedModule: 101
     * leads to the delete confirmation, 102 to a download and 103 to opening. Each acts only when
     * the results array is non-empty and its first two entries are granted; any other request code
     * clears selectedModule.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    confirmDeleteModule(selectedModule);
                break;
            case 102:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    downloadModule(selectedModule);
                break;
            case 103:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    openModule(selectedModule);
                break;

            default:
                selectedModule = null;
                break;
        }
    }

    /**
     * Listens for the download_file_refresh broadcast and redraws whichever adapters exist, so
     * rows rebind to current data without a new request.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                if(sectionAdapter != null)
                    sectionAdapter.notifyDataSetChanged();
                if(modulesAdapter != null)
                    modulesAdapter.notifyDataSetChanged();
            }
            catch (Exception ex) { ex.printStackTrace(); }
        }
    };

    /**
     * Reloads the course on each resume while online, so returning from an assessment, feedback or
     * module screen refreshes flags, progress and lists; offline, the screen keeps its last data.
     * The refresh receiver is then registered on the application context, matching the unregister
     * in onDestroy.
     */
    @Override
    protected void onResume()
    {
        if (NetworkUtils.isConnected(CourseDetailsActivity.this))
        {
            loadCourseDetails();
        }
        getApplicationContext().registerReceiver(refreshReceiver, new IntentFilter("download_file_refresh"));
        // The request above is only enqueued, so its result arrives later on the main thread,
        // after this call returns.
        super.onResume();
    }
}
