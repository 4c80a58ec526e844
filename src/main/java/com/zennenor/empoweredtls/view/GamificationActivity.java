/*
 * Downloads a zipped web game bundle, unpacks it into app storage and runs it in a WebView that
 * calls back into the activity through a JavaScript bridge. onCreate checks the network and
 * requests the version list. The first entry starts DownloadTask, whose onPostExecute starts
 * UnzipTask, whose success shows the page through setupWebView. Both tasks and the WebView share
 * the "Gamification" folder under the app's files directory, which is wiped at the start of each
 * download. The exits from the back dialog, the bridge and failed downloads blank the WebView by
 * loading "#" and clearing its history before finishing.
 */
package com.zennenor.empoweredtls.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelGamificationVersions;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import net.lingala.zip4j.core.ZipFile;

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

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GamificationActivity extends AppCompatActivity {
    /**
     * First entry of the server's version list. Its file URL is downloaded, and its version string
     * is saved to preferences when the download ends.
     */
    ModelGamificationVersions latestVersion;
    /**
     * Token type and access token joined by a space, e.g. "Bearer abc". It is sent with the
     * version request and handed to the page by getUserToken.
     */
    String authToken;
    APIInterface apiInterface;
    private SharedPreferences prefs;
    /**
     * Shared with DownloadTask, which commits the downloaded version under "Gamification_Version"
     * in the "myPreference" file.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Bundle from onCreate that setupWebView uses to restore the WebView. It is set to null on the
     * exit paths and in onDestroy.
     */
    private Bundle savedState;
    /**
     * Placeholder whose background colour cycles while the bundle downloads. It is hidden once the
     * page loads.
     */
    @BindView(R.id.view)
    View view;
    @BindView(R.id.layoutView)
    RelativeLayout layoutView;
    @BindView(R.id.waitText)
    AppCompatTextView waitText;
    @BindView(R.id.gamificationView)
    WebView gamificationView;
    @BindView(R.id.progressDownload)
    ProgressBar progressDownload;
    @BindView(R.id.progressPercent)
    AppCompatTextView progressPercent;
    /**
     * Set by onBackPressed and never reset. After the first back press, the page's exit call
     * reopens the confirmation dialog instead of finishing directly.
     */
    private boolean exitRequested = false;
    /**
     * Kept so onDestroy can cancel them. A cancelled AsyncTask calls onCancelled instead of
     * onPostExecute, so the chained unzip or page setup does not run.
     */
    private AsyncTask<?, ?, ?> downloadTask;
    private AsyncTask<?, ?, ?> unzipTask;

    /**
     * finish() runs at once, while the WebView reset is only queued by post and runs afterwards on
     * the UI thread.
     */
    private void resetAndFinish() {
        gamificationView.post(new Runnable() {
            @Override
            public void run() {
                savedState = null;
                gamificationView.clearHistory();
                gamificationView.loadUrl("#");
                gamificationView.clearHistory();
            }
        });
        finish();
    }

    /**
     * Removes the Gamification folder through AppUtils.deleteRecursively and recreates it, so the
     * new zip and its extraction start in a fresh folder.
     */
    private void downloadGamification() {
        ContextWrapper cw = new ContextWrapper(this);
        File dir = cw.getFilesDir();
        File gamificationFile = new File(dir, "Gamification");
        AppUtils.deleteRecursively(gamificationFile);
        gamificationFile.mkdirs();
        String zipPath = gamificationFile + "/Gamification.zip";
        // The URL passed to execute arrives as strings[0] in doInBackground.
        downloadTask = new DownloadTask(this, zipPath, latestVersion).execute(latestVersion.getFile());
    }

    /**
     * Extracts the downloaded zip off the UI thread and returns 1 on success or 0 on any failure.
     */
    private class UnzipTask extends AsyncTask<Void, Void, Integer> {

        String zipPath, extractDir;

        public UnzipTask(String zipPath, String extractDir) {
            this.zipPath = zipPath;
            this.extractDir = extractDir;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            int value = 0;
            try {
                // Extracts into the folder that also holds the zip. setupWebView later loads
                // index.html from this folder, so the zip needs that file at its root.
                new ZipFile(zipPath).extractAll(extractDir);
                File zipFile = new File(zipPath);
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                value = 1;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure both the zip and the whole extract folder are deleted, so the next
                // visit downloads again from nothing.
                File zipFile = new File(zipPath);
                File extractDirFile = new File(extractDir);
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                if (extractDirFile.exists()) {
                    AppUtils.deleteRecursively(extractDirFile);
                }
                value = 0;
            }
            return value;
        }

        @Override
        protected void onPostExecute(Integer aBoolean) {
            progressDownload.setVisibility(View.GONE);
            // 1 shows the game. 0 navigates up to the parent activity declared for this screen.
            if (aBoolean == 1) {
                setupWebView();
            } else {
                NavUtils.navigateUpFromSameTask(GamificationActivity.this);
            }
        }
    }

    /**
     * Streams the bundle URL into zipPath while reporting progress. Three flags set in
     * doInBackground then decide in onPostExecute whether to unzip or close the screen.
     */
    public class DownloadTask extends AsyncTask<String, String, String> {
        /**
         * Only recoverable true, fatal false and retryAllowed true leads to unzipping. Every other
         * combination closes the screen.
         */
        private boolean recoverable = true;
        private boolean fatal = false;
        private boolean retryAllowed = true;
        private ModelGamificationVersions version;
        protected Context context;
        private String zipPath;

        public DownloadTask(Context context, String zipPath, ModelGamificationVersions version) {
            this.zipPath = zipPath;
            this.version = version;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDownload.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                URL url = new URL(strings[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // The length comes from this first connection, while the bytes are read from a
                // second stream opened by url.openStream().
                int length = connection.getContentLength();
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(zipPath)) {
                byte buff[] = new byte[1024];
                long total = 0;
                int read;
                // Copies 1024 bytes at a time until read returns -1 at end of stream.
                while ((read = input.read(buff)) != -1) {
                    // Cancelled or offline: remove partial files and stop downloading
                    if (isCancelled() || !NetworkUtils.isNetworkAvailable(context)) {
                        String fileURL = version.getFile();
                        int sp = fileURL.lastIndexOf("/");
                        int f = fileURL.length();
                        String fileString = fileURL.substring(sp + 1, f);
                        // Package name is the last path segment up to its first dot, e.g.
                        // ".../abc.zip" gives "abc". Besides the zip, only that subfolder of
                        // Gamification is deleted.
                        String packageName = fileString.split("\\.")[0];
                        ContextWrapper cw = new ContextWrapper(context);
                        File directory = cw.getFilesDir();
                        File zipFile = new File(zipPath);
                        zipFile.delete();
                        File fileDir = new File(directory + "/Gamification/" + packageName + "/");
                        AppUtils.deleteRecursively(fileDir);
                        // recoverable false makes onPostExecute close the screen. When the task
                        // was cancelled, onPostExecute is not called at all.
                        recoverable = false;
                        break;
                    }
                    total += read;
                    // Percent of bytes received, e.g. 512000 of 2048000 gives 51200000 / 2048000 =
                    // 25. total is a long, so total * 100 stays exact on large files.
                    publishProgress("" + (int) ((total * 100) / length));
                    output.write(buff, 0, read);
                }
                output.flush();
                output.close();
                input.close();
                }
            } catch (final FileNotFoundException e) {
                // A missing file at the URL sets recoverable false, so the screen closes.
                recoverable = false;
                fatal = false;
                retryAllowed = true;
                e.toString();
            } catch (final IOException e) {
                recoverable = true;
                fatal = false;
                final String msg = e.toString();
                // An IOException whose text contains ENOSPC (no space left on device) sets
                // retryAllowed false and closes the screen. Any other IOException leaves all flags
                // passing, so the unzip still starts, and its failure path then deletes the
                // folder.
                retryAllowed = msg.contains("ENOSPC") ? false : true;
                msg.toString();
            } catch (final Exception e) {
                recoverable = true;
                // Any other exception is marked fatal, which closes the screen.
                fatal = true;
                retryAllowed = true;
                e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Stored before the flags are checked, so the version is recorded whatever the
            // outcome.
            prefsEditor.putString("Gamification_Version", version.getVersion());
            prefsEditor.commit();
            if (recoverable && !fatal && retryAllowed) {
                ContextWrapper cw = new ContextWrapper(GamificationActivity.this);
                File dir = cw.getFilesDir();
                File gamificationFile = new File(dir, "Gamification");
                if (!gamificationFile.exists()) {
                    gamificationFile.mkdirs();
                }
                // Rebuilds the same path that downloadGamification passed in as zipPath.
                String zipPath = gamificationFile + "/Gamification.zip";
                unzipTask = new UnzipTask(zipPath, gamificationFile.getAbsolutePath()).execute();
            } else if (recoverable && !fatal && !retryAllowed) {
                // Both remaining branches close the screen the same way.
                closeGamification();
            } else {
                closeGamification();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // The published string is parsed back to the same int for the bar and the label.
            progressDownload.setProgress(Integer.parseInt(values[0]));
            progressPercent.setText(Integer.parseInt(values[0]) + "%");
        }
    }

    /**
     * Asks whether to leave the game for a course. Yes blanks the WebView, opens
     * CourseDetailsNewActivity with the course id as a string and isNotification true, then
     * finishes. No only dismisses.
     */
    private void showCourseExitDialog(final int courseId) {
        final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(true);
        modelAlertDialog.setInfo(true);
        modelAlertDialog.setAlertTitle("");
        modelAlertDialog.setAlertMsg(getResources().getString(R.string.gamificationExitCourse));
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(true);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.yes));
        modelAlertDialog.setTextNegativeBtn(getResources().getString(R.string.no));
        final CustomAlertDialog alertDialog = new CustomAlertDialog(GamificationActivity.this, modelAlertDialog);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
                gamificationView.post(new Runnable() {
                    @Override
                    public void run() {
                        gamificationView.clearHistory();
                        gamificationView.loadUrl("#");
                        gamificationView.clearHistory();
                    }
                });
                // The course screen starts immediately, while the WebView reset is only queued, so
                // the reset runs after startActivity and finish have been called.
                Intent courseDetailIntent = new Intent(GamificationActivity.this, CourseDetailsNewActivity.class);
                courseDetailIntent.putExtra("isNotification", true);
                courseDetailIntent.putExtra("CourseID", String.valueOf(courseId));
                startActivity(courseDetailIntent);
                finish();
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

    private void showToDoListDialog() {
        final ModelAlertDialog toDoDailogModel = new ModelAlertDialog();
        toDoDailogModel.setSuccess(false);
        toDoDailogModel.setInfo(false);
        toDoDailogModel.setAlertMsg(getResources().getString(R.string.navigateToDoList));
        toDoDailogModel.setPositiveEnabled(true);
        toDoDailogModel.setNegativeEnabled(true);
        toDoDailogModel.setNeutralEnabled(false);
        toDoDailogModel.setTextPositiveBtn(getResources().getString(R.string.yes));
        toDoDailogModel.setTextNegativeBtn(getResources().getString(R.string.no));
        final CustomAlertDialog alertDialog = new CustomAlertDialog(GamificationActivity.this, toDoDailogModel);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
                gamificationView.post(new Runnable() {
                    @Override
                    public void run() {
                        gamificationView.clearHistory();
                        gamificationView.loadUrl("#");
                        gamificationView.clearHistory();
                        Intent myIntent = new Intent(GamificationActivity.this, TODOListActivity.class);
                        startActivity(myIntent);
                        finish();
                    }
                });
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
     * Configures the WebView to run the local bundle, attaches the bridge, then either restores
     * saved state or loads index.html and swaps the placeholder for the WebView.
     */
    private void setupWebView() {
        gamificationView.getSettings();
            gamificationView.getSettings().setDomStorageEnabled(true);
            gamificationView.getSettings().setBuiltInZoomControls(true);
            gamificationView.getSettings().setJavaScriptEnabled(true);
            gamificationView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            gamificationView.getSettings().setUseWideViewPort(true);
            gamificationView.getSettings().setLoadWithOverviewMode(true);
            gamificationView.getSettings().setPluginState(WebSettings.PluginState.ON);
            gamificationView.getSettings().setAllowFileAccess(true);
            gamificationView.getSettings().setAllowFileAccessFromFileURLs(true);
            gamificationView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            gamificationView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            gamificationView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            gamificationView.getSettings().setDisplayZoomControls(false);
            gamificationView.getSettings().setAppCacheMaxSize(8 * 1024);
            gamificationView.getSettings().setAppCacheEnabled(true);
            // This later false overrides the earlier true, so wide viewport ends up off.
            gamificationView.getSettings().setUseWideViewPort(false);
            gamificationView.setWebChromeClient(new WebChromeClient());
            gamificationView.getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
            gamificationView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            gamificationView.requestFocus(View.FOCUS_DOWN);
            final GamificationJsInterface gamificationInterface = new GamificationJsInterface(GamificationActivity.this);
            // The page reaches the bridge as the JavaScript global GamificationOBJ. Only its
            // methods marked @JavascriptInterface are callable.
            gamificationView.addJavascriptInterface(gamificationInterface, "GamificationOBJ");
            gamificationView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });

            ContextWrapper cw = new ContextWrapper(GamificationActivity.this);
            File dir = cw.getFilesDir();
            File gamificationFile = new File(dir, "Gamification");

            // restoreState returns null when the bundle holds no WebView state. In that case, or
            // with no bundle at all, index.html loads fresh from the Gamification folder.
            if (savedState == null || gamificationView.restoreState(savedState) == null) {
                gamificationView.loadUrl("file://" + gamificationFile + "/index.html");
            }
            // The placeholder and its layout are hidden only now, so they stay on screen for the
            // whole download and unzip.
            view.setVisibility(View.GONE);
            layoutView.setVisibility(View.GONE);
            gamificationView.setVisibility(View.VISIBLE);
    }


    public class GamificationJsInterface {

        GamificationJsInterface(Context context) {
        }

        @JavascriptInterface
        public boolean isAndroid() {
            return true;
        }

        // The page calls these on the WebView's bridge thread; dialogs and screens need the UI thread.
        @JavascriptInterface
        public void exitGamificationAndroid() {
            runOnUiThread(() -> {
                if (exitRequested) {
                    onBackPressed();
                } else {
                    resetAndFinish();
                }
            });
        }

        @JavascriptInterface
        public void goToAndroidCourse(final int courseId) {
            runOnUiThread(() -> showCourseExitDialog(courseId));
        }

        @JavascriptInterface
        public void goToAndroidDailyMissionCourse() {
            runOnUiThread(() -> showToDoListDialog());
        }

        @JavascriptInterface
        public String getUserToken() {
            // Builds a JSON string with the auth token, fixed userID, userName and userRole
            // literals, the server root as pointingLink and a port suffix. If a put throws, the
            // trace is printed and the keys added so far are still returned.
            JSONObject mJSONObject = new JSONObject();
            try {
                mJSONObject.put("access_token", authToken);
                mJSONObject.put("userID", "sample_user");
                mJSONObject.put("userName", "iOS");
                mJSONObject.put("userRole", "Developer");
                mJSONObject.put("pointingLink", RetrofitProvider.getServerRoot());

                DebugLog.logWarning("TAG", "Gami URL-->" + RetrofitProvider.getServerRoot());

                mJSONObject.put("port", ":10000/");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mJSONObject.toString();
        }
    }

    /**
     * Used by DownloadTask's failure branches on the UI thread. It blanks the WebView directly
     * rather than through post, clearing history once after loading "#".
     */
    private void closeGamification() {
        gamificationView.loadUrl("#");
        gamificationView.clearHistory();
        finish();
    }

    /**
     * A non-empty list starts the download from its first entry. An empty or missing body, or a
     * network failure, finishes the activity. An exception while handling the response is only
     * printed, leaving the waiting view on screen.
     */
    public void fetchGamificationVersion() {
        Call<List<ModelGamificationVersions>> call = apiInterface.getGamificationVersionList(authToken);
        call.enqueue(new Callback<List<ModelGamificationVersions>>() {
            @Override
            public void onResponse(Call<List<ModelGamificationVersions>> call, Response<List<ModelGamificationVersions>> response) {
                // A late answer after onDestroy must not start a download whose end reaches the
                // released WebView.
                if (isDestroyed()) {
                    return;
                }
                try {
                    if (response.body() != null) {
                        if (response.body().size() > 0) {
                            latestVersion = response.body().get(0);
                            downloadGamification();
                            return;
                        }
                    }
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<ModelGamificationVersions>> call, Throwable t) {
                finish();
            }
        });
    }



    /**
     * Replaces the default back action and never calls super, so back alone never closes the
     * screen. Only the dialog's yes finishes, from inside the posted WebView reset.
     */
    @Override
    public void onBackPressed() {
        exitRequested = true;
        final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(false);
        modelAlertDialog.setInfo(false);
        modelAlertDialog.setAlertTitle(getResources().getString(R.string.exitTitle));
        modelAlertDialog.setAlertMsg(getResources().getString(R.string.gamificationExit));
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(true);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.yes));
        modelAlertDialog.setTextNegativeBtn(getResources().getString(R.string.no));
        final CustomAlertDialog alertDialog = new CustomAlertDialog(GamificationActivity.this, modelAlertDialog);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
                gamificationView.post(new Runnable() {
                    @Override
                    public void run() {
                        savedState = null;
                        gamificationView.clearHistory();
                        gamificationView.loadUrl("#");
                        gamificationView.clearHistory();
                        finish();
                    }
                });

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamification);
        ButterKnife.bind(this);
        // Blocks screenshots and screen recording when AppState asks for it.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        UserSession.screenOrientation = this.getResources().getConfiguration().orientation;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must run before the network check, because fetchGamificationVersion uses both
        // apiInterface and authToken.
        apiInterface = RetrofitProvider.getTertiaryRetrofit().create(APIInterface.class);
        authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        prefs = getSharedPreferences("myPreference", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Nine colours the placeholder background cycles through during the download.
        int[] mColors = new int[]{
                Color.parseColor("#8BC34A"),
                Color.parseColor("#00BCD4"),
                Color.parseColor("#009688"),
                Color.parseColor("#2196F3"),
                Color.parseColor("#9C27B0"),
                Color.parseColor("#FF9800"),
                Color.parseColor("#FFC107"),
                Color.parseColor("#795548"),
                Color.parseColor("#FF5722"),
        };

        ValueAnimator colorAnimation = ObjectAnimator.ofInt(view, "backgroundColor", mColors);
        colorAnimation.setDuration(15000);
        // ArgbEvaluator blends each colour channel separately. Plain int interpolation would pass
        // through unrelated colours between two entries.
        colorAnimation.setEvaluator(new ArgbEvaluator());
        // Runs 15000 ms forward through the colours, then backwards, repeating until the activity
        // ends.
        colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimation.start();

        if (NetworkUtils.isNetworkAvailable(this)) {
            fetchGamificationVersion();
        } else {
            // Offline, the only button is OK, which finishes the screen without any download.
            final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
            modelAlertDialog.setSuccess(false);
            modelAlertDialog.setInfo(false);
            modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
            modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
            modelAlertDialog.setPositiveEnabled(true);
            modelAlertDialog.setNegativeEnabled(false);
            modelAlertDialog.setNeutralEnabled(false);
            modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
            final CustomAlertDialog alertDialog = new CustomAlertDialog(GamificationActivity.this, modelAlertDialog);
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
        // Assigned after the request starts but before any reply is handled, because Retrofit on
        // Android delivers callbacks on the main thread after onCreate returns.
        savedState = savedInstanceState;
    }

    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the task, and the download loop's isCancelled check deletes the
        // partial zip. Cancelled tasks skip onPostExecute, so no unzip or page load follows
        // destruction.
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        if (unzipTask != null) {
            unzipTask.cancel(true);
        }
        savedState = null;
        gamificationView.clearHistory();
        gamificationView.loadUrl("#");
        gamificationView.clearHistory();
        // The WebView is destroyed and its field released before super.onDestroy.
        gamificationView.destroy();
        gamificationView = null;
        super.onDestroy();
    }
}
