/*
 * Lists the modules of the course held by the host CourseDetailsNewActivity and turns each row
 * action from ModuleAdapter into a download, a delete, an offline open, online play, an
 * assessment, a feedback form or a classroom topics dialog. Before its checks, each gated action
 * copies the course pre-assessment flag, status and module sequence from the activity's current
 * model into modelCourseDetails. It then runs an ordered chain of AppUtils checks and shows an
 * OK-only CustomAlertDialog for the first one that fails. onCreateView must run first: it sets up
 * the activity, model, DAO, auth header and Retrofit interface that later methods read, and it
 * registers two broadcast receivers on the activity that onDestroy removes. Server work uses
 * asynchronous Retrofit calls whose callbacks report completion, sync chapter bookmarks into the
 * local database, check feedback status and resolve microlearning ids before the authoring player
 * opens.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ModuleAdapter;
import app.data.store.ContentDao;
import app.db.model.CourseInfo;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.dialog.TopicsListDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelContentCompletion;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.MimeTypeUtils;
import com.zennenor.empoweredtls.utils.ModuleDownloader;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.ActivityYouTubePlayer;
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
 * Must be hosted by CourseDetailsNewActivity: onCreateView casts getActivity() to that class, and
 * the code reads its modelCourseDetails field at setup, in the value receiver and in every gated
 * row callback.
 */
public class FragmentModules extends Fragment {

    /**
     * Inflated layout that onCreateView returns; ButterKnife binds the progress bar and list below
     * from it.
     */
    View rootView;

    /**
     * Hidden at the end of a successful onCreateView setup, and shown again while each request in
     * fetchAuthoringMasterId and openAuthoringPlayer is in flight.
     */
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * The module list, given a vertical LinearLayoutManager and moduleAdapter in onCreateView.
     */
    @BindView(R.id.recyclerModuleList)
    RecyclerView mRecyclerModuleList;

    /**
     * DAO created from the fragment context in onCreateView. It is read for chapter ids and
     * chapter rows before launches, updated by syncBookmarks after a successful upload, and told
     * to drop a module row after deleteModuleFile removes its files.
     */
    ContentDao database;

    /**
     * Built in the same try as authToken, so if reading the login response throws, this stays null
     * and each later request throws inside a try/catch that logs it.
     */
    APIInterface apiInterface;

    /**
     * The host activity. Receivers and row callbacks copy course data from its modelCourseDetails,
     * and both receivers are registered on it and unregistered from it.
     */
    CourseDetailsNewActivity activity;

    /**
     * Built over modelCourseDetails and its module list. It is null if that setup step threw,
     * which is why the receivers and deleteModuleFile check it before notifying.
     */
    ModuleAdapter moduleAdapter;

    /**
     * Replaced with a new full-screen dialog on every classroom click; the dismiss listener lambda
     * refers to the dialog through this field.
     */
    TopicsListDialog topicsDialog;

    /**
     * Read from the activity once in onCreateView; if the activity's field is null, building the
     * adapter throws and is logged. The row callbacks then overwrite its pre-assessment flag,
     * status and module sequence from the activity on every click, so the checks that receive this
     * object see the activity's current values.
     */
    ModelCourseDetails modelCourseDetails;
    /**
     * Authorization value sent with every request: the login token type, a space, then the access
     * token, so a type "Bearer" and a token "abc" give "Bearer abc". It stays null when the login
     * response is missing, because the concatenation throws before the assignment.
     */
    String authToken;

    private Bundle savedState;

