/*
 * Shows one section of a course as a list of modules and handles every action a row offers:
 * opening content offline or online, downloading, deleting, assessments, feedback and classroom
 * topics. onCreateView reads the section and its index from the fragment arguments, takes the
 * course from the hosting CourseDetailsNewActivity, builds the API client and auth header,
 * registers two broadcast receivers, and then builds the list; onDestroyView unregisters those
 * receivers. Most row actions first pass a chain of AppUtils progress checks, and each failed
 * check shows its own dialog. Opening content usually sends a completion record to the server
 * through postContentCompletion, and some actions chain Retrofit calls before they start an
 * activity. The fields course, section and moduleAdapter are shared by every handler, and a
 * "value_changed_refresh" broadcast replaces all three.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ModuleAdapter;
import app.data.store.ContentDao;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.dialog.TopicsListDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelContentCompletion;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.model.ModelSection;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.MimeTypeUtils;
import com.zennenor.empoweredtls.utils.ModuleDownloader;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.AssessmentDetailsActivity;
import com.zennenor.empoweredtls.view.AuthoringCoursePlayer;
import com.zennenor.empoweredtls.view.CourseDetailsNewActivity;
import com.zennenor.empoweredtls.view.CoursePlayerActivity;
import com.zennenor.empoweredtls.view.FeedbackActivity;
import com.zennenor.empoweredtls.view.ILTCourseActivity;
import com.zennenor.empoweredtls.view.OpenMediaActivity;
import com.zennenor.empoweredtls.view.VideoOpenerActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for one course section. It only works inside CourseDetailsNewActivity, because
 * onCreateView and onClassroomClick cast the host to that class and read its courseDetails field.
 */
public class FragmentDynamicSection extends Fragment {

    /**
     * Host activity, cast in onCreateView. It is the Context for intents, dialogs, the file
     * directory and both receiver registrations, and it is the source of courseDetails.
     */
    CourseDetailsNewActivity activity;

    View rootView;

    /**
     * Course being shown, copied from activity.courseDetails in onCreateView and copied again by
     * valueChangedReceiver. Its id is part of every local file name and every completion request.
     */
    ModelCourseDetails course;

