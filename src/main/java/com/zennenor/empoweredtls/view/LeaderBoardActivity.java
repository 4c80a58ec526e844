/*
 * Shows a leader board screen: a list of top-ranked entries from the server and, in a separate
 * panel, the signed-in user's own rank, name, points and profile picture. onCreate binds the
 * views, builds the Retrofit service and the auth header, and creates one reusable filter dialog.
 * When a network is available, it then creates the shared list, wires the RecyclerView and
 * enqueues loadTopRanks and then loadMyRank; their responses arrive independently. Choosing a
 * filter calls back onFilter, which stores the criteria and rank count in fields and reloads only
 * the top ranks. A failed request of either kind shows a server error toast and closes the screen.
 */
package com.zennenor.empoweredtls.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.LeaderBoardAdapter2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.dialog.LeadershipFilterDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelLeaderBoard;
import com.zennenor.empoweredtls.model.ModelLeaderBoardRequest;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Leader board: top ranks and the user's own rank.
 */
public class LeaderBoardActivity extends AppCompatActivity implements LeadershipFilterDialog.OnFilterListener{

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.noLeaderBoardList)
    AppCompatTextView mNoLeaderBoardList;

    @BindView(R.id.recycleLeaderBoardList)
    RecyclerView mRecycleLeaderBoardList;
    /**
     * Built once in setupRecyclerView over leaderBoardList; loadTopRanks refreshes it only through
     * notifyDataSetChanged, so it must keep seeing that same list object.
     */
    private LeaderBoardAdapter2 leaderBoardAdapter;

    @BindView(R.id.myRankLayout)
    RelativeLayout mMyRankLayout;
    @BindView(R.id.profileImage)
    CircleImageView mMyProfileImage;
    @BindView(R.id.rankVal)
    AppCompatTextView mMyRankVal;
    @BindView(R.id.name)
    AppCompatTextView mMyName;
    @BindView(R.id.points)
    AppCompatTextView mMyPoints;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.action_filter_leadership)
    AppCompatImageView mActionFilterLeadership;

    APIInterface apiInterface;

    /**
     * Authorization value sent with every request, formed in onCreate from the token type, a space
     * and the access token.
     */
    private String authHeader;
    /**
     * Shared with the adapter by reference and only refilled in place. It stays null when onCreate
     * finds no network, since it is created only in that branch.
     */
    private List<ModelLeaderBoard> leaderBoardList;

    /**
     * Number of ranks asked for: 10 unless a filter chose another value, and reset to 10 by
     * loadTopRanks whenever no filter is applied.
     */
    private int rankLimit = 10;
    /**
     * Set true by onFilter and never cleared here, so once a filter is chosen, later loads keep
     * its rank limit.
     */
    private boolean filterApplied = false;
    /**
     * Criteria string from the filter dialog, sent as the configured column name of the top-ranks
     * request; empty until a filter is applied.
     */
    private String configuredColumnName = "";
    /**
     * Single dialog instance, created in onCreate and reused by every showFilterDialog call.
     */
    LeadershipFilterDialog filterDialog;
    /**
     * First entry of the latest my-rank response; the panel's name, rank, points and picture are
     * all read from it.
     */
    private ModelLeaderBoard myRankEntry;


    /**
     * Requests the top ranks with the current rankLimit and configuredColumnName and, on success,
     * replaces the list contents in place. Both branches build the same request and call; the only
     * difference is that without a filter rankLimit is reset to 10 first. A null body closes the
     * screen after a toast, while an empty list only swaps the RecyclerView for the empty-state
     * text.
     */
    private void loadTopRanks(){
        Call<List<ModelLeaderBoard>> call = null;
        ModelLeaderBoardRequest leaderBoardRequest;

        if(filterApplied){
            leaderBoardRequest = new ModelLeaderBoardRequest();
            call = apiInterface.getTopRanks(authHeader,leaderBoardRequest);

        }else {
            rankLimit = 10;
            leaderBoardRequest = new ModelLeaderBoardRequest();
            call = apiInterface.getTopRanks(authHeader, leaderBoardRequest);
        }

        // The request is filled after the Call is built and before enqueue; the house code is
        // always sent empty.
        leaderBoardRequest.setRanks(rankLimit);
        leaderBoardRequest.setConfiguredColumnName(configuredColumnName);
        leaderBoardRequest.setHouseCode("");

        // Shown for each load and hidden again only when a body arrives; the failure and null-body
        // paths close the screen instead.
        mProgressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<List<ModelLeaderBoard>>(){
            @Override
            public void onResponse(@NonNull Call<List<ModelLeaderBoard>> call, @NonNull Response<List<ModelLeaderBoard>> response) {
                try {
                    if(response.body() != null){
                        mProgressBar.setVisibility(View.GONE);
                        // For example, 10 entries back make the list visible and leave
                        // leaderBoardList holding exactly those 10, with earlier entries cleared
                        // first.
                        if(response.body().size()>0) {
                            mRecycleLeaderBoardList.setVisibility(View.VISIBLE);
                            mNoLeaderBoardList.setVisibility(View.GONE);

                            // clear followed by addAll keeps the same list object the adapter
                            // holds; assigning a new list would leave the adapter drawing the old
                            // rows.
                            leaderBoardList.clear();
                            leaderBoardList.addAll(response.body());
                            if(leaderBoardAdapter != null) leaderBoardAdapter.notifyDataSetChanged();
                        }else {
                            mRecycleLeaderBoardList.setVisibility(View.GONE);
                            mNoLeaderBoardList.setVisibility(View.VISIBLE);
                        }
                    }else {
                        Toast.makeText(LeaderBoardActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } catch (Exception e) {
                    // Errors while updating the views are printed and otherwise ignored, so the
                    // screen stays open.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(@NonNull Call<List<ModelLeaderBoard>> call, @NonNull Throwable t) {
                try {
                    // A network or conversion failure ends the screen with a toast, even if the
                    // my-rank panel has already loaded.
                    Toast.makeText(LeaderBoardActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the user's own entry and fills the my-rank panel from it. It is called only from
     * onCreate, right after loadTopRanks, so rankLimit is 10 here. The column name and house code
     * are always sent empty, so filters never affect this request. No progress indicator is shown
     * for it.
     */
    private void loadMyRank(){

        Call<List<ModelLeaderBoard>> call = null;
        ModelLeaderBoardRequest leaderBoardRequest = new ModelLeaderBoardRequest();
        call = apiInterface.getMyRank(authHeader,leaderBoardRequest);

        leaderBoardRequest.setRanks(rankLimit);
        leaderBoardRequest.setConfiguredColumnName("");
        leaderBoardRequest.setHouseCode("");

        call.enqueue(new Callback<List<ModelLeaderBoard>>(){
            @Override
            public void onResponse(@NonNull Call<List<ModelLeaderBoard>> call, @NonNull Response<List<ModelLeaderBoard>> response) {
                try {
                    if(response.body() != null){
                        // Only element 0 is used. An empty list or a null body just hides the
                        // panel, unlike loadTopRanks, which closes the screen on a null body.
                        if(response.body().size()>0) {
                            mMyRankLayout.setVisibility(View.VISIBLE);
                            myRankEntry = response.body().get(0);

                            mMyName.setText(myRankEntry.getUserName());
                            // If getRank returns an int, passing it straight to setText would be
                            // read as a string resource id; String.valueOf turns the value into
                            // text instead.
                            mMyRankVal.setText(String.valueOf(myRankEntry.getRank()));
                            mMyPoints.setText(String.valueOf(myRankEntry.getTotalPoint()));

                            // Profile image, with the gray profile drawable as fallback
                            RequestOptions options = new RequestOptions().placeholder(R.mipmap.profile_gray).error(R.mipmap.profile_gray);

                            // The picture URL is the base URL and the entry's profile path joined
                            // by plain string concatenation, so no separator is added between
                            // them.
                            RequestBuilder<Drawable> requestBuilder = Glide.with(LeaderBoardActivity.this)
                                    .load(RetrofitProvider.getBaseUrl() + myRankEntry.getProfilePicture());
                            requestBuilder.apply(options);
                            // into() starts the asynchronous load into the circular image view;
                            // Glide.with ties the request to this activity's lifecycle.
                            requestBuilder.into(mMyProfileImage);

                        }else {
                            mMyRankLayout.setVisibility(View.GONE);
                        }
                    }else {
                        mMyRankLayout.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(@NonNull Call<List<ModelLeaderBoard>> call, @NonNull Throwable t) {
                try {
                    // A failed my-rank call also closes the whole screen, even when the top ranks
                    // have already loaded.
                    Toast.makeText(LeaderBoardActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must run after leaderBoardList is created and before any top-ranks response, because the
     * adapter is built over that exact list object.
     */
    private void setupRecyclerView() {
            // Initialize the LayoutManager to show items in a linear column
            LinearLayoutManager layoutManager = new LinearLayoutManager(LeaderBoardActivity.this, RecyclerView.VERTICAL, false);
            mRecycleLeaderBoardList.setLayoutManager(layoutManager);

            // Initialize the adapter
            leaderBoardAdapter = new LeaderBoardAdapter2(LeaderBoardActivity.this, leaderBoardList);
            mRecycleLeaderBoardList.setAdapter(leaderBoardAdapter);
    }

    private void setupFilterButton(){
        // The listener is set before onCreate creates filterDialog; clicks are delivered on the
        // main thread only after onCreate returns, by which time the dialog exists.
        mActionFilterLeadership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog();
            }
        });
    }

    /**
     * Shows the single filter dialog over a transparent window background, so only its own layout
     * is drawn. With cancelling turned off, neither the back key nor a touch outside closes it;
     * onFilter dismisses it. Any exception, such as a null window, is printed and the dialog is
     * not shown.
     */
    private void showFilterDialog(){
        try {
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            filterDialog.setCancelable(false);
            filterDialog.setCanceledOnTouchOutside(false);
            filterDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the dialog with the chosen criteria and rank count. It dismisses the dialog only
     * while it is showing and the activity isn't finishing, then stores the choice and reloads the
     * top ranks; the my-rank panel is not refreshed. For example, rank 25 makes loadTopRanks ask
     * for 25 entries instead of 10, and later loads keep 25 because filterApplied stays true.
     */
    @Override
    public void onFilter(String criteria, int rank) {
        if (filterDialog.isShowing() && !isFinishing())
            filterDialog.dismiss();

        filterApplied = true;
        rankLimit = rank;
        configuredColumnName = criteria;
        loadTopRanks();
    }

    /**
     * Order matters: views are bound before any of them is used, the service and auth header exist
     * before any load, and the list is created before setupRecyclerView and the two loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        ButterKnife.bind(this);

        // When AppState.screenCaptureBlocked is set, FLAG_SECURE blocks screenshots and screen recording
        // of this window.
        if (AppState.screenCaptureBlocked) {
            Window window = LeaderBoardActivity.this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Set up the toolbar
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        try {
            // A null action bar or any other failure here is logged instead of crashing the
            // screen.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        // Initialize Retrofit service
        apiInterface = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        // For example, token type Bearer and access token abc123 give the header "Bearer abc123".
        // UserSession.loginResponse must already be set; if it is null, this line throws.
        authHeader = UserSession.loginResponse.getToken_type()+" "+UserSession.loginResponse.getAccess_token();

        setupFilterButton();
        // Created once and told to report choices back to this activity through onFilter.
        filterDialog = new LeadershipFilterDialog(this);
        filterDialog.setFilterListener(this);

        // Without a network, no list, adapter or request is created, and an alert is shown
        // instead.
        if (NetworkUtils.isNetworkAvailable(LeaderBoardActivity.this)) {
            leaderBoardList = new ArrayList<>();
            setupRecyclerView();
            loadTopRanks();
            loadMyRank();
        } else {
            ModelAlertDialog alert = new ModelAlertDialog();
            alert.setSuccess(false);
            alert.setInfo(false);
            alert.setAlertTitle(getResources().getString(R.string.noConnection));
            alert.setAlertMsg(getResources().getString(R.string.noInternet));
            alert.setPositiveEnabled(true);
            alert.setNegativeEnabled(false);
            alert.setNeutralEnabled(false);
            alert.setTextPositiveBtn(getResources().getString(R.string.ok));

            CustomAlertDialog alertDialog = new CustomAlertDialog(LeaderBoardActivity.this, alert);

            // Show the CustomAlertDialog
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Only the OK button finishes the activity; cancelling with the back key or an outside
            // touch closes just the dialog.
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    alertDialog.dismiss();
                    LeaderBoardActivity.this.finish();
                }
            });
            alertDialog.show();
        }
    }
}
