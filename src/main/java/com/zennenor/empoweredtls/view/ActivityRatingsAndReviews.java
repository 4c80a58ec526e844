/*
 * Shows a course's reviews and average rating, and lets the user write a review once the course is
 * completed. onCreate reads courseId, courseStatus and courseTitle from the intent and wires the
 * write-review button. Each onResume runs checkRatingExists, which asks whether the user has
 * already rated and then decides whether the button shows and whether loadRatingsAndReviews runs.
 * loadRatingsAndReviews fills the header and list, or shows the no-reviews text. Submitting a
 * review from RatingAndReviewDialog calls checkRatingExists again, which refreshes both the button
 * and the list.
 */
package com.zennenor.empoweredtls.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ReviewAdapter;
import com.google.gson.Gson;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.dialog.RatingAndReviewDialog;
import com.zennenor.empoweredtls.model.MOdelErrorBody;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelRatingNReviewMaster;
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

public class ActivityRatingsAndReviews extends AppCompatActivity {

	@BindView(R.id.recyclerReviewsList)
	RecyclerView recyclerReviewsList;
	@BindView(R.id.toolbarReviews)
	Toolbar toolbar;
	@BindView(R.id.progressReview)
	ProgressBar reviewProgressbar;
	@BindView(R.id.btnWriteReview)
	AppCompatButton btnWriteReview;
	@BindView(R.id.textNoReviews)
	AppCompatTextView textNoReviews;
	@BindView(R.id.textCourseTitle)
	AppCompatTextView textCourseTitle;
	@BindView(R.id.button_total_rating)
	AppCompatButton buttonTotalRating;
	@BindView(R.id.layout_header)
	LinearLayout layoutHeader;

