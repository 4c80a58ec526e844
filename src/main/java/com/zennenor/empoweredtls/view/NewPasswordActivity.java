/*
 * Takes a user id, organization code and OTP from the launching intent, asks for a new password
 * twice and sends all of them encrypted to createNewPassword. onCreate reads the extras and picks
 * the password input type and maximum length from the organization code. submit checks
 * connectivity and validates the two fields, then requestPasswordChange posts the model behind a
 * blocking progress dialog. A 200 reply with true opens LoginActivity and closes this screen; a
 * failed call or a rejected change shows an error dialog and leaves the user here to retry.
 */
package com.zennenor.empoweredtls.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelNewPassword;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewPasswordActivity extends AppCompatActivity {

    @BindView(R.id.newPassword)
    AppCompatEditText newPassword;
    @BindView(R.id.reTypePassword)
    AppCompatEditText reTypePassword;
    private APIInterface apiInterface;
    /**
     * These three values come from the intent extras and are sent back, encrypted, together with
     * the new password.
     */
    private String otp;
    private String organizationCode;
    private String userId;
    /**
     * Created for each request and dismissed first thing in either callback.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        ButterKnife.bind(this);
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The launching intent must carry the extras "UserID", "OrgCode" and "OTP"; with no extras
        // this line throws, and a missing "OrgCode" makes the comparison below throw.
        userId = getIntent().getExtras().getString("UserID");
        organizationCode = getIntent().getExtras().getString("OrgCode");
        otp = getIntent().getExtras().getString("OTP");
        apiInterface = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);

        // This organization uses a six-digit numeric password
        if (organizationCode.equalsIgnoreCase("exampleorg")) {
            newPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            reTypePassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            AppUtils.setMaxLength(newPassword, 6);
            AppUtils.setMaxLength(reTypePassword, 6);
        } else {
            // Every other organization code gets a text password field limited to 15 characters;
            // the comparison above ignores case.
            newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            reTypePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            AppUtils.setMaxLength(newPassword, 15);
            AppUtils.setMaxLength(reTypePassword, 15);
        }
    }

    /**
     * Receives the tapped View, the signature a layout onClick attribute requires. The
     * connectivity check runs before any field check, so offline the user sees the no-connection
     * dialog even when the fields are empty.
     */
    public void submit(View view) {
        String password = newPassword.getText().toString().trim();
        String reTypePass = reTypePassword.getText().toString().trim();

        if (NetworkUtils.isOnline(this)) {
            // Checks stop at the first problem, so only one error shows at a time: an empty new
            // password, then an empty confirmation, then a mismatch. For example, "123456" and
            // "123465" put the mismatch error on the confirmation field. Both values are trimmed
            // first, so surrounding spaces never cause a mismatch.
            if (TextUtils.isEmpty(password)) {
                newPassword.setError(getResources().getString(R.string.enter_newPassword));
            } else if (TextUtils.isEmpty(reTypePass)) {
                reTypePassword.setError(getResources().getString(R.string.enter_confirmPassword));
            } else if (!reTypePass.equals(password)) {
                reTypePassword.setError(getResources().getString(R.string.enter_confirmPassword_sameError));
            } else {
                ModelNewPassword<String> model = new ModelNewPassword<>();
                try {
                    // Each value is trimmed, encrypted with AesCrypto and trimmed again before it
                    // is set on the model.
                    model.setUserID(AesCrypto.encrypt(userId.trim()).trim());
                    model.setOrganizationCode(AesCrypto.encrypt(organizationCode.trim()).trim());
                    model.setOtp(AesCrypto.encrypt(otp.trim()).trim());
                    model.setNewPassword(AesCrypto.encrypt(password.trim()).trim());
                    // The date of birth is sent as an empty string and, unlike the other fields,
                    // is not encrypted.
                    model.setDob("");
                    model.setConfirmPassword(AesCrypto.encrypt(reTypePass.trim()).trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestPasswordChange(model);
            }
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
            final CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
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
        }
    }

    private void requestPasswordChange(ModelNewPassword<String> model) {
        // Neither a touch outside nor back can cancel this dialog, so the user cannot submit again
        // until a callback dismisses it.
        progressDialog = new ProgressDialog(NewPasswordActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        apiInterface.createNewPassword(model).enqueue(new Callback<Boolean>() {
            @Override
            public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                // A network failure uses the same title and message as a rejected change.
                progressDialog.dismiss();
                try {
                    ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                    modelAlertDialog.setSuccess(false);
                    modelAlertDialog.setInfo(false);
                    modelAlertDialog.setAlertTitle(getResources().getString(R.string.errorTitle));
                    modelAlertDialog.setAlertMsg(getResources().getString(R.string.changePassFailedLast5));
                    modelAlertDialog.setPositiveEnabled(true);
                    modelAlertDialog.setNegativeEnabled(false);
                    modelAlertDialog.setNeutralEnabled(false);
                    modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                    final CustomAlertDialog alertDialog = new CustomAlertDialog(NewPasswordActivity.this, modelAlertDialog);
                    alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If building the dialog throws, a server-error toast is shown instead.
                    Toast.makeText(NewPasswordActivity.this, NewPasswordActivity.this.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                progressDialog.dismiss();
                try {
                    // Success requires status 200 and a body of true. Other status codes
                    // short-circuit before the body is read, while a 200 with no body unboxes null
                    // and falls into the catch, which shows the server-error toast.
                    if (response.code() == 200 && response.body()) {
                        // LoginActivity is started and this screen finished, so back does not
                        // return to the password form.
                        Intent intent = new Intent(NewPasswordActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // A false body or a non-200 status leaves the form filled, so the user can
                        // correct it and submit again.
                        ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                        modelAlertDialog.setSuccess(false);
                        modelAlertDialog.setInfo(false);
                        modelAlertDialog.setAlertTitle(getResources().getString(R.string.errorTitle));
                        modelAlertDialog.setAlertMsg(getResources().getString(R.string.changePassFailedLast5));
                        modelAlertDialog.setPositiveEnabled(true);
                        modelAlertDialog.setNegativeEnabled(false);
                        modelAlertDialog.setNeutralEnabled(false);
                        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                        final CustomAlertDialog alertDialog = new CustomAlertDialog(NewPasswordActivity.this, modelAlertDialog);
                        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    Toast.makeText(NewPasswordActivity.this, NewPasswordActivity.this.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
