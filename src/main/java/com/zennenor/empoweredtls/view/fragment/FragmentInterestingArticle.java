/*
 * Shows a grid of interesting-article categories fetched from the server and opens a topics screen
 * for the one tapped. onCreateView binds the views, builds the Retrofit service and auth header
 * from the logged-in session, then either starts loadInterestingArticles or, when offline, shows a
 * dialog whose OK button closes the host activity. The asynchronous callback sizes the grid from
 * the screen width, installs the adapter and its click listener, or reveals the empty-state text
 * when nothing comes back. A tap goes through openArticleTopics, which swaps in
 * FragmentArticleTopics on the back stack.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ArticleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelInterestingArticle;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.InterestingArticleActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by InterestingArticleActivity, because onCreateView casts its activity to that
 * type, and that activity must hold the interestingArticleFrag container that openArticleTopics
 * replaces.
 */
public class FragmentInterestingArticle extends Fragment {

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.noInterestingArticle)
    AppCompatTextView mNOInterestingArticle;

    @BindView(R.id.recycleArticleCategories)
    RecyclerView mRecycleInterestingArticle;


    /**
     * Rebuilt from scratch on every successful load; it stays null until the first non-empty
     * response arrives.
     */
    ArticleAdapter articleAdapter;
    View rootView;

    private APIInterface apiService;
    /**
     * Holds the token type, a space, then the access token, e.g. "Bearer abc123", sent with each
     * list request.
     */
    private String authHeader = "";

    /**
     * Offline dialog shown instead of loading; choosing OK closes the whole host activity, since
     * the screen has nothing to show without data.
     */
    private void showNoConnectionDialog() {
        final ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(false);
        modelAlertDialog.setInfo(false);
        modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
        modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(false);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

        final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), modelAlertDialog);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Colour 0 is fully transparent, so only the dialog's own layout is drawn, without the
        // default window frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Back or an outside tap only dismisses the dialog and leaves the activity open; only the
        // OK button finishes it.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
                getActivity().finish();
            }
        });
        alertDialog.show();
    }


    /**
     * Converts the screen width from pixels to dp and allows one column per 180dp.
     */
    public static int calculateColumnCount(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidth = displayMetrics.widthPixels;
        // Example: 1080px at density 3 is 360dp, and 360 / 180 gives 2 columns; 600dp gives 3; the
        // cast truncates, so any width under 180dp gives 0.
        int columnCount = (int) (screenWidth / displayMetrics.density / 180f);
        return columnCount;
    }

    private void loadInterestingArticles() {
        mProgressBar.setVisibility(View.VISIBLE);

        // Rebuilt from the session on every load, so a token refreshed since onCreateView is
        // picked up.
        authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

        // The request runs asynchronously; Retrofit on Android delivers onResponse and onFailure
        // on the main thread, so the views can be touched directly.
        apiService.getInterestingArticleList(authHeader).enqueue(new Callback<List<ModelInterestingArticle>>() {
            @Override
            public void onResponse(Call<List<ModelInterestingArticle>> call, Response<List<ModelInterestingArticle>> response) {
                try {
                    // The spinner is hidden before the body is examined, so it disappears on both
                    // the data path and the empty path.
                    mProgressBar.setVisibility(View.GONE);
                    if (response != null) {
                        // A null body (e.g. an error status) and an empty list both end in the
                        // empty-state text.
                        if (response.body() != null && response.body().size() > 0) {
                            int columnCount = calculateColumnCount(getActivity());

                            GridLayoutManager gridManager = new GridLayoutManager(getActivity(), columnCount, RecyclerView.VERTICAL, false);
                            mRecycleInterestingArticle.setLayoutManager(gridManager);

                            articleAdapter = new ArticleAdapter(response.body(), getActivity());
                            mRecycleInterestingArticle.setAdapter(articleAdapter);

                            if (articleAdapter != null) {
                                articleAdapter.setOnArticleClickListener(new ArticleAdapter.OnArticleClickListener() {
                                    @Override
                                    public void onArticleClick(ModelInterestingArticle article, int position) {
                                        // The article is looked up again by position in the
                                        // response list rather than taken from the callback
                                        // argument, so the adapter's positions must match this
                                        // list's order.
                                        ModelInterestingArticle modelInterestingArticle = response.body().get(position);
                                        openArticleTopics(modelInterestingArticle.getId());
                                    }
                                });
                            }
                        } else {
                            // Only the message is revealed; the RecyclerView keeps no adapter in
                            // this case.
                            mNOInterestingArticle.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    // Any exception from building the grid is logged and swallowed, leaving the
                    // spinner hidden and the list blank.
                    DebugLog.logError("FragmentInterestingArticle", "Exception--> " + e.toString());
                }
            }

            @Override
            public void onFailure(Call<List<ModelInterestingArticle>> call, Throwable t) {
                // A network failure only hides the spinner; no message or empty-state text is
                // shown.
                mProgressBar.setVisibility(View.GONE);
            }

        });
    }


    /**
     * Replaces the activity's container with a fresh FragmentArticleTopics, passing the article id
     * under the key "articleId".
     */
    private void openArticleTopics(int articleId) {
        final Bundle bundle = new Bundle();

        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = new FragmentArticleTopics();

        ft.setCustomAnimations(R.anim.fragment_slide_enter, R.anim.fragment_slide_exit);
        ft.replace(R.id.interestingArticleFrag, fragment);
        bundle.putInt("articleId", articleId);
        // Arguments are attached before commit, and commit runs later, so the new fragment has
        // them by the time it is created.
        fragment.setArguments(bundle);

        // Putting the swap on the back stack under "INTERESTING_ARTICLE" makes Back return to this
        // grid.
        ft.addToBackStack("INTERESTING_ARTICLE");
        ft.commit();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind fills the three @BindView fields, so none of them may be used before
        // this line.
        rootView = inflater.inflate(R.layout.fragment_article_categories, container, false);
        ButterKnife.bind(this, rootView);

        ((InterestingArticleActivity) getActivity()).setToolbarTitle(getResources().getString(R.string.interestingArticleTitle));

        try {

            // Any failure here, such as a missing login response, is logged, and apiService is
            // then left unset.
            authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

            apiService = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);


        } catch (Exception e) {
            DebugLog.logException(e);
        }

        //load interesting articles only if internet is available
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadInterestingArticles();
        } else {
            showNoConnectionDialog();
        }
        return rootView;
    }


}
