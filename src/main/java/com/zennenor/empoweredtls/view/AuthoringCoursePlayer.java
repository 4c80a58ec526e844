/*
 * Shows one page of an authored course at a time in a WebView and lets the user step back and
 * forth with two buttons. onCreate reads the page count and authoring id from the intent, builds
 * the authorization header from the session and loads the first page. Each button click moves
 * currentPage and calls loadPage, which updates the label and button states before requesting that
 * page's HTML. A successful response replaces the WebView content, and any failure ends in the
 * one-button alert built by showMessage.
 */
package com.zennenor.empoweredtls.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pages through an authored micro-learning course ("authoringId", "pageCount" extras), loading
 * each page's content into a WebView. Its callers (FragmentModules, FragmentDynamicSection) post
 * the module's completion with the course and module ids when they start it.
 */
public class AuthoringCoursePlayer extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.authoringWebView)
    WebView mWebView;
    @BindView(R.id.btnPreviousPage)
    AppCompatButton mPreviousButton;
    @BindView(R.id.btnNextPage)
    AppCompatButton mNextButton;
    @BindView(R.id.pageNumber)
    AppCompatTextView mPageNumber;
    @BindView(R.id.progressAuthoring)
    ProgressBar mProgressBar;

    private APIInterface apiService;
    /**
     * Token type and access token joined by a space, built once in onCreate and sent with every
     * page request.
     */
    private String authorization;
    /**
     * Taken from the "pageCount" extra and 0 when it is missing, which leaves Next disabled and
     * the label reading "1 / 0" while page 1 still loads.
     */
    private int pageCount;
    private int authoringId;
    /** One-based number of the page shown. */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authoring_course_player);
        ButterKnife.bind(this);

        // With the app-wide switch on, FLAG_SECURE keeps the course pages out of screenshots and
        // screen recordings.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        pageCount = getIntent().getIntExtra("pageCount", 0);
        authoringId = getIntent().getIntExtra("authoringId", 0);

        // UserSession.loginResponse must be set before this screen opens; if it is null, this line
        // throws NullPointerException.
        authorization = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        apiService = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);

        mPreviousButton.setOnClickListener(this);
        mNextButton.setOnClickListener(this);

        // Offline, only the alert appears and the WebView stays empty; the buttons are already
        // wired, so a later click still sends a request.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadPage();
        } else {
            showMessage(getResources().getString(R.string.noConnection), getResources().getString(R.string.noInternet));
        }
    }

    @Override
    public void onClick(View view) {
        // These bounds mirror the enabled states set in loadPage, so a click never moves below
        // page 1 or past pageCount; with pageCount 3, two Next clicks go 1, 2, 3 and a third does
        // nothing.
        if (view == mPreviousButton && currentPage > 1) {
            currentPage--;
            loadPage();
        } else if (view == mNextButton && currentPage < pageCount) {
            currentPage++;
            loadPage();
        }
    }

    private void loadPage() {
        // Label and buttons change before the request; with pageCount 3 and currentPage 3 the
        // label reads "3 / 3", Previous is enabled and Next disabled while the page loads.
        mPageNumber.setText(currentPage + " / " + pageCount);
        mPreviousButton.setEnabled(currentPage > 1);
        mNextButton.setEnabled(currentPage < pageCount);
        mProgressBar.setVisibility(View.VISIBLE);

        final int page = currentPage;
        apiService.getAuthoringPage(authorization, authoringId, page).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The callback can arrive after the user has left, and skipping it then avoids
                // touching views or showing a dialog on a finishing activity.
                if (isFinishing()) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                try {
                    if (response.code() == 200 && response.body() != null) {
                        // string() reads the whole body into memory and can throw IOException,
                        // which the catch below logs; with a null base URL, relative links in the
                        // HTML resolve against about:blank.
                        mWebView.loadDataWithBaseURL(null, response.body().string(), "text/html", "UTF-8", null);
                    } else {
                        // A non-200 code, or a 200 without a body, shows the generic server-error
                        // alert while the previous page stays in the WebView.
                        showMessage(getResources().getString(R.string.errorTitle), getResources().getString(R.string.server_error));
                    }
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (isFinishing()) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                DebugLog.logError("AuthoringCoursePlayer", "Failure--> " + t.toString());
                showMessage(getResources().getString(R.string.errorTitle), getResources().getString(R.string.server_error));
            }
        });
    }

    /**
     * Unlike ILTCourseList.showMessage, OK here only dismisses the dialog, and the activity stays
     * open.
     */
    private void showMessage(String title, String message) {
        ModelAlertDialog model = new ModelAlertDialog();
        model.setSuccess(false);
        model.setInfo(false);
        model.setAlertTitle(title);
        model.setAlertMsg(message);
        model.setPositiveEnabled(true);
        model.setNegativeEnabled(false);
        model.setNeutralEnabled(false);
        model.setTextPositiveBtn(getResources().getString(R.string.ok));
        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, model);
        // The dialog's window is sized to its content and given a transparent background after
        // construction and before show, so only the dialog's own content is drawn.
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
    }
}
