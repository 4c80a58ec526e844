/*
 * Lists job-aid documents for the user's role and lets each be downloaded into app storage, opened
 * in another app, or deleted. onCreateView builds the API service and auth header, then either
 * requests the list or shows the no-internet text. The response fills a RecyclerView whose adapter
 * reports download, launch and delete taps back here. Downloads run in DownloadTask, an AsyncTask
 * that streams the file into filesDir/JobAid while showing a cancellable progress dialog and then
 * reports the outcome. Download, open and delete all derive the local path the same way: the last
 * "/" segment of the role's content path, placed in the JobAid folder.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.JobAidAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelJobAidRole;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.ActivityMyProfile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by ActivityMyProfile, because onCreateView reads its public actionBar field.
 */
public class FragmentJobAid extends Fragment {
    @BindView(R.id.recyclerJobAid)
    RecyclerView mRecyclerJobAid;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.noJobAid)
    AppCompatTextView mNoJobAid;
    @BindView(R.id.noInternet)
    AppCompatTextView mNoInternet;

    /**
     * Assigned only in showJobAidList; deleteJobAid and DownloadTask.onPostExecute use it, which
     * works because their triggers come from this adapter's own listeners.
     */
    JobAidAdapter jobAidAdapter;

    private APIInterface apiService;

    View rootView;
    /**
     * Token type, a space, then the access token, built once in onCreateView.
     */
    private String authHeader;

    /**
     * Removes the downloaded copy of a job aid and asks the adapter to redraw that row.
     */
    private void deleteJobAid(ModelJobAidRole role, int position) {
        ContextWrapper cw = new ContextWrapper(getActivity());
        File directory = cw.getFilesDir();
        String moduleFile = "JobAid";

        final File jobAidDir = new File(directory, moduleFile);

        // Example: content "/files/aids/guide.pdf" gives "guide.pdf"; content with no "/" gives
        // lastIndexOf -1, so the whole string is used.
        String fileName = role.getContent().substring(role.getContent().lastIndexOf("/") + 1);
        final File completeFile = new File(jobAidDir, fileName);

        if (completeFile.exists())
            completeFile.delete();

        // The row is redrawn even when no file existed to delete.
        jobAidAdapter.notifyItemChanged(position);
    }

    /**
     * Each of the three display states (empty, list, offline) leaves exactly one of the four views
     * visible; this one shows the "no job aid" text.
     */
    private void showEmptyState() {
        mRecyclerJobAid.setVisibility(View.GONE);
        mNoJobAid.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mNoInternet.setVisibility(View.GONE);
    }

    /**
     * Requests the roles asynchronously; every outcome ends in either the list or the empty state.
     */
    private void loadJobAidRoles() {
        apiService.getJobAidRole(authHeader).enqueue(new Callback<List<ModelJobAidRole>>() {
            @Override
            public void onResponse(Call<List<ModelJobAidRole>> call, Response<List<ModelJobAidRole>> response) {
                try {
                    // A null body (e.g. an error status) and an empty list both count as empty.
                    if (response.body() != null && response.body().size() > 0)
                        showJobAidList(response.body());
                    else
                        showEmptyState();

                } catch (Exception e) {
                    // An exception while building the list also falls back to the empty state.
                    showEmptyState();
                }
            }

            @Override
            public void onFailure(Call<List<ModelJobAidRole>> call, Throwable t) {
                try {
                    showEmptyState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Installs a vertical list and wires the adapter's three row actions to this fragment, then
     * switches the display to the list.
     */
    private void showJobAidList(final List<ModelJobAidRole> modelJobAidRole) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mRecyclerJobAid.setLayoutManager(layoutManager);
        jobAidAdapter = new JobAidAdapter(getActivity(), modelJobAidRole);
        mRecyclerJobAid.setAdapter(jobAidAdapter);


        // The row's position is passed through so the same row can be redrawn once the download
        // finishes.
        jobAidAdapter.setDownloadListener(new JobAidAdapter.OnDownloadClickListener() {
            @Override
            public void onDownloadClick(ModelJobAidRole role, int position) {
                downloadJobAid(role, position);
            }
        });


        jobAidAdapter.setLaunchListener(new JobAidAdapter.OnLaunchClickListener() {
            @Override
            public void onLaunchClick(ModelJobAidRole role, int position) {
                openJobAid(role);
            }
        });

        jobAidAdapter.setDeleteListener(new JobAidAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(final ModelJobAidRole role, final int position) {
                // Deletion needs confirmation; "No" simply closes the dialog and leaves the file
                // in place.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getResources().getString(R.string.delete_y_n_JobAid));
                builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteJobAid(role, position);
                    }
                });

                builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                builder.show();

            }
        });

        // Switches to the list state, hiding the empty, spinner and offline views.
        mRecyclerJobAid.setVisibility(View.VISIBLE);
        mNoJobAid.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mNoInternet.setVisibility(View.GONE);
    }

    /**
     * Background Async Task to download file
     */
    public class DownloadTask extends AsyncTask<String, String, String> {
        /**
         * Result flags start out assuming success; each catch branch below overwrites all three or
         * some of them, and onPostExecute maps the combination to a message. The context is held
         * for dialogs, network checks and file paths.
         */
        protected Context context;

        private String filePath;
        private ProgressDialog progressDialog;
        private ModelJobAidRole jobAidRole;

        private int position;

        private boolean fileAvailable = true; //assume file is available on server
        private boolean hasFailed = false; // assume there will be no exception
        private boolean storageOk = true; // assume there is enough storage

        /**
         * filePath is the absolute destination inside filesDir/JobAid; the download URL itself
         * arrives later as the execute argument.
         */
        public DownloadTask(Context context, String filePath, ModelJobAidRole jobAidRole, int position) {
            this.filePath = filePath;
            this.jobAidRole = jobAidRole;
            this.context = context;
            this.position = position;
        }


        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A determinate 0–100 bar that onProgressUpdate advances with the percentage published
            // from the background loop.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.downloading));
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Back cannot dismiss the dialog, so the only way to stop early is the Cancel button.
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // cancel(true) sets the cancelled flag and interrupts the worker; the copy
                    // loop checks the flag before writing each chunk.
                    cancel(true);
                }
            });
            progressDialog.show();
        }

        /**
         * Runs off the main thread; streams the URL given as the first argument into filePath and
         * only records the outcome in the three flags, returning null in every case.
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);


                // getContentLength gives the byte count the server reports, used as the
                // denominator of the progress percentage.
                URLConnection connection = url.openConnection();
                connection.connect();

                // getting file length
                int lengthOfFile = connection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(filePath);

                // Data is copied 1024 bytes at a time through the 8 KB buffered stream.
                byte data[] = new byte[1024];

                // A long, so total * 100 does not overflow int for large files.
                long total = 0;

                // read returns -1 at end of stream, which ends the loop normally.
                while ((count = input.read(data)) != -1) {
                    //if task is not cancelled and there is an availability of a network connection
                    if (!isCancelled() && NetworkUtils.isNetworkAvailable(context)) {
                        // Example: after 512,000 of 1,024,000 bytes the published value is
                        // 51,200,000 / 1,024,000 = 50.
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    } else {
                        //delete the file from the local storage
                        jobAidRole.getContent();
                        // Rebuilds the same path downloadJobAid used, so the partial file written
                        // so far is removed.
                        String fileName = jobAidRole.getContent().substring(jobAidRole.getContent().lastIndexOf("/") + 1);

                        ContextWrapper cw = new ContextWrapper(context);
                        File directory = cw.getFilesDir();
                        String moduleFile = "JobAid";

                        final File moduleDir = new File(directory, moduleFile + "/" + fileName);
                        moduleDir.delete();
                        // Cancellation and connection loss mid-download are both reported as a
                        // general download error.
                        hasFailed = true;

                        // Leaves the loop; the code below still flushes and closes the streams.
                        break;
                    }
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();


            } catch (FileNotFoundException e) {
                // A FileNotFoundException is reported as the file being absent on the server.
                fileAvailable = false; //file not found on server
                hasFailed = false;
                storageOk = true;
                e.toString();
            } catch (IOException e) {
                // For other I/O errors the exception text decides: one containing "ENOSPC" (no
                // space left on device) is a storage problem, anything else a general failure with
                // the partial file deleted.
                fileAvailable = true; //file available found on server
                hasFailed = false;
                String msg = e.toString();
                // Example: a full disk gives hasFailed false and storageOk false, which
                // onPostExecute turns into the no-storage message.
                if (msg.contains("ENOSPC")) // check if error is due to storage
                    storageOk = false; //the device does not have enough storage
                else {
                    storageOk = true; //the device has enough storage
                    hasFailed = true;
                    new File(filePath).delete();
                }
                e.toString();
            } catch (Exception e) {
                e.toString();
                // Any other exception, such as a malformed URL, is a general failure.
                fileAvailable = true;
                hasFailed = true;
                storageOk = true;
            } finally {
                // Closes whatever was opened even after an exception; close errors are ignored
                // because the outcome flags are already set.
                try {
                    if (output != null) output.close();
                } catch (IOException ignored) {
                }
                try {
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }
            }

            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the main thread after doInBackground, so it can dismiss the dialog and show
            // the result.
            progressDialog.dismiss();

            String message = "";
            // Order of checks: missing file first, then general failure (which also catches any
            // case where storage was fine), and only hasFailed false with storageOk false gives
            // the no-storage message.
            if (!fileAvailable || hasFailed || !storageOk) {
                if (!fileAvailable) {
                    message = context.getResources().getString(R.string.error404_jobAid);
                } else if (hasFailed || storageOk) {
                    message = context.getResources().getString(R.string.downloading_error_jobAid);
                } else {
                    message = context.getResources().getString(R.string.no_storage_jobAid);
                }

                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            } else {
                // On success the row is redrawn so the adapter can reflect the downloaded file.
                jobAidAdapter.notifyItemChanged(position);
            }
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

    }

    /**
     * Opens the downloaded job aid file with an app that can view it
     */
    public void openJobAid(ModelJobAidRole role) {

        // Any exception, including one from building the content URI, ends in the no-app dialog.
        try {

            ContextWrapper cw = new ContextWrapper(getActivity());
            File directory = cw.getFilesDir();
            String moduleFile = "JobAid";

            final File jobAidDir = new File(directory, moduleFile);

            // The name is derived exactly as in downloadJobAid, so it finds the file that download
            // wrote.
            String fileName = role.getContent().substring(role.getContent().lastIndexOf("/") + 1);
            File completeFile = new File(jobAidDir, fileName);

            if (completeFile.exists()) {
                int sdk = android.os.Build.VERSION.SDK_INT;

                // FileProvider.getUriForFile turns the private file into a content URI; it needs a
                // provider declared under this authority whose paths cover the JobAid folder.
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.zennenor.empoweredtls.fileprovider", completeFile);
                PackageManager packageManager = getActivity().getPackageManager();

                // The MIME type is guessed from the file extension alone, e.g. "guide.pdf" gives
                // "application/pdf".
                String mimeType = URLConnection.guessContentTypeFromName(completeFile.getName());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, mimeType);


                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                // Grants the chosen viewer app read access to the content URI, without which it
                // could not open the private file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                ResolveInfo info;
                // From Android M, MATCH_ALL lets resolution consider activities that are not in
                // the default category.
                if (sdk >= Build.VERSION_CODES.M) {
                    info = packageManager.resolveActivity(intent, PackageManager.MATCH_ALL);
                } else {
                    info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                }

                // Even when an activity resolves, startActivity can still fail, so that case also
                // shows the no-app dialog.
                if (info != null) {
                    DebugLog.logError("check", "yes there is");
                    try {
                        getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        DebugLog.logError("check", "no there is no app to open");
                        showNoAppDialog(getActivity());
                    }
                } else {
                    DebugLog.logError("check", "no there is no app to open");
                    showNoAppDialog(getActivity());
                }
            } else {
                // A file that was never downloaded produces the same "no app" message.
                showNoAppDialog(getActivity());
            }

        } catch (Exception e) {
            e.printStackTrace();
            showNoAppDialog(getActivity());
        }

    }

    /**
     * Shows alert to the user that no app are available to open file
     */
    private static void showNoAppDialog(Context context) {
        // Static and given an explicit context, so it can be called from any branch of openJobAid.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(context.getResources().getString(R.string.no_app_aval));
        alert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        AlertDialog al = alert.create();
        al.show();
    }

    /**
     * Download Job aid file
     */
    public void downloadJobAid(ModelJobAidRole role, int position) {
        //only download of job aid file if internet is available
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Downloads only when online; otherwise a dismiss-only dialog explains there is no
            // connection.
            ContextWrapper cw = new ContextWrapper(getActivity());
            File directory = cw.getFilesDir();
            String moduleFile = "JobAid";

            final File jobAidDir = new File(directory, moduleFile);

            // Creates filesDir/JobAid on first use, so the output stream can be opened inside it.
            if (!jobAidDir.exists())
                jobAidDir.mkdirs();

            String fileName = role.getContent().substring(role.getContent().lastIndexOf("/") + 1);
            File completeFile = new File(jobAidDir, fileName);

            // The server base URL is joined directly with the content path to form the download
            // URL.
            new DownloadTask(getActivity(), completeFile.getAbsolutePath(), role, position).execute(RetrofitProvider.getServiceUrl() + role.getContent());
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

            final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), modelAlertDialog);

            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Unlike the offline dialog in FragmentInterestingArticle, this one can only be closed
            // with OK, and closing it leaves the screen open.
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
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_job_aid, container, false);
        // ButterKnife.bind fills the four @BindView fields, so they may only be used after this
        // line.
        ButterKnife.bind(this, rootView);

        apiService = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
        // Built once from the logged-in session and reused by loadJobAidRoles.
        authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

        ((ActivityMyProfile) getActivity()).actionBar.setTitle(getResources().getString(R.string.jobGuide));

        // Connectivity is checked only at creation; the offline state shows the no-internet text
        // and issues no request.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadJobAidRoles();
        } else {
            mRecyclerJobAid.setVisibility(View.GONE);
            mNoJobAid.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mNoInternet.setVisibility(View.VISIBLE);
        }

        return rootView;
    }


}
