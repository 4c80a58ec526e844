/*
 * Provides the screen where a logged-in user changes their password: the old, new and repeated
 * entries are checked locally, each is encrypted with AesCrypto, and the result is posted to the
 * change-password API with the session's authorization token. onCreate binds the views, builds the
 * token from UserSession and sets up the input fields. The save button calls submitPasswordChange,
 * which either shows an error or hands the encrypted model to sendChangePassword. Its asynchronous
 * callback opens the next screen on a true response, or shows showFailureDialog, whose dismissal
 * clears all three fields. UserSession.loginResponse and UserSession.userId must be set before
 * this activity is created.
 */
package com.zennenor.empoweredtls.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelChangePassword;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity {

    @BindView(R.id.retypePassword)
    AppCompatEditText mRetypePassword;

    @BindView(R.id.newPassword)
    AppCompatEditText mNewPassword;
    @BindView(R.id.oldPassword)
    AppCompatEditText mOldPassword;

    @BindView(R.id.saveButton)
    AppCompatButton mSaveButton;


    //Retrofit calls
    APIInterface apiInterface;
    /**
     * Authorization value built once in onCreate and passed unchanged to every changePassword
     * call.
     */
    String token;

    //Progress For Sending
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorTermsStatusBar));
        setContentView(R.layout.activity_change_password);
        // Must run before any bound field is used; until it runs, mNewPassword and the other views
        // are null.
        ButterKnife.bind(this);

        // When AppState.screenCaptureBlocked is set, FLAG_SECURE blocks screenshots and screen recording
        // of this window.
        if(AppState.screenCaptureBlocked){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        /*
    Retrofit object to call its services
     */
        apiInterface = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
        // Joins the token type and access token with one space; for example, type "T" and token
        // "X" give "T X".
        token = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

        // Default character cap for the new and retyped fields. The branch below lowers it to 6
        // for one user id.
        int maxLength=15;

        // Compared case-insensitively, so any casing of this id switches both new-password fields
        // to digit-only password input. The same id also takes the six-digit path in
        // submitPasswordChange. The old password field keeps its layout input type.
        if(UserSession.userId.equalsIgnoreCase("pepperfry")){
            mNewPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            mRetypePassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            mNewPassword.setHint(getResources().getString(R.string.hint_pepperfry_new_pwd));
            mRetypePassword.setHint(getResources().getString(R.string.hint_pepperfry_confirm_pwd));
            maxLength=6;
        }
        else{
            mNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mRetypePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // Both fields share the same limit; the old password field gets no limit here.
        AppUtils.setMaxLength(mNewPassword, maxLength);
        AppUtils.setMaxLength(mRetypePassword, maxLength);

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPasswordChange();
            }
        });


    }

    /**
     * This method is for sending password a API to check for success
     */
    private void sendChangePassword(ModelChangePassword changePassword) {

        // A new dialog is created on each call and kept in the field so the callbacks can dismiss
        // it.
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setCanceledOnTouchOutside(false);
        // Back and outside taps cannot close it, so only the callbacks below remove it once the
        // request ends.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        //Adding to queue and calling API
        Call<Boolean> call = apiInterface.changePassword(token, changePassword);
        // Runs the request off the main thread; Retrofit on Android delivers these callbacks on
        // the main thread, so the UI work inside them is allowed.
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {

                try {
                    progressDialog.dismiss();
                    // Unboxing a null body throws and lands in the catch, so it ends in the
                    // failure dialog just like a false result. Retrofit leaves the body null for
                    // non-2xx responses.
                    boolean status = response.body();
                    if(status) {

                        // A second user id, also matched case-insensitively, sends success to a
                        // separate splash screen; every other id goes to the home page. finish()
                        // keeps back from returning here.
                        if(UserSession.userId.equalsIgnoreCase("nlgic")){
                            Intent intent = new Intent(ChangePasswordActivity.this, NlicSplashScreenActivity.class);
                            startActivity(intent);
                            finish();
                        }else {
                            Intent in = new Intent(ChangePasswordActivity.this, HomePageActivity.class);
                            startActivity(in);
                            finish();
                        }

                    }else{
                        showFailureDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    showFailureDialog();
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {

                // Network errors and response conversion errors end in the same dialog as a
                // rejected change.
                progressDialog.dismiss();
                showFailureDialog();
            }
        });
    }

    /**
     * Empties all three inputs after each local validation error, so the user re-enters
     * everything.
     */
    private void clearFields(){
        mOldPassword.setText("");
        mNewPassword.setText("");
        mRetypePassword.setText("");
    }

    /**
     * Needs at least 8 characters with one lowercase letter, one uppercase letter, one digit and
     * one of @$!%*?&. For example, "Abcdef1!" matches. "abcdef1!" fails for lack of an uppercase
     * letter, and "Abcdef1#" fails because '#' is outside the allowed set.
     */
    private boolean isValidPassword(String password) {
        String PASSWORD_REGEX = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[@$!%*?&])[A-Za-z\\d@$!%*?&]{8,}$";

        Pattern pattern = Pattern.compile(PASSWORD_REGEX);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }
    /**
     * This function shows an alert dialog when the call to change password service fails
     */
    private void showFailureDialog() {
        ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(false);
        modelAlertDialog.setInfo(false);
        modelAlertDialog.setAlertTitle(getResources().getString(R.string.failure));
        modelAlertDialog.setAlertMsg(getResources().getString(R.string.changePassFailed));
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(false);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

        // The dialog's title, text and single OK button come from the model filled in above.
        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelable, so back, an outside tap or OK all dismiss it, and the dismiss listener below
        // runs in every case.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
            }

        });
        // Clears the fields however the dialog closes, so the user retypes all three passwords
        // after a failed change.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mOldPassword.setText("");
                mNewPassword.setText("");
                mRetypePassword.setText("");
            }
        });
        alertDialog.show();
    }

    /**
     * This function is called when the user clicks the save button
     */
    public void submitPasswordChange() {

        // The checks below run in order and report only the first failure. Each failure sets an
        // error on one field and clears all three. Empty fields are checked first, then new
        // against retyped, then old against new, then the strength regex.
        String newPass = mNewPassword.getText().toString();
        String retype = mRetypePassword.getText().toString();
        String oldPass = mOldPassword.getText().toString();



        //Error checking
        if (oldPass.isEmpty()) {
            mOldPassword.setError(getResources().getString(R.string.fillOld));
            clearFields();
        } else if (newPass.isEmpty()) {
            mNewPassword.setError(getResources().getString(R.string.fillNew));
            clearFields();
        } else if (retype.isEmpty()) {
            mRetypePassword.setError(getResources().getString(R.string.fillRetype));
            clearFields();
        } else if (!newPass.equals(retype)) {
            mRetypePassword.setError(getResources().getString(R.string.passwordDontMatch));
            clearFields();
        } else if (oldPass.equals(newPass)) {
            mNewPassword.setError(getResources().getString(R.string.oldPasswordSame));
            clearFields();
        } else if(isValidPassword(newPass)){ //checking for networkConnection
            // With no network, only an informational dialog is shown. It has no dismiss listener,
            // so the typed passwords are kept for a retry.
            if (!NetworkUtils.isNetworkAvailable(this)) {

                ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                modelAlertDialog.setSuccess(false);
                modelAlertDialog.setInfo(false);
                modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
                modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
                modelAlertDialog.setPositiveEnabled(true);
                modelAlertDialog.setNegativeEnabled(false);
                modelAlertDialog.setNeutralEnabled(false);
                modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                final CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);

                alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        alertDialog.dismiss();

                    }

                });


                alertDialog.show();
            } else { //Everything is checked so encrypt the parameters
                try {
                    // Each of the three values is encrypted separately and trimmed before it goes
                    // into the request model.
                    ModelChangePassword Details = new ModelChangePassword();
                    Details.setCurrentPassword(AesCrypto.encrypt(oldPass).trim());
                    Details.setNewPassword(AesCrypto.encrypt(newPass).trim());
                    Details.setRepeatPassword(AesCrypto.encrypt(retype).trim());

                    //Calling the service after successful encryption
                    sendChangePassword(Details);
                }
                // Error while encrypting is only logged
                catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
        }
        else{

            // For this id the fields accept digits only and are capped at 6, while the regex needs
            // letters. So every entry from this id reaches this branch. Under 6 digits shows a
            // toast and returns without clearing the fields. Exactly 6, e.g. "123456", goes
            // straight to encryption and sendChangePassword.
            if(UserSession.userId.equalsIgnoreCase("pepperfry")){
                int pass1Length = mNewPassword.getText().toString().length();
                int pass2Length = mRetypePassword.getText().toString().length();
                // The earlier equality check means both lengths are the same here, so either
                // comparison decides.
                if(pass1Length < 6 || pass2Length < 6){
                    Toast.makeText(this, getResources().getString(R.string.err_pepperfry_pwd_length), Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    try {
                        ModelChangePassword Details = new ModelChangePassword();
                        Details.setCurrentPassword(AesCrypto.encrypt(oldPass).trim());
                        Details.setNewPassword(AesCrypto.encrypt(newPass).trim());
                        Details.setRepeatPassword(AesCrypto.encrypt(retype).trim());

                        //Calling the service after successful encryption
                        sendChangePassword(Details);
                    }
                    // Error while encrypting is only logged
                    catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }

            }else {
                // Every other id that fails the regex gets the strength message and cleared
                // fields.
                mNewPassword.setError(getResources().getString(R.string.passwordValidation));
                clearFields();
            }
        }


    }

    /**
     * This is a back press function of the activity
     * <p>
     * On pressing back button each time from this activity user will be taken back
     * to login activity
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
