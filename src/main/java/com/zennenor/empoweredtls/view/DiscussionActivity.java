/*
 * Shows one course's discussion thread, lets the user start that thread or reply to it with an
 * optional attached file, and downloads and opens files attached to comments. On each resume,
 * loadComments fetches the thread for courseId. The status code then decides whether the
 * create-topic form, the topic header with the comment list, or a warning is shown, and
 * lastComment keeps the newest entry so replies can carry its ids. Topic and reply uploads send
 * one multipart request through the same API method and reload the list on success. A file link in
 * a comment row runs CheckFileTask, which probes the size with a HEAD request and, given enough
 * space, starts DownloadFileTask, whose result is opened through a FileProvider content URI.
 */
package com.zennenor.empoweredtls.view;

import static android.graphics.Color.TRANSPARENT;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelDiscussionNew;
import com.zennenor.empoweredtls.model.ModelTopicComments;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UriPathResolver;
import com.zennenor.empoweredtls.utils.UserSession;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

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
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State lives in fields shared by the click handlers, the Retrofit callbacks and the two inner
 * AsyncTasks. Retrofit callbacks on Android and the AsyncTask pre, progress and post steps all run
 * on the main thread, so they touch these fields and views directly. Only the download loop and
 * the HEAD probe run on worker threads.
 */
public class DiscussionActivity extends AppCompatActivity {

    /**
     * Path of the file chosen for the next upload, or empty when there is none. One field serves
     * both the topic and the reply attachment, so a pick or a clear for either one replaces the
     * other's value. Uploads attach a file only when this is non-null and non-empty.
     */
    String selectedFilePath = "";
    /**
     * Starts the topic attachment flow; the picked name shows in mFileName and the path goes to
     * selectedFilePath.
     */
    @BindView(R.id.btnUploadDiscussionFile)
    AppCompatImageButton btnUploadDiscussionFile;

    /**
     * Starts the reply attachment flow; its result fills mFileNameReply instead of mFileName.
     */
    @BindView(R.id.btnUploadDiscussionFileReply)
    AppCompatImageButton btnUploadDiscussionFileReply;

    /**
     * Stays hidden until handleFilePicked fills the reply label, then clears the pick when
     * touched.
     */
    @BindView(R.id.btnClrReply)
    AppCompatImageButton btnClrReply;

    /**
     * Topic counterpart of btnClrReply, shown when handleFilePicked fills mFileName.
     */
    @BindView(R.id.btn_Clr)
    AppCompatImageButton btnClr;

    /**
     * handleFilePicked compares the label it receives with mFileNameReply to decide which clear
     * button to show, so these two labels must stay distinct views.
     */
    @BindView(R.id.fileName)
    AppCompatTextView mFileName;

    @BindView(R.id.fileName_reply)
    AppCompatTextView mFileNameReply;

    @BindView(R.id.viewFile)
    AppCompatTextView viewFileName;

    /**
     * setCommentSectionVisible shows or hides this header together with the comment list and the
     * send row.
     */
    @BindView(R.id.topic_Layout)
    RelativeLayout mTopicLayout;

    @BindView(R.id.textView7)
    AppCompatTextView mCreateNewThreadText;

    /**
     * Create-topic form, shown or hidden by updateUserHeader.
     */
    @BindView(R.id.threadCreateLayout)
    LinearLayout mThreadCreateLayout;

    @BindView(R.id.nameUser)
    AppCompatTextView mFullName;

    @BindView(R.id.dateTopicAdmin)
    AppCompatTextView mDateTopicAdmin;

    @BindView(R.id.discussionForumWarning)
    AppCompatTextView mDiscussionForumWarning;

    /**
     * Shown when the thread is empty or missing and the user lacks the admin role; nothing in this
     * class hides it again.
     */
    @BindView(R.id.discussionForumWarningnew)
    AppCompatTextView mDiscussionForumWarningnew;

    @BindView(R.id.sendLayout)
    RelativeLayout mSendLayout;

    @BindView(R.id.profileImage)
    CircleImageView mProfileImage;

    /**
     * Filled with the signed-in user's picture by updateUserHeader; the topic author's name and
     * date go to the separate header views.
     */
    @BindView(R.id.imageProfileTopicAdmin)
    CircleImageView mImageProfileTopicAdmin;

    @BindView(R.id.editTextTopic)
    AppCompatEditText mTopicEditText;

    @BindView(R.id.btnCreateThread)
    AppCompatButton mBtnCreateThread;

    @BindView(R.id.discussionTopic)
    AppCompatTextView mDiscussionTopic;

    @BindView(R.id.commentBox)
    AppCompatEditText mCommentBox;

    @BindView(R.id.btnSend)
    AppCompatImageView mBtnSend;

    /**
     * Rows come from CommentsAdapter, which showTopicHeader installs anew on each fill.
     */
    @BindView(R.id.listComments)
    ListView mListComments;

    @BindView(R.id.nameUserTopicAdmin)
    AppCompatTextView mFullNameTopicAdmin;

    /**
     * Visible from onCreate until the first list or upload response arrives.
     */
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * One dialog field shared by uploadTopic and uploadComment. Each upload replaces it, and its
     * callbacks dismiss whatever the field holds when they run.
     */
    private ProgressDialog progressDialog;

    /**
     * Topic returned by a successful uploadTopic; it is set just before the list reload.
     */
    ModelDiscussionNew createdDiscussion;

    /**
     * Retrofit service created in onCreate. If creation throws, it keeps its null default and each
     * later call on it throws inside that method's own try block.
     */
    private APIInterface api;

    /**
     * Course whose thread is shown, read from the CourseID extra; 0 when the extra is absent.
     */
    private int courseId;

