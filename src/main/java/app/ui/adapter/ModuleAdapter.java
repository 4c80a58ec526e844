/*
 * Binds a list of course modules to cards in a RecyclerView, choosing for each card an icon by
 * module type and which action buttons are shown and enabled: launch, online launch, download,
 * delete, pre-assessment, assessment and feedback. onBindViewHolder takes one of two paths
 * depending on whether UserSession.userId matches a fixed value. The first path never offers
 * download or delete. The second checks AppState.downloadingModules and the app's private files
 * folder to choose between a progress row, a download button, or launch and delete buttons. The
 * view holder passes every button click to a ModuleListener set through setListener, along with
 * the module at the holder's current adapter position.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.MimeTypeUtils;
import com.zennenor.empoweredtls.utils.UserSession;

import java.io.File;
import java.net.URLConnection;
import java.util.List;

/**
 * Each module is one row, and the row position doubles as both item id and view type (see
 * getItemId and getItemViewType).
 */
public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ModuleViewHolder> {
    /**
     * Held by reference and read both when binding and inside the click handlers; its size is the
     * item count, so changes to it must be followed by the matching notify call.
     */
    private List<ModelCourseModules> modules;
    /**
     * Only its course id is used, as the prefix of the local file name of downloaded content.
     */
    private ModelCourseDetails course;
    /**
     * Optional: every click handler checks it for null, so clicks made before setListener is
     * called do nothing.
     */
    private ModuleListener listener;
    /**
     * Used to load drawables and, in the second binding path, to locate the app's private files
     * folder.
     */
    private Context context;

    /**
     * Only stores the references; nothing is bound until RecyclerView asks for rows.
     */
    public ModuleAdapter(Context context, ModelCourseDetails course, List<ModelCourseModules> modules) {
        this.context = context;
        this.course = course;
        this.modules = modules;
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every position inflates the same item_module layout; passing
        // false lets RecyclerView attach the view itself while still using the parent's layout
        // params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_module, parent, false);
        return new ModuleViewHolder(v);
    }

    /**
     * Handlers read the field at click time, so the most recently set listener receives every
     * later click, including clicks on rows bound earlier.
     */
    public void setListener(ModuleListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts the list at call time, so additions or removals appear only after the adapter is
        // notified.
        return modules.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an item's id changes if the list is reordered or an
        // earlier item is removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView only reuses a
        // holder for that same position and never carries one row's button state into another.
        return position;
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder holder, int position) {
        // All binding is inside one try block. Any exception, such as a null field on the module
        // or a decrypted path that cannot be split, is logged, and the rest of the row keeps
        // whatever state it already had.
        try {
            ModelCourseModules module = modules.get(position);
            holder.titleText.setText(module.getModuleName());
            // Duration is shown in minutes; for example, 15 becomes "15 Min".
            holder.durationText.setText(module.getDuration() + " Min");
            holder.descriptionText.setText(module.getDescription());

            // Two separate paths follow, chosen by comparing the session user id with a fixed
            // value, ignoring case. This first path never shows download or delete buttons; the
            // second decides them from download state and local files.
            if (UserSession.userId.equalsIgnoreCase("ssfb")) {

                // Icon chosen by module type, compared ignoring case; any type not listed, SCORM
                // included, falls through to the e-learning icon.
                if (module.getModuleType().equalsIgnoreCase("assessment")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_assessment));
                } else if (module.getModuleType().equalsIgnoreCase("classroom")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_classroom));
                } else if (module.getModuleType().equalsIgnoreCase("youtube")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_youtube));
                } else if (module.getModuleType().equalsIgnoreCase("externallink")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_external_link));
                } else if (module.getModuleType().equalsIgnoreCase("document")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_doc));
                } else if (module.getModuleType().equalsIgnoreCase("webinar")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_video_icon));
                } else if (module.getModuleType().equalsIgnoreCase("video")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_video));
                } else if (module.getModuleType().equalsIgnoreCase("audio")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_audio));
                } else {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_ic_elearning));
                }

                // Type-specific button set-up. Each listed type gets the online launch button and
                // loses download, delete and launch. The assessment and feedback flags below may
                // still change those two buttons afterwards.
                if (module.getModuleType().equalsIgnoreCase("SCORM")) {
                    holder.onlineLaunchButton.setVisibility(View.VISIBLE);
                    holder.feedbackButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.feedback_disabled));
                    holder.feedbackButton.setVisibility(View.VISIBLE);

                    holder.assessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.assessment_disabled));
                    holder.assessmentButton.setVisibility(View.VISIBLE);

                    holder.downloadButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.launchButton.setVisibility(View.GONE);

                } else if (module.getModuleType().equalsIgnoreCase("AUDIO") || module.getModuleType().equalsIgnoreCase("VIDEO")) {
                    // Audio and video reset the feedback and assessment backgrounds but, unlike
                    // the other types here, leave their visibility unchanged.
                    holder.onlineLaunchButton.setVisibility(View.VISIBLE);
                    holder.feedbackButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.feedback_disabled));
                    holder.assessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.assessment_disabled));
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.launchButton.setVisibility(View.GONE);

                } else if (module.getModuleType().equalsIgnoreCase("Document")) {
                    // Documents are treated like SCORM here, with no check of the file type, which
                    // differs from the second path.
                    holder.feedbackButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.feedback_disabled));
                    holder.feedbackButton.setVisibility(View.VISIBLE);

                    holder.assessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.assessment_disabled));
                    holder.assessmentButton.setVisibility(View.VISIBLE);

                    holder.onlineLaunchButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.launchButton.setVisibility(View.GONE);

                } else if (module.getModuleType().equalsIgnoreCase("externallink")) {
                    // External links get the same set-up as SCORM and documents; types not matched
                    // here, such as YouTube or Classroom, keep the button state the row already
                    // had.
                    holder.onlineLaunchButton.setVisibility(View.VISIBLE);
                    holder.feedbackButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.feedback_disabled));
                    holder.feedbackButton.setVisibility(View.VISIBLE);

                    holder.assessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.assessment_disabled));
                    holder.assessmentButton.setVisibility(View.VISIBLE);

                    holder.downloadButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.launchButton.setVisibility(View.GONE);
                }

                // An enabled assessment only gets the enabled background and stays clickable;
                // whether it shows depends on the type block above, so for audio and video it
                // keeps its earlier visibility.
                if (module.isAssessment()) {
                    holder.assessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.assessment_enabled));
                    holder.assessmentButton.setEnabled(true);
                } else {
                    holder.assessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.assessment_disabled));
                    holder.assessmentButton.setEnabled(false);
                    holder.assessmentButton.setVisibility(View.GONE);
                }

                // Pre-assessment is never set visible here, so when enabled it shows only if its
                // current visibility is already visible.
                if (module.isPreAssessment()) {
                    holder.preAssessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.preassessment_enabled));
                    holder.preAssessmentButton.setEnabled(true);
                } else {
                    holder.preAssessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.preassessment_disabled));
                    holder.preAssessmentButton.setEnabled(false);
                    holder.preAssessmentButton.setVisibility(View.GONE);
                }

                // As with the assessment, a disabled feedback button is hidden, while an enabled
                // one keeps whatever visibility it had.
                if (module.isFeedback()) {
                    holder.feedbackButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.feedback_enabled));
                    holder.feedbackButton.setEnabled(true);
                } else {
                    holder.feedbackButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.feedback_disabled));
                    holder.feedbackButton.setEnabled(false);
                    holder.feedbackButton.setVisibility(View.GONE);
                }

                // A null status counts as not completed; any status other than "completed",
                // ignoring case, hides the completed icon.
                if (module.getStatus() != null) {
                    if (module.getStatus().equalsIgnoreCase("completed"))
                        holder.contentCompletedIcon.setVisibility(View.VISIBLE);
                    else
                        holder.contentCompletedIcon.setVisibility(View.GONE);
                } else {
                    holder.contentCompletedIcon.setVisibility(View.GONE);
                }


                // Downloadable content keeps its buttons as set above in this mode
                if (!((module.getModuleType().equalsIgnoreCase("SCORM") && module.getZipPath().length() > 0)
                        || (module.getModuleType().equalsIgnoreCase("Document") && module.getPath().length() > 0)
                        || (module.getModuleType().equalsIgnoreCase("Video") && module.getPath().length() > 0)
                        || (module.getModuleType().equalsIgnoreCase("Audio") && module.getPath().length() > 0))) {
                    // Reached only for non-downloadable rows: types other than SCORM, Document,
                    // Video and Audio, or those four with an empty path. For example, a YouTube
                    // module gets an enabled launch button, while a Video with an empty path is
                    // not in this list and has its launch button hidden. An enabled launch button
                    // is not set visible here.
                    if (module.getModuleType().equalsIgnoreCase("YouTube") || module.getModuleType().equalsIgnoreCase("ExternalLink")
                            || module.getModuleType().equalsIgnoreCase("Assessment") || module.getModuleType().equalsIgnoreCase("Classroom")) {
                        holder.launchButton.setEnabled(true);
                        holder.launchButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_enabled));
                    } else {
                        holder.launchButton.setEnabled(false);
                        holder.launchButton.setVisibility(View.GONE);
                        holder.launchButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_disabled));
                    }

                    // Download and delete are always hidden for these rows, and the button row
                    // replaces any progress row.
                    holder.downloadButton.setEnabled(false);
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.downloadButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.download_disabled));

                    holder.deleteButton.setEnabled(false);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.deleteButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.delete_disabled));

                    holder.progressLayout.setVisibility(View.GONE);
                    holder.buttonLayout.setVisibility(View.VISIBLE);
                }

                // Schedule and venue rows appear only for classroom modules whose training request
                // status is Registered or Approved, ignoring case; in every other case all three
                // rows are hidden.
                if (module.getModuleType().equalsIgnoreCase("Classroom")) {
                    if (module.getTrainingRequestStatus().equalsIgnoreCase("Registered") || module.getTrainingRequestStatus().equalsIgnoreCase("Approved")) {
                        holder.scheduleCodeText.setText(module.getScheduleCode());
                        // Dates go through AppUtils.formatSlashDate and are joined as "start -
                        // end"; times are joined the same way but shown as stored.
                        holder.scheduleDateText.setText(AppUtils.formatSlashDate(module.getStartDate()));
                        holder.scheduleDateText.append(" - ");
                        holder.scheduleDateText.append(AppUtils.formatSlashDate(module.getEndDate()));
                        holder.scheduleTimeText.setText(module.getStartTime());
                        holder.scheduleTimeText.append(" - ");
                        holder.scheduleTimeText.append(module.getEndTime());
                        // The venue reads as "<address> <place>, <city>", built by setText
                        // followed by appends so old text is replaced first.
                        holder.venueDetailsText.setText(module.getAddress());
                        holder.venueDetailsText.append(" ");
                        holder.venueDetailsText.append(module.getPlaceName());
                        holder.venueDetailsText.append(", ");
                        holder.venueDetailsText.append(module.getCity());

                        holder.scheduleCodeLayout.setVisibility(View.VISIBLE);
                        holder.scheduleDetailsLayout.setVisibility(View.VISIBLE);
                        holder.venueLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.scheduleCodeLayout.setVisibility(View.GONE);
                        holder.scheduleDetailsLayout.setVisibility(View.GONE);
                        holder.venueLayout.setVisibility(View.GONE);
                    }

                } else {
                    holder.scheduleCodeLayout.setVisibility(View.GONE);
                    holder.scheduleDetailsLayout.setVisibility(View.GONE);
                    holder.venueLayout.setVisibility(View.GONE);
                }


            } else {

                // Same icon choice as the first path, plus an explicit Microlearning case that
                // gets the same icon as the default.
                if (module.getModuleType().equalsIgnoreCase("assessment")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_assessment));
                } else if (module.getModuleType().equalsIgnoreCase("classroom")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_classroom));
                } else if (module.getModuleType().equalsIgnoreCase("youtube")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_youtube));
                } else if (module.getModuleType().equalsIgnoreCase("externallink")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_external_link));
                } else if (module.getModuleType().equalsIgnoreCase("document")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_doc));
                } else if (module.getModuleType().equalsIgnoreCase("webinar")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_video_icon));
                } else if (module.getModuleType().equalsIgnoreCase("video")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_video));
                } else if (module.getModuleType().equalsIgnoreCase("audio")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_audio));
                } else if (module.getModuleType().equalsIgnoreCase("Microlearning")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_ic_elearning));
                } else {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_ic_elearning));
                }

                // Online launch is always offered for SCORM, audio and video, for documents only
                // when their file type can be handled online, and never for other types.
                if (module.getModuleType().equalsIgnoreCase("SCORM")) {
                    holder.onlineLaunchButton.setVisibility(View.VISIBLE);
                } else if (module.getModuleType().equalsIgnoreCase("AUDIO") || module.getModuleType().equalsIgnoreCase("VIDEO")) {
                    holder.onlineLaunchButton.setVisibility(View.VISIBLE);
                } else if (module.getModuleType().equalsIgnoreCase("Document")) {
                    // The MIME type is guessed from the path's extension, and is null when the
                    // extension is not recognised. If any one of the three checks below passes, the
                    // online button is shown.
                    String mimeType = URLConnection.guessContentTypeFromName(AesCrypto.decrypt(module.getPath()));
                    // The stored path is decrypted before its extension is read, so a decryption
                    // error here ends binding through the outer catch. getFileType receives the
                    // guessed MIME type, possibly null, for each of the three checks.
                    if (MimeTypeUtils.isOnlineViewable(MimeTypeUtils.getFileType(mimeType))) {
                        holder.onlineLaunchButton.setVisibility(View.VISIBLE);
                    } else if (MimeTypeUtils.isOnlinePlayable(MimeTypeUtils.getFileType(mimeType))) {
                        holder.onlineLaunchButton.setVisibility(View.VISIBLE);
                    } else if (MimeTypeUtils.isOnlineReadable(MimeTypeUtils.getFileType(mimeType))) {
                        holder.onlineLaunchButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.onlineLaunchButton.setVisibility(View.GONE);
                    }
                } else {
                    // Covers YouTube, external links, assessments, classrooms, microlearning and
                    // any unknown type.
                    holder.onlineLaunchButton.setVisibility(View.GONE);
                }

                // Unlike the first path, an enabled assessment is also made visible here.
                if (module.isAssessment()) {
                    holder.assessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.assessment_enabled));
                    holder.assessmentButton.setEnabled(true);
                    holder.assessmentButton.setVisibility(View.VISIBLE);
                } else {
                    holder.assessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.assessment_disabled));
                    holder.assessmentButton.setEnabled(false);
                    holder.assessmentButton.setVisibility(View.GONE);
                }

                // Pre-assessment handling matches the first path: enabling it never changes its
                // visibility.
                if (module.isPreAssessment()) {
                    holder.preAssessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.preassessment_enabled));
                    holder.preAssessmentButton.setEnabled(true);
                } else {
                    holder.preAssessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.preassessment_disabled));
                    holder.preAssessmentButton.setEnabled(false);
                    holder.preAssessmentButton.setVisibility(View.GONE);
                }

                // An enabled feedback button keeps its current visibility; only the disabled case
                // changes it.
                if (module.isFeedback()) {
                    holder.feedbackButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.feedback_enabled));
                    holder.feedbackButton.setEnabled(true);
                } else {
                    holder.feedbackButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.feedback_disabled));
                    holder.feedbackButton.setEnabled(false);
                    holder.feedbackButton.setVisibility(View.GONE);
                }

                // Same completed-icon rule as the first path: a null status or any status other
                // than "completed" hides it.
                if (module.getStatus() != null) {
                    if (module.getStatus().equalsIgnoreCase("completed"))
                        holder.contentCompletedIcon.setVisibility(View.VISIBLE);
                    else
                        holder.contentCompletedIcon.setVisibility(View.GONE);
                } else {
                    holder.contentCompletedIcon.setVisibility(View.GONE);
                }

                // Downloadable means SCORM with a non-empty zip path, or Document, Video or Audio
                // with a non-empty path; only these rows can show download, delete or progress.
                if ((module.getModuleType().equalsIgnoreCase("SCORM") && module.getZipPath().length() > 0)
                        || (module.getModuleType().equalsIgnoreCase("Document") && module.getPath().length() > 0)
                        || (module.getModuleType().equalsIgnoreCase("Video") && module.getPath().length() > 0)
                        || (module.getModuleType().equalsIgnoreCase("Audio") && module.getPath().length() > 0)) {

                    // A missing map, a missing key and a false value all mean the module is not
                    // downloading.
                    boolean isDownloading = false;
                    if (AppState.downloadingModules != null) {
                        // The lock is taken on the map object itself, so the read lines up with
                        // any code that updates the map under the same lock; the stored Boolean is
                        // unboxed into the local flag.
                        synchronized (AppState.downloadingModules) {
                            if (AppState.downloadingModules.containsKey(module.getModuleId())) {
                                isDownloading = AppState.downloadingModules.get(module.getModuleId());
                            }
                        }
                    }

                    // While a download runs, the whole button row is swapped for the progress row,
                    // so no other action can be started on this module.
                    if (isDownloading) {
                        holder.launchButton.setEnabled(false);
                        holder.launchButton.setVisibility(View.GONE);
                        holder.launchButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_disabled));

                        holder.downloadButton.setEnabled(false);
                        holder.downloadButton.setVisibility(View.GONE);
                        holder.downloadButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.download_disabled));

                        holder.deleteButton.setEnabled(false);
                        holder.deleteButton.setVisibility(View.GONE);
                        holder.deleteButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.delete_disabled));

                        holder.progressLayout.setVisibility(View.VISIBLE);
                        holder.buttonLayout.setVisibility(View.GONE);

                    } else {
                        // Downloaded files are looked for in a "Document" folder under the app's
                        // private files directory; the folder is only named here, not created.
                        ContextWrapper cw = new ContextWrapper(context);
                        File tempDir = cw.getFilesDir();
                        tempDir = new File(tempDir, "Document");

                        // This placeholder is kept if decrypting a non-SCORM path fails. Because
                        // it has no dot, the extension step below then throws, and the outer catch
                        // ends binding.
                        String fileName = "NA";

                        if (module.getModuleType().equalsIgnoreCase("SCORM")) {
                            String zipPath = null;
                            try {
                                // If decryption throws, zipPath stays null and the length call
                                // below throws, which the outer catch logs.
                                zipPath = AesCrypto.decrypt(module.getZipPath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            int indx = zipPath.length();
                            // Takes the text after the last slash, or the whole string if there is
                            // none; for example, "media/intro.zip" gives "intro.zip".
                            fileName = zipPath.substring(zipPath.lastIndexOf("/") + 1, indx);

                        } else {
                            try {
                                String path = AesCrypto.decrypt(module.getPath());
                                int indx = path.length();
                                // Same slash rule for Document, Video and Audio paths; for
                                // example, "files/guide.pdf" gives "guide.pdf".
                                fileName = path.substring(path.lastIndexOf("/") + 1, indx);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The extension includes the dot, so "intro.zip" gives ".zip"; a name
                        // without a dot makes lastIndexOf return -1, and substring then throws.
                        String ext = fileName.substring(fileName.lastIndexOf("."));

                        // Downloaded content is stored as <courseId>_<moduleId><ext> in the "Document" folder
                        fileName = course.getCourseId() + "_" + module.getModuleId() + ext;

                        // Continuing the example, course 12 and module 34 with ".zip" give
                        // "12_34.zip" in the Document folder; only the file's existence is tested,
                        // not its size or contents.
                        File file = new File(tempDir, fileName);

                        // File present: launch and delete are offered and download is hidden.
                        if (file.exists()) {
                            holder.launchButton.setEnabled(true);
                            holder.launchButton.setVisibility(View.VISIBLE);
                            holder.launchButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_enabled));

                            holder.downloadButton.setEnabled(false);
                            holder.downloadButton.setVisibility(View.GONE);
                            holder.downloadButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.download_disabled));

                            holder.deleteButton.setEnabled(true);
                            holder.deleteButton.setVisibility(View.VISIBLE);
                            holder.deleteButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.delete_enabled));

                            holder.progressLayout.setVisibility(View.GONE);
                            holder.buttonLayout.setVisibility(View.VISIBLE);

                        } else {
                            // File absent: only the download button is offered.
                            holder.launchButton.setEnabled(false);
                            holder.launchButton.setVisibility(View.GONE);
                            holder.launchButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_disabled));

                            holder.downloadButton.setEnabled(true);
                            holder.downloadButton.setVisibility(View.VISIBLE);
                            holder.downloadButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.download_enabled));

                            holder.deleteButton.setEnabled(false);
                            holder.deleteButton.setVisibility(View.GONE);
                            holder.deleteButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.delete_disabled));

                            holder.progressLayout.setVisibility(View.GONE);
                            holder.buttonLayout.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // Non-downloadable rows. This list adds Microlearning to the first path's
                    // launchable types; an enabled launch button is not set visible here, only
                    // given the enabled background.
                    if (module.getModuleType().equalsIgnoreCase("YouTube") || module.getModuleType().equalsIgnoreCase("ExternalLink")
                            || module.getModuleType().equalsIgnoreCase("Assessment") || module.getModuleType().equalsIgnoreCase("Classroom")
                            || module.getModuleType().equalsIgnoreCase("Microlearning")) {
                        holder.launchButton.setEnabled(true);
                        holder.launchButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_enabled));
                    } else {
                        holder.launchButton.setEnabled(false);
                        holder.launchButton.setVisibility(View.GONE);
                        holder.launchButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_disabled));
                    }

                    // Download, delete and the progress row never show for these rows.
                    holder.downloadButton.setEnabled(false);
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.downloadButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.download_disabled));

                    holder.deleteButton.setEnabled(false);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.deleteButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.delete_disabled));

                    holder.progressLayout.setVisibility(View.GONE);
                    holder.buttonLayout.setVisibility(View.VISIBLE);
                }

                // Schedule display follows the same Registered-or-Approved rule and text format as
                // the first path.
                if (module.getModuleType().equalsIgnoreCase("Classroom")) {
                    if (module.getTrainingRequestStatus().equalsIgnoreCase("Registered") || module.getTrainingRequestStatus().equalsIgnoreCase("Approved")) {
                        holder.scheduleCodeText.setText(module.getScheduleCode());
                        holder.scheduleDateText.setText(AppUtils.formatSlashDate(module.getStartDate()));
                        holder.scheduleDateText.append(" - ");
                        holder.scheduleDateText.append(AppUtils.formatSlashDate(module.getEndDate()));
                        holder.scheduleTimeText.setText(module.getStartTime());
                        holder.scheduleTimeText.append(" - ");
                        holder.scheduleTimeText.append(module.getEndTime());
                        holder.venueDetailsText.setText(module.getAddress());
                        holder.venueDetailsText.append(" ");
                        holder.venueDetailsText.append(module.getPlaceName());
                        holder.venueDetailsText.append(", ");
                        holder.venueDetailsText.append(module.getCity());

                        holder.scheduleCodeLayout.setVisibility(View.VISIBLE);
                        holder.scheduleDetailsLayout.setVisibility(View.VISIBLE);
                        holder.venueLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.scheduleCodeLayout.setVisibility(View.GONE);
                        holder.scheduleDetailsLayout.setVisibility(View.GONE);
                        holder.venueLayout.setVisibility(View.GONE);
                    }

                } else {
                    holder.scheduleCodeLayout.setVisibility(View.GONE);
                    holder.scheduleDetailsLayout.setVisibility(View.GONE);
                    holder.venueLayout.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {
            // The exception is only logged, not rethrown; the row stays partly bound and the list
            // keeps scrolling.
            DebugLog.logException(e);
        }
    }

    /**
     * An inner (non-static) class, so its click handlers can read the adapter's current listener
     * and modules list.
     */
    class ModuleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView durationText;
        private TextView descriptionText;
        private AppCompatImageView contentCompletedIcon;
        private AppCompatTextView launchButton;
        private AppCompatTextView onlineLaunchButton;
        private AppCompatTextView downloadButton;
        private AppCompatTextView deleteButton;
        private AppCompatTextView preAssessmentButton;
        private AppCompatTextView assessmentButton;
        private AppCompatTextView feedbackButton;
        private LinearLayout progressLayout;
        private LinearLayout buttonLayout;

        private LinearLayout scheduleCodeLayout;
        private LinearLayout scheduleDetailsLayout;
        private LinearLayout venueLayout;

        private CardView cardView;
        private AppCompatTextView scheduleCodeText;
        private AppCompatTextView scheduleTimeText;
        private AppCompatTextView venueDetailsText;
        private AppCompatTextView scheduleDateText;

        private AppCompatImageView contentImage;

        /**
         * Private, and reached only through onCreateViewHolder; each view is looked up once here
         * so binding does not search the tree again.
         */
        private ModuleViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.textTitle);
            durationText = (TextView) v.findViewById(R.id.durationtxt);
            descriptionText = (TextView) v.findViewById(R.id.textDescription);
            launchButton = (AppCompatTextView) v.findViewById(R.id.btnLaunch);
            onlineLaunchButton = (AppCompatTextView) v.findViewById(R.id.btnOnlineLaunch);
            downloadButton = (AppCompatTextView) v.findViewById(R.id.btnDownload);
            deleteButton = (AppCompatTextView) v.findViewById(R.id.btnDelete);
            preAssessmentButton = (AppCompatTextView) v.findViewById(R.id.btnPreAssessment);
            assessmentButton = (AppCompatTextView) v.findViewById(R.id.btnAssessment);
            feedbackButton = (AppCompatTextView) v.findViewById(R.id.btnFeedback);
            AppCompatTextView downloadingProgressText = (AppCompatTextView) v.findViewById(R.id.downloadProgressText);
            contentCompletedIcon = (AppCompatImageView) v.findViewById(R.id.contentCompleted);
            ProgressBar downloadProgress = (ProgressBar) v.findViewById(R.id.downloadProgress);
            progressLayout = (LinearLayout) v.findViewById(R.id.progressLayut);
            buttonLayout = (LinearLayout) v.findViewById(R.id.buttonLayout);

            scheduleCodeLayout = (LinearLayout) v.findViewById(R.id.scheduleCodeLayout);
            scheduleDetailsLayout = (LinearLayout) v.findViewById(R.id.scheduleDetailsLayout);
            venueLayout = (LinearLayout) v.findViewById(R.id.venueLayout);
            scheduleCodeText = (AppCompatTextView) v.findViewById(R.id.scheduleCode);
            scheduleTimeText = (AppCompatTextView) v.findViewById(R.id.scheduleTime);
            venueDetailsText = (AppCompatTextView) v.findViewById(R.id.venueDetails);
            scheduleDateText = (AppCompatTextView) v.findViewById(R.id.scheduleDate);

            contentImage = (AppCompatImageView) v.findViewById(R.id.contentImage);
            cardView = (CardView) v.findViewById(R.id.cardCourseModule);

            LinearLayout durationLayout = (LinearLayout) v.findViewById(R.id.durationlay);

            // Each handler finds the module at click time from getAdapterPosition, which is -1
            // while the holder has no position, for example during removal; such clicks, and
            // clicks made without a listener, are ignored.
            launchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onLaunchClick(modules.get(position), position);
                    }
                }
            });

            // Same pattern for the remaining buttons: each one maps to exactly one ModuleListener
            // callback.
            onlineLaunchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onOnlineLaunchClick(modules.get(position), position);
                    }
                }
            });

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onDownloadClick(modules.get(position), position);
                    }
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onDeleteClick(modules.get(position), position);
                    }
                }
            });

            preAssessmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onPreAssessmentClick(modules.get(position), position);
                    }
                }
            });

            assessmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onAssessmentClick(modules.get(position), position);
                    }
                }
            });

            feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onFeedbackClick(modules.get(position), position);
                    }
                }
            });

            // The whole card reacts only for classroom modules, compared ignoring case; clicks on
            // other cards are dropped.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        ModelCourseModules module = modules.get(position);

                        if (module.getModuleType().equalsIgnoreCase("classroom")) {
                            listener.onClassroomClick(modules.get(position), position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Row action callbacks: each receives the module and its adapter position at click time, and
     * the position can be used to refresh that one row.
     */
    public interface ModuleListener {
        void onLaunchClick(ModelCourseModules module, int pos);

        void onOnlineLaunchClick(ModelCourseModules module, int pos);

        void onDownloadClick(ModelCourseModules module, int pos);

        void onDeleteClick(ModelCourseModules module, int pos);

        void onPreAssessmentClick(ModelCourseModules module, int pos);

        void onAssessmentClick(ModelCourseModules module, int pos);

        void onFeedbackClick(ModelCourseModules module, int pos);

        void onClassroomClick(ModelCourseModules module, int pos);
    }

}
