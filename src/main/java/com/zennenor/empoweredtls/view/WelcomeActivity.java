/*
 * Start-up screen that loads native crypto settings, runs signature and root checks, then decides
 * where the user goes next. On a rooted device it wipes local data and shows only an exit alert.
 * With a network it tries single sign-on when the intent names one fixed company URL, and
 * otherwise fetches the latest release info. Then routeToNextScreen reads the stored login, and a
 * single saved account is logged in again through chained callbacks: on-premise flag, token,
 * organisation details, token check, then the terms and password flags. The steps pass state
 * through UserSession statics and the versionHistory field, so each callback relies on the earlier
 * ones having filled them.
 */
package com.zennenor.empoweredtls.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.db.LoginDbHelper;
import app.security.RootChecker;
import app.security.SignatureVerifier;

import com.google.gson.GsonBuilder;
import com.google.android.play.core.tasks.OnSuccessListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.dialog.UpdateDialog;
import com.zennenor.empoweredtls.model.EmployeeLogin;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelIsTermsAndPassword;
import com.zennenor.empoweredtls.model.ModelLoginResponse;
import com.zennenor.empoweredtls.model.ModelOnPremiseFlag;
import com.zennenor.empoweredtls.model.ModelOrganizationDetails;
import com.zennenor.empoweredtls.model.ModelSSOUserInfo;
import com.zennenor.empoweredtls.model.ModelVersionHistory;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.CacheCleaner;
import com.zennenor.empoweredtls.utils.CryptoConfig;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.scottyab.rootbeer.RootBeer;

import java.security.MessageDigest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also receives Play in-app update info, which onResume requests each time the screen resumes.
 */
public class WelcomeActivity extends AppCompatActivity implements OnSuccessListener<AppUpdateInfo> {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    SharedPreferences preferences;

    LoginDbHelper employeeDb;
    APIInterface apiService;
    ModelVersionHistory versionHistory;
    /**
     * Sent as the login source with every token request; nothing in this class changes it.
     */
    private String loginSource = "";
    /**
     * Installed version code. It stays 1 if the package lookup fails, and checkTermsAndPassword
     * compares it with the fetched release's code.
     */
    int appVersionCode = 1;

    private AppUpdateManager appUpdateManager;
    /**
     * Set when any root check passes. While true, no update, sign-on or login request is made.
     */
    private boolean isRooted = false;
    /**
     * Bearer token taken from the launching intent and used only by loginWithSso. It is null if
     * the extra is absent.
     */
    String accessToken = "";
    /**
     * Taken from the launching intent. It may be null, which the routing check in onCreate tests
     * for before comparing.
     */
    String companyUrl = "";

