/*
 * Shows a paged list of courses from the server, filtered by values read from the launch Intent
 * and later by a filter dialog. onCreate turns the extras into a ModelURLVars, and
 * buildCourseQuery turns that object into a slash-separated request path. onResume calls initData,
 * which resets the list to page 1 and starts loadEnrollConfiguration, loadCourses and
 * loadCategories in parallel, so their responses can arrive in any order. loadCourses appends each
 * page to the shared courses list behind CourseAdapter2 and registers a load-more callback that
 * advances pageIndex; row clicks open a details screen or an external URL, or send request and
 * enroll calls. A separate button path loads a different list through getAlisonCourseDetails and
 * CourseAdapter, and a broadcast receiver updates the status of the last clicked row.
 */
package com.zennenor.empoweredtls.view;

import androidx.core.view.ViewCompat;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.CourseAdapter;
import app.ui.adapter.CourseAdapter2;
import app.ui.adapter.TaskCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CourseFilterDialog;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.CourseEnrollModule;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlisonCourseDetails;
import com.zennenor.empoweredtls.model.ModelCourseCategory;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelURLVars;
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

/*
THIS ACTIVITY INDICATES THE AVAILABLE COURSES LIST IN DIFFERENT FILTERS.
 */
public class AllCoursesActivity extends AppCompatActivity {

    // BINDING UI ELEMENTS
    @BindView(R.id.recycler_courses)
    RecyclerView recyclerCourses;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.text_no_course)
    AppCompatTextView textNoCourse;
    /**
     * Gets its click listener in initData, which opens the filter dialog; it has no listener until
     * the first onResume.
     */
    @BindView(R.id.image_filter)
    AppCompatImageView mActionFilter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Visible only when the user id or the stored org code matches the literal checked in
     * onCreate; otherwise it is GONE.
     */
    @BindView(R.id.btn_alison_courses)
    AppCompatButton btnAlisonCourses;
    @BindView(R.id.text_page_title)
    AppCompatTextView textPageTitle;
    @BindView(R.id.filterDialog)
    RelativeLayout filterDialog;

    // GLOBAL VARIABLES
    private CourseAdapter alisonAdapter;
    /**
     * Built in onCreate; if building it throws, it stays null and the loaders' own try blocks
     * catch the failure of each call.
     */
    APIInterface apiInterface;
    /**
     * authToken has the form "<token_type> <access_token>" and is the first argument of every API
     * call; it stays "" if the session data is missing.
     */
    private String orgCode = "", authToken = "";
    /**
     * Null until loadEnrollConfiguration gets a 200; it is handed to CourseAdapter2 and read
     * through getValue() in the click handler.
     */
    private CourseEnrollModule enrollModule;
    /**
     * Backing list shared by reference with CourseAdapter2: pages are appended to it, and initData
     * and applyFilter clear it; a trailing null entry is treated as a placeholder and removed when
     * an empty page arrives.
     */
    private List<ModelCourseDetails> courses = new ArrayList<>();
    /**
     * Null until loadCategories receives a non-empty list; index 0 is then a made-up "All
     * Categories" entry with id 0, and the list is passed as is to the filter dialog.
     */
    private List<ModelCourseCategory> categories;
    /**
     * One-based page number, copied into urlVars.setIndex before each fetch so that
     * buildCourseQuery sends the current page.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per page; it goes into the path as the second number after the page index.
     */
    int pageSize = 100;
    /**
     * Both default to the literal string "null" when the extra is missing, because they are
     * written verbatim into path segments.
     */
    private String status, search;
    /**
     * Zero means no filter; onCreate turns zero into the string "null" for finalCategory and
     * finalSubcategory.
     */
    private int categoryId, subcategoryId;
    /**
     * The current query state; buildCourseQuery reads it on every call, and applyFilter replaces
     * the whole object.
     */
    public ModelURLVars urlVars;
    /**
     * Set to the same object as urlVars in onCreate, not a copy, so later setIndex calls on
     * urlVars show through it until applyFilter swaps urlVars.
     */
    ModelURLVars savedUrlVars;
    private String pageTitle;
    String finalCategory, finalSubcategory;
    private SharedPreferences preferences;
    /**
     * String flags sent as path segments; sortBy may stay null (for example when a categoryId is
     * given outside the catalogue), and StringBuilder then appends the text "null".
     */
    String isShowCatalogue, sortBy, courseType;
    private List<ModelAlisonCourseDetails> alisonCourses;
    /**
     * Index of the last clicked row; progressReceiver updates that row when a status broadcast
     * arrives.
     */
    int selectedPosition = 0;
    /**
     * Created once, on the first non-empty page; later pages reuse it and only notify it of
     * changes.
     */
    private CourseAdapter2 adapter;

