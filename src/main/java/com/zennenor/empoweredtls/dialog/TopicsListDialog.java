/*
 * Shows the topics of one course module as chips in a dialog opened from CourseDetailsNewActivity.
 * onCreate binds the views, creates the API service and authorization header, then either loads
 * topics or, when offline, shows an alert whose OK also finishes the activity. loadTopics shows
 * the progress bar and requests the topics for module.getModuleId() asynchronously. On a non-empty
 * 200 reply it stores the list in topicList and adds one Chip per topic to chipGroup through
 * showTopics; otherwise it shows the no-topics text. A network failure hides the progress bar and
 * shows a load-failed toast.
 */
package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.model.ModelTopicList;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.CourseDetailsNewActivity;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopicsListDialog extends Dialog {

    /**
     * Holds the last successful response; it is written only in onResponse.
     */
    private List<ModelTopicList> topicList;

    private APIInterface apiService;
    private String authToken;

    @BindView(R.id.chipgroup)
    ChipGroup chipGroup;
    @BindView(R.id.topicProgress)
    ProgressBar progressBar;
    @BindView(R.id.btnCloseTopics)
    LinearLayout btnClose;
    @BindView(R.id.moduleTitle)
    AppCompatTextView textModuleName;
    @BindView(R.id.textNoTopicsAvailable)
    AppCompatTextView textNoTopicsForNow;

    /**
     * Serves as the Context for chips, toasts and resources; the offline alert also finishes it.
     */
    CourseDetailsNewActivity courseActivity;
    ModelCourseModules module;

    public TopicsListDialog(CourseDetailsNewActivity courseDetailsNewActivity, ModelCourseModules module) {
        super(courseDetailsNewActivity);
        this.courseActivity = courseDetailsNewActivity;
        this.module = module;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topics_list_dialog);
        ButterKnife.bind(this);

        try {
            apiService = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
            // Example: "Bearer" and "abc" join into "Bearer abc". On any exception it is only
            // logged, and authToken or apiService may stay null.
            authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        // Connectivity is checked against the activity; offline, no request is made at all.
        if (NetworkUtils.isNetworkAvailable(courseActivity))
            loadTopics();
        else
            showNoInternetDialog();

        btnClose.setOnClickListener(v -> dismiss());
    }

    private void loadTopics() {
        progressBar.setVisibility(View.VISIBLE);

        // Needs apiService from onCreate and a non-null module, whose id selects the topics.
        Call<List<ModelTopicList>> result = apiService.getScheduleTopicsList(authToken, module.getModuleId());
        result.enqueue(new Callback<List<ModelTopicList>>() {
            @Override
            public void onResponse(Call<List<ModelTopicList>> call, Response<List<ModelTopicList>> response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    // A null body throws here and ends up in the catch below, which shows the
                    // no-topics text and a toast. A non-200 code or an empty list shows only the
                    // text.
                    if (response.code() == 200 && response.body().size() > 0) {
                        topicList = response.body();
                        showTopics(topicList);
                    } else
                        textNoTopicsForNow.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    DebugLog.logException(e);
                    textNoTopicsForNow.setVisibility(View.VISIBLE);
                    Toast.makeText(courseActivity, courseActivity.getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<ModelTopicList>> call, Throwable t) {
                // On failure the no-topics text stays hidden, and only the toast reports the
                // problem.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(courseActivity, courseActivity.getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds chips without clearing chipGroup; onResponse calls this once per successful load.
     */
    private void showTopics(List<ModelTopicList> list) {
        for (ModelTopicList obj : list) {
            Chip chip = new Chip(courseActivity);
            chip.setTextAppearanceResource(R.style.ChipTextStyle);
            chip.setElevation(5);
            // 10 dp is converted to pixels for the screen density, e.g. 20 px at density 2.0, and
            // used on all four sides.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, courseActivity.getResources().getDisplayMetrics());
            chip.setPadding(padding, padding, padding, padding);
            chip.setText(obj.getTopicName());
            chipGroup.addView(chip);
        }
    }

    /**
     * Unlike the reward dialog's alert, OK here also finishes courseActivity, closing the course
     * screen as well; a touch outside only cancels the alert.
     */
    private void showNoInternetDialog() {
        final ModelAlertDialog model = new ModelAlertDialog();
        model.setSuccess(false);
        model.setInfo(false);
        model.setAlertTitle(courseActivity.getResources().getString(R.string.noConnection));
        model.setAlertMsg(courseActivity.getResources().getString(R.string.noInternet));
        model.setPositiveEnabled(true);
        model.setNegativeEnabled(false);
        model.setNeutralEnabled(false);
        model.setTextPositiveBtn(courseActivity.getResources().getString(R.string.ok));

        final CustomAlertDialog alertDialog = new CustomAlertDialog(courseActivity, model);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
                courseActivity.finish();
            }
        });
        alertDialog.show();
    }
}