    /**
     * Comments from the latest 200 response, in server order. Null until one arrives;
     * CommentsAdapter reads this field on every call rather than keeping its own copy.
     */
    private List<ModelTopicComments> topicComments;

    /**
     * Last element of the latest list. The send handler refuses replies while this is null, and
     * uploadComment takes the reply's ids from it.
     */
    private ModelTopicComments lastComment;

    @BindView(R.id.toolbar)
    Toolbar toolbar;



    /**
     * Codes 2 and 6 come from the topic and reply pickers; 3 and 7 are handled the same way and
     * fill the topic and reply labels respectively. A result without data does nothing, and any
     * exception while handling it is logged instead of thrown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    case 2:
                        if (null == data)
                            return;
                        handleFilePicked(data, mFileName);
                        break;
                    case 3:
                        if (null == data)
                            return;
                        handleFilePicked(data, mFileName);
                        break;
                    case 6:
                        if (null == data)
                            return;
                        handleFilePicked(data, mFileNameReply);
                        break;
                    case 7:
                        if (null == data)
                            return;
                        handleFilePicked(data, mFileNameReply);
                        break;

                }
            } catch (Exception ex) {
                DebugLog.logException(ex);
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Any cancelled result, whatever its request code, shows this toast.
            Toast.makeText(this, "Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves the picked content URI to a file-system path through UriPathResolver, stores it in
     * selectedFilePath and shows the file's name in the given label. For a URI that resolves to a
     * path ending in Download/notes.pdf, the label reads notes.pdf and the matching clear button
     * appears.
     */
    private void handleFilePicked(Intent data, AppCompatTextView mFileName) {
        Uri selectedFileUri = data.getData();
        String path = selectedFileUri.toString();
        Uri myUri = Uri.parse(path);
        File file = new File(myUri.getPath());
        long file_size = file.length() / 1024 / 1024;

        selectedFilePath = UriPathResolver.getFilePath(this, selectedFileUri);


        // A null path means the resolver could not map the URI to a file, so the unsupported-type
        // message is shown.
        if (selectedFilePath == null) {
            Toast.makeText(this, R.string.err_msg_unsupported_file_type, Toast.LENGTH_SHORT).show();
        }

        File fileSelected = new File(selectedFilePath);
        mFileName.setText(fileSelected.getName());
        (mFileName == mFileNameReply ? btnClrReply : btnClr).setVisibility(View.VISIBLE);

    }


    /**
     * Shows the create-topic form when hide is false and enables its button for every role except
     * EU. It then fills mFullName and mImageProfileTopicAdmin from the session. Any exception from
     * the session lookup, such as missing user details, is dropped and leaves the remaining views
     * as they were.
     */
    protected void updateUserHeader(boolean hide) {


        if (hide) {
            mThreadCreateLayout.setVisibility(View.GONE);
        } else {
            mThreadCreateLayout.setVisibility(View.VISIBLE);
        }

        try {
            String userRole = UserSession.userDetails.getUserRole();
            // The comparison ignores case, so eu also disables the button.
            if (userRole.equalsIgnoreCase("EU")) {
                mBtnCreateThread.setEnabled(false);
            } else {
                mBtnCreateThread.setEnabled(true);
            }

            String fullName = UserSession.userDetails.getUserName();
            mFullName.setText(fullName);
            String profileFullPath = UserSession.userDetails.getProfilePictureFullPath();
            // With no picture path, no load starts and the image view keeps what it already shows.
            if (profileFullPath != null && profileFullPath.length() > 0) {
                // The placeholder shows while the image loads and is reused as the error image if
                // the load fails.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.mipmap.profile_gray)
                        .error(R.mipmap.profile_gray);

                RequestManager requestManager = Glide.with(this);
                // Applied to this request manager so the load below inherits the placeholder and
                // the error image.
                requestManager.applyDefaultRequestOptions(requestOptions);

                requestManager.load(UserSession.userDetails.getProfilePictureFullPath()).into(mImageProfileTopicAdmin);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * True only when READ_EXTERNAL_STORAGE is granted at the moment of the check. Both pickers and
     * the step that opens a finished download depend on it.
     */
    private boolean hasReadStoragePermission() {

        int permissionRead = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        return permissionRead == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Gates the file link in each comment row, because that link leads to a download into public
     * storage.
     */
    private boolean hasWriteStoragePermission() {

        int permissionWrite = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return permissionWrite == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    private void openTopicFilePicker() {
        if (hasReadStoragePermission()) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("*/*");
            startActivityForResult(intent, 2);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    4);
        }
    }

    /**
     * Same as openTopicFilePicker, but with request code 6, so onActivityResult sends the result
     * to the reply label.
     */
    private void openReplyFilePicker() {
        if (hasReadStoragePermission()) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("*/*");
            startActivityForResult(intent, 6);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    4);
        }
    }


    /**
     * True hides the topic header, the comment list and the send row together; false shows all
     * three.
     */
    protected void setCommentSectionVisible(boolean isNewThread) {
        int visibility;

        if (isNewThread) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }

        mTopicLayout.setVisibility(visibility);
        mListComments.setVisibility(visibility);
        mSendLayout.setVisibility(visibility);
    }

