/*
 * Runs the login screen: it checks the entered fields, then either signs in offline against
 * credentials saved on the device or runs a chain of Retrofit calls that ends by opening the next
 * screen. The online chain goes from checkOnPremiseAndLogin, which picks how the password is
 * encoded, to performLogin, then fetchOrganizationDetails, then verifyUserToken with
 * fetchMobilePermissions alongside, and finally checkTermsAndPassword. Each step after
 * performLogin builds its auth header from the token that performLogin stored in
 * UserSession.loginResponse, so the steps must run in that order. A ProgressDialog shown before
 * the chain stays up until a failure or the last step dismisses it. onResume also checks for an
 * in-app update, asks for the phone-state permission that gates online login, and starts login by
 * itself when single sign-on user info arrived with the intent.
 */
package com.zennenor.empoweredtls.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.db.LoginDbHelper;
import app.db.model.UserInfo;
import app.data.store.UserDao;
import app.security.SignatureVerifier;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.AdminDialog;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.dialog.UpdateDialog;
import com.zennenor.empoweredtls.model.EmployeeLogin;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelIsTermsAndPassword;
import com.zennenor.empoweredtls.model.ModelLoginResponse;
import com.zennenor.empoweredtls.model.ModelMobilePermissions;
import com.zennenor.empoweredtls.model.ModelOnPremiseFlag;
import com.zennenor.empoweredtls.model.ModelOrganizationDetails;
import com.zennenor.empoweredtls.model.ModelSSOUserInfo;
import com.zennenor.empoweredtls.model.ModelVersionHistory;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppFeatureFlags;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.security.MessageDigest;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnSuccessListener so that onResume can register the activity itself for the
 * AppUpdateInfo result; onSuccess then decides whether to start an update flow.
 */
public class LoginActivity extends AppCompatActivity implements OnSuccessListener<AppUpdateInfo> {

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null until that call has run.
     */
    @BindView(R.id.inputUserID)
    AppCompatEditText mUserID;
    @BindView(R.id.inputPassword)
    TextInputEditText mPassword;
    @BindView(R.id.rememberMe)
    AppCompatCheckBox mRememberMe;
    @BindView(R.id.edit_captcha)
    AppCompatEditText editCaptha;
    @BindView(R.id.login_captcha)
    AppCompatTextView textCaptcha;
    @BindView(R.id.forgotPassword)
    AppCompatTextView textForgotPwd;
    @BindView(R.id.btnLogin)
    AppCompatButton mBtnLogin;
    @BindView(R.id.rootLayout)
    RelativeLayout loginRootLayout;
    /**
     * The text of this org code field is read again by checkTermsAndPassword at the end of the
     * online chain, so whatever it holds then becomes UserSession.userId.
     */
    @BindView(R.id.inputOrg)
    AppCompatEditText mOrgID;
    @BindView(R.id.inputOrgLayout)
    LinearLayout orgCodeLayout;
    @BindView(R.id.inputLayoutPassword)
    TextInputLayout passwordLayout;
    @BindView(R.id.viewOrgID)
    View viewOrgID;

    @BindView(R.id.versionCode)
    AppCompatTextView mVersionCode;
    @BindView(R.id.versionName)
    AppCompatTextView mVersionName;

    @BindView(R.id.logo_empowered)
    AppCompatImageView logo_empowered;
    /**
     * Not annotated for ButterKnife; onCreate looks this view up itself with findViewById.
     */
    AppCompatImageView brandImage;


    /**
     * Private preferences file "myPreference", read by loadPreferences for the environment index
     * and the screen-capture flag, and written by performLogin for one org code.
     */
    SharedPreferences preferences;
    /**
     * Holds user, org and password rows that checkTermsAndPassword saves after a full online
     * login; the login button reads them when there is no network.
     */
    UserDao offlineDb;
    /**
     * Created in onCreate only after preferences is assigned; performLogin commits through it.
     */
    SharedPreferences.Editor preferencesEditor;
    /**
     * Built from the default Retrofit instance; used for the on-premise flag, the token request
     * and the organization details.
     */
    private APIInterface loginService;
    /**
     * Built from the custom-Gson Retrofit instance; used for the token check, the mobile
     * permissions and the terms/password flags.
     */
    private APIInterface userService;
    /**
     * A new dialog is created before each login chain starts; the callbacks dismiss whichever
     * dialog this field holds at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the remember-me login row; performLogin deletes any existing rows before inserting, so
     * at most one is kept.
     */
    private LoginDbHelper loginDao;
    /**
     * Taken from the "ssoUserInfo" intent extra; when it is non-null, onResume starts login on its
     * own and performLogin sends 1 instead of 0 as the seventh argument.
     */
    private ModelSSOUserInfo ssoUserInfo;
    /**
     * Starts empty and is filled later by the asynchronous fetchFcmToken; a login sent before that
     * completes carries the empty string.
     */
    String fcmToken = "";
    private final String PHONE_PERMISSION = "android.permission.READ_PHONE_STATE";
    /**
     * Online login only starts when this is true; it is updated in onResume,
     * requestPhonePermission and onRequestPermissionsResult.
     */
    private boolean phonePermissionGranted = false;
    int pendingFlag = 0;
    private AppUpdateManager appUpdateManager;
    /**
     * Filled from the "ModelVersionHistory" intent extra in onCreate and passed to UpdateDialog.
     */
    private ModelVersionHistory versionHistory = null;

