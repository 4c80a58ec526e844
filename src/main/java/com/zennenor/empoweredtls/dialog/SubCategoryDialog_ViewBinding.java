/*
 * Fills SubCategoryDialog's four bound fields from the given root view by resource ID through
 * Butter Knife's findRequiredViewAsType. That call throws an exception naming the field, as quoted
 * here, if a view is missing or has another type. unbind clears nothing, so the fields keep their
 * views.
 */
package com.zennenor.empoweredtls.dialog;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class SubCategoryDialog_ViewBinding implements Unbinder {
    public SubCategoryDialog_ViewBinding(SubCategoryDialog target, View source) {
        target.categoryName = Utils.findRequiredViewAsType(source, R.id.textCategory, "field 'categoryName'", AppCompatTextView.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", AppCompatImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.recyclerSubcategory = Utils.findRequiredViewAsType(source, R.id.recycleSubCategory, "field 'recyclerSubcategory'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
