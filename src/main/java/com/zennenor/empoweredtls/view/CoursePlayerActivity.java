/*
 * Plays one course module in a WebView, either from a zip archive kept under the app's files
 * directory or from the server. onCreate reads the module ids and decrypted paths from the intent.
 * When a network is present it first fetches saved bookmark values into memory and the local
 * database, then loads the online frame or unpacks the local archive. CourseLoaderTask extracts
 * the archive, takes the entry file from the manifest and copies the bundled frame and API pages
 * before initWebView loads the frame. The page reads and writes values through JavaScriptBridge,
 * which keeps bookmarkList and the database in step. A pause or a confirmed exit posts that list,
 * and the screen only finishes once exit has been confirmed.
 */
package com.zennenor.empoweredtls.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.data.store.ContentDao;
import app.db.model.CourseInfo;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.dialog.PdfViewerDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelBookmarkingData;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoursePlayerActivity extends AppCompatActivity {
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    ContentDao contentDao;
    /**
     * Both ids come from the intent and are combined as courseId_moduleId into folder and archive
     * names, e.g. course 12 and module 3 give "12_3".
     */
    int moduleId;
    String modulePath, onlineModulePath;
    private Bundle savedState;
    private String entryFileName;
    private String courseFolderName;
    private int courseId;
    /**
     * Set to the "Document" folder under the app's files directory by prepareModule or
     * openResource before any path is built from it.
     */
    private File documentsDir;
    /**
     * A field, not a local, so after the first resource href is kept, later manifest elements
     * cannot replace it.
     */
    private boolean manifestEntryFound = false;
    private boolean isOnlinePlay = false;
    // Set when the user confirms leaving the module; until then a pause posts the bookmarks and
    // the course stays open.
    private boolean exitConfirmed = false;
    /**
     * Filled only by fetchBookmarks from the server reply; getData answers from it while a network
     * is available.
     */
    private HashMap<String, String> bookmarkValues = new HashMap<>();
    private APIInterface apiService;
    private String authToken;
    /**
     * Values the page has set during this session; saveBookmarks posts the whole list.
     */
    List<ModelBookmarkingData> bookmarkList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_player);
        ButterKnife.bind(this);

        // FLAG_SECURE keeps the window out of screenshots and screen recordings while the global
        // flag is on.
        if (AppState.screenCaptureBlocked)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        contentDao = new ContentDao(this);
        savedState = savedInstanceState;

        // If an extra is missing or decryption throws, the exception is only logged and fields not
        // yet assigned keep their defaults.
        try {
            moduleId = getIntent().getExtras().getInt("ModuleID");
            courseId = getIntent().getExtras().getInt("courseID");
            modulePath = AesCrypto.decrypt(getIntent().getExtras().getString("ModulePath"));
            onlineModulePath = AesCrypto.decrypt(getIntent().getExtras().getString("ModulePathOnline"));
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        if (getIntent().hasExtra("isOnLinePlay")) {
            isOnlinePlay = getIntent().getExtras().getBoolean("isOnLinePlay");
        }

        // With a network, bookmarks are fetched first and the callback starts loading, so getData
        // can answer from bookmarkValues; without one the local archive is prepared at once and
        // apiService stays null.
        if (NetworkUtils.isNetworkAvailable(this)) {
            apiService = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
            try {
                // The header value joins type and token with a space, e.g. type "Bearer" gives
                // "Bearer <token>"; if the session holds no login response the exception is
                // printed and authToken stays null.
                authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
            } catch (Exception e) {
                e.printStackTrace();
            }
            fetchBookmarks();
        } else
            prepareModule();
    }

    /**
     * Asynchronously loads the server's saved name/value pairs for this course and module. Each
     * pair goes into bookmarkValues and is upserted in the database, then online play loads the
     * web view and offline play unpacks the archive. A null body or a failed call falls back to
     * prepareModule even when online play was requested.
     */
    private void fetchBookmarks() {
        Call<List<ModelBookmarkingData>> call = apiService.getBookmarkingData
                (authToken, courseId, moduleId);
        call.enqueue(new Callback<List<ModelBookmarkingData>>() {
            @Override
            public void onResponse(Call<List<ModelBookmarkingData>> call, Response<List<ModelBookmarkingData>> response) {
                if (response.body() != null) {

                    for (ModelBookmarkingData item : response.body()) {
                        bookmarkValues.put(item.getVarName(), item.getVarValue());
                        long timeInMillis = Calendar.getInstance().getTimeInMillis();
                        String time = AppUtils.formatMillis(timeInMillis, "yyyy-MM-dd hh:mm:ss");
                        CourseInfo info = new CourseInfo(UserSession.userName, UserSession.userId, courseId, moduleId, item.getVarName(), item.getVarValue(), 0, time);
                        // Update when a row for this user, course, module and name exists,
                        // otherwise insert, so each name keeps one row.
                        if (contentDao.hasChapter(info))
                            contentDao.updateChapter(info);
                        else
                            contentDao.insertChapter(info);
                    }
                    if (isOnlinePlay)
                        initWebView();
                    else
                        prepareModule();
                } else
                    prepareModule();
            }

            @Override
            public void onFailure(Call<List<ModelBookmarkingData>> call, Throwable t) {
                prepareModule();
            }
        });
    }

    /**
     * Runs extraction and manifest parsing off the UI thread. It returns 1 once extraction has
     * finished and 0 after an out-of-memory error or zip error.
     */
    private class CourseLoaderTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            mWebView.setVisibility(View.GONE);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            int isloaded = 0;
            try {
                // The archive unpacks into Document/<courseId>_<moduleId>/, e.g. Document/12_3/.
                String unzip_Path = documentsDir + "/" + courseFolderName + "/";
                archiveExtractor.extractAll(unzip_Path);

                // Errors while parsing or copying are only printed here, so the task still returns
                // 1 and entryFileName can stay unset.
                try {
                    SAXParserFactory parserFactory = SAXParserFactory.newInstance();
                    // the handler matches local names, which only a namespace-aware parser reports
                    parserFactory.setNamespaceAware(true);
                    SAXParser parser = parserFactory.newSAXParser();
                    // the first resource href in the manifest is the course entry file
                    DefaultHandler handler = new DefaultHandler() {
                        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                            if (localName.equalsIgnoreCase("resource")) {
                                if (attributes.getValue("href") != null && !manifestEntryFound) {
                                    entryFileName = attributes.getValue("href");
                                    manifestEntryFound = true;
                                }
                            }
                        }

                        public void endElement(String uri, String localName, String qName) throws SAXException {
                        }

                        public void characters(char[] ch, int start, int length) throws SAXException {
                        }

                        // external entities in the manifest are never loaded
                        public InputSource resolveEntity(String publicId, String systemId) {
                            return new InputSource(new StringReader(""));
                        }
                    };

                    // The manifest is read from the root of the unpacked folder.
                    String imsmanifestFile = documentsDir + "/" + courseFolderName + "/imsmanifest.xml";
                    File file = new File(imsmanifestFile.toString());
                    InputStream inputStream = new FileInputStream(file);
                    parser.parse(inputStream, handler);

                    // These helper pages sit in the shared Document folder, not in a course
                    // folder, so every course reuses the same copies.
                    File apiFile = new File(documentsDir + "/api.htm");
                    File api_1484_Bfile = new File(documentsDir + "/api_1484_11.htm");
                    File frameFile = new File(documentsDir + "/frame.html");

                    try {
                        // Each page is copied from the raw resources only when absent, so an
                        // existing copy is never refreshed.
                        if (!(frameFile.exists()))
                            copyRawResource(frameFile, R.raw.frame);

                        if (!(apiFile.exists()))
                            copyRawResource(apiFile, R.raw.api);

                        if (!(api_1484_Bfile.exists()))
                            copyRawResource(api_1484_Bfile, R.raw.api_1484_11);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                isloaded = 1;
            } catch (OutOfMemoryError memoryError) {
                memoryError.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_storage), Toast.LENGTH_LONG).show();
                File filename = new File(documentsDir + "/" + courseFolderName);
                if (filename.exists()) {
                    AppUtils.deleteRecursively(filename);
                }
            } catch (ZipException e) {
                e.printStackTrace();
                File filename = new File(documentsDir + "/" + courseFolderName);
                if (filename.exists()) {
                    AppUtils.deleteRecursively(filename);
                }
            }

            return isloaded;
        }


        @Override
        protected void onPostExecute(Integer fileLoaded) {
            // 1 shows the WebView and loads the frame; 0 leaves the player for its parent screen.
            if (fileLoaded == 1) {
                progressBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                initWebView();
            } else {
                NavUtils.navigateUpFromSameTask(CoursePlayerActivity.this);
            }
        }
    }

    /**
     * Opened by prepareModule before CourseLoaderTask starts, and read by that task's
     * doInBackground.
     */
    private ZipFile archiveExtractor;

    /**
     * Copies the raw resource in 1024-byte chunks until read returns 0 or -1; both streams are
     * closed in finally even when a write throws.
     */
    private void copyRawResource(File file, int rawId) throws IOException {
        InputStream inputStream = getResources().openRawResource(rawId);
        FileOutputStream outputStream = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        try {
            int length = 0;
            while (!((length = inputStream.read(buffer)) <= 0))
                outputStream.write(buffer, 0, length);
        } finally {
            inputStream.close();
            outputStream.close();
        }
    }


    /**
     * Returns without doing anything until exitConfirmed is true, so a save started by onPause
     * leaves the course open. Otherwise it clears the WebView's history, cache and form data and
     * destroys it before finishing.
     */
    private void closeCourse() {
        if (!exitConfirmed) {
            return;
        }
        try {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.clearFormData();
            mWebView.destroy();
            finish();
        } catch (Exception e) {
            DebugLog.logError("CoursePlayerAct", "Exception--> " + e.toString());
        }
    }


    /**
     * Opens a file the page asks for. Online, the last path segment of onlineModulePath is cut off
     * and the name is appended, e.g. "assets/courses/m1/index.html" with "doc.pdf" gives baseUrl +
     * "assets/courses/m1/doc.pdf", opened in Chrome. Offline, the file under
     * Document/<courseId>_<moduleId>/ is shown in PdfViewerDialog.
     */
    private void openResource(String url1) {
        if (isOnlinePlay) {
            String [] split = onlineModulePath.split("/");
            String reqString = split[split.length-1];
            String url = RetrofitProvider.baseUrl+onlineModulePath.substring(0,((onlineModulePath.length())-(reqString.length()))) + url1;
            Intent browserIntent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            browserIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent1.setPackage("com.android.chrome");
            try {
                startActivity(browserIntent1);
            } catch (Exception ex) {
                // Chrome browser presumably not installed so allow user to choose instead
                browserIntent1.setPackage(null);
                startActivity(browserIntent1);
            }
        } else {
            // Rebuilds the folder names the same way prepareModule does, so a link resolves even
            // if that method never ran.
            courseFolderName = courseId + "_" + moduleId;

            ContextWrapper cw = new ContextWrapper(this);
            File directory = cw.getFilesDir();
            documentsDir = new File(directory, "Document");
            File file = new File(documentsDir + "/" + courseFolderName + "/" + url1);
            try {
                Dialog dialog = new PdfViewerDialog(this, file.toString());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The dialog can only be left through its own controls, not by back or an outside
                // tap.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } catch (Exception ex) {
                DebugLog.logException(ex);
            }
        }
    }

    /**
     * Finds the downloaded archive: the extension of modulePath's last segment, dot included, is
     * added to courseId_moduleId. For example ".../pack.zip" with course 12 and module 3 looks for
     * Document/12_3.zip. A valid zip starts CourseLoaderTask, an invalid one shows a message and
     * goes up, and a missing file shows a message and finishes.
     */
    private void prepareModule() {
        int index = modulePath.length();
        int lastSlash = modulePath.lastIndexOf("/");
        String fileName = modulePath.substring(lastSlash + 1, index);
        String nameArr[] = fileName.split("\\.");
        int dot = fileName.lastIndexOf(".");
        String fileExt = fileName.substring(dot);
        String localPath = courseId + "_" + moduleId + fileExt;
        courseFolderName = courseId + "_" + moduleId;

        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getFilesDir();// this is stored in  mobile memory folder"
        documentsDir = new File(directory, "Document");
        File file = new File(documentsDir + "/" + localPath);
        if (file.exists()) {
            try {
                archiveExtractor = new ZipFile(file);
                if (archiveExtractor.isValidZipFile()) {
                    new CourseLoaderTask().execute();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.not_valid), Toast.LENGTH_SHORT).show();
                    NavUtils.navigateUpFromSameTask(this);
                }

            } catch (Exception ex) {
                DebugLog.logException(ex);
            }
        } else {
            Toast.makeText(CoursePlayerActivity.this, getResources().getString(R.string.noFile), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Every pause before exit is confirmed posts the current bookmarks. After confirmation the
     * positive button has already started its own save, so the pause does not send them again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!exitConfirmed) {
            saveBookmarks();
        }
    }

    /**
     * Refreshes the token, shows a non-cancelable wait dialog and posts bookmarkList. A 200 reply
     * writes orgId 1 on each listed row, any other code writes 0, and a failure writes nothing.
     * Every outcome ends in closeCourse, which only finishes after exit was confirmed.
     */
    private void saveBookmarks() {

        // no API client exists when the course was opened offline
        if (apiService == null) {
            // closeCourse still ends the screen here when the user confirmed exit.
            closeCourse();
            return;
        }

        try {
            authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<Void> voidCall = apiService.postBookmarkingData
                (authToken, bookmarkList);

        voidCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                try {
                    if (response.code() == 200) {
                        // the call answers Void, so a 200 has no body; it marks the rows sent
                        if (response.isSuccessful()) {

                            progressDialog.dismiss();
                            for (ModelBookmarkingData item : bookmarkList) {
                                // Each row is matched on course, module, user and variable name,
                                // carried in these setters alongside the value, and orgId is set
                                // to 1 for this status.
                                CourseInfo info = new CourseInfo();
                                info.setOrgId(1);
                                info.setCourseType(courseId);
                                info.setSectionCount(moduleId);
                                info.setCourseCode(UserSession.userId);
                                info.setCourseId(UserSession.userName);
                                info.setCourseTitle(item.getVarName());
                                info.setLanguage(item.getVarValue());
                                contentDao.updateChapter(info);
                            }
                            closeCourse();

                        } else {
                            progressDialog.dismiss();
                            closeCourse();
                        }
                    } else {
                        progressDialog.dismiss();
                        for (ModelBookmarkingData item : bookmarkList) {
                            CourseInfo info = new CourseInfo();
                            info.setOrgId(0);
                            info.setCourseType(courseId);
                            info.setSectionCount(moduleId);
                            info.setCourseCode(UserSession.userId);
                            info.setCourseId(UserSession.userName);
                            info.setCourseTitle(item.getVarName());
                            info.setLanguage(item.getVarValue());
                            contentDao.updateChapter(info);
                        }
                        closeCourse();
                    }
                } catch (Exception e) {
                    DebugLog.logError("CoursePlayerAct", "Exception--> " + e.toString());
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                    closeCourse();
                } catch (Exception e) {
                    DebugLog.logError("CoursePlayerAct", "Exception--> " + e.toString());
                }
            }
        });
    }

    /**
     * Asks before leaving. Yes marks the exit as confirmed, then posts the bookmarks when a
     * network is present or closes at once when not; No only dismisses. The page's QuitGame call
     * reaches the same dialog.
     */
    @Override
    public void onBackPressed() {
        ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(true);
        modelAlertDialog.setInfo(true);
        modelAlertDialog.setAlertTitle("");
        modelAlertDialog.setAlertMsg(getResources().getString(R.string.exitModule));
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(true);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.yes));
        modelAlertDialog.setTextNegativeBtn(getResources().getString(R.string.no));

        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                // Set before saveBookmarks so that its closeCourse call actually finishes the
                // screen.
                exitConfirmed = true;

                boolean isNetPresent = NetworkUtils.isNetworkAvailable(CoursePlayerActivity.this);
                if (isNetPresent) {
                    saveBookmarks();
                } else {
                    alertDialog.dismiss();
                    closeCourse();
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

    /**
     * Configures the WebView, enabling JavaScript, DOM storage, file access including from file
     * URLs, and autoplay, then attaches the bridge and a client that keeps navigation in the view.
     * The frame is then loaded from the server when online or from the Document folder when
     * offline.
     */
    private void initWebView() {
        progressBar.setVisibility(View.GONE);
        WebSettings webSettings = mWebView.getSettings();


        // A screen made again (after a rotation) needs the settings, bridge and client as well;
        // the page comes back from the saved state when that holds one, else it loads anew.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024);
        mWebView.getSettings().setAppCacheEnabled(true);
        // This later call wins, so the wide viewport set to true above ends up off.
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.requestFocus(View.FOCUS_DOWN);
        JavaScriptBridge jsb = new JavaScriptBridge(this);

        // Page scripts reach the bridge as window.AndroidFunction.
        mWebView.addJavascriptInterface(jsb, "AndroidFunction");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }


        });
        // restoreState returns null when the bundle holds no WebView state, which also leads to a
        // fresh load.
        if (savedState == null || mWebView.restoreState(savedState) == null) {
            if (isOnlinePlay) {
                String url = "";
                try {
                    // Only protocol and authority of the base URL are kept, so any path it has is
                    // dropped before /assets/courses/frame.html is added; a malformed base URL
                    // leaves url empty.
                    URL webUrl = new URL(RetrofitProvider.baseUrl);
                    String protocol = webUrl.getProtocol();
                    String authority = webUrl.getAuthority();
                    url = protocol + "://" + authority + "/assets/courses/frame.html";

                } catch (Exception e) {
                    e.printStackTrace();
                }

                mWebView.loadUrl(url);
            } else
                mWebView.loadUrl("file://" + documentsDir + "/frame.html");


        }
    }

    /**
     * Methods called by the course page through the AndroidFunction name; the constructor ignores
     * its context.
     */
    public class JavaScriptBridge {

        JavaScriptBridge(Context c) {
        }

        /**
         * Online, answers from the values fetched at start and gives "" for an unknown name.
         * Offline, it reads the stored row for this user, course, module and name from the
         * database.
         */
        @JavascriptInterface
        public String getData(String datatype) {
            if (NetworkUtils.isNetworkAvailable(CoursePlayerActivity.this)) {
                if (bookmarkValues.containsKey(datatype))
                    return bookmarkValues.get(datatype);
                else
                    return "";
            } else {
                String value = contentDao.findPageValue(UserSession.userName, UserSession.userId, courseId, moduleId, datatype);
                return value;
            }
        }

        @JavascriptInterface
        public void setData(String datatype, String data) {
            // Values "failed" or "fail" in any case are only logged; they are still stored like
            // any other value.
            if (data.equalsIgnoreCase("failed") || data.equalsIgnoreCase("fail")) {
                DebugLog.logError("TAG", "Data");
            }
            ModelBookmarkingData modelData = null;
            try {
                modelData = new ModelBookmarkingData<>(datatype, data, courseId, moduleId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A name already in the list, compared ignoring case, gets its value replaced;
            // otherwise the pair is appended. For example, with "score"="3" listed,
            // setData("SCORE", "5") changes that entry to "5".
            if (bookmarkList.size() > 0) {
                boolean flag = false;
                for (int i = 0; i < bookmarkList.size(); i++) {
                    ModelBookmarkingData itemX = bookmarkList.get(i);
                    if (itemX.getVarName().equalsIgnoreCase(modelData.getVarName())) {
                        itemX.setVarValue(modelData.getVarValue());
                        itemX.setCourseId(courseId);
                        itemX.setModuleId(moduleId);
                        // Removing and re-adding at the same index keeps the entry's position in
                        // the posted list.
                        bookmarkList.remove(i);
                        bookmarkList.add(i, itemX);
                        flag = true;
                    }
                }
                if (!flag) {
                    bookmarkList.add(modelData);
                }
            } else
                bookmarkList.add(modelData);

            // Besides the in-memory list, every value is upserted at once with a timestamp, so
            // offline reads in getData see it.
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            String time = AppUtils.formatMillis(timeInMillis, "yyyy-MM-dd hh:mm:ss");

            try {
                CourseInfo info = new CourseInfo(UserSession.userName, UserSession.userId, courseId, moduleId, datatype, data, 0, time);
                if (contentDao.hasChapter(info))
                    contentDao.updateChapter(info);
                else
                    contentDao.insertChapter(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The page calls these on the WebView's bridge thread; dialogs and screens need the UI thread.
        @JavascriptInterface
        public void openLink(String file) {
            runOnUiThread(() -> openResource(file));
        }

        @JavascriptInterface
        public void QuitGame() {
            runOnUiThread(() -> onBackPressed());
        }

        @JavascriptInterface
        public String getFileName() {
            // Online, gives the part of onlineModulePath after "assets/courses/", e.g.
            // "assets/courses/m1/index.html" gives "m1/index.html"; without that marker the split
            // has one element and the whole path comes back. Offline, gives the folder plus
            // manifest entry, e.g. "12_3/index.html".
            return isOnlinePlay ? (onlineModulePath.split("assets/courses/").length > 1 ? onlineModulePath.split("assets/courses/")[1] :
                    onlineModulePath.split("assets/courses/")[onlineModulePath.split("assets/courses/").length - 1])
                    : courseFolderName + '/' + entryFileName;
        }

        @JavascriptInterface
        public String getEmployeeDetails() {
            // Always returns the fixed string "NewAPI", whatever the session holds.
            return "NewAPI";
        }


    }
}
