/*
 * Drives the product catalogue reached from the home drawer through the test server, tapping
 * through five levels by their text down to a product whose four detail tabs show their rows.
 * Other tests check the empty-level message, the failure alert when the server cannot be reached,
 * and that requests still held when the user leaves a tab or level can be answered afterwards.
 * Late answers are staged by holding AsyncTask work on a paused executor and running it only after
 * the screens are destroyed, with the base address pointed at a local address so each held request
 * fails.
 */
package com.zennenor.empoweredtls.profab;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.testing.TestRun;
import com.zennenor.empoweredtls.view.HubExtrasJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;


@RunWith(RobolectricTestRunner.class)
public class ProfabJobsTest {

    /** Home's drawer entry opens the catalogue at its department list. */
    private ActivityProfab openCatalogue() {
        HubExtrasJobsTest.openFromDrawer(TestRun.home(), R.string.hub_menu_profab);
        return TestRun.open(ActivityProfab.class);
    }

    /** From here on each screen's request is answered only when answerLate is called. */
    private static PausedExecutorService slowNetwork() {
        PausedExecutorService network = new PausedExecutorService();
        // Robolectric's paused AsyncTask shadow runs background work on this executor, so nothing
        // queued runs until runAll.
        ShadowPausedAsyncTask.overrideExecutor(network);
        return network;
    }

    /** The held requests fail now, after the user has left the screens that sent them; returns how many. */
    private static int answerLate(PausedExecutorService network) {
        String address = ApiUrls.baseUrl;
        // The address is swapped before the queued tasks run, so each request they send goes to a
        // local address and fails.
        ApiUrls.baseUrl = "http://127.0.0.1:9/";
        try {
            // runAll returns how many queued tasks it ran, which the tests compare with the number
            // of screens that sent a request.
            int answered = network.runAll();
            TestRun.idle();
            return answered;
        } finally {
            ApiUrls.baseUrl = address;
            // Both the address and the executor are restored in finally, so a failing step cannot
            // leave later code on the swapped address or the paused executor.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
    }

    /** Clicks the list row or the clickable parent of the text shown, once it is shown. */
    private static void tap(View root, String text) {
        TestRun.waitFor(() -> find(root, text) != null);
        View v = find(root, text);
        // Walks up from the matched text to the first ancestor with a click listener, stopping at
        // a direct child of a ListView, whose rows take item clicks rather than their own
        // listeners.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof ListView) {
            ListView list = (ListView) v.getParent();
            int position = list.getPositionForView(v);
            // The position doubles as the row id passed to the item-click listener.
            list.performItemClick(v, position, position);
        } else {
            TestRun.tap(v);
        }
        TestRun.idle();
    }

    /**
     * Depth-first search in child order returning the first TextView whose whole text equals the
     * given string, or null; a partial match does not count.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void drawerOpensTheCatalogueDownToAProductsDetailTabs() {
        ActivityProfab catalogue = openCatalogue();
        View frame = catalogue.findViewById(R.id.content_profab_frame);
        tap(frame, "Sales");
        tap(frame, "Sales Executive");
        tap(frame, "Windows");
        tap(frame, "Sliding windows");
        tap(frame, "Slim Slider");

        ActivityProfabProductDetails details = TestRun.open(ActivityProfabProductDetails.class);
        ViewPager pager = details.findViewById(R.id.viewpager);
        // Expected rows for tabs 0 to 3 in pager order; each tab is selected and then waited on,
        // since its rows may appear after the page is shown.
        String[][] tabs = {{"Aluminium frame", "Double glazing"}, {"Saves floor space"},
                {"Lower energy bills", "Quiet rooms"}, {"Installation guide"}};
        for (int tab = 0; tab < tabs.length; tab++) {
            pager.setCurrentItem(tab);
            TestRun.idle();
            for (String row : tabs[tab]) {
                TestRun.waitFor(() -> find(pager, row) != null);
            }
        }
        assertEquals("Slim Slider", details.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void anEmptyLevelAndAnUnreachableServerShowTheirMessages() {
        ActivityProfab catalogue = openCatalogue();
        View frame = catalogue.findViewById(R.id.content_profab_frame);
        tap(frame, "Sales");
        tap(frame, "Area Manager");
        tap(frame, "Doors");
        tap(frame, "Entrance doors");
        // This path leads to a level with no products, so the level shows the no_product text.
        TestRun.waitFor(() -> find(frame, catalogue.getString(R.string.no_product)) != null);

        String address = ApiUrls.baseUrl;
        ApiUrls.baseUrl = "http://127.0.0.1:9/";
        try {
            TestRun.tap(catalogue.findViewById(R.id.imgProfabBack));
            // The back button loads the previous level again, which cannot reach the swapped
            // address, so the failure alert shows.
            assertEquals(catalogue.getString(R.string.fail_to_get_data), TestRun.alertMessage());
        } finally {
            ApiUrls.baseUrl = address;
        }
    }

    @Test
    public void tabsAndLevelsLeftBeforeTheirAnswersArriveIgnoreThem() {
        HubExtrasJobsTest.openFromDrawer(TestRun.home(), R.string.hub_menu_profab);
        // A controller rather than the activity, so the test can pause, stop and destroy it before
        // the late answers run.
        ActivityController<ActivityProfab> catalogue = TestRun.started(ActivityProfab.class);
        View frame = catalogue.get().findViewById(R.id.content_profab_frame);
        tap(frame, "Sales");
        tap(frame, "Sales Executive");
        tap(frame, "Windows");
        tap(frame, "Sliding windows");

        // The user opens a product, turns to its last tab and leaves before any of its four tabs load
        PausedExecutorService network = slowNetwork();
        tap(frame, "Slim Slider");
        ActivityController<ActivityProfabProductDetails> details = TestRun.started(ActivityProfabProductDetails.class);
        ((ViewPager) details.get().findViewById(R.id.viewpager)).setCurrentItem(3);
        TestRun.idle();
        details.get().onBackPressed();
        details.pause().stop().destroy();
        // Four held requests, one per tab, all answered after the details screen is destroyed.
        assertEquals(4, answerLate(network));

        // Back on the sub-groups, the user opens one and goes back level by level out of the
        // catalogue before any level loads
        TestRun.tap(catalogue.get().findViewById(R.id.imgProfabBack));
        TestRun.waitFor(() -> find(frame, "Casement windows") != null);
        network = slowNetwork();
        tap(frame, "Casement windows");
        // Four back taps leave the level just opened and climb out of the catalogue, whose
        // activity is then destroyed with four requests still held.
        for (int level = 0; level < 4; level++) {
            TestRun.tap(catalogue.get().findViewById(R.id.imgProfabBack));
        }
        catalogue.pause().stop().destroy();
        assertEquals(4, answerLate(network));
    }
}
