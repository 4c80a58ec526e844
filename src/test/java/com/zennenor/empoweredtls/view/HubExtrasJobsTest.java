/*
 * Robolectric tests cover Home features outside the dashboard cards: the premium calculator grid
 * reached from the drawer, a pushed Firebase message turned into a notification, and the
 * notification panel opened from the action bar. openFromDrawer is public and static so other
 * tests can open drawer entries the same way.
 */
package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.firebase.FirebaseNotificationService;
import com.zennenor.empoweredtls.testing.TestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HubExtrasJobsTest {

    /** Home's drawer entry with this title, clicked. */
    public static void openFromDrawer(HomePageActivity home, int title) {
        // Idles first so the drawer list has its adapter. Each row is built with getView and
        // matched on its displayed menuName text against the resource string, so the match follows
        // the current locale. A missing title fails the test with that title.
        TestRun.idle();
        ListView menu = home.findViewById(R.id.list_menu_items);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (((TextView) row.findViewById(R.id.menuName)).getText().toString().equals(home.getString(title))) {
                // The position is passed as both the position and the item id.
                menu.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + home.getString(title));
    }

    @Test
    public void eachPremiumCalculatorOpensItsPageInTheBrowser() {
        openFromDrawer(TestRun.home(), R.string.hub_menu_premium);
        PremiumCalculationActivity calculators = TestRun.open(PremiumCalculationActivity.class);
        GridView grid = calculators.findViewById(R.id.mainGridView1);
        String[] pages = {"calculate-premium", "child-calculator", "income-tax-calculator",
                "retirement-calculator", "power-of-compounding-calculator"};
        // Each of the five grid cells, clicked in order, must start one ACTION_VIEW intent whose
        // URL ends with that calculator's page name and .html. getNextStartedActivity consumes the
        // intent, so each pass of the loop reads its own.
        for (int i = 0; i < pages.length; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            Intent browser = shadowOf(calculators).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://www.insurer.example/tools-calculators/" + pages[i] + ".html", browser.getDataString());
        }
        // a cell scrolled off and reused for another calculator shows that calculator's title
        View reused = grid.getAdapter().getView(4, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals("Power of Compounding Calculator", TestRun.text(reused, R.id.item_text));
    }

    @Test
    public void pushMessageShowsANotificationWhoseTapSearchesTheCourseCode() throws Exception {
        TestRun.home();
        // The gcm.n.* keys carry the notification title and body the way RemoteMessage reads them
        // from a Bundle, while CourseCode travels as a data key.
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "New course");
        push.putString("gcm.n.body", "Store Safety is open for you");
        push.putString("CourseCode", "SAFE-101");
        FirebaseNotificationService service = Robolectric.setupService(FirebaseNotificationService.class);
        service.onMessageReceived(new RemoteMessage(push));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 0. Sending its content intent opens
        // AllCoursesActivity with the course code as the search extra.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("New course", shadowOf(shown).getContentTitle().toString());
        assertEquals("Store Safety is open for you", shadowOf(shown).getContentText().toString());
        shown.contentIntent.send();
        AllCoursesActivity courses = TestRun.open(AllCoursesActivity.class);
        assertEquals("SAFE-101", courses.getIntent().getStringExtra("search"));
    }

    @Test
    public void notificationPanelListsTheUsersNotifications() {
        HomePageActivity home = TestRun.home();
        TestRun.idle();
        // The notification action opens a list that fills from the server. The test waits for both
        // entries and checks their messages in order.
        shadowOf(home).clickMenuItem(R.id.action_notification);
        ListView list = home.findViewById(R.id.listNotifications);
        TestRun.waitFor(() -> list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            TextView message = list.getAdapter().getView(i, null, list).findViewById(R.id.notificationMessage);
            assertEquals(new String[]{"New course: Store Safety", "Quiz on fire exits is open"}[i], message.getText().toString());
        }
    }
}
