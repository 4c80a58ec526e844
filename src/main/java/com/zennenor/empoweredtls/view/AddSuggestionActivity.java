/*
 * The submit handler trims both fields and posts only when both are non-empty. submitSuggestion
 * shows progress, disables the button and sends an authorized request through Retrofit. Either
 * callback hides the progress and passes the outcome to showMessage, and that dialog's OK finishes
 * the activity only on success. After a success the button stays disabled; after a failure or an
 * error it is enabled again so the user can retry with the text still in place.
 */
package com.zennenor.empoweredtls.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form for a new suggestion: its area of business and its description, both required. After a
 * successful post OK closes the form.
 */
public class AddSuggestionActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.contextualAreaofBusiness)
    AppCompatEditText mContextualAreaofBusiness;
    @BindView(R.id.detailedDescription)
    AppCompatEditText mDetailedDescription;
    @BindView(R.id.btnSubmitSuggestion)
    AppCompatButton mBtnSubmitSuggestion;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_suggestion);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the up arrow is turned on only when an action
        // bar is present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mBtnSubmitSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String area = mContextualAreaofBusiness.getText().toString().trim();
                String description = mDetailedDescription.getText().toString().trim();
                // Because of the trims, input made only of spaces counts as empty and is rejected.
                if (area.isEmpty() || description.isEmpty()) {
                    Toast.makeText(AddSuggestionActivity.this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
                } else {
                    submitSuggestion(area, description);
                }
            }
        });
    }

    private void submitSuggestion(String area, String description) {
        mProgressBar.setVisibility(View.VISIBLE);
        // Disabled while the request is in flight, so repeated taps cannot send the same
        // suggestion twice.
        mBtnSubmitSuggestion.setEnabled(false);
        // The header is the token type and the access token joined by one space, for example
        // "Bearer abc123". It needs a signed-in session, because loginResponse is dereferenced
        // without a check.
        String authorization = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        APIInterface apiInterface = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
        apiInterface.addSuggestion(authorization, area, description).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                // The answer can arrive after the user has left the screen. Once the activity is
                // finishing, no view is touched and no dialog is opened.
                if (isFinishing()) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                // With Retrofit, an HTTP error response has a null body. That null, like a false
                // body, counts as failure.
                boolean success = Boolean.TRUE.equals(response.body());
                // Left disabled after a success because the dialog's OK will close the form;
                // enabled again on failure so the user can resend.
                mBtnSubmitSuggestion.setEnabled(!success);
                showMessage(success, getString(success ? R.string.suggestion_submitted : R.string.server_error));
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                if (isFinishing()) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                // A network or conversion failure always allows a retry, and the typed text stays
                // in the fields.
                mBtnSubmitSuggestion.setEnabled(true);
                DebugLog.logError("AddSuggestionActivity", "Exception--> " + t.toString());
                showMessage(false, getString(R.string.server_error));
            }
        });
    }

    /**
     * Builds a dialog with only a positive button. The success flag is passed to the model and
     * also decides whether OK closes the activity as well as the dialog.
     */
    private void showMessage(final boolean success, String message) {
        ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(success);
        modelAlertDialog.setInfo(false);
        modelAlertDialog.setAlertTitle(getString(R.string.add_suggestion));
        modelAlertDialog.setAlertMsg(message);
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(false);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getString(R.string.ok));
        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);
        // The window size and the transparent background are set on the dialog's window before
        // show() is called.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
                // On failure only the dialog closes, so the form stays open with its input for
                // another attempt.
                if (success) {
                    finish();
                }
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
