/*
 * Binds the preview and close buttons of ActivityPostEvalSubmit by id from source onto its fields.
 * Both lookups are required, and unbind does nothing.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class ActivityPostEvalSubmit_ViewBinding implements Unbinder {

    public ActivityPostEvalSubmit_ViewBinding(ActivityPostEvalSubmit target, View source) {
        target.btnPreviewEval = Utils.findRequiredViewAsType(source, R.id.button_preview_eval, "field 'btnPreviewEval'", AppCompatButton.class);
        target.btnCloseEval = Utils.findRequiredViewAsType(source, R.id.button_close_eval, "field 'btnCloseEval'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
    }

}
