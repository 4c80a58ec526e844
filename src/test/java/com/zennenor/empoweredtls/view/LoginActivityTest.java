/*
 * Drives the login screen under Robolectric and checks that tapping the login button with blank
 * fields puts an error on each blank field and raises the check-fields alert.
 */
package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.testing.TestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyFieldsShowTheirMessages() {
        TestRun.launch(null);
        // setup() runs the activity through create, start and resume, so its views exist before
        // the tap.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        TestRun.tap(activity.findViewById(R.id.btnLogin));

        assertEquals(activity.getString(R.string.enter_password), activity.mPassword.getError().toString());
        assertEquals(activity.getString(R.string.enter_orgCode), activity.mOrgID.getError().toString());
        // ShadowDialog keeps the most recently shown dialog, which here is the one the tap raised.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.checkFields), ((TextView) dialog.findViewById(R.id.dialogMsg)).getText().toString());
    }

    @Test
    public void anEmptyUserIdStartsNoLogIn() {
        TestRun.launch(null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Password and organisation code are filled, so the user ID is the only blank field left
        // to be reported.
        activity.mPassword.setText("Learn@2026");
        activity.mOrgID.setText("demo");

        TestRun.tap(activity.findViewById(R.id.btnLogin));

        assertEquals(activity.getString(R.string.enter_userID), activity.mUserID.getError().toString());
        assertEquals(activity.getString(R.string.checkFields), TestRun.alertMessage());
    }
}