    private List<ModelMobilePermissions> mobilePermissions;
    /**
     * Tap counter and the start time of the current tap window, used by the touch listener on the
     * version label.
     */
    private int tapCount = 0;
    private long lastTapTime = 0;


    /**
     * Username and Password arrive already encrypted from checkOnPremiseAndLogin, while OrgCode is
     * plain text. Sends the token request and branches on the raw HTTP status of the response.
     */
    private void performLogin(String Username, String Password, String OrgCode) {

        Call<ModelLoginResponse> apiCall;
        // The two calls differ only in the seventh argument: 1 when SSO user info is present, 0
        // otherwise.
        if (ssoUserInfo != null) {
            apiCall = loginService.getLoginToken(Username, Password, OrgCode, "implicit", readDeviceId(),
                    0, 1, fcmToken);
        } else {
            apiCall = loginService.getLoginToken(Username, Password, OrgCode, "implicit", readDeviceId(),
                    0, 0, fcmToken);
        }

        apiCall.enqueue(new Callback<ModelLoginResponse>() {
            @Override
            public void onFailure(Call<ModelLoginResponse> call, Throwable t) {
                // This path covers cases with no HTTP response at all, such as a network error:
                // the progress dialog is closed and a server_error dialog clears the user id on
                // OK.
                try {
                    progressDialog.dismiss();

                    ModelAlertDialog model = new ModelAlertDialog();
                    model.setSuccess(false);
                    model.setInfo(false);
                    model.setAlertTitle(getResources().getString(R.string.errorTitle));
                    model.setAlertMsg(getResources().getString(R.string.server_error));
                    model.setPositiveEnabled(true);
                    model.setNegativeEnabled(false);
                    model.setNeutralEnabled(false);
                    model.setTextPositiveBtn(getResources().getString(R.string.ok));
                    final CustomAlertDialog alertDialog = new CustomAlertDialog(LoginActivity.this, model);
                    alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setPositiveListener(() -> {
                        //clearing user id field
                        mUserID.setText("");
                        alertDialog.dismiss();
                    });
                    alertDialog.show();
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }

            @Override
            public void onResponse(Call<ModelLoginResponse> call, Response<ModelLoginResponse> response) {
                try {

                    // Cleared before the switch, so any non-200 outcome leaves no login response
                    // behind for the later steps to read.
                    UserSession.loginResponse = null;
                    ModelAlertDialog model;
                    CustomAlertDialog alertDialog;
                    // Every non-200 branch closes the progress dialog, builds an error dialog and
                    // breaks to the shared show() below; the 200 branch returns early so the
                    // progress dialog stays up for the next request.
                    switch (response.raw().code()) {

                        case 200:
                            ModelLoginResponse loginResponse = response.body();
                            // The status code is copied onto the body so that later readers of
                            // UserSession.loginResponse can see it.
                            loginResponse.setStatusCode(response.raw().code());
                            UserSession.loginResponse = loginResponse;
                            // At this point userId holds the plain org code;
                            // fetchOrganizationDetails and then checkTermsAndPassword overwrite
                            // it.
                            UserSession.userId = OrgCode;
                            DebugLog.logWarning("TAG", "OrgCode--> " + UserSession.userId);
                            UserSession.userEmail = "";
                            // For one particular org code, a marker entry is written to
                            // preferences; commit() writes it synchronously before the chain
                            // continues.
                            if(OrgCode.equalsIgnoreCase("spectra")){
                                preferencesEditor.putString("spectra", "spectra");
                                preferencesEditor.commit();
                            }

                            DebugLog.logWarning("TAG", "Org Name--> " + UserSession.userId);

                            // The user id stored here is the encrypted Username argument, while
                            // the password is the trimmed text of the password field. Existing
                            // rows are deleted before the insert, so only the latest remembered
                            // login is kept.
                            if (mRememberMe.isChecked()) {
                                EmployeeLogin employeeLogin = new EmployeeLogin();
                                employeeLogin.setUser_id(Username);
                                employeeLogin.setPassword(mPassword.getText().toString().trim());
                                employeeLogin.setIsDeleted(0);
                                employeeLogin.setGrant_type("implicit");
                                employeeLogin.setOrg_code(OrgCode);
                                employeeLogin.setImei_no(readDeviceId());
                                employeeLogin.setIsLoggedin_web(0);
                                if (loginDao.count() > 0) {
                                    loginDao.deleteAll();
                                }
                                loginDao.insertLogin(employeeLogin);
                            }
                            // Continues the chain; the return skips the shared show() below,
                            // because no dialog was built on this path.
                            fetchOrganizationDetails();
                            return;

                        // Statuses 400 and 401 both show incorrect_credential and leave the typed
                        // fields as they are.
                        case 400:
                            progressDialog.dismiss();
                            model = new ModelAlertDialog();
                            model.setSuccess(false);
                            model.setInfo(false);
                            model.setAlertTitle(getResources().getString(R.string.errorTitle));
                            model.setAlertMsg(getResources().getString(R.string.incorrect_credential));
                            model.setPositiveEnabled(true);
                            model.setNegativeEnabled(false);
                            model.setNeutralEnabled(false);
                            model.setTextPositiveBtn(getResources().getString(R.string.ok));
                            alertDialog = new CustomAlertDialog(LoginActivity.this, model);
                            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.setPositiveListener(() -> {
                                alertDialog.dismiss();
                            });
                            break;

                        case 401:
                            progressDialog.dismiss();
                            model = new ModelAlertDialog();
                            model.setSuccess(false);
                            model.setInfo(false);
                            model.setAlertTitle(getResources().getString(R.string.errorTitle));
                            model.setAlertMsg(getResources().getString(R.string.incorrect_credential));
                            model.setPositiveEnabled(true);
                            model.setNegativeEnabled(false);
                            model.setNeutralEnabled(false);
                            model.setTextPositiveBtn(getResources().getString(R.string.ok));
                            alertDialog = new CustomAlertDialog(LoginActivity.this, model);
                            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.setPositiveListener(() -> {
                                alertDialog.dismiss();
                            });

                            break;

                        // Status 412 shows acc_expired and 413 shows acc_locked; both clear the
                        // user id and password fields when OK is pressed.
                        case 412:
                            progressDialog.dismiss();
                            model = new ModelAlertDialog();
                            model.setSuccess(false);
                            model.setInfo(false);
                            model.setAlertTitle(getResources().getString(R.string.errorTitle));
                            model.setAlertMsg(getResources().getString(R.string.acc_expired));
                            model.setPositiveEnabled(true);
                            model.setNegativeEnabled(false);
                            model.setNeutralEnabled(false);
                            model.setTextPositiveBtn(getResources().getString(R.string.ok));
                            alertDialog = new CustomAlertDialog(LoginActivity.this, model);
                            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.setPositiveListener(() -> {
                                //clearing user id and password fields
                                mPassword.setText("");
                                mUserID.setText("");
                                alertDialog.dismiss();
                            });
                            break;

                        case 413:
                            progressDialog.dismiss();
                            model = new ModelAlertDialog();
                            model.setSuccess(false);
                            model.setInfo(false);
                            model.setAlertTitle(getResources().getString(R.string.errorTitle));
                            model.setAlertMsg(getResources().getString(R.string.acc_locked));
                            model.setPositiveEnabled(true);
                            model.setNegativeEnabled(false);
                            model.setNeutralEnabled(false);
                            model.setTextPositiveBtn(getResources().getString(R.string.ok));
                            alertDialog = new CustomAlertDialog(LoginActivity.this, model);
                            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.setPositiveListener(() -> {
                                mPassword.setText("");
                                mUserID.setText("");
                                alertDialog.dismiss();
                            });

                            break;

                        // Any other status, for example 500, also shows incorrect_credential but
                        // clears only the user id.
                        default:
                            progressDialog.dismiss();
                            model = new ModelAlertDialog();
                            model.setSuccess(false);
                            model.setInfo(false);
                            model.setAlertTitle(getResources().getString(R.string.errorTitle));
                            model.setAlertMsg(getResources().getString(R.string.incorrect_credential));
                            model.setPositiveEnabled(true);
                            model.setNegativeEnabled(false);
                            model.setNeutralEnabled(false);
                            model.setTextPositiveBtn(getResources().getString(R.string.ok));
                            alertDialog = new CustomAlertDialog(LoginActivity.this, model);
                            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.setPositiveListener(() -> {
                                //clearing user id field
                                mUserID.setText("");
                                alertDialog.dismiss();
                            });

                            break;
                    }

                    // Shows the dialog built by the non-200 branch that ran.
                    alertDialog.show();
                } catch (Exception e) {


                    // Reached when handling throws, for example when a 200 response has a null
                    // body and setStatusCode fails; the user then sees server_error rather than a
                    // credential message.
                    progressDialog.dismiss();
                    ModelAlertDialog model = new ModelAlertDialog();
                    model.setSuccess(false);
                    model.setInfo(false);
                    model.setAlertTitle(getResources().getString(R.string.errorTitle));
                    model.setAlertMsg(getResources().getString(R.string.server_error));
                    model.setPositiveEnabled(true);
                    model.setNegativeEnabled(false);
                    model.setNeutralEnabled(false);
                    model.setTextPositiveBtn(getResources().getString(R.string.ok));
                    final CustomAlertDialog alertDialog = new CustomAlertDialog(LoginActivity.this, model);
                    alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setPositiveListener(() -> {
                        //clearing user id field
                        mUserID.setText("");
                        alertDialog.dismiss();
                    });

                    alertDialog.show();
                    DebugLog.logException(e);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 909 is the request code that startUpdate passes to the update flow. Any result other
        // than RESULT_OK, including the user cancelling, shows the failure toast. Other request
        // codes go to super.
        if (requestCode == 909) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "Update Successfully Completed", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Update Download Failed", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the header as token type, a space, then the access token; for example "Bearer" and
     * "abc" give "Bearer abc". Only the success status of the reply is checked and the body is not
     * read. On success it continues with checkTermsAndPassword.
     */
    private void verifyUserToken() {
        String tokenType = UserSession.loginResponse.getToken_type();
        String accessToken = UserSession.loginResponse.getAccess_token();
        String authHeader = tokenType + " " + accessToken;

        Call<Integer> loadToken = userService.checkUserToken(authHeader);
        loadToken.enqueue(new Callback<Integer>() {
            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                try {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    DebugLog.logException((Exception) t);

                }
            }

            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                try {
                    // A non-2xx status ends the chain here with a toast and closes the progress
                    // dialog.
                    if (!response.isSuccessful()) {
                        progressDialog.dismiss();
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    checkTermsAndPassword();
                } catch (Exception e) {
                    // An exception while continuing the chain shows server_error and clears the
                    // user id on OK.
                    progressDialog.dismiss();
                    ModelAlertDialog model = new ModelAlertDialog();
                    model.setSuccess(false);
                    model.setInfo(false);
                    model.setAlertTitle(getResources().getString(R.string.errorTitle));
                    model.setAlertMsg(getResources().getString(R.string.server_error));
                    model.setPositiveEnabled(true);
                    model.setNegativeEnabled(false);
                    model.setNeutralEnabled(false);
                    model.setTextPositiveBtn(getResources().getString(R.string.ok));
                    final CustomAlertDialog alertDialog = new CustomAlertDialog(LoginActivity.this, model);
                    alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setPositiveListener(() -> {
                        //clearing user id field
                        mUserID.setText("");
                        alertDialog.dismiss();
                    });

                    alertDialog.show();
                    DebugLog.logException(e);
                }
            }
        });
    }

    /**
     * Scales by densityDpi over DENSITY_DEFAULT (160) and rounds; for example, 10 dp on a 480 dpi
     * screen gives 10 × 3 = 30 px.
     */
    public static int dpToPx(float dp,Context context ) {
        float px = dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    /**
     * Asks Firebase for the instance token without blocking; the callback stores it in fcmToken,
     * which performLogin sends with the login request.
     */
    private void fetchFcmToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (task.isSuccessful()) {
                    String token = task.getResult().getToken();
                    fcmToken = token;

                } else {
                    // On failure, fcmToken keeps its previous value, which is empty at start.
                    Exception exception = task.getException();
                }
            }
        });
    }

    /**
     * Prefers the telephony device id and falls back to Settings.Secure.ANDROID_ID. The result
     * goes into the login request and the remembered login row.
     */
    private String readDeviceId() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId;
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            } else {
                deviceId = "";
            }

            // A missing TelephonyManager, or a null or empty id, switches to ANDROID_ID.
            if (deviceId == null || deviceId.length() == 0) {
                deviceId = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            return deviceId;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception from the telephony call, such as a SecurityException when the phone-state
        // permission is not held, ends here and ANDROID_ID is returned instead.
        return Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * The order here matters: views are bound first, preferences are loaded before the window
     * flags and Retrofit services that depend on them, and the FCM token request starts before any
     * login can be sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Looked up separately because this view has no @BindView field.
        brandImage = findViewById(R.id.bandhan_edge_brand);
        // Firebase must be initialized before fetchFcmToken asks it for a token further down.
        FirebaseApp.initializeApp(this);
        // Create instance of AppUpdateManager
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // When AppState.isSyncing is set, four checks run, and each failing check calls finish().
        // finish() only marks the activity to close, so the rest of onCreate still runs. A
        // NameNotFoundException is only logged.
        if (AppState.isSyncing) {
            try {
                SignatureVerifier signatureVerifier = new SignatureVerifier();
                final boolean isAuthenticSignature = signatureVerifier.verifySignature(this);
                final boolean isAppDebuggable = signatureVerifier.isDebuggable(this);
                final int signatureError = signatureVerifier.checkSignatureSha(this);
                if (!isAuthenticSignature) {
                    finish();
                }
                if (isAppDebuggable) {
                    finish();
                }

                if (signatureError != 0) {
                    finish();
                }
                // A false AppState.isPaused also closes the activity.
                if (!AppState.isPaused) {
                    finish();
                }
            } catch (PackageManager.NameNotFoundException e) {
                DebugLog.logException(e);
            }

        }

        // Must be assigned before loadPreferences, which reads from it, and before the editor is
        // created from it.
        preferences = getSharedPreferences("myPreference", Context.MODE_PRIVATE);
        try {
            // A failed cast or lookup is logged and leaves ssoUserInfo null, so the screen behaves
            // as a normal login.
            ssoUserInfo = (ModelSSOUserInfo) getIntent().getSerializableExtra("ssoUserInfo");
        } catch (Exception e) {
            DebugLog.logError("Login", "--> " + e.toString());
        }
        if (ssoUserInfo != null) {
            // the partner's user, for the steps after log-in that read the user and org from here
            mOrgID.setText("spectra");
            mUserID.setText(ssoUserInfo.getEmployeecode());
        }
        // Sets RetrofitProvider.environment and AppState.screenCaptureBlocked from preferences;
        // the FLAG_SECURE check and the version labels below read these values, so this call must
        // come first.
        loadPreferences();
        offlineDb = new UserDao(this);

        preferencesEditor = preferences.edit();
        // FLAG_SECURE stops screenshots and hides the window content in the recent-apps view.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loginService = RetrofitProvider.getDefaultRetrofit().create(APIInterface.class);
        userService = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
        loginDao = new LoginDbHelper(this);

        fetchFcmToken();



        // Validates the three fields, then takes the online path when a network is present or the
        // offline path otherwise. Every branch that does not leave the method builds a dialog that
        // is shown at the end.
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = mUserID.getText().toString();
                String password = mPassword.getText().toString();
                String orgId = mOrgID.getText().toString();


                boolean validFlag = true;

                // All three fields are checked, so every empty one gets its error marker at once;
                // only an empty user id also shows a toast.
                if (username.length() == 0) {
                    mUserID.setError(getResources().getString(R.string.enter_userID));

                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.enter_userID)
                            , Toast.LENGTH_SHORT).show();
                    validFlag = false;
                }

