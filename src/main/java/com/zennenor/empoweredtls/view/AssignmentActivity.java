/*
 * Shows one course assignment, lets the student answer it with text, a file or both, and downloads
 * and opens a file already attached to the assignment. On create, fetchAssignment loads the name
 * and HTML description. checkAssignmentSubmitted then asks whether the student already submitted,
 * and only a true answer leads to fetchAssignmentDetail, which picks the visible sections from the
 * submission status. Viewing the attached file runs FileSizeTask, then FileDownloadTask, then
 * openFile. Those steps share the assignmentDetail, downloadedFilePath and status-flag fields, so
 * assignmentDetail must be loaded before the view-file button is used.
 */
package com.zennenor.empoweredtls.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelAssignmentDetail;
import com.zennenor.empoweredtls.model.ModelAssignmentResponse;
import com.zennenor.empoweredtls.model.ModelCheckAssignmentRequest;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.UriPathResolver;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.UserSession;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in the ButterKnife-bound views and in the plain fields below. Network
 * callbacks and AsyncTask results write those fields, and the UI handlers read them later.
 */
public class AssignmentActivity extends AppCompatActivity {

    @BindView(R.id.nameText)
    AppCompatTextView mNameText;
    @BindView(R.id.description)
    WebView mDescription;
    @BindView(R.id.replyLayout)
    RelativeLayout mReplyLayout;
    @BindView(R.id.replyText)
    AppCompatEditText mReplyText;
    @BindView(R.id.uploadFile)
    AppCompatImageButton mUploadFile;
    @BindView(R.id.fileName)
    AppCompatTextView mFileName;
    @BindView(R.id.answeredFileLayout)
    RelativeLayout mAnsweredFileLayout;
    @BindView(R.id.viewFile)
    AppCompatButton mViewFile;
    @BindView(R.id.answeredLayout)
    RelativeLayout mAnsweredLayout;
    @BindView(R.id.textAnswer)
    AppCompatTextView mTextAnswer;
    @BindView(R.id.statusLayout)
    LinearLayout mStatusLayout;
    @BindView(R.id.status)
    AppCompatTextView mStatus;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.submit)
    AppCompatButton mSubmit;
    @BindView(R.id.remarkLayout)
    RelativeLayout mRemarkLeyout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.remark)
    AppCompatTextView mRemark;


    private APIInterface apiService;
    /**
     * Built as token type, a space, then the access token, for example "Bearer abc123". It is
     * rebuilt in onRestart from the current session values.
     */
    private String authToken;
    /**
     * Set only when getAssignment answers 200 with a body, and used only for the name and
     * description shown at the top.
     */
    private ModelAssignmentResponse assignmentResponse;
    /**
     * Holds the student's existing submission, including the file path that the view-file tasks
     * append to the base URL. It stays null until fetchAssignmentDetail succeeds.
     */
    private ModelAssignmentDetail assignmentDetail;
    /**
     * Both ids come from the launching intent and fall back to 0 when the extra is absent. Every
     * request in this screen sends them.
     */
    private int assignmentId;
    private int courseCode;

    /**
     * The first three flags are reset by each FileDownloadTask constructor, set in doInBackground
     * and read in onPostExecute to choose the outcome. alreadySubmitted is the server's answer
     * from checkAssignmentSubmitted.
     */
    private boolean fileFound = true, downloadError = false, hasStorageSpace = true, alreadySubmitted = false;
    /**
     * Created anew in each FileDownloadTask.onPreExecute, and updated and dismissed by the same
     * task.
     */
    private ProgressDialog progressDialog;

    /**
     * Created once in onCreate and reused. Each tap on the upload button gives it a freshly
     * inflated content view.
     */
    BottomSheetDialog bottomSheetDialog;

    LinearLayout documentsLayout, galleryLayout;

    /**
     * Absolute path of the last download target, written in the background task and read again
     * when request code 6 returns.
     */
    String downloadedFilePath;
    /**
     * An empty string means no file was picked. The submit check and uploadAssignment both rely on
     * length() and so expect a non-null value.
     */
    String selectedFilePath = "";

    /**
     * Tells the user that no installed app can open the downloaded file. A tap outside, back, or
     * OK closes it.
     */
    private void showNoAppDialog() {

        final ModelAlertDialog model = new ModelAlertDialog();

        model.setSuccess(false);
        model.setInfo(false);
        model.setAlertTitle(getResources().getString(R.string.failure));
        model.setAlertMsg(getResources().getString(R.string.no_app_aval));
        model.setPositiveEnabled(true);
        model.setNegativeEnabled(false);
        model.setNeutralEnabled(false);
        model.setTextPositiveBtn(getResources().getString(R.string.ok));

        final CustomAlertDialog alertDialog = new CustomAlertDialog(AssignmentActivity.this, model);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
     * Asks the server whether this student has already submitted for this assignment and course,
     * and chooses between the reply form and the submitted-answer view. It is called only from
     * fetchAssignment's success path.
     */
    private void checkAssignmentSubmitted() {
        ModelCheckAssignmentRequest request = new ModelCheckAssignmentRequest();
        request.setAssignmentId(assignmentId);
        request.setCourseId(courseCode);
        request.setPage(1);
        request.setPageSize(10);
        // Status and user id go out as null here, while fetchAssignmentDetail sends empty strings
        // for the same fields.
        request.setStatus(null);
        request.setUserId(null);
        apiService.checkAssignmentSubmit(authToken, request).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    // A non-200 code toasts and closes the screen. A 200 with a null body only
                    // hides the spinner, which leaves the reply form hidden as fetchAssignment set
                    // it.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            // True means a submission exists. The spinner is shown again because a
                            // second request, for the detail, now runs.
                            if (response.body()) {
                                alreadySubmitted = true;
                                mProgressBar.setVisibility(View.VISIBLE);
                                fetchAssignmentDetail();
                            } else {
                                // No submission, so only the reply form is shown and every
                                // answered or status section stays hidden.
                                alreadySubmitted = false;
                                mAnsweredFileLayout.setVisibility(View.GONE);
                                mAnsweredLayout.setVisibility(View.GONE);
                                mStatusLayout.setVisibility(View.GONE);
                                mReplyLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        Toast.makeText(AssignmentActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {
                    mProgressBar.setVisibility(View.GONE);
                    DebugLog.logException(e);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    finish();
                    Toast.makeText(AssignmentActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
        });
    }

    /**
     * Both pickers and the upload button gate on this READ_EXTERNAL_STORAGE check and request it
     * with code 4 when it is missing.
     */
    private boolean hasReadStoragePermission() {
        return ContextCompat.checkSelfPermission(AssignmentActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the system content picker, limited to Word, PowerPoint, Excel, plain text and PDF
     * types. Its result returns to onActivityResult under request code 3.
     */
    private void openDocumentPicker() {
        if (this.hasReadStoragePermission()) {
            String[] mimeTypes = {"application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
                    "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation", // .ppt & .pptx
                    "application/vnd.ms-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xls & .xlsx
                    "text/plain",
                    "application/pdf"};

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // EXTRA_MIME_TYPES only exists from API 19. Older versions get one pipe-joined type
            // string, such as "application/msword|...|application/pdf", with the trailing "|" cut
            // off.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                String mimeTypesStr = "";
                for (int i = 0; i < mimeTypes.length; i++) {
                    mimeTypesStr += mimeTypes[i] + "|";
                }
                intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
            } else {
                // A wildcard type plus EXTRA_MIME_TYPES lets the picker offer only the listed
                // types.
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
            startActivityForResult(intent, 3);
        } else ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
    }

    /**
     * Opens an image chooser, and the chosen image returns to onActivityResult under request code
     * 2.
     */
    private void openGalleryPicker() {
        if (this.hasReadStoragePermission()) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 2);
        } else
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
    }

    /**
     * Loads the assignment header. Any response that does not throw then hides all answer sections
     * and moves on to checkAssignmentSubmitted, which decides what to show next.
     */
    private void fetchAssignment() {
        apiService.getAssignment(authToken, assignmentId).enqueue(new Callback<ModelAssignmentResponse>() {
            @Override
            public void onResponse(Call<ModelAssignmentResponse> call, Response<ModelAssignmentResponse> response) {
                try {
                    // Codes other than 200 and 204 change neither the name nor the description,
                    // yet still reach checkAssignmentSubmitted below.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            assignmentResponse = response.body();
                            mNameText.setText(assignmentResponse.getName());
                            // The description is HTML and is rendered as UTF-8 with no base URL,
                            // so relative links and images in it have nothing to resolve against.
                            mDescription.loadDataWithBaseURL(null, assignmentResponse.getDescription(), "text/html", "UTF-8", null);
                        } else {
                            mNameText.setText("");
                            mDescription.setVisibility(View.GONE);
                        }
                    } else if (response.code() == 204) {
                        mNameText.setText("");
                        mDescription.setVisibility(View.GONE);
                    }

                    // Everything below the header stays hidden until the submission check answers.
                    // This keeps the reply form from flashing before the screen knows which mode
                    // applies.
                    mReplyLayout.setVisibility(View.GONE);
                    mAnsweredFileLayout.setVisibility(View.GONE);
                    mAnsweredLayout.setVisibility(View.GONE);
                    mStatusLayout.setVisibility(View.GONE);
                    checkAssignmentSubmitted();

                } catch (Exception e) {
                    mProgressBar.setVisibility(View.GONE);
                    DebugLog.logException(e);
                    Toast.makeText(AssignmentActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ModelAssignmentResponse> call, Throwable t) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(AssignmentActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    finish();
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
        });
    }

    /**
     * Fetches the student's submission and shows the sections for its status. A status of
     * approved, pending or rejected (case ignored) each has its own branch. Any other status
     * matches no branch and leaves the sections as checkAssignmentSubmitted left them.
     */
    private void fetchAssignmentDetail() {
        ModelCheckAssignmentRequest request = new ModelCheckAssignmentRequest();
        request.setAssignmentId(assignmentId);
        request.setCourseId(courseCode);
        request.setPage(1);
        request.setPageSize(10);
        request.setStatus("");
        request.setUserId("");
        apiService.getAssignmentById(authToken, request).enqueue(new Callback<ModelAssignmentDetail>() {
            @Override
            public void onResponse(Call<ModelAssignmentDetail> call, Response<ModelAssignmentDetail> response) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    // A null body makes the next line throw, and the catch at the end only logs
                    // it. The spinner was already hidden above.
                    assignmentDetail = response.body();
                    String message = assignmentDetail.getTextAnswer();
                    // Strips one pair of surrounding double quotes from the text answer. For
                    // example, the value "Hello", quotes included, becomes Hello, and the cleaned
                    // value is written back into assignmentDetail.
                    if (message != null && message.startsWith("\"") && message.endsWith("\"")) {
                        message = message.substring(1, message.length() - 1);
                        assignmentDetail.setTextAnswer(message);
                    }

                    // The only caller sets alreadySubmitted to true before this request, so the
                    // else branch runs only if the flag has changed by the time the response
                    // arrives.
                    if (alreadySubmitted) {

                        // Approved is final: the reply form is hidden, and the earlier text and
                        // file answers are shown with the remark.
                        if (assignmentDetail.getStatus().equalsIgnoreCase("approved")) {
                            mStatusLayout.setVisibility(View.VISIBLE);
                            mStatus.setText(assignmentDetail.getStatus());
                            mStatus.setBackground(ContextCompat.getDrawable(AssignmentActivity.this, R.drawable.assignment_status_approve_bg));
                            Drawable drawable = getResources().getDrawable(R.drawable.ic_check);
                            // setCompoundDrawables draws with the bounds it is given, so each
                            // status icon is fixed at 60 by 60 pixels.
                            drawable.setBounds(0, 0, 60, 60);
                            mStatus.setCompoundDrawables(drawable, null, null, null);

                            if (assignmentDetail.getTextAnswer() != null && assignmentDetail.getTextAnswer().length() > 0) {
                                mAnsweredLayout.setVisibility(View.VISIBLE);
                                mTextAnswer.setText(assignmentDetail.getTextAnswer());
                            } else {
                                mAnsweredLayout.setVisibility(View.GONE);
                            }

                            if (assignmentDetail.getFilePath() != null && assignmentDetail.getFilePath().length() > 0) {
                                mAnsweredFileLayout.setVisibility(View.VISIBLE);
                            } else {
                                mAnsweredFileLayout.setVisibility(View.GONE);
                            }

                            mReplyLayout.setVisibility(View.GONE);

                            mRemarkLeyout.setVisibility(View.VISIBLE);
                            mRemark.setText(assignmentDetail.getRemark());

                            return;
                        }

                        // Pending still awaits review, so the previous answers are shown, the
                        // reply form is hidden and there is no remark yet.
                        if (assignmentDetail.getStatus().equalsIgnoreCase("pending")) {

                            mStatusLayout.setVisibility(View.VISIBLE);
                            // Only the pending badge sets a text color, black. The other badges
                            // keep whatever color the layout gave the view.
                            mStatus.setTextColor(getResources().getColor(R.color.colorBlack));
                            mStatus.setText(assignmentDetail.getStatus());
                            mStatus.setBackground(ContextCompat.getDrawable(AssignmentActivity.this, R.drawable.assignment_status_pending_back));
                            Drawable drawable = getResources().getDrawable(R.drawable.ic_pending_state);
                            drawable.setBounds(0, 0, 60, 60);
                            mStatus.setCompoundDrawables(drawable, null, null, null);

                            if (assignmentDetail.getFilePath() != null && assignmentDetail.getFilePath().length() > 0) {
                                mAnsweredFileLayout.setVisibility(View.VISIBLE);
                            } else {
                                mAnsweredFileLayout.setVisibility(View.GONE);
                            }
                            if (assignmentDetail.getTextAnswer() != null && assignmentDetail.getTextAnswer().length() > 0) {
                                mAnsweredLayout.setVisibility(View.VISIBLE);
                                mTextAnswer.setText(assignmentDetail.getTextAnswer());
                            } else {
                                mAnsweredLayout.setVisibility(View.GONE);
                            }

                            mReplyLayout.setVisibility(View.GONE);

                            mRemarkLeyout.setVisibility(View.GONE);

                            return;
                        }

                        // Rejected is the only submitted state that shows the reply form again, so
                        // the student can resubmit while seeing the earlier answer and the remark.
                        if (assignmentDetail.getStatus().equalsIgnoreCase("Rejected")) {
                            mStatusLayout.setVisibility(View.VISIBLE);
                            mStatus.setText(assignmentDetail.getStatus());
                            mStatus.setBackground(ContextCompat.getDrawable(AssignmentActivity.this, R.drawable.assignment_status_reject_bg));
                            Drawable drawable = getResources().getDrawable(R.drawable.ic_error_white);
                            drawable.setBounds(0, 0, 60, 60);
                            mStatus.setCompoundDrawables(drawable, null, null, null);

                            mReplyLayout.setVisibility(View.VISIBLE);
                            if (assignmentDetail.getFilePath() != null && assignmentDetail.getFilePath().length() > 0) {
                                mAnsweredFileLayout.setVisibility(View.VISIBLE);
                            } else {
                                mAnsweredFileLayout.setVisibility(View.GONE);
                            }

                            if (assignmentDetail.getTextAnswer() != null && assignmentDetail.getTextAnswer().length() > 0) {
                                mAnsweredLayout.setVisibility(View.VISIBLE);
                                mTextAnswer.setText(assignmentDetail.getTextAnswer());
                            } else {
                                mAnsweredLayout.setVisibility(View.GONE);
                            }

                            mRemarkLeyout.setVisibility(View.VISIBLE);
                            mRemark.setText(assignmentDetail.getRemark());

                            return;
                        }


                    } else {
                        // Not submitted: the same reply-only layout that checkAssignmentSubmitted
                        // shows for a false answer.
                        mReplyLayout.setVisibility(View.VISIBLE);
                        mAnsweredFileLayout.setVisibility(View.GONE);
                        mAnsweredLayout.setVisibility(View.GONE);
                        mStatusLayout.setVisibility(View.GONE);
                        mRemarkLeyout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }

            @Override
            public void onFailure(Call<ModelAssignmentDetail> call, Throwable t) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(AssignmentActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    finish();
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
        });
    }

    /**
     * Returns the text from the last dot onward, dot included, so "files/report.pdf" gives ".pdf".
     * It returns null for a null name or a name with no dot.
     */
    private String getFileExtension(String filename) {
        if (filename == null)
            return null;

        int dot = filename.lastIndexOf('.');

        if (dot != -1)
            return filename.substring(dot);

        return null;
    }

    private boolean hasWriteStoragePermission() {
        return ContextCompat.checkSelfPermission(AssignmentActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the downloaded file in another app through a FileProvider content URI with read
     * permission granted. If the file is missing, or no activity resolves or starts, it ends in
     * showNoAppDialog.
     */
    private void openFile(final String downloadedFilePath) {
        File pdfFile = new File(downloadedFilePath);
        if (pdfFile.exists()) {
            // The authority string has to match a provider declared in the app manifest, or
            // getUriForFile throws IllegalArgumentException.
            Uri path = FileProvider.getUriForFile(this, "com.zennenor.empoweredtls.fileprovider", pdfFile);
            PackageManager packageManager = getPackageManager();
            // The MIME type is guessed from the file name's extension alone and can be null for
            // unknown extensions. Viewer matching then uses the URI without a type.
            final String mimeType = URLConnection.guessContentTypeFromName(pdfFile.getName());
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setDataAndType(path, mimeType);
            testIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            int matchFlags;

            // MATCH_ALL from Android M onward lets the lookup count every matching activity, not
            // only those that handle the default category.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                matchFlags = PackageManager.MATCH_ALL;
            } else {
                matchFlags = PackageManager.MATCH_DEFAULT_ONLY;
            }
            // Resolving before starting avoids most ActivityNotFoundException cases. A failed
            // start still falls through to the no-app dialog.
            if (packageManager.resolveActivity(testIntent, matchFlags) != null) {
                DebugLog.logError("check", "yes there is");
                try {
                    startActivity(testIntent);
                    return;
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
            DebugLog.logError("check", "no there is no app to open");
        }
        showNoAppDialog();
    }

    /**
     * Downloads the attached file into Downloads/Assignment in public storage, with a cancelable
     * progress dialog. Its result is left in the activity's flag fields and downloadedFilePath,
     * which onPostExecute and the code 6 permission path read.
     */
    class FileDownloadTask extends AsyncTask<String, String, String> {

        /**
         * Resets the shared status flags so that an earlier failed download does not affect this
         * one.
         */
        public FileDownloadTask() {
            fileFound = true;
            downloadError = false;
            hasStorageSpace = true;
        }

        @Override
        protected String doInBackground(final String... params) {
            try {

                // params[0] is the full URL that FileSizeTask built from the base URL and the file
                // path.
                URL url = new URL(params[0]);
                URLConnection conn = url.openConnection();
                // This first connection is used only to read the content length. The bytes are
                // read through a second connection opened by url.openStream below.
                conn.connect();

                String fileExtension;

                // Used as the divisor for the progress percentage. A reported length of 0 makes
                // that division throw, which the generic catch turns into a download error.
                int lenghtOfFile = conn.getContentLength();

                // Files go to a fixed Assignment folder under the public Downloads directory,
                // which needs the storage permissions checked before the task starts.
                File cacheDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Assignment");
                if (!cacheDirectory.exists()) {
                    cacheDirectory.mkdirs();
                }

                // The extension comes from the server path and not from the URL response. If the
                // path has no dot, the extension is null and concatenation yields the name
                // assignmentnull.
                fileExtension = getFileExtension(assignmentDetail.getFilePath());

                // Every download is saved as assignment plus the extension, so each new download
                // overwrites the previous one in the same folder.
                String fileName = "assignment" + fileExtension;

                String fileSavePath = cacheDirectory + "/" + fileName;
                File pdfFile = new File(fileSavePath);
                downloadedFilePath = pdfFile.toString();

                // try-with-resources closes both streams on success and on every exception path
                // before the catches below run.
                try (OutputStream output = new FileOutputStream(downloadedFilePath);
                     InputStream input = new BufferedInputStream(url.openStream(), 8192)) {

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count = 0;

                    // stops on end of stream, cancellation or lost connectivity
                    while ((count = input.read(data)) != -1 && !isCancelled() && NetworkUtils.isNetworkAvailable(AssignmentActivity.this)) {
                        total += count;
                        // The percentage is computed in long arithmetic. For example, 512000 of
                        // 1024000 bytes gives 51200000 / 1024000 = 50, which is published as the
                        // string "50".
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }
                    // Stopping before the end of the stream without a cancel means the
                    // connection was lost.
                    if (count != -1 && !isCancelled()) {
                        downloadError = true;
                    }

                    output.flush();
                }

            } catch (FileNotFoundException e) {
                // FileNotFoundException has to be caught before IOException, because it is a
                // subclass. It covers both a missing remote file and an output file that cannot be
                // created.
                fileFound = false;
                e.printStackTrace();
            } catch (IOException io) {
                // ENOSPC in the message marks a full disk and is reported as a storage problem and
                // not as a download error. Every other I/O failure counts as a download error.
                fileFound = true;
                downloadError = false;
                if (io.toString().contains("ENOSPC")) {
                    hasStorageSpace = false;
                } else {
                    hasStorageSpace = true;
                    downloadError = true;
                }
            } catch (Exception e) {
                // Any other failure, such as a malformed URL or a division by zero, is reported as
                // a generic download error.
                fileFound = true;
                downloadError = true;
                hasStorageSpace = true;
            }
            return null;
        }

        /**
         * Runs on the main thread only when the task was not cancelled, because AsyncTask calls
         * onCancelled instead. A cancelled partial file is therefore neither reported nor opened.
         */
        @Override
        protected void onPostExecute(String file_url) {

            // isDestroyed exists only from API 17. Older devices fall back to isFinishing, so the
            // task never touches a dead activity's dialog or views.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (AssignmentActivity.this.isDestroyed()) {
                    return;
                }
            } else {
                if (AssignmentActivity.this.isFinishing()) {
                    return;
                }
            }

            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog.cancel();
                }

                // Only one message is shown, in priority order: not found, then download error,
                // then no storage. The last else branch cannot be reached when the outer condition
                // holds.
                if (!fileFound || downloadError || !hasStorageSpace) {
                    Toast toast;
                    if (!fileFound) {
                        toast = Toast.makeText(AssignmentActivity.this, getResources().getString(R.string.error404), Toast.LENGTH_SHORT);
                    } else if (downloadError) {
                        toast = Toast.makeText(AssignmentActivity.this, getResources().getString(R.string.download_error), Toast.LENGTH_SHORT);
                    } else if (!hasStorageSpace) {
                        toast = Toast.makeText(AssignmentActivity.this, getResources().getString(R.string.no_storage), Toast.LENGTH_SHORT);
                    } else {
                        toast = Toast.makeText(AssignmentActivity.this, getResources().getString(R.string.download_error), Toast.LENGTH_SHORT);
                    }
                    toast.show();
                } else {

                    // Opening needs read permission. Without it, request code 6 asks for it, and
                    // the permission result then retries openFile on the saved path.
                    if (hasReadStoragePermission()) {
                        openFile(downloadedFilePath);
                    } else
                        ActivityCompat.requestPermissions(AssignmentActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 6);

                }

            } catch (IllegalArgumentException e) {
                //do nothing
            } catch (Exception e) {
                DebugLog.logError("ex", e.getMessage());
            }

        }

        /**
         * Receives the percentage string published by doInBackground and moves the horizontal bar,
         * whose maximum is 100.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Builds a determinate 0 to 100 dialog that the user cannot dismiss with back or an
         * outside tap. Only its Cancel button stops the download.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AssignmentActivity.this);
            progressDialog.setMessage("Fetching file...");
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // cancel(true) interrupts the worker and makes isCancelled() true, which ends
                    // the read loop at its next check.
                    FileDownloadTask.this.cancel(true);
                }
            });
            progressDialog.show();
        }
    }

    /**
     * Checks the attached file with a HEAD request before downloading. It rejects missing files
     * and files larger than the free external storage, then starts FileDownloadTask with the same
     * URL.
     */
    public class FileSizeTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            try {
                // The download URL is the Retrofit base URL followed directly by the server file
                // path, so the path's leading slash, or its absence, has to fit the base URL.
                String myVideoUrl = com.zennenor.empoweredtls.service.RetrofitProvider.baseUrl + assignmentDetail.getFilePath();
                URL url = new URL(myVideoUrl);
                HttpURLConnection urlConnection = null;
                try {
                    urlConnection = (HttpURLConnection) url
                            .openConnection();
                    // HEAD fetches headers only, so the size is known without transferring the
                    // body.
                    urlConnection.setRequestMethod("HEAD");
                    InputStream inputStream = urlConnection.getInputStream();
                    // getContentLength returns -1 when the server sends no length header, and that
                    // is treated like a missing file below.
                    return urlConnection.getContentLength();
                } catch (FileNotFoundException e) {
                    return -1;
                } catch (Exception e) {
                    return -1;
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // A null result comes from a URL that failed to build, and it is folded into the same
            // -1 path.
            if (result == null) {
                result = -1;
            }
            String msg = String.valueOf(result);
            ContextWrapper cw = new ContextWrapper(AssignmentActivity.this);
            // Makes sure a CourseContent folder exists in internal app storage. The download
            // itself still goes to the public Downloads folder.
            File folder = new File(cw.getFilesDir(), "CourseContent");
            if (!folder.exists())
                folder.mkdirs();

            int urlLength = (com.zennenor.empoweredtls.service.RetrofitProvider.baseUrl + assignmentDetail.getFilePath()).length();
            int lastSlashIndex = (com.zennenor.empoweredtls.service.RetrofitProvider.baseUrl + assignmentDetail.getFilePath()).lastIndexOf("/") + 1;
            // Takes the text after the last slash of the full URL, for example "report.pdf" from
            // ".../files/report.pdf".
            String fileName = (com.zennenor.empoweredtls.service.RetrofitProvider.baseUrl + assignmentDetail.getFilePath()).substring(lastSlashIndex, urlLength);
            msg = String.valueOf(new File(fileName).length());

            if (result == -1) {
                Toast.makeText(AssignmentActivity.this, "File not found", Toast.LENGTH_SHORT).show();
            } else {

                // The network is checked again here because connectivity may have dropped between
                // the HEAD request and this callback.
                if (!NetworkUtils.isNetworkAvailable(AssignmentActivity.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AssignmentActivity.this);
                    builder.setTitle(getResources().getString(R.string.warning));
                    builder.setMessage(getResources().getString(R.string.noInternet));
                    builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    /* Check Download Space */
                    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    // Free bytes are block size times available blocks, for example 4096 × 250000
                    // = 1024000000. Both are cast to long before multiplying to avoid int
                    // overflow.
                    long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
                    long megAvailable = bytesAvailable / 1048576;

                    // result is the remote size in bytes, so a 5000000-byte file downloads only
                    // when more than 5000000 bytes are free.
                    if (result < bytesAvailable) {
                        new FileDownloadTask().execute(com.zennenor.empoweredtls.service.RetrofitProvider.baseUrl + assignmentDetail.getFilePath());
                    } else {
                        Toast.makeText(AssignmentActivity.this, getResources().getString(R.string.no_storage), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Sends the reply as a multipart request with an optional file part and optional text. A 200
     * response closes the screen.
     */
    private void uploadAssignment(String selectedFilePath) {
        // This blocking dialog stops repeat submits while the request is in flight. It is
        // dismissed in both callbacks.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.please_wait));
        progress.setCancelable(false);
        progress.show();

        MultipartBody.Part file = null;
        // An empty path means no file was picked, so file stays null and no file part is built.
        if (selectedFilePath != null && selectedFilePath.length() > 0) {
            File tempFile = new File(selectedFilePath);
            String contentType = URLConnection.guessContentTypeFromName(tempFile.getName());
            // A null media type is passed when the extension gives no guess, so the part goes out
            // without a specific content type.
            final RequestBody someFile = RequestBody.create(contentType == null ? null : MediaType.parse(contentType), tempFile);
            file = MultipartBody.Part.createFormData("fileForUpload", tempFile.getName(), someFile);
        }

        // Whitespace-only text trims to empty and is sent as null, not as an empty string.
        String replyText = mReplyText.getText().toString().trim();

        if (replyText != null) {
            if (replyText.length() == 0) {
                replyText = null;
            }
        }
        apiService.uploadAssignment(authToken, null, null, replyText, assignmentId, courseCode, file).enqueue(new Callback<ModelAssignmentDetail>() {
            @Override
            public void onResponse(Call<ModelAssignmentDetail> call, Response<ModelAssignmentDetail> response) {
                progress.dismiss();
                // Only 200 counts as success. Any other code just closes the wait dialog, and the
                // screen stays open.
                if (response.code() == 200) {
                    try {
                        Toast.makeText(AssignmentActivity.this, "Assignment submit successfully.", Toast.LENGTH_SHORT).show();
                        AssignmentActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelAssignmentDetail> call, Throwable t) {
                // The wait dialog is closed before the message is shown, so the user can try
                // again.
                progress.dismiss();
                String msg;
                if (t.getMessage().contains("")) {
                    msg = "already submited";
                } else {
                    msg = getString(R.string.server_error);
                }
                Toast.makeText(AssignmentActivity.this, msg, Toast.LENGTH_SHORT).show();

                t.getMessage();
            }
        });

    }

    /**
     * Shown instead of loading when onCreate finds no network. The dialog cannot be cancelled,
     * only closed with OK, and closing it does not retry the fetch.
     */
    private void showNoInternetDialog() {

        final ModelAlertDialog model = new ModelAlertDialog();

        model.setSuccess(false);
        model.setInfo(false);
        model.setAlertTitle(getResources().getString(R.string.noConnection));
        model.setAlertMsg(getResources().getString(R.string.noInternet));
        model.setPositiveEnabled(true);
        model.setNegativeEnabled(false);
        model.setNeutralEnabled(false);
        model.setTextPositiveBtn(getResources().getString(R.string.ok));

        final CustomAlertDialog alertDialog = new CustomAlertDialog(AssignmentActivity.this, model);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Sets up the description WebView: JavaScript and DOM storage on, zoom gestures without
     * on-screen buttons, and file and content access off. Any exception is logged and the view
     * keeps its defaults.
     */
    private void configureWebView() {

        try {
            mDescription.getSettings().setDomStorageEnabled(true);
            mDescription.getSettings().setBuiltInZoomControls(true);
            mDescription.getSettings().setJavaScriptEnabled(true);
            mDescription.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mDescription.getSettings().setUseWideViewPort(true);
            mDescription.getSettings().setLoadWithOverviewMode(true);
            mDescription.getSettings().setPluginState(WebSettings.PluginState.ON);
            mDescription.getSettings().setAllowFileAccess(false);
            mDescription.getSettings().setAllowFileAccessFromFileURLs(false);
            mDescription.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mDescription.getSettings().setAllowContentAccess(false);
            mDescription.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mDescription.getSettings().setMediaPlaybackRequiresUserGesture(false);
            mDescription.getSettings().setDisplayZoomControls(false);
            mDescription.getSettings().setAppCacheMaxSize(8 * 1024);
            mDescription.getSettings().setAppCacheEnabled(true);

            // This runs after the earlier setUseWideViewPort(true), so the last call wins and the
            // wide viewport ends up off.
            mDescription.getSettings().setUseWideViewPort(false);

        } catch (Exception e) {
            DebugLog.logException(e);
        }

    }

    // Rejects input containing surrogate characters (e.g. emoji)
    public static InputFilter surrogateFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // A single surrogate char rejects the whole inserted range. Pasting "hi😀" therefore
            // inserts nothing, because the emoji is stored as two surrogate chars.
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                // 19 is the value of Character.SURROGATE.
                if (type == 19) {
                    return "";
                }
            }

            // Returning null accepts the input unchanged, while the empty string above replaces
            // the whole insertion.
            return null;
        }

    };

    /**
     * Wires the screen: binds views, reads the ids, builds the API client and token, starts the
     * load chain, and installs the view-file, submit and upload handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment);
        // Binding must come before any use of the annotated fields, or they are all null.
        ButterKnife.bind(this);

        // FLAG_SECURE blocks screenshots and screen recording of this window when the app-wide
        // flag asks for it.
        if (AppState.screenCaptureBlocked)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);

        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        try {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        // Missing extras leave both ids at 0, and those zero values are still sent in every
        // request.
        if (getIntent().hasExtra("ASSIGNMENT_ID")) {
            assignmentId = getIntent().getExtras().getInt("ASSIGNMENT_ID");
        } else {
            assignmentId = 0;
        }

        if (getIntent().hasExtra("COURSE_CODE")) {
            courseCode = getIntent().getExtras().getInt("COURSE_CODE");
        } else {
            courseCode = 0;
        }

        configureWebView();

        apiService = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        // Reads UserSession.loginResponse directly, so a login response must already be set when
        // this screen opens.
        authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

        // Keeps surrogate characters out of the reply box so the text sent to the server has none.
        mReplyText.setFilters(new InputFilter[]{surrogateFilter});

        // The spinner stays up through fetchAssignment and checkAssignmentSubmitted, and through
        // fetchAssignmentDetail when a submission exists.
        if (NetworkUtils.isNetworkAvailable(AssignmentActivity.this)) {
            mProgressBar.setVisibility(View.VISIBLE);
            fetchAssignment();
        } else {
            showNoInternetDialog();
        }

        mViewFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without write permission, request code 5 asks for it. A grant replays this
                // click.
                if (hasWriteStoragePermission()) {
                    new FileSizeTask().execute();
                } else {
                    ActivityCompat.requestPermissions(AssignmentActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                }
            }
        });

        // Submit first asks for confirmation. Only OK runs the content check and then the upload.
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ModelAlertDialog alertModel = new ModelAlertDialog();

                    alertModel.setSuccess(false);
                    alertModel.setInfo(false);
                    alertModel.setAlertTitle(getResources().getString(R.string.warning));
                    alertModel.setAlertMsg(getString(R.string.submit_y_n));
                    alertModel.setPositiveEnabled(true);
                    alertModel.setNegativeEnabled(true);
                    alertModel.setNeutralEnabled(false);
                    alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));
                    alertModel.setTextNegativeBtn(getResources().getString(R.string.cancel));

                    final CustomAlertDialog alertDialog = new CustomAlertDialog(AssignmentActivity.this, alertModel);
                    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setCancelable(true);
                    alertDialog.setCanceledOnTouchOutside(true);

                    alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            try {
                                alertDialog.dismiss();
                                String replyText = mReplyText.getText().toString().trim();
                                // && binds tighter than ||, so this reads as: no text and no
                                // picked file. Text alone, a file alone, or both may be submitted.
                                if (replyText == null || replyText.length() <= 0 && selectedFilePath.length() <= 0) {
                                    Toast.makeText(AssignmentActivity.this, "Please submit assignment atleast one submition type.", Toast.LENGTH_SHORT).show();
                                } else
                                    uploadAssignment(selectedFilePath);
                            } catch (Exception e) {
                                DebugLog.logException(e);
                            }
                        }
                    });

                    alertDialog.setNegativeListener(new CustomAlertDialog.OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick() {
                            alertDialog.dismiss();
                        }
                    });

                    alertDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Shows a bottom sheet offering documents or the gallery, but only with read permission.
        // Without it, the tap requests the permission under code 4.
        mUploadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (hasReadStoragePermission()) {

                    // A new sheet view is inflated on each tap and set into the shared dialog, and
                    // the listeners below are attached to this fresh view.
                    View sheetView = getLayoutInflater().inflate(R.layout.assignment_buttom_sheet_dialogue_layout, null);
                    sheetView.startAnimation(AnimationUtils.loadAnimation(AssignmentActivity.this, R.anim.buttomsheet_up_anim));
                    bottomSheetDialog.setContentView(sheetView);

                    // The sheet cannot be cancelled by back or an outside tap, so it closes only
                    // through the close button or one of the two choices.
                    bottomSheetDialog.setCancelable(false);

                    AppCompatImageView closeButton = (AppCompatImageView) sheetView.findViewById(R.id.closeDialog);
                    documentsLayout = (LinearLayout) sheetView.findViewById(R.id.documents);
                    galleryLayout = (LinearLayout) sheetView.findViewById(R.id.galery);

                    documentsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closing through the close button first plays the slide-down
                            // animation and dismisses the sheet before the picker activity starts.
                            closeButton.performClick();
                            openDocumentPicker();
                        }
                    });

                    galleryLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeButton.performClick();
                            openGalleryPicker();
                        }
                    });

                    bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });

                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Animation anim = AnimationUtils.loadAnimation(AssignmentActivity.this, R.anim.buttomsheet_animation_down);
                            sheetView.startAnimation(anim);
                            bottomSheetDialog.dismiss();
                        }
                    });

                    bottomSheetDialog.show();


                } else {
                    ActivityCompat.requestPermissions(AssignmentActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
                }


            }
        });
    }

    /**
     * Request code 4 reopens the document picker on a grant. Code 5 replays the view-file click on
     * a grant, and code 6 retries opening whatever the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 4) {
            // grantResults can be empty when the permission request is interrupted, so its length
            // is checked before reading the first entry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openDocumentPicker();
            } else {
                Toast.makeText(AssignmentActivity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 5) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mViewFile.performClick();
            }
        } else if (requestCode == 6) {
            openFile(downloadedFilePath);
        }
    }

    /**
     * Stores the picked file from either picker as a filesystem path and shows its name. Code 2 is
     * the gallery and code 3 the document picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 2) {
                    try {
                        // UriPathResolver turns the content URI into a path. If it throws, the
                        // catch logs it and the earlier selection stays in place.
                        selectedFilePath = UriPathResolver.getFilePath(AssignmentActivity.this, data.getData());
                        Log.wtf("_FILE_NAME", selectedFilePath);
                        Log.wtf("IS_FILE_", String.valueOf(new File(selectedFilePath).isFile()));
                        mFileName.setText(new File(selectedFilePath).getName());
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
                    try {
                        // The document branch does the same as the gallery branch without the log
                        // lines. Its repeated RESULT_OK test is always true inside this outer
                        // check.
                        selectedFilePath = UriPathResolver.getFilePath(AssignmentActivity.this, data.getData());
                        mFileName.setText(new File(selectedFilePath).getName());
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling either picker only shows a toast and keeps any file chosen earlier.
                Toast.makeText(AssignmentActivity.this, "Canceled", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Rebuilds the API client and the auth header when the activity comes back from stopped, so
     * requests made after that use the current session token.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        apiService = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
