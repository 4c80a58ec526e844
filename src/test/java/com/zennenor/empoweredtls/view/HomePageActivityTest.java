/*
 * Checks that logging in through TestRun.home() lands on Home with FragmentDashboardDesign2 added
 * in the container and four of its menu cards visible.
 */
package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.testing.TestRun;
import com.zennenor.empoweredtls.view.fragment.FragmentDashboardDesign2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Test
    public void logInOpensHomeWithTheDashboardAndItsMenuCards() {
        HomePageActivity home = TestRun.home();
        TestRun.idle();

        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof FragmentDashboardDesign2);
        assertTrue(shown.isAdded());
        // Each card is looked up in the dashboard's own view, so a card missing from the layout
        // makes findViewById return null and the test fails on the visibility call.
        for (int card : new int[]{R.id.cardMyCourses, R.id.cardCatelogue, R.id.cardLeaderBoard, R.id.cardAttendance}) {
            assertEquals(View.VISIBLE, shown.requireView().findViewById(card).getVisibility());
        }
    }
}