/*
BIND UI LAYOUT WITH CORRESPONDING COMPONENTS.
GET DIFFERENT INTENT EXTRA VALUES.
SET FINAL URL VALUES.
 */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_courses);
        // Must run after setContentView and before any @BindView field is touched, since those
        // fields are null until binding.
        ButterKnife.bind(this);
        // FLAG_SECURE, set only when AppState.screenCaptureBlocked is on, keeps the window out of
        // screenshots and off non-secure displays.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white));
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the calls on it are guarded and a failure is
        // logged instead of stopping onCreate.
        try {
            actionBar.setDisplayHomeAsUpEnabled(true); //set back button
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        // The navigation arrow goes through onBackPressed, so it behaves like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Also stores the preferences object in the field while reading; the "" default keeps the
        // equalsIgnoreCase check below from seeing null.
        orgCode = (preferences = getSharedPreferences("myPreference", Context.MODE_PRIVATE)).getString("spectra", "");
        try {
            apiInterface = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
            // Example: token_type "Bearer" and access_token "abc" give "Bearer abc"; if
            // loginResponse is null the exception is printed and authToken stays "".
            authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Case-insensitive match on either the session user id or the saved org code; either one
        // is enough to show the button.
        if (UserSession.userId.equalsIgnoreCase("spectra") || orgCode.equalsIgnoreCase("spectra")) {
            btnAlisonCourses.setVisibility(View.VISIBLE);
            DebugLog.logWarning("TAG", "orgCode--> " + UserSession.userId.equalsIgnoreCase("spectra") + "\n" + orgCode.equalsIgnoreCase("spectra"));
        } else {
            btnAlisonCourses.setVisibility(View.GONE);
        }

        // Each extra falls back to a default when its key is absent: 0 for the ids, "null" for
        // search and status, "" for the title.
        if (getIntent().getExtras().containsKey("category")) {
            categoryId = getIntent().getExtras().getInt("category");
        } else categoryId = 0;

        if (getIntent().getExtras().containsKey("subcategory")) {
            subcategoryId = getIntent().getExtras().getInt("subcategory");
        } else subcategoryId = 0;

        if (getIntent().getExtras().containsKey("search")) {
            search = getIntent().getExtras().getString("search");
        } else search = "null";

        if (getIntent().getExtras().containsKey("status")) {
            status = getIntent().getExtras().getString("status");
        } else status = "null";

        if (getIntent().getExtras().containsKey("totalCount")) {
            int totalCount = getIntent().getExtras().getInt("totalCount");
        }

        // An empty default keeps the string switch in setPageTitle and the equalsIgnoreCase below
        // from receiving null.
        if (getIntent().getExtras().containsKey("PageTitle")) {
            pageTitle = getIntent().getExtras().getString("PageTitle");
        } else pageTitle = "";

        // APPLY TEXT TO THE PAGE TITLE ACCORDING TO REQUIREMENT
        setPageTitle();

        // SET FINAL CATEGORY VALUE
        if (categoryId == 0) {
            finalCategory = "null";
        } else {
            // Example: categoryId 12 becomes "12"; categoryId 0 became "null" above, and that text
            // is sent as the category segment.
            finalCategory = String.valueOf(categoryId);
        }

        // SET FINAL SUB CATEGORY VALUE
        if (subcategoryId == 0) {
            finalSubcategory = "null";
        } else {
            finalSubcategory = String.valueOf(subcategoryId);
        }

        // SET URL VARIABLES
        urlVars = new ModelURLVars();
        // No course type filter is set here, so the type segment always starts out as "null".
        courseType = "null";

        // Picks catalogue mode and sort order. "catalogue" gives true and "a-z"; categoryId 5
        // gives true with sortBy left null; search "java" gives false and "recently"; anything
        // else gives false and "new".
        if (pageTitle.equalsIgnoreCase("catalogue")) {
            isShowCatalogue = "true";
            sortBy = "a-z";
        } else {
            if (categoryId > 0) {
                isShowCatalogue = "true";
            } else {
                if (search != null && !search.equalsIgnoreCase("null") && search.length() > 0) {
                    isShowCatalogue = "false";
                    sortBy = "recently";
                } else {
                    isShowCatalogue = "false";
                    sortBy = "new";
                }
            }
        }

        // The first request uses page 1 with 100 rows and the values worked out above.
        urlVars.setIndex(pageIndex);
        urlVars.setPageSize(pageSize);
        urlVars.setFinalCategory(finalCategory);
        urlVars.setSearch(search);
        urlVars.setStatus(status);
        urlVars.setCourseType(courseType);
        urlVars.setFinalSubcategory(finalSubcategory);
        urlVars.setIsShowCatalogue(isShowCatalogue);
        urlVars.setSortBy(sortBy);
        savedUrlVars = urlVars;

        // Uses the isShowCatalogue field from onCreate, not urlVars, so a later filter does not
        // change what this button does.
        btnAlisonCourses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In catalogue mode it opens a separate activity; otherwise it replaces the
                // current list in place with loadAlisonCourses.
                if (isShowCatalogue.equalsIgnoreCase("true")) {
                    startActivity(new Intent(AllCoursesActivity.this, ActivityAlisonCatelog.class));
                } else
                    loadAlisonCourses();
            }
        });

    }

    /*
    SETS PAGE TITLE AS PER REQUIREMENT AND FILTERS.
     */
    private void setPageTitle() {

        try {
            // Matches exact, case-sensitive titles; any other title that starts with "Result" is
            // shown as given, and anything else keeps the layout's own text.
            switch (pageTitle) {
                case "My courses":
                    textPageTitle.setText(R.string.my_courses_page_title);
                    break;
                case "Continue learning":
                    textPageTitle.setText(R.string.continue_learning_page_title);
                    break;
                case "Completed":
                    textPageTitle.setText(R.string.Completed_page_title);
                    break;
                case "Not started":
                    textPageTitle.setText(R.string.not_started_page_title);
                    break;
                case "catalogue":
                    textPageTitle.setText(R.string.catalogue_page_title);//course catalogue
                    break;
                default:
                    if (pageTitle.startsWith("Result"))
                        textPageTitle.setText(pageTitle);
                    break;
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }

    }

    //**************************FOR ALISON COURSES LOADING******************//

    /*
    LOAD ALL COURSES BASED ON FILTER ON THE BASIS ON ALISON COURSES.
     */
    private void loadAlisonCourses() {
        try {
            // Hides the list while loading, so the progress bar is the only thing shown until a
            // response arrives.
            recyclerCourses.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            apiInterface.getAlisonCourseDetails(authToken).enqueue(new Callback<List<ModelAlisonCourseDetails>>() {
                @Override
                public void onResponse(Call<List<ModelAlisonCourseDetails>> call, Response<List<ModelAlisonCourseDetails>> response) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        LinearLayoutManager mLayoutManager;
                        // A 200 with rows sets a new layout manager and a CourseAdapter, replacing
                        // whatever adapter the list had; a null body makes size() throw, which is
                        // logged.
                        if (response.code() == 200 && response.body().size() > 0) {
                            alisonCourses = response.body();
                            textNoCourse.setVisibility(View.GONE);
                            recyclerCourses.setVisibility(View.VISIBLE);
                            mLayoutManager = new LinearLayoutManager(AllCoursesActivity.this, RecyclerView.VERTICAL, false);
                            recyclerCourses.setLayoutManager(mLayoutManager);
                            alisonAdapter = new CourseAdapter(alisonCourses, AllCoursesActivity.this);
                            recyclerCourses.setAdapter(alisonAdapter);
                            alisonAdapter.notifyDataSetChanged();
                            alisonAdapter.setOnCourseClickListener(new CourseAdapter.OnCourseClickListener() {
                                @Override
                                public void onCourseClick(int position, ModelAlisonCourseDetails item) {
                                    // Only the row's short name is passed on; openAlisonCourse
                                    // asks the server for the address to open.
                                    openAlisonCourse(item.getShortName());
                                }
                            });
                        } else if (response.code() == 204) {
                            textNoCourse.setVisibility(View.VISIBLE);
                            recyclerCourses.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(AllCoursesActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<List<ModelAlisonCourseDetails>> call, Throwable t) {
                    // On a network failure only the spinner is hidden; the list stays GONE and no
                    // message is shown.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            DebugLog.logException(e);
        }
    }


    //**************************FOR OTHER COURSES LOADING******************//

    /*
    GET ALL CATEGORIES LIST FROM API.
     */
    private void loadCategories() {
        try {
            apiInterface.getCourseCategories(authToken).enqueue(new Callback<List<ModelCourseCategory>>() {
                @Override
                public void onResponse(Call<List<ModelCourseCategory>> call, Response<List<ModelCourseCategory>> response) {
                    try {
                        // Every response is passed to handleUnauthorized first, whatever its
                        // status code.
                        new AppUtils().handleUnauthorized(response, AllCoursesActivity.this);
                        // Only a 200 with a non-empty body rebuilds the list; any other response
                        // keeps the earlier categories, or null. Example: three server categories
                        // give a list of four, with "All Categories" (id 0) first.
                        if (response.raw().code() == 200 && response.body() != null) {
                            if (response.body().size() > 0) {
                                categories = new ArrayList<>();
                                categories.add(new ModelCourseCategory(0, "", "All Categories", ""));
                                categories.addAll(response.body());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<ModelCourseCategory>> call, Throwable t) {
                    try {
                        // A network failure is only logged; categories keep their previous value.
                        DebugLog.logError("ERROR", "" + t.toString());
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
            });
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /*
    GET ALL COURSES LIST FROM API.
     */
    private void loadCourses() throws Exception {
        try {
            // The path is built when the call is made, so a pageIndex or filter change made just
            // before calling is included.
            apiInterface.getCourses(authToken, buildCourseQuery()).enqueue(new Callback<List<ModelCourseDetails>>() {
                @Override
                public void onResponse(Call<List<ModelCourseDetails>> call, Response<List<ModelCourseDetails>> response) {
                    try {
                        new AppUtils().handleUnauthorized(response, AllCoursesActivity.this);
                        // Built on every response but attached only when the adapter is first
                        // created.
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(AllCoursesActivity.this, RecyclerView.VERTICAL, false);
                        if (response.body() != null) {
                            if (response.body().size() > 0) {
                                // Appends rather than replaces: page 2 adds its rows after page
                                // 1's, and callers clear courses when a fresh list is wanted.
                                courses.addAll(response.body());
                                if (adapter == null) {
                                    recyclerCourses.setLayoutManager(mLayoutManager);
                                    // Gets the courses list itself, so later addAll and remove
                                    // calls reach the adapter with a notify; enrollModule may
                                    // still be null here, and loadEnrollConfiguration sets it
                                    // later.
                                    adapter = new CourseAdapter2(AllCoursesActivity.this, courses, recyclerCourses, urlVars.getIsShowCatalogue(), enrollModule);
                                    recyclerCourses.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    // For later pages the catalogue flag is refreshed from urlVars
                                    // and resetLoading is called before the redraw.
                                    adapter.setEnrollEnabled(urlVars.getIsShowCatalogue());
                                    adapter.resetLoading();
                                    adapter.notifyDataSetChanged();
                                }

                                if (adapter != null) {
                                    // Set again on every non-empty page, each time replacing the
                                    // previous listener with an equal one.
                                    adapter.setOnCourseClickListener(new CourseAdapter2.OnCourseClickListener() {

                                        @Override
                                        public void onCourseClick(ModelCourseDetails item, int position, View root) {
                                            try {
                                                // Saved first, so a status broadcast after returning
                                                // updates this row.
                                                selectedPosition = position;
                                                // Catalogue mode is on when either the onCreate flag
                                                // or the current urlVars flag is "true".
                                                if (isShowCatalogue.equalsIgnoreCase("true") || urlVars.getIsShowCatalogue().equalsIgnoreCase("true")) {
                                                    // An applicable course with no URL opens the details
                                                    // screen with a shared-element transition named
                                                    // after the clicked row; a course with a URL goes to
                                                    // any app that can view it, and a missing handler is
                                                    // only printed.
                                                    if (item.isCourseApplicable()) {
                                                        if (item.getCourseURL() == null || item.getCourseURL().equalsIgnoreCase("")) {
                                                            Intent intent = new Intent(AllCoursesActivity.this, CourseDetailsNewActivity.class);
                                                            intent.putExtra("ThumbnailPath", item.getThumbnailPath());
                                                            intent.putExtra("CourseCode", item.getCode());
                                                            intent.putExtra("CourseTitle", item.getTitle());
                                                            intent.putExtra("CourseDescription", item.getDescription());
                                                            intent.putExtra("CourseId", item.getCourseId());
                                                            intent.putExtra("CourseType", item.getCourseType());
                                                            intent.putExtra("CourseConfigType", enrollModule.getValue());
                                                            intent.putExtra("IsCourseCourseApplicable", item.isCourseApplicable());
                                                            intent.putExtra("CourseApprovalStatus", item.getCourseApprovalStatus());
                                                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(AllCoursesActivity.this, root, ViewCompat.getTransitionName(root));
                                                            startActivity(intent, options.toBundle());
                                                        } else {
                                                            try {
                                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getCourseURL()));
                                                                startActivity(intent);
                                                            } catch (ActivityNotFoundException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    } else {
                                                        // Courses that are not yet applicable open only under direct access
                                                        if (enrollModule.getValue().equalsIgnoreCase("SelfEnroll") || enrollModule.getValue().equalsIgnoreCase("TrainingApproval")
                                                                || enrollModule.getValue().equalsIgnoreCase("NoAccess")) {
                                                            return;
                                                        } else if (enrollModule.getValue().equalsIgnoreCase("DirectAccess")) {

                                                            // Sends the same nine extras as the other branches;
                                                            // if enrollModule is still null, getValue throws and
                                                            // the outer catch logs it, so nothing opens.
                                                            Intent intent = new Intent(AllCoursesActivity.this, CourseDetailsNewActivity.class);
                                                            intent.putExtra("ThumbnailPath", item.getThumbnailPath());
                                                            intent.putExtra("CourseCode", item.getCode());
                                                            intent.putExtra("CourseTitle", item.getTitle());
                                                            intent.putExtra("CourseDescription", item.getDescription());
                                                            intent.putExtra("CourseId", item.getCourseId());
                                                            intent.putExtra("CourseType", item.getCourseType());
                                                            intent.putExtra("CourseConfigType", enrollModule.getValue());
                                                            intent.putExtra("IsCourseCourseApplicable", item.isCourseApplicable());
                                                            intent.putExtra("CourseApprovalStatus", item.getCourseApprovalStatus());
                                                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(AllCoursesActivity.this, root, ViewCompat.getTransitionName(root));
                                                            startActivity(intent, options.toBundle());
                                                        }
                                                    }
                                                } else {
                                                    // Outside catalogue mode applicability is not
                                                    // checked: a course opens either by its URL or on
                                                    // the details screen.
                                                    if (item.getCourseURL() == null || item.getCourseURL().equalsIgnoreCase("")) {
                                                        Intent intent = new Intent(AllCoursesActivity.this, CourseDetailsNewActivity.class);
                                                        intent.putExtra("ThumbnailPath", item.getThumbnailPath());
                                                        intent.putExtra("CourseCode", item.getCode());
                                                        intent.putExtra("CourseTitle", item.getTitle());
                                                        intent.putExtra("CourseDescription", item.getDescription());
                                                        intent.putExtra("CourseId", item.getCourseId());
                                                        intent.putExtra("CourseType", item.getCourseType());
                                                        intent.putExtra("CourseConfigType", enrollModule.getValue());
                                                        intent.putExtra("IsCourseCourseApplicable", item.isCourseApplicable());
                                                        intent.putExtra("CourseApprovalStatus", item.getCourseApprovalStatus());
                                                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(AllCoursesActivity.this, root, ViewCompat.getTransitionName(root));
                                                        startActivity(intent, options.toBundle());
                                                    } else {
                                                        try {
                                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getCourseURL()));
                                                            startActivity(intent);
                                                        } catch (ActivityNotFoundException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                DebugLog.logException(e);
                                            }
                                        }

                                        @Override
                                        public void onRequestClick(ModelCourseDetails item, int position, View root) {
                                            // The spinner is shown here and hidden again in
                                            // requestCourse's callbacks.
                                            progressBar.setVisibility(View.VISIBLE);
                                            requestCourse(item);
                                        }

                                        @Override
                                        public void onEnrollClick(ModelCourseDetails item, int position, View root) {
                                            // Same pattern as the request path; enrollCourse's
                                            // callbacks hide the spinner.
                                            progressBar.setVisibility(View.VISIBLE);
                                            enrollCourse(item);
                                        }
                                    });
                                }

                                // Registered again on every non-empty page. Each trigger moves to
                                // the next page: page 1 becomes 2, written into urlVars, and the
                                // path's index segment becomes "2".
                                adapter.setOnLoadMoreListener(new TaskCallback() {
                                    @Override
                                    public void run() {
                                        pageIndex++;
                                        urlVars.setIndex(pageIndex);
                                        try {
                                            loadCourses();
                                        } catch (Exception e) {
                                            DebugLog.logException(e);
                                        }
                                    }
                                });
                            } else {
                                // An empty page ends the paging. If the adapter already shows rows
                                // and the list has more than one entry with a null last entry,
                                // that entry is removed: size 101 becomes 100 and
                                // notifyItemRemoved(100) is sent.
                                progressBar.setVisibility(View.GONE);
                                if (adapter != null && adapter.getItemCount() == 0) {
                                    // do nothing
                                } else if (courses.size() > 1 && courses.get(courses.size() - 1) == null) {
                                    courses.remove(courses.size() - 1);
                                    adapter.notifyItemRemoved(courses.size());
                                }
                            }
                        } else {
                            // A null body is cleaned up the same way as an empty page.
                            progressBar.setVisibility(View.GONE);
                            if (adapter != null && adapter.getItemCount() == 0) {
                                // do nothing
                            } else if (courses.size() > 1 && courses.get(courses.size() - 1) == null) {
                                courses.remove(courses.size() - 1);
                                adapter.notifyItemRemoved(courses.size());
                            }
                        }
                        // The empty-state text is shown when no adapter exists yet, meaning no
                        // page has returned rows, or when the adapter has no rows.
                        if (adapter != null) {
                            if (adapter.getItemCount() > 0) {
                                textNoCourse.setVisibility(View.GONE);
                            } else {
                                textNoCourse.setVisibility(View.VISIBLE);
                            }
                        } else {
                            textNoCourse.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<List<ModelCourseDetails>> call, Throwable t) {
                    try {
                        // A network failure is only logged; the list and the spinner are left as
                        // they were.
                        DebugLog.logError("ERROR", "" + t.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /*
    GET THE APPLIED FILTER TO LOAD COURSES ACCORDINGLY.
    */
    private String buildCourseQuery() {
        // Example: index 2, size 100, category "12", the rest left as "null", catalogue "true" and
        // sortBy null give "api/v1/mycourses//2/100/12/null/null/null/null/true/null".
        StringBuilder url = new StringBuilder();
        url.append("api/v1/mycourses//");
        url.append(urlVars.getIndex()).append("/");
        url.append(urlVars.getPageSize()).append("/");
        url.append(urlVars.getFinalCategory()).append("/");
        // Only the search segment is percent-encoded, so "c++ basics" becomes "c%2B%2B%20basics"
        // and a slash in the search stays within one segment.
        url.append(Uri.encode(urlVars.getSearch())).append("/");
        url.append(urlVars.getStatus()).append("/");
        url.append(urlVars.getCourseType()).append("/");
        url.append(urlVars.getFinalSubcategory()).append("/");
        url.append(urlVars.getIsShowCatalogue()).append("/");
        url.append(urlVars.getSortBy());
        return url.toString();
    }


    //************************REQUEST FOR COURSE*****************************//

    /*
    REQUEST API CALL FOR TRAINING APPROVAL.
     */
    private void requestCourse(final ModelCourseDetails item) {
        // item is the same object held in courses, so changing its status in place is enough for
        // the redraw to show it.
        apiInterface.requestForCourse(authToken, item.getCourseId()).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                progressBar.setVisibility(View.GONE);
                try {
                    if (response.code() == 200) {
                        // A 200 marks the item "Requested". Any other code or a failure clears the
                        // status to "" and shows request_fail; the rows are then redrawn.
                        item.setCourseApprovalStatus("Requested");
                    } else {
                        item.setCourseApprovalStatus("");
                        Toast.makeText(AllCoursesActivity.this, R.string.request_fail, Toast.LENGTH_SHORT).show();
                    }
                    // Redraws every row, because only the item is known here and not its position.
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                // A network failure is handled like a non-200 response: status cleared,
                // request_fail shown, rows redrawn.
                progressBar.setVisibility(View.GONE);
                try {
                    item.setCourseApprovalStatus("");
                    Toast.makeText(AllCoursesActivity.this, R.string.request_fail, Toast.LENGTH_SHORT).show();
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //***********************ENROL FOR COURSE ********************************//

    /*
    ENROL API CALL FOR COURSE ENROL.
     */
    private void enrollCourse(final ModelCourseDetails item) {
        // A 200 marks the item applicable; any other code marks it not applicable and shows
        // enroll_fail, and then the rows are redrawn.
        apiInterface.enrollForCourse(authToken, item.getCourseId()).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                progressBar.setVisibility(View.GONE);
                try {
                    if (response.code() == 200) {
                        item.setCourseApplicable(true);
                    } else {
                        item.setCourseApplicable(false);
                        Toast.makeText(AllCoursesActivity.this, R.string.enroll_fail, Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                // A network failure also marks the item not applicable and shows enroll_fail, but
                // does not notify the adapter, so the row keeps its old look until the next
                // redraw.
                progressBar.setVisibility(View.GONE);
                try {
                    item.setCourseApplicable(false);
                    Toast.makeText(AllCoursesActivity.this, R.string.enroll_fail, Toast.LENGTH_SHORT).show();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //******************************ALISON COURSE OPEN********************************************//

    /*
    OPENS ALISON COURSE VIA API CALL.
     */
    private void openAlisonCourse(String courseShortName) {
        try {
            // A modal spinner that back and outside taps cannot close; each callback path
            // dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            apiInterface.navigateToAlisonCourse(authToken, courseShortName).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response.code() == 200) {
                            progressDialog.dismiss();
                            // The response body is the address to open; a null body makes
                            // Uri.parse throw, and the catch dismisses the spinner and logs it.
                            String url = response.body();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(AllCoursesActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        DebugLog.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(AllCoursesActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    //*****************Dialog of filters and text launched after any filter is applied*************//

    /*
    OPENS FILTER DIALOG.
     */
    private void showFilterDialog() {
        try {
            // Receives the live urlVars and the categories list, which is still null if
            // loadCategories has not finished.
            CourseFilterDialog dialog = new CourseFilterDialog(this, urlVars, categories);
            // A transparent window background lets the dialog layout's own shape show; back and
            // outside taps do not close the dialog.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    APPLIES SELECTED FILTERS TO REFRESH COURSe LIST.
     */
    public void applyFilter(ModelURLVars url) {
        // The filter dialog's ModelURLVars replaces the current one. courses is cleared before
        // loading so the filtered results are not appended to earlier ones, and paging starts
        // again from the filter's first page.
        urlVars = url;
        // Paging continues from the filter's own index, so load-more counts up from there.
        pageIndex = url.getIndex();
        if (courses != null) {
            courses.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            if (NetworkUtils.isNetworkAvailable(this)) {
                // The page title is hidden once a filter has been applied.
                textPageTitle.setVisibility(View.GONE);
                try {
                    loadCourses();
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            } else {
                // Offline, the list has already been cleared, and pressing OK finishes the
                // activity; dismissing the alert another way leaves the empty list on screen.
                final ModelAlertDialog alertDialog = new ModelAlertDialog();
                alertDialog.setSuccess(false);
                alertDialog.setInfo(false);
                alertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
                alertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
                alertDialog.setPositiveEnabled(true);
                alertDialog.setNegativeEnabled(false);
                alertDialog.setNeutralEnabled(false);
                alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                final CustomAlertDialog alert = new CustomAlertDialog(this, alertDialog);
                alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alert.setCancelable(true);
                alert.setCanceledOnTouchOutside(true);
                alert.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        alert.dismiss();
                        finish();
                    }
                });
                alert.show();
            }
        }
    }

    /*
   INITALIZES DATA LOADING AND INTERNET AND API CALLS.
    */
    public void initData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Sent alongside the course request with no ordering, which is why its callback also
            // pushes the result into an existing adapter.
            loadEnrollConfiguration();
            // The list is fetched afresh from its first page: appending that page again to what
            // is shown would list every course twice on return from a course.
            courses.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            pageIndex = 1;
            urlVars.setIndex(pageIndex);
            try {
                loadCourses();
            } catch (Exception e) {
                DebugLog.logException(e);
            }
            try {
                // Categories are fetched again on every resume, so the filter dialog receives the
                // latest list.
                loadCategories();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Same offline alert as in applyFilter: OK finishes the activity, while back or an
            // outside tap only closes the alert.
            final ModelAlertDialog alertDialog = new ModelAlertDialog();
            alertDialog.setSuccess(false);
            alertDialog.setInfo(false);
            alertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
            alertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
            alertDialog.setPositiveEnabled(true);
            alertDialog.setNegativeEnabled(false);
            alertDialog.setNeutralEnabled(false);
            alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
            final CustomAlertDialog alert = new CustomAlertDialog(this, alertDialog);
            alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alert.setCancelable(true);
            alert.setCanceledOnTouchOutside(true);
            alert.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    alert.dismiss();
                    finish();
                }
            });
            alert.show();
        }

        // Set on every call, in both the online and offline branches, replacing the earlier
        // listener.
        mActionFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
    }

    /*
    LOAD ENROLMENT CONFIGURATION FROM API.
     */
    private void loadEnrollConfiguration() {
        try {
            apiInterface.getCourseEnrollConfiguration(authToken).enqueue(new Callback<CourseEnrollModule>() {
                @Override
                public void onResponse(Call<CourseEnrollModule> call, Response<CourseEnrollModule> response) {
                    try {
                        // A non-200 response, or a null response, shows server_error and leaves
                        // enrollModule as it was.
                        if (response != null) {
                            if (response.code() == 200) {
                                enrollModule = response.body();
                                // The list may have arrived first: its rows take the setting now.
                                if (adapter != null) {
                                    adapter.setEnrollModule(enrollModule);
                                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                                }
                            } else {
                                Toast.makeText(AllCoursesActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AllCoursesActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<CourseEnrollModule> call, Throwable t) {
                    try {
                        // Logs the failure and shows server_error; enrollModule stays null on a
                        // first failure, so catalogue clicks that read it are logged and open
                        // nothing.
                        DebugLog.logException((Exception) t);
                        Toast.makeText(AllCoursesActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    } catch (Resources.NotFoundException e) {
                        DebugLog.logException(e);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // initData runs on every resume, including the first one after onCreate, so the list
            // is reloaded from page 1 each time the screen comes back.
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Receives progress status updates for the last opened course and refreshes its row.
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The status from the "ProgressStatus" extra goes on the row at selectedPosition;
                // an empty list or a missing adapter throws, and the exception is logged.
                String status = intent.getStringExtra("ProgressStatus");
                courses.get(selectedPosition).setStatus(status);
                adapter.notifyItemChanged(selectedPosition);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    };

    @Override
    protected void onStart() {
        // Listens for broadcasts with the action "course_list_refresh" and is unregistered in
        // onDestroy.
        registerReceiver(progressReceiver, new IntentFilter("course_list_refresh"));
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregistering and super.onDestroy share one try, so an exception from
            // unregisterReceiver is logged.
            unregisterReceiver(progressReceiver);
            super.onDestroy();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    protected void onRestart() {
        // Only calls super; the reload on return happens in onResume through initData.
        super.onRestart();
    }
}
