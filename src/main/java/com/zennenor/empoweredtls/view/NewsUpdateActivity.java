/*
 * Shows a pager of news items fetched from the server, with text search and arrow buttons to move
 * between pages. onCreate binds the views, builds the API service and an auth header from the
 * logged-in session, and hides the content layout. It then calls loadNews, or shows a
 * no-connection dialog whose OK button finishes the activity. loadNews and searchNews both enqueue
 * asynchronous requests whose callbacks replace newsList and install a fresh NewsPagerAdapter on
 * the pager. Only loadNews sets newsCount and the media click listeners. The arrow handlers share
 * currentPage and newsCount to decide which page to show.
 */
package com.zennenor.empoweredtls.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.NewsPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelNewsUpdate;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.utils.ViewPagerCustomDuration;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsUpdateActivity extends AppCompatActivity{
    /**
     * Holds the list from the most recent successful load or search; each response replaces it
     * wholesale.
     */
    List<ModelNewsUpdate> newsList;
    NewsPagerAdapter newsAdapter;
    private APIInterface apiService;
    /**
     * Built as token type, a space, then access token; with type Bearer and token abc it reads
     * "Bearer abc". It stays null if building it in onCreate threw.
     */
    private String authHeader;
    /**
     * Starts at 0 and is changed only by the arrow handlers, so it tracks the page the arrows last
     * chose, not swipes.
     */
    private int currentPage;
    /**
     * Set only by loadNews, so it is 0 until a non-empty list has loaded.
     */
    private int newsCount;

    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.noNews)
    AppCompatTextView mNoNews;
    @BindView(R.id.recycleNewsList)
    RecyclerView mRecycleNews;
    @BindView(R.id.parentLayout)
    ConstraintLayout mParentLayout;
    @BindView(R.id.newsViewPager)
    ViewPagerCustomDuration vp;
    @BindView(R.id.newsSearchImage)
    AppCompatImageView mNewsSearchImage;
    @BindView(R.id.newsSearch)
    AppCompatEditText mNewsSearch;
    @BindView(R.id.rightPagerImage)
    AppCompatImageView mRightPagerImage;
    @BindView(R.id.leftPagerImage)
    AppCompatImageView mLeftPagerImage;

    @OnClick(R.id.newsSearchImage)
    void click(View v) {
        // Trimming means whitespace-only input counts as empty: it shows the toast and sends no
        // request.
        String searchText = mNewsSearch.getText().toString().trim();
        if (searchText.length() > 0) {
            mProgressBar.setVisibility(View.VISIBLE);
            searchNews(searchText);
        }
        else
        Toast.makeText(this, R.string.enter_valid_text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_update);
        // Must follow setContentView, because binding looks views up in the inflated layout; every
        // @BindView field is null before this call.
        ButterKnife.bind(this);
        // With screenCaptureBlocked set, FLAG_SECURE keeps the window content out of screenshots and off
        // non-secure displays.
        if (AppState.screenCaptureBlocked)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Any exception while building the service or header, such as a missing login response, is
        // only logged, leaving apiService or authHeader unset for the requests that follow.
        try {
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
            }

            // Retrofit generates an implementation of APIInterface whose methods return Call
            // objects, which loadNews and searchNews enqueue.
            apiService = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
            String token_type = UserSession.loginResponse.getToken_type();
            String access_token = UserSession.loginResponse.getAccess_token();
            authHeader = token_type + " " + access_token;
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        // Content stays hidden until a non-empty list arrives, so an empty pager is never shown.
        mParentLayout.setVisibility(View.GONE);
        // Connectivity is checked once at start; this code offers no retry.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadNews();
        }
        else {
            showNoConnectionDialog();
        }
    }

    private void loadNews() {
        mProgressBar.setVisibility(View.VISIBLE);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so they can touch views directly.
        apiService.getNewsUpdateList(authHeader).enqueue(new Callback<List<ModelNewsUpdate>>() {
            @Override
            public void onFailure(Call<List<ModelNewsUpdate>> call, Throwable t) {
                // On failure only the spinner is hidden; the content stays hidden and no message
                // is shown.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<List<ModelNewsUpdate>> call, Response<List<ModelNewsUpdate>> response) {
                mProgressBar.setVisibility(View.GONE);
                try {
                    // Retrofit gives a null body for an error status, so that case falls to the
                    // server-error dialog below.
                    if(response!=null && response.body()!=null) {
                        newsList = response.body();
                        if (!newsList.isEmpty()) {
                            mParentLayout.setVisibility(View.VISIBLE);
                            newsAdapter = new NewsPagerAdapter(response.body(), NewsUpdateActivity.this);
                            // searchNews sets the same scroll duration factor on its new adapter.
                            vp.setScrollDurationFactor(2);
                            vp.setAdapter(newsAdapter);
                            vp.setCurrentItem(0, true);
                            // Both media listeners open OpenMediaActivity with an online flag, a
                            // full URL and a type string of "video" or "image".
                            newsAdapter.setOnVideoPlayListener(new NewsPagerAdapter.OnVideoPlayListener() {
                                @Override
                                public void onVideoPlay(ModelNewsUpdate newsUpdate, int position) {
                                    if(newsUpdate!=null) {
                                        Intent intentOpenMedia = new Intent(NewsUpdateActivity.this, OpenMediaActivity.class);
                                        intentOpenMedia.putExtra("IsOnline", true);
                                        // The base URL and the item's path are joined without
                                        // adding a separator, so one of them must supply the
                                        // slash.
                                        intentOpenMedia.putExtra("OnLinePath", RetrofitProvider.baseUrl + newsUpdate.getVideoPath());
                                        intentOpenMedia.putExtra("Type", "video");

                                        startActivity(intentOpenMedia);
                                    }
                                }
                            });
                            newsAdapter.setOnImageClickListener(new NewsPagerAdapter.OnImageClickListener() {
                                @Override
                                public void onImageClick(ModelNewsUpdate newsUpdate, int position) {
                                    if(newsUpdate!=null) {
                                        Intent intentOpenMedia = new Intent(NewsUpdateActivity.this, OpenMediaActivity.class);
                                        intentOpenMedia.putExtra("IsOnline", true);
                                        intentOpenMedia.putExtra("OnLinePath", RetrofitProvider.baseUrl + newsUpdate.getImagePath());
                                        intentOpenMedia.putExtra("Type", "image");

                                        startActivity(intentOpenMedia);
                                    }
                                }
                            });
                            if (newsList.size() > 0) {
                                ModelNewsUpdate modelNewsUpdate = newsList.get(0);
                            }
                            // Sets the wrap point for the right arrow: with 3 items the arrows
                            // move over pages 0 to 2.
                            newsCount = newsList.size();
                        } else {
                            // An empty list keeps the content hidden and shows the no-news label
                            // instead.
                            mParentLayout.setVisibility(View.GONE);
                            mNoNews.setVisibility(View.VISIBLE);
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewsUpdateActivity.this);
                        builder.setMessage(getString(R.string.server_error));
                        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // Finishing on OK means a server error always closes this screen.
                                finish();
                            }
                        });
                        builder.show();
                    }
                } catch (Exception e) {
                    // Any exception while building the page is only logged; the spinner has
                    // already been hidden above.
                    DebugLog.logInfo("Tag",  "Exception--> " + e.toString());
                }
            }
        });
    }

    /**
     * Unlike loadNews, this attaches no media listeners, leaves newsCount as it was, and on an
     * empty result only shows a toast, keeping the current pager.
     */
    private void searchNews(String searchText) {
        mProgressBar.setVisibility(View.VISIBLE);
        apiService.searchNews(authHeader, searchText).enqueue(new Callback<List<ModelNewsUpdate>>() {
            @Override
            public void onFailure(Call<List<ModelNewsUpdate>> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<List<ModelNewsUpdate>> call, Response<List<ModelNewsUpdate>> response) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    // A null body, as for an error status, changes nothing beyond hiding the
                    // spinner.
                    if (response.body() != null) {
                        newsList = response.body();
                        if (newsList.isEmpty())
                            Toast.makeText(NewsUpdateActivity.this, R.string.search_not_matched, Toast.LENGTH_SHORT).show();
                        else {
                            mParentLayout.setVisibility(View.VISIBLE);
                            // The keyboard is hidden only when results are shown, so after a
                            // no-match toast the user can edit the text at once.
                            AppUtils.hideKeyboard(NewsUpdateActivity.this);
                            newsAdapter = new NewsPagerAdapter(response.body(), NewsUpdateActivity.this);
                            vp.setScrollDurationFactor(2);
                            vp.setAdapter(newsAdapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * From the last page the right arrow wraps to the first.
     */
    @OnClick(R.id.rightPagerImage)
    void onRightArrowClick(View arrow) {
        // With newsCount 0, as before any load, the test is currentPage >= -1, which always holds,
        // so currentPage stays 0. With 3 items and currentPage 2 it becomes 0.
        if (arrow.getId() == R.id.rightPagerImage) {
            if (currentPage >= newsCount - 1)
                currentPage = 0;
            else
                currentPage++;
            vp.setCurrentItem(currentPage, true);
        }
    }

    @OnClick(R.id.leftPagerImage)
    void onLeftArrowClick(View arrow) {
        // The left arrow does not wrap: from page 0 it stays at 0, and from page 2 it goes to 1.
        if (arrow.getId() == R.id.leftPagerImage) {
            int page = currentPage;
            if (page != 0)
                currentPage = page - 1;
            // Called even when the page is unchanged, so at page 0 the left arrow still asks the
            // pager for page 0.
            vp.setCurrentItem(currentPage, true);
        }
    }

    /**
     * Configures a ModelAlertDialog with only the positive button enabled and labelled OK, then
     * shows it in a CustomAlertDialog.
     */
    private void showNoConnectionDialog() {

        ModelAlertDialog alertDialog = new ModelAlertDialog();
        alertDialog.setSuccess(false);
        alertDialog.setInfo(false);
        alertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
        alertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
        alertDialog.setPositiveEnabled(true);
        alertDialog.setNegativeEnabled(false);
        alertDialog.setNeutralEnabled(false);
        alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
        CustomAlertDialog alertDialogNoConnection = new CustomAlertDialog(this, alertDialog);
        // Wrap-content size and a transparent window background let only the dialog layout's own
        // background show.
        alertDialogNoConnection.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialogNoConnection.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back or an outside touch cancels the dialog; only the positive button finishes the
        // activity in this code.
        alertDialogNoConnection.setCancelable(true);
        alertDialogNoConnection.setCanceledOnTouchOutside(true);
        alertDialogNoConnection.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialogNoConnection.dismiss();
                finish();
            }
        });
        alertDialogNoConnection.show();
    }
}
