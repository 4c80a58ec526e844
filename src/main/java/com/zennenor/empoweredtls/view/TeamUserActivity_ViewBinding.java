/*
 * Binds TeamUserActivity's toolbar from the inflated layout. ButterKnife fails if R.id.toolbar is
 * missing or is not a Toolbar.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class TeamUserActivity_ViewBinding implements Unbinder {
    public TeamUserActivity_ViewBinding(TeamUserActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
    }
}