    static {
        // Loads the native library behind the static native methods below. This runs once when the
        // class is first used, before onCreate calls them.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        ButterKnife.bind(this);

        // Fills the shared crypto settings from native code before any step that encrypts or
        // decrypts runs, such as the password handling in loginWithOnPremiseFlag.
        CryptoConfig.algorithm = getAlgorithmMethod();
        CryptoConfig.encryptionDescription = getEncryptionDescritionMethod();
        CryptoConfig.decodeKey = decodeKey();
        CryptoConfig.hexKey = hexKey();
        CryptoConfig.key = getKEY();
        // The returned names are not stored here; only the calls are made.
        dataBaseName();
        tableName();
        CryptoConfig.allowedToProceed = isAllowedToProceed();
        CryptoConfig.allowedToProceedSha = isAllowedToProceedSHA();

        // Retrieve preferences
        preferences = getSharedPreferences("myPreference", Context.MODE_PRIVATE);

        // Create an instance of AppUpdateManager
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Get the intent
        Intent intent = getIntent();
        try {
            // getStringExtra returns null for a missing extra, so any of these four values may be
            // null.
            companyUrl = intent.getStringExtra("companyURL");
            String identifier = intent.getStringExtra("identifier");
            String timestamp = intent.getStringExtra("Timestamp");
            accessToken = intent.getStringExtra("AccessToken");

            DebugLog.logWarning("Partner Data", "--> " + companyUrl + " \n--> " + identifier + " \n" + timestamp + " \n");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run after preferences is assigned above and before the screen-capture check below,
        // because it updates AppState.screenCaptureBlocked from the saved setting.
        loadPreferences();

        // The signature checks run only when AppState.isSyncing is set. Each failed check calls
        // finish, which ends the activity after onCreate returns; the rest of onCreate still runs.
        if (AppState.isSyncing) {
            try {
                SignatureVerifier verifier = new SignatureVerifier();
                boolean isSignatureValid = verifier.verifySignature(WelcomeActivity.this);
                boolean isDebuggable = verifier.isDebuggable(WelcomeActivity.this);
                // A result of 0 passes; any other value finishes the activity.
                int checkSha = verifier.checkSignatureSha(WelcomeActivity.this);

                if (!isSignatureValid) finish();
                if (isDebuggable) finish();
                if (checkSha != 0) finish();
                if (!AppState.isPaused) finish();
            } catch (PackageManager.NameNotFoundException e) {
                DebugLog.logException(e);
            }
        }


        // Block screen capture if required
        if (AppState.screenCaptureBlocked) {
            // FLAG_SECURE keeps the window out of screenshots and screen recordings.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }


        //Checking Rooted Devices
        RootBeer rootBeer = new RootBeer(this);

        // Any one of the three checks is enough. Cached files, course folders, zips and files,
        // preferences and databases are all removed before isRooted is set.
        if (RootChecker.isRooted() || rootBeer.isRooted() || rootBeer.isRootedWithBusyBoxCheck()) {
            CacheCleaner.clearAppCache(WelcomeActivity.this);
            CacheCleaner.clearCourseFolderDirectories(this);
            CacheCleaner.deleteCourseZipFiles(this);
            CacheCleaner.deleteCourseFiles(this);
            CacheCleaner.clearPreferences(this);
            CacheCleaner.deleteAppDatabases(this);
            isRooted = true;
        }

        employeeDb = new LoginDbHelper(this);
        // The base URL comes from the lms.baseUrl system property, with a built-in default when it
        // is unset. It is assigned before the Retrofit instance is requested on the next line.
        RetrofitProvider.baseUrl = System.getProperty("lms.baseUrl", "https://lms.example:10000/");
        apiService = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);

        // Tints the indeterminate spinner with the primary button colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.btnPrimary), PorterDuff.Mode.MULTIPLY);

        //App version code...
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
            String appVersionName = pInfo.versionName;
            // On success this replaces the default of 1. Any exception leaves that default and is
            // only printed.
            appVersionCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* If the device is rooted,then do not check update and login.Else go ahead */
        if (!isRooted)
            if (NetworkUtils.isNetworkAvailable(this))
                if ((companyUrl != null && companyUrl.equalsIgnoreCase("partner-portal.example")))
                    loginWithSso();
                else
                    fetchLatestVersion();
            else
                routeToNextScreen();
        else {
            // If the device is Rooted,Then Show Alert Message

            ModelAlertDialog alertDialog = new ModelAlertDialog();
            // Root alert with only a positive Exit button; the negative and neutral buttons are
            // disabled.
            alertDialog.setAlertTitle(getString(R.string.warning));
            alertDialog.setSuccess(false);
            alertDialog.setInfo(false);
            alertDialog.setAlertMsg(getString(R.string.root_detect));
            alertDialog.setPositiveEnabled(true);
            alertDialog.setNegativeEnabled(false);
            alertDialog.setNeutralEnabled(false);
            alertDialog.setTextPositiveBtn(getString(R.string.exit));

            final CustomAlertDialog dialog = new CustomAlertDialog(WelcomeActivity.this, alertDialog);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            // Exit finishes the activity and then dismisses the dialog.
            dialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    //close the App
                    WelcomeActivity.this.finish();
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

    /**
     * Reads the saved environment index and the screen-capture setting into shared static state.
     */
    public void loadPreferences() {
        String[] environments = {"AZURE", "TESTING", "DEVELOPMENT"};

        // If no value is saved, this falls back to the current AppState value, so the setting is
        // left unchanged.
        boolean blockScreenCapture = preferences.getBoolean("isScreenCaptureBlocked", AppState.screenCaptureBlocked);
        int selectedIndex = preferences.getInt("selectedURL", -1);
        // The index must be 0 to 2. For example, 1 selects TESTING, and no saved value (-1)
        // selects AZURE.
        RetrofitProvider.environment = selectedIndex != -1 ? environments[selectedIndex] : "AZURE";

        AppState.screenCaptureBlocked = blockScreenCapture;
    }

    /**
     * Implemented in the native library loaded by the static block; each returns a string.
     */
    public static native String getAlgorithmMethod();
    public static native String getEncryptionDescritionMethod();
    public static native String decodeKey();
    public static native String hexKey();
    public static native String getKEY();
    public static native String dataBaseName();
    public static native String tableName();
    public static native String isAllowedToProceed();
    public static native String isAllowedToProceedSHA();


    @Override
    protected void onResume() {
        super.onResume();
        // Asks Play for update info each time the screen resumes; the answer arrives in onSuccess.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this);
    }

    @Override
    public void onSuccess(AppUpdateInfo updateInfo) {
        // Resumes an immediate update that is already in progress. This and the next check test
        // different availability values, so at most one flow starts per callback.
        if (updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
            startUpdateFlow(updateInfo, AppUpdateType.IMMEDIATE);

        // Starts an immediate update when one is available, not yet downloaded, and allowed as an
        // immediate type.
        if (updateInfo.installStatus() != InstallStatus.DOWNLOADED && updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
            startUpdateFlow(updateInfo, AppUpdateType.IMMEDIATE);

    }

    /**
     * Launches the Play update flow for the given info and type with request code 99.
     */
    private void startUpdateFlow(AppUpdateInfo updateInfo, int updateType) {
        WelcomeActivity activity = this;

        // The call runs on a new thread. A SendIntentException is only printed, and the start-up
        // routing carries on either way.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    appUpdateManager.startUpdateFlowForResult(updateInfo, updateType, activity, 99);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Requests the latest release info for a fixed app code, then routes on whatever the outcome.
     */
    private void fetchLatestVersion() {
        apiService.getLatestVersionNew("LXP").enqueue(new Callback<ModelVersionHistory>() {
            @Override
            public void onResponse(Call<ModelVersionHistory> call, Response<ModelVersionHistory> response) {
                try {
                    // An empty body leaves versionHistory as it was, null unless set earlier, so
                    // later screens get no release info.
                    if (response.body() != null) {
                        versionHistory = response.body();
                    }
                    routeToNextScreen();
                } catch (Exception e) {
                    e.printStackTrace();
                    routeToNextScreen();
                }

            }

            @Override
            public void onFailure(Call<ModelVersionHistory> call, Throwable t) {
                routeToNextScreen();
            }
        });

    }


    /**
     * Single sign-on with the intent's access token as a bearer header.
     */
    private void loginWithSso() {
        try {
            apiService.getSSOUserDetails("Bearer " + accessToken).enqueue(new Callback<ModelSSOUserInfo>() {
                @Override
                public void onResponse(Call<ModelSSOUserInfo> call, Response<ModelSSOUserInfo> response) {
                    try {
                        // On 200, LoginActivity gets the user info and the partner org code is set
                        // in UserSession. This activity then finishes, and no stored login is
                        // tried.
                        if (response.code() == 200) {
                            ModelSSOUserInfo model = response.body();
                            DebugLog.logWarning("SSO Res", "--> " + (new GsonBuilder()).create().toJson(model));
                            Intent myIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
                            UserSession.orgCode = "partnerorg";
                            myIntent.putExtra("ssoUserInfo", model);
                            startActivity(myIntent);
                            WelcomeActivity.this.finish();
                        } else {
                            // Any other status, or a failed call, falls back to the normal
                            // release-info and stored-login path. An exception while handling a
                            // response is only logged.
                            fetchLatestVersion();
                        }

                    } catch (Exception e) {
                        DebugLog.logError("Welcome", "Exception--> " + e.toString());
                    }
                }

                @Override
                public void onFailure(Call<ModelSSOUserInfo> call, Throwable t) {
                    DebugLog.logError("Welcome", "Failure--> " + t.toString());
                    fetchLatestVersion();
                }
            });
        } catch (Exception e) {
            DebugLog.logError("Welcome", "Exception--> " + e.toString());
        }
    }

    /**
     * Turns the stored password into the form the server expects, replacing it on the login object
     * in place, then requests a token.
     */
    private void loginWithOnPremiseFlag(EmployeeLogin login) {
        apiService.getOnPremiseFlag(login.getOrg_code()).enqueue(new Callback<ModelOnPremiseFlag>() {
            @Override
            public void onResponse(Call<ModelOnPremiseFlag> call, Response<ModelOnPremiseFlag> response) {
                try {

                    // Only a 200 response with a body can select on-premise handling. Other
                    // responses get the SHA-512 hash path.
                    if (response.code() == 200 && response.body() != null) {
                        boolean isOnPremiseFlag = response.body().isOnPremise();
                        if (isOnPremiseFlag) {
                            // On-premise handling uses the decrypted user id as a salt in front of
                            // the password before encrypting. The partner org sends no password at
                            // all.
                            String salt = AesCrypto.decrypt(login.getUser_id());
                            if (login.getOrg_code().equalsIgnoreCase("partnerorg")) {
                                login.setPassword(null);
                            } else {
                                // Trimmed after encryption, so surrounding whitespace from the
                                // cipher output is not sent.
                                login.setPassword(AesCrypto.encrypt(salt + login.getPassword()).trim());
                            }
                        } else {
                            setHashedPassword(login);
                        }

                    } else
                        setHashedPassword(login);

                    // Runs after either password branch, so a token is requested for every
                    // response that does not throw.
                    loginWithCredentials(login);
                } catch (Exception e) {
                    DebugLog.logException(e);
                    try {
                        // Fallback if any step above throws, such as decrypting the user id. It
                        // retries with the encrypted hash of the login's current password and does
                        // not check the partner org.
                        login.setPassword(AesCrypto.encrypt(hashPassword(login.getPassword())));
                        loginWithCredentials(login);
                    } catch (Exception e2) {
                        DebugLog.logException(e2);
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelOnPremiseFlag> call, Throwable t) {
                try {
                    // A failed flag request is treated like off-premise: the encrypted hash, or no
                    // password for the partner org.
                    setHashedPassword(login);
                    loginWithCredentials(login);
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
        });
    }

    /** The partner org logs in without a password; every other org sends the encrypted hash. */
    private void setHashedPassword(EmployeeLogin login) throws Exception {
        if (login.getOrg_code().equalsIgnoreCase("partnerorg")) {
            login.setPassword(null);
        } else {
            // Hashes first, then encrypts the upper-case hex digest.
            login.setPassword(AesCrypto.encrypt(hashPassword(login.getPassword())));
        }
    }

    /**
     * Returns the SHA-512 digest as upper-case hex: 64 bytes give 128 characters. On any error the
     * result is empty.
     */
    private String hashPassword(String passwordToHash) {
        String generatedPassword;
        try {
            // Create MessageDigest instance for SHA-512
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            //Add password bytes to digest
            byte[] bytes = md.digest(passwordToHash.getBytes());
            //Convert it to hexadecimal format
            StringBuilder sb = new StringBuilder();
            for (byte aByte : bytes) {
                // Adding 0x100 forces three hex digits, and substring(1) keeps the last two, so
                // leading zeros survive. For example, byte 0x0A gives 266, which is "10a" and then
                // "0a"; byte -1 gives 511, which is "1ff" and then "ff".
                sb.append(Integer.toString((aByte & 0xff) + 0x100, 16).substring(1));
            }
            //Get complete hashed password in hex format
            generatedPassword = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            generatedPassword = "";
        }
        // Upper-casing happens after the loop, since Integer.toString emits lower-case digits.
        return generatedPassword.toUpperCase();

    }


    /**
     * Requests a token with the prepared credentials. On 200 it fills UserSession and continues
     * the chain; anything else opens LoginActivity.
     */
    private void loginWithCredentials(EmployeeLogin login) {
        boolean isSpectra = login.getOrg_code().equalsIgnoreCase("partnerorg");
        int isMobile = 0;
        // The mobile flag is 1 only for the partner org and 0 for every other org.
        if (isSpectra) {
            isMobile = 1;
        }
        apiService.getLoginToken(login.getUser_id(), login.getPassword(), login.getOrg_code(), login.getGrant_type(),
                login.getImei_no(), login.getIsLoggedin_web(), isMobile, loginSource).enqueue(new Callback<ModelLoginResponse>() {
            @Override
            public void onResponse(Call<ModelLoginResponse> call, Response<ModelLoginResponse> response) {
                //eliminate from static others
                UserSession.loginResponse = null;
                try {
                    // Tests the raw HTTP status. A 200 with no body throws on the next line, and
                    // the catch below opens LoginActivity.
                    if (response.raw().code() == 200) {
                        ModelLoginResponse modelLoginResponse = response.body();
                        // Copies the HTTP status into the model so later readers of
                        // UserSession.loginResponse can see it.
                        modelLoginResponse.setStatusCode(response.raw().code());
                        UserSession.loginResponse = modelLoginResponse;
                        UserSession.orgCode = login.getOrg_code();
                        UserSession.userId = login.getUser_id();
                        // UserSession.loginResponse must be set before this call, because the next
                        // three steps build their header from it.
                        fetchOrganizationDetails(login);
                    } else {
                        // Non-200 statuses open manual login, carrying the release info when it
                        // was fetched.
                        Intent mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
                        if (versionHistory != null) {
                            mIntent.putExtra("ModelVersionHistory", versionHistory);
                        }
                        startActivity(mIntent);
                        finish();
                    }
                } catch (Exception e) {
                    Intent mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    if (versionHistory != null) {
                        mIntent.putExtra("ModelVersionHistory", versionHistory);
                    }
                    startActivity(mIntent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ModelLoginResponse> call, Throwable t) {
                try {
                    progressBar.setVisibility(View.GONE);
                    Intent mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    if (versionHistory != null) {
                        mIntent.putExtra("ModelVersionHistory", versionHistory);
                    }
                    startActivity(mIntent);
                    finish();
                } catch (Exception e) {
                    DebugLog.logException(e);
                    Intent mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    if (versionHistory != null) {
                        mIntent.putExtra("ModelVersionHistory", versionHistory);
                    }
                    startActivity(mIntent);
                    finish();
                }
            }
        });
    }

    /**
     * Re-checks the new token with the server; only a 200 moves on to the terms and password
     * check.
     */
    private void verifyUserToken(EmployeeLogin login) {
        // Builds the header as token type, a space, then the token. UserSession.loginResponse must
        // be non-null, which loginWithCredentials ensures before this chain starts.
        String tokenType = UserSession.loginResponse.getToken_type();
        String accessToken = UserSession.loginResponse.getAccess_token();
        String token = tokenType + " " + accessToken;
        apiService.checkUserToken(token).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                try {
                    // Any non-200 status opens manual login, just like a thrown exception or a
                    // failed call.
                    if (response.code() == 200)
                        checkTermsAndPassword(login);
                    else {
                        Intent mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
                        if (versionHistory != null) {
                            mIntent.putExtra("ModelVersionHistory", versionHistory);
                        }
                        startActivity(mIntent);
                        finish();
                    }
                } catch (Exception e) {
                    Intent mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    if (versionHistory != null) {
                        mIntent.putExtra("ModelVersionHistory", versionHistory);
                    }
                    startActivity(mIntent);
                    finish();
                    DebugLog.logException(e);
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                try {
                    progressBar.setVisibility(View.GONE);
                    Intent mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    if (versionHistory != null) {
                        mIntent.putExtra("ModelVersionHistory", versionHistory);
                    }
                    startActivity(mIntent);
                    finish();
                } catch (Exception e) {
                    DebugLog.logException(e);
                    Intent mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    if (versionHistory != null) {
                        mIntent.putExtra("ModelVersionHistory", versionHistory);
                    }
                    startActivity(mIntent);
                    finish();
                }
            }
        });
    }

    /**
     * Last start-up step. It may block on a mandatory update, and otherwise picks the terms,
     * change-password or home screen.
     */
    private void checkTermsAndPassword(EmployeeLogin login) {
        String tokenType = UserSession.loginResponse.getToken_type();
        String accessToken = UserSession.loginResponse.getAccess_token();
        String token = tokenType + " " + accessToken;

        apiService.getTermsConditionPasswordFlag(token).enqueue(new Callback<ModelIsTermsAndPassword>() {
            @Override
            public void onResponse(Call<ModelIsTermsAndPassword> call, Response<ModelIsTermsAndPassword> response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    // A mandatory update shows a non-cancellable UpdateDialog and stops here. For
                    // example, installed code 12, fetched "14" and priority 1 show the dialog;
                    // fetched "12" or priority 2 carry on. A non-numeric version code throws, and
                    // the catch opens login.
                    if (versionHistory != null)
                        if (appVersionCode < Integer.parseInt(versionHistory.getVersionCode()) && versionHistory.getPriorityLevel() == 1) {
                            UpdateDialog dialog = new UpdateDialog(WelcomeActivity.this, versionHistory);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(false);
                            dialog.show();
                            return;
                        }

                    // Terms are checked before the password. An unaccepted-terms user goes to
                    // TermsConditionActivity, which receives the password flag so it can follow up
                    // later.
                    if (!response.body().isTermsConditionsAccepted()) {
                        Intent intent = new Intent(WelcomeActivity.this, TermsConditionActivity.class);
                        intent.putExtra("isPasswordModified", response.body().isPasswordModified());
                        startActivity(intent);
                        WelcomeActivity.this.finish();
                    } else if (!response.body().isPasswordModified()) {
                        Intent intent = new Intent(WelcomeActivity.this, ChangePasswordActivity.class);
                        startActivity(intent);
                        WelcomeActivity.this.finish();
                    } else {
                        Intent intent;
                        // At this point orgCode holds the customer code from
                        // fetchOrganizationDetails if that response had a body. One specific org
                        // gets its own splash screen.
                        if (UserSession.orgCode.equalsIgnoreCase("insurerorg")) {
                            intent = new Intent(WelcomeActivity.this, NlicSplashScreenActivity.class);
                        } else {
                            intent = new Intent(WelcomeActivity.this, HomePageActivity.class);
                            // Cleared only on the home-page path, not on the splash path.
                            AppState.isDirty = false;
                        }

                        startActivity(intent);
                        WelcomeActivity.this.finish();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                    // as for the other failed start-up steps, the user logs in by hand
                    openLogin();
                }
            }

            @Override
            public void onFailure(Call<ModelIsTermsAndPassword> call, Throwable t) {
                Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                openLogin();
            }
        });
    }

    /**
     * Loads organisation details into UserSession before the token check. Non-200 or a failed call
     * shows a toast and opens manual login.
     */
    private void fetchOrganizationDetails(EmployeeLogin login) {
        String tokenType = UserSession.loginResponse.getToken_type();
        String accessToken = UserSession.loginResponse.getAccess_token();
        String token = tokenType + " " + accessToken;
        apiService.getOrganizationDetail(token).enqueue(new Callback<ModelOrganizationDetails>() {
            @Override
            public void onResponse(Call<ModelOrganizationDetails> call, Response<ModelOrganizationDetails> response) {
                // A 200 with an empty body skips the updates below but still continues to
                // verifyUserToken.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        UserSession.userEmail = response.body().getSubOrgValue();
                        // Overwrites the org code stored from the login with the server's customer
                        // code, which later steps such as checkTermsAndPassword read.
                        UserSession.orgCode = response.body().getCustomerCode();
                        try {
                            // The theme depends on both the org code and the sub-org value, which
                            // is stored as userEmail.
                            UserSession.orgTheme = AppUtils.resolveOrgTheme(UserSession.orgCode, UserSession.userEmail);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If resolving the theme throws, it is resolved again with the fixed
                            // "ent" org code and the same email value.
                            UserSession.orgTheme = AppUtils.resolveOrgTheme("ent", UserSession.userEmail);
                        }

                    }
                    // Runs only after UserSession is updated, so the next steps see the new org
                    // code.
                    verifyUserToken(login);
                } else {
                    Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    openLogin();
                }
            }

            @Override
            public void onFailure(Call<ModelOrganizationDetails> call, Throwable t) {
                try {
                    Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    openLogin();
                } catch (Exception e) {
                    DebugLog.logException((Exception) t);
                }
            }
        });
    }

    /** Opens the log-in screen with the release info, for a start-up step that failed. */
    private void openLogin() {
        Intent mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
        if (versionHistory != null) {
            mIntent.putExtra("ModelVersionHistory", versionHistory);
        }
        startActivity(mIntent);
        finish();
    }

    /**
     * Routes by the number of stored logins. More than one wipes them all and opens login, exactly
     * one is logged in again, and none opens login. For example, a count of 2 clears the table,
     * and a count of 1 calls routeByNetwork.
     */
    private void routeToNextScreen() {
        int empDbCount = employeeDb.count();
        DebugLog.logWarning("WelcomeScreen", "EmpCount from DB--> " + empDbCount);
        Intent mIntent;
        // Several stored accounts are treated as unusable, so all are deleted rather than choosing
        // one.
        if (empDbCount > 1) {
            employeeDb.deleteAll();
            mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
            if (versionHistory != null) {
                mIntent.putExtra("ModelVersionHistory", versionHistory);
            }
            startActivity(mIntent);
            finish();
            return;
        } else if (empDbCount == 1) {
            // Exactly one stored account is loaded and tried automatically.
            EmployeeLogin login = employeeDb.getLogin();
            routeByNetwork(login);
            return;
        }
        // Reached only when the count is zero or less.
        mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
        if (versionHistory != null) {
            mIntent.putExtra("ModelVersionHistory", versionHistory);
        }
        startActivity(mIntent);
        finish();
    }

    /**
     * Automatic login needs a network; without one, the user logs in by hand.
     */
    private void routeByNetwork(EmployeeLogin login) {
        // The network is checked again because this can run later, from a callback, than the check
        // in onCreate.
        boolean status = NetworkUtils.isNetworkAvailable(WelcomeActivity.this);
        if (status) {
            loginWithOnPremiseFlag(login);
        } else {
            Intent mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
            if (versionHistory != null) {
                mIntent.putExtra("ModelVersionHistory", versionHistory);
            }
            startActivity(mIntent);
            finish();
        }
    }
}