    /**
     * Section whose modules are listed. It comes first from the "ModelSection" argument and is
     * later looked up again by sectionIndex when the course is refreshed. Its id is passed to
     * deleteModule and to ModuleDownloader.
     */
    ModelSection section;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.recyclerModuleList)
    RecyclerView mRecyclerModuleList;

    @BindView(R.id.sectionTitle)
    AppCompatTextView mSectionTitle;

    /**
     * Local progress store. deleteModuleFiles removes the module's record here after it deletes
     * the files on disk.
     */
    ContentDao moduleProgress;

    APIInterface apiInterface;

    /**
     * Authorization header sent with every API call, built as token type, a space, then access
     * token, for example "Bearer abc".
     */
    String authToken;

    /**
     * Adapter for the current module list. setupModuleList replaces it on every call. The
     * receivers and deleteModuleFiles check it for null before redrawing.
     */
    ModuleAdapter moduleAdapter;

    /**
     * Kept in a field so that the dismiss listener made in onClassroomClick can reach the dialog
     * it belongs to.
     */
    TopicsListDialog topicsDialog;

    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    /**
     * Position of this section in course.getSections(), taken from the "SectionNumber" argument.
     * After a refresh it is the only way the fragment finds its section again, so it must match
     * the order of the host's section list.
     */
    private int sectionIndex;

    /**
     * On a "download_file_refresh" broadcast, redraws every row so download progress or completion
     * shows in the list. No list data is rebuilt here, only the existing rows are rebound.
     */
    private final BroadcastReceiver downloadRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The null check skips the redraw when no adapter has been built yet.
                if (moduleAdapter != null) {
                    moduleAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * On a "value_changed_refresh" broadcast, reloads the course from the host, picks this
     * fragment's section again by index, and rebuilds the whole list. An index that no longer fits
     * the section list throws inside the try, so the error is printed and the old list stays on
     * screen.
     */
    private final BroadcastReceiver valueChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                course = activity.courseDetails;
                section = course.getSections().get(sectionIndex);
                moduleAdapter = null;
                setupModuleList(section.getModulesList());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Removes a module's local copy and its progress record. When the module has a zip path, it
     * deletes the archive <courseId>_<moduleId>.<ext> and the extracted folder
     * <courseId>_<moduleId> in files/Document. Otherwise it deletes only
     * <courseId>_<moduleId>.<ext>. For example, course 12, module 34 and a decrypted path ending
     * in "pack.zip" give Document/12_34.zip and Document/12_34/. These names match the ones
     * downloadModule gives its files.
     */
    private void deleteModuleFiles(ModelCourseModules item) {
        try {
            // A null zip path throws here. The catch below then logs it, and nothing is deleted.
            if (item.getZipPath().length() > 0) {
                String filePath = AesCrypto.decrypt(item.getZipPath());
                int lastindex = filePath.length();
                // With no "/" in the path, lastIndexOf gives -1, so the substring starts at 0 and
                // the whole path becomes the file name.
                int slashIndex = filePath.lastIndexOf("/");
                String fileName = filePath.substring((slashIndex + 1), lastindex);
                String[] file = fileName.split("\\.");
                String fileName_only = file[0];
                ContextWrapper cw = new ContextWrapper(activity);
                File directory = cw.getFilesDir();

                File folder = new File(directory, "Document");

                // The file name must contain a dot. Without one, substring throws, and the catch
                // skips both the file deletion and the deleteModule call.
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                // Only the extension comes from the remote name. The local base name is built from
                // ids, so the extraction folder name has no extension.
                String fName = course.getCourseId() + "_" + item.getModuleId();

                File localfile = new File(folder + "/" + fName + fileExt);
                // The boolean result is not checked, so a file that is already gone does not stop
                // the folder removal or the record deletion.
                localfile.delete();
                //Delete all extracted resources of the module
                File folderextract = new File(folder + "/" + fName);
                AppUtils.deleteRecursively(folderextract);
                // The progress record is removed only after both file steps, and only when no
                // exception came before it. The course, module and section ids together select the
                // record.
                moduleProgress.deleteModule(course.getCourseId(), item.getModuleId(), section.getSectionId());
                if (moduleAdapter != null) {
                    moduleAdapter.notifyDataSetChanged();
                }
            } else {
                // Modules without a zip path keep a single file named from their main path, and
                // nothing is extracted.
                String filePath = AesCrypto.decrypt(item.getPath());
                int lastindex = filePath.length();
                int slashIndex = filePath.lastIndexOf("/");
                String fileName = filePath.substring((slashIndex + 1), lastindex);
                String[] file = fileName.split("\\.");
                String fileName_only = file[0];
                ContextWrapper cw = new ContextWrapper(activity);
                File directory = cw.getFilesDir();
                File folder = new File(directory, "Document");
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                // Unlike the zip branch, the extension is part of fName itself, because here only
                // one file exists.
                String fName = course.getCourseId() + "_" + item.getModuleId() + fileExt;
                File localfile = new File(folder + "/" + fName);
                localfile.delete();
                moduleProgress.deleteModule(course.getCourseId(), item.getModuleId(), section.getSectionId());
                if (moduleAdapter != null) {
                    moduleAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * First step of the microlearning launch. It shows the progress bar, asks the server for the
     * authoring id of this module, and on a 200 reply with a body passes that id to
     * openAuthoringPlayer. Any other reply shows a server error toast, and a transport failure
     * only hides the progress bar.
     */
    private void fetchAuthoringMasterId(ModelCourseModules item) {
        mProgressBar.setVisibility(View.VISIBLE);
        apiInterface.getAuthoringMasterId(authToken, item.getModuleId()).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    // Both conditions are needed, because a 200 reply with an empty body would
                    // otherwise unbox null into the int parameter of openAuthoringPlayer.
                    if (response.body() != null && response.code() == 200) {
                        openAuthoringPlayer(response.body(), item);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Second step of the microlearning launch. It asks the server for the page count of the
     * authoring id, starts AuthoringCoursePlayer with "pageCount" and "authoringId", and then
     * posts completion. openModule also posts completion right after it starts this chain, so a
     * successful launch sends two completion requests for the module.
     */
    private void openAuthoringPlayer(final int id, ModelCourseModules item) {
        mProgressBar.setVisibility(View.VISIBLE);
        apiInterface.getPageNo(authToken, id).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    if (response.body() != null && response.code() == 200) {
                        int pageNo = response.body().intValue();
                        Intent intent = new Intent(getActivity(), AuthoringCoursePlayer.class);
                        intent.putExtra("pageCount", pageNo);
                        intent.putExtra("authoringId", id);
                        startActivity(intent);
                        postContentCompletion(item);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks the server whether feedback already exists for this course and module. If it does,
     * shows a toast; if not, opens FeedbackActivity with all three ids as strings. The ids arrive
     * as strings and are parsed with Integer.parseInt, so a non-numeric course or module id throws
     * to the caller before any request is made.
     */
    private void openFeedbackIfNotSubmitted(String courseId, String feedbackId, String moduleId) {
        apiInterface.isFeedbackSubmitted(authToken, Integer.parseInt(courseId), Integer.parseInt(moduleId)).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                try {
                    // A reply with no body throws here when it is unboxed. The catch logs it, and
                    // the user sees nothing.
                    if (response.body().booleanValue()) {
                        Toast.makeText(activity, getResources().getString(R.string.feedback_completed), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(activity, FeedbackActivity.class);
                        intent.putExtra("courseID", courseId);
                        intent.putExtra("feedbackId", feedbackId);
                        intent.putExtra("moduleId", moduleId);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {

            }
        });
    }

    /**
     * Streaming version of openModule, used only after the online-launch checks pass. SCORM goes
     * to CoursePlayerActivity with isOnLinePlay set. Audio and supported documents go to
     * OpenMediaActivity, and video goes to VideoOpenerActivity. Each gets a "Type" string and the
     * decrypted path in "OnLinePath". Decryption errors from the media branches are thrown to
     * onOnlineLaunchClick, which logs them.
     */
    private void openOnlineModule(ModelCourseModules item) throws Exception {

        if (item.getModuleType().equalsIgnoreCase("SCORM")) {
            Intent intent;
            intent = new Intent(activity, CoursePlayerActivity.class);
            intent.putExtra("ModelCourseModules", item);
            intent.putExtra("courseID", course.getCourseId());
            // Both SCORM paths are passed still encrypted, so the player receives the values
            // exactly as the module holds them.
            intent.putExtra("ModulePath", item.getZipPath());
            intent.putExtra("ModulePathOnline", item.getPath());
            intent.putExtra("ModuleID", item.getModuleId());
            intent.putExtra("isOnLinePlay", true);
            startActivity(intent);
        } else {
            Intent intent;
            intent = new Intent(getActivity(), OpenMediaActivity.class);

            if (item.getModuleType().equalsIgnoreCase("AUDIO")) {
                intent.putExtra("Module", item);
                intent.putExtra("IsOnline", true);
                intent.putExtra("Type", "audio");
                intent.putExtra("OnLinePath", AesCrypto.decrypt(item.getPath()));
            } else if (item.getModuleType().equalsIgnoreCase("Video")) {
                // Video replaces the OpenMediaActivity intent that was built above, so no extras
                // set earlier carry over.
                intent = new Intent(getActivity(), VideoOpenerActivity.class);
                // NEW_TASK together with CLEAR_TOP brings the player to the front of its task and
                // finishes any activities above an existing copy of it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Module", item);
                intent.putExtra("IsOnline", true);
                intent.putExtra("Type", "video");
                intent.putExtra("OnLinePath", AesCrypto.decrypt(item.getPath()));
            } else if (item.getModuleType().equalsIgnoreCase("Document")) {
                // A decryption failure here is only printed, which leaves filePath null for the
                // MIME guess below.
                String filePath = null;
                try {
                    filePath = AesCrypto.decrypt(item.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Document modules are routed by the MIME type guessed from the file extension:
                // image, audio and PDF open in OpenMediaActivity, video in VideoOpenerActivity.
                String mimeType = URLConnection.guessContentTypeFromName(filePath);
                // The category is worked out again in each branch, and the branches are checked in
                // order: image, video, audio, then PDF.
                if (MimeTypeUtils.isImage(MimeTypeUtils.getMimeCategory(mimeType))) {
                    intent.putExtra("Module", item);
                    intent.putExtra("IsOnline", true);
                    intent.putExtra("Type", "image");
                    intent.putExtra("OnLinePath", AesCrypto.decrypt(item.getPath()));
                } else if (MimeTypeUtils.isVideo(MimeTypeUtils.getMimeCategory(mimeType))) {
                    intent = new Intent(getActivity(), VideoOpenerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intent.putExtra("Module", item);
                    intent.putExtra("IsOnline", true);
                    intent.putExtra("Type", "video");
                    intent.putExtra("OnLinePath", AesCrypto.decrypt(item.getPath()));
                } else if (MimeTypeUtils.isAudio(MimeTypeUtils.getMimeCategory(mimeType))) {
                    intent.putExtra("Module", item);
                    intent.putExtra("IsOnline", true);
                    intent.putExtra("Type", "audio");
                    intent.putExtra("OnLinePath", AesCrypto.decrypt(item.getPath()));
                } else if ("application/pdf".equalsIgnoreCase(mimeType)) {
                    intent.putExtra("Module", item);
                    intent.putExtra("IsOnline", true);
                    intent.putExtra("Type", "application/pdf");
                    intent.putExtra("OnLinePath", AesCrypto.decrypt(item.getPath()));
                } else {
                    // No "Type" to give OpenMediaActivity, so the user is told instead.
                    Toast.makeText(activity, getResources().getString(R.string.not_valid), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Reached for every non-SCORM type except a document of another MIME category. A
            // module type not matched above still starts OpenMediaActivity, with no extras, and
            // still posts completion.
            startActivity(intent);
            postContentCompletion(item);
        }
    }

    /**
     * Sends a fire-and-forget completion record made of the course id, module id, the encryption
     * of courseId + "completed" (for example encrypt("12completed") for course 12) and an empty
     * string. If encryption throws, ref stays null and the call is still made. The reply only goes
     * to AppUtils.handleUnauthorized, and failures are ignored, so callers never learn whether it
     * was stored.
     */
    private void postContentCompletion(ModelCourseModules item) {
        ModelContentCompletion ref = null;
        try {
            ref = new ModelContentCompletion<>(course.getCourseId(), item.getModuleId(), AesCrypto.encrypt(course.getCourseId() + "completed"), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        apiInterface.postContentCompletion(authToken, ref).enqueue(new Callback<ModelContentCompletion>() {
            @Override
            public void onResponse(Call<ModelContentCompletion> call, Response<ModelContentCompletion> response) {
                new AppUtils<ModelContentCompletion>().handleUnauthorized(response, activity);
            }

            @Override
            public void onFailure(Call<ModelContentCompletion> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a new adapter for the given modules, using the host's current courseDetails, puts it
     * in a vertical list, and attaches the listener with all row actions. It runs from
     * onCreateView and after each refresh broadcast, and it hides the progress bar once the list
     * is ready.
     */
    private void setupModuleList(List<ModelCourseModules> modules) {
        moduleAdapter = new ModuleAdapter(activity, activity.courseDetails, modules);
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRecyclerModuleList.setLayoutManager(mLayoutManager);
        mRecyclerModuleList.setAdapter(moduleAdapter);
        // Most handlers check, in this order: course pre-assessment done, previous module
        // completed, module pre-assessment done, then any checks for that action. The first failed
        // check decides which dialog appears. A failed previous-module check goes to
        // showPrerequisiteDialog and returns at once.
        moduleAdapter.setListener(new ModuleAdapter.ModuleListener() {
            @Override
            public void onLaunchClick(ModelCourseModules item, int position) {
                CustomAlertDialog alertDialog;

                if (AppUtils.isCoursePreAssessmentDone(course)) {
                    if (AppUtils.isPreviousModuleCompleted(course, item)) {
                        if (AppUtils.isModulePreAssessmentDone(item)) {
                            openModule(item);
                            return;
                        } else { //incomplete module pre assessment
                            ModelAlertDialog dialog = new ModelAlertDialog();
                            dialog.setSuccess(false);
                            dialog.setInfo(false);
                            dialog.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                            dialog.setAlertMsg(getResources().getString(R.string.completeModulePreAssessment));
                            dialog.setPositiveEnabled(true);
                            dialog.setNegativeEnabled(false);
                            dialog.setNeutralEnabled(false);
                            dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                            alertDialog = new CustomAlertDialog(getActivity(), dialog);
                            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // A ColorDrawable with value 0 is fully transparent, so only the
                            // dialog's own layout is visible, without the default window frame.
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            alertDialog.setCancelable(true);
                            alertDialog.setCanceledOnTouchOutside(true);

                            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    alertDialog.dismiss();
                                }
                            });
                        }
                    } else { //incomplete prerequisite course
                        // The text in the dialog is the name returned for the module that comes
                        // before this one.
                        showPrerequisiteDialog(AppUtils.getPreviousModuleName(course, item));
                        return;
                    }
                } else { //Course pre assessment not done
                    ModelAlertDialog dialog = new ModelAlertDialog();
                    dialog.setSuccess(false);
                    dialog.setInfo(false);
                    dialog.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                    dialog.setAlertMsg(getResources().getString(R.string.completePreAssessment));
                    dialog.setPositiveEnabled(true);
                    dialog.setNegativeEnabled(false);
                    dialog.setNeutralEnabled(false);
                    dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                    alertDialog = new CustomAlertDialog(getActivity(), dialog);
                    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    alertDialog.setCancelable(true);
                    alertDialog.setCanceledOnTouchOutside(true);

                    alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alertDialog.dismiss();
                        }
                    });
                }
                // Only the dialog branches reach this line, because the success and prerequisite
                // paths return first. That guarantees alertDialog has been assigned.
                alertDialog.show();
            }

            @Override
            public void onOnlineLaunchClick(ModelCourseModules item, int position) {
                CustomAlertDialog alertDialog;

                if (AppUtils.isCoursePreAssessmentDone(course)) {
                    if (AppUtils.isPreviousModuleCompleted(course, item)) {
                        if (AppUtils.isModulePreAssessmentDone(item)) {
                            if (NetworkUtils.isConnected(activity)) {
                                try {
                                    openOnlineModule(item);
                                } catch (Exception e) {
                                    DebugLog.logException(e);
                                }
                                return;
                            } else {
                                ModelAlertDialog dialog = new ModelAlertDialog();
                                dialog.setSuccess(false);
                                dialog.setInfo(false);
                                dialog.setAlertTitle(getResources().getString(R.string.noConnection));
                                dialog.setAlertMsg(getResources().getString(R.string.noInternet));
                                dialog.setPositiveEnabled(true);
                                dialog.setNegativeEnabled(false);
                                dialog.setNeutralEnabled(false);
                                dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                                alertDialog = new CustomAlertDialog(getActivity(), dialog);
                                alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                // The no-connection dialog cannot be closed by back or by an
                                // outside touch, so the user has to press OK.
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);

                                alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        alertDialog.dismiss();
                                    }
                                });
                            }
                        } else { //incomplete module pre assessment
                            ModelAlertDialog dialog = new ModelAlertDialog();
                            dialog.setSuccess(false);
                            dialog.setInfo(false);
                            dialog.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                            dialog.setAlertMsg(getResources().getString(R.string.completeModulePreAssessment));
                            dialog.setPositiveEnabled(true);
                            dialog.setNegativeEnabled(false);
                            dialog.setNeutralEnabled(false);
                            dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                            alertDialog = new CustomAlertDialog(getActivity(), dialog);
                            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            alertDialog.setCancelable(true);
                            alertDialog.setCanceledOnTouchOutside(true);

                            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    alertDialog.dismiss();
                                }
                            });
                        }
                    } else { //incomplete prerequisite course
                        showPrerequisiteDialog(AppUtils.getPreviousModuleName(course, item));
                        return;
                    }
                } else { //Course pre assessment not done
                    ModelAlertDialog dialog = new ModelAlertDialog();
                    dialog.setSuccess(false);
                    dialog.setInfo(false);
                    dialog.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                    dialog.setAlertMsg(getResources().getString(R.string.completePreAssessment));
                    dialog.setPositiveEnabled(true);
                    dialog.setNegativeEnabled(false);
                    dialog.setNeutralEnabled(false);
                    dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                    alertDialog = new CustomAlertDialog(getActivity(), dialog);
                    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    alertDialog.setCancelable(true);
                    alertDialog.setCanceledOnTouchOutside(true);

                    alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alertDialog.dismiss();
                        }
                    });
                }
                alertDialog.show();
            }

            @Override
            public void onDownloadClick(ModelCourseModules item, int position) {
                CustomAlertDialog alertDialog;

                if (AppUtils.isCoursePreAssessmentDone(course)) {
                    if (AppUtils.isPreviousModuleCompleted(course, item)) {
                        if (AppUtils.isModulePreAssessmentDone(item)) { //download module
                            // downloadModule returns true on every path, so notifyItemChanged(position) runs even
                            // when a dialog was shown instead of a download.
                            if (downloadModule(item)) {
                                moduleAdapter.notifyItemChanged(position);
                            }
                            return;
                        } else { //incomplete module pre assessment
                            ModelAlertDialog dialog = new ModelAlertDialog();
                            dialog.setSuccess(false);
                            dialog.setInfo(false);
                            dialog.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                            dialog.setAlertMsg(getResources().getString(R.string.completeModulePreAssessment));
                            dialog.setPositiveEnabled(true);
                            dialog.setNegativeEnabled(false);
                            dialog.setNeutralEnabled(false);
                            dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                            alertDialog = new CustomAlertDialog(getActivity(), dialog);
                            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            alertDialog.setCancelable(true);
                            alertDialog.setCanceledOnTouchOutside(true);

                            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    alertDialog.dismiss();
                                }
                            });
                        }
                    } else { //incomplete prerequisite course
                        showPrerequisiteDialog(AppUtils.getPreviousModuleName(course, item));
                        return;
                    }
                } else { //Course pre assessment not done
                    ModelAlertDialog dialog = new ModelAlertDialog();
                    dialog.setSuccess(false);
                    dialog.setInfo(false);
                    dialog.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                    dialog.setAlertMsg(getResources().getString(R.string.completePreAssessment));
                    dialog.setPositiveEnabled(true);
                    dialog.setNegativeEnabled(false);
                    dialog.setNeutralEnabled(false);
                    dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                    alertDialog = new CustomAlertDialog(getActivity(), dialog);
                    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    alertDialog.setCancelable(true);
                    alertDialog.setCanceledOnTouchOutside(true);

                    alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alertDialog.dismiss();
                        }
                    });
                }
                alertDialog.show();
            }

            @Override
            public void onDeleteClick(final ModelCourseModules item, int position) {
                confirmModuleDelete(item);
            }

            @Override
            public void onPreAssessmentClick(final ModelCourseModules item, int position) {
                if (AppUtils.isCoursePreAssessmentDone(course)) {
                    if (AppUtils.isPreviousModuleCompleted(course, item)) {
                        Intent intent = new Intent(activity, AssessmentDetailsActivity.class);
                        intent.putExtra("CourseId", String.valueOf(course.getCourseId()));
                        intent.putExtra("isPreAssessment", true);
                        intent.putExtra("isContentAssessment", false);
                        intent.putExtra("isAdaptiveLearning", false);
                        intent.putExtra("moduleId", String.valueOf(item.getModuleId()));
                        // The thumbnail extra is added only when the course has a non-empty
                        // thumbnail path, so the receiver must cope without it.
                        if (course.getThumbnailPath() != null && course.getThumbnailPath().length() > 0) {
                            intent.putExtra("ThumbnailPath", course.getThumbnailPath());
                        }
                        startActivity(intent);
                    } else { //incomplete prerequisite course
                        showPrerequisiteDialog(AppUtils.getPreviousModuleName(course, item));
                    }
                } else { //Course pre assessment not done
                    ModelAlertDialog dialog = new ModelAlertDialog();
                    dialog.setSuccess(false);
                    dialog.setInfo(false);
                    dialog.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                    dialog.setAlertMsg(getResources().getString(R.string.completePreAssessment));
                    dialog.setPositiveEnabled(true);
                    dialog.setNegativeEnabled(false);
                    dialog.setNeutralEnabled(false);
                    dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                    CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), dialog);
                    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    alertDialog.setCancelable(true);
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }

            @Override
            public void onAssessmentClick(final ModelCourseModules item, int position) {
                CustomAlertDialog alertDialog;

                if (AppUtils.isCoursePreAssessmentDone(course)) {
                    if (AppUtils.isPreviousModuleCompleted(course, item)) {
                        if (AppUtils.isModulePreAssessmentDone(item)) {
                            if (AppUtils.isModuleContentCompleted(item)) {
                                Intent intent = new Intent(activity, AssessmentDetailsActivity.class);
                                intent.putExtra("CourseId", String.valueOf(course.getCourseId()));
                                intent.putExtra("isPreAssessment", false);
                                intent.putExtra("isContentAssessment", false);
                                intent.putExtra("isAdaptiveLearning", false);
                                intent.putExtra("moduleId", String.valueOf(item.getModuleId()));
                                if (course.getThumbnailPath() != null && course.getThumbnailPath().length() > 0) {
                                    intent.putExtra("ThumbnailPath", course.getThumbnailPath());
                                }
                                startActivity(intent);
                                return;
                            } else { //incomplete module content
                                ModelAlertDialog dialog = new ModelAlertDialog();
                                dialog.setSuccess(false);
                                dialog.setInfo(false);
                                dialog.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                                dialog.setAlertMsg(getResources().getString(R.string.completeModuleContent));
                                dialog.setPositiveEnabled(true);
                                dialog.setNegativeEnabled(false);
                                dialog.setNeutralEnabled(false);
                                dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                                alertDialog = new CustomAlertDialog(getActivity(), dialog);
                                alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                alertDialog.setCancelable(true);
                                alertDialog.setCanceledOnTouchOutside(true);

                                alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        alertDialog.dismiss();
                                    }
                                });
                            }
                        } else { //incomplete module pre assessment
                            ModelAlertDialog dialog = new ModelAlertDialog();
                            dialog.setSuccess(false);
                            dialog.setInfo(false);
                            dialog.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                            dialog.setAlertMsg(getResources().getString(R.string.completeModulePreAssessment));
                            dialog.setPositiveEnabled(true);
                            dialog.setNegativeEnabled(false);
                            dialog.setNeutralEnabled(false);
                            dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                            alertDialog = new CustomAlertDialog(getActivity(), dialog);
                            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            alertDialog.setCancelable(true);
                            alertDialog.setCanceledOnTouchOutside(true);

                            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    alertDialog.dismiss();
                                }
                            });
                        }
                    } else { //incomplete prerequisite course
                        showPrerequisiteDialog(AppUtils.getPreviousModuleName(course, item));
                        return;
                    }
                } else { //Course pre assessment not done
                    ModelAlertDialog dialog = new ModelAlertDialog();
                    dialog.setSuccess(false);
                    dialog.setInfo(false);
                    dialog.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                    dialog.setAlertMsg(getResources().getString(R.string.completePreAssessment));
                    dialog.setPositiveEnabled(true);
                    dialog.setNegativeEnabled(false);
                    dialog.setNeutralEnabled(false);
                    dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                    alertDialog = new CustomAlertDialog(getActivity(), dialog);
                    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    alertDialog.setCancelable(true);
                    alertDialog.setCanceledOnTouchOutside(true);

                    alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alertDialog.dismiss();
                        }
                    });
                }
                alertDialog.show();
            }

            @Override
            public void onFeedbackClick(ModelCourseModules item, int position) {
                CustomAlertDialog alertDialog;

                if (NetworkUtils.isConnected(activity)) {
                    if (AppUtils.isCoursePreAssessmentDone(course)) {
                        if (AppUtils.isPreviousModuleCompleted(course, item)) {
                            if (AppUtils.isModulePreAssessmentDone(item)) {
                                if (AppUtils.isModuleContentCompleted(item)) {
                                    if (AppUtils.isModuleAssessmentDone(item)) {
                                        if (!AppUtils.isModuleFeedbackDone(item)) { //incomplete feedback
                                            openFeedbackIfNotSubmitted(String.valueOf(course.getCourseId()), String.valueOf(item.getFeedbackId()), String.valueOf(item.getModuleId()));
                                            return;
                                        } else { //feedback already completed
                                            ModelAlertDialog dialog = new ModelAlertDialog();
                                            // This is the only dialog in the listener built with
                                            // success set to true, because it reports that the
                                            // feedback is already done and not a missing step.
                                            dialog.setSuccess(true);
                                            dialog.setInfo(false);
                                            dialog.setAlertTitle(getResources().getString(R.string.completeTitle));
                                            dialog.setAlertMsg(getResources().getString(R.string.module_feedback_completed));
                                            dialog.setPositiveEnabled(true);
                                            dialog.setNegativeEnabled(false);
                                            dialog.setNeutralEnabled(false);
                                            dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                                            alertDialog = new CustomAlertDialog(getActivity(), dialog);
                                            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                            alertDialog.setCancelable(true);
                                            alertDialog.setCanceledOnTouchOutside(true);

                                            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                                @Override
                                                public void onPositiveClick() {
                                                    alertDialog.dismiss();
                                                }
                                            });
                                        }
                                    } else { //incomplete module assessment
                                        ModelAlertDialog dialog = new ModelAlertDialog();
                                        dialog.setSuccess(false);
                                        dialog.setInfo(false);
                                        dialog.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                                        dialog.setAlertMsg(getString(R.string.complete_moduleAssessment));
                                        dialog.setPositiveEnabled(true);
                                        dialog.setNegativeEnabled(false);
                                        dialog.setNeutralEnabled(false);
                                        dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                                        alertDialog = new CustomAlertDialog(getActivity(), dialog);
                                        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                        alertDialog.setCancelable(true);
                                        alertDialog.setCanceledOnTouchOutside(true);

                                        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                alertDialog.dismiss();
                                            }
                                        });
                                    }
                                } else { //incomplete module content
                                    ModelAlertDialog dialog = new ModelAlertDialog();
                                    dialog.setSuccess(false);
                                    dialog.setInfo(false);
                                    dialog.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                                    dialog.setAlertMsg(getResources().getString(R.string.completeModuleContent));
                                    dialog.setPositiveEnabled(true);
                                    dialog.setNegativeEnabled(false);
                                    dialog.setNeutralEnabled(false);
                                    dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                                    alertDialog = new CustomAlertDialog(getActivity(), dialog);
                                    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                    alertDialog.setCancelable(true);
                                    alertDialog.setCanceledOnTouchOutside(true);

                                    alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            alertDialog.dismiss();
                                        }
                                    });
                                }
                            } else { //incomplete module pre assessment
                                ModelAlertDialog dialog = new ModelAlertDialog();
                                dialog.setSuccess(false);
                                dialog.setInfo(false);
                                dialog.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                                dialog.setAlertMsg(getResources().getString(R.string.completeModulePreAssessment));
                                dialog.setPositiveEnabled(true);
                                dialog.setNegativeEnabled(false);
                                dialog.setNeutralEnabled(false);
                                dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                                alertDialog = new CustomAlertDialog(getActivity(), dialog);
                                alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                alertDialog.setCancelable(true);
                                alertDialog.setCanceledOnTouchOutside(true);

                                alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        alertDialog.dismiss();
                                    }
                                });
                            }
                        } else { //incomplete prerequisite course
                            showPrerequisiteDialog(AppUtils.getPreviousModuleName(course, item));
                            return;
                        }
                    } else {
                        //Course pre assessment not done
                        ModelAlertDialog dialog = new ModelAlertDialog();
                        dialog.setSuccess(false);
                        dialog.setInfo(false);
                        dialog.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                        dialog.setAlertMsg(getResources().getString(R.string.completePreAssessment));
                        dialog.setPositiveEnabled(true);
                        dialog.setNegativeEnabled(false);
                        dialog.setNeutralEnabled(false);
                        dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                        alertDialog = new CustomAlertDialog(getActivity(), dialog);
                        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        alertDialog.setCancelable(true);
                        alertDialog.setCanceledOnTouchOutside(true);

                        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                alertDialog.dismiss();
                            }
                        });
                    }
                } else {
                    //No Internet
                    ModelAlertDialog dialog = new ModelAlertDialog();
                    dialog.setSuccess(false);
                    dialog.setInfo(false);
                    dialog.setAlertTitle(getResources().getString(R.string.noConnection));
                    dialog.setAlertMsg(getResources().getString(R.string.noInternet));
                    dialog.setPositiveEnabled(true);
                    dialog.setNegativeEnabled(false);
                    dialog.setNeutralEnabled(false);
                    dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                    alertDialog = new CustomAlertDialog(getActivity(), dialog);
                    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);

                    alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alertDialog.dismiss();
                        }
                    });
                }
                alertDialog.show();
            }

            @Override
            public void onClassroomClick(ModelCourseModules item, int position) {
                topicsDialog = new TopicsListDialog((CourseDetailsNewActivity) getActivity(), item);
                topicsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                topicsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                topicsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        topicsDialog.dismiss();
                    }
                });
                topicsDialog.show();
            }
        });
        // Runs after the adapter and listener are in place, so the spinner disappears only once
        // the list can respond.
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the message for an unfinished prerequisite: the complete_prerequisite string, a space,
     * then the given name. Every caller passes AppUtils.getPreviousModuleName(course, item). For
     * example, a previous module called "Intro" makes the message end in " Intro".
     */
    private void showPrerequisiteDialog(String courseName) {
        ModelAlertDialog dialog = new ModelAlertDialog();
        dialog.setSuccess(false);
        dialog.setInfo(false);
        dialog.setAlertTitle(getResources().getString(R.string.incompleteTitle));
        dialog.setAlertMsg(getString(R.string.complete_prerequisite) + " " + courseName);
        dialog.setPositiveEnabled(true);
        dialog.setNegativeEnabled(false);
        dialog.setNeutralEnabled(false);
        dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
        final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), dialog);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Asks yes or no before deleting. Yes closes the dialog and then runs deleteModuleFiles on the
     * UI thread, and no only closes it. The dialog is built with both success and info set to
     * true, and it can be cancelled by back or an outside touch, which deletes nothing.
     */
    public void confirmModuleDelete(final ModelCourseModules item) {
        ModelAlertDialog dialog = new ModelAlertDialog();
        dialog.setSuccess(true);
        dialog.setInfo(true);
        dialog.setAlertTitle(getResources().getString(R.string.delete));
        dialog.setAlertMsg(getResources().getString(R.string.delete_y_n));
        dialog.setPositiveEnabled(true);
        dialog.setNegativeEnabled(true);
        dialog.setNeutralEnabled(false);
        dialog.setTextPositiveBtn(getResources().getString(R.string.yes));
        dialog.setTextNegativeBtn(getResources().getString(R.string.no));
        final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), dialog);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
                deleteModuleFiles(item);
            }
        });
        alertDialog.setNegativeListener(new CustomAlertDialog.OnNegativeClickListener() {
            @Override
            public void onNegativeClick() {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Starts a download into files/Document/<courseId>_<moduleId>.<ext>, which is the name
     * deleteModuleFiles later removes. It decrypts the zip path for SCORM and the main path for
     * other types. When there is no connection, or the network preference blocks downloads, it
     * shows a dialog instead. Every path returns true.
     */
    public boolean downloadModule(ModelCourseModules item) {
        CustomAlertDialog alertDialog;

        if (NetworkUtils.isConnected(activity)) {
            String downloadPath;
            try {
                downloadPath = AesCrypto.decrypt(item.getModuleType().equalsIgnoreCase("SCORM") ? item.getZipPath() : item.getPath());
            } catch (Exception e) {
                e.printStackTrace();
                // After a failed decryption the path is "", which has no ".", so the extension
                // lookup below throws StringIndexOutOfBoundsException to the caller.
                downloadPath = "";
            }

            ContextWrapper cw = new ContextWrapper(activity);
            File directory = cw.getFilesDir();
            int lastindex = downloadPath.length();
            // The +1 keeps the trailing slash in baseWebPath and leaves it out of fileName. For
            // example, "x/a/My File.zip" splits into "x/a/" and "My File.zip". A path with no
            // slash gives an empty base.
            int slashIndex = downloadPath.lastIndexOf("/") + 1;
            String baseWebPath = downloadPath.substring(0, slashIndex);
            String fileName = downloadPath.substring(slashIndex, lastindex);
            File folder = new File(directory, "Document");
            // mkdirs creates files/Document the first time, before ModuleDownloader writes there.
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // Only the extension of the remote name is kept, for example ".zip" from "My
            // File.zip". Course 12 and module 34 then give the local name "12_34.zip".
            String fileExt = fileName.substring(fileName.lastIndexOf("."));
            String fName = course.getCourseId() + "_" + item.getModuleId() + fileExt;
            String downloadPathLocal = (directory + "/Document/" + fName);
            try {
                // URLEncoder does form encoding, which turns spaces into "+". A literal "+" in the
                // name has already become "%2B" by then, so the replace below changes only the
                // encoded spaces.
                fileName = URLEncoder.encode(fileName, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // This turns form encoding into path encoding, for example "My+File.zip" into
            // "My%20File.zip".
            fileName = fileName.replaceAll("\\+", "%20");
            downloadPath = baseWebPath + fileName;
            // Checks the user's network preference for downloads, which is separate from the
            // connection check above.
            if (AppUtils.isNetworkAllowed((AppCompatActivity) getActivity())) { //if allowed then start the download
                // The downloader gets the local destination along with the section, module and
                // course, plus the course id and module type, and works out the rest from them.
                ModuleDownloader downloader = new ModuleDownloader(getActivity(), downloadPathLocal, section, item, course, course.getCourseId(), item.getModuleType());
                // Connectivity is checked again against getActivity() just before starting. The
                // method returns true whether or not the download began.
                if (NetworkUtils.isConnected(getActivity())) {
                    downloader.startDownload();
                }
                return true;
            } else { // if not allowed then launch custom dialog
                ModelAlertDialog dialog = new ModelAlertDialog();
                // This warning is built with success and info both set to true, unlike the
                // no-connection dialog below.
                dialog.setSuccess(true);
                dialog.setInfo(true);
                dialog.setAlertTitle(getResources().getString(R.string.warningTitle));
                dialog.setAlertMsg(getResources().getString(R.string.download_preference_permit_message));
                dialog.setPositiveEnabled(true);
                dialog.setNegativeEnabled(false);
                dialog.setNeutralEnabled(false);
                dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                alertDialog = new CustomAlertDialog(getActivity(), dialog);
                alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(true);

                alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        alertDialog.dismiss();
                    }
                });
            }
        } else {
            // if no internet then launch custom dialog
            ModelAlertDialog dialog = new ModelAlertDialog();
            dialog.setSuccess(false);
            dialog.setInfo(false);
            dialog.setAlertTitle(getResources().getString(R.string.noConnection));
            dialog.setAlertMsg(getResources().getString(R.string.noInternet));
            dialog.setPositiveEnabled(true);
            dialog.setNegativeEnabled(false);
            dialog.setNeutralEnabled(false);
            dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
            alertDialog = new CustomAlertDialog(getActivity(), dialog);
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Like the other no-connection dialogs, this one can only be closed with its OK
            // button.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);

            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    alertDialog.dismiss();
                }
            });
        }
        // Only the two dialog branches reach this line, because the allowed-download path has
        // already returned.
        alertDialog.show();
        return true;
    }

    /**
     * Opens locally available content, choosing by the lower-cased module type. SCORM goes to
     * CoursePlayerActivity without isOnLinePlay. Document, video and audio go through
     * AppUtils.openDocument, but only audio posts completion here. External links and YouTube open
     * a VIEW intent and then post completion. Classroom goes to ILTCourseActivity, and
     * microlearning starts the server chain. Unknown types do nothing. Any exception, such as a
     * missing handler for a link, is logged, and completion is skipped when the exception happens
     * before that call.
     */
    public void openModule(ModelCourseModules item) {
        try {
            switch (item.getModuleType().toLowerCase()) {
                case "scorm":
                    Intent intent = new Intent(activity, CoursePlayerActivity.class);
                    intent.putExtra("ModelCourseModules", item);
                    intent.putExtra("courseID", course.getCourseId());
                    intent.putExtra("ModulePath", item.getZipPath());
                    intent.putExtra("ModulePathOnline", item.getPath());
                    intent.putExtra("ModuleID", item.getModuleId());
                    startActivity(intent);
                    break;
                case "document":
                    AppUtils.openDocument(activity, item, null, course.getCourseId(), course);
                    break;
                case "video":
                    AppUtils.openDocument(activity, item, null, course.getCourseId(), course);
                    break;
                case "audio":
                    AppUtils.openDocument(activity, item, null, course.getCourseId(), course);
                    postContentCompletion(item);
                    break;
                // An "assessment" module opens AssessmentDetailsActivity with isContentAssessment
                // true. That is what sets it apart from the module pre-assessment and final
                // assessment that the listener opens.
                case "assessment":
                    Intent intent2 = new Intent(activity, AssessmentDetailsActivity.class);
                    intent2.putExtra("CourseId", String.valueOf(course.getCourseId()));
                    intent2.putExtra("isPreAssessment", false);
                    intent2.putExtra("isContentAssessment", true);
                    intent2.putExtra("isAdaptiveLearning", false);
                    intent2.putExtra("moduleId", String.valueOf(item.getModuleId()));
                    // The thumbnail is added when the host's own launch intent has a
                    // "ThumbnailPath" extra, but the value comes from the course. If the host
                    // intent has no extras, this throws and the outer catch logs it.
                    if (activity.getIntent().getExtras().containsKey("ThumbnailPath")) {
                        intent2.putExtra("ThumbnailPath", course.getThumbnailPath());
                    }
                    startActivity(intent2);
                    break;
                case "externallink":
                    String url_ = AesCrypto.decrypt(item.getPath());
                    Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse(url_));
                    startActivity(intent3);
                    postContentCompletion(item);
                    break;
                case "youtube":
                    String url = item.getYoutubeVideoId();
                    Intent ytApp = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + url));
                    Intent ytBrw = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + url));
                    // The app scheme is tried first. When no installed app handles it, the same
                    // video id opens as a watch page in a browser.
                    try {
                        startActivity(ytApp);
                    } catch (ActivityNotFoundException ex) {
                        // If no browser handles it either, the exception reaches the outer catch,
                        // and completion is not posted.
                        startActivity(ytBrw);
                    }
                    postContentCompletion(item);
                    break;
                case "classroom":
                    Intent intentCourseActivity = new Intent(activity, ILTCourseActivity.class);
                    intentCourseActivity.putExtra("ModuleTitle", item.getModuleName());
                    intentCourseActivity.putExtra("ModuleDescription", item.getDescription());
                    intentCourseActivity.putExtra("CourseID", course.getCourseId());
                    intentCourseActivity.putExtra("ModuleID", item.getModuleId());
                    startActivity(intentCourseActivity);
                    break;
                case "microlearning":
                    fetchAuthoringMasterId(item);
                    // Completion is posted right after the asynchronous chain starts, so it is
                    // sent even when the later server calls fail.
                    postContentCompletion(item);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    /**
     * The order matters here. Binding must come before the bound title and list views are touched.
     * The arguments must hold a "ModelSection" parcelable and a "SectionNumber" int, and missing
     * arguments throw. The host, course, store, API client and token must all be set before
     * setupModuleList, because the list and its handlers use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_section_module, container, false);
        ButterKnife.bind(this, rootView);
        section = getArguments().getParcelable("ModelSection");
        sectionIndex = getArguments().getInt("SectionNumber");

        mSectionTitle.setText(section.getSectionTitle());

        activity = (CourseDetailsNewActivity) getActivity();
        course = activity.courseDetails;
        moduleProgress = new ContentDao(getContext());
        // Both receivers are registered on the host activity, not the fragment, so each view
        // creation is matched by exactly one unregistration in onDestroyView.
        activity.registerReceiver(valueChangedReceiver, new IntentFilter("value_changed_refresh"));
        activity.registerReceiver(downloadRefreshReceiver, new IntentFilter("download_file_refresh"));
        apiInterface = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        // Reads the static login response directly, so a user must already be logged in before
        // this fragment is created.
        authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        setupModuleList(section.getModulesList());
        return rootView;
    }

    /**
     * Unregisters both receivers that onCreateView registered. Unregistering a receiver that is
     * not registered throws IllegalArgumentException, so this relies on onCreateView having run
     * once for this view.
     */
    @Override
    public void onDestroyView() {
        activity.unregisterReceiver(downloadRefreshReceiver);
        activity.unregisterReceiver(valueChangedReceiver);
        super.onDestroyView();
    }
}
