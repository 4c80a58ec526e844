/*
 * Assigns the splash activity's two view fields by looking up continueLayout and continueBtn in
 * source. Each lookup fails if the id is missing or the view has another type, and no click wiring
 * happens here.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class NlicSplashScreenActivity_ViewBinding implements Unbinder {
    public NlicSplashScreenActivity_ViewBinding(NlicSplashScreenActivity target, View source) {
        target.mContinueLayout = Utils.findRequiredViewAsType(source, R.id.continueLayout, "field 'mContinueLayout'", LinearLayout.class);
        target.mContinueBtn = Utils.findRequiredViewAsType(source, R.id.continueBtn, "field 'mContinueBtn'", AppCompatButton.class);
    }

    public void unbind() {
    }
}
