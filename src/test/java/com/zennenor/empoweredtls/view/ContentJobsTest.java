package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.testing.TestRun;
import com.zennenor.empoweredtls.view.fragment.FragmentModules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;

import stub.lms.LmsServer;

/**
 * J18-J21: course content, from Home through My courses, the course and its modules tab, against
 * the LMS stand-in as the seed's learner.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    /** The stand-in behind the run (TestRun.lms() would start its data afresh). */
    private static LmsServer lms;

    /** Home → My courses → the course of this title → its modules tab. */
    private static CourseDetailsNewActivity modulesTab(String title) {
        lms = TestRun.lms();
        HomePageActivity home = TestRun.home();
        TestRun.idle();
        home.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(R.id.cardMyCourses).performClick();
        AllCoursesActivity courses = TestRun.open(AllCoursesActivity.class);
        RecyclerView list = courses.findViewById(R.id.recycler_courses);
        TestRun.waitFor(() -> list.getAdapter() != null && position(list, R.id.courseTitle, title) >= 0);
        row(list, position(list, R.id.courseTitle, title)).performClick();
        CourseDetailsNewActivity course = TestRun.open(CourseDetailsNewActivity.class);
        TabLayout tabs = course.findViewById(R.id.tabLayout);
        TestRun.waitFor(() -> tabs.getTabCount() > 1);
        tabs.getTabAt(1).select();
        TestRun.waitFor(() -> modules(course) != null);
        return course;
    }

    private static RecyclerView modules(CourseDetailsNewActivity course) {
        for (Fragment f : course.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentModules && f.getView() != null) return f.getView().findViewById(R.id.recyclerModuleList);
        }
        return null;
    }

    private static int position(RecyclerView list, int textId, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (((TextView) holder.itemView.findViewById(textId)).getText().toString().equals(text)) return i;
        }
        return -1;
    }

    /** The row at this position, laid out as the user scrolls to it. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TestRun.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The module row of this name as shown now. */
    private static View module(CourseDetailsNewActivity course, String name) {
        RecyclerView list = modules(course);
        return row(list, position(list, R.id.textTitle, name));
    }

    private static JsonObject bookmark(int courseId, int moduleId, String name) {
        for (JsonElement e : lms.all("bookmarks")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("courseId").getAsInt() == courseId && b.get("moduleId").getAsInt() == moduleId
                    && b.get("varName").getAsString().equals(name)) return b;
        }
        return null;
    }

    private static Object call(Object bridge, String method, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) return m.invoke(bridge, args);
        }
        throw new NoSuchMethodException(method);
    }

    @Test
    public void scormModuleDownloadsAndPlaysWithItsBookmarksReadAndPostedBack() throws Exception {
        CourseDetailsNewActivity course = modulesTab("Workplace Safety Essentials");
        File zip = new File(course.getFilesDir(), "Document/501_5011.zip");

        module(course, "Safety tour").findViewById(R.id.btnDownload).performClick();
        TestRun.waitFor(() -> zip.isFile() && module(course, "Safety tour").findViewById(R.id.btnLaunch).getVisibility() == View.VISIBLE);
        module(course, "Safety tour").findViewById(R.id.btnLaunch).performClick();

        CoursePlayerActivity player = TestRun.open(CoursePlayerActivity.class);
        WebView web = player.findViewById(R.id.webView);
        TestRun.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        File documents = new File(player.getFilesDir(), "Document");
        assertEquals("file://" + documents + "/frame.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(new File(documents, "501_5011/index.html").isFile());
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidFunction");
        assertEquals("501_5011/index.html", call(bridge, "getFileName"));
        assertEquals(bookmark(501, 5011, "cmi.core.lesson_location").get("varValue").getAsString(),
                call(bridge, "getData", "cmi.core.lesson_location"));

        call(bridge, "setData", "cmi.core.lesson_status", "completed");
        player.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(player.getString(R.string.exitModule), ((TextView) exit.findViewById(R.id.dialogMsg)).getText().toString());
        exit.findViewById(R.id.btnPositive).performClick();
        TestRun.waitFor(() -> bookmark(501, 5011, "cmi.core.lesson_status") != null);
        assertEquals("completed", bookmark(501, 5011, "cmi.core.lesson_status").get("varValue").getAsString());
    }
}
