package com.zennenor.empoweredtls.view.fragment;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelMyTeam;
import com.zennenor.empoweredtls.service.APIInterface;

import app.ui.adapter.TeamAdapter;

import java.util.List;

import retrofit2.Call;

/**
 * MyTeamActivity tab listing the user's supervisor, as FragmentMyTeam lists the team. Rows are not
 * clickable.
 */
public class FragmentMySupervisor extends FragmentMyTeam {

    @Override
    protected int layout() {
        return R.layout.fragment_my_supervisor;
    }

    @Override
    protected Call<List<ModelMyTeam>> members(APIInterface apiInterface, String auth) {
        return apiInterface.getMySupervisor(auth);
    }

    @Override
    protected TeamAdapter.OnTeamClickListener rowListener() {
        return null;
    }
}
