package com.zennenor.empoweredtls.view;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.TodoAdapter;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelTODOObject;
import com.zennenor.empoweredtls.service.APIInterface;

import java.util.List;

import retrofit2.Call;

/**
 * Lists the user's to-do items with their dates, status and priority.
 */
public class TODOListActivity extends SocialListActivity<ModelTODOObject> {

    @Override
    protected int title() {
        return R.string.todo_title;
    }

    @Override
    protected Call<List<ModelTODOObject>> list(APIInterface apiInterface, String authorization) {
        return apiInterface.getTodoList(authorization);
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(List<ModelTODOObject> items) {
        // Called only when the server returned at least one item; empty or null lists never reach
        // it.
        return new TodoAdapter(this, items);
    }
}
