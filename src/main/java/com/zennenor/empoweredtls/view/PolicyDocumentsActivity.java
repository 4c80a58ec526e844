/*
 * Shows the user's policy documents and opens a chosen one as a PDF, downloading it first when no
 * local copy exists. onCreate builds the auth header and the Retrofit service, then either fetches
 * the list or shows a no-connection dialog whose OK button finishes the screen. A tap in the list
 * goes to openDocument, which stores the item's name and extension in the activity fields fileName
 * and fileExtension. Both the cache lookup and DownloadPolicyTask read those fields, so they must
 * be set before either runs. Files are kept in a PolicyDocs folder under the app's internal files
 * directory, and a local path is handed to PDFOpenerActivity.
 */
package com.zennenor.empoweredtls.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.PolicyDocumentsAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelPolicyDocuments;
import com.zennenor.empoweredtls.model.ModelSocialMediaContent;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.google.android.material.appbar.AppBarLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PolicyDocumentsActivity extends AppCompatActivity {

    /**
     * Header value made of the token type, a space, then the access token; it stays null when the
     * login response could not be read, and is sent as is with the list request.
     */
    private String accessToken;
    private APIInterface apiInterface;
    /**
     * Last list body from the server; the adapter is built over this same list.
     */
    private List<ModelPolicyDocuments> arrayList;
    private AppCompatButton launchButton;
    private AppCompatButton openButton;
    /**
     * Task of the latest download; DownloadPolicyTask publishes progress through this field, so it
     * must be assigned before execute is called, as openDocument does.
     */
    private DownloadPolicyTask downloadTask;
    /**
     * Name and extension of the most recently opened document, e.g. "plan" and ".pdf";
     * openDocument writes them, and getCachedFilePath and DownloadPolicyTask read them.
     */
    private String fileName = "";
    private String fileExtension = "";

    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.noPolicyDocuments)
    AppCompatTextView mNoPolicyDocuments;
    @BindView(R.id.recyclePolicyDocuments)
    RecyclerView mRecyclePolicyDocuments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_documents);
        ButterKnife.bind(this);

        // When AppState.screenCaptureBlocked is set, FLAG_SECURE keeps this window out of screenshots and
        // non-secure displays.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Sets up the Up arrow; a failure here is logged and does not stop the screen from
        // loading.
        try {
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        //For Token
        try {
            // Token type "T" and token "abc" give "T abc"; if loginResponse is null, the exception
            // is logged and accessToken stays null.
            accessToken = UserSession.loginResponse.getToken_type() + " " +
                    UserSession.loginResponse.getAccess_token();
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        // The service must exist before fetchPolicyDocuments runs just below.
        apiInterface = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);

        // Without a network the list is never requested; the dialog's OK button then closes the
        // screen.
        if (NetworkUtils.isNetworkAvailable(this)) {
            fetchPolicyDocuments();
        } else {
            showNoConnectionDialog();
        }
    }

    /**
     * Returns the path of PolicyDocs/fileName+fileExtension when that file exists, e.g.
     * ".../PolicyDocs/plan.pdf"; returns an empty string otherwise, which openDocument treats as
     * not yet downloaded.
     */
    private String getCachedFilePath(String fileName, String fileExtension) {
        File policyDocsDirectory = getPolicyDocsDirectory();
        File outputFile = new File(policyDocsDirectory + "/" + fileName + fileExtension);
        if (outputFile.exists()) {
            return policyDocsDirectory + "/" + outputFile.getName();
        }
        return "";
    }

    /**
     * Returns the text from the last '.' onward with the dot included, e.g. "docs/plan.v2.pdf"
     * gives ".pdf"; returns null for null input or a name without any '.'.
     */
    private String getFileExtension(String fileName) {
        if (fileName != null && fileName.lastIndexOf(".") != -1)
            return fileName.substring(fileName.lastIndexOf("."));
        else return null;
    }

    /**
     * Takes the text between the last '/' and the last '.', e.g. "docs/plan.v2.pdf" gives
     * "plan.v2". When there is no '.' or the last '.' comes before the last '/', the whole text
     * after the last '/' is returned.
     */
    private String getFileNameWithoutExtension(String availableFilePath) {
        int end = availableFilePath.lastIndexOf('.');
        if (end <= availableFilePath.lastIndexOf("/")) {
            end = availableFilePath.length();
        }
        return availableFilePath.substring(availableFilePath.lastIndexOf("/") + 1, end);
    }

    //////////// API Calling //////////
    private void fetchPolicyDocuments() {
        // The call runs asynchronously; on Android, Retrofit delivers onResponse and onFailure on
        // the main thread, so they can touch views directly.
        Call<List<ModelPolicyDocuments>> documents = apiInterface.getPolicyDocumentsList(accessToken);
        documents.enqueue(new Callback<List<ModelPolicyDocuments>>() {
            @Override
            public void onResponse(Call<List<ModelPolicyDocuments>> call, Response<List<ModelPolicyDocuments>> response) {
                try {
                    // The spinner is hidden on every response, whatever its status.
                    mProgressBar.setVisibility(View.GONE);
                    // A null body, as Retrofit gives for a non-2xx status, or an empty list shows
                    // the empty-state text in place of the list.
                    if (response != null) {
                        arrayList = response.body();
                        if (arrayList != null && arrayList.size() > 0) {
                            showDocumentList();
                        } else {
                            mNoPolicyDocuments.setVisibility(View.VISIBLE);
                            mRecyclePolicyDocuments.setVisibility(View.GONE);
                        }
                    } else {
                        mNoPolicyDocuments.setVisibility(View.VISIBLE);
                        mRecyclePolicyDocuments.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    DebugLog.logError("Policy Doc:", "Err--> " + e.toString());
                }
            }

            @Override
            public void onFailure(Call<List<ModelPolicyDocuments>> call, Throwable t) {
                // On a network or parse failure only the spinner is hidden; neither the list nor
                // the empty text is made visible.
                mProgressBar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Takes the tapped item's content path, e.g. "docs/plan.pdf", and sets fileName "plan" and
     * fileExtension ".pdf". It opens PolicyDocs/plan.pdf when that file exists; otherwise it
     * downloads baseUrl plus the path.
     */
    private void openDocument(ModelPolicyDocuments documents) {
        String filepath = documents.getContentPath();

        ModelSocialMediaContent socialMediaContent = new ModelSocialMediaContent();

        if (!filepath.equals("")) {
            fileExtension = getFileExtension(filepath);
            fileName = getFileNameWithoutExtension(filepath);
            socialMediaContent.setSocialUrl(filepath);
        }

        // The fields must be set above before this lookup, because both the lookup and the
        // download target path are built from them.
        String outputFileName = getCachedFilePath(fileName, fileExtension);

        // A non-empty result means the file was already downloaded, so no network request is made.
        if (!outputFileName.equals("")) {
            Uri path = Uri.parse(outputFileName);
            openPdf(path.toString());
        } else {
            // downloadTask is assigned before execute so that doInBackground can publish progress
            // through it.
            downloadTask = new DownloadPolicyTask(this);
            downloadTask.execute(RetrofitProvider.baseUrl + filepath);
        }
    }

    /**
     * PDFOpenerActivity receives the local file path under the extra key "SocialFile".
     */
    private void openPdf(String path) {
        Intent in = new Intent(PolicyDocumentsActivity.this, PDFOpenerActivity.class);
        in.putExtra("SocialFile", path);
        startActivity(in);
    }

    /**
     * Returns the app-private folder files/PolicyDocs and creates it on first use; the cache
     * lookup and the download both use it.
     */
    private File getPolicyDocsDirectory() {

        ContextWrapper cw = new ContextWrapper(PolicyDocumentsActivity.this);
        File directory = cw.getFilesDir();
        File file = new File(directory, "PolicyDocs");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Builds the list over arrayList, switches from the empty text to the list, and sends each
     * item tap to openDocument.
     */
    private void showDocumentList() {
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        PolicyDocumentsAdapter adapter = new PolicyDocumentsAdapter(arrayList, this);
        mRecyclePolicyDocuments.setLayoutManager(llm);
        mRecyclePolicyDocuments.setItemAnimator(new DefaultItemAnimator());
        mRecyclePolicyDocuments.setAdapter(adapter);

        mRecyclePolicyDocuments.setVisibility(View.VISIBLE);
        mNoPolicyDocuments.setVisibility(View.GONE);

        adapter.setOnPolicyClickListener(new PolicyDocumentsAdapter.OnPolicyDocumentClickListener() {
            @Override
            public void onPolicyClick(ModelPolicyDocuments md) {
                openDocument(md);
            }
        });
    }

    /**
     * Shows a one-button alert. OK dismisses it and finishes the activity, while back or a touch
     * outside only dismisses it and leaves the screen open.
     */
    private void showNoConnectionDialog() {
        ModelAlertDialog alert = new ModelAlertDialog();
        alert.setSuccess(false);
        alert.setInfo(false);
        alert.setAlertTitle(getResources().getString(R.string.noConnection));
        alert.setAlertMsg(getResources().getString(R.string.noInternet));
        alert.setPositiveEnabled(true);
        alert.setNegativeEnabled(false);
        alert.setNeutralEnabled(false);
        alert.setTextPositiveBtn(getResources().getString(R.string.ok));


        final CustomAlertDialog alertDialog = new CustomAlertDialog(PolicyDocumentsActivity.this, alert);
        // Wrap-content size and a transparent window background mean only the dialog's own layout
        // is drawn.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
                finish();
            }
        });

        alertDialog.show();
    }

    //Download File
    private class DownloadPolicyTask extends AsyncTask<String, Pair<Integer, Long>, String> {

        /**
         * Background download of one document: onPreExecute shows a progress dialog,
         * doInBackground copies the bytes, onProgressUpdate moves the bar, and onPostExecute opens
         * the file. The output folder is resolved when the task is created.
         */
        File outputDirectory = getPolicyDocsDirectory();
        String outputFilePath;
        private Context context;
        private ProgressDialog progressDialog;

        public DownloadPolicyTask(Context context) {
            this.context = context;
            // The target path is fixed here from the activity fields as they are at construction,
            // e.g. ".../PolicyDocs/plan.pdf", so later changes to fileName do not move this
            // download.
            outputFilePath = outputDirectory + "/" + fileName + fileExtension;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.msg_downloading_file));
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Back and outside taps cannot dismiss the dialog; the neutral Cancel button is the
            // only control on it.
            progressDialog.setCancelable(false);
            progressDialog.setButton(ProgressDialog.BUTTON_NEUTRAL, context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // cancel(true) marks the task cancelled and interrupts the background thread;
                    // AsyncTask then calls onCancelled instead of onPostExecute.
                    DownloadPolicyTask.this.cancel(true);
                }
            });
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                String dirName = outputDirectory.getName();
                System.out.println("Downloading");
                // params[0] is the full URL that openDocument built from baseUrl and the content
                // path.
                URL url = new URL(params[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                long lengthOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(new File(outputFilePath));

                // Copies in 1 KB chunks; progress is published after each read, before that chunk
                // is written.
                byte data[] = new byte[1024];

                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Each update carries the bytes read so far and the total length; the length
                    // is -1 when the server does not send one.
                    Pair<Integer, Long> progress = new Pair<Integer, Long>((int) total, lengthOfFile);
                    downloadTask.reportProgress(progress);
                    output.write(data, 0, count);
                }

                output.flush();

                // a Toast needs a Looper, so it is shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "File Downloaded Successfully.", Toast.LENGTH_SHORT).show();
                    }
                });
                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // On any failure both streams are closed and the partial file is deleted, so a
                // later getCachedFilePath check cannot find a truncated copy. Returning null tells
                // onPostExecute not to open anything.
                AppUtils.closeQuietly(output);
                AppUtils.closeQuietly(input);
                new File(outputFilePath).delete();
                return null;
            }
            // A successful download returns the same path that getCachedFilePath will find from
            // now on.
            return outputFilePath;
        }

        /**
         * Gives doInBackground, which reaches the task through the activity's downloadTask field,
         * a public way to call the protected publishProgress.
         */
        public void reportProgress(Pair<Integer, Long> progress) {
            this.publishProgress(progress);
        }


        @Override
        protected void onPostExecute(String filePath) {
            try {
                // dismiss the dialog after the file was downloaded
                progressDialog.dismiss();
                // Each button is updated only when it has been set.
                if (launchButton != null) {
                    launchButton.setText(R.string.launch);
                }
                if (openButton != null) {
                    openButton.setVisibility(View.VISIBLE);
                }

                // A null path means the download failed, so nothing is opened.
                if (filePath != null) {
                    openPdf(filePath);
                }
            } catch (Exception ex) {
                String msg = ex.getMessage();
                DebugLog.logError("ex", msg);
            }
        }


        @Override
        protected void onProgressUpdate(Pair<Integer, Long>... progress) {
            // setting progress percentage
            long fileLen = progress[0].second;
            int percent = 0;
            // With an unknown or zero length the bar is left unchanged; otherwise, for example,
            // 512 of 2048 bytes gives 512 / 2048 * 100 = 25.
            if (fileLen > 0L) {
                percent = (int) ((double) progress[0].first / fileLen * 100.0);
                progressDialog.setProgress(percent);
            }
            int loaded = progress[0].first;

        }


    }
}
