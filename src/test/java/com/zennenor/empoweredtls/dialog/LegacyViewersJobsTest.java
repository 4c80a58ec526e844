/*
 * Opens screens and dialogs with extras shaped like a real caller's and checks each shows its
 * input: the course title and the first module group's child count for course 101 from the test
 * LMS server, the player's WebView URL, a notification screen that stays open, and two dialogs
 * that show. A second test plants a saved PDF for a module, then checks the delete button's
 * confirmation keeps the file on No and removes it on Yes.
 */
package com.zennenor.empoweredtls.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.testing.TestRun;
import com.zennenor.empoweredtls.view.ActivityExternalProviderPlayer;
import com.zennenor.empoweredtls.view.CourseDetailsActivity;
import com.zennenor.empoweredtls.view.HomePageActivity;
import com.zennenor.empoweredtls.view.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stub.lms.LmsServer;

/** The viewers nothing in the program starts: each opens on good input. */
@RunWith(RobolectricTestRunner.class)
public class LegacyViewersJobsTest {

    /**
     * Builds the screen with an explicit Intent from home carrying the given extras; setup() runs
     * create, start and resume, so the returned activity has its views.
     */
    private static <T extends Activity> T open(HomePageActivity from, Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, new Intent(from, screen).putExtras(extras)).setup().get();
    }

    /** The course screen with the extras the course list gives it. */
    private static CourseDetailsActivity openCourse(HomePageActivity home, JsonObject seeded) {
        return open(home, CourseDetailsActivity.class, new Intent()
                .putExtra("CourseId", seeded.get("courseId").getAsInt()).putExtra("CourseTitle", seeded.get("title").getAsString())
                .putExtra("CourseCode", seeded.get("code").getAsString()).putExtra("CourseType", "elearning")
                .putExtra("CourseDescription", seeded.get("description").getAsString()));
    }

    @Test
    public void eachUnjoinedViewerOpensOnGoodInput() {
        LmsServer lms = TestRun.lms();
        HomePageActivity home = TestRun.home();

        // Course 101 as the test LMS server holds it; the extras and the expected values both come
        // from this record.
        JsonObject seeded = LmsServer.find(lms.all("courses"), "courseId", 101);
        CourseDetailsActivity course = openCourse(home, seeded);
        assertEquals(seeded.get("title").getAsString(), ((TextView) course.findViewById(R.id.courseTitleText)).getText().toString());
        ExpandableListView modules = course.findViewById(R.id.expandableModulesList);
        // The adapter may be set after setup returns, so the test waits for it before reading
        // child counts.
        TestRun.waitFor(() -> modules.getExpandableListAdapter() != null);
        // Group 0 should hold one child per entry in the course's modulesList.
        assertEquals(seeded.getAsJsonArray("modulesList").size(), modules.getExpandableListAdapter().getChildrenCount(0));

        ActivityExternalProviderPlayer player = open(home, ActivityExternalProviderPlayer.class,
                new Intent().putExtra("courseURL", "https://courses.example/play/7"));
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so this checks the
        // extra reached the page load without any network.
        assertEquals("https://courses.example/play/7",
                shadowOf((WebView) player.findViewById(R.id.webExternalProvider)).getLastLoadedUrl());

        // Opened with empty extras; isFinishing false means the screen did not close itself on
        // start.
        assertFalse(open(home, NotificationActivity.class, new Intent()).isFinishing());

        for (Dialog dialog : new Dialog[]{new MessageFromCEODialogue(home), new SubCategoryDialog(home)}) {
            dialog.show();
            assertTrue(dialog.isShowing());
        }
    }

    @Test
    public void aDownloadedModuleIsKeptOnNoAndDeletedOnYes() throws Exception {
        LmsServer lms = TestRun.lms();
        HomePageActivity home = TestRun.home();
        // where the download saves module 1011 (a PDF) of course 101
        File saved = new File(home.getFilesDir(), "Document/101_1011.pdf");
        // Parent folders are created first; the single byte only has to make the file exist.
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[]{1});
        CourseDetailsActivity course = openCourse(home, LmsServer.find(lms.all("courses"), "courseId", 101));
        ExpandableListView modules = course.findViewById(R.id.expandableModulesList);
        TestRun.waitFor(() -> modules.getExpandableListAdapter() != null);
        modules.expandGroup(0);
        // Row 1 of the list once group 0 is expanded; its delete button is tapped twice below.
        View delete = TestRun.listRow(modules, 1).findViewById(R.id.btnDelete);

        TestRun.tap(delete);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The label is read from resources, so the check holds in any locale.
        assertEquals(course.getString(R.string.no), TestRun.text(ask.getWindow().getDecorView(), R.id.btnNegative));
        TestRun.tap(ask.findViewById(R.id.btnNegative));
        assertFalse(ask.isShowing());
        assertTrue(saved.exists());
        // The second tap opens a new dialog, so ShadowDialog.getLatestDialog() now returns it
        // rather than the dismissed one.
        TestRun.tap(delete);
        assertEquals(course.getString(R.string.yes), TestRun.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btnPositive));
        TestRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        assertFalse(saved.exists());
    }
}
