/*
 * Shows a CustomAlertDialog built from a ModelAlertDialog on a live AppCompatActivity and checks
 * that the message reaches the dialogMsg view, that a disabled negative button is GONE rather than
 * merely invisible, and that tapping the positive button runs the listener set through
 * setPositiveListener.
 */
package com.zennenor.empoweredtls.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.testing.TestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomAlertDialogTest {

    @Test
    public void positiveButtonReachesTheListenerAndNegativeIsHiddenWhenDisabled() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ModelAlertDialog model = new ModelAlertDialog();
        model.setAlertTitle("Session expired");
        model.setAlertMsg("Please log in again.");
        model.setPositiveEnabled(true);
        model.setTextPositiveBtn("OK");
        model.setNegativeEnabled(false);
        CustomAlertDialog dialog = new CustomAlertDialog(activity, model);
        // A one-element array lets the lambda record the click, since a captured local must be
        // effectively final.
        boolean[] clicked = {false};
        dialog.setPositiveListener(() -> clicked[0] = true);
        // The views are looked up only after show(), which creates the dialog's content.
        dialog.show();

        assertEquals("Please log in again.", ((TextView) dialog.findViewById(R.id.dialogMsg)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnNegative).getVisibility());
        TestRun.tap(dialog.findViewById(R.id.btnPositive));
        assertTrue(clicked[0]);
    }
}
