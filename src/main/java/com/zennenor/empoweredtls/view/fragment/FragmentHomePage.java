/*
 * Builds a home screen with four horizontal rows: course categories, courses in progress, not
 * started and completed. It also has an overlay that lists the subcategories of a tapped category.
 * onCreateView binds the views, builds the auth header and the API service, then starts the four
 * loaders when a network is available. Each loader shows its section, enqueues a Retrofit call,
 * and either installs a fresh adapter with a click listener or hides the section when the answer
 * is empty or missing. Tapping a category stores it in selectedCategory and opens the overlay; the
 * subcategory request and its click handler both read that field. Course and subcategory taps
 * start either the course detail screen or the full course list, passing extras that describe the
 * choice.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.CourseAdapter3;
import app.ui.adapter.CourseCategoryAdapter;
import app.ui.adapter.SubcategoryAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelCourseCategory;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelCourseSubcategory;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.AllCoursesActivity;
import com.zennenor.empoweredtls.view.CourseDetailsNewActivity;
import com.zennenor.empoweredtls.view.HomePageActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHomePage extends Fragment {

    /**
     * There is one horizontal row per section. A row gets its layout manager, divider and adapter
     * only when its request returns a non-empty list.
     */
    @BindView(R.id.allCategoriesRecycler)
    RecyclerView allCategoriesRecycler;
    @BindView(R.id.startedCourseRecycler)
    RecyclerView startedCourseRecycler;
    @BindView(R.id.notStartedCourseRecycler)
    RecyclerView notStartedCourseRecycler;
    @BindView(R.id.completedCourseRecycler)
    RecyclerView completedCourseRecycler;

    /**
     * Section titles are set visible when a load starts and hidden together with their row when
     * the answer is empty or missing.
     */
    @BindView(R.id.textCategory)
    AppCompatTextView textCategory;
    @BindView(R.id.textStarted)
    AppCompatTextView textStarted;
    @BindView(R.id.textNotStarted)
    AppCompatTextView textNotStarted;
    @BindView(R.id.textCompleted)
    AppCompatTextView textCompleted;

    /**
     * Per-section spinners stay visible from the start of a load until its answer is handled.
     */
    @BindView(R.id.progressCategory)
    ProgressBar progressCategory;
    @BindView(R.id.progressStarted)
    ProgressBar progressStarted;
    @BindView(R.id.progressNotStarted)
    ProgressBar progressNotStarted;
    @BindView(R.id.progressCompleted)
    ProgressBar progressCompleted;

    private View rootView;
    /**
     * The Authorization value sent with every request in this class, built once per view creation.
     */
    private String authToken;
    /**
     * Each loader replaces this field with a new horizontal divider before it enqueues its call.
     * The callbacks read the field only when their answer arrives, so a row may receive an
     * instance built by a later loader. All instances are built alike.
     */
    private DividerItemDecoration dividerDecoration;
    /**
     * Created from the Gson Retrofit instance in onCreateView; all four course loaders and
     * loadSubcategories send their calls through it.
     */
    APIInterface apiService;


    /**
     * Both values go into every course path. pageSize also sets the list length at which a row
     * gets its extra "more" entry.
     */
    int pageNumber = 1;
    int pageSize = 10;
    /**
     * Each successful load replaces these adapters; each new adapter gets its own click listener.
     */
    CourseAdapter3 startedCourseAdapter, notStartedCourseAdapter, completedCourseAdapter;
    CourseCategoryAdapter categoryAdapter;


    //-----------------------------Subcategories----------------------
    @BindView(R.id.subCategoryLayout)
    RelativeLayout subCategoryLayout;
    /**
     * Shows the name of the tapped category at the top of the overlay.
     */
    @BindView(R.id.textCategoryDialog)
    AppCompatTextView categoryName;
    @BindView(R.id.btnClose)
    AppCompatImageView btnClose;
    /**
     * Overlay spinner. hideSubcategories makes it visible again, so the next opening shows it
     * until its list arrives.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Backdrop behind the overlay; a tap on it closes the overlay, the same as btnClose.
     */
    @BindView(R.id.viewBack)
    View viewBack;
    @BindView(R.id.recycleSubCategory)
    RecyclerView recyclerSubcategory;

    private DividerItemDecoration subcategoryDecoration;
    /**
     * The adapter's backing list. It is cleared and refilled on each subcategory load, and index 0
     * holds a synthetic "All Subcategories" entry.
     */
    private List<ModelCourseSubcategory> subcategories = new ArrayList<>();
    SubcategoryAdapter subcategoryAdapter;
    /**
     * Set by the category click listener just before openCategory runs. openCategory,
     * loadSubcategories and the subcategory clicks all read it, so it must be set before the
     * overlay opens.
     */
    private ModelCourseCategory selectedCategory;

    //----------------------------------------------------------------


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The attach flag is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.home_content, container, false);
        // Must run before any view field is touched, including the visibility calls made by the
        // loaders right below.
        ButterKnife.bind(this, rootView);

        // Joins the token type, a space and the access token. UserSession.loginResponse must
        // already be set, or this line throws a NullPointerException.
        authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        apiService = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);

        // Offline, no loader runs, so titles, spinners and rows keep the visibility set in the
        // layout, and nothing retries later from this method.
        if (NetworkUtils.isNetworkAvailable(getActivity()))
        {
            // All four calls are enqueued back to back, and their answers may come in any order.
            // Each callback touches only its own section's views, apart from the shared
            // dividerDecoration field.
            loadCategories();
            loadStartedCourses();
            loadNotStartedCourses();
            loadCompletedCourses();
        }

        // The close button and the backdrop share one action: hideSubcategories resets the overlay
        // for its next opening.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close dialog
                hideSubcategories();
            }
        });

        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close dialog
                hideSubcategories();
            }
        });


        return rootView;
    }

    /**
     * Puts the page, the size and the status among fixed segments. For example, "completed" with
     * pageNumber 1 and pageSize 10 gives
     * "api/v1/mycourses//1/10/null/null/completed/null/null/false/recently".
     */
    private String buildCoursesPath(String status){
        return "api/v1/mycourses/" + "/" + pageNumber + "/" + pageSize + "/null" + "/" + "null" + "/" + status + "/" + "null" + "/" + "null" + "/" + "false" + "/" + "recently";
    }

    private void loadCategories(){
        // Shows the title, spinner and row while the request runs; the callback then narrows this
        // to the final state.
        textCategory.setVisibility(View.VISIBLE);
        progressCategory.setVisibility(View.VISIBLE);
        allCategoriesRecycler.setVisibility(View.VISIBLE);

        dividerDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));

        Call<List<ModelCourseCategory>> call;
        call = apiService.getCourseCategories(authToken);
        call.enqueue(new Callback<List<ModelCourseCategory>>() {
            @Override
            public void onResponse(Call<List<ModelCourseCategory>> call, Response<List<ModelCourseCategory>> response) {
                try{
                    AppUtils appUtils = new AppUtils();
                    // The response goes to AppUtils.handleUnauthorized before any view work, for
                    // every status code.
                    appUtils.handleUnauthorized(response, getActivity());

                    // Only a 200 answer fills the row. Within it, a null or empty body hides the
                    // title, spinner and row.
                    if (response.raw().code() == 200){
                        if (response.body() != null){
                            if (response.body().size() > 0){
                                // A new horizontal manager and adapter are created per answer. The
                                // adapter holds the response body list itself.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                categoryAdapter = new CourseCategoryAdapter(getActivity(), response.body());
                                allCategoriesRecycler.setLayoutManager(layoutManager);
                                allCategoriesRecycler.setAdapter(categoryAdapter);
                                allCategoriesRecycler.addItemDecoration(dividerDecoration);

                                textCategory.setVisibility(View.VISIBLE);
                                progressCategory.setVisibility(View.GONE);
                                allCategoriesRecycler.setVisibility(View.VISIBLE);

                                // The listener first stores the tapped category, because
                                // openCategory and loadSubcategories read selectedCategory rather
                                // than taking it as an argument.
                                categoryAdapter.setOnCategoryClickListener(new CourseCategoryAdapter.OnCourseCategoryClickListener() {
                                    @Override
                                    public void onCategoryClick(ModelCourseCategory category, int position) {
                                        selectedCategory = category;
                                        openCategory();
                                    }
                                });
                            }else{
                                textCategory.setVisibility(View.GONE);
                                progressCategory.setVisibility(View.GONE);
                                allCategoriesRecycler.setVisibility(View.GONE);
                            }
                        }else {
                            textCategory.setVisibility(View.GONE);
                            progressCategory.setVisibility(View.GONE);
                            allCategoriesRecycler.setVisibility(View.GONE);
                        }
                    }
                }catch (Exception e){
                    // An exception anywhere in the handling above, such as from a view call, hides
                    // the whole category section and is logged instead of reaching Retrofit.
                    textCategory.setVisibility(View.GONE);
                    progressCategory.setVisibility(View.GONE);
                    allCategoriesRecycler.setVisibility(View.GONE);

                    DebugLog.logException(e);
                }
            }

            @Override
            public void onFailure(Call<List<ModelCourseCategory>> call, Throwable t) {
                try{
                    // A transport or parsing failure is logged, and the section is hidden the same
                    // way as for an empty answer.
                    DebugLog.logError("ERROR", t.toString() + ""); 

                    textCategory.setVisibility(View.GONE);
                    progressCategory.setVisibility(View.GONE);
                    allCategoriesRecycler.setVisibility(View.GONE);
                }catch (Exception e){
                    DebugLog.logException(e);
                }
            }
        });


    }

    /**
     * Loads the in-progress courses into the first course row. It follows the pattern of
     * loadCategories, but with no status-code check and with a "more" entry for full pages.
     */
    private void loadStartedCourses(){

        textStarted.setVisibility(View.VISIBLE);
        progressStarted.setVisibility(View.VISIBLE);
        startedCourseRecycler.setVisibility(View.VISIBLE);

        dividerDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));

        // This status goes into the path and is sent again as the "status" extra when the more
        // entry is tapped.
        String filterType = "inprogress";

        String endPoint = buildCoursesPath(filterType);

        Call<List<ModelCourseDetails>> call;
        call = apiService.getCourses(authToken, endPoint);
        call.enqueue(new Callback<List<ModelCourseDetails>>() {
            @Override
            public void onResponse(Call<List<ModelCourseDetails>> call, Response<List<ModelCourseDetails>> response) {
                AppUtils appUtils = new AppUtils();
                appUtils.handleUnauthorized(response, getActivity());

                // Created before the body check but used only on the non-empty path.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                if (response.body() != null) {
                    if (response.body().size() > 0) {

                        List<ModelCourseDetails> list = response.body();
                        // With pageSize 10, a reply of 10 courses becomes 11 entries and a reply
                        // of 7 stays at 7. The added entry has only its flag set.
                        if (list.size() >= pageSize){
                            // trailing item that opens the full list
                            ModelCourseDetails modelCourseDetails = new ModelCourseDetails();
                            modelCourseDetails.setMoreLayout(true);
                            list.add(modelCourseDetails);
                        }

                        startedCourseAdapter = new CourseAdapter3(getActivity(), list);
                        startedCourseRecycler.setLayoutManager(layoutManager);
                        // Here the divider is added before the adapter is set, the same order as
                        // in the other course loaders.
                        startedCourseRecycler.addItemDecoration(dividerDecoration);
                        startedCourseRecycler.setAdapter(startedCourseAdapter);

                        // Only the spinner changes here; the title and the row were made visible
                        // when the load started.
                        progressStarted.setVisibility(View.GONE);

                        // The adapter is non-null here because it was created just above.
                        if (startedCourseAdapter != null){
                            startedCourseAdapter.setOnCourseClickListener(new CourseAdapter3.OnCourseItemClickListener() {
                                @Override
                                public void onCourseClick(ModelCourseDetails details, int position, View sharedElement) {
                                    // The flagged entry opens the full list filtered by the same
                                    // status, with its own page title.
                                    if (details.isMoreLayout()){
                                        Intent intent = new Intent(getActivity(), AllCoursesActivity.class);
                                        intent.putExtra("status", "inprogress");
                                        intent.putExtra("PageTitle", "Continue learning");
                                        startActivity(intent);
                                    }else{
                                        // A real course passes its fields as extras so the detail
                                        // screen can start with them.
                                        Intent intent = new Intent(getActivity(), CourseDetailsNewActivity.class);
                                        intent.putExtra("ThumbnailPath", details.getThumbnailPath());
                                        intent.putExtra("CourseCode", details.getCode());
                                        intent.putExtra("CourseTitle", details.getTitle());
                                        intent.putExtra("CourseDescription", details.getDescription());
                                        intent.putExtra("CourseId", details.getCourseId());
                                        intent.putExtra("CourseType", details.getCourseType());

                                        // Uses the tapped view and its transition name as the
                                        // shared element, so that view animates into the detail
                                        // screen.
                                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                                sharedElement,
                                                ViewCompat.getTransitionName(sharedElement));

                                        startActivity(intent, options.toBundle());
                                    }
                                }
                            });
                        }
                        // Returning here keeps the final line of onResponse, which hides the row,
                        // from running after a successful load.
                        return;

                    } else {
                        textStarted.setVisibility(View.GONE);
                        progressStarted.setVisibility(View.GONE);
                        startedCourseRecycler.setVisibility(View.GONE);
                    }

                } else {
                    // With a null body this branch leaves the row itself to the line after the if,
                    // which hides it.
                    textStarted.setVisibility(View.GONE);
                    progressStarted.setVisibility(View.GONE);
                }
                // Reached from both failure branches; for an empty body the row is already hidden,
                // so this repeats it.
                startedCourseRecycler.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<ModelCourseDetails>> call, Throwable t) {
                try {

                    String string = t.toString() + "";

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as loadStartedCourses but for the "notstarted" status. Each branch sets its own
     * visibility, so no early return is needed.
     */
    private void loadNotStartedCourses(){
        textNotStarted.setVisibility(View.VISIBLE);
        progressNotStarted.setVisibility(View.VISIBLE);
        notStartedCourseRecycler.setVisibility(View.VISIBLE);

        dividerDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));

        String filterType = "notstarted";

        String endPoint = buildCoursesPath(filterType);


        Call<List<ModelCourseDetails>> call;
        call = apiService.getCourses(authToken, endPoint);
        call.enqueue(new Callback<List<ModelCourseDetails>>() {
            @Override
            public void onResponse(Call<List<ModelCourseDetails>> call, Response<List<ModelCourseDetails>> response) {
                AppUtils appUtils = new AppUtils();
                appUtils.handleUnauthorized(response, getActivity());

                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                if (response.body() != null) {
                    if (response.body().size() > 0) {

                        List<ModelCourseDetails> list = response.body();
                        // The same threshold gives, for example, 10 not-started courses plus one
                        // more entry.
                        if (list.size() >= pageSize){
                            // trailing item that opens the full list
                            ModelCourseDetails modelCourseDetails = new ModelCourseDetails();
                            modelCourseDetails.setMoreLayout(true);
                            list.add(modelCourseDetails);
                        }

                        notStartedCourseAdapter = new CourseAdapter3(getActivity(), list);
                        notStartedCourseRecycler.setLayoutManager(layoutManager);
                        notStartedCourseRecycler.addItemDecoration(dividerDecoration);
                        notStartedCourseRecycler.setAdapter(notStartedCourseAdapter);

                        progressNotStarted.setVisibility(View.GONE);

                        if (notStartedCourseAdapter != null){
                            notStartedCourseAdapter.setOnCourseClickListener(new CourseAdapter3.OnCourseItemClickListener() {
                                @Override
                                public void onCourseClick(ModelCourseDetails details, int position, View sharedElement) {
                                    if (details.isMoreLayout()){
                                        Intent intent = new Intent(getActivity(), AllCoursesActivity.class);
                                        // The status extra matches filterType above, so the full
                                        // list shows the same subset as this row.
                                        intent.putExtra("status", "notstarted");
                                        intent.putExtra("PageTitle", "Not started");
                                        startActivity(intent);
                                    }else{
                                        Intent intent = new Intent(getActivity(), CourseDetailsNewActivity.class);
                                        intent.putExtra("ThumbnailPath", details.getThumbnailPath());
                                        intent.putExtra("CourseCode", details.getCode());
                                        intent.putExtra("CourseTitle", details.getTitle());
                                        intent.putExtra("CourseDescription", details.getDescription());
                                        intent.putExtra("CourseId", details.getCourseId());
                                        intent.putExtra("CourseType", details.getCourseType());

                                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                                sharedElement,
                                                ViewCompat.getTransitionName(sharedElement));

                                        startActivity(intent, options.toBundle());
                                    }
                                }
                            });
                        }

                    } else {
                        textNotStarted.setVisibility(View.GONE);
                        progressNotStarted.setVisibility(View.GONE);
                        notStartedCourseRecycler.setVisibility(View.GONE);
                    }

                } else {
                    textNotStarted.setVisibility(View.GONE);
                    progressNotStarted.setVisibility(View.GONE);
                    notStartedCourseRecycler.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<ModelCourseDetails>> call, Throwable t) {
                try {

                    String string = t.toString() + "";

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as loadNotStartedCourses for the "completed" status, filling the last row.
     */
    private void loadCompletedCourses(){
        textCompleted.setVisibility(View.VISIBLE);
        progressCompleted.setVisibility(View.VISIBLE);
        completedCourseRecycler.setVisibility(View.VISIBLE);

        dividerDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));

        String filterType = "completed";
        String endPoint = buildCoursesPath(filterType);

        Call<List<ModelCourseDetails>> call;
        call = apiService.getCourses(authToken, endPoint);
        call.enqueue(new Callback<List<ModelCourseDetails>>() {
            @Override
            public void onResponse(Call<List<ModelCourseDetails>> call, Response<List<ModelCourseDetails>> response) {
                AppUtils appUtils = new AppUtils();
                appUtils.handleUnauthorized(response, getActivity());

                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                if (response.body() != null) {
                    if (response.body().size() > 0) {

                        List<ModelCourseDetails> list = response.body();
                        // The more entry is added only when the reply fills a whole page; 9
                        // completed courses get none.
                        if (list.size() >= pageSize){
                            // trailing item that opens the full list
                            ModelCourseDetails modelCourseDetails = new ModelCourseDetails();
                            modelCourseDetails.setMoreLayout(true);
                            list.add(modelCourseDetails);
                        }

                        completedCourseAdapter = new CourseAdapter3(getActivity(), list);
                        completedCourseRecycler.setLayoutManager(layoutManager);
                        completedCourseRecycler.addItemDecoration(dividerDecoration);
                        completedCourseRecycler.setAdapter(completedCourseAdapter);

                        progressCompleted.setVisibility(View.GONE);

                        if (completedCourseAdapter != null){
                            completedCourseAdapter.setOnCourseClickListener(new CourseAdapter3.OnCourseItemClickListener() {
                                @Override
                                public void onCourseClick(ModelCourseDetails details, int position, View sharedElement) {
                                    if (details.isMoreLayout()){
                                        Intent intent = new Intent(getActivity(), AllCoursesActivity.class);
                                        // As in the other rows, the status extra and filterType
                                        // must stay equal for the full list to match this row.
                                        intent.putExtra("status", "completed");
                                        intent.putExtra("PageTitle", "Completed");
                                        startActivity(intent);
                                    }else{
                                        Intent intent = new Intent(getActivity(), CourseDetailsNewActivity.class);
                                        intent.putExtra("ThumbnailPath", details.getThumbnailPath());
                                        intent.putExtra("CourseCode", details.getCode());
                                        intent.putExtra("CourseTitle", details.getTitle());
                                        intent.putExtra("CourseDescription", details.getDescription());
                                        intent.putExtra("CourseId", details.getCourseId());
                                        intent.putExtra("CourseType", details.getCourseType());

                                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                                sharedElement,
                                                ViewCompat.getTransitionName(sharedElement));

                                        startActivity(intent, options.toBundle());
                                    }
                                }
                            });
                        }

                    } else {
                        textCompleted.setVisibility(View.GONE);
                        progressCompleted.setVisibility(View.GONE);
                        completedCourseRecycler.setVisibility(View.GONE);
                    }

                } else {
                    textCompleted.setVisibility(View.GONE);
                    progressCompleted.setVisibility(View.GONE);
                    completedCourseRecycler.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<ModelCourseDetails>> call, Throwable t) {
                try {

                    String string = t.toString() + "";

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //----------------------------------------------------------------
    private void hideSubcategories(){
        // Puts the spinner back and hides the list before hiding the overlay, so a later opening
        // starts in its loading state.
        progressBar.setVisibility(View.VISIBLE);
        recyclerSubcategory.setVisibility(View.GONE);
        subCategoryLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the overlay for selectedCategory and starts its subcategory load. The caller must set
     * selectedCategory first.
     */
    private void openCategory(){

        // The overlay and its title appear at once, and the spinner stays until the load answers.
        subCategoryLayout.setVisibility(View.VISIBLE);
        categoryName.setText(selectedCategory.getName());

        // Offline, the overlay is closed right after it opened, and a toast tells the user why.
        if (NetworkUtils.isNetworkAvailable(getActivity())){
            loadSubcategories();
        }else{
            Toast.makeText(getActivity(), "Please connect to network", Toast.LENGTH_SHORT).show();
            hideSubcategories();
        }

    }
    //----------------------------------------------------------------


    @Override
    public void onResume()
    {
         // Fragment requires this super call; if it is left out, the framework throws when the
         // fragment resumes.
         super.onResume();
        // Assigns MENU_MY_COURSES to selectedMenuId on the host activity and redraws its menu. If the host is
        // not a HomePageActivity, the cast throws; that exception is caught and printed.
        try
        {
            ((HomePageActivity)getActivity()).selectedMenuId = HomePageActivity.MENU_MY_COURSES;
             ((HomePageActivity)getActivity()).menuAdapter.notifyDataSetChanged();
        }catch (Exception e )
        {
            e.printStackTrace();
        }

    }


    /**
     * Fetches the subcategories of selectedCategory into the overlay. When a category has none, it
     * goes straight to that category's course list.
     */
    public void loadSubcategories()
    {
        // Only the category id comes from state; the other arguments are sent as they stand.
        Call<List<ModelCourseSubcategory>> call = apiService.getCourseSubcategories(authToken, -1, -1, "null", selectedCategory.getId());
        call.enqueue(new Callback<List<ModelCourseSubcategory>>() {
            @Override
            public void onResponse(Call<List<ModelCourseSubcategory>> call, Response<List<ModelCourseSubcategory>> response) {
                // an answer that comes after the user left the page has no screen to fill
                if (!isAdded()) {
                    return;
                }
                // With a null body no branch runs, so the overlay keeps its current state.
                if (response.body() != null) {

                    if (response.body().size() > 0) {
                        // Clearing first keeps entries from an earlier category out of this list
                        // when the overlay is reopened.
                        subcategories.clear();

                        // The synthetic entry at index 0 has id 0 and the category's name. The
                        // click handler below identifies it by its position.
                        subcategories.add(new ModelCourseSubcategory(0, selectedCategory.getId(), "null", "All Subcategories", selectedCategory.getName()));
                        subcategories.addAll(response.body());

                        subcategoryDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL);
                        subcategoryDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_subcategory));

                        // Unlike the home rows, this list scrolls vertically.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

                        subcategoryAdapter = new SubcategoryAdapter(getActivity(), subcategories);
                        recyclerSubcategory.setLayoutManager(layoutManager);
                        recyclerSubcategory.addItemDecoration(subcategoryDecoration);
                        recyclerSubcategory.setAdapter(subcategoryAdapter);

                        // The spinner hides and the list shows only once the adapter is in place.
                        progressBar.setVisibility(View.GONE);
                        recyclerSubcategory.setVisibility(View.VISIBLE);

                        if (subcategoryAdapter != null) {
                            subcategoryAdapter.setClickListener(new SubcategoryAdapter.OnSubcategoryClickListener() {
                                @Override
                                public void onSubcategoryClick(ModelCourseSubcategory subcategory, int position) {
                                    Intent intent = new Intent(getActivity(), AllCoursesActivity.class);
                                    intent.putExtra("category", selectedCategory.getId());
                                    // Position 0 opens the whole category under its name. Any
                                    // other position also passes the subcategory id. For example,
                                    // tapping position 2 sends the category id, that subcategory's
                                    // id and its name as the page title.
                                    String string = position == 0 ? selectedCategory.getName() : subcategory.getName();
                                    if (position != 0){
                                        intent.putExtra("subcategory", subcategory.getId());
                                    }
                                    intent.putExtra("PageTitle", string);
                                    startActivity(intent);
                                }
                            });
                        }

                    } else {
                        // An empty answer closes the overlay first, so it is not left open behind
                        // the course list opened next.
                        hideSubcategories();
                        Intent intent = new Intent(getActivity(), AllCoursesActivity.class);
                        intent.putExtra("category", selectedCategory.getId());
                        intent.putExtra("PageTitle", selectedCategory.getName());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ModelCourseSubcategory>> call, Throwable t) {
                // As in onResponse, a detached fragment has no activity to show the toast or hold
                // the overlay.
                if (!isAdded()) {
                    return;
                }
                // On failure the user gets a toast and the overlay is reset and hidden.
                Toast.makeText(getActivity(), "Not able to load subcategory", Toast.LENGTH_SHORT).show();
                hideSubcategories();
            }
        });
    }

}
