/*
 * Binds the toolbar of an OpinionPollActivity layout to its toolbar field, throwing with the field
 * named if the view is missing or is not a Toolbar.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class OpinionPollActivity_ViewBinding implements Unbinder {
    public OpinionPollActivity_ViewBinding(OpinionPollActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
    }
}
