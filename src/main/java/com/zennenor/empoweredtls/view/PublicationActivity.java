/*
 * Fills in the three hooks of SocialListActivity for publications: the screen title resource, the
 * request for the publication list, and an adapter built over the received items.
 */
package com.zennenor.empoweredtls.view;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.PublicationAdapter;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelPublication;
import com.zennenor.empoweredtls.service.APIInterface;

import java.util.List;

import retrofit2.Call;

/**
 * Lists the publication issues with their volume numbers and dates.
 */
public class PublicationActivity extends SocialListActivity<ModelPublication> {

    @Override
    protected int title() {
        return R.string.publication_title;
    }

    @Override
    protected Call<List<ModelPublication>> list(APIInterface apiInterface, String authorization) {
        // Only builds the call; Retrofit sends nothing until the call is enqueued or executed.
        return apiInterface.getPublicationList(authorization);
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(List<ModelPublication> items) {
        return new PublicationAdapter(this, items);
    }
}
