/*
 * Fills the view fields of ActivityCategorization from its inflated layout using ButterKnife's
 * lookup helper, which finds each field by id and casts it to its widget type. The constructor
 * does all the work: first the category list, its progress bar and the toolbar, then the views of
 * the subcategory panel.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class ActivityCategorization_ViewBinding implements Unbinder {

  /**
   * Each lookup fails at once if its id is missing from the layout or its view has another type,
   * and the quoted field name goes into that error.
   */
  @UiThread
  public ActivityCategorization_ViewBinding(ActivityCategorization target, @NonNull View view) {
    // Here target is referencing to Activity
    target.recyclerCategorization = Utils.findRequiredViewAsType(view, R.id.recyclerCategories,
        "field 'recyclerCategorization'", RecyclerView.class);
    target.progressCategory = Utils.findRequiredViewAsType(view, R.id.progressBarcategories,
        "field 'progressCategory'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbarCategories, "field 'toolbar'",Toolbar.class);
    target.subCategoryLayout = Utils.findRequiredViewAsType(view, R.id.subCategoryLayout, "field 'subCategoryLayout'", RelativeLayout.class);
    target.categoryName=Utils.findRequiredViewAsType(view,R.id.textCategoryDialog,"field 'categoryName'",AppCompatTextView.class);
    target.recyclerSubcategory=Utils.findRequiredViewAsType(view,R.id.recycleSubCategory,"field 'recyclerSubcategory'",RecyclerView.class);
    target.buttonCloseSubCategory=Utils.findRequiredViewAsType(view,R.id.btnClose,"field 'buttonCloseSubCategory'",
            AppCompatImageView.class);
    // The ids and field names cross over: this field takes progressSubcategory, while
    // progressCategory above takes progressBarcategories.
    target.progressBarcategories=Utils.findRequiredViewAsType(view,R.id.progressSubcategory,"field 'progressBarcategories'",ProgressBar.class);

  }

  @CallSuper
  @Override
  public void unbind() {

  }




}
