/*
 * Views are bound in onCreate, so every field tagged with BindView is null until the dialog is
 * first shown. The submit click checks, in order, that at least one star is chosen and that a
 * network is up. Then submitRating posts the course id, rating and trimmed review with the
 * session's auth header. The request runs asynchronously; both callbacks swap the progress bar
 * back for the submit button, and only a 2xx reply closes the dialog and informs the listener.
 */
package com.zennenor.empoweredtls.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.JsonObject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the user rate a course (one to five stars) and write a review, and submits both. After a
 * successful submit the listener is told and the dialog closes.
 */
public class RatingAndReviewDialog extends Dialog {
    private static final String TAG = "RatingAndReviewDialog";

    @BindView(R.id.courseTitle)
    AppCompatTextView mCourseTitle;
    @BindView(R.id.ratingBar)
    RatingBar mRatingBar;
    @BindView(R.id.reviewText)
    AppCompatEditText mReviewText;
    @BindView(R.id.btnSubmit)
    AppCompatButton mBtnSubmit;
    @BindView(R.id.btnClose)
    AppCompatImageView mBtnClose;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private Activity activity;
    /**
     * Sent as the body's courseId; courseTitle is only displayed.
     */
    private int courseId;
    private String courseTitle;
    /**
     * May be null; it is checked before use.
     */
    private RatingSubmitListener listener;

    /**
     * Told once the rating is stored.
     */
    public interface RatingSubmitListener {
        void onRatingSubmitted();
    }

    public RatingAndReviewDialog(Activity activity, int courseId, String courseTitle, RatingSubmitListener listener) {
        super(activity);
        this.activity = activity;
        this.courseId = courseId;
        this.courseTitle = courseTitle;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating_review);
        // Must follow setContentView, since binding looks views up in the content just set.
        ButterKnife.bind(this);

        mCourseTitle.setText(courseTitle);
        mProgressBar.setVisibility(View.GONE);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar gives a float; Math.round makes 0.4 into 0, which is refused below, and
                // 4.5 into 5.
                int rating = Math.round(mRatingBar.getRating());
                if (rating < 1) {
                    Toast.makeText(activity, R.string.selectRating, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, R.string.noInternet, Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty or missing review goes out as an empty string, not as an absent
                // property.
                String review = mReviewText.getText() == null ? "" : mReviewText.getText().toString().trim();
                submitRating(rating, review);
            }
        });
    }

    private void submitRating(int rating, String review) {
        JsonObject body = new JsonObject();
        body.addProperty("courseId", courseId);
        body.addProperty("rating", rating);
        body.addProperty("review", review);
        // The button is hidden while the request runs, so one tap sends one rating.
        mBtnSubmit.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        // Builds the header as the token type, a space and the access token; a null loginResponse
        // would throw here, so a login must have happened first.
        String auth = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        APIInterface apiInterface = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        // enqueue returns at once; the callbacks run later, on Android's main thread with
        // Retrofit, which lets them touch the views.
        apiInterface.postRatingAndReview(auth, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Both outcomes restore the button so the user can try again.
                mProgressBar.setVisibility(View.GONE);
                mBtnSubmit.setVisibility(View.VISIBLE);
                if (response.isSuccessful()) {
                    Toast.makeText(activity, R.string.ratingSubmitted, Toast.LENGTH_SHORT).show();
                    // The dialog closes before the listener runs.
                    dismiss();
                    if (listener != null) {
                        listener.onRatingSubmitted();
                    }
                } else {
                    // Only the status code is logged; the error body is not read.
                    DebugLog.logError(TAG, "Rating refused--> " + response.code());
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no usable response arrived, such as on a network error.
                DebugLog.logError(TAG, "Rating failed--> " + t.toString());
                mProgressBar.setVisibility(View.GONE);
                mBtnSubmit.setVisibility(View.VISIBLE);
                Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
