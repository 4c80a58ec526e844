/*
 * Edits the course-list filter held in a ModelURLVars object and hands it back to
 * AllCoursesActivity. onCreate fills the status, type, sort and category spinners, then
 * populateFromFilter copies the current filter into the widgets. Go runs applyFilters, which
 * writes the widget states back into the same urlVars, resets paging, calls activity.applyFilter
 * and dismisses. Refresh reruns populateFromFilter to discard unsaved edits. Empty values are
 * stored as the literal string "null".
 */
package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.ui.adapter.CourseCategorySpinnerAdapter;
import app.ui.adapter.SpinnerTextAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelCourseCategory;
import com.zennenor.empoweredtls.model.ModelURLVars;
import com.zennenor.empoweredtls.view.AllCoursesActivity;

import java.util.List;

public class CourseFilterDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.searchBox)
    AppCompatEditText mSearchBox;
    @BindView(R.id.goButton)
    AppCompatButton mGoButton;
    @BindView(R.id.refreshButton)
    AppCompatButton mRefreshButton;
    @BindView(R.id.allCategoriesSpinner)
    AppCompatSpinner mAllCategoriesSpinner;
    @BindView(R.id.statusSpinner)
    AppCompatSpinner mStatusSpinner;
    @BindView(R.id.typeSpinner)
    AppCompatSpinner mTypeSpinner;
    @BindView(R.id.sortBySpinner)
    AppCompatSpinner mSortBySpinner;
    @BindView(R.id.dialogClose)
    AppCompatImageView mDialogClose;

    @BindView(R.id.tabYes)
    AppCompatTextView mTabYes;
    @BindView(R.id.tabNo)
    AppCompatTextView mTabNo;

    /**
     * The constructor casts the given context, so the dialog can only be created from
     * AllCoursesActivity.
     */
    private AllCoursesActivity activity;
    private ModelURLVars urlVars;
    private List<ModelCourseCategory> categories;
    private String[] statusOptions;
    private String[] typeOptions;
    private String[] sortByOptions;
    private SpinnerTextAdapter statusAdapter;
    private SpinnerTextAdapter typeAdapter;
    private SpinnerTextAdapter sortByAdapter;
    private CourseCategorySpinnerAdapter categoryAdapter;
    /**
     * Pending catalogue choice, "true" or "false", set from the filter and by the two tabs, and
     * read by applyFilters.
     */
    String showCatalogue;

    public CourseFilterDialog(Context context, ModelURLVars urlVars, List<ModelCourseCategory> categories) {
        super(context);
        activity = (AllCoursesActivity) context;
        this.urlVars = urlVars;
        this.categories = categories;
    }

    /**
     * Restores category, search, status and catalogue from urlVars. The type and sort spinners
     * keep whatever position they show.
     */
    private void populateFromFilter() {
        //category
        mAllCategoriesSpinner.setSelection(0);
        // A category other than "null" must be an integer id, since Integer.parseInt throws
        // otherwise. The lookup uses contains and indexOf with a probe that carries only the id,
        // so a match depends on ModelCourseCategory's equality. With no match, the spinner stays
        // at position 0.
        if (!urlVars.getFinalCategory().equalsIgnoreCase("null")) {
            ModelCourseCategory tempCat = new ModelCourseCategory(Integer.parseInt(urlVars.getFinalCategory()), "", "", "");
            if (categories.contains(tempCat)) {
                int pos = categories.indexOf(tempCat);
                mAllCategoriesSpinner.setSelection(pos);
            }
        }

        //Search box
        if (urlVars.getSearch().length() > 0 && !urlVars.getSearch().equalsIgnoreCase("null")) {
            mSearchBox.setText(urlVars.getSearch());
        } else {
            mSearchBox.setText("");
        }

        //status
        int statusPos = 0;
        // These positions must follow courseStatusArray and mirror applyFilters: "inprogress" is
        // 1, "notstarted" 2, "completed" 3, and any other value selects 0.
        if (urlVars.getStatus().equalsIgnoreCase("completed")) {
            statusPos = 3;
        } else if (urlVars.getStatus().equalsIgnoreCase("notstarted")) {
            statusPos = 2;
        } else if (urlVars.getStatus().equalsIgnoreCase("inprogress")) {
            statusPos = 1;
        }
        mStatusSpinner.setSelection(statusPos);
        showCatalogue = urlVars.getIsShowCatalogue();
        // Any value but "true", ignoring case, is treated as false and written back as "false".
        // "TRUE" is stored as "true".
        if (showCatalogue.equalsIgnoreCase("true")) {
            mTabNo.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_not_selected));
            mTabYes.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_selected));
            urlVars.setIsShowCatalogue("true");
        } else {
            mTabNo.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_selected));
            mTabYes.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_not_selected));
            urlVars.setIsShowCatalogue("false");
        }

    }

    /**
     * Writes the widgets into urlVars in place, so the activity receives the same object it passed
     * in.
     */
    private void applyFilters() {
        //Search box
        urlVars.setIndex(1);
        String search = mSearchBox.getText().toString().trim();
        if (search.length() > 0) {
            urlVars.setSearch(search);
        } else {
            urlVars.setSearch("null");
        }

        //All categories
        int categoryPos = mAllCategoriesSpinner.getSelectedItemPosition();
        if (categoryPos == 0) {
            urlVars.setFinalCategory("null");
        } else {
            ModelCourseCategory category = categories.get(categoryPos);
            urlVars.setFinalCategory(String.valueOf(category.getId()));
        }

        //Status spinner
        int spinnerPos = mStatusSpinner.getSelectedItemPosition();
        // Position 0 leaves the previous status untouched, and the same holds for course type
        // below. For example, position 2 stores "notstarted".
        if (spinnerPos != 0) {
            if (spinnerPos == 3) {
                urlVars.setStatus("completed");
            } else if (spinnerPos == 2) {
                urlVars.setStatus("notstarted");
            } else if (spinnerPos == 1) {
                urlVars.setStatus("inprogress");
            }
        }

        //Course type
        spinnerPos = mTypeSpinner.getSelectedItemPosition();
        if (spinnerPos != 0) {
            if (spinnerPos == 5) {
                urlVars.setCourseType("Blended");
            } else if (spinnerPos == 4) {
                urlVars.setCourseType("Certification");
            } else if (spinnerPos == 3) {
                urlVars.setCourseType("Classroom");
            } else if (spinnerPos == 2) {
                urlVars.setCourseType("Webinar");
            } else if (spinnerPos == 1) {
                urlVars.setCourseType("elearning");
            }
        }

        //Sort by
        spinnerPos = mSortBySpinner.getSelectedItemPosition();
        if (spinnerPos == 6) {
            urlVars.setSortBy("trending");
        } else if (spinnerPos == 5) {
            urlVars.setSortBy("expiringsoon");
        } else if (spinnerPos == 4) {
            urlVars.setSortBy("z-a");
        } else if (spinnerPos == 3) {
            urlVars.setSortBy("a-z");
        } else if (spinnerPos == 2) {
            urlVars.setSortBy("new");
        } else if (spinnerPos == 1) {
            urlVars.setSortBy("toprated");
        } else if (spinnerPos == 0) {
            urlVars.setSortBy("recently");
        }

        if (showCatalogue.equalsIgnoreCase("false")) {
            urlVars.setIsShowCatalogue("false");
        } else {
            urlVars.setIsShowCatalogue("true");
        }

        // Each apply returns to page 1 with 10 items and clears the subcategory, so results start
        // from the top of the newly filtered list.
        urlVars.setIndex(1);
        urlVars.setPageSize(10);
        urlVars.setFinalSubcategory("null");
        activity.applyFilter(urlVars);
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Refresh reloads the widgets from urlVars. The tabs only swap their backgrounds and
        // update showCatalogue.
        switch (view.getId()) {
            case R.id.goButton:
                applyFilters();
                break;
            case R.id.refreshButton:
                populateFromFilter();
                break;
            case R.id.tabNo:
                mTabNo.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_selected));
                mTabYes.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_not_selected));
                showCatalogue = "false";
                break;
            case R.id.tabYes:
                mTabNo.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_not_selected));
                mTabYes.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_selected));
                showCatalogue = "true";
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.filter_dialog);
        ButterKnife.bind(this);
        statusOptions = activity.getResources().getStringArray(R.array.courseStatusArray);
        statusAdapter = new SpinnerTextAdapter(activity, statusOptions);
        mStatusSpinner.setAdapter(statusAdapter);

        typeOptions = activity.getResources().getStringArray(R.array.courseTypeArray);
        typeAdapter = new SpinnerTextAdapter(activity, typeOptions);
        mTypeSpinner.setAdapter(typeAdapter);

        sortByOptions = activity.getResources().getStringArray(R.array.sortByArray);
        sortByAdapter = new SpinnerTextAdapter(activity, sortByOptions);
        mSortBySpinner.setAdapter(sortByAdapter);

        categoryAdapter = new CourseCategorySpinnerAdapter(activity, categories);
        mAllCategoriesSpinner.setAdapter(categoryAdapter);

        mDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Runs after every spinner has its adapter, so the positions it selects exist. The Go,
        // Refresh and tab listeners are set afterwards.
        populateFromFilter();
        mGoButton.setOnClickListener(this);
        mRefreshButton.setOnClickListener(this);

        mTabNo.setOnClickListener(this);
        mTabYes.setOnClickListener(this);
    }
}