    /**
     * Redraws every row when the activity receives the "download_file_refresh" broadcast. The
     * intent's extras are never read, so the broadcast only signals that something changed.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Null when adapter construction in onCreateView threw; in that case the redraw is
                // skipped instead of throwing inside the receiver.
                if (moduleAdapter != null) {
                    moduleAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Listens for the "value_changed_refresh" broadcast, refills the module list the adapter holds
     * from the host activity's current model and redraws. It is registered only after the adapter
     * listener is in place.
     */
    private final BroadcastReceiver valueChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Clearing and refilling in place keeps the list instance the adapter was built
                // with, so the adapter shows the new modules without being recreated. A null model
                // makes this throw, and the catch prints the trace.
                modelCourseDetails.getModulesList().clear();
                modelCourseDetails.getModulesList().addAll(activity.modelCourseDetails.getModulesList());
                if (moduleAdapter != null) {
                    moduleAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Setup runs in a fixed order: bind views, take the host, register the download receiver, open
     * the DAO, read the model, build the auth header and API, build the adapter, attach the row
     * listener, register the value receiver, hide the progress bar. After the cast, most steps sit
     * in their own try, so one failure is logged and the rest still run. The listener, the value
     * receiver and the progress-bar step share one try and stop together.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        rootView = inflater.inflate(R.layout.fragment_modules, container, false);
        ButterKnife.bind(this, rootView);
        this.savedState = savedState;
        // Throws ClassCastException, which nothing here catches, when the fragment sits in any
        // other activity. A null getActivity() passes the cast but fails, also uncaught, at the
        // registerReceiver call just after.
        activity = (CourseDetailsNewActivity) getActivity();
        // Registered on the activity, not on the fragment. onDestroy unregisters it from the same
        // activity instance.
        activity.registerReceiver(downloadReceiver, new IntentFilter("download_file_refresh"));
        // A new DAO for each created view, built on the fragment's context.
        database = new ContentDao(getContext());
        try {
            modelCourseDetails = activity.modelCourseDetails;
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        try {
            // Needs UserSession.loginResponse to be set before this fragment is created; when it
            // is null, both the header and the API interface on the next line stay null.
            authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
            // The Retrofit instance comes from RetrofitProvider.getGsonRetrofit(); APIInterface
            // supplies the completion, feedback, bookmark and microlearning endpoints used below.
            apiInterface = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);

        } catch (Exception e) {
            DebugLog.logException(e);
        }

        try {
            // The adapter receives both the course model and its module list. getModulesList()
            // throws here when the model is null, which leaves moduleAdapter null and the list
            // without an adapter.
            moduleAdapter = new ModuleAdapter(activity, modelCourseDetails, modelCourseDetails.getModulesList());
            // Vertical and not reversed, so modules appear top to bottom in list order.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            mRecyclerModuleList.setLayoutManager(mLayoutManager);
            mRecyclerModuleList.setAdapter(moduleAdapter);
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        try {
            // If moduleAdapter is null, this call throws, so the listener, the value receiver and
            // the progress-bar step below are skipped together and only logged.
            moduleAdapter.setListener(new ModuleAdapter.ModuleListener() {
                // Download checks run in this order: course pre-assessment, then the previous
                // module in the sequence, then this module's pre-assessment. downloadModule runs
                // only when all three pass. The position redraws just this row. Because
                // downloadModule returns true on each of its paths, the row is also redrawn after
                // its no-network or not-allowed dialog.
                @Override
                public void onDownloadClick(ModelCourseModules modules, int position) {
                    try {
                        // Copied fresh on each click so the checks, which are handed
                        // modelCourseDetails, see the pre-assessment flag, status and module order
                        // the activity holds at this moment.
                        modelCourseDetails.setPreAssessment(activity.modelCourseDetails.isPreAssessment());
                        modelCourseDetails.setPreAssessmentStatus(activity.modelCourseDetails.getPreAssessmentStatus());
                        modelCourseDetails.setModuleSequenceList(activity.modelCourseDetails.getModuleSequenceList());

                        if (AppUtils.isCoursePreAssessmentDone(modelCourseDetails)) {
                            // Fails when the module before this one in the sequence is not
                            // complete; the dialog then names that earlier module, as returned by
                            // AppUtils.getPreviousModuleName.
                            if (AppUtils.isPreviousModuleCompleted(modelCourseDetails, modules)) {
                                if (AppUtils.isModulePreAssessmentDone(modules)) {

                                    boolean isDownload = downloadModule(modules);

                                    if (isDownload) {
                                        moduleAdapter.notifyItemChanged(position);
                                    }

                                } else {
                                    // Module pre-assessment pending: a cancelable dialog with only
                                    // the OK button enabled, whose listener just dismisses it,
                                    // asking the user to finish the module's pre-assessment first.
                                    // Most refusal dialogs below repeat this build and change only
                                    // the title and message.
                                    ModelAlertDialog alertModel = new ModelAlertDialog();
                                    alertModel.setSuccess(false);
                                    alertModel.setInfo(false);
                                    alertModel.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                                    alertModel.setAlertMsg(getResources().getString(R.string.completeModulePreAssessment));

                                    alertModel.setPositiveEnabled(true);
                                    alertModel.setNegativeEnabled(false);
                                    alertModel.setNeutralEnabled(false);

                                    alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));
                                    CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);

                                    // Sizes the window to wrap its content and clears the window
                                    // background to transparent, so only the dialog layout's own
                                    // drawing shows.
                                    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    alertDialog.setCancelable(true);
                                    alertDialog.setCanceledOnTouchOutside(true);

                                    alertDialog.setPositiveListener(() -> alertDialog.dismiss());

                                    alertDialog.show();
                                }

                            } else {
                                showPrerequisiteDialog(AppUtils.getPreviousModuleName(modelCourseDetails, modules));
                            }
                        } else {
                            // Course pre-assessment not done: none of the module checks run, and
                            // the message asks for the course pre-assessment instead.
                            ModelAlertDialog alertModel = new ModelAlertDialog();
                            alertModel.setSuccess(false);
                            alertModel.setInfo(false);
                            alertModel.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                            alertModel.setAlertMsg(getResources().getString(R.string.completePreAssessment));

                            alertModel.setPositiveEnabled(true);
                            alertModel.setNegativeEnabled(false);
                            alertModel.setNeutralEnabled(false);

                            alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));
                            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);

                            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.setCancelable(true);
                            alertDialog.setCanceledOnTouchOutside(true);

                            alertDialog.setPositiveListener(() -> alertDialog.dismiss());

                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }

                // Uses the same three checks as a download. Before opening, when the device is
                // online, every chapter stored for the signed-in user goes to syncBookmarks, one
                // request per chapter id. Those uploads are asynchronous and openModule does not
                // wait for them, so the module opens whether they succeed or not, and also when
                // the device is offline.
                @Override
                public void onLaunchClick(ModelCourseModules modules, int position) {
                    try {
                        modelCourseDetails.setPreAssessment(activity.modelCourseDetails.isPreAssessment());
                        modelCourseDetails.setPreAssessmentStatus(activity.modelCourseDetails.getPreAssessmentStatus());
                        modelCourseDetails.setModuleSequenceList(activity.modelCourseDetails.getModuleSequenceList());

                        if (AppUtils.isCoursePreAssessmentDone(modelCourseDetails)) {
                            if (AppUtils.isPreviousModuleCompleted(modelCourseDetails, modules)) {
                                if (AppUtils.isModulePreAssessmentDone(modules)) {

                                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                                        // Chapter ids and rows are keyed by UserSession.userName
                                        // and userId. With stored ids 3 and 7, the loop reads two
                                        // chapter lists and sends two separate sync requests.
                                        List<Integer> chapterList = database.getChapterIds(UserSession.userName, UserSession.userId);

                                        for (int cid : chapterList) {
                                            List<CourseInfo> courseInfos = database.getChapters(UserSession.userName, UserSession.userId, cid);
                                            syncBookmarks(courseInfos);
                                        }
                                    }
                                    // Reached online or offline; openModule picks the screen from
                                    // the module type.
                                    openModule(modules);

                                } else {
                                    ModelAlertDialog alertModel = new ModelAlertDialog();
                                    alertModel.setSuccess(false);
                                    alertModel.setInfo(false);
                                    alertModel.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                                    alertModel.setAlertMsg(getResources().getString(R.string.completeModulePreAssessment));

                                    alertModel.setPositiveEnabled(true);
                                    alertModel.setNegativeEnabled(false);
                                    alertModel.setNeutralEnabled(false);

                                    alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                                    CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);

                                    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                    alertDialog.setCancelable(true);
                                    alertDialog.setCanceledOnTouchOutside(true);

                                    alertDialog.setPositiveListener(() -> alertDialog.dismiss());

                                    alertDialog.show();
                                }
                            } else {
                                showPrerequisiteDialog(AppUtils.getPreviousModuleName(modelCourseDetails, modules));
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
                            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);

                            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            alertDialog.setCancelable(true);
                            alertDialog.setCanceledOnTouchOutside(true);

                            alertDialog.setPositiveListener(() -> alertDialog.dismiss());

                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }

                // Mirrors the launch callback, bookmark sync included, but plays through
                // playOnline. That method checks the network again and shows its own no-connection
                // dialog when offline.
                @Override
                public void onOnlineLaunchClick(ModelCourseModules modules, int position) {
                    try {
                        modelCourseDetails.setPreAssessment(activity.modelCourseDetails.isPreAssessment());
                        modelCourseDetails.setPreAssessmentStatus(activity.modelCourseDetails.getPreAssessmentStatus());
                        modelCourseDetails.setModuleSequenceList(activity.modelCourseDetails.getModuleSequenceList());

                        if (AppUtils.isCoursePreAssessmentDone(modelCourseDetails)) {
                            if (AppUtils.isPreviousModuleCompleted(modelCourseDetails, modules)) {
                                if (AppUtils.isModulePreAssessmentDone(modules)) {

                                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                                        List<Integer> chapterList = database.getChapterIds(UserSession.userName, UserSession.userId);

                                        for (int cid : chapterList) {
                                            List<CourseInfo> courseInfos = database.getChapters(UserSession.userName, UserSession.userId, cid);
                                            syncBookmarks(courseInfos);
                                        }
                                    }
                                    playOnline(modules);

                                } else {
                                    ModelAlertDialog alertModel = new ModelAlertDialog();
                                    alertModel.setSuccess(false);
                                    alertModel.setInfo(false);
                                    alertModel.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                                    alertModel.setAlertMsg(getResources().getString(R.string.completeModulePreAssessment));

                                    alertModel.setPositiveEnabled(true);
                                    alertModel.setNegativeEnabled(false);
                                    alertModel.setNeutralEnabled(false);

                                    alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                                    CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);

                                    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                    alertDialog.setCancelable(true);
                                    alertDialog.setCanceledOnTouchOutside(true);

                                    alertDialog.setPositiveListener(() -> alertDialog.dismiss());

                                    alertDialog.show();
                                }
                            } else {
                                showPrerequisiteDialog(AppUtils.getPreviousModuleName(modelCourseDetails, modules));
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
                            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);

                            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            alertDialog.setCancelable(true);
                            alertDialog.setCanceledOnTouchOutside(true);

                            alertDialog.setPositiveListener(() -> alertDialog.dismiss());

                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }

                // Deletion runs no checks and only asks for confirmation first; the second
                // argument is not used.
                @Override
                public void onDeleteClick(ModelCourseModules modules, int which) {
                    try {
                        confirmDeleteModule(modules);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Checks only the course pre-assessment and the previous module, because this
                // callback is the one that opens the module's pre-assessment; that
                // pre-assessment's own status is not a condition here. The extras mark a
                // pre-assessment (isPreAssessment true, content and adaptive false) and send both
                // ids as strings.
                @Override
                public void onPreAssessmentClick(ModelCourseModules modules, int position) {
                    try {
                        modelCourseDetails.setPreAssessment(activity.modelCourseDetails.isPreAssessment());
                        modelCourseDetails.setPreAssessmentStatus(activity.modelCourseDetails.getPreAssessmentStatus());
                        modelCourseDetails.setModuleSequenceList(activity.modelCourseDetails.getModuleSequenceList());

                        if (AppUtils.isCoursePreAssessmentDone(modelCourseDetails)) {
                            if (AppUtils.isPreviousModuleCompleted(modelCourseDetails, modules)) {
                                Intent intent = new Intent(activity, AssessmentDetailsActivity.class);
                                intent.putExtra("CourseId", String.valueOf(modelCourseDetails.getCourseId()));
                                intent.putExtra("isPreAssessment", true);
                                intent.putExtra("isContentAssessment", false);
                                intent.putExtra("isAdaptiveLearning", false);
                                intent.putExtra("moduleId", String.valueOf(modules.getModuleId()));
                                // Added only when the path is non-null and non-empty; otherwise
                                // the key is left out of the intent.
                                if (modelCourseDetails.getThumbnailPath() != null && modelCourseDetails.getThumbnailPath().length() > 0) {
                                    intent.putExtra("ThumbnailPath", modelCourseDetails.getThumbnailPath());
                                }
                                startActivity(intent);
                            } else {
                                showPrerequisiteDialog(AppUtils.getPreviousModuleName(modelCourseDetails, modules));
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
                            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);

                            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            alertDialog.setCancelable(true);
                            alertDialog.setCanceledOnTouchOutside(true);

                            alertDialog.setPositiveListener(() -> alertDialog.dismiss());

                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }

                // Adds a fourth check, module content completed, after the three download checks.
                // The intent then carries isPreAssessment, isContentAssessment and
                // isAdaptiveLearning all false, whereas openModule's "assessment" case sets
                // isContentAssessment true.
                @Override
                public void onAssessmentClick(ModelCourseModules modules, int position) {
                    try {
                        modelCourseDetails.setPreAssessment(activity.modelCourseDetails.isPreAssessment());
                        modelCourseDetails.setPreAssessmentStatus(activity.modelCourseDetails.getPreAssessmentStatus());
                        modelCourseDetails.setModuleSequenceList(activity.modelCourseDetails.getModuleSequenceList());

                        if (AppUtils.isCoursePreAssessmentDone(modelCourseDetails)) {
                            if (AppUtils.isPreviousModuleCompleted(modelCourseDetails, modules)) {
                                if (AppUtils.isModulePreAssessmentDone(modules)) {
                                    if (AppUtils.isModuleContentCompleted(modules)) {
                                        Intent intent = new Intent(activity, AssessmentDetailsActivity.class);
                                        intent.putExtra("CourseId", String.valueOf(modelCourseDetails.getCourseId()));
                                        intent.putExtra("isPreAssessment", false);
                                        intent.putExtra("isContentAssessment", false);
                                        intent.putExtra("isAdaptiveLearning", false);
                                        intent.putExtra("moduleId", String.valueOf(modules.getModuleId()));
                                        if (modelCourseDetails.getThumbnailPath() != null && modelCourseDetails.getThumbnailPath().length() > 0) {
                                            intent.putExtra("ThumbnailPath", modelCourseDetails.getThumbnailPath());
                                        }
                                        startActivity(intent);
                                    } else {
                                        // Content not yet completed: the message asks for the
                                        // module content to be finished before the assessment
                                        // opens.
                                        ModelAlertDialog alertModel = new ModelAlertDialog();
                                        alertModel.setSuccess(false);
                                        alertModel.setInfo(false);
                                        alertModel.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                                        alertModel.setAlertMsg(getResources().getString(R.string.completeModuleContent));

                                        alertModel.setPositiveEnabled(true);
                                        alertModel.setNegativeEnabled(false);
                                        alertModel.setNeutralEnabled(false);

                                        alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));
                                        CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);

                                        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                        alertDialog.setCancelable(true);
                                        alertDialog.setCanceledOnTouchOutside(true);

                                        alertDialog.setPositiveListener(() -> alertDialog.dismiss());

                                        alertDialog.show();
                                    }
                                } else {
                                    ModelAlertDialog alertModel = new ModelAlertDialog();
                                    alertModel.setSuccess(false);
                                    alertModel.setInfo(false);
                                    alertModel.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                                    alertModel.setAlertMsg(getResources().getString(R.string.completeModulePreAssessment));

                                    alertModel.setPositiveEnabled(true);
                                    alertModel.setNegativeEnabled(false);
                                    alertModel.setNeutralEnabled(false);

                                    alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                                    CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);

                                    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                    alertDialog.setCancelable(true);
                                    alertDialog.setCanceledOnTouchOutside(true);

                                    alertDialog.setPositiveListener(() -> alertDialog.dismiss());

                                    alertDialog.show();
                                }
                            } else {
                                showPrerequisiteDialog(AppUtils.getPreviousModuleName(modelCourseDetails, modules));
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

                            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);

                            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            alertDialog.setCancelable(true);
                            alertDialog.setCanceledOnTouchOutside(true);

                            alertDialog.setPositiveListener(() -> alertDialog.dismiss());

                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }

                // Unlike the other gated callbacks, this one checks the network first and has no
                // try/catch, so an exception here propagates to the ModuleAdapter code that
                // invoked it. The chain runs online, course pre-assessment, previous module,
                // module pre-assessment, module content, module assessment, then feedback not yet
                // given. Only passing every step reaches openFeedback, which asks the server once
                // more before opening the form.
                @Override
                public void onFeedbackClick(ModelCourseModules modules, int position) {
                    // Declared without a value and assigned exactly once on each path, which keeps
                    // alertDialog effectively final so the dismiss lambdas can capture it; a
                    // second assignment on any path would stop this from compiling.
                    CustomAlertDialog alertDialog;
                    // Each branch assigns its own dismiss-only listener to this variable before
                    // showing its dialog.
                    CustomAlertDialog.OnPositiveClickListener positiveClickListener;
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        modelCourseDetails.setPreAssessment(activity.modelCourseDetails.isPreAssessment());
                        modelCourseDetails.setPreAssessmentStatus(activity.modelCourseDetails.getPreAssessmentStatus());
                        modelCourseDetails.setModuleSequenceList(activity.modelCourseDetails.getModuleSequenceList());

                        if (AppUtils.isCoursePreAssessmentDone(modelCourseDetails)) {
                            if (AppUtils.isPreviousModuleCompleted(modelCourseDetails, modules)) {
                                if (AppUtils.isModulePreAssessmentDone(modules)) {
                                    if (AppUtils.isModuleContentCompleted(modules)) {
                                        if (AppUtils.isModuleAssessmentDone(modules)) {
                                            // The ids are turned into strings here and parsed back
                                            // to int inside openFeedback for the server check; the
                                            // FeedbackActivity intent carries them as strings.
                                            if (!AppUtils.isModuleFeedbackDone(modules)) {
                                                openFeedback(String.valueOf(modelCourseDetails.getCourseId()), String.valueOf(modules.getFeedbackId()), String.valueOf(modules.getModuleId()));
                                                return;
                                            } else {
                                                ModelAlertDialog alertModel = new ModelAlertDialog();
                                                // The only success-styled dialog in this callback:
                                                // AppUtils already reports this module's feedback as
                                                // done, so the user gets a completion notice instead
                                                // of the form.
                                                alertModel.setSuccess(true);
                                                alertModel.setInfo(false);
                                                alertModel.setAlertTitle(getResources().getString(R.string.completeTitle));
                                                alertModel.setAlertMsg(getResources().getString(R.string.module_feedback_completed));

                                                alertModel.setPositiveEnabled(true);
                                                alertModel.setNegativeEnabled(false);
                                                alertModel.setNeutralEnabled(false);

                                                alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                                                alertDialog = new CustomAlertDialog(getActivity(), alertModel);

                                                alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                                alertDialog.setCancelable(true);
                                                alertDialog.setCanceledOnTouchOutside(true);

                                                positiveClickListener = () -> alertDialog.dismiss();
                                                alertDialog.setPositiveListener(positiveClickListener);
                                                alertDialog.show();
                                                return;
                                            }
                                        } else {
                                            // Module assessment not yet done, so feedback stays
                                            // closed. This message comes from getString instead of
                                            // getResources().getString, which returns the same
                                            // text.
                                            ModelAlertDialog alertModel = new ModelAlertDialog();
                                            alertModel.setSuccess(false);
                                            alertModel.setInfo(false);
                                            alertModel.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                                            alertModel.setAlertMsg(getString(R.string.complete_moduleAssessment));

                                            alertModel.setPositiveEnabled(true);
                                            alertModel.setNegativeEnabled(false);
                                            alertModel.setNeutralEnabled(false);

                                            alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                                            alertDialog = new CustomAlertDialog(getActivity(), alertModel);

                                            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                            alertDialog.setCancelable(true);
                                            alertDialog.setCanceledOnTouchOutside(true);

                                            positiveClickListener = () -> alertDialog.dismiss();
                                            alertDialog.setPositiveListener(positiveClickListener);
                                            alertDialog.show();
                                            return;
                                        }
                                    } else {
                                        ModelAlertDialog alertModel = new ModelAlertDialog();
                                        alertModel.setSuccess(false);
                                        alertModel.setInfo(false);
                                        alertModel.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                                        alertModel.setAlertMsg(getResources().getString(R.string.completeModuleContent));

                                        alertModel.setPositiveEnabled(true);
                                        alertModel.setNegativeEnabled(false);
                                        alertModel.setNeutralEnabled(false);

                                        alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                                        alertDialog = new CustomAlertDialog(getActivity(), alertModel);

                                        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                        alertDialog.setCancelable(true);
                                        alertDialog.setCanceledOnTouchOutside(true);

                                        positiveClickListener = () -> alertDialog.dismiss();
                                        alertDialog.setPositiveListener(positiveClickListener);
                                        alertDialog.show();
                                        return;
                                    }
                                } else {
                                    ModelAlertDialog alertModel = new ModelAlertDialog();
                                    alertModel.setSuccess(false);
                                    alertModel.setInfo(false);
                                    alertModel.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                                    alertModel.setAlertMsg(getResources().getString(R.string.completeModulePreAssessment));

                                    alertModel.setPositiveEnabled(true);
                                    alertModel.setNegativeEnabled(false);
                                    alertModel.setNeutralEnabled(false);

                                    alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                                    alertDialog = new CustomAlertDialog(getActivity(), alertModel);

                                    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                    alertDialog.setCancelable(true);
                                    alertDialog.setCanceledOnTouchOutside(true);

                                    positiveClickListener = () -> alertDialog.dismiss();
                                    alertDialog.setPositiveListener(positiveClickListener);
                                    alertDialog.show();
                                    return;
                                }
                            } else {
                                showPrerequisiteDialog(AppUtils.getPreviousModuleName(modelCourseDetails, modules));
                                return;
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

                            alertDialog = new CustomAlertDialog(getActivity(), alertModel);

                            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            alertDialog.setCancelable(true);
                            alertDialog.setCanceledOnTouchOutside(true);

                            positiveClickListener = () -> alertDialog.dismiss();
                            alertDialog.setPositiveListener(positiveClickListener);
                            alertDialog.show();
                            return;
                        }
                    } else {
                        // Offline: unlike the other refusals, back and an outside tap cannot
                        // cancel this dialog, so the user must press OK.
                        ModelAlertDialog alertModel = new ModelAlertDialog();
                        alertModel.setSuccess(false);
                        alertModel.setInfo(false);
                        alertModel.setAlertTitle(getResources().getString(R.string.noConnection));
                        alertModel.setAlertMsg(getResources().getString(R.string.noInternet));

                        alertModel.setPositiveEnabled(true);
                        alertModel.setNegativeEnabled(false);
                        alertModel.setNeutralEnabled(false);

                        alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));
                        alertDialog = new CustomAlertDialog(getActivity(), alertModel);

                        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);

                        positiveClickListener = () -> alertDialog.dismiss();
                        alertDialog.setPositiveListener(positiveClickListener);
                        alertDialog.show();
                        return;
                    }
                }