    /**
     * Views are bound first because every later step touches them. The screen then shows only the
     * spinner until loadComments, started from onResume after this returns, decides which state to
     * show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion);
        ButterKnife.bind(this);

        // FLAG_SECURE keeps this window out of screenshots, screen recordings and the recent-apps
        // thumbnail while screenCaptureBlocked is set.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar can return null. A failure here is logged, and the screen carries on
        // without the back arrow.
        try {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }

        // Start state: spinner on, create form hidden, comment section hidden. The first list
        // response replaces all three.
        mProgressBar.setVisibility(View.VISIBLE);

        updateUserHeader(true);
        setCommentSectionVisible(true);

        new BottomSheetDialog(this, R.style.BottomSheetDialog);

        // The header value is the token type, a space, then the access token; for example, a token
        // type of Bearer gives "Bearer " followed by the token. Any failure is swallowed, and
        // authHeader keeps its empty starting value.
        try {
            api = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
            authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        } catch (Exception ignored) {
        }

        courseId = getIntent().getIntExtra("CourseID", 0);

        // Create-topic handler. It trims the text, rejects an empty topic with a field error,
        // shows an offline dialog when there is no network, and otherwise uploads with whatever
        // path is in selectedFilePath.
        mBtnCreateThread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String topic = mTopicEditText.getText().toString().trim();

                if (topic.length() > 0) {
                    if (NetworkUtils.isNetworkAvailable(DiscussionActivity.this)) {
                        // uploadTopic reads only the subject text from this object. The ids and
                        // course it sends come from literals and the courseId field.
                        ModelDiscussionNew forum = new ModelDiscussionNew();

                        forum.setId(0);
                        forum.setPostId(0);
                        forum.setCourseId(courseId);
                        forum.setSubjectText(topic);

                        uploadTopic(forum, selectedFilePath);

                    } else {
                        // This offline dialog only dismisses itself; unlike the one in onResume,
                        // its OK keeps the activity open.
                        final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                        modelAlertDialog.setSuccess(false);
                        modelAlertDialog.setInfo(false);
                        modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
                        modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
                        modelAlertDialog.setPositiveEnabled(true);
                        modelAlertDialog.setNegativeEnabled(false);
                        modelAlertDialog.setNeutralEnabled(false);
                        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

                        final CustomAlertDialog alertDialog = new CustomAlertDialog(DiscussionActivity.this, modelAlertDialog);

                        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(TRANSPARENT));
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


                } else {
                    mTopicEditText.setError(getResources().getString(R.string.topic_error));
                }
            }
        });

        // Reply handler. Until a thread has loaded (lastComment null), a tap does nothing at all,
        // not even a field error, and the text is not checked.
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = mCommentBox.getText().toString().trim();
                if (lastComment == null) {
                    return;
                }

                if (comment.length() > 0) {
                    if (NetworkUtils.isNetworkAvailable(DiscussionActivity.this)) {
                        ModelDiscussionNew forum = new ModelDiscussionNew();

                        // Both ids are set from the thread id here, but uploadComment sends
                        // lastComment's id and thread id itself and reads only the text from this
                        // object.
                        forum.setId(lastComment.getPostThreadId());
                        forum.setPostId(lastComment.getPostThreadId());
                        forum.setCourseId(courseId);
                        forum.setSubjectText(comment);

                        // The box, the reply label and its clear button are reset before the
                        // request is sent, so the typed text is gone even if the upload fails.
                        // selectedFilePath is reset once the request has taken it.
                        mCommentBox.setText("");
                        mFileNameReply.setText("");
                        btnClrReply.setVisibility(View.GONE);
                        uploadComment(forum, selectedFilePath);
                        selectedFilePath = "";

                    } else {
                        final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                        modelAlertDialog.setSuccess(false);
                        modelAlertDialog.setInfo(false);
                        modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
                        modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
                        modelAlertDialog.setPositiveEnabled(true);
                        modelAlertDialog.setNegativeEnabled(false);
                        modelAlertDialog.setNeutralEnabled(false);
                        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

                        final CustomAlertDialog alertDialog = new CustomAlertDialog(DiscussionActivity.this, modelAlertDialog);

                        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(TRANSPARENT));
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

                } else {
                    mCommentBox.setError(getResources().getString(R.string.comment_error));
                }
            }
        });

        // This permission check repeats the one inside openTopicFilePicker; both ask with request
        // code 4.
        btnUploadDiscussionFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasReadStoragePermission()) {
                    openTopicFilePicker();
                } else {
                    ActivityCompat.requestPermissions(DiscussionActivity.this,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            4);
                }
            }
        });

        // Reply attachment button, with the same permission flow but opening the reply picker.
        btnUploadDiscussionFileReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasReadStoragePermission()) {
                    openReplyFilePicker();
                } else {
                    ActivityCompat.requestPermissions(DiscussionActivity.this,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            4);
                }
            }
        });


        // Uses a touch listener, not a click listener, so the reset runs on the first touch event
        // of any kind. Returning false leaves the event to normal handling. It also empties a path
        // that came from the reply picker, because selectedFilePath is shared.
        btnClr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectedFilePath = "";
                mFileName.setText("");
                btnClr.setVisibility(View.GONE);
                return false;
            }
        });

        // Like the topic clear button, this empties the shared path, so it also drops a topic file
        // picked after the reply one.
        btnClrReply.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectedFilePath = "";
                mFileNameReply.setText("");
                btnClrReply.setVisibility(View.GONE);
                return false;
            }
        });


    }

    /**
     * Reloads the list every time the screen comes to the front, so the thread reflects changes
     * made elsewhere. Offline, it shows a dialog whose OK closes the screen, because nothing can
     * be shown without the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadComments();
        } else {
            final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
            modelAlertDialog.setSuccess(false);
            modelAlertDialog.setInfo(false);
            modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
            modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
            modelAlertDialog.setPositiveEnabled(true);
            modelAlertDialog.setNegativeEnabled(false);
            modelAlertDialog.setNeutralEnabled(false);
            modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

            final CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);

            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(TRANSPARENT));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);

            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    alertDialog.dismiss();
                    DiscussionActivity.this.finish();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Sends a new topic as a multipart request and reloads the list on success. The progress
     * dialog cannot be dismissed by the user; each callback path dismisses it.
     */
    private void uploadTopic(ModelDiscussionNew discussionTopic, String filePath) {

        try {
            progressDialog = new ProgressDialog(DiscussionActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();


            MultipartBody.Part multipartFileForUpload = null;
            String contentTypeForMultiPart = null;

            // A file part is built only for a non-empty path. Otherwise the part and the content
            // type stay null and are passed to the call as null.
            if (filePath != null && filePath.length() > 0) {
                //create a file object using file path
                File file = new File(filePath);
                // Parsing any Media type file
                contentTypeForMultiPart = URLConnection.guessContentTypeFromName(file.getName());
                // guessContentTypeFromName works from the extension only: photo.png gives
                // image/png. An unknown extension gives null, and the body is then created with no
                // media type.
                RequestBody postFileForUpload = RequestBody.create(contentTypeForMultiPart == null ? null : MediaType.parse(contentTypeForMultiPart), file);
                String name = file.getName();
                // The part carries the file's own name, such as photo.png, as its filename.
                multipartFileForUpload = MultipartBody.Part.createFormData("fileForUpload", file.getName(), postFileForUpload);
            }


            String subjectText = discussionTopic.getSubjectText();
            // Double quotes are removed before sending: He said "hi" becomes He said hi.
            subjectText = subjectText.replace("\"", "");


            // Ids 0 and 0 mark a new topic. The raw path and the guessed type travel as separate
            // arguments next to the file part.
            Call<ModelDiscussionNew> call = api.createDiscussionTopic(authHeader,
                    0,
                    0,
                    courseId,
                    subjectText,
                    filePath,
                    contentTypeForMultiPart,
                    multipartFileForUpload);

            call.enqueue(new Callback<ModelDiscussionNew>() {

                @Override
                public void onResponse(Call<ModelDiscussionNew> call, Response<ModelDiscussionNew> response) {
                    // The spinner shown since onCreate is hidden on any response, whatever its
                    // status.
                    mProgressBar.setVisibility(View.GONE);
                    try {
                        // Dismissed before any branch runs, so the toast or dialog below appears
                        // without the progress dialog.
                        progressDialog.dismiss();
                        // Check if response is success
                        if (response.body() != null && response.code() == 200) {
                            createdDiscussion = response.body();
                            loadComments();
                        } else if (response.code() == 412) {
                            Toast.makeText(DiscussionActivity.this, R.string.msg_file_upload_restriction, Toast.LENGTH_SHORT).show();
                        } else {
                            // Show Some generic error

                            final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                            modelAlertDialog.setSuccess(false);
                            modelAlertDialog.setInfo(false);
                            modelAlertDialog.setAlertTitle("");
                            modelAlertDialog.setAlertMsg(getResources().getString(R.string.server_error));
                            modelAlertDialog.setPositiveEnabled(true);
                            modelAlertDialog.setNegativeEnabled(false);
                            modelAlertDialog.setNeutralEnabled(false);
                            modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

                            // A 200 without a body and any status other than 412 both reach this
                            // dialog.
                            final CustomAlertDialog alertDialog = new CustomAlertDialog(DiscussionActivity.this, modelAlertDialog);

                            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(TRANSPARENT));
                            alertDialog.setCancelable(true);
                            alertDialog.setCanceledOnTouchOutside(true);

                            // OK finishes the activity, so a generic server error closes the
                            // screen.
                            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    alertDialog.dismiss();
                                    DiscussionActivity.this.finish();
                                }
                            });

                            alertDialog.show();
                        }

                    } catch (Exception ex) {
                        progressDialog.dismiss();
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ModelDiscussionNew> call, Throwable t) {

                    // A network or parsing failure also ends in the dialog that closes the screen
                    // on OK.
                    progressDialog.dismiss();

                    final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                    modelAlertDialog.setSuccess(false);
                    modelAlertDialog.setInfo(false);
                    modelAlertDialog.setAlertTitle("");
                    modelAlertDialog.setAlertMsg(getResources().getString(R.string.server_error));
                    modelAlertDialog.setPositiveEnabled(true);
                    modelAlertDialog.setNegativeEnabled(false);
                    modelAlertDialog.setNeutralEnabled(false);
                    modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

                    final CustomAlertDialog alertDialog = new CustomAlertDialog(DiscussionActivity.this, modelAlertDialog);

                    alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(TRANSPARENT));
                    alertDialog.setCancelable(true);
                    alertDialog.setCanceledOnTouchOutside(true);

                    alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alertDialog.dismiss();
                            DiscussionActivity.this.finish();
                        }
                    });

                    alertDialog.show();

                }
            });

        } catch (Exception ex) {
            // Setup failures, for example a null api, are logged here.
            DebugLog.logException(ex);
        }
    }

    /**
     * Sends a reply to the current thread with the same request shape as uploadTopic, using
     * lastComment's id and thread id, and reloads the list on success.
     */
    private void uploadComment(ModelDiscussionNew discussionTopic, String filePath) {

        try {
            progressDialog = new ProgressDialog(DiscussionActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();

            MultipartBody.Part multipartFileForUpload = null;
            String contentTypeForMultiPart = null;

            if (filePath != null && filePath.length() > 0) {
                //create a file object using file path
                File file = new File(filePath);
                // Parsing any Media type file
                contentTypeForMultiPart = URLConnection.guessContentTypeFromName(file.getName());
                RequestBody postFileForUpload = RequestBody.create(contentTypeForMultiPart == null ? null : MediaType.parse(contentTypeForMultiPart), file);
                String name = file.getName();
                multipartFileForUpload = MultipartBody.Part.createFormData("fileForUpload", file.getName(), postFileForUpload);
            }

            String subjectText = discussionTopic.getSubjectText();
            // Line breaks become spaces, so first, newline, second is sent as "first second".
            // Double quotes are kept, unlike in topics.
            subjectText = (subjectText.replaceAll("\n", " "));

            // lastComment is non-null here because the send handler returns early while it is
            // null.
            Call<ModelDiscussionNew> call = api.createDiscussionTopic(authHeader, lastComment.getId(), lastComment.getPostThreadId(), courseId, subjectText, filePath, contentTypeForMultiPart, multipartFileForUpload);

            call.enqueue(new Callback<ModelDiscussionNew>() {

                @Override
                public void onResponse(Call<ModelDiscussionNew> call, Response<ModelDiscussionNew> response) {
                    mProgressBar.setVisibility(View.GONE);
                    try {
                        progressDialog.dismiss();
                        // Check if response is success
                        if (response.body() != null && response.code() == 200) {

                            // The reload replaces topicComments and lastComment, so the next reply
                            // refers to the newest comment.
                            loadComments();
                        } else if (response.code() == 412) {
                            Toast.makeText(DiscussionActivity.this, R.string.msg_file_upload_restriction, Toast.LENGTH_SHORT).show();
                        } else if (response.code() == 413) {
                            Toast.makeText(DiscussionActivity.this, R.string.notperittocommit, Toast.LENGTH_SHORT).show();
                        } else {
                            // Show Some generic error


                            final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                            modelAlertDialog.setSuccess(false);
                            modelAlertDialog.setInfo(false);
                            modelAlertDialog.setAlertTitle("");
                            modelAlertDialog.setAlertMsg(getResources().getString(R.string.server_error));
                            modelAlertDialog.setPositiveEnabled(true);
                            modelAlertDialog.setNegativeEnabled(false);
                            modelAlertDialog.setNeutralEnabled(false);
                            modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

                            final CustomAlertDialog alertDialog = new CustomAlertDialog(DiscussionActivity.this, modelAlertDialog);

                            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(TRANSPARENT));
                            alertDialog.setCancelable(true);
                            alertDialog.setCanceledOnTouchOutside(true);

                            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    alertDialog.dismiss();
                                    DiscussionActivity.this.finish();
                                }
                            });

                            alertDialog.show();
                        }

                    } catch (Exception ex) {
                        progressDialog.dismiss();
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ModelDiscussionNew> call, Throwable t) {

                    progressDialog.dismiss();

                    final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                    modelAlertDialog.setSuccess(false);
                    modelAlertDialog.setInfo(false);
                    modelAlertDialog.setAlertTitle("");
                    modelAlertDialog.setAlertMsg(getResources().getString(R.string.server_error));
                    modelAlertDialog.setPositiveEnabled(true);
                    modelAlertDialog.setNegativeEnabled(false);
                    modelAlertDialog.setNeutralEnabled(false);
                    modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

                    final CustomAlertDialog alertDialog = new CustomAlertDialog(DiscussionActivity.this, modelAlertDialog);

                    alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(TRANSPARENT));
                    alertDialog.setCancelable(true);
                    alertDialog.setCanceledOnTouchOutside(true);

                    alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alertDialog.dismiss();
                            DiscussionActivity.this.finish();
                        }
                    });

                    alertDialog.show();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Fetches the whole thread for courseId and chooses the screen state from the status code. 200
     * shows the topic and comments. 400 and 204 show the create form to admins and a warning to
     * everyone else. Any other code shows a dialog that closes the screen.
     */
    private void loadComments() {
        try {
            // The arguments after courseId are fixed literals, so every call sends the same
            // request for the course.
            Call<List<ModelTopicComments>> call = api.getDiscussionForumV2(authHeader, courseId, 1, 1000, true);

            call.enqueue(new Callback<List<ModelTopicComments>>() {

                // On failure, the screen keeps its previous state and only a toast reports the
                // error.
                @Override
                public void onFailure(Call<List<ModelTopicComments>> call, Throwable t) {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(DiscussionActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<List<ModelTopicComments>> call, Response<List<ModelTopicComments>> response) {
                    mProgressBar.setVisibility(View.GONE);

                    // 400 and 204 are handled alike. Admins get the create form with the comment
                    // section still hidden.
                    if (response.code() == 400) {
                        if (AppUtils.hasAdminRole()) {
                            //show text box
                            updateUserHeader(false);
                            setCommentSectionVisible(true);
                            return;
                        }
                        mDiscussionForumWarningnew.setVisibility(View.VISIBLE);
                        return;
                    }

                    // Each 200 builds a fresh list, so comments removed on the server also
                    // disappear here.
                    if (response.code() == 200) {
                        topicComments = new ArrayList<>();
                        for (ModelTopicComments comment : response.body()) {
                            topicComments.add(comment);
                            lastComment = comment;
                            // This runs for every element and sets a new adapter each time. The
                            // header shows the first element, the topic.
                            showTopicHeader(topicComments.get(0));
                        }
                        // A 200 always hides the create form and shows the comment section, even
                        // for an empty list. In that case lastComment and the header text keep
                        // their earlier values.
                        updateUserHeader(true);
                        setCommentSectionVisible(false);
                        return;
                    }

                    if (response.code() == 204) {
                        if (AppUtils.hasAdminRole()) {
                            //show text box
                            updateUserHeader(false);
                            setCommentSectionVisible(true);
                            return;
                        }
                        mDiscussionForumWarningnew.setVisibility(View.VISIBLE);
                        return;
                    }

                    // Any other status reaches this dialog, whose OK closes the screen.
                    final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                    modelAlertDialog.setSuccess(false);
                    modelAlertDialog.setInfo(false);
                    modelAlertDialog.setAlertTitle("");
                    modelAlertDialog.setAlertMsg(getResources().getString(R.string.server_error));
                    modelAlertDialog.setPositiveEnabled(true);
                    modelAlertDialog.setNegativeEnabled(false);
                    modelAlertDialog.setNeutralEnabled(false);
                    modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

                    final CustomAlertDialog alertDialog = new CustomAlertDialog(DiscussionActivity.this, modelAlertDialog);

                    alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(TRANSPARENT));
                    alertDialog.setCancelable(true);
                    alertDialog.setCanceledOnTouchOutside(true);

                    alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alertDialog.dismiss();
                            DiscussionActivity.this.finish();
                        }
                    });

                    alertDialog.show();
                }
            });
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    /**
     * Fills the header from the given comment, installs a new adapter over topicComments and
     * scrolls to the last row, so topicComments must be assigned before this is called. The date
     * goes from the yyyy-MM-dd HH:mm:ss pattern to dd MMM yyyy, that is, day, short month name and
     * year.
     */
    private void showTopicHeader(ModelTopicComments comment) {
        mFullNameTopicAdmin.setText(comment.getUseName());
        mDiscussionTopic.setText(comment.getSubjectText());
        mDateTopicAdmin.setText(AppUtils.reformatDate(comment.getDate(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
        CommentsAdapter commentsAdapter = new CommentsAdapter();
        mListComments.setAdapter(commentsAdapter);
        // size - 1 is the newest row. Because the caller runs this after each element is added,
        // the target index moves down by one on each call.
        mListComments.smoothScrollToPosition(topicComments.size() - 1);
    }

    /**
     * Returns the text from the last dot to the end, dot included: files/report.pdf gives .pdf,
     * and a null or a string without a dot gives null. The dot can sit anywhere in the string, so
     * files.v2/report gives .v2/report.
     */
    private String getFileExtension(String fileUri) {
        if (fileUri != null) {
            if (fileUri.lastIndexOf('.') != -1) {
                return (fileUri.substring(fileUri.lastIndexOf('.')));
            }
        }
        return null;
    }


    /**
     * Downloads one file to a fixed name in the public Downloads/Assignment folder while a
     * horizontal progress dialog counts from 0 to 100, then opens it. The outcome flags are
     * activity fields reset by the constructor, so they describe only the most recently started
     * download.
     */
    class DownloadFileTask extends AsyncTask<String, String, String> {
        /**
         * The relative path stored on the comment, used only to choose the saved file's extension;
         * the full URL arrives as the execute argument.
         */
        String fileUrl = null;

        /**
         * Resets the shared outcome flags to success before the task starts, so failures set
         * during the run stand out.
         */
        public DownloadFileTask(String fuel) {

            downloadOk = true;
            downloadError = false;
            hasStorage = true;
            fileUrl = fuel;
        }


        @Override
        protected String doInBackground(final String... fileURL) {
            OutputStream output = null;
            InputStream input = null;
            try {
                URL url = null;

                // The first execute argument is the full URL built by CheckFileTask.
                url = new URL(fileURL[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();

                // download the file
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Assignment");

                // mkdirs also creates any missing parent. Its result is not checked; if the folder
                // cannot be made, opening the output stream throws and lands in the
                // FileNotFoundException branch.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // Every download gets the same base name, so each new one replaces the previous
                // file; report.pdf is saved as assignment.pdf.
                String fileName = "assignment" + getFileExtension(fileUrl);

                String path = folder + "/" + fileName;

                File file = new File(path);


                // downloadPath, an activity field, is the file onPostExecute opens.
                downloadPath = file.toString();

                output = null;

                output = new FileOutputStream(downloadPath);

                // The data comes from a second stream opened on the same URL; the earlier
                // connection supplied only the length.
                input = new BufferedInputStream(url.openStream(), 8192);

                byte data[] = new byte[1024];
                long total = 0;
                int count;

                // Each read adds up to 1024 bytes. With a length of 2048000, 512000 bytes read
                // gives 512000 * 100 / 2048000 = 25. A length of 0 makes the long division throw,
                // which ends in the generic catch with downloadError set.
                while ((count = input.read(data)) != -1) {

                    // stop when cancelled or the connection is lost
                    if (isCancelled()) {
                        break;
                    }
                    if (!NetworkUtils.isNetworkAvailable(DiscussionActivity.this)) {
                        // A lost connection marks the download as failed. A cancel leaves the
                        // flags unchanged, and a cancelled AsyncTask runs onCancelled instead of
                        // onPostExecute.
                        downloadError = true;
                        break;
                    }

                    total += count;
                    publishProgress("" + (int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (FileNotFoundException e) {
                downloadOk = false;
                e.printStackTrace();

            } catch (IOException fileException) {
                downloadOk = true;
                downloadError = false;

                //check the exception
                if (fileException.toString().contains("ENOSPC")) {
                    hasStorage = false;
                } else {
                    hasStorage = true;
                    downloadError = true;
                }
                fileException.toString();
            } catch (Exception e) {
                // Any other exception, including the zero-length division, counts as a download
                // error with storage assumed present.
                downloadOk = true;
                downloadError = true;
                hasStorage = true;

                e.toString();
            } finally {
                // Runs on every path, including after the explicit closes above.
                AppUtils.closeQuietly(output);
                AppUtils.closeQuietly(input);
            }
            return null;
        }

        /**
         * Skips all UI work once the activity is destroyed (API 17 and later) or finishing
         * (earlier releases), because the dialog and toasts need a live window.
         */
        @Override
        protected void onPostExecute(String result) {
            // dismiss the dialog after the file was downloaded

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (isDestroyed()) {
                    return;
                }
            } else {
                if (isFinishing()) {
                    return;
                }
            }

            try {
                // Dismisses the dialog only while it is still showing, then cancels it.
                if (downloadProgressDialog.isShowing()) {
                    downloadProgressDialog.dismiss();
                    downloadProgressDialog.cancel();
                }

                // All three flags must hold for success. Opening needs read permission; without
                // it, permission is requested with code 6 and the file is not opened here.
                if (downloadOk && !downloadError && hasStorage) {

                    //check here for permisions-read
                    if (hasReadStoragePermission()) {
                        openDownloadedFile(downloadPath);
                    } else {
                        ActivityCompat.requestPermissions(DiscussionActivity.this,
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                                6);
                    }

                } else {

                    // Toast priority: missing file first, then download error, then missing
                    // storage.
                    Toast toast = null;
                    if (!downloadOk) {
                        toast = Toast.makeText(DiscussionActivity.this, getResources().getString(R.string.error404), Toast.LENGTH_SHORT);
                    } else if (downloadError) {
                        toast = Toast.makeText(DiscussionActivity.this, getResources().getString(R.string.download_error), Toast.LENGTH_SHORT);
                    } else if (!hasStorage) {
                        toast = Toast.makeText(DiscussionActivity.this, getResources().getString(R.string.no_storage), Toast.LENGTH_SHORT);
                    } else {
                        toast = Toast.makeText(DiscussionActivity.this, getResources().getString(R.string.download_error), Toast.LENGTH_SHORT);
                    }
                    toast.show();
                }
            } catch (IllegalArgumentException ignored) {
                //Do nothing
            } catch (Exception ex) {
                DebugLog.logError("ex", ex.getMessage());
            }

        }


        /**
         * Runs on the main thread before the download. The dialog ignores back presses and outside
         * taps, so its Cancel button is the only way to stop the task.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            downloadProgressDialog = new ProgressDialog(DiscussionActivity.this);
            downloadProgressDialog.setMessage(getResources().getString(R.string.fetchingfile));
            downloadProgressDialog.setIndeterminate(false);
            downloadProgressDialog.setMax(100);
            downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadProgressDialog.setCancelable(false);
            downloadProgressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // cancel(true) interrupts the worker and makes isCancelled true, which the
                    // read loop checks before each write.
                    cancel(true);
                }
            });
            downloadProgressDialog.show();
        }

        /**
         * Receives the percent that publishProgress sent as text and parses it back to an int for
         * the bar.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            downloadProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }
    }

    /**
     * Outcome flags written by DownloadFileTask on its worker thread and read in onPostExecute.
     * downloadOk false means the file was not found, downloadError true means the transfer failed,
     * and hasStorage false means the disk ran out of space.
     */
    private boolean downloadOk = true;
    private boolean downloadError = false;
    private boolean hasStorage = true;

    /**
     * Local path of the latest download, set before writing starts.
     */
    String downloadPath;

    /**
     * Authorization value sent with every API call, built in onCreate; empty if the session was
     * unavailable.
     */
    private String authHeader = "";


    /**
     * Opens a downloaded file in another app through a content URI from the app's FileProvider. It
     * falls back to the no-app dialog when the file is missing, no app resolves the intent, or the
     * launch throws.
     */
    private void openDownloadedFile(String fileDownPath) {
        File file = new File(fileDownPath);
        if (file.exists()) {

            Uri uri = FileProvider.getUriForFile(this, "com.zennenor.empoweredtls.fileprovider", file);

            //Check if App is available to Open file
            PackageManager pm = this.getPackageManager();
            // The MIME type comes from the name alone, so assignment.png gives image/png. An
            // unknown extension gives null, and the intent then has no type.
            String mimetype = URLConnection.guessContentTypeFromName(file.getName());

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimetype);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // Grants the receiving app read access to this one URI; without it, the viewer cannot
            // read a FileProvider URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            int flag;
            // MATCH_ALL on Android 6 and later lets resolveActivity consider every matching
            // activity, not only those in the default category.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flag = PackageManager.MATCH_ALL;
            } else {
                flag = PackageManager.MATCH_DEFAULT_ONLY;
            }

            if (pm.resolveActivity(intent, flag) != null) {
                DebugLog.logError("check", "yes there is");
                try {
                    startActivity(intent);
                    // A successful launch returns here and skips the dialog below.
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
     * Created in onPreExecute and dismissed in onPostExecute of DownloadFileTask.
     */
    private ProgressDialog downloadProgressDialog;

    /**
     * Tells the user that no app can open the file. OK only dismisses the dialog, and the screen
     * stays open.
     */
    private void showNoAppDialog() {
        final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(false);
        modelAlertDialog.setInfo(false);
        modelAlertDialog.setAlertTitle(getResources().getString(R.string.failure));
        modelAlertDialog.setAlertMsg(getResources().getString(R.string.no_app_aval));
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(false);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);

        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(TRANSPARENT));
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
     * Checks a comment's attachment before downloading. A HEAD request reads its size, then
     * onPostExecute reports a missing file, no network or no space, or starts DownloadFileTask.
     */
    public class CheckFileTask extends AsyncTask<String, Void, Integer> {

        /**
         * Path relative to the alternate Retrofit base URL, as stored on the comment.
         */
        String fileUrl = null;


        public CheckFileTask(String furl) {
            fileUrl = furl;
        }

        @Override
        protected Integer doInBackground(String... strings) {
            try {
                // The base URL and relative path are joined by plain string concatenation.
                URL url = new URL(RetrofitProvider.getAlternateRetrofit().baseUrl() + fileUrl);
                HttpURLConnection huc = null;
                try {
                    huc = (HttpURLConnection) url.openConnection();
                    // HEAD fetches only the headers, so the size is known without reading the
                    // body.
                    huc.setRequestMethod("HEAD");
                    huc.getInputStream();
                    // Returns the Content-Length header, or -1 when the server sends none. A
                    // missing file raises FileNotFoundException and also yields -1.
                    return huc.getContentLength();
                } catch (FileNotFoundException fnf) {
                    return -1;
                } catch (Exception ex) {
                    return -1;
                } finally {
                    huc.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // null is reached only when the outer try fails; onPostExecute treats it as -1.
            return null;
        }

        /**
         * Turns the probed size into an action. -1 gives a File not found toast, which also covers
         * a server that sends no length. Otherwise it checks the network and then free space.
         */
        @Override
        protected void onPostExecute(Integer size) {
            try {
                if (size == null) {
                    size = -1;
                }
                String.valueOf(size);
                ContextWrapper cw = new ContextWrapper(DiscussionActivity.this);
                // Creates CourseContent under the app's private files folder if it is missing.
                File f = new File(cw.getFilesDir(), "CourseContent");
                if (!f.exists()) {
                    f.mkdirs();
                }


                int end = (RetrofitProvider.getAlternateRetrofit().baseUrl() + fileUrl).length();
                int start = (RetrofitProvider.getAlternateRetrofit().baseUrl() + fileUrl).lastIndexOf("/") + 1;
                // Takes the text after the last slash, so ".../files/report.pdf" gives
                // "report.pdf". end is the full length and start the index just after the slash.
                String name = (RetrofitProvider.getAlternateRetrofit().baseUrl() + fileUrl).substring(start, end);
                File file = new File(name);
                String.valueOf(file.length());
                Toast toast = null;

                if (size == -1) {
                    //file does not exists
                    toast = Toast.makeText(DiscussionActivity.this, "File not found", Toast.LENGTH_SHORT);

                } else {
                    // Offline, a plain dialog explains why nothing starts, and OK just closes it.
                    if (!NetworkUtils.isNetworkAvailable(DiscussionActivity.this)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DiscussionActivity.this);
                        builder.setTitle(getResources().getString(R.string.warning));
                        builder.setMessage(getResources().getString(R.string.noInternet));
                        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert1 = builder.create();
                        alert1.show();
                    } else {
                        //check Storage
                        StatFs stat = null;
                        stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                        long bytesAvailable = 0;
                        // Free bytes are block size times available blocks; 4096-byte blocks with
                        // 250000 free give 1024000000 bytes. The casts make the product a long, so
                        // large volumes do not overflow int.
                        bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
                        long megAvailable = bytesAvailable / 1048576;

                        // Both sides are in bytes, so a file of exactly the free size is refused.
                        if (size < bytesAvailable) {
                            // The relative path goes to the constructor for the extension, and the
                            // full URL goes to execute.
                            new DownloadFileTask(fileUrl).execute(RetrofitProvider.getAlternateRetrofit().baseUrl() + fileUrl);
                        } else {
                            toast = Toast.makeText(DiscussionActivity.this, getResources().getString(R.string.no_storage), Toast.LENGTH_SHORT);
                        }
                    }

                }
                if (toast != null) {
                    toast.show();
                }
            } catch (Exception ex) {
                DebugLog.logException(ex);
            }
        }
    }


    /**
     * Binds topicComments to rows of the comment list and reads the field on every call, so it
     * shows whatever list the field holds at that moment.
     */
    private class CommentsAdapter extends BaseAdapter {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        public CommentsAdapter() {

        }

        @Override
        public int getCount() {
            return topicComments.size();
        }

        @Override
        public Object getItem(int position) {
            return topicComments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; the rows have no stable ids.
            return position;
        }

        /**
         * Reuses a recycled view and its ViewHolder when one is given, so findViewById runs only
         * when a row is first inflated.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_comments, parent, false);

                CircleImageView mImageProfileUserComment = (CircleImageView) view.findViewById(R.id.imageProfileUser);
                holder = new ViewHolder();

                holder.dateUser = (AppCompatTextView) view.findViewById(R.id.dateUser);
                holder.userName = (AppCompatTextView) view.findViewById(R.id.userName);
                holder.userComment = (AppCompatTextView) view.findViewById(R.id.userComment);
                holder.viewFile = (AppCompatTextView) view.findViewById(R.id.viewFile);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            ModelTopicComments comment = topicComments.get(position);

            holder.dateUser.setText(AppUtils.reformatDate(comment.getDate(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
            holder.userComment.setText(comment.getSubjectText());
            holder.userName.setText(comment.getUseName());
            final String filePath = topicComments.get(position).getFilePath();
            // The text NULL, in any letter case, hides the file link; any other value shows it.
            if (filePath.equalsIgnoreCase("NULL")) {
                holder.viewFile.setVisibility(View.GONE);
            } else {
                holder.viewFile.setVisibility(View.VISIBLE);
            }
            // The listener is set on each bind, so a recycled row always downloads the path of the
            // comment it currently shows.
            holder.viewFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Write permission is requested with code 5, because the download goes to
                    // public storage.
                    if (hasWriteStoragePermission()) {
                        new DiscussionActivity.CheckFileTask(filePath).execute();
                    } else {
                        ActivityCompat.requestPermissions(DiscussionActivity.this,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                5);
                    }

                }
            });
            return view;
        }

        /**
         * Caches the four text views of one row so rebinding skips the lookups.
         */
        private class ViewHolder {
            AppCompatTextView userName;
            AppCompatTextView userComment;
            AppCompatTextView viewFile;
            AppCompatTextView dateUser;
        }
    }
}
