/*
 * Shows one course saved for offline use. onCreate reads the course id from the launching intent,
 * loads the course record and its modules from the local ContentDao, and fills the header views
 * and a vertical module list. The adapter's listener sends two actions back here. Play goes to
 * openModule, which picks a player by content type. Delete asks for confirmation, removes the
 * module's files under the app's Document folder, deletes its row and calls reloadModules. The
 * modules list is shared with the adapter, so reloads refill that same list in place. If the
 * course record is gone, a dialog lets the user close the screen.
 */
package com.zennenor.empoweredtls.view;

import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.ui.adapter.OfflineSectionAdapter;
import app.db.model.ModuleInfo;
import app.db.model.CompletionRecord;
import app.data.store.ContentDao;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;

import java.io.File;
import java.util.List;

public class ActivityOfflineCourseDetails extends AppCompatActivity {
    /**
     * Created empty in onCreate and passed unchanged to AppUtils.openDocument for every non-SCORM
     * module.
     */
    public ModelCourseDetails courseDetails;
    CompletionRecord courseInfo;
    ContentDao offlineStore;
    long courseId;
    /**
     * The adapter holds this same list instance, so reloadModules clears and refills it instead of
     * assigning a new list; a new list would leave the adapter showing the old rows.
     */
    private List<ModuleInfo> modules;
    private OfflineSectionAdapter moduleAdapter;

