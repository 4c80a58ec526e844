/*
 * Runs a two-step password reset. On the first submit, the user ID, organization code and a
 * six-digit on-screen captcha are checked, then the ID and code are sent AES-encrypted to the
 * forgotPassword endpoint. A 200 reply, or a failure whose message contains "timeout", sets
 * otpStage, reveals the OTP box and locks the first two fields. On the second submit, the three
 * values are sent encrypted to verifyOTP. When the server answers true, the plain values are
 * handed to NewPasswordActivity and this screen closes. otpStage alone switches submit between the
 * two steps, and apiInterface must be created in onCreate before either request can run.
 */
package com.zennenor.empoweredtls.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.security.SignatureVerifier;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelForgotPassword;
import com.zennenor.empoweredtls.model.ModelForgotPasswordRequest;
import com.zennenor.empoweredtls.model.ModelVerifyOTP;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;

import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {
    @BindView(R.id.title_forgot_pwd)
    AppCompatTextView titleForgotPassword;
    @BindView(R.id.msg)
    AppCompatTextView msg;
    @BindView(R.id.otp)
    AppCompatEditText otp;
    @BindView(R.id.orgCode)
    AppCompatEditText orgCode;
    @BindView(R.id.userID)
    AppCompatEditText userID;
    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;
    @BindView(R.id.forgot_pwd_captcha)
    AppCompatTextView textCaptcha;
    @BindView(R.id.forgot_pwd_edit_captcha)
    AppCompatEditText editCaptcha;
    /**
     * Becomes true after a 200 reply to the first request, or after a timeout. Nothing in this
     * class sets it back to false, so every later submit takes the OTP branch.
     */
    private boolean otpStage = false;
    private APIInterface apiInterface;
    /**
     * Replaced on each request. A callback dismisses whatever dialog this field holds when the
     * callback runs, which is the most recently created one.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds a six-digit number; captchaText holds the same digits spaced out for display.
     */
    int captchaCode = 0;
    String captchaText;

    /**
     * Shows a blocking progress dialog, encrypts both values with AesCrypto and enqueues the call.
     * On Android, Retrofit runs the callbacks on the main thread, so they can change views
     * directly.
     */
    private void sendForgotPasswordRequest(String userID, String orgCode){
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        // Both cancel routes are turned off, so the user cannot reach the form again while the
        // request is in flight. Only the callbacks dismiss the dialog.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        ModelForgotPasswordRequest<String> modelForgotPasswordRequest = new ModelForgotPasswordRequest<>();
        try {
            modelForgotPasswordRequest.setUserId(AesCrypto.encrypt(userID));
            modelForgotPasswordRequest.setOrgCode(AesCrypto.encrypt(orgCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Call<ModelForgotPassword> modelForgotPasswordCall = apiInterface.forgotPassword(modelForgotPasswordRequest);
        modelForgotPasswordCall.enqueue(new Callback<ModelForgotPassword>() {
            @Override
            public void onResponse(Call<ModelForgotPassword> call, Response<ModelForgotPassword> response) {
                // Dismissing first means every path below, including the catch, leaves the form
                // usable again.
                progressDialog.dismiss();
                try {
                    // Only status 200 counts as success. Any other code, including other 2xx
                    // codes, shows the incorrect-credential alert.
                    if (response.code() == 200) {
                        otpStage = true;
                        otp.setVisibility(View.VISIBLE);
                        msg.setVisibility(View.VISIBLE);
                        // Greys out and disables the ID and org code boxes, so the OTP step
                        // verifies the same values that requested the code. The captcha is hidden
                        // because it is not checked again.
                        ForgotPasswordActivity.this.userID.setBackgroundDrawable(ContextCompat.getDrawable(ForgotPasswordActivity.this, R.drawable.password_back_disabled));
                        ForgotPasswordActivity.this.orgCode.setBackgroundDrawable(ContextCompat.getDrawable(ForgotPasswordActivity.this, R.drawable.password_back_disabled));
                        ForgotPasswordActivity.this.userID.setEnabled(false);
                        ForgotPasswordActivity.this.orgCode.setEnabled(false);
                        textCaptcha.setVisibility(View.GONE);
                        editCaptcha.setVisibility(View.GONE);
                        ForgotPasswordActivity.this.userID.setTextColor(Color.BLACK);
                        ForgotPasswordActivity.this.orgCode.setTextColor(Color.BLACK);
                    } else {
                        final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                        modelAlertDialog.setSuccess(false);
                        modelAlertDialog.setInfo(false);
                        modelAlertDialog.setAlertTitle("");
                        modelAlertDialog.setAlertMsg(getResources().getString(R.string.incorrect_credential));
                        modelAlertDialog.setPositiveEnabled(true);
                        modelAlertDialog.setNegativeEnabled(false);
                        modelAlertDialog.setNeutralEnabled(false);
                        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                        final CustomAlertDialog dialog = new CustomAlertDialog(ForgotPasswordActivity.this, modelAlertDialog);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } catch (Exception ex) {
                    // Any exception while updating views or building the alert ends in a generic
                    // server-error toast.
                    Toast.makeText(ForgotPasswordActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelForgotPassword> call, Throwable t) {
                progressDialog.dismiss();
                // The test is a case-sensitive substring match on the message. If
                // getLocalizedMessage returns null, contains throws, and the catch below shows the
                // server-error toast.
                try {
                    // A timeout still moves on to the OTP step
                    if (t.getLocalizedMessage().contains("timeout")) {
                        otpStage = true;
                        otp.setVisibility(View.VISIBLE);
                        msg.setVisibility(View.VISIBLE);
                        ForgotPasswordActivity.this.userID.setBackgroundDrawable(ContextCompat.getDrawable(ForgotPasswordActivity.this, R.drawable.password_back_disabled));
                        ForgotPasswordActivity.this.orgCode.setBackgroundDrawable(ContextCompat.getDrawable(ForgotPasswordActivity.this, R.drawable.password_back_disabled));
                        ForgotPasswordActivity.this.userID.setEnabled(false);
                        ForgotPasswordActivity.this.orgCode.setEnabled(false);
                        textCaptcha.setVisibility(View.GONE);
                        editCaptcha.setVisibility(View.GONE);
                        ForgotPasswordActivity.this.userID.setTextColor(Color.WHITE);
                        ForgotPasswordActivity.this.orgCode.setTextColor(Color.WHITE);
                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(ForgotPasswordActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * The parameters are final so the callback can forward them unchanged to the next screen.
     * submit has already trimmed them, so the trims here only matter for other callers.
     */
    private void verifyOtp(final String userID, final String orgCode, final String otp) {
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        ModelVerifyOTP<String> modelVerifyOTP = new ModelVerifyOTP<>();
        try {
            // The encrypted text is trimmed as well, which strips any surrounding whitespace from
            // AesCrypto's output before it is sent.
            modelVerifyOTP.setUserID(AesCrypto.encrypt(userID.trim()).trim());
            modelVerifyOTP.setOrganizationCode(AesCrypto.encrypt(orgCode.trim()).trim());
            modelVerifyOTP.setOtp(AesCrypto.encrypt(otp.trim()).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Call<Boolean> verifyOTPCall = apiInterface.verifyOTP(modelVerifyOTP);
        verifyOTPCall.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                progressDialog.dismiss();
                try {
                    // body() is a Boolean. Retrofit gives a null body for a non-2xx status, and
                    // unboxing that throws; the catch below turns it into the server-error toast.
                    if (response.body()) {
                        Intent intent = new Intent(ForgotPasswordActivity.this, NewPasswordActivity.class);
                        // The extras carry the plain, unencrypted values under the keys "UserID",
                        // "OrgCode" and "OTP". The receiving screen needs exactly these keys.
                        intent.putExtra("UserID", userID);
                        intent.putExtra("OrgCode", orgCode);
                        intent.putExtra("OTP", otp);
                        startActivity(intent);
                        // Finishing removes this screen, so going back from the new-password
                        // screen does not land here.
                        finish();
                    } else {
                        final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                        modelAlertDialog.setSuccess(false);
                        modelAlertDialog.setInfo(false);
                        modelAlertDialog.setAlertTitle("");
                        modelAlertDialog.setAlertMsg(getResources().getString(R.string.otp_not_correct));
                        modelAlertDialog.setPositiveEnabled(true);
                        modelAlertDialog.setNegativeEnabled(false);
                        modelAlertDialog.setNeutralEnabled(false);
                        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                        final CustomAlertDialog dialog = new CustomAlertDialog(ForgotPasswordActivity.this, modelAlertDialog);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                dialog.dismiss();
                                // Pressing OK after a wrong OTP closes the screen, and a fresh
                                // instance starts at the first step. Cancelling by back or by
                                // tapping outside only closes the dialog and keeps the OTP step
                                // open.
                                finish();
                            }
                        });
                        dialog.show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(ForgotPasswordActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                // Unlike the first request, any failure here, including a timeout, only shows a
                // toast. The OTP step stays open for another try.
                progressDialog.dismiss();
                try {
                    Toast.makeText(ForgotPasswordActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ForgotPasswordActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Must come after setContentView, because the bound IDs only exist once the layout is
        // inflated.
        ButterKnife.bind(this);
        // The captcha is generated once per creation. A wrong entry keeps the same code until the
        // activity is created again.
        generateCaptcha();
        editCaptcha.setText(null);
        textCaptcha.setText(captchaText);
        // Close the screen when any of the app integrity checks fails
        if (AppState.isSyncing) {
            SignatureVerifier verifier = new SignatureVerifier();
            try {
                boolean isSignatureValid = verifier.verifySignature(ForgotPasswordActivity.this);
                boolean isDebuggable = verifier.isDebuggable(ForgotPasswordActivity.this);
                int checkSha = verifier.checkSignatureSha(ForgotPasswordActivity.this);
                if (!isSignatureValid) {
                    finish();
                }
                if (isDebuggable) {
                    finish();
                }
                if (checkSha != 0) {
                    finish();
                }
                // This check closes the screen when AppState.isPaused is false.
                if (!AppState.isPaused) {
                    finish();
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A NameNotFoundException from the verifier is only logged, and the screen stays
                // open.
                DebugLog.logException(e);
            }
        }

        // FLAG_SECURE blocks screenshots and screen recording of this window while
        // AppState.screenCaptureBlocked is set.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Created last in onCreate, before any click can reach submit. Both request methods use it
        // directly.
        apiInterface = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
    }

    /**
     * Takes a View so it can serve as a click handler. Fields are read trimmed, so whitespace-only
     * input counts as empty. Checks run in order: connectivity, user ID, org code, captcha on the
     * first step, then OTP. Only
     * the first failing field gets an error.
     */
    public void submit(View view) {
        String userID = this.userID.getText().toString().trim();
        String orgCode = this.orgCode.getText().toString().trim();
        String otp = this.otp.getText().toString().trim();
        // Connectivity is checked before any field, so with no network only the dialog appears and
        // no field errors are set.
        if (NetworkUtils.isConnected(ForgotPasswordActivity.this)) {
            if (!otpStage) {
                if (userID.length() >= 1) {
                    if (orgCode.length() >= 1) {
                        // Two organization codes skip the request entirely and show a notice whose
                        // OK closes the screen. The comparison ignores case, and it runs before
                        // the captcha check, so the captcha is not needed for these codes.
                        if (orgCode.equalsIgnoreCase("tcl")) {
                            showForgotPasswordNotice();
                            return;
                        }
                        // The second special code shows a different message through
                        // showForgotPasswordAlert; its OK button also closes the screen.
                        if (orgCode.equalsIgnoreCase("pepperfry")) {
                            showForgotPasswordAlert();
                            return;
                        }
                        // Spaces are removed from the entry, so both "4 8 2 9 1 3" and "482913"
                        // match a code of 482913. A mismatch sets an error but keeps the same
                        // code.
                        if (!editCaptcha.getText().toString().replace(" ", "").equals(String.valueOf(captchaCode))) {
                            editCaptcha.setError(getResources().getString(R.string.invalid_captcha));
                            return;
                        }
                        sendForgotPasswordRequest(userID, orgCode);
                    } else {
                        this.orgCode.setError(getResources().getString(R.string.enter_orgCode));
                    }
                } else {
                    this.userID.setError(getResources().getString(R.string.enter_userID));
                }
            } else {
                // The OTP step re-reads the ID and org code boxes. They are disabled, but they
                // still hold the values locked in at the first step.
                if (userID.length() >= 1) {
                    if (orgCode.length() >= 1) {
                        if (otp.length() >= 1) {
                            // This checks length only. For example, "12345" fails here, while
                            // "12a456" passes and is sent to the server.
                            if (otp.length() == 6) {
                                verifyOtp(userID, orgCode, otp);
                            } else {
                                this.otp.setError(getResources().getString(R.string.enter_valid_otp));
                            }
                        } else {
                            this.otp.setError(getResources().getString(R.string.enter_otp));
                        }
                    } else {
                        this.orgCode.setError(getResources().getString(R.string.enter_orgCode));
                    }
                } else {
                    this.userID.setError(getResources().getString(R.string.enter_userID));
                }

            }
        } else {
            // The same dismiss-only alert as the error paths, but with a no-connection title, and
            // nothing else changes.
            final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
            modelAlertDialog.setSuccess(false);
            modelAlertDialog.setInfo(false);
            modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
            modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
            modelAlertDialog.setPositiveEnabled(true);
            modelAlertDialog.setNegativeEnabled(false);
            modelAlertDialog.setNeutralEnabled(false);
            modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
            final CustomAlertDialog dialog = new CustomAlertDialog(ForgotPasswordActivity.this, modelAlertDialog);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * nextInt(900000) returns a value from 0 to 899999, and adding 100000 gives 100000 to 999999,
     * so the code is always six digits. captchaText puts a space after every digit, for example
     * 482913 becomes "4 8 2 9 1 3 ", ending in a trailing space.
     */
    private void generateCaptcha() {
        Random random = new Random();
        captchaCode = random.nextInt(900000) + 100000;
        String CaptchaCode = String.valueOf(captchaCode);
        captchaText = "";
        for (int i = 0; i < CaptchaCode.length(); i++) {
            captchaText = captchaText + (CaptchaCode.charAt(i)) + " ";
        }

    }

    /**
     * An informational alert with an OK button that dismisses the dialog and finishes the
     * activity. Cancelling by back or by tapping outside only closes the dialog and leaves the
     * form open.
     */
    private void showForgotPasswordNotice(){
        final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(true);
        modelAlertDialog.setInfo(true);
        modelAlertDialog.setAlertTitle("Warning");
        modelAlertDialog.setAlertMsg(getResources().getString(R.string.msg_forgot_pwd_msg));
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(false);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
        final CustomAlertDialog dialog = new CustomAlertDialog(ForgotPasswordActivity.this, modelAlertDialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Builds the same alert as showForgotPasswordNotice but uses the alert_forgot_pwd message. Its
     * OK button also finishes the activity.
     */
    private void showForgotPasswordAlert(){
        final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(true);
        modelAlertDialog.setInfo(true);
        modelAlertDialog.setAlertTitle("Warning");
        modelAlertDialog.setAlertMsg(getResources().getString(R.string.alert_forgot_pwd));
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(false);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
        final CustomAlertDialog dialog = new CustomAlertDialog(ForgotPasswordActivity.this, modelAlertDialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
}
