/*
 * Base screen that loads one list from the server and shows it in a RecyclerView. onCreate binds
 * the views and asks the subclass for a title. It builds an authorized call with list() and
 * enqueues it. When items come back, adapter() turns them into the list's adapter; otherwise the
 * no-data text is shown. The progress bar stays visible from enqueue until either callback runs.
 */
package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A list from the social hub or the dashboard (surveys, publications, to-do items): the subclass
 * names its title, its call and its adapter.
 */
public abstract class SocialListActivity<T> extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycleList)
    RecyclerView mRecycleList;
    @BindView(R.id.noData)
    AppCompatTextView mNoData;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_list);
        ButterKnife.bind(this);
        toolbar.setTitle(title());
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mRecycleList.setLayoutManager(new LinearLayoutManager(this));

        // UserSession.loginResponse must already be set. The header is the token type, a space and
        // the token, so "Bearer" and "abc" give "Bearer abc".
        String authorization = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        APIInterface apiInterface = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
        mProgressBar.setVisibility(View.VISIBLE);
        list(apiInterface, authorization).enqueue(new Callback<List<T>>() {
            @Override
            public void onResponse(Call<List<T>> call, Response<List<T>> response) {
                mProgressBar.setVisibility(View.GONE);
                List<T> items = response.body();
                // A null body covers non-2xx responses as well as an empty reply. Neither case
                // reaches adapter(), so adapter() only ever sees at least one item.
                if (items == null || items.isEmpty()) {
                    mNoData.setVisibility(View.VISIBLE);
                } else {
                    mRecycleList.setAdapter(adapter(items));
                }
            }

            @Override
            public void onFailure(Call<List<T>> call, Throwable t) {
                // Only the spinner is hidden here, so a network failure leaves both the list and
                // the no-data text hidden.
                mProgressBar.setVisibility(View.GONE);
                DebugLog.logError(getClass().getSimpleName(), "Exception--> " + t.toString());
            }
        });
    }

    protected abstract int title();

    /**
     * Must return a call that has not been executed yet, because it is enqueued once per onCreate.
     */
    protected abstract Call<List<T>> list(APIInterface apiInterface, String authorization);

    protected abstract RecyclerView.Adapter<?> adapter(List<T> items);

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