                if (password.length() == 0) {
                    mPassword.setError(getResources().getString(R.string.enter_password));
                    validFlag = false;
                }
                if (orgId.length() == 0) {
                    mOrgID.setError(getResources().getString((R.string.enter_orgCode)));
                    validFlag = false;
                }
                ModelAlertDialog modelAlertDialog;
                final CustomAlertDialog alertDialog;
                if (validFlag) {//checking for all valid fields

                    // Online login needs the phone-state permission first, because performLogin
                    // reads the device id.
                    if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {//online authentication

                        if (phonePermissionGranted) {
                            // The progress dialog is shown before the chain starts and is
                            // dismissed by the callback that ends the chain. The return skips the
                            // shared show(), since no alert was built on this path.
                            progressDialog = new ProgressDialog(LoginActivity.this,
                                    R.style.AppTheme_Dark_Dialog);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(getResources().getString(R.string.authenticating));
                            progressDialog.show();

                            checkOnPremiseAndLogin(username, password, orgId);
                            return;
                        } else {
                            //setting information dialog for phone permission
                            modelAlertDialog = new ModelAlertDialog();
                            modelAlertDialog.setSuccess(true);
                            modelAlertDialog.setInfo(true);
                            modelAlertDialog.setAlertTitle(getResources().getString(R.string.request));
                            modelAlertDialog.setAlertMsg(getResources().getString(R.string.permissionRequest));
                            modelAlertDialog.setPositiveEnabled(true);
                            modelAlertDialog.setNegativeEnabled(false);
                            modelAlertDialog.setNeutralEnabled(false);
                            modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                            modelAlertDialog.setTextNegativeBtn(getResources().getString(R.string.cancel));
                            alertDialog = new CustomAlertDialog(LoginActivity.this, modelAlertDialog);
                            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.setCancelable(true);
                            alertDialog.setCanceledOnTouchOutside(true);
                            alertDialog.setPositiveListener(() -> {
                                alertDialog.dismiss();
                            });
                            // The request runs from the dismiss listener, so closing the dialog in
                            // any way (OK, back, or a touch outside, since it is cancelable) asks
                            // for the permission. The reply comes back in
                            // onRequestPermissionsResult under code 1001.
                            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{PHONE_PERMISSION}, 1001);
                                }
                            });
                        }
                    } else {//offline authentication
                        // Checks against the rows saved by checkTermsAndPassword after an earlier
                        // online login; the password is compared as typed, without trimming.
                        if (offlineDb.existsUser(username, orgId) && offlineDb.existsUserWithPassword(username, orgId, password)) {

                            UserSession.userId = orgId;
                            UserSession.userName = username;

                            Intent intent;

                            // One org code goes to its splash screen with no extra flags. Every
                            // other org code goes to the offline screen with NEW_TASK|CLEAR_TASK,
                            // which clears the task so that Back does not return to login.
                            if (UserSession.userId.equalsIgnoreCase("nlgic")) {
                                intent = new Intent(LoginActivity.this, NlicSplashScreenActivity.class);
                            } else {

                                intent = new Intent(LoginActivity.this, ActivityOffline.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            }

                            startActivity(intent);
                            finish();
                            return;

                        } else {
                            modelAlertDialog = new ModelAlertDialog();
                            modelAlertDialog.setSuccess(false);
                            modelAlertDialog.setInfo(false);
                            modelAlertDialog.setAlertTitle(getResources().getString(R.string.noAccountTitle));
                            modelAlertDialog.setAlertMsg(getResources().getString(R.string.noOfflineAccount));
                            modelAlertDialog.setPositiveEnabled(true);
                            modelAlertDialog.setNegativeEnabled(false);
                            modelAlertDialog.setNeutralEnabled(false);
                            modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                            alertDialog = new CustomAlertDialog(LoginActivity.this, modelAlertDialog);
                            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.setCancelable(true);
                            alertDialog.setCanceledOnTouchOutside(true);
                            alertDialog.setPositiveListener(() -> {
                                alertDialog.dismiss();
                            });
                        }
                    }

                } else {//one or more invalid fields
                    // Shown when any field was empty; the fields themselves were already marked
                    // with errors above.
                    modelAlertDialog = new ModelAlertDialog();
                    modelAlertDialog.setSuccess(false);
                    modelAlertDialog.setInfo(false);
                    modelAlertDialog.setAlertTitle(getResources().getString(R.string.errorTitle));
                    modelAlertDialog.setAlertMsg(getResources().getString(R.string.checkFields));
                    modelAlertDialog.setPositiveEnabled(true);
                    modelAlertDialog.setNegativeEnabled(false);
                    modelAlertDialog.setNeutralEnabled(false);
                    modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                    alertDialog = new CustomAlertDialog(LoginActivity.this, modelAlertDialog);
                    alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setCancelable(true);
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.setPositiveListener(() -> {
                        alertDialog.dismiss();
                    });
                }

                // Shows whichever dialog the branch above built.
                alertDialog.show();
            }
        });

        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The show/hide password toggle is turned on once the user starts typing in the
                // password field.
                passwordLayout.setPasswordVisibilityToggleEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // These defaults remain if the package lookup fails.
        String versionName = "1.0.0";
        int versionCode = 1;

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // If the extras bundle is missing, or the version code in the extra is not a number,
            // the exception lands in the catch and no dialog appears. For example, installed code
            // 12 and an extra with "15" show an update dialog that cannot be cancelled.
            Bundle extras = getIntent().getExtras();
            if (extras.containsKey("ModelVersionHistory")) {
                if (versionCode < Integer.parseInt((versionHistory = getIntent().getParcelableExtra("ModelVersionHistory")).getVersionCode())) {
                    //showing version dialog
                    UpdateDialog dialog = new UpdateDialog(LoginActivity.this, versionHistory);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Testing and Development environments show both labels in full; any other environment
        // shows only "v" plus the version name.
        if (RetrofitProvider.environment.equalsIgnoreCase("Testing")
                || RetrofitProvider.environment.equalsIgnoreCase("Development")) {
            mVersionCode.setText("Version Code: " + versionCode);
            mVersionName.setText("Version Name: " + versionName);
            mVersionCode.setVisibility(View.VISIBLE);
        } else {
            mVersionName.setText("v" + versionName);
            mVersionCode.setVisibility(View.GONE);
        }
        mVersionName.setVisibility(View.VISIBLE);
        // five taps within three seconds open the admin password dialog
        mVersionName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    long now = System.currentTimeMillis();
                    // The window is anchored at the first tap, because lastTapTime is only reset
                    // when a tap falls outside it. Taps at 0, 0.8, 1.5, 2.2 and 2.9 s reach a
                    // count of 5; a tap at 3.1 s is more than 3000 ms after the first one, so the
                    // count restarts at 1.
                    if (lastTapTime != 0 && (now - lastTapTime) <= 3000) {
                        tapCount++;
                    } else {
                        lastTapTime = now;
                        tapCount = 1;
                    }

                    // The dialog opens only when the count is exactly 5, so further taps inside
                    // the same window do not open it again. Returning true consumes the down
                    // event.
                    if (tapCount == 5) {
                        showAdminPasswordDialog();
                    }
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 1001 matches the request code used by both permission prompts. An empty grantResults
            // array, which is returned when the prompt is interrupted, counts as not granted.
            case 1001:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    phonePermissionGranted = true;
                } else {
                    phonePermissionGranted = false;
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        // Runs on every resume: it asks for update info (the answer arrives in onSuccess), then
        // rechecks the permission, because it can change while the activity is in the background.
        super.onResume();
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this);
        if (ContextCompat.checkSelfPermission(this, PHONE_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            phonePermissionGranted = false;
            requestPhonePermission();
        } else {
            phonePermissionGranted = true;
        }

        // With SSO info, login starts automatically on each resume that has both a network and the
        // permission, including the resume that follows the permission prompt. No password is
        // passed; checkOnPremiseAndLogin handles that null.
        if (ssoUserInfo != null) {
            if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                if (phonePermissionGranted) {
                    progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(getResources().getString(R.string.authenticating));
                    progressDialog.show();
                    checkOnPremiseAndLogin(ssoUserInfo.getEmployeecode(), null, "spectra");
                }
            }
        }
    }

    /**
     * Builds a password prompt in code, with 10 dp margins converted by dpToPx.
     */
    public void showAdminPasswordDialog() {
        // Create EditText
        final EditText input = new EditText(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(
                dpToPx(10, this),
                dpToPx(10, this),
                dpToPx(10, this),
                dpToPx(10, this));
        input.setLayoutParams(layoutParams);
        input.setHint("Enter admin password");
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Create AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(input);
        builder.setTitle("Admin Password");
        // Set up the buttons (but override behavior below)
        builder.setPositiveButton("CONFIRM", null);
        builder.setNegativeButton("CANCEL", null);
        // Create the dialog
        final AlertDialog dialog = builder.create();

        // Show dialog and attach listeners
        dialog.setOnShowListener(dialogInterface -> {
            AlertDialog alertDialog = (AlertDialog) dialogInterface;
            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // The dialog buttons exist only after show(), so the click listeners are attached in
            // the show listener. Replacing the positive click handler keeps the dialog open on a
            // wrong entry, whereas the builder's own handling would dismiss it.
            positiveButton.setOnClickListener(view -> {
                String entered = input.getText().toString();
                // The entry must match one of six fixed strings exactly, with case kept and no
                // trimming.
                if (entered.equals("<ADMIN_PASSWORD_1>") || entered.equals("<ADMIN_PASSWORD_2>") ||
                        entered.equals("<ADMIN_PASSWORD_3>") || entered.equals("<ADMIN_PASSWORD_4>") ||
                        entered.equals("<ADMIN_PASSWORD_5>") || entered.equals("<ADMIN_PASSWORD_6>")) {
                    // The admin dialog opens first and the prompt closes afterwards.
                    showLoadingDialog();
                    dialog.dismiss();
                } else {
                    input.setError("Wrong password");
                }
            });

            Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setOnClickListener(view -> dialog.dismiss());
        });

        dialog.show();
    }


    /**
     * Shows the admin dialog with a transparent background, sized to wrap its content.
     */
    private void showLoadingDialog() {
        // Create and show dialog
        AdminDialog dialog = new AdminDialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Set window size
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // The attributes are copied after show(), so the WRAP_CONTENT size set here is applied on
        // top of the window's settings at that moment.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

    }


    /**
     * Runs at the same time as verifyUserToken. The list is stored only on a 200; other codes and
     * failures leave the field unchanged. Navigation in checkTermsAndPassword does not wait for
     * this call.
     */
    private void fetchMobilePermissions() {
        String tokenType = UserSession.loginResponse.getToken_type();
        String accessToken = UserSession.loginResponse.getAccess_token();
        String authHeader = tokenType + " " + accessToken;

        userService.getMobilePermissions(authHeader).enqueue(new Callback<List<ModelMobilePermissions>>() {
            @Override
            public void onResponse(Call<List<ModelMobilePermissions>> call, Response<List<ModelMobilePermissions>> response) {
                try {

                    switch (response.code()) {
                        case 200:
                            mobilePermissions = response.body();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }

            @Override
            public void onFailure(Call<List<ModelMobilePermissions>> call, Throwable t) {
                DebugLog.logError("TAG", "onFailure--> " + t.toString());

            }
        });
    }


    /**
     * Asks whether the org is on-premise to decide how the password is encoded before
     * performLogin; the username is always encrypted as given.
     */
    private void checkOnPremiseAndLogin(String Username, String Password, String OrgCode) {
        loginService.getOnPremiseFlag(OrgCode).enqueue(new Callback<ModelOnPremiseFlag>() {
            @Override
            public void onResponse(Call<ModelOnPremiseFlag> call, Response<ModelOnPremiseFlag> response) {

                try {
                    if (response.code() == 200 && response.body() != null) {
                        boolean isOnPremise = response.body().isOnPremise();
                        // For an on-premise org, the trimmed username and password are joined and
                        // encrypted; for example, "u1" and "p1" give encrypt("u1p1").
                        if (isOnPremise) {
                            performLogin(AesCrypto.encrypt(Username).trim(),
                                    AesCrypto.encrypt((Username.trim() + Password.trim())).trim(),
                                    OrgCode);
                        } else {
                            // Otherwise the password's SHA-512 hex is uppercased, then encrypted.
                            performLogin(AesCrypto.encrypt(Username).trim(),
                                    AesCrypto.encrypt(sha512Hex(Password).toUpperCase()).trim(),
                                    OrgCode);
                        }

                    } else {
                        // A non-200 status or a null body falls back to the hashed encoding.
                        performLogin(AesCrypto.encrypt(Username).trim(),
                                AesCrypto.encrypt(sha512Hex(Password).toUpperCase()).trim(),
                                OrgCode);
                    }
                } catch (Exception e) {

                    // Any exception above retries with the hashed encoding. With SSO the password
                    // is null, so Password.trim() throws and lands here; sha512Hex then catches
                    // its own exception on null and returns "", and the encrypted empty string is
                    // sent.
                    try {

                        performLogin(AesCrypto.encrypt(Username).trim(),
                                AesCrypto.encrypt(sha512Hex(Password).toUpperCase()).trim(),
                                OrgCode);

                    } catch (Exception exception) {
                        DebugLog.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelOnPremiseFlag> call, Throwable t) {
                try {

                    // Even when the flag endpoint cannot be reached, login still goes ahead with
                    // the hashed encoding.
                    performLogin(AesCrypto.encrypt(Username).trim(),
                            AesCrypto.encrypt(sha512Hex(Password).toUpperCase()).trim(),
                            OrgCode);
                } catch (Exception e) {
                    DebugLog.logException(e);
                }


            }
        });
    }


    /**
     * Requests the phone-state permission, first showing an explanation dialog when the system
     * reports that the user has already refused it once.
     */
    private void requestPhonePermission() {

        if (ContextCompat.checkSelfPermission(this, PHONE_PERMISSION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, PHONE_PERMISSION)) {
                //setting information dialog for phone permission
                ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                modelAlertDialog.setSuccess(true);
                modelAlertDialog.setInfo(true);
                modelAlertDialog.setAlertTitle(getResources().getString(R.string.request));
                modelAlertDialog.setAlertMsg(getResources().getString(R.string.permissionRequest));
                modelAlertDialog.setPositiveEnabled(true);
                modelAlertDialog.setNegativeEnabled(false);
                modelAlertDialog.setNeutralEnabled(false);
                modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                final CustomAlertDialog alertDialog = new CustomAlertDialog(LoginActivity.this, modelAlertDialog);
                alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.setPositiveListener(() -> {
                    // The request is sent before the dialog is dismissed; the result arrives in
                    // onRequestPermissionsResult under 1001.
                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{PHONE_PERMISSION}, 1001);
                    alertDialog.dismiss();
                });
                alertDialog.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{PHONE_PERMISSION}, 1001);

            }
        } else {
            // The permission is already held, so online login is allowed.
            phonePermissionGranted = true;
        }
    }

    /**
     * Hex-encodes the SHA-512 digest of the string's bytes in the default charset; 64 bytes give
     * 128 lowercase hex characters.
     */
    private String sha512Hex(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            byte[] hash = digest.digest(value.getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
                // keeping a zero pad; for example, byte 0x0a gives "10a" and then "0a", and byte
                // -1 gives 0x1ff and then "ff".
                sb.append(Integer.toString((hash[i] & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception, including a null input, the result is an empty string.
            return "";
        }
    }

    /**
     * Loads the organization details with the stored token, updates the session fields, then
     * starts the token check and the permission fetch.
     */
    private void fetchOrganizationDetails() {
        String tokenType = UserSession.loginResponse.getToken_type();
        String accessToken = UserSession.loginResponse.getAccess_token();
        String authHeader = tokenType + " " + accessToken;
        loginService.getOrganizationDetail(authHeader).enqueue(new Callback<ModelOrganizationDetails>() {
            @Override
            public void onResponse(Call<ModelOrganizationDetails> call, Response<ModelOrganizationDetails> response) {
                try {

                    switch (response.code()) {
                        case 200:
                            if (response.body() != null) {
                                // userEmail takes the sub-org value and userId takes the customer
                                // code; both feed resolveOrgTheme.
                                UserSession.userEmail = response.body().getSubOrgValue();
                                UserSession.userId = response.body().getCustomerCode();
                                try {
                                    UserSession.orgTheme = AppUtils.resolveOrgTheme(
                                            UserSession.userId,
                                            UserSession.userEmail);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If the theme lookup throws, the theme is resolved again with
                                    // the org key "ent" and the same sub-org value.
                                    UserSession.orgTheme = AppUtils.resolveOrgTheme("ent", UserSession.userEmail);
                                }
                            }
                            // Runs even when the body is null, in which case the session fields
                            // keep their earlier values.
                            verifyUserToken();
                            fetchMobilePermissions();
                            break;


                        // Any other status ends the chain with a toast and closes the progress
                        // dialog.
                        default:
                            progressDialog.dismiss();
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelOrganizationDetails> call, Throwable t) {
                try {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    DebugLog.logException((Exception) t);

                }


            }
        });
    }

    /**
     * Last step of the online chain: it reads the terms and password flags, then opens the next
     * screen, and for a fully set-up user saves credentials for offline login.
     */
    private void checkTermsAndPassword() {


        String tokenType = UserSession.loginResponse.getToken_type();
        String accessToken = UserSession.loginResponse.getAccess_token();
        String authHeader = tokenType + " " + accessToken;
        userService.getTermsConditionPasswordFlag(authHeader).enqueue(new Callback<ModelIsTermsAndPassword>() {
            @Override
            public void onResponse(Call<ModelIsTermsAndPassword> call, Response<ModelIsTermsAndPassword> response) {

                try {
                    // Replaces the customer code set by fetchOrganizationDetails with the typed
                    // org code, so the routing below uses the typed code.
                    UserSession.userId = mOrgID.getText().toString().trim();
                    UserSession.userName = mUserID.getText().toString().trim();
                    // The progress dialog is closed before the body is read, so a null body throws
                    // into the catch with the dialog already gone.
                    progressDialog.dismiss();

                    // Terms come first: the terms screen opens with the password flag as an extra.
                    // The change-password screen opens only when the terms are already accepted.
                    if (!response.body().isTermsConditionsAccepted()) {
                        Intent intent = new Intent(LoginActivity.this, TermsConditionActivity.class);
                        intent.putExtra("isPasswordModified", response.body().isPasswordModified());
                        startActivity(intent);
                        finish();
                    } else if (!response.body().isPasswordModified()) {
                        Intent intent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // The row is keyed on user id and org id: an existing row is updated,
                        // otherwise a new one is added. The trimmed password typed in the field is
                        // the one the offline login path later compares.
                        UserInfo newUser = new UserInfo();
                        newUser.setUserEmail("");
                        newUser.setUserName("");
                        newUser.setUserPassword(mPassword.getText().toString().trim());
                        newUser.setOrgId(mOrgID.getText().toString().trim());
                        newUser.setUserId(mUserID.getText().toString().trim());
                        if (offlineDb.existsUser(newUser.getUserId(), newUser.getOrgId())) {
                            offlineDb.updateUser(newUser);
                        } else {
                            offlineDb.addUser(newUser);
                        }

                        Intent intent;
                        // Routing by the typed org code; AppState.offlineMode is set to false
                        // before the two targets other than the splash screen.
                        if (UserSession.userId.equalsIgnoreCase("nlgic")) {
                            intent = new Intent(LoginActivity.this, NlicSplashScreenActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (UserSession.userId.equalsIgnoreCase("maxfashion")) {
                            intent = new Intent(LoginActivity.this, ActitvityMaxFreshMascot.class);
                            AppState.offlineMode = false;
                            startActivity(intent);
                            finish();
                        } else {
                            intent = new Intent(LoginActivity.this, HomePageActivity.class);
                            AppState.offlineMode = false;
                            startActivity(intent);
                            finish();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelIsTermsAndPassword> call, Throwable t) {
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        });
    }

    /**
     * An updateAvailability of 3 starts the immediate flow at once. Otherwise, unless
     * installStatus is 11, an updateAvailability of 2 starts the flow only when the IMMEDIATE type
     * is allowed.
     */
    @Override
    public void onSuccess(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == 3) {
            startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE);
        } else if (appUpdateInfo.installStatus() != 11) {
            if (appUpdateInfo.updateAvailability() == 2) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE);
                }
            }
        }
    }

    /**
     * Starts the update flow from a new thread, using request code 909 so that onActivityResult
     * can recognise the result.
     */
    private void startUpdate(AppUpdateInfo appUpdateInfo, final int type) {
        final AppCompatActivity activity = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            type,
                            // The current activity making the update request.
                            activity, 909);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Takes a View so that it can serve as a click handler; it opens the forgot-password screen on
     * top of login without finishing it.
     */
    public void forgotPassword(View v) {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        startActivity(intent);
        return;
    }

    public void loadPreferences() {
        // A stored "selectedURL" index picks an entry from the array, for example 2 gives the
        // third entry; with no stored value (-1) the first entry is used.
        String[] urlArray = new String[]{"AZURE", "TESTING", "DEVELOPMENT"};
        // The current AppState value is the default, so a missing key leaves it unchanged.
        boolean blockscreencapture = preferences.getBoolean("isScreenCaptureBlocked", AppState.screenCaptureBlocked);
        int position = preferences.getInt("selectedURL", -1);
        String url = "";
        if (position != -1) {
            url = urlArray[position];
        } else {
            url = "AZURE";
        }

        RetrofitProvider.environment = url;
        AppState.screenCaptureBlocked = blockscreencapture;
    }
}
