/*
 * Shows one user's reward point entries in a dialog. onCreate binds the views, builds the Retrofit
 * API service and a "type token" authorization header from UserSession. It then starts the
 * asynchronous request, or shows a separate alert when there is no network. The response callback
 * either fills the RecyclerView through a RewardPointAdapter or shows the empty-list message when
 * the list has no items.
 */
package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.RewardPointAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelRewardPointDetails;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.ActivityReviewRewards;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RewardPointsdetailsDialog extends Dialog {

    @BindView(R.id.view_position_list)
    RecyclerView usersPositionList;
    @BindView(R.id.btnClosePositionDialog)
    LinearLayout layoutCloseDialog;
    @BindView(R.id.txtnoposition)
    TextView txtnoposition;
    private APIInterface apiService;
    private String authToken;
    private RewardPointAdapter rewardsAdapter;
    /**
     * Passed with the request to choose whose points are listed; set from the constructor
     * argument.
     */
    private String rewardUserId = "";

    public RewardPointsdetailsDialog(Context context, String rewardUserId) {
        super(context);
        // The constructor requires an ActivityReviewRewards context: any other Context type throws
        // ClassCastException at this cast.
        ActivityReviewRewards ac = (ActivityReviewRewards) context;
        this.rewardUserId = rewardUserId;
    }

    /**
     * Depends on apiService and authToken from onCreate; if apiService was never built, the call
     * throws and the outer catch absorbs it, leaving the views in their layout state.
     */
    private void loadRewardPoints() {
        try {
            // The request carries the header built in onCreate and rewardUserId; enqueue runs it
            // in the background and delivers the result to the callback.
            Call<List<ModelRewardPointDetails>> call = apiService.getRewardPointsDetails(authToken, rewardUserId);
            call.enqueue(new Callback<List<ModelRewardPointDetails>>() {
                @Override
                public void onResponse(Call<List<ModelRewardPointDetails>> call, Response<List<ModelRewardPointDetails>> response) {
                    try {
                        // A non-200 code or a null body changes nothing, so both views keep
                        // whatever visibility the layout gives them.
                        if (response.code() == 200 && response.body() != null) {
                            // An empty list shows txtnoposition and hides the list; otherwise the
                            // reverse. The layout manager and adapter are attached only at this
                            // point, once there is data to show.
                            if (response.body().size() == 0) {
                                txtnoposition.setVisibility(View.VISIBLE);
                                usersPositionList.setVisibility(View.GONE);
                            } else {
                                txtnoposition.setVisibility(View.GONE);
                                usersPositionList.setVisibility(View.VISIBLE);
                                // A vertical, non-reversed layout, so entries appear top to bottom
                                // in response order.
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                rewardsAdapter = new RewardPointAdapter(getContext(), response.body());
                                usersPositionList.setLayoutManager(mLayoutManager);
                                usersPositionList.setAdapter(rewardsAdapter);
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions from the view updates are logged under the Constraints tag
                        // instead of escaping the callback.
                        DebugLog.logError("Constraints", "Exception--> " + e.toString());
                    }
                }

                @Override
                public void onFailure(Call<List<ModelRewardPointDetails>> call, Throwable t) {

                }
            });

        } catch (Exception ignored) {

        }

    }

    /**
     * Builds a ModelAlertDialog with only the OK button enabled and shows it in a
     * CustomAlertDialog. OK or a touch outside closes just the alert; this dialog stays open
     * behind it.
     */
    private void showNoInternetDialog() {
        final ModelAlertDialog model = new ModelAlertDialog();
        model.setSuccess(false);
        model.setInfo(false);
        model.setAlertTitle(getContext().getResources().getString(R.string.noConnection));
        model.setAlertMsg(getContext().getResources().getString(R.string.noInternet));
        model.setPositiveEnabled(true);
        model.setNegativeEnabled(false);
        model.setNeutralEnabled(false);
        model.setTextPositiveBtn(getContext().getResources().getString(R.string.ok));

        final CustomAlertDialog alertDialog = new CustomAlertDialog(getContext(), model);
        // The alert window wraps its content on a transparent background, so only the alert's own
        // layout is drawn.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_reward_points_details_dialog);
        ButterKnife.bind(this);
        try {
            // If Retrofit setup or UserSession.loginResponse fails, the exception is only logged,
            // and authToken stays null.
            apiService = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);

            String tokenType = UserSession.loginResponse.getToken_type();
            String token = UserSession.loginResponse.getAccess_token();
            // Example: token type "Bearer" and token "abc" give the header "Bearer abc".
            authToken = tokenType + " " + token;
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        // The network check picks between fetching and the alert; in both cases the close handler
        // below is still attached.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            loadRewardPoints();
        } else {
            showNoInternetDialog();
        }

        layoutCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
