/*
 * Declares a dialog whose constructor sets dialog_sub_category as content and binds its four views
 * at once, not in onCreate, so the fields are usable straight after construction. The constructor
 * is protected, so only this package or a subclass can create one.
 */
package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;

/**
 * A category's subcategories: its views, bound from dialog_sub_category.
 */
public class SubCategoryDialog extends Dialog {

    @BindView(R.id.textCategory)
    AppCompatTextView categoryName;
    @BindView(R.id.btnClose)
    AppCompatImageView btnClose;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recycleSubCategory)
    RecyclerView recyclerSubcategory;

    protected SubCategoryDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_sub_category);
        ButterKnife.bind(this);
    }
}
