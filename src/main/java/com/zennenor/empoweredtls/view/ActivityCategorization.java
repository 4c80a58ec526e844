/*
 * Shows course categories in a two-column grid and, when one is tapped, a panel listing its
 * subcategories, each leading to AllCoursesActivity for the chosen scope. onCreate builds the auth
 * header and service and loads categories when online. A category tap stores selectedCategory,
 * which showSubcategories, loadSubcategories and the subcategory click handler all read. A
 * successful subcategory list is prefixed with a synthetic All Subcategories row, so position 0
 * means the whole category, and Back closes the subcategory list before leaving the screen.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.CourseCategoryAdapter;
import app.ui.adapter.CourseCategoryListAdapter;
import app.ui.adapter.SubcategoryAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelCourseCategory;
import com.zennenor.empoweredtls.model.ModelCourseSubcategory;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCategorization extends AppCompatActivity {

    @BindView (R.id.toolbar) Toolbar toolbar;
    @BindView (R.id.recyclerCategorization) RecyclerView recyclerCategorization;
    @BindView (R.id.recycler_subcategory) RecyclerView recyclerSubcategory;

    @BindView (R.id.progress_categories) ProgressBar progressCategory;
    @BindView (R.id.progress_subcategories) ProgressBar progressBarcategories;
    @BindView(R.id.sub_category_layout) RelativeLayout subCategoryLayout;

    @BindView (R.id.button_close_subcategory) AppCompatImageView buttonCloseSubCategory;
    @BindView (R.id.category_name) AppCompatTextView categoryName;

    APIInterface apiService;
    CourseCategoryListAdapter categoryAdapter;

    private DividerItemDecoration categoryDivider;
    private DividerItemDecoration subcategoryDivider;

    private String authToken;
    /**
     * One list reused for every category tap: cleared and refilled on each non-empty subcategory
     * response and handed to each new SubcategoryAdapter.
     */
    private List<ModelCourseSubcategory> subcategories = new ArrayList<> ();
    SubcategoryAdapter subcategoryAdapter;
    /**
     * Set by a category click before showSubcategories runs; every later step reads its id and
     * name, so it must be non-null by then.
     */
    private ModelCourseCategory selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorization);

        ButterKnife.bind (this);
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags (WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        try {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }

        catch (Exception e){
            DebugLog.logException (e);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Token type and access token from the login response joined by a space; both requests
        // send it.
        authToken = UserSession.loginResponse.getToken_type ()+" "+UserSession.loginResponse.getAccess_token ();

        apiService = RetrofitProvider.getGsonRetrofit ()
                .create (APIInterface.class);

        // Offline, categories are not requested and no retry is made.
        if (NetworkUtils.isNetworkAvailable(this)){
            loadCategories ();
        }

        buttonCloseSubCategory.setOnClickListener(v -> {
            hideSubcategories ();
        });
    }

    private void loadCategories () {

        progressCategory.setVisibility (View.VISIBLE);
        // Both views are made visible before the request; the callbacks decide which ones to hide.
        recyclerCategorization.setVisibility (View.VISIBLE);

        categoryDivider = new DividerItemDecoration (this, DividerItemDecoration.VERTICAL);
        categoryDivider.setDrawable (androidx.core.content.ContextCompat.getDrawable (this, R.drawable.divider));

        apiService.getCourseCategories (authToken).enqueue(new Callback<List<ModelCourseCategory>>() {

            @Override
            public void onFailure(Call<List<ModelCourseCategory>> call, Throwable t) {

                try {

                    DebugLog.logError ("ERROR", ""+t.toString ());

                    progressCategory.setVisibility (View.GONE);
                    recyclerCategorization.setVisibility (View.GONE);

                } catch (Exception e) {
                    DebugLog.logException (e);
                }
            }

            @Override
            public void onResponse(Call<List<ModelCourseCategory>> call, Response<List<ModelCourseCategory>> response) {

                try {

                    // Every response passes through handleUnauthorized before its status is
                    // checked.
                    new AppUtils<List<ModelCourseCategory>> ().handleUnauthorized(response, ActivityCategorization.this);

                    // The grid is built only for a 200 status with at least one category; in other
                    // cases the progress bar is hidden and the list, made visible in
                    // loadCategories, has no adapter.
                    if (response.raw ().code() == 200 && response.body() != null
                            && response.body().size() > 0) {


                        GridLayoutManager categoryLayoutManager = new GridLayoutManager (ActivityCategorization.this, 2);

                        recyclerCategorization.setLayoutManager (categoryLayoutManager);
                        categoryAdapter = new CourseCategoryListAdapter (ActivityCategorization.this, response.body());
                        recyclerCategorization.setAdapter (categoryAdapter);

                        progressCategory.setVisibility (View.GONE);
                        recyclerCategorization.setVisibility (View.VISIBLE);

                        categoryAdapter.setOnCategoryClickListener(new CourseCategoryAdapter.OnCourseCategoryClickListener() {
                            @Override
                            public void onCategoryClick(ModelCourseCategory selectedCategoryObject, int position) {

                                // The tapped category is stored before showSubcategories, which
                                // uses it for the panel title and the request.
                                selectedCategory = selectedCategoryObject;

                                showSubcategories ();
                            }
                        });
                    }
                    else {
                        progressCategory.setVisibility (View.GONE);
                    }

                }
                catch (Exception e) {
                    // Any exception while building the grid hides both the progress bar and the
                    // list.
                    progressCategory.setVisibility (View.GONE);
                    recyclerCategorization.setVisibility (View.GONE);

                    DebugLog.logException (e);
                }
            }

        });
    }

    /**
     * Hiding the list also changes Back: onBackPressed checks the list's visibility to decide
     * whether to close the panel or leave.
     */
    private void hideSubcategories () {
        recyclerSubcategory.setVisibility (View.GONE);
        subCategoryLayout.setVisibility (View.GONE);
    }

    private void showSubcategories () {
        subCategoryLayout.setVisibility (View.VISIBLE);
        categoryName.setText (selectedCategory.getName ());

        // The panel is opened before the network check, so offline it is closed again at once with
        // a toast.
        if (NetworkUtils.isNetworkAvailable (ActivityCategorization.this)){
            loadSubcategories ();
        }
        else {
            Toast.makeText(ActivityCategorization.this, "Please connect to network", Toast.LENGTH_SHORT).show();
            hideSubcategories ();
        }
    }

    public void loadSubcategories () {

        progressBarcategories.setVisibility (View.VISIBLE);

        // The callback reads selectedCategory when the response arrives, not when the request is
        // made, so the synthetic row and the extras use whichever category is selected at that
        // time.
        apiService.getCourseSubcategories(authToken, -1, -1, "null", selectedCategory.getId()).enqueue(new Callback<List<ModelCourseSubcategory>>() {

            @Override
            public void onFailure(Call<List<ModelCourseSubcategory>> call, Throwable t) {
                // A failed request closes the panel with a toast.
                Toast.makeText(ActivityCategorization.this, "Not able to load subcategory", Toast.LENGTH_SHORT).show();
                hideSubcategories ();
            }

            @Override
            public void onResponse(Call<List<ModelCourseSubcategory>> call, Response<List<ModelCourseSubcategory>> response) {

                // A null body stops processing here, leaving the panel and its progress bar as
                // they are.
                if (response.body () != null) {

                    if (response.body ().size() > 0) {

                        subcategories.clear();
                        // The synthetic first row is built from id 0, the category's id and name,
                        // and the label All Subcategories; three returned subcategories thus give
                        // a four-row list whose row 0 stands for the whole category.
                        subcategories.add(new ModelCourseSubcategory(0, selectedCategory.getId(), "null", "All Subcategories", selectedCategory.getName()));
                        subcategories.addAll(response.body());

                        // The previous divider is removed before a new one is added, so reopening
                        // the panel does not stack decorations.
                        if (subcategoryDivider != null) {
                            recyclerSubcategory.removeItemDecoration (subcategoryDivider);
                        }
                        subcategoryDivider = new DividerItemDecoration (ActivityCategorization.this, DividerItemDecoration.VERTICAL);
                        subcategoryDivider.setDrawable (androidx.core.content.ContextCompat.getDrawable (ActivityCategorization.this, R.drawable.divider_subcategory));

                        LinearLayoutManager subCategoryLayoutManager = new LinearLayoutManager(ActivityCategorization.this, LinearLayoutManager.VERTICAL, false);

                        subcategoryAdapter = new SubcategoryAdapter(ActivityCategorization.this, subcategories);

                        recyclerSubcategory.setLayoutManager(subCategoryLayoutManager);
                        recyclerSubcategory.addItemDecoration (subcategoryDivider);
                        recyclerSubcategory.setAdapter(subcategoryAdapter);

                        progressBarcategories.setVisibility (View.GONE);
                        recyclerSubcategory.setVisibility (View.VISIBLE);
                        
                        if (subcategoryAdapter != null) {

                            subcategoryAdapter.setClickListener(new SubcategoryAdapter.OnSubcategoryClickListener() {

                                @Override
                                public void onSubcategoryClick(ModelCourseSubcategory selectedSubcategory, int position) {

                                    Intent intent = new Intent(ActivityCategorization.this, AllCoursesActivity.class);

                                    intent.putExtra("category", selectedCategory.getId());

                                    String pageTitle;

                                    // Row 0 sends only the category id and its name as title; any
                                    // other row also sends the subcategory id and uses that
                                    // subcategory's name. Tapping row 2 of a four-row list sends
                                    // the second returned subcategory's id and name.
                                    if (position == 0){ //"All subcategories option selected"

                                        pageTitle = selectedCategory.getName();

                                    }
                                    else {
                                        intent.putExtra("subcategory", selectedSubcategory.getId());
                                        pageTitle = selectedSubcategory.getName();
                                    }

                                    intent.putExtra("PageTitle", pageTitle);
                                    ActivityCategorization.this.startActivity(intent);
                                }
                            });

                        }
                    }
                    else {

                        // With an empty subcategory list the panel closes and AllCoursesActivity
                        // opens at once for the whole category, without a subcategory extra.
                        hideSubcategories ();
                        Intent intent = new Intent(ActivityCategorization.this, AllCoursesActivity.class);
                        intent.putExtra("category", selectedCategory.getId());
                        intent.putExtra("PageTitle", selectedCategory.getName());
                        ActivityCategorization.this.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // isShown is true only while the list and all its ancestors are visible, so Back first
        // closes an open subcategory list; while subcategories are still loading the list is
        // hidden and Back leaves the screen.
        if (recyclerSubcategory.isShown ()){
            hideSubcategories ();
        }
        else {
            super.onBackPressed();
        }
    }

}
