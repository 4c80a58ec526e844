/*
 * Shows the licence agreement to the logged-in user, records their acceptance on the server, then
 * sends them to the next screen. onCreate disables the radio and both buttons, builds the auth
 * header and, if online, calls loadTerms. The fetched HTML fills the scrollable text view and
 * re-enables the controls. acceptButton calls acceptTerms only when the radio is checked, and
 * acceptTerms posts the flag and picks the next screen from passwordModified and
 * UserSession.userId. Every null-body, thrown or failed response in either request shows a toast,
 * opens LoginActivity and finishes this screen.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelTerms;
import com.zennenor.empoweredtls.model.ModelTermsAndConditionsResponse;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class TermsConditionActivity extends AppCompatActivity {
    /**
     * Authorization header value: token type and access token joined by one space, e.g. type "T"
     * and token "X" give "T X". Both requests send it.
     */
    String authToken;
    /**
     * The two handles come from different Retrofit builders: termsApi from the tertiary one for
     * the fetch, flagApi from the custom-Gson one for the acceptance post.
     */
    APIInterface termsApi;
    APIInterface flagApi;
    /**
     * Copied from the "isPasswordModified" extra, false when absent. After acceptance, true leads
     * to the home or splash screen and false leads to ChangePasswordActivity.
     */
    private boolean passwordModified;

    @BindView(R.id.termsText)
    AppCompatTextView mTermsText;

    @BindView(R.id.radioAccept)
    AppCompatRadioButton mRadioAccept;

    @BindView(R.id.acceptButton)
    AppCompatButton mAcceptButton;

    @BindView(R.id.declineButton)
    AppCompatButton mDeclineButton;

    @BindView(R.id.progressTerms)
    ProgressBar mProgressTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorTermsStatusBar));

        setContentView(R.layout.activity_terms_condition);
        ButterKnife.bind(this);

        // FLAG_SECURE blocks screenshots and screen recording of this window. It is applied only
        // when AppState.screenCaptureBlocked is set.
        if(AppState.screenCaptureBlocked)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        termsApi = RetrofitProvider.getTertiaryRetrofit().create(APIInterface.class);
        flagApi = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
        // UserSession.loginResponse must already be set when this screen opens, since the header
        // is read from it here.
        authToken = UserSession.loginResponse.getToken_type()+" "+UserSession.loginResponse.getAccess_token();

        // The controls stay disabled and the spinner stays visible until loadTerms receives a
        // body, so accepting is impossible before the text is shown.
        mRadioAccept.setEnabled(false);
        mAcceptButton.setEnabled(false);
        mDeclineButton.setEnabled(false);
        mProgressTerms.setVisibility(View.VISIBLE);
        passwordModified = getIntent().getBooleanExtra("isPasswordModified",false);

        // When offline no request is made; the dialog's single OK button dismisses it and finishes
        // the activity.
        if (NetworkUtils.isConnected(TermsConditionActivity.this)) {
            loadTerms();
        }
        else {
            ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
            modelAlertDialog.setSuccess(false);
            modelAlertDialog.setInfo(false);
            modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
            modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
            modelAlertDialog.setPositiveEnabled(true);
            modelAlertDialog.setNegativeEnabled(false);
            modelAlertDialog.setNeutralEnabled(false);
            modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

            CustomAlertDialog alertDialog = new CustomAlertDialog(TermsConditionActivity.this, modelAlertDialog);
            alertDialog.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    alertDialog.dismiss();
                    TermsConditionActivity.this.finish();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Retrofit delivers these callbacks on the main thread, so the views are changed directly. A
     * null body, which Retrofit gives for non-2xx replies, is handled the same way as a network
     * failure.
     */
    private void loadTerms() {
        termsApi.getTermsCondition(authToken).enqueue(new Callback<ModelTerms>() {
            @Override
            public void onResponse(Call<ModelTerms> call, Response<ModelTerms> response) {
                try {
                    if (response.body() != null) {
                        mProgressTerms.setVisibility(View.GONE);
                        mRadioAccept.setEnabled(true);
                        mAcceptButton.setEnabled(true);
                        mDeclineButton.setEnabled(true);
                        mTermsText.setText(Html.fromHtml(response.body().getLicenseAgreementDescription()));
                        // ScrollingMovementMethod lets the TextView scroll its own long text
                        // without a surrounding ScrollView.
                        mTermsText.setMovementMethod(new ScrollingMovementMethod());
                    }
                    else {
                        Toast.makeText(TermsConditionActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(TermsConditionActivity.this, LoginActivity.class));
                        finish();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(TermsConditionActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(TermsConditionActivity.this, LoginActivity.class));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ModelTerms> call, Throwable t) {
                Toast.makeText(TermsConditionActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(TermsConditionActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * With the radio unchecked, only the pleaseAccept toast appears and nothing is sent.
     */
    public void acceptButton(View view) {
        if(mRadioAccept.isChecked()) {
            acceptTerms();
        }
        else {
            Toast.makeText(this, getResources().getString(R.string.pleaseAccept), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Declining finishes this screen without telling the server and without opening another
     * screen.
     */
    public void declineButton(View view) {
        finish();
    }

    /**
     * Routing after the reply: accepted with passwordModified true opens NlicSplashScreenActivity
     * when userId equals "nlgic" ignoring case, otherwise HomePageActivity. Accepted with
     * passwordModified false opens ChangePasswordActivity. Refused shows termsFailed and goes to
     * login. A null body, an exception or a failure shows loadFailed and goes to login.
     */
    private void acceptTerms() {

        flagApi.postTermsConditionFlag(authToken).enqueue(new Callback<ModelTermsAndConditionsResponse>() {
            @Override
            public void onResponse(Call<ModelTermsAndConditionsResponse> call, Response<ModelTermsAndConditionsResponse> response) {
                try {
                    if (response.body() != null){
                        ModelTermsAndConditionsResponse termsAndConditionsResponse = response.body();
                        if(termsAndConditionsResponse.isTermsConditionsAccepted()) {
                            if(passwordModified){
                                // A null UserSession.userId throws here and lands in the catch
                                // below, which returns to login.
                                if(UserSession.userId.equalsIgnoreCase("nlgic")){
                                    Intent intent = new Intent(TermsConditionActivity.this,NlicSplashScreenActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                                else{
                                    Intent intent = new Intent(TermsConditionActivity.this,HomePageActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                            else{
                                Intent intent = new Intent(TermsConditionActivity.this,ChangePasswordActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        else {
                            Toast.makeText(TermsConditionActivity.this, getResources().getString(R.string.termsFailed), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(TermsConditionActivity.this, LoginActivity.class));
                            finish();
                        }
                    }
                    else {
                        Toast.makeText(TermsConditionActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(TermsConditionActivity.this, LoginActivity.class));
                        finish();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(TermsConditionActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(TermsConditionActivity.this, LoginActivity.class));
                    finish();
                }

            }

            @Override
            public void onFailure(Call<ModelTermsAndConditionsResponse> call, Throwable t) {
                Toast.makeText(TermsConditionActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(TermsConditionActivity.this,LoginActivity.class));
                finish();

            }
        });
    }
}