	private APIInterface apiService;
	private String token;
	private ReviewAdapter reviewsAdapter;
	/**
	 * Stays 0 when the intent has no "courseId" extra. It is sent with both rating requests and
	 * passed to the review dialog.
	 */
	private int courseId = 0;
	/**
	 * checkRatingExists calls equalsIgnoreCase on this value, so the intent needs a "courseStatus"
	 * extra.
	 */
	private String courseStatus;
	/**
	 * Shown in the header and passed to the review dialog. It stays empty when the intent has no
	 * "courseTitle" extra.
	 */
	private String courseTitle = "";
	/**
	 * hasRated comes from the server's Boolean answer. canRate is true only for a course status of
	 * "completed", in any letter case.
	 */
	private boolean hasRated = false, canRate = false;
	private RatingAndReviewDialog ratingDialog;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ratings_and_reviews);
		ButterKnife.bind(this);
		if (AppState.screenCaptureBlocked)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

		// An exception at any step skips the rest of this block; for example, a missing session
		// leaves token and apiService null.
		try {
			setSupportActionBar(toolbar);
			final ActionBar actionbar = getSupportActionBar();
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setDisplayShowHomeEnabled(true);
			actionbar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
			// Header value in the form "<token_type> <access_token>", e.g. "Bearer xyz".
			token = UserSession.loginResponse.getToken_type()+" "+UserSession.loginResponse.getAccess_token();
			apiService = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
		} catch (Exception e) {
			DebugLog.logException(e);
		}

		// getExtras() is used without a null check, so this screen has to be started with extras.
		if (getIntent().getExtras().containsKey("courseId"))
			courseId = getIntent().getIntExtra("courseId", 0);
		if (getIntent().getExtras().containsKey("courseStatus"))
			courseStatus = getIntent().getStringExtra("courseStatus");
		if (getIntent().getExtras().containsKey("courseTitle"))
			courseTitle = getIntent().getStringExtra("courseTitle");
		// The listener is set once here, and each click then builds a new dialog.
		setupWriteReviewButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the button state and the reviews are refreshed whenever the
		// screen returns.
		boolean isConnected = NetworkUtils.isNetworkAvailable(ActivityRatingsAndReviews.this);
		if (isConnected)
			checkRatingExists();
		else
			showNoConnectionDialog();
	}

	/**
	 * Chooses the button state and the list load from two flags. Rated and completed hides the
	 * button and loads the reviews. Completed but not rated hides the header, shows the button and
	 * loads the reviews. Rated but not completed returns without loading. Neither hides the button
	 * and loads the reviews.
	 */
	private void checkRatingExists() {
		reviewProgressbar.setVisibility(View.VISIBLE);
		apiService.getIsRatingExist(token, courseId).enqueue(new Callback<Boolean> () {
			@Override
			public void onResponse (Call<Boolean> call, Response<Boolean> response) {
				try {
					reviewProgressbar.setVisibility(View.GONE);
					// A non-200 status or a null body only shows a toast, and nothing is loaded.
					if (response.code() == 200 && response.body() != null) {
						hasRated = response.body();
						canRate = courseStatus.equalsIgnoreCase("completed");
						if (hasRated && canRate) {
							btnWriteReview.setVisibility(View.GONE);
						} else if (hasRated || canRate) {
							// only a completed course without a rating offers writing a review
							if (hasRated || !canRate) return;
							// The header stays hidden until loadRatingsAndReviews succeeds, which
							// makes it visible again.
							layoutHeader.setVisibility(View.GONE);
							btnWriteReview.setVisibility(View.VISIBLE);
						} else {
							loadRatingsAndReviews();
							btnWriteReview.setVisibility(View.GONE);
							return;
						}
						loadRatingsAndReviews();
					} else {
						Toast.makeText(ActivityRatingsAndReviews.this, R.string.server_error, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure (Call<Boolean> call, Throwable t) {
				// A transport failure hides the progress bar and shows a toast; the reviews are
				// not requested.
				reviewProgressbar.setVisibility(View.GONE);
				Toast.makeText(ActivityRatingsAndReviews.this, R.string.server_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Outcomes by status: 200 with a body shows the header, the average and the list. 404, or a
	 * 400 whose message is "NotFound", shows the no-reviews text. Any other status shows a toast.
	 */
	private void loadRatingsAndReviews() {
		try {
			apiService.getRatingAndReviews (token, courseId).enqueue (new Callback<ModelRatingNReviewMaster>() {
				@Override
				public void onResponse (Call<ModelRatingNReviewMaster> call, Response<ModelRatingNReviewMaster> response) {
					try {
						reviewProgressbar.setVisibility(View.GONE);
						if (response.code() == 200 && response.body()!=null) { // ok
							textNoReviews.setVisibility(View.GONE);
							layoutHeader.setVisibility(View.VISIBLE);
							textCourseTitle.setText(courseTitle);
							// Builds text such as "★4.5 " followed by the star_average string,
							// using the body's average as returned.
							buttonTotalRating.setText("★" + response.body().getAverage() + " " + getResources().getString(R.string.star_average));
							recyclerReviewsList.setVisibility(View.VISIBLE);
							LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityRatingsAndReviews.this, RecyclerView.VERTICAL, false);
							// The adapter receives the whole response object rather than a list.
							reviewsAdapter = new ReviewAdapter(ActivityRatingsAndReviews.this, response.body());
							recyclerReviewsList.setLayoutManager(linearLayoutManager);
							recyclerReviewsList.setAdapter(reviewsAdapter);

						} else if (response.code() == 400) {
							reviewProgressbar.setVisibility(View.GONE);
							// For a 400, the error body is parsed as JSON into MOdelErrorBody, and
							// its message chooses the branch below.
							final Gson gson = new Gson();
							final ResponseBody body = response.errorBody();
							final MOdelErrorBody modelError = gson.fromJson(body.charStream(), MOdelErrorBody.class);
							if (modelError.getMessage().equalsIgnoreCase("NotFound")) {
								recyclerReviewsList.setVisibility(View.GONE);
								layoutHeader.setVisibility(View.GONE);
								textNoReviews.setVisibility(View.VISIBLE);
							} else if (modelError.getMessage().equalsIgnoreCase("InvalidData")) {
								reviewProgressbar.setVisibility(View.GONE);
								Toast.makeText(ActivityRatingsAndReviews.this, R.string.server_error, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(ActivityRatingsAndReviews.this, R.string.server_error, Toast.LENGTH_SHORT).show();
							}
						} else if (response.code() == 404) { // no data
							recyclerReviewsList.setVisibility(View.GONE);
							layoutHeader.setVisibility(View.GONE);
							textNoReviews.setVisibility(View.VISIBLE);
						} else { // server error
							// Any other status hides the whole screen, including the write-review
							// button, leaving only the toast.
							layoutHeader.setVisibility(View.GONE);
							reviewProgressbar.setVisibility(View.GONE);
							recyclerReviewsList.setVisibility(View.GONE);
							btnWriteReview.setVisibility(View.GONE);
							textNoReviews.setVisibility(View.GONE);
							Toast.makeText(ActivityRatingsAndReviews.this, R.string.server_error, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						DebugLog.logException(e);
						Toast.makeText(ActivityRatingsAndReviews.this, R.string.server_error, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure (Call<ModelRatingNReviewMaster> call, Throwable t) {
					Toast.makeText(ActivityRatingsAndReviews.this, R.string.server_error, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			DebugLog.logError("ActivityRatingsAndReviews", "Exception--> "+e.toString());
		}
	}

	private void setupWriteReviewButton() {
		btnWriteReview.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				// Each click creates a new dialog for the current course. A submitted rating
				// reruns checkRatingExists, which updates the button and reloads the reviews.
				ratingDialog = new RatingAndReviewDialog(ActivityRatingsAndReviews.this, courseId, courseTitle, new RatingAndReviewDialog.RatingSubmitListener() {
					@Override
					public void onRatingSubmitted () {
						checkRatingExists();
					}
				});
				// The dialog fills the screen over a transparent window background.
				ratingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
				ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				ratingDialog.setOnDismissListener(new DialogInterface.OnDismissListener ()	{
					@Override
					public void onDismiss (DialogInterface dialogInterface) {
						ratingDialog.dismiss();
					}
				});
				ratingDialog.show();
			}
		});
	}

	/**
	 * The same offline alert as on the quiz screen: OK dismisses it and finishes the activity.
	 */
	private void showNoConnectionDialog () {
		final ModelAlertDialog alertDialogModel = new ModelAlertDialog();
		alertDialogModel.setSuccess(false);
		alertDialogModel.setInfo(false);
		alertDialogModel.setAlertTitle(getResources().getString(R.string.noConnection));
		alertDialogModel.setAlertMsg(getResources().getString(R.string.noInternet));
		alertDialogModel.setPositiveEnabled(true);
		alertDialogModel.setNegativeEnabled(false);
		alertDialogModel.setNeutralEnabled(false);
		alertDialogModel.setTextPositiveBtn(getResources().getString(R.string.ok));
		final CustomAlertDialog alertDialog = new CustomAlertDialog(this, alertDialogModel);
		alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(true);

		alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
			@Override
			public void onPositiveClick() {
				alertDialog.dismiss();
				finish();
			}
		});
		alertDialog.show();
	}
}
