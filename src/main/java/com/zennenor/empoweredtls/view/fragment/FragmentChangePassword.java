/*
 * Lets a signed-in user change their password on a screen hosted in the profile activity.
 * onCreateView binds the three password fields and the save button, builds the authorization
 * header from the session, and sets up the new-password fields according to the user id. A tap on
 * save runs validateAndSubmit, which checks the input in a fixed order, encrypts all three values
 * and hands them to sendChangePassword. That method shows a blocking progress dialog and posts the
 * request asynchronously. A true reply sends the user back to the login screen, and every other
 * outcome ends in a failure dialog that empties the fields.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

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
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.ActivityMyProfile;
import com.zennenor.empoweredtls.view.LoginActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentChangePassword extends Fragment {

    View rootView;

    /**
     * The generated binding class fills these views when ButterKnife.bind runs, so they must stay
     * non-private, and they are null until onCreateView has run.
     */
    @BindView(R.id.retypePassword)
    AppCompatEditText mRetypePassword;

    @BindView(R.id.newPassword)
    AppCompatEditText mNewPassword;

    @BindView(R.id.oldPassword)
    AppCompatEditText mOldPassword;

    @BindView(R.id.saveButton)
    AppCompatButton mSaveButton;

    /**
     * The service and the header value are set once in onCreateView and reused by each submission.
     */
    APIInterface apiService;
    /**
     * Shared between sendChangePassword and its callback, which dismisses it on every outcome.
     */
    private ProgressDialog progressDialog;
    String authToken;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_change_pass, container, false);
        ButterKnife.bind(this, rootView);
        apiService = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
        // The header is the token type and access token joined by one space, so type Bearer and
        // token abc give "Bearer abc". It reads the login response held in UserSession, so a
        // session must exist before this screen opens.
        authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        ((ActivityMyProfile) getActivity()).actionBar.setTitle(getResources().getString(R.string.changePassword));
        // The special-cased user id gets a numeric password keyboard capped at six characters, and
        // everyone else gets a text password field capped at fifteen. The old-password field keeps
        // its layout settings in both cases.
        if (UserSession.userId.equalsIgnoreCase("pepperfry")) {
            mNewPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            mRetypePassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            mNewPassword.setHint(getResources().getString(R.string.hint_pepperfry_new_pwd));
            mRetypePassword.setHint(getResources().getString(R.string.hint_pepperfry_confirm_pwd));
            AppUtils.setMaxLength(mNewPassword, 6);
            AppUtils.setMaxLength(mRetypePassword, 6);
        } else {
            mNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mRetypePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // The pattern in isValidPassword needs at least eight characters, so ordinary users
            // can only submit new passwords of eight to fifteen characters.
            AppUtils.setMaxLength(mNewPassword, 15);
            AppUtils.setMaxLength(mRetypePassword, 15);
        }
        mSaveButton.setOnClickListener(view -> validateAndSubmit());
        return rootView;
    }

    /**
     * The checks run in this order, and the first one that fails sets an error on its field and
     * empties all three: old empty, new empty, retype empty, new differs from retype, new equals
     * old, then the strength pattern. Comparisons use trimmed text, so "abc " and "abc" count as
     * equal.
     */
    public void validateAndSubmit() {
        String oldText = mOldPassword.getText().toString().trim();
        String newText = mNewPassword.getText().toString().trim();
        String retypeText = mRetypePassword.getText().toString().trim();

        if (oldText.isEmpty()) {
            mOldPassword.setError(getResources().getString(R.string.fillOld));
            clearPasswordFields();
        } else if (newText.isEmpty()) {
            mNewPassword.setError(getResources().getString(R.string.fillNew));
            clearPasswordFields();
        } else if (retypeText.isEmpty()) {
            mRetypePassword.setError(getResources().getString(R.string.fillRetype));
            clearPasswordFields();
        } else if (!newText.equals(retypeText)) {
            mRetypePassword.setError(getResources().getString(R.string.passwordDontMatch));
            clearPasswordFields();
        } else if (oldText.equals(newText)) {
            mNewPassword.setError(getResources().getString(R.string.oldPasswordSame));
            clearPasswordFields();
        } else if (!isValidPassword(newText)) {
            if (UserSession.userId.equalsIgnoreCase("pepperfry")) {
                // Lengths here use the untrimmed text, unlike the checks above. A five-digit entry
                // such as 12345 gives 5, which only shows a toast and leaves the fields filled.
                int pwdLength = mNewPassword.getText().toString().length();
                int retypePwdLength = mRetypePassword.getText().toString().length();
                if (pwdLength < 6 || retypePwdLength < 6) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.err_pepperfry_pwd_length), Toast.LENGTH_SHORT).show();
                } else {
                    // At six characters or more the pattern failure is accepted, and the values
                    // are encrypted and sent straight away without the connectivity check used for
                    // other users.
                    try {
                        ModelChangePassword changePassword = new ModelChangePassword();
                        changePassword.setCurrentPassword(AesCrypto.encrypt(oldText).trim());
                        changePassword.setNewPassword(AesCrypto.encrypt(newText).trim());
                        changePassword.setRepeatPassword(AesCrypto.encrypt(retypeText).trim());
                        sendChangePassword(changePassword);
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
            } else {
                mNewPassword.setError(getResources().getString(R.string.passwordValidation));
                clearPasswordFields();
            }
        } else if (!NetworkUtils.showNoAppDialog(getActivity())) {
            ModelAlertDialog alert = new ModelAlertDialog();
            alert.setSuccess(false);
            alert.setInfo(false);
            alert.setAlertTitle(getResources().getString(R.string.noConnection));
            alert.setAlertMsg(getResources().getString(R.string.noInternet));
            alert.setPositiveEnabled(true);
            alert.setNegativeEnabled(false);
            alert.setNeutralEnabled(false);
            alert.setTextPositiveBtn(getResources().getString(R.string.ok));

            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), alert);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // Each value is encrypted separately and trimmed. The retype value is sent too,
            // encrypted from the same plaintext as the new password.
            try {
                ModelChangePassword changePassword = new ModelChangePassword();
                changePassword.setCurrentPassword(AesCrypto.encrypt(oldText).trim());
                changePassword.setNewPassword(AesCrypto.encrypt(newText).trim());
                changePassword.setRepeatPassword(AesCrypto.encrypt(retypeText).trim());
                sendChangePassword(changePassword);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    /**
     * Called after any validation error so that the user re-enters all three values.
     */
    private void clearPasswordFields() {
        mOldPassword.setText("");
        mNewPassword.setText("");
        mRetypePassword.setText("");
    }

    /**
     * Matches when the whole string has at least eight characters drawn only from letters, digits
     * and @$!%*?&, with at least one lowercase letter, one uppercase letter, one digit and one of
     * those symbols. For example, Abcdef1! passes, abcdef1! fails for lack of an uppercase letter,
     * and Abcdef1# fails because # is not allowed.
     */
    private boolean isValidPassword(String password) {
        Pattern pattern;
        Matcher matcher;
        final String PASSWORD_PATTERN = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[@$!%*?&])[A-Za-z\\d@$!%*?&]{8,}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);
        if (!matcher.matches()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shown on a network failure, a false reply or an error while reading the reply. Closing it
     * with OK or with back runs the dismiss listener, which empties all three fields.
     */
    private void showFailureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.changePassFailed));

        builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> dialog.dismiss());

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mOldPassword.setText("");
                mNewPassword.setText("");
                mRetypePassword.setText("");
            }
        });
        builder.show();
    }

    private void sendChangePassword(ModelChangePassword changePassword) {
        // Neither touch nor back can cancel the progress dialog, so the screen stays blocked until
        // the callback dismisses it.
        progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        // Retrofit on Android delivers these callbacks on the main thread, so they may touch views
        // directly.
        Call<Boolean> call = apiService.changePassword(authToken, changePassword);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                progressDialog.dismiss();
                showFailureDialog();
            }

            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                try {
                    progressDialog.dismiss();
                    // The Boolean body tells success. It is null on a non-2xx response; unboxing it
                    // then throws, and the catch shows the failure dialog.
                    if (response.body()) {
                        // On success, dismissing the message clears the fields, opens
                        // LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the host
                        // activity, so the user signs in again with the new password.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(getResources().getString(R.string.changePassSuccess));

                        builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> dialog.dismiss());

                        builder.setOnDismissListener(dialog -> {
                            mOldPassword.setText("");
                            mNewPassword.setText("");
                            mRetypePassword.setText("");
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            getActivity().finish();
                        });
                        builder.show();
                    } else {
                        showFailureDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    showFailureDialog();
                }
            }
        });
    }
}