                // Opens the module's topic list full screen with no checks and no network test,
                // giving the dialog the host activity and the module.
                @Override
                public void onClassroomClick(ModelCourseModules modules, int position) {
                    topicsDialog = new TopicsListDialog((CourseDetailsNewActivity) getActivity(), modules);
                    topicsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    topicsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    topicsDialog.setOnDismissListener(dialog -> topicsDialog.dismiss());
                    topicsDialog.show();
                }
            });

            // Reached only when every earlier step in this try succeeded; otherwise this receiver
            // stays unregistered.
            activity.registerReceiver(valueChangedReceiver, new IntentFilter("value_changed_refresh"));

            // Hidden only after full success; after a setup failure the bar keeps the visibility
            // set in the layout.
            mProgressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        return rootView;
    }

    /**
     * Shared by every "previous module not complete" branch. The message is the
     * complete_prerequisite text, a space and the module name, so a previous module named "Safety
     * Basics" puts " Safety Basics" at the end. A null name is appended as the text "null".
     */
    private void showPrerequisiteDialog(String moduleName) {
        ModelAlertDialog alertModel = new ModelAlertDialog();
        alertModel.setSuccess(false);
        alertModel.setInfo(false);
        alertModel.setAlertTitle(getResources().getString(R.string.incompleteTitle));
        alertModel.setAlertMsg(getString(R.string.complete_prerequisite) + " " + moduleName);

        alertModel.setPositiveEnabled(true);
        alertModel.setNegativeEnabled(false);
        alertModel.setNeutralEnabled(false);

        alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));
        CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);

        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.setPositiveListener(() -> alertDialog.dismiss());

        alertDialog.show();
    }

    /**
     * Picks the screen from the module type in lower case, so "SCORM", "Scorm" and "scorm" all
     * match the "scorm" case. The scorm and classroom cases build an intent and break to the
     * shared startActivity at the end; the other cases start their own screen or hand off, then
     * return. An unknown type does nothing, and a null type throws in toLowerCase and is logged.
     */
    public void openModule(ModelCourseModules modules) {
        try {
            Intent intent;
            switch (modules.getModuleType().toLowerCase()) {
                case "scorm":
                    // Passes the module object plus its package path and online path as stored;
                    // elsewhere this fragment runs those fields through AesCrypto.decrypt before
                    // using them as paths.
                    intent = new Intent(activity, CoursePlayerActivity.class);
                    intent.putExtra("ModelCourseModules", modules);
                    intent.putExtra("courseID", modelCourseDetails.getCourseId());
                    intent.putExtra("ModulePath", modules.getZipPath());
                    intent.putExtra("ModulePathOnline", modules.getPath());
                    intent.putExtra("ModuleID", modules.getModuleId());
                    break;
                // Document, video and audio all go through AppUtils.openDocument with the same
                // arguments; of the three, only the audio case posts completion afterwards.
                case "document":
                    AppUtils.openDocument(activity, modules, null, modelCourseDetails.getCourseId(), modelCourseDetails);
                    return;
                case "video":
                    AppUtils.openDocument(activity, modules, null, modelCourseDetails.getCourseId(), modelCourseDetails);
                    return;
                case "audio":
                    AppUtils.openDocument(activity, modules, null, modelCourseDetails.getCourseId(), modelCourseDetails);

                    postCompletion(modules);
                    return;
                // Content assessment: isContentAssessment is true here, unlike the assessment
                // button in the row callbacks. The thumbnail is added only when the activity's own
                // launch intent carried a ThumbnailPath extra.
                case "assessment":
                    intent = new Intent(activity, AssessmentDetailsActivity.class);
                    intent.putExtra("CourseId", String.valueOf(modelCourseDetails.getCourseId()));
                    intent.putExtra("isPreAssessment", false);
                    intent.putExtra("isContentAssessment", true);
                    intent.putExtra("isAdaptiveLearning", false);
                    intent.putExtra("moduleId", String.valueOf(modules.getModuleId()));
                    if (activity.getIntent().getExtras().containsKey("ThumbnailPath")) {
                        intent.putExtra("ThumbnailPath", modelCourseDetails.getThumbnailPath());
                    }
                    startActivity(intent);
                    return;
                case "externallink":
                    // The module path is decrypted and parsed as the URL for an ACTION_VIEW
                    // intent, so the system chooses the app that handles it. Completion is posted
                    // right after the hand-off, without waiting for the user.
                    String externalLink = AesCrypto.decrypt(modules.getPath());
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalLink));
                    startActivity(intent);
                    postCompletion(modules);
                    return;
                // The video id is passed as is to the in-app player, and completion is posted as
                // soon as the player is started.
                case "youtube":
                    String youtubeVideoId = modules.getYoutubeVideoId();
                    intent = new Intent(getActivity(), ActivityYouTubePlayer.class);
                    intent.putExtra("youTubeVideoId", youtubeVideoId);
                    startActivity(intent);
                    postCompletion(modules);
                    return;
                case "classroom":
                    // Classroom modules pass the name, description and both ids to
                    // ILTCourseActivity and reach the shared startActivity below.
                    intent = new Intent(activity, ILTCourseActivity.class);
                    intent.putExtra("ModuleTitle", modules.getModuleName());
                    intent.putExtra("ModuleDescription", modules.getDescription());
                    intent.putExtra("CourseID", modelCourseDetails.getCourseId());
                    intent.putExtra("ModuleID", modules.getModuleId());
                    break;
                case "microlearning":
                    // Microlearning needs two server lookups before its player can open, so this
                    // line only starts that chain; the completion post on the next line goes out
                    // at once, while the lookups are still pending.
                    fetchAuthoringMasterId(modules);
                    postCompletion(modules);
                    return;
                default:
                    return;
            }
            // Reached only by the scorm and classroom cases.
            startActivity(intent);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    // Streams the module from the server instead of a downloaded copy
    private void playOnline(ModelCourseModules modules) {
        // Connectivity is checked once, here. SCORM goes to CoursePlayerActivity with isOnLinePlay
        // set. Every other type starts from an OpenMediaActivity intent carrying the module and
        // IsOnline: the Video branch replaces that intent, the externalLink branch skips it, and
        // the Document branch fills it with a Type taken from the file's MIME type.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            Intent intent;
            if (modules.getModuleType().equalsIgnoreCase("SCORM")) {
                intent = new Intent(activity, CoursePlayerActivity.class);
                intent.putExtra("ModelCourseModules", modules);
                intent.putExtra("courseID", modelCourseDetails.getCourseId());
                intent.putExtra("ModulePath", modules.getZipPath());
                intent.putExtra("ModulePathOnline", modules.getPath());
                intent.putExtra("ModuleID", modules.getModuleId());
                intent.putExtra("isOnLinePlay", true);
            } else {
                // A type that is neither audio, video, external link nor document starts this
                // intent with no Type and no OnLinePath extra.
                intent = new Intent(getActivity(), OpenMediaActivity.class);
                intent.putExtra("Module", modules);
                intent.putExtra("IsOnline", true);
                // Audio streams from the decrypted path. If decryption throws, the trace is
                // printed and the intent still starts without OnLinePath.
                if (modules.getModuleType().equalsIgnoreCase("AUDIO")) {
                    try {
                        intent.putExtra("Type", "audio");
                        intent.putExtra("OnLinePath", AesCrypto.decrypt(modules.getPath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (modules.getModuleType().equalsIgnoreCase("Video")) {
                    // Discards the OpenMediaActivity intent and builds a VideoOpenerActivity
                    // intent in its place, which also carries the saved playback position and the
                    // course id.
                    intent = null;
                    try {
                        intent = new Intent(getActivity(), VideoOpenerActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK starts the activity in a task for its affinity,
                        // and FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                        // instance of it in that task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("Module", modules);
                        intent.putExtra("IsOnline", true);
                        intent.putExtra("Type", "video");
                        // The module's last saved location is handed over as the resume point.
                        intent.putExtra("videoSeekedLocation", modules.getLastLocation());
                        intent.putExtra("courseID", modelCourseDetails.getCourseId());
                        intent.putExtra("OnLinePath", AesCrypto.decrypt(modules.getPath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (modules.getModuleType().equalsIgnoreCase("externalLink")) {
                    // External links open outside the app and return early, and this path posts no
                    // completion, unlike openModule's external-link case.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AesCrypto.decrypt(modules.getPath()))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                } else if (modules.getModuleType().equalsIgnoreCase("Document")) {
                    String mimeType = null;
                    try {
                        // guessContentTypeFromName judges by the file name, so a decrypted path
                        // ending in "manual.pdf" gives "application/pdf", and an unknown or
                        // missing extension gives null.
                        mimeType = URLConnection.guessContentTypeFromName(AesCrypto.decrypt(modules.getPath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Tried in the order image, video, audio, then an exact PDF match; the first
                    // match sets Type and OnLinePath. PDF is tested by exact string, not through
                    // MimeTypeUtils.
                    if (MimeTypeUtils.isImage(MimeTypeUtils.getMediaType(mimeType))) {
                        try {
                            intent.putExtra("Type", "image");
                            intent.putExtra("OnLinePath", AesCrypto.decrypt(modules.getPath()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (MimeTypeUtils.isVideo(MimeTypeUtils.getMediaType(mimeType))) {
                        try {
                            intent.putExtra("Type", "video");
                            intent.putExtra("OnLinePath", AesCrypto.decrypt(modules.getPath()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (MimeTypeUtils.isAudio(MimeTypeUtils.getMediaType(mimeType))) {
                        try {
                            intent.putExtra("Type", "audio");
                            intent.putExtra("OnLinePath", AesCrypto.decrypt(modules.getPath()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("application/pdf".equalsIgnoreCase(mimeType)) {
                        try {
                            intent.putExtra("Type", "application/pdf");
                            intent.putExtra("OnLinePath", AesCrypto.decrypt(modules.getPath()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // No kind matched (an unknown or missing MIME type), so there is no "Type"
                        // for OpenMediaActivity; the user is told, as that screen would tell them.
                        Toast.makeText(activity, getResources().getString(R.string.not_valid), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Among the online paths in this method, only a document that found a Type
                    // posts completion; SCORM, audio and video do not post here.
                    postCompletion(modules);
                }
            }
            startActivity(intent);
        } else {
            ModelAlertDialog alertModel = new ModelAlertDialog();
            alertModel.setSuccess(false);
            alertModel.setInfo(false);
            alertModel.setAlertTitle(getResources().getString(R.string.noConnection));
            alertModel.setAlertMsg(getResources().getString(R.string.noInternet));

            alertModel.setPositiveEnabled(true);
            alertModel.setNegativeEnabled(false);
            alertModel.setNeutralEnabled(false);

            alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);

            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Like the other no-connection dialogs, only the OK button closes it.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);

            alertDialog.setPositiveListener(() -> alertDialog.dismiss());

            alertDialog.show();
        }
    }

    // Microlearning
    private void fetchAuthoringMasterId(ModelCourseModules module) {
        // First step of the microlearning chain; the bar stays visible until this call answers. A
        // 200 with a body passes the returned id to openAuthoringPlayer. Any other status, or a
        // 200 with no body, shows a server-error toast, and a transport failure only hides the
        // bar.
        mProgressBar.setVisibility(View.VISIBLE);
        apiInterface.getAuthoringMasterId(authToken, module.getModuleId()).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    if (response.body() != null && response.code() == 200) {
                        int authoringId = response.body();
                        openAuthoringPlayer(authoringId, module);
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
     * Second step: asks for the page count of that authoring id, then opens AuthoringCoursePlayer
     * with both values and posts completion. Failures are handled as in the first step.
     */
    private void openAuthoringPlayer(final int authoringId, ModelCourseModules module) {
        mProgressBar.setVisibility(View.VISIBLE);
        apiInterface.getPageNo(authToken, authoringId).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    if (response.body() != null && response.code() == 200) {
                        // Unboxing runs only after the null check above, so a 200 with no body
                        // never throws here.
                        int pageCount = response.body();

                        Intent intent = new Intent(getActivity(), AuthoringCoursePlayer.class);
                        intent.putExtra("pageCount", pageCount);
                        intent.putExtra("authoringId", authoringId);
                        startActivity(intent);
                        postCompletion(module);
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
     * The ids arrive as strings and are parsed to int only for the request; a non-numeric id makes
     * parseInt throw, which the outer catch logs before any request is made. The server's answer,
     * not the local flag checked by the caller, decides whether the form opens.
     */
    private void openFeedback(final String courseId, final String feedbackId, final String moduleId) {
        try {
            apiInterface.isFeedbackSubmitted(authToken, Integer.parseInt(courseId), Integer.parseInt(moduleId)).enqueue(new Callback<Boolean>() {
                // The Boolean body is unboxed directly. A response without a body, such as an
                // error status, throws here and is logged, so nothing is shown. True only shows a
                // toast; false opens the feedback form.
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                    try {
                        if (response.body()) {
                            Toast.makeText(activity, getResources().getString(R.string.feedback_completed), Toast.LENGTH_SHORT).show();
                        } else {
                            // Course, feedback and module ids are passed on as the strings this
                            // method received.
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

                // Transport failures are ignored: no toast and no form.
                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Files are deleted only through the Yes button; No, back and an outside tap all close the
     * dialog without deleting.
     */
    public void confirmDeleteModule(ModelCourseModules module) {
        ModelAlertDialog alertModel = new ModelAlertDialog();
        alertModel.setSuccess(true);
        alertModel.setInfo(true);
        alertModel.setAlertTitle(getResources().getString(R.string.delete));
        alertModel.setAlertMsg(getResources().getString(R.string.delete_y_n));

        alertModel.setPositiveEnabled(true);
        alertModel.setNegativeEnabled(true);
        alertModel.setNeutralEnabled(false);

        alertModel.setTextPositiveBtn(getResources().getString(R.string.yes));
        alertModel.setTextNegativeBtn(getResources().getString(R.string.no));

        CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);

        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        // The dialog is dismissed before deleteModuleFile starts removing files.
        alertDialog.setPositiveListener(() -> {
            alertDialog.dismiss();
            deleteModuleFile(module);
        });

        alertDialog.setNegativeListener(() -> {
            alertDialog.dismiss();
        });

        alertDialog.show();
    }

    /**
     * Rebuilds the local name downloadModule writes to, "<courseId>_<moduleId>" plus the extension
     * of the remote file name, so both methods must keep that naming in step. With course 12,
     * module 5 and a package path ending "unit1.zip", it deletes files/Document/12_5.zip and then
     * passes files/Document/12_5 to AppUtils.deleteRecursively. A non-package path ending
     * "guide.pdf" deletes only files/Document/12_5.pdf.
     */
    private void deleteModuleFile(ModelCourseModules module) {
        try {
            // A non-empty package path selects the package branch; the path is decrypted before
            // its last segment is taken.
            if (module.getZipPath().length() > 0) {
                String modulePath = AesCrypto.decrypt(module.getZipPath());
                int modulePathSize = modulePath.length();
                modulePath = modulePath.substring(modulePath.lastIndexOf("/") + 1, modulePathSize);
                String modulePathWithoutExtension = modulePath.split("\\.")[0];
                File artifactPathLocation = new File(new ContextWrapper(activity).getFilesDir(), "Document");
                // The extension is everything from the last dot, dot included. When the file name
                // has no dot, lastIndexOf returns -1 and substring throws, and the catch logs it
                // before any file or database row is removed.
                String extension = modulePath.substring(modulePath.lastIndexOf("."));
                modulePath = modelCourseDetails.getCourseId() + "_" + module.getModuleId();


                new File(artifactPathLocation + "/" + modulePath + extension).delete();

                AppUtils.deleteRecursively(new File(artifactPathLocation + "/" + modulePath));
                // The database row is removed only after the file deletions, so a failed decrypt
                // or name parse above leaves the row in place.
                database.deleteModule(modelCourseDetails.getCourseId(), module.getModuleId(), 0);
            } else {
                String modulePath = AesCrypto.decrypt(module.getPath());
                int modulePathSize = modulePath.length();
                modulePath = modulePath.substring(modulePath.lastIndexOf("/") + 1, modulePathSize);
                String modulePathWithoutExtension = modulePath.split("\\.")[0];
                File artifactPathLocation = new File(new ContextWrapper(activity).getFilesDir(), "Document");
                String extension = modulePath.substring(modulePath.lastIndexOf("."));
                modulePath = modelCourseDetails.getCourseId() + "_" + module.getModuleId() + extension;

                new File(artifactPathLocation + "/" + modulePath).delete();
                database.deleteModule(modelCourseDetails.getCourseId(), module.getModuleId(), 0);
            }

            // Redraws all rows so the deleted module shows its new state.
            if (moduleAdapter != null) {
                moduleAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Returns true on every path, including after a dialog or a logged exception. The file goes
     * under the app's private files directory in "Document", named after the course and module ids
     * so that deleteModuleFile can find it again.
     */
    public boolean downloadModule(ModelCourseModules module) {
        try {
            // Offline: shows an OK-only dialog that back cannot cancel, and prepares no download.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ModelAlertDialog alertModel = new ModelAlertDialog();
                alertModel.setSuccess(false);
                alertModel.setInfo(false);
                alertModel.setAlertTitle(getResources().getString(R.string.noConnection));
                alertModel.setAlertMsg(getResources().getString(R.string.noInternet));

                alertModel.setPositiveEnabled(true);
                alertModel.setNegativeEnabled(false);
                alertModel.setNeutralEnabled(false);

                alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);

                alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);

                alertDialog.setPositiveListener(() -> alertDialog.dismiss());

                alertDialog.show();


                return true;
            }

            // A plain ContextWrapper around the activity; its getFilesDir() is the app's private
            // files directory.
            Context context = new ContextWrapper(activity);
            String artifactPath;
            // SCORM modules download their package from the zip path, and every other type
            // downloads the file at its main path; either path is decrypted first.
            if (module.getModuleType().equalsIgnoreCase("SCORM")) {
                artifactPath = AesCrypto.decrypt(module.getZipPath());
            } else {
                artifactPath = AesCrypto.decrypt(module.getPath());
            }
            File filesDir = context.getFilesDir();
            int modulePathSize = artifactPath.length();
            String modulePathOnline = artifactPath;
            // Keeps the last path segment, so "a/b/unit1.zip" becomes "unit1.zip". With course 12
            // and module 5, its extension ".zip" gives the target "<filesDir>/Document/12_5.zip".
            artifactPath = artifactPath.substring(artifactPath.lastIndexOf("/") + 1, modulePathSize);
            String modulePathOnlineWithoutUrl = artifactPath;
            File artifactPathLocation = new File(filesDir, "Document");
            // Creates the Document folder on first use, so the downloader has a directory to write
            // into.
            if (!artifactPathLocation.exists()) {
                artifactPathLocation.mkdirs();
            }
            String extension = artifactPath.substring(artifactPath.lastIndexOf("."));
            // Absolute target path handed to ModuleDownloader; of the remote file's own name, only
            // the extension is kept.
            artifactPath = filesDir + "/Document/" + modelCourseDetails.getCourseId() + "_" + module.getModuleId() + extension;
            try {
                modulePathOnlineWithoutUrl = URLEncoder.encode(modulePathOnlineWithoutUrl, "utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            String modulePathOnlineWithoutName = modulePathOnline.substring(0, modulePathOnline.lastIndexOf("/") + 1);
            modulePathOnline = modulePathOnlineWithoutName + modulePathOnlineWithoutUrl.replaceAll("\\+", "%20");

            // When AppUtils.isNetworkAllowed refuses, nothing is downloaded and a warning dialog
            // shows the download preference message instead.
            if (AppUtils.isNetworkAllowed((AppCompatActivity) getActivity())) {
                ModuleDownloader downloader = new ModuleDownloader(getActivity(), artifactPath, null, module, modelCourseDetails, modelCourseDetails.getCourseId(), module.getModuleType());
                // Connectivity is checked a second time. If the connection has dropped since the
                // first check, the downloader is built but never started, and the method still
                // returns true.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // prepare and start downloading file
                    downloader.startDownload();
                }
                return true;
            } else {
                ModelAlertDialog alertModel = new ModelAlertDialog();
                alertModel.setSuccess(false);
                alertModel.setInfo(false);
                alertModel.setAlertTitle(getResources().getString(R.string.warningTitle));
                alertModel.setAlertMsg(getResources().getString(R.string.download_preference_permit_message));

                alertModel.setPositiveEnabled(true);
                alertModel.setNegativeEnabled(false);
                alertModel.setNeutralEnabled(false);

                alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);

                alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(true);

                alertDialog.setPositiveListener(() -> alertDialog.dismiss());
                alertDialog.show();

            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return true;
    }

    /**
     * Called when a module is opened, not when the user finishes it. The payload holds the course
     * id, the module id, the encrypted text "<courseId>completed" ("12completed" for course 12)
     * and an empty string. If encryption throws, the request is still made with a null payload.
     */
    private void postCompletion(ModelCourseModules selectedModule) {
        ModelContentCompletion completion;
        try {
            completion = new ModelContentCompletion(modelCourseDetails.getCourseId(), selectedModule.getModuleId(), AesCrypto.encrypt(modelCourseDetails.getCourseId() + "completed"), "");
        } catch (Exception e) {
            e.printStackTrace();
            completion = null;
        }

        try {
            apiInterface.postContentCompletion(authToken, completion).enqueue(new Callback<ModelContentCompletion>() {
                // Only unauthorized handling runs on a response; other statuses need nothing
                // further here, and transport failures are dropped in onFailure.
                @Override
                public void onResponse(Call<ModelContentCompletion> call, Response<ModelContentCompletion> response) {
                    try {
                        new AppUtils().handleUnauthorized(response, activity);
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ModelContentCompletion> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Receivers are removed here, when the fragment is destroyed and not when its view goes away,
     * and from the same activity instance they were registered on.
     */
    @Override
    public void onDestroy() {
        try {
            // Unregistering downloadReceiver first releases it even when valueChangedReceiver was
            // never registered. In that case the second call throws IllegalArgumentException,
            // which the catch logs.
            activity.unregisterReceiver(downloadReceiver);
            activity.unregisterReceiver(valueChangedReceiver);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        super.onDestroy();
    }

    /**
     * Called once per stored chapter by the launch callbacks, which do not wait for it. The whole
     * list goes in one request with the session's auth header.
     */
    private void syncBookmarks(final List<CourseInfo> bookmarks) {
        try {
            apiInterface.postBookmarkingDataSync(authToken, bookmarks).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    try {
                        // Retrofit calls onResponse for any HTTP status, so the rows are marked
                        // with orgId 1 and saved only when the server accepted them.
                        if (!response.isSuccessful()) {
                            return;
                        }
                        for (CourseInfo courseInfo : bookmarks) {
                            courseInfo.setOrgId(1);
                            database.updateChapter(courseInfo);
                        }

                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }

                // A transport failure leaves the rows unchanged in the database.
                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });

        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

}
