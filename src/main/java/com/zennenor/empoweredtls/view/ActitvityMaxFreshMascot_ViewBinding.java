/*
 * Assigns the two buttons of ActitvityMaxFreshMascot by id from the inflated view, failing when
 * either view is missing or has another type; unbind is empty, so the fields keep their
 * references.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class ActitvityMaxFreshMascot_ViewBinding implements Unbinder {

    public ActitvityMaxFreshMascot_ViewBinding(ActitvityMaxFreshMascot target, View source) {

        target.btnGanification = Utils.findRequiredViewAsType(source, R.id.button_gamification, "field 'btnGanification'", AppCompatButton.class);
        target.btnDashboard = Utils.findRequiredViewAsType(source, R.id.button_dash, "field 'btnDashboard'", AppCompatButton.class);
    }

    public void unbind() {
    }
}
