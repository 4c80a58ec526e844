/*
 * Shows a course-completion certificate in a WebView and lets the user save it as a PDF. onCreate
 * configures the WebView, registers a JavaScript bridge and, when a network is available, calls
 * downloadCertificate. That call fetches the certificate record for courseId, builds
 * certificateData, copies a background image, a jQuery file and an HTML template from raw
 * resources into the app's "certificate" folder, then loads that HTML. The page reads
 * certificateData through the bridge. The save button, once storage permission is granted, draws
 * the WebView into a one-page PDF under Downloads/Certificates; this needs certificateResponse,
 * which only a successful download sets.
 */
package com.zennenor.empoweredtls.view;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.CertificateResponseModel;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.fragment.FragmentCourseDetails;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity state is filled in stages: ButterKnife binds the views in onCreate, onCreate builds the
 * API client and token, and the Retrofit callback later fills certificateResponse and
 * certificateData.
 */
public class CertificateActivity extends AppCompatActivity {
    /**
     * Bound by ButterKnife.bind in onCreate, so it is null before that call; it renders the copied
     * HTML template and is the source of the PDF image.
     */
    @BindView(R.id.certificate_webview)
    WebView mCertificateWebView;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.save_fab)
    FloatingActionButton mSaveButton;
    /**
     * Retrofit service created in onCreate and used once, by downloadCertificate.
     */
    APIInterface apiService;
    /**
     * Built in onCreate as token type, a space, then access token, e.g. "Bearer abc"; it stays
     * null if the session has no login response.
     */
    String authToken;
    /**
     * Taken from the launching intent's extras, or 0 when the course id key is absent.
     */
    private int courseId;
    @BindView(R.id.certificateLayout)
    RelativeLayout mCertificateLayout;
    /**
     * Set only on a 200 response with a body; saveCertificatePdf reads the user name and course
     * title from it for the file name.
     */
    CertificateResponseModel certificateResponse;
    /**
     * Replaced with a new object on each successful response, then filled with the fields the HTML
     * template reads through getUserData.
     */
    private JSONObject certificateData;
    /**
     * Holds the Bundle passed to onCreate, which is null on a first launch; onRestart uses it to
     * restore the WebView.
     */
    private Bundle savedState;
    /**
     * Opened in onCreate before the download starts, so the response callback can read it.
     */
    private SharedPreferences preferences;
    /**
     * Empty until the response callback reads it from preferences; it acts as a second way,
     * besides UserSession.userId, to choose one of the template branches.
     */
    private String organizationName = "";

    /**
     * Registered under the name "DataInterface", so page scripts call DataInterface.getUserData();
     * the Context argument is not stored.
     */
    public class JavascriptBridge {
        JavascriptBridge(Context c) {
        }

        /**
         * Only methods carrying this annotation can be called from JavaScript, and the WebView
         * calls them on its own background thread, not the UI thread.
         */
        @JavascriptInterface
        public String getUserData() {
            // The page is loaded only after certificateData has been assigned and filled, so the
            // template receives the JSON text, e.g. {"UserName":"A B","CompletionDate":...}.
            return certificateData.toString();
        }
    }

    /**
     * Renders the current WebView pixels into a one-page PDF the size of the display, writes it to
     * Downloads/Certificates, then asks the user to open it or leave. Both the WebView content and
     * certificateResponse must already exist; the button handler catches any exception this
     * throws.
     */
    private void saveCertificatePdf() {

        // Get the height and width of the device's display
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Display size in pixels is used for both the PDF page and the scaled bitmap, so one
        // screen pixel maps to one page unit.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // For example, a 1080 by 2340 display gives a page 1080 units wide and 2340 high.
        int bitmapHeight = metrics.heightPixels;
        int bitmapWidth = metrics.widthPixels;


        // Create a new PDF document using the height & width
        PdfDocument document = new PdfDocument();
        // PdfDocument page sizes are in PostScript points, so the page dimensions here are the
        // pixel counts used as points.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmapWidth, bitmapHeight, 1).create(); // page number: 1 as multiple page will not be available
        PdfDocument.Page page = document.startPage(pageInfo);


        // Draw the captured WebView content onto the page canvas
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        canvas.drawPaint(paint);

        // Capture the WebView as a bitmap
        Bitmap bitmap = captureWebViewBitmap(mCertificateWebView, bitmapWidth, bitmapHeight);
        // Resize the bitmap to fit the page
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true);
        paint.setColor(Color.WHITE);
        // Drawn at the page origin with no Paint, so the bitmap covers the whole page.
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The page must be finished before writeTo, since PdfDocument only writes finished pages.
        document.finishPage(page);

        //Saving the data to new pdf file
        File outputDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Certificates");
        if (!outputDirectory.exists()) {
            outputDirectory.mkdirs(); // create the directory if it doesn't exist
        }

        // Built from server fields, e.g. user "A B" and course "Intro" give "A B_Intro.pdf"; a
        // field holding "../" or a separator can move the path, which the check below catches.
        final String pdfName = certificateResponse.getUserName() + "_" + certificateResponse.getCourseTitle() + ".pdf"; // name of the pdf
        final File file = new File(outputDirectory, pdfName);
        // Stops a name that resolves outside the Certificates folder; the document is closed on
        // this exit too, as it is on each later path.
        if (!isInsideDirectory(outputDirectory, file)) {
            Toast.makeText(this, R.string.certificate_download_error, Toast.LENGTH_LONG).show();
            document.close();
            return;
        }

        // try-with-resources closes the stream even when writeTo throws; the document is closed
        // separately below.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // after creating a file name we will
            // write our PDF file to that location.
            document.writeTo(fos);
        } catch (IOException e) {
            DebugLog.logException(e);
            Toast.makeText(this, R.string.certificate_download_error, Toast.LENGTH_LONG).show();
            document.close();
            return;
        }
        // after storing our pdf to that
        // location we are closing our PDF file.
        document.close();

        // Not cancelable, so the user must pick a button: Dismiss leaves the screen through
        // onBackPressed, Open hands the file to openPdf.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.certificate_download_location) + pdfName);
        builder.setCancelable(false);
        builder.setNegativeButton(this.getResources().getString(R.string.dismiss), (dialog, which) -> {
            dialog.dismiss();
            onBackPressed();
        });
        builder.setPositiveButton(R.string.open, (dialog, which) -> {
            dialog.dismiss();
            openPdf(file);
        });


        builder.show();
    }


    /**
     * Canonical paths resolve "..", "." and symlinks before comparing. The separator is appended
     * so a sibling such as ".../Certificates2/x.pdf" does not match the prefix
     * ".../Certificates/". For example, "../x.pdf" resolves to ".../Download/x.pdf" and returns
     * false. Any IOException from resolving a path also gives false.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            DebugLog.logException(e);
            return false;
        }
    }


    /**
     * Sends the certificate request asynchronously; Retrofit on Android runs these callbacks on
     * the main thread, so they can touch the views directly. On success it stages every file the
     * page needs and then loads it; on a non-200 code or a thrown exception it shows the failure
     * dialog; on a transport failure it closes the activity.
     */
    private void downloadCertificate() {

        Call<CertificateResponseModel> call = apiService.downloadCertificate(authToken, courseId);
        call.enqueue(new Callback<CertificateResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<CertificateResponseModel> call, @NonNull Response<CertificateResponseModel> response) {
                try {
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, goes to the failure dialog.
                    if (response.code() == 200) {
                        // A 200 with no body returns without showing anything, and the progress
                        // bar has not been shown yet at this point.
                        if (response.body() == null) {
                            return;
                        }

                        certificateResponse = response.body();

                        certificateData = new JSONObject();

                        // Image name sent by the server. Null selects a template by organization
                        // (UserSession.userId); a non-null value selects a bundled background by
                        // this exact name.
                        String folate = certificateResponse.getCertificateImageName();

                        SharedPreferences sharedPref = preferences;
                        // Empty when the key has never been stored, which matches none of the
                        // branches below.
                        organizationName = sharedPref.getString("spectra", "");

                        DebugLog.logWarning("TAG", "Pref Org Name--> " + organizationName);

                        try {

                            // The course title is left blank when the server names an image; some
                            // switch cases below put it back.
                            if (folate == null) {
                                certificateData.put("CourseTitle", certificateResponse.getCourseTitle());

                            } else {
                                certificateData.put("CourseTitle", "");
                            }
                            // Base fields for every template; the branches below may overwrite
                            // UserName, CompletionDate or certImgName, or add employeeCode or
                            // percentage.
                            certificateData.put("UserName", response.body().getUserName());
                            certificateData.put("CompletionDate", certificateResponse.getCompletionDate());
                            certificateData.put("certImgName", certificateResponse.getCertificateImageName());

                        } catch (JSONException e) {
                            DebugLog.logException(e);
                        }

                        String path;
                        String htmlPath;
                        // Shown while resources are copied and hidden just before the page is
                        // loaded.
                        mProgressBar.setVisibility(View.VISIBLE);

                        ContextWrapper cw = new ContextWrapper(CertificateActivity.this);

                        // App-private files directory; each file below is rewritten on every
                        // response, so a template from an earlier run is replaced.
                        File dir = cw.getFilesDir();
                        File file = new File(dir, "certificate");

                        if (!file.exists())
                            file.mkdirs();

                        // jQuery and the HTML template sit in the same folder as the background
                        // image, and certImgName holds only the image's file name within that
                        // folder.
                        path = file.getAbsolutePath() + "/jquery.js";
                        htmlPath = file.getAbsolutePath() + "/certificate.html";

                        DebugLog.logWarning("TAG", "Cert Org Name--> " + UserSession.userId);

                        // Organization branch: userId is compared case-insensitively in a fixed
                        // order, the first match wins, and an unmatched id gets the generic
                        // background. Its IOException and JSONException are only printed, so the
                        // page below still loads with whatever was copied.
                        if (folate == null) {

                            // Copy the template image matching the organization
                            try {
                                if (UserSession.userId.equalsIgnoreCase("ahf")) {
                                    String fileName = file.getAbsolutePath() + "/ahf_certificate.jpg";
                                    copyRawResource(fileName, R.raw.ahf_certificate);
                                    // This branch also blanks CompletionDate, overriding the value
                                    // set above.
                                    certificateData.put("CompletionDate", "");
                                    certificateData.put("certImgName", "ahf_certificate.jpg");

                                } else if (UserSession.userId.equalsIgnoreCase("oyo")) {
                                    String fileName = file.getAbsolutePath() + "/oyo_certificate.jpg";
                                    copyRawResource(fileName, R.raw.oyo_certificate);
                                    certificateData.put("certImgName", "oyo_certificate.jpg");

                                } else if (UserSession.userId.equalsIgnoreCase("tcl")) {
                                    String fileName = file.getAbsolutePath() + "/tcl_certificate.jpg";
                                    copyRawResource(fileName, R.raw.tcl_certificate);
                                    certificateData.put("certImgName", "tcl_certificate.jpg");

                                } else if (UserSession.userId.equalsIgnoreCase("canh")) {
                                    String fileName = file.getAbsolutePath() + "/canh_certificate.jpg";
                                    copyRawResource(fileName, R.raw.canh_certificate);
                                    certificateData.put("certImgName", "canh_certificate.jpg");

                                } else if (UserSession.userId.equalsIgnoreCase("ltfs")) {
                                    String fileName = file.getAbsolutePath() + "/ltfs_certificate.jpg";
                                    copyRawResource(fileName, R.raw.ltfs_cerificate);
                                    certificateData.put("certImgName", "ltfs_certificate.jpg");

                                } else if (UserSession.userId.equalsIgnoreCase("ssfb")) {
                                    String fileName = file.getAbsolutePath() + "/ssfb_certificate.png";
                                    copyRawResource(fileName, R.raw.ssfb_certificate);
                                    certificateData.put("certImgName", "ssfb_certificate.png");

                                } else if (UserSession.userId.equalsIgnoreCase("page")) {
                                    String fileName = file.getAbsolutePath() + "/jockey_certificate.jpg";
                                    copyRawResource(fileName, R.raw.jockey_certificate);
                                    certificateData.put("certImgName", "jockey_certificate.jpg");

                                } else if (UserSession.userId.equalsIgnoreCase("keventers")) {
                                    String fileName = file.getAbsolutePath() + "/keven_new_certificate.jpg";
                                    copyRawResource(fileName, R.raw.keven_new_certificate);
                                    certificateData.put("certImgName", "keven_new_certificate.jpg");

                                } else if (UserSession.userId.equalsIgnoreCase("bandhan")) {
                                    String fileName = file.getAbsolutePath() + "/bandhan_certificate.jpg";
                                    copyRawResource(fileName, R.raw.bandhan_certificate);
                                    certificateData.put("certImgName", "bandhan_certificate.jpg");
                                } else if (UserSession.userId.equalsIgnoreCase("nlgic")) {
                                    String fileName = file.getAbsolutePath() + "/nlgic_certificate.jpg";
                                    copyRawResource(fileName, R.raw.nlgic_certificate);
                                    // This branch adds employeeCode as a separate field for its
                                    // template.
                                    certificateData.put("employeeCode", certificateResponse.getEmployeeCode());
                                    certificateData.put("certImgName", "nlgic_certificate.jpg");
                                } else if(UserSession.userId.equalsIgnoreCase("tablez")){
                                    String fileName = file.getAbsolutePath() + "/tablez_certtificate.jpg";
                                    copyRawResource(fileName, R.raw.tablez_certtificate);
                                    certificateData.put("certImgName", "tablez_certtificate.jpg");

                                    // UserName becomes name and code joined by " - ", e.g. "A B -
                                    // E123".
                                    certificateData.put("UserName", response.body().getUserName() + " - " + certificateResponse.getEmployeeCode());
                                } else if (UserSession.userId.equalsIgnoreCase("sbig")) {
                                    String fileName = file.getAbsolutePath() + "/sbig_certificate_updated.jpg";
                                    copyRawResource(fileName, R.raw.sbig_certificate_updated);
                                    certificateData.put("certImgName", "sbig_certificate_updated.jpg");

                                } else if (UserSession.userId.equalsIgnoreCase("ghfl")) {
                                    String fileName = file.getAbsolutePath() + "/godrej_certtificate.jpg";
                                    copyRawResource(fileName, R.raw.godrej_certtificate);
                                    certificateData.put("certImgName", "godrej_certtificate.jpg");

                                } else if (UserSession.userId.equalsIgnoreCase("spectra") || organizationName.equalsIgnoreCase("spectra")) {
                                    String fileName = file.getAbsolutePath() + "/spectra_new_certificate.jpg";
                                    copyRawResource(fileName, R.raw.spectra_new_certificate);
                                    // A percentage of 0 is sent as "-" instead of the number.
                                    if (certificateResponse.getPercentage() == 0) {
                                        certificateData.put("percentage", "-");
                                    } else {
                                        certificateData.put("percentage", certificateResponse.getPercentage());
                                    }

                                    certificateData.put("certImgName", "spectra_new_certificate.jpg");

                                } else  if (UserSession.userId.equalsIgnoreCase("uco")) {
                                    String fileName = file.getAbsolutePath() + "/uco_vaw_certificate.jpg";
                                    copyRawResource(fileName, R.raw.uco_vaw_certificate);
                                    certificateData.put("certImgName", "uco_vaw_certificate.jpg");
                                }
                                else  if (UserSession.userId.equalsIgnoreCase("maxfashion")) {
                                    String fileName = file.getAbsolutePath() + "/maxfashion_certificate.jpg";
                                    copyRawResource(fileName, R.raw.maxfashion_certificate);
                                    certificateData.put("certImgName", "maxfashion_certificate.jpg");
                                }
                                else {
                                    String fileName = file.getAbsolutePath() + "/ent_certificate.jpg";
                                    copyRawResource(fileName, R.raw.ent_certificate);
                                    certificateData.put("certImgName", "ent_certificate.jpg");
                                }


                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        } else {
                            try {
                                // Java switches on a String with equals, so names must match
                                // exactly, case and spaces included. Each case copies a bundled
                                // background under a fixed name. The longer named cases also
                                // restore CourseTitle and join the employee code to UserName, e.g.
                                // "A B - E123". Any other name falls to the generic background.
                                switch (folate) {
                                    case "YellowBelt_certificate.jpg":
                                        String fileName = file.getAbsolutePath() + "/yellow_certificate.jpg";
                                        copyRawResource(fileName, R.raw.yellow_certificate);
                                        break;
                                    case "WhiteBelt_certificate.jpg":
                                        fileName = file.getAbsolutePath() + "/white_certificate.jpg";
                                        copyRawResource(fileName, R.raw.white_certificate);
                                        break;
                                    case "GreenBelt_certificate.jpg":
                                        fileName = file.getAbsolutePath() + "/green_certificate.jpg";
                                        copyRawResource(fileName, R.raw.green_certificate);
                                        break;
                                    case "TCL_CSFD.jpg":
                                        certificateData.put("CourseTitle", certificateResponse.getCourseTitle());
                                        fileName = file.getAbsolutePath() + "/tat_cap_certificate.jpg";
                                        copyRawResource(fileName, R.raw.tat_cap_certificate);
                                        break;
                                    case "Bahrain Certificate of Completion AML 2020-1.jpg":
                                        certificateData.put("CourseTitle", certificateResponse.getCourseTitle());
                                        certificateData.put("UserName", response.body().getUserName() + " - " + certificateResponse.getEmployeeCode());
                                        fileName = file.getAbsolutePath() + "/bahrain_certificate.jpg";
                                        copyRawResource(fileName, R.raw.bahrain_certificate);
                                        break;
                                    case "Hong Kong Certificate of Completion AML 2020-1.jpg":
                                        certificateData.put("CourseTitle", certificateResponse.getCourseTitle());
                                        certificateData.put("UserName", response.body().getUserName() + " - " + certificateResponse.getEmployeeCode());
                                        fileName = file.getAbsolutePath() + "/hongkong_certificate.jpg";
                                        copyRawResource(fileName, R.raw.hongkong_certificate);
                                        break;
                                    case "Kuwait Certificate of Completion AML 2020-1.jpg":
                                        certificateData.put("CourseTitle", certificateResponse.getCourseTitle());
                                        certificateData.put("UserName", response.body().getUserName() + " - " + certificateResponse.getEmployeeCode());
                                        fileName = file.getAbsolutePath() + "/kuwait_certificate.jpg";
                                        copyRawResource(fileName, R.raw.kuwait_certificate);
                                        break;
                                    case "India Certificate of Completion AML 2020-1.jpg":
                                        certificateData.put("CourseTitle", certificateResponse.getCourseTitle());
                                        certificateData.put("UserName", response.body().getUserName() + " - " + certificateResponse.getEmployeeCode());
                                        fileName = file.getAbsolutePath() + "/india_certificate.jpg";
                                        copyRawResource(fileName, R.raw.india_certificate);
                                        break;
                                    case "Malaysia Certificate of Completion AML 2020-1.jpg":
                                        certificateData.put("CourseTitle", certificateResponse.getCourseTitle());
                                        certificateData.put("UserName", response.body().getUserName() + " - " + certificateResponse.getEmployeeCode());
                                        fileName = file.getAbsolutePath() + "/malaysia_certificate.jpg";
                                        copyRawResource(fileName, R.raw.malaysia_certificate);
                                        break;
                                    case "Oman Certificate of Completion AML 2020-1.jpg":
                                        certificateData.put("CourseTitle", certificateResponse.getCourseTitle());
                                        certificateData.put("UserName", response.body().getUserName() + " - " + certificateResponse.getEmployeeCode());
                                        fileName = file.getAbsolutePath() + "/oman_certificate.jpg";
                                        copyRawResource(fileName, R.raw.oman_certificate);
                                        break;
                                    case "Philippines Certificate of Completion AML 2020-1.jpg":
                                        certificateData.put("CourseTitle", certificateResponse.getCourseTitle());
                                        certificateData.put("UserName", response.body().getUserName() + " - " + certificateResponse.getEmployeeCode());
                                        fileName = file.getAbsolutePath() + "/philippines_certificate.jpg";
                                        copyRawResource(fileName, R.raw.philippines_certificate);
                                        break;
                                    case "Qatar Certificate of Completion AML 2020-1.jpg":
                                        certificateData.put("CourseTitle", certificateResponse.getCourseTitle());
                                        certificateData.put("UserName", response.body().getUserName() + " - " + certificateResponse.getEmployeeCode());
                                        fileName = file.getAbsolutePath() + "/qatar_certificate.jpg";
                                        copyRawResource(fileName, R.raw.qatar_certificate);
                                        break;
                                    case "Trust Exchange Certificate of Completion AML 2020-1.jpg":
                                        certificateData.put("CourseTitle", certificateResponse.getCourseTitle());
                                        certificateData.put("UserName", response.body().getUserName() + " - " + certificateResponse.getEmployeeCode());
                                        fileName = file.getAbsolutePath() + "/trust_exchange_certificate.jpg";
                                        copyRawResource(fileName, R.raw.trust_exchange_certificate);
                                        break;
                                    // An image name the app does not know still produces a
                                    // certificate, on the generic background.
                                    default:
                                        fileName = file.getAbsolutePath() + "/ent_certificate.jpg";
                                        copyRawResource(fileName, R.raw.ent_certificate);
                                        break;
                                }

                                copyRawResource(path, R.raw.jquery);
                                copyRawResource(htmlPath, R.raw.index);

                            } catch (IOException e) {
                                // Only IOException is caught here; a JSONException from a case
                                // above reaches the outer catch and shows the failure dialog.
                                DebugLog.logException(e);
                            }
                        }

                        // Runs for both branches above: copies jQuery, then picks the HTML
                        // template by userId, with a few ids splitting further on folate. Any id
                        // not listed gets the generic index template.
                        try {
                            copyRawResource(path, R.raw.jquery);
                            if (UserSession.userId.equalsIgnoreCase("oyo")) {
                                copyRawResource(htmlPath, R.raw.oyo_cert);
                            } else if (UserSession.userId.equalsIgnoreCase("tcl")) {
                                // This id uses one template when no image is named and a different
                                // one when the server names an image.
                                if (folate == null) {
                                    copyRawResource(htmlPath, R.raw.tata_cert);
                                } else {
                                    copyRawResource(htmlPath, R.raw.tata_cap_cert);
                                }
                            } else if (UserSession.userId.equalsIgnoreCase("canh")) {
                                copyRawResource(htmlPath, R.raw.canh_cert);
                            } else if (UserSession.userId.equalsIgnoreCase("ahf")) {
                                copyRawResource(htmlPath, R.raw.arts_cert);
                            } else if (UserSession.userId.equalsIgnoreCase("ltfs")) {
                                copyRawResource(htmlPath, R.raw.ltfs_cert);
                            } else if (UserSession.userId.equalsIgnoreCase("ssfb")) {
                                copyRawResource(htmlPath, R.raw.ssfb_cert);
                            } else if (UserSession.userId.equalsIgnoreCase("page")) {
                                copyRawResource(htmlPath, R.raw.jockey_cert);
                            } else if (UserSession.userId.equalsIgnoreCase("keventers")) {
                                copyRawResource(htmlPath, R.raw.keven_cert);
                            } else if (UserSession.userId.equalsIgnoreCase("bandhan")) {
                                copyRawResource(htmlPath, R.raw.bandhan_cert);
                            } else if (UserSession.userId.equalsIgnoreCase("nlgic")) {
                                copyRawResource(htmlPath, R.raw.nlgic_cert);
                            } else if(UserSession.userId.equalsIgnoreCase("tablez")){
                                // Null gives one template; the trust-exchange image name, compared
                                // case-insensitively here, gives a second; any other image name
                                // gives a third.
                                if(folate == null) {
                                    copyRawResource(htmlPath, R.raw.igrow_cert);
                                } else if (folate.equalsIgnoreCase("Trust Exchange Certificate of Completion AML 2020-1.jpg")) {
                                    copyRawResource(htmlPath, R.raw.tablez_trust_exchange);
                                } else{
                                    copyRawResource(htmlPath, R.raw.tablez_hongkong);
                                }
                            } else if (UserSession.userId.equalsIgnoreCase("sbig")) {
                                copyRawResource(htmlPath, R.raw.index_sbigg);
                            } else if (UserSession.userId.equalsIgnoreCase("ghfl")) {
                                    copyRawResource(htmlPath, R.raw.godrej_cert);
                            } else if (UserSession.userId.equalsIgnoreCase("uco")) {
                               copyRawResource(htmlPath, R.raw.uco_vaw_cert);
                            } else if (UserSession.userId.equalsIgnoreCase("maxfashion")) {
                                copyRawResource(htmlPath, R.raw.maxfashion_cert);
                            } else if (UserSession.userId.equalsIgnoreCase("spectra") || organizationName.equalsIgnoreCase("spectra")) {
                                copyRawResource(htmlPath, R.raw.spectra_cert);
                            } else {
                                copyRawResource(htmlPath, R.raw.index);
                            }


                            // Hidden before loadUrl, since the page then loads and runs its
                            // scripts on its own.
                            mProgressBar.setVisibility(View.GONE);

                            // Loading from a file URL relies on the file-access settings made in
                            // onCreate, and the page's relative files resolve within the same
                            // "certificate" folder.
                            mCertificateWebView.loadUrl("file:///" + htmlPath);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any status other than 200 shows the failure dialog, whose OK button
                        // closes the activity.
                        mProgressBar.setVisibility(View.GONE);
                        showFailureDialog();
                    }

                } catch (Exception e) {
                    DebugLog.logError("CertificateActivity", "Exception--> " + e.toString());
                    mProgressBar.setVisibility(View.GONE);
                    showFailureDialog();
                }


            }

            @Override
            public void onFailure(@NonNull Call<CertificateResponseModel> call, @NonNull Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                CertificateActivity.this.finish();
            }
        });
    }

    /**
     * Builds the app's custom alert with only a positive button; pressing it dismisses the dialog
     * and finishes the activity. The window is sized to its content over a transparent background,
     * so only the dialog's own layout is visible.
     */
    private void showFailureDialog() {
        ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(false);
        modelAlertDialog.setInfo(false);
        modelAlertDialog.setAlertMsg(getResources().getString(R.string.assessment_fail_result));
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(false);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

        CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setPositiveListener(() -> {
            alertDialog.dismiss();
            finish();
        });
        alertDialog.show();

    }


    /**
     * Copies a raw resource to a path in 1 KB chunks, creating or truncating the target. read
     * returns -1 at the end, which ends the loop. Both streams are closed in finally, and an
     * IOException reaches the caller.
     */
    public void copyRawResource(String fileName, int resourceId) throws IOException {
        InputStream is = getResources().openRawResource(resourceId);
        FileOutputStream fos = new FileOutputStream(fileName);

        byte[] buffer = new byte[1024];
        int len;

        try {
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
        } finally {
            is.close();
            fos.close();
        }
    }

    /**
     * Opens the saved PDF in another app through a content URI, because a plain file URI to
     * another app is refused on newer Android versions. The authority must match the FileProvider
     * declared for the app, and the read-grant flag lets the viewer open that URI. Any failure is
     * logged, or shown as a short toast when no viewer exists.
     */
    public void openPdf(File file) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, "com.zennenor.empoweredtls.fileprovider",  file);
            final PackageManager packageManager = getPackageManager();
            intent.setDataAndType(uri, "application/pdf");
            // Checks for a PDF viewer before starting; the catch below still covers a viewer that
            // disappears between this check and startActivity.
            boolean viewpdfcheckk = (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null);
            if (viewpdfcheckk) {
                DebugLog.logError("check", "yes there is");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    DebugLog.logException(e);
                    DebugLog.logError("check", "no there is no app to open");
                    Toast.makeText(CertificateActivity.this, getResources().getString(R.string.no_app_aval), Toast.LENGTH_SHORT).show();
                }
            } else {
                DebugLog.logError("check", "no there is no app to open");
                Toast.makeText(this, getResources().getString(R.string.no_app_aval), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths; that case is only logged here, with no toast.
            DebugLog.logException(e);
        }
    }

    /**
     * Draws the view's current rendering into a new bitmap the size of the view's width and
     * measured height. ARGB_8888 uses 4 bytes per pixel, so 1080 by 1900 needs about 8.2 MB before
     * the scaled copy is made.
     */
    public Bitmap captureWebViewBitmap(View view, int width, int height) {
        Bitmap screenshotBitmap = Bitmap.createBitmap(view.getWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshotBitmap);
        view.draw(canvas);
        return screenshotBitmap;
    }


    /**
     * Order matters: views are bound before any use, the token and preferences are ready before
     * the download, and the bridge is registered before any page loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        ButterKnife.bind(this);

        // FLAG_SECURE blocks screenshots and hides the window in recent-apps previews; it is set
        // only when the app-wide switch is on.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        apiService = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);

        try {
            // Any exception while reading the session, such as a missing login response, is logged
            // and leaves authToken null, so the request goes out without a usable token.
            authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        // courseId defaults to 0 when the key is absent from the extras.
        if (getIntent().getExtras().containsKey(FragmentCourseDetails.courseIdKey)) {
            courseId = getIntent().getExtras().getInt(FragmentCourseDetails.courseIdKey);
        } else
        {
            courseId = 0;
        }

        preferences = getSharedPreferences("myPreference",
                Context.MODE_PRIVATE);

        // JavaScript is needed for the template and the bridge; file access, including access from
        // file URLs, is needed to load the local HTML and its files from the same folder.
        mCertificateWebView.getSettings().setSupportZoom(false);
        mCertificateWebView.getSettings().setDomStorageEnabled(true);
        mCertificateWebView.getSettings().setBuiltInZoomControls(true);
        mCertificateWebView.getSettings().setJavaScriptEnabled(true);
        mCertificateWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mCertificateWebView.getSettings().setUseWideViewPort(true);
        mCertificateWebView.getSettings().setLoadWithOverviewMode(true);
        mCertificateWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mCertificateWebView.getSettings().setAllowFileAccess(true);
        mCertificateWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        mCertificateWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        mCertificateWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mCertificateWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mCertificateWebView.getSettings().setDisplayZoomControls(false);
        mCertificateWebView.getSettings().setAppCacheMaxSize(8 * 1024); // Set the cache size to 8 KB
        mCertificateWebView.getSettings().setAppCacheEnabled(true); // Enables the caching of the WebView page.
        mCertificateWebView.getSettings().setUseWideViewPort(false);
        mCertificateWebView.setWebChromeClient(new WebChromeClient());
        mCertificateWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
        mCertificateWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // never load from the cache
        mCertificateWebView.requestFocus(View.FOCUS_DOWN);

        // Registered before the download starts, so the interface already exists when the first
        // page loads; one added later would only reach pages loaded after it.
        JavascriptBridge bridge = new JavascriptBridge(this);
        mCertificateWebView.addJavascriptInterface(bridge, "DataInterface");

        // Offline start shows a no-connection dialog whose OK button closes the activity; no
        // request is made.
        if (NetworkUtils.isNetworkAvailable(this)) {
            downloadCertificate();
        } else {
            ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
            modelAlertDialog.setSuccess(false);
            modelAlertDialog.setInfo(false);
            modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
            modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
            modelAlertDialog.setPositiveEnabled(true);
            modelAlertDialog.setNegativeEnabled(false);
            modelAlertDialog.setNeutralEnabled(false);
            modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

            CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setPositiveListener(() -> {
                alertDialog.dismiss();
                finish();
            });
            alertDialog.show();
        }


        // Saving needs the legacy external-storage write permission. Without it the handler
        // requests it with code 1 and onRequestPermissionsResult retries the click; with it the
        // PDF is written. Exceptions are logged only, e.g. pressing save before the download sets
        // certificateResponse.
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int permissionCheck = ContextCompat.checkSelfPermission(CertificateActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CertificateActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    try {
                        saveCertificatePdf();
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
            }
        });


        savedState = savedInstanceState;

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Request code 1 matches the request in the save button handler; a grant re-runs the
        // click, which now passes the permission check and saves, while a denial or an empty
        // result does nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                mSaveButton.performClick();
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    @Override
    protected void onRestart() {
        // savedState is the Bundle given to onCreate, so this restores only when the activity was
        // recreated with saved state; on a first launch it is null and nothing is restored.
        if (savedState != null) {
            mCertificateWebView.restoreState(savedState);
        }
        super.onRestart();
    }
}
