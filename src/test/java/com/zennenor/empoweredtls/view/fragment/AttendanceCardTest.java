/*
 * Logs in as vikram and checks that tapping the dashboard's attendance card shows the
 * attendance-feature message as a toast.
 */
package com.zennenor.empoweredtls.view.fragment;

import static org.junit.Assert.assertEquals;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.testing.TestRun;
import com.zennenor.empoweredtls.view.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendanceCardTest {

    @Test
    public void attendanceCardIsClosedWithoutTheIltaPermission() {
        TestRun.logInWith("demo", "vikram", "Visit@2026");
        HomePageActivity home = TestRun.open(HomePageActivity.class);
        FragmentDashboardDesign2 dashboard = (FragmentDashboardDesign2) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // The card is tapped only after the dashboard's permission list is non-empty, so the tap
        // is handled against loaded permissions.
        TestRun.waitFor(() -> !dashboard.mobilePermissions.isEmpty());

        TestRun.tap(dashboard.requireView().findViewById(R.id.cardAttendance));
        assertEquals(home.getString(R.string.attendance_feature), ShadowToast.getTextOfLatestToast());
    }
}
