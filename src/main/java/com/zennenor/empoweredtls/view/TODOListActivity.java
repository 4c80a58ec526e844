package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.TodoAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelTODOObject;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's to-do items with their dates, status and priority.
 */
public class TODOListActivity extends AppCompatActivity {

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
        toolbar.setTitle(R.string.todo_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mRecycleList.setLayoutManager(new LinearLayoutManager(this));

        String authorization = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        APIInterface apiInterface = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
        mProgressBar.setVisibility(View.VISIBLE);
        apiInterface.getTodoList(authorization).enqueue(new Callback<List<ModelTODOObject>>() {
            @Override
            public void onResponse(Call<List<ModelTODOObject>> call, Response<List<ModelTODOObject>> response) {
                mProgressBar.setVisibility(View.GONE);
                List<ModelTODOObject> items = response.body();
                if (items == null || items.isEmpty()) {
                    mNoData.setVisibility(View.VISIBLE);
                } else {
                    mRecycleList.setAdapter(new TodoAdapter(TODOListActivity.this, items));
                }
            }

            @Override
            public void onFailure(Call<List<ModelTODOObject>> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                DebugLog.logError("TODOListActivity", "Exception--> " + t.toString());
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
