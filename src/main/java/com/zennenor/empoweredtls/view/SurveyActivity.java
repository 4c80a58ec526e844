/*
 * Supplies SocialListActivity with the survey title, the survey list call and a SurveyAdapter.
 * Loading, the empty state and the spinner are all handled by the base class.
 */
package com.zennenor.empoweredtls.view;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.SurveyAdapter;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelSurvey;
import com.zennenor.empoweredtls.service.APIInterface;

import java.util.List;

import retrofit2.Call;

/**
 * Lists the surveys open to the user by their subjects.
 */
public class SurveyActivity extends SocialListActivity<ModelSurvey> {

    @Override
    protected int title() {
        return R.string.survey_title;
    }

    @Override
    protected Call<List<ModelSurvey>> list(APIInterface apiInterface, String authorization) {
        // Only builds the call; the base class enqueues it once.
        return apiInterface.getSurveyList(authorization);
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(List<ModelSurvey> items) {
        return new SurveyAdapter(this, items);
    }
}
