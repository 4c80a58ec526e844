package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennenor.empoweredtls.R;

/**
 * Declares bound views only; this class sets no layout and calls no binder.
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

    protected SubCategoryDialog() {
        super(null);
    }
}