    /**
     * The view fields are assigned by ButterKnife.bind(this) in onCreate and are null until then;
     * ButterKnife needs them non-private to assign them.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.imageCourse)
    AppCompatImageView imageCourse;
    @BindView(R.id.courseCode)
    AppCompatTextView courseCode;
    @BindView(R.id.language)
    AppCompatTextView language;
    @BindView(R.id.courseType)
    AppCompatTextView courseType;
    @BindView(R.id.courseTitleText)
    AppCompatTextView courseTitleText;
    @BindView(R.id.courseDescription)
    AppCompatTextView courseDescription;
    @BindView(R.id.moduleRecycleView)
    RecyclerView moduleRecycleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        // Binding looks views up in the inflated layout, so it must follow setContentView and come
        // before any use of the view fields.
        ButterKnife.bind(this);
        // With AppState.screenCaptureBlocked set, FLAG_SECURE blocks screenshots and hides this window in
        // the recent-apps preview.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // The toolbar must become the support action bar before getSupportActionBar can return it;
        // the try below logs instead of crashing if that call yields null.
        setSupportActionBar(mToolbar);
        try {
            //noinspection ConstantConditions
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }

        offlineStore = new ContentDao(this);
        // The intent must carry extras, or getExtras() returns null and this line throws; a
        // missing "CourseID" key falls back to 0.
        courseId = getIntent().getExtras().getLong("CourseID", 0);
        // Loaded once before setUpViews, which reads every header field from this record.
        courseInfo = offlineStore.getCourse(courseId);
        courseDetails = new ModelCourseDetails();
        setUpViews();
    }

    private void setUpViews() {
        // The same square default image is shown while loading and if loading fails.
        RequestOptions imageOptions = new RequestOptions().placeholder(R.mipmap.default_image_square_ratio).error(R.mipmap.default_image_square_ratio);
        // An empty image path skips Glide, so the view keeps whatever image the layout gives it;
        // the path itself must not be null.
        if (courseInfo.getCourseImage().length() > 0) {
            RequestBuilder<Drawable> imageRequest = Glide.with(this).load(courseInfo.getCourseImage());
            imageRequest.apply(imageOptions);
            imageRequest.into(imageCourse);
        }

        courseCode.setText(courseInfo.getCourseCode());
        courseDescription.setText(courseInfo.getCourseDescription());
        courseTitleText.setText(courseInfo.getCourseTitle());
        courseType.setText(courseInfo.getCourseType());

        modules = offlineStore.getModules(courseId);
        moduleAdapter = new OfflineSectionAdapter(this, modules);
        moduleRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        moduleRecycleView.setAdapter(moduleAdapter);

        moduleAdapter.setOnSectionActionListener(new OfflineSectionAdapter.OnSectionActionListener() {
            @Override
            public void onSectionDelete(ModuleInfo module, int position) {
                // Builds a yes/no confirmation; nothing is deleted until the positive button is
                // pressed, and No, back or an outside tap only closes the dialog.
                ModelAlertDialog mModelAlertDialog = new ModelAlertDialog();
                mModelAlertDialog.setSuccess(true);
                mModelAlertDialog.setInfo(true);
                mModelAlertDialog.setAlertTitle(getResources().getString(R.string.delete));
                mModelAlertDialog.setAlertMsg(getResources().getString(R.string.delete_y_n));
                mModelAlertDialog.setPositiveEnabled(true);
                mModelAlertDialog.setNegativeEnabled(true);
                mModelAlertDialog.setNeutralEnabled(false);
                mModelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.yes));
                mModelAlertDialog.setTextNegativeBtn(getResources().getString(R.string.no));
                final CustomAlertDialog mCustomAlertDialog = new CustomAlertDialog(ActivityOfflineCourseDetails.this, mModelAlertDialog);
                // Wrap-content size and a transparent window background let the dialog's own
                // layout set its look.
                mCustomAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                mCustomAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mCustomAlertDialog.setCancelable(true);
                mCustomAlertDialog.setCanceledOnTouchOutside(true);
                mCustomAlertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // Files go first because deleteModuleFiles reads the module's stored path.
                        // deleteModuleFiles catches its own exceptions, so the database row is
                        // removed even if file cleanup fails. reloadModules then re-reads the
                        // store so the list and the empty-course check see the delete.
                        mCustomAlertDialog.dismiss();
                        deleteModuleFiles(module);
                        offlineStore.deleteModule(module.getCourseId(), module.getModuleId(), module.getSectionId());
                        reloadModules();
                    }
                });
                mCustomAlertDialog.setNegativeListener(new CustomAlertDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick() {
                        mCustomAlertDialog.dismiss();
                    }
                });
                mCustomAlertDialog.show();
            }

            @Override
            public void onSectionPlay(ModuleInfo module, int position) {
                openModule(module);
            }
        });
    }

    /**
     * Maps the module's content type, compared case-insensitively, to a local code, then launches
     * the matching screen. For example, "Video" becomes "video", which gives code 2 and is opened
     * through AppUtils.openDocument.
     */
    public void openModule(ModuleInfo module) {
        try {
            final int CCMS_SCORM = 0, CCMS_DOCUMENT = 1, CCMS_VIDEO = 2, CCMS_AUDIO = 3, CCMS_CLASSROOM = 4;
            // Stays -1 for any type not listed, so neither switch matches and nothing opens.
            int module_type = -1;
            switch (module.getContentType().toLowerCase()) {
                case "scorm":
                    module_type = CCMS_SCORM;
                    break;
                case "document":
                    module_type = CCMS_DOCUMENT;
                    break;
                case "video":
                    module_type = CCMS_VIDEO;
                    break;
                case "audio":
                    module_type = CCMS_AUDIO;
                    break;
                case "classroom":
                    module_type = CCMS_CLASSROOM;
                    break;
            }
            switch (module_type) {
                case CCMS_SCORM: {
                    // SCORM modules open in CoursePlayerActivity with the course id, the local and
                    // online content paths, and the module id as extras.
                    Intent openModule = new Intent(ActivityOfflineCourseDetails.this,
                            CoursePlayerActivity.class);
                    openModule.putExtra("courseID", module.getCourseId());
                    openModule.putExtra("ModulePath", module.getContentLocalPath());
                    openModule.putExtra("ModulePathOnline", module.getContentPath());
                    openModule.putExtra("ModuleID", module.getModuleId());
                    startActivity(openModule);
                    break;
                }
                // Document, video, audio and classroom modules all take the same
                // AppUtils.openDocument call with a null second argument.
                case CCMS_DOCUMENT:
                    AppUtils.openDocument(this, null, module, module.getCourseId(), courseDetails);
                    break;
                case CCMS_VIDEO:
                    AppUtils.openDocument(this, null, module, module.getCourseId(), courseDetails);
                    break;
                case CCMS_AUDIO:
                    AppUtils.openDocument(this, null, module, module.getCourseId(), courseDetails);
                    break;
                case CCMS_CLASSROOM:
                    AppUtils.openDocument(this, null, module, module.getCourseId(), courseDetails);
                    break;
            }
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    /**
     * Called by reloadModules once hasCourse reports the course gone. OK closes this screen, since
     * it has nothing left to list.
     */
    private void showNoOfflineModuleDialog() {
        ModelAlertDialog mModelAlertDialog = new ModelAlertDialog();
        mModelAlertDialog.setSuccess(true);
        mModelAlertDialog.setInfo(true);
        mModelAlertDialog.setAlertTitle(getResources().getString(R.string.noOfflineModuleTitle));
        mModelAlertDialog.setAlertMsg(getResources().getString(R.string.noOfflineModule));
        mModelAlertDialog.setPositiveEnabled(true);
        mModelAlertDialog.setNegativeEnabled(false);
        mModelAlertDialog.setNeutralEnabled(false);
        mModelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
        final CustomAlertDialog mCustomAlertDialog = new CustomAlertDialog(this, mModelAlertDialog);
        mCustomAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mCustomAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelling by back or an outside tap dismisses without finish(), so the screen stays
        // open with an empty list.
        mCustomAlertDialog.setCancelable(true);
        mCustomAlertDialog.setCanceledOnTouchOutside(true);
        mCustomAlertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                mCustomAlertDialog.dismiss();
                finish();
            }
        });
        mCustomAlertDialog.show();
    }

    /**
     * Clears first, so the adapter shows an empty list when the course record is missing.
     * Otherwise the list is refilled from the store, and the adapter is notified in both branches
     * before any dialog appears.
     */
    private void reloadModules() {
        modules.clear();
        if (offlineStore.hasCourse(courseId)) {
            modules.addAll(offlineStore.getModules(courseId));
            moduleAdapter.notifyDataSetChanged();
        } else {
            moduleAdapter.notifyDataSetChanged();
            showNoOfflineModuleDialog();
        }
    }

    /**
     * The stored local path is encrypted and is decrypted first. The last path segment is the file
     * name, and the text before its first dot names a sibling folder. For example,
     * ".../lesson1.v2.zip" removes Document/lesson1.v2.zip and the folder Document/lesson1. Both
     * are resolved under the app's private files directory.
     */
    private void deleteModuleFiles(ModuleInfo module) {
        try {
            // An empty stored path means nothing was downloaded, so there is nothing to remove.
            if (module.getContentLocalPath().length() > 0) {
                String path = AesCrypto.decrypt(module.getContentLocalPath());
                int len = path.length();
                path = path.substring(path.lastIndexOf("/") + 1, len);
                String folderName = path.split("\\.")[0];
                File myfile, myFolder;
                File wrapper = new ContextWrapper(this).getFilesDir();
                File dir = new File(wrapper, "Document");
                myfile = new File(dir + "/" + path);
                // The boolean result is ignored; a file that is already gone simply returns false.
                myfile.delete();
                myFolder = new File(dir + "/" + folderName);
                AppUtils.deleteRecursively(myFolder);
            }
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }
}
