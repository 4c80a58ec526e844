/*
 * Copies the three views that FragmentMyAdditionalInfo marks with @BindView out of its inflated
 * layout and into its fields; ButterKnife.bind in that fragment's onCreateView finds this class by
 * name and creates it.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentMyAdditionalInfo_ViewBinding implements Unbinder {
    public FragmentMyAdditionalInfo_ViewBinding(FragmentMyAdditionalInfo target, View source) {
        // Looks up the view by id and casts it to the given type; a missing id or a wrong type
        // fails with an error naming the field from the description string.
        target.mRecyclerProfileField = Utils.findRequiredViewAsType(source, R.id.recyclerProfileField, "field 'mRecyclerProfileField'", RecyclerView.class);
        target.mSpinnerCurrency = Utils.findRequiredViewAsType(source, R.id.spinnerCurrency, "field 'mSpinnerCurrency'", AppCompatSpinner.class);
        target.mSpinnerTimeZone = Utils.findRequiredViewAsType(source, R.id.spinnerTimeZone, "field 'mSpinnerTimeZone'", AppCompatSpinner.class);
    }

    @Override
    public void unbind() {

    }
}
