/*
 * Lists course categories in a spinner and the courses of the chosen category in a RecyclerView,
 * then opens a course's enrollment URL in another app. When online, onCreate builds the auth
 * header and Retrofit service, then requests the categories and the courses of category 31 at
 * once. When categories arrive the spinner is filled and set to position 2, which fires the
 * selection listener and reloads courses for that category. latestCategoryId lets only the newest
 * course request fill the list, and tapping enroll fetches a URL by the course's short name and
 * hands it to an ACTION_VIEW intent.
 */
package com.zennenor.empoweredtls.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.CatalogAdapter;
import app.ui.adapter.SpinnerTextAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelAlisonCategories;
import com.zennenor.empoweredtls.model.ModelAlisonCatelogCourses;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAlisonCatelog extends AppCompatActivity {

    @BindView(R.id.toolbar_alison_categories) Toolbar toolbar;
    @BindView(R.id.progressbar_categories) ProgressBar progressBar;
    @BindView(R.id.spinnerCategories) Spinner alisonCategoriesSpinner;
    @BindView(R.id.recyclerAlisonCatelog) RecyclerView recyclerAlisonCatelog;

    /**
     * Built in onCreate as token type, a space, then access token, and sent with every API call.
     */
    private String authToken = "";
    /**
     * Filled from the categories response; spinner positions index straight into this list, so it
     * must keep the order of the array given to the adapter.
     */
    private List<ModelAlisonCategories> categories;
    List<ModelAlisonCatelogCourses> courses;
    private SpinnerTextAdapter categoriesAdapter;
    APIInterface apiService;
    private CatalogAdapter coursesAdapter;
    /**
     * Category id of the most recent loadCourses call; course responses for any other id are
     * dropped.
     */
    private int latestCategoryId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alison_catelog);

        ButterKnife.bind (this);
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags (WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar may return null; the catch keeps that from stopping onCreate.
        try {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }

        catch (Exception e){
            DebugLog.logException (e);
        }

        toolbar.setNavigationOnClickListener (v -> { onBackPressed(); });

        // Assumes login has completed: a null UserSession.loginResponse would throw here.
        authToken = UserSession.loginResponse.getToken_type ()+" "+UserSession.loginResponse.getAccess_token ();

        apiService = RetrofitProvider.getGsonRetrofit ()
                .create (APIInterface.class);

        // Offline, no request is made and the spinner gets no items, so its selection listener
        // never fires.
        if (NetworkUtils.isNetworkAvailable(this)){
            loadCategories ();
            // Courses for category 31 load alongside the categories, so the list can fill before
            // the spinner does; setSelection(2) in loadCategories then starts another course load.
            loadCourses (31);
        }

        alisonCategoriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                // position indexes categories directly because the spinner's array was built from
                // that list in the same order.
                loadCourses (categories.get (position).getId ());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void loadCategories () {

        try {

            // This callback hides the progress bar only in onFailure; in other cases it is left to
            // the course requests, which hide it when their current response arrives.
            progressBar.setVisibility (View.VISIBLE);

            apiService.getAlisonCourseCategories (authToken).enqueue(new Callback<List<ModelAlisonCategories>>() {

                @Override
                public void onFailure(Call<List<ModelAlisonCategories>> call, Throwable e) {
                    progressBar.setVisibility (View.GONE);
                    Toast.makeText(ActivityAlisonCatelog.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<List<ModelAlisonCategories>> call, Response<List<ModelAlisonCategories>> response) {

                    try {
                        if (response.code() == 200) {

                            categories = response.body();

                            // A null body makes size() throw, and the catch below turns that into
                            // the same error toast.
                            String[] categoriesArray = new String[categories.size()];

                            for (int x=0; x<categories.size(); x++){
                                categoriesArray[x] = categories.get (x).getCategoryName ();
                            }

                            categoriesAdapter = new SpinnerTextAdapter(ActivityAlisonCatelog.this, categoriesArray);
                            alisonCategoriesSpinner.setAdapter(categoriesAdapter);
                            // Selecting index 2 invokes onItemSelected, which calls loadCourses
                            // with that category's id and replaces the initial category 31 request
                            // as the latest one.
                            alisonCategoriesSpinner.setSelection (2);

                        }

                        else{
                            Toast.makeText(ActivityAlisonCatelog.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {

                        Toast.makeText(ActivityAlisonCatelog.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        DebugLog.logException (e);
                    }
                }
            });

        } catch (Exception e) {
            // Only exceptions raised while starting the request land here; errors during the
            // response are handled inside the callback.
            DebugLog.logException (e);
        }
    }

    private void loadCourses (int selectedCategoryId) {

        try {
            // The list stays hidden behind the progress bar until the latest response arrives, so
            // the previous category's courses are not shown meanwhile.
            recyclerAlisonCatelog.setVisibility (View.GONE);
            progressBar.setVisibility (View.VISIBLE);
            // Example: the onCreate load of 31 is followed by a spinner load of another id; if
            // 31's reply lands afterwards, its selectedCategoryId no longer equals
            // latestCategoryId and it is discarded.
            latestCategoryId = selectedCategoryId;

            apiService.getAlisonCategorisedCourses (authToken, selectedCategoryId).enqueue(new Callback<List<ModelAlisonCatelogCourses>>() {

                @Override
                public void onFailure(Call<List<ModelAlisonCatelogCourses>> call, Throwable e) {
                    // Failure of any request, current or stale, hides the progress bar and shows
                    // the toast.
                    progressBar.setVisibility (View.GONE);
                    Toast.makeText(ActivityAlisonCatelog.this, "Something went wrong.", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onResponse(Call<List<ModelAlisonCatelogCourses>> call, Response<List<ModelAlisonCatelogCourses>> response) {

                    try {
                        // Responses for a category that is no longer the latest request are ignored.
                        if (selectedCategoryId != latestCategoryId) {
                            return;
                        }
                        // The progress bar is hidden before the status check, so every current
                        // response path clears it.
                        progressBar.setVisibility (View.GONE);

                        if (response.code() == 200) {

                            courses = response.body ();

                            recyclerAlisonCatelog.setVisibility (View.VISIBLE);
                            // A new layout manager, adapter and enroll listener are created for
                            // every accepted response rather than updating the existing adapter.
                            LinearLayoutManager courseLayoutManager = new LinearLayoutManager(ActivityAlisonCatelog.this, LinearLayoutManager.VERTICAL, false);
                            recyclerAlisonCatelog.setLayoutManager (courseLayoutManager);

                            coursesAdapter = new CatalogAdapter (ActivityAlisonCatelog.this, courses);
                            recyclerAlisonCatelog.setAdapter(coursesAdapter);
                            coursesAdapter.notifyDataSetChanged();

                            // The listener passes the tapped course's short name, which
                            // openEnrolledCourse uses to ask for the course URL.
                            coursesAdapter.setOnCourseEnrollListener((position, selctedCourse) -> {

                                openEnrolledCourse (selctedCourse.getShortName ());

                            });

                        }
                        else {
                            Toast.makeText(ActivityAlisonCatelog.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(ActivityAlisonCatelog.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        DebugLog.logException (e);
                    }

                }

            });

        } catch (Exception e) {
            DebugLog.logException (e);
        }

    }

    private void openEnrolledCourse (String shortName) {

        try {

            // The dialog cannot be cancelled by the user, so every callback path dismisses it, the
            // catch included.
            ProgressDialog progressDialog = new ProgressDialog (this);
            progressDialog.setMessage ("Please wait...");
            progressDialog.setCancelable (false);
            progressDialog.setProgressStyle (ProgressDialog.STYLE_SPINNER);
            progressDialog.show ();

            apiService.getAlisonEnrolledCourse (authToken, shortName).enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable e) {

                    progressDialog.dismiss ();
                    Toast.makeText(ActivityAlisonCatelog.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {

                        if (response.code () == 200){

                            progressDialog.dismiss ();

                            // The body string is taken as the course URL; Uri.parse does not
                            // validate it, and if no installed app handles the intent
                            // startActivity throws and the catch below runs.
                            String url = response.body ();
                            
                            Intent intent = new Intent (Intent.ACTION_VIEW);
                            intent.setData (Uri.parse (url));
                            startActivity (intent);
                            
                        }
                        
                        else {
                            progressDialog.dismiss ();
                            Toast.makeText(ActivityAlisonCatelog.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // This path only logs, so an exception after a 200 response shows no
                        // toast.
                        progressDialog.dismiss ();
                        DebugLog.logException (e);
                    }
                }
            });
        } catch (Exception e) {
            DebugLog.logException (e);
        }

    }
}
