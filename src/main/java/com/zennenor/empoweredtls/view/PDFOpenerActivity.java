/*
 * Shows a PDF one page at a time as a zoomable bitmap and reports reading progress to the server.
 * The lifecycle sets the order: onStart opens a PdfRenderer on the SocialFile path or a file in
 * the app's Document folder, and onResume binds the views and renders a page or asks whether to
 * resume. onPause posts the current page as completed or inprogress, and onStop closes the page
 * and the renderer. currentPage and pdfRenderer are shared by rendering, navigation and reporting,
 * and steps are offset by one when the module's content status is not "incompleted". Back and
 * close ask for confirmation and may wait for the progress post before finishing.
 */
package com.zennenor.empoweredtls.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelContentCompletion;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.ortiz.touchview.TouchImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PDFOpenerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Looked up again on every onResume, before renderPage needs them.
     */
    private TouchImageView pdfImage;
    private Button previousButton, nextButton;
    private AppCompatImageView closeButton;

    /**
     * Name of the file inside the Document folder; used only when socialFilePath is empty.
     */
    private String fileName;
    private Bundle savedState;
    private ModelCourseModules moduleDetails;
    APIInterface apiService;
    /**
     * A non-empty socialFilePath is opened directly, changes the exit message and makes exit skip
     * the progress post. An empty lastLocation means start at the beginning.
     */
    private String socialFilePath = "", lastLocation = "";
    private int courseId = 0;
    String authorization = "";
    /**
     * Set only when the user confirms exit; a later 200 response to the progress post then
     * finishes the activity.
     */
    private boolean finishOnCompletion = false;

    /**
     * PdfRenderer 渲染PDF文件的class
     */
    private PdfRenderer pdfRenderer;
    /**
     * PdfRenderer.Page 用于渲染pdf内容的页面
     */
    private PdfRenderer.Page currentPage;

    /**
     * 关闭渲染器
     *
     * @throws IOException
     */
    private void closeRenderer() throws IOException {
        // The page field is nulled so later checks see no open page. pdfRenderer keeps its closed
        // instance until onStart opens a new one.
        if (null != currentPage) {
            currentPage.close();
            currentPage = null;
        }
        if (null != pdfRenderer) {
            pdfRenderer.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfopener);

        // With screenCaptureBlocked set, FLAG_SECURE keeps the page out of screenshots and the recent-apps
        // preview.
        if (AppState.screenCaptureBlocked)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        savedState = savedInstanceState;
        try {
            // Each extra is optional; a missing one leaves the field's default.
            if (getIntent().hasExtra("FileName")) {
                this.fileName = getIntent().getStringExtra("FileName");
            }

            if (getIntent().hasExtra("SocialFile")) {
                this.socialFilePath = getIntent().getStringExtra("SocialFile");
            }

            if (getIntent().hasExtra("pdfLastLocation")) {
                this.lastLocation = getIntent().getStringExtra("pdfLastLocation");
            }

            if (getIntent().hasExtra("courseID")) {
                this.courseId = getIntent().getIntExtra("courseID", 0);
            }

            // May be null when the extra is absent. Rendering and navigation then behave as for
            // "incompleted" content.
            moduleDetails = getIntent().getParcelableExtra("modelModuleDetails");
            // A null loginResponse throws here and is logged, leaving authorization empty and
            // apiService null.
            authorization = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
            apiService = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Page numbers sent are 1-based: index 4 of a 5-page file gives 5, equal to the count,
            // so "completed" is posted. If nothing was rendered, currentPage is null and the throw
            // is swallowed, so nothing is sent; this runs before onStop, so the renderer is still
            // open.
            int pageNo = currentPage.getIndex() + 1;
            if (pageNo == pdfRenderer.getPageCount())
                sendCompletion(moduleDetails, courseId, "completed", String.valueOf(pageNo));
            else
                sendCompletion(moduleDetails, courseId, "inprogress", String.valueOf(pageNo));
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            pdfImage = findViewById(R.id.pdfImage);

            previousButton = findViewById(R.id.previous);
            closeButton = findViewById(R.id.closePdf);
            nextButton = findViewById(R.id.next);

            //Bind events
            previousButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);

            // A non-empty saved location is the page number last reached, as in the resume dialog.
            int index = lastLocation.equalsIgnoreCase("") ? 0 : Integer.parseInt(lastLocation);

            try {
                // A null module counts as "incompleted" and renders at once. Only an "inprogress"
                // status, in any case, asks whether to resume.
                if ((moduleDetails == null ? "incompleted" : moduleDetails.getStatus()).equalsIgnoreCase("inprogress")) {
                    showResumeDialog();
                } else {
                    renderPage(index);
                }
            } catch (Exception e) {
                DebugLog.logError("VideoPlayerActivity", "Exception" + e.toString());
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        //save the current index
        if (null != currentPage) {
            outState.putInt("current_page_index", currentPage.getIndex());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        try {
            this.savedState = outState;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // onStart runs before onResume, so the renderer exists when the first page is drawn.
            // Any IOException shows a toast and ends the activity.
            openRenderer(this);
        } catch (IOException e) {
            e.printStackTrace();
            //open renderer 的时候出错，关闭this
            Toast.makeText(this, R.string.err_msg_unsupported_file_type, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onStop() {
        try {
            // Paired with openRenderer in onStart, so each start/stop cycle uses a fresh renderer.
            closeRenderer();
        } catch (IOException e) {
            DebugLog.logException(e);
        }
        super.onStop();
    }


    private void openRenderer(Context context) throws IOException {
        File file;
        // A social file path, when given, takes priority over the Document folder.
        if (socialFilePath.length() > 0) {
            file = new File(socialFilePath);
        } else {
            file = getPdfFile();
        }

        // Opening and closing a stream first makes a missing or unreadable file raise
        // FileNotFoundException, an IOException, which onStart handles.
        FileInputStream inputStream = new FileInputStream(file);
        inputStream.close();
        // create a new renderer
        pdfRenderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE));
    }

    /**
     * Returns <filesDir>/Document/<fileName>, e.g. "a.pdf" gives <filesDir>/Document/a.pdf. The
     * folder is created if absent, but the file itself may still not exist.
     */
    private File getPdfFile() {
        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getFilesDir();
        directory = new File(directory, "Document");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return new File(directory + "/" + fileName);
    }


    /**
     * Posts course id, module id, AesCrypto.encrypt of the course id joined to the status, and the
     * page number. For example, course 12 with "completed" encrypts "12completed". If building the
     * body throws, completion becomes null and is still posted.
     */
    private void sendCompletion(ModelCourseModules modules, int courseId, String status, String pageNo) {
        ModelContentCompletion completion;

        try {
            completion = new ModelContentCompletion(courseId, modules.getModuleId(), AesCrypto.encrypt(courseId + status), pageNo);
        } catch (Exception e1) {
            e1.printStackTrace();
            completion = null;
        }

        Call<ModelContentCompletion> call = apiService.postContentCompletion(authorization, completion);
        call.enqueue(new Callback<ModelContentCompletion>() {
            @Override
            public void onResponse(Call<ModelContentCompletion> call, Response<ModelContentCompletion> response) {
                try {
                    // On 401 a dialog that cannot be cancelled is shown. Its OK button starts
                    // LoginActivity in a new task that replaces the current one.
                    if (response.code() == 401) {
                        final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                        modelAlertDialog.setSuccess(false);
                        modelAlertDialog.setInfo(false);
                        modelAlertDialog.setAlertTitle(getResources().getString(R.string.expired));
                        modelAlertDialog.setAlertMsg(getResources().getString(R.string.session_expired));
                        modelAlertDialog.setPositiveEnabled(true);
                        modelAlertDialog.setNegativeEnabled(false);
                        modelAlertDialog.setNeutralEnabled(false);
                        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                        final CustomAlertDialog alertDialog = new CustomAlertDialog(PDFOpenerActivity.this, modelAlertDialog);
                        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);

                        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                Intent intent = new Intent(PDFOpenerActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    } else if (response.code() == 200 && finishOnCompletion) {
                        finish();
                    }
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }

            @Override
            public void onFailure(Call<ModelContentCompletion> call, Throwable t) {
                DebugLog.logError("PDFOpener", "--> " + t.toString());
            }
        });
    }

    //Exit from PDF if finish choice is yes
    private void showExitDialog(String msg) {
        final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(true);
        modelAlertDialog.setInfo(true);
        modelAlertDialog.setAlertTitle("");
        modelAlertDialog.setAlertMsg(msg);
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(true);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.yes));
        modelAlertDialog.setTextNegativeBtn(getResources().getString(R.string.no));
        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                // Social files and offline use finish at once without posting. Otherwise the
                // progress is posted and the 200 response finishes the activity through
                // finishOnCompletion.
                if (socialFilePath.equalsIgnoreCase("") && NetworkUtils.isNetworkAvailable(PDFOpenerActivity.this)) {
                    try {
                        alertDialog.dismiss();
                        finishOnCompletion = true;
                        // Same 1-based page rule as onPause. If no page is open, the exception
                        // path finishes straight away.
                        int pageNo = currentPage.getIndex() + 1;
                        if (pageNo == pdfRenderer.getPageCount())
                            sendCompletion(moduleDetails, courseId, "completed", String.valueOf(pageNo));
                        else
                            sendCompletion(moduleDetails, courseId, "inprogress", String.valueOf(pageNo));
                    } catch (Exception e) {
                        DebugLog.logException(e);
                        finish();
                    }
                } else {
                    alertDialog.dismiss();
                    finish();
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
    }

    //dialog box to resume pdf
    private void showResumeDialog() {
        final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(true);
        modelAlertDialog.setInfo(true);
        modelAlertDialog.setAlertTitle("");
        modelAlertDialog.setAlertMsg(getResources().getString(R.string.alert_msg_video_resume));
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(true);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.yes));
        modelAlertDialog.setTextNegativeBtn(getResources().getString(R.string.no));
        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        //Resume listener
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                // Both branches render the saved location; they differ only in whether the dialog
                // is dismissed before or after rendering.
                int index = lastLocation.equalsIgnoreCase("") ? 0 : Integer.parseInt(lastLocation);
                if (NetworkUtils.isNetworkAvailable(PDFOpenerActivity.this)) {
                    renderPage(index);
                    alertDialog.dismiss();
                } else {
                    alertDialog.dismiss();
                    renderPage(index);

                }
            }
        });
        alertDialog.setNegativeListener(new CustomAlertDialog.OnNegativeClickListener() {
            @Override
            public void onNegativeClick() {
                // Declining to resume starts from the first page.
                alertDialog.dismiss();
                renderPage(0);
            }
        });
        alertDialog.show();
    }

    /**
     * Maps a requested index to a 0-based page. For a null module or "incompleted" content the
     * index is used as is, and an out-of-range index returns with the page unchanged. Otherwise
     * the index is 1-based: 0 stays 0, and n becomes n-1 (saved "3" opens page index 2). An index
     * past the end leaves the page at 0, so 7 in a 5-page file shows the first page.
     */
    private void renderPage(int index) {
        try {
            int pageCount = 0;
            if (moduleDetails == null) {
                if (pdfRenderer.getPageCount() > index)
                    pageCount = index;
                else
                    return;
            } else {
                if (moduleDetails.getContentStatus().equalsIgnoreCase("incompleted")) {
                    if (pdfRenderer.getPageCount() > index)
                        pageCount = index;
                    else
                        return;
                } else {
                    if (index == 0) {
                        if (pdfRenderer.getPageCount() > index)
                            pageCount = index;
                    } else if (pdfRenderer.getPageCount() > (index - 1))
                        pageCount = index - 1;
                }
            }
            // PdfRenderer allows one open page at a time, so the old page must be closed before
            // openPage.
            if (null != currentPage) {
                currentPage.close();
            }
            //open a page at index
            currentPage = pdfRenderer.openPage(pageCount);

            // The bitmap matches the page size, and ARGB_8888 is the format PdfRenderer renders
            // into; the null clip and transform fill the whole bitmap with the page.
            Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
            currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pdfImage.setImageBitmap(bitmap);
            updateNavigationButtons();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * 前一页和后一页按钮的启用
     */
    private void updateNavigationButtons() {
        // Previous is off on the first page and next is off on the last, e.g. index 4 of 5 pages
        // disables next.
        int index = currentPage.getIndex();
        int pageCount = pdfRenderer.getPageCount();

        previousButton.setEnabled(index != 0);
        nextButton.setEnabled(index + 1 < pageCount);
    }


    /**
     * super is not called, so back always goes through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        if (!socialFilePath.equalsIgnoreCase("")) {
            showExitDialog(getResources().getString(R.string.exit_from_course));
        } else
            showExitDialog(getResources().getString(R.string.exitModule));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In offset mode, renderPage subtracts one, so current + 2 moves forward one page:
            // index 2 requests 4 and opens 3. In direct mode, going past the end returns without
            // changing the page.
            case R.id.next: {
                int index;
                if (moduleDetails == null)
                    index = currentPage.getIndex() + 1;
                else if (moduleDetails.getContentStatus().equalsIgnoreCase("incompleted")) {
                    index = currentPage.getIndex() + 1;
                } else
                    index = currentPage.getIndex() + 2;

                renderPage(index);
                break;
            }
            // In offset mode, passing the current index goes back one after renderPage's
            // subtraction, e.g. 3 opens 2; at index 0 it stays on 0.
            case R.id.previous: {
                try {
                    int index;
                    if (moduleDetails == null)
                        index = currentPage.getIndex() - 1;
                    else if (moduleDetails.getContentStatus().equalsIgnoreCase("incompleted")) {
                        index = currentPage.getIndex() - 1;
                    } else {
                        renderPage(currentPage.getIndex());
                        break;
                    }

                    renderPage(index);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Same confirmation as back, with the message chosen by whether a social file is open.
            case R.id.closePdf: {
                if (!socialFilePath.equalsIgnoreCase("")) {
                    showExitDialog(getResources().getString(R.string.exit_from_course));
                } else
                    showExitDialog(getResources().getString(R.string.exitModule));
                break;
            }
            default:
                break;
        }
    }
}
