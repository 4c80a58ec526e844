package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.testing.TestRun;
import com.zennenor.empoweredtls.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.lms.LmsServer;

/** The pies and the course list come from the course stand-in's enrolments. */
@RunWith(RobolectricTestRunner.class)
public class TeamAndProgressJobsTest {

    /** The texts of the views with this id in every row of the list, as each row is shown when scrolled to. */
    @SuppressWarnings("unchecked")
    static List<String> allRows(RecyclerView list, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for every position, so rows that are scrolled
            // off screen are read as well; the list's child views cover only the rows that are
            // laid out.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            out.add(TestRun.text(row.itemView, id));
        }
        return out;
    }

    /** Counts of the user's courses in progress, completed and not started, from the stand-in's enrolments. */
    static int[] courseStates(String userId) {
        // Index 0 counts in-progress courses, 1 counts completed courses and 2 counts every other
        // status.
        int[] counts = new int[3];
        for (JsonElement e : TestRun.lms().all("enrolments")) {
            JsonObject o = e.getAsJsonObject();
            // Enrolments still awaiting approval ("Requested") are skipped, so they add to no
            // slice.
            if (!o.get("userId").getAsString().equals(userId) || o.get("courseApprovalStatus").getAsString().equals("Requested")) continue;
            String status = o.get("status").getAsString();
            // For example, "inprogress" goes to 0, "completed" goes to 1, and "notstarted" or any
            // other value goes to 2.
            counts[status.equals("inprogress") ? 0 : status.equals("completed") ? 1 : 2]++;
        }
        return counts;
    }

    /** The slices' values as the pie draws them, in progress, completed and not started; empty ones left out. */
    static List<String> slices(int[] counts) {
        List<String> out = new ArrayList<>();
        // Each count is written as a float string, so {2, 0, 1} gives ["2.0", "1.0"]: the zero
        // slice is dropped and the order stays fixed.
        for (int n : counts) if (n > 0) out.add(String.valueOf((float) n));
        return out;
    }

    /**
     * Draws the chart onto an offscreen 200x200 bitmap and returns every text the shadow canvas
     * recorded, in drawing order.
     */
    static List<String> drawnValues(View chart) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) out.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        return out;
    }

    @Test
    public void myProgressPieFromMyCourseStates() {
        List<String> expected = slices(courseStates("asha"));
        HomePageActivity home = TestRun.home();
        TestRun.tap(home.findViewById(R.id.navigation_progress));
        TestRun.idle();
        View chart = home.findViewById(R.id.pieChart);
        // The chart is only drawn once it is visible.
        TestRun.waitFor(() -> chart.getVisibility() == View.VISIBLE);
        assertEquals(expected, drawnValues(chart));
    }

    @Test
    public void myTeamAMembersLearningStatusAndTheirCourses() {
        List<String> expected = slices(courseStates("priya"));
        List<String> titles = new ArrayList<>();
        // Unlike courseStates, this keeps "Requested" enrolments too, so the course list is
        // expected to show every enrolment's title, in enrolment order.
        for (JsonElement e : TestRun.lms().all("enrolments")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals("priya")) {
                titles.add(LmsServer.find(TestRun.lms().all("courses"), "courseId", e.getAsJsonObject().get("courseId")).get("title").getAsString());
            }
        }
        HomePageActivity home = TestRun.home();
        // The menu is opened only after the session holds the user's details.
        TestRun.waitFor(() -> UserSession.userDetails != null);
        ProfileJobsTest.openMenu(home, 5);
        MyTeamActivity team = TestRun.open(MyTeamActivity.class);
        assertEquals("ASHA RAO", TestRun.text(team.getWindow().getDecorView(), R.id.userName));
        assertEquals("asha@demo.example", TestRun.text(team.getWindow().getDecorView(), R.id.userEmail));
        ViewGroup members = team.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recycleTeam);
        ViewGroup supervisor = team.getSupportFragmentManager().getFragments().get(1).requireView().findViewById(R.id.recycleTeam);
        // Waits until both lists have their rows: two team members and one supervisor.
        TestRun.waitFor(() -> members.getChildCount() == 2 && supervisor.getChildCount() == 1);
        assertEquals(List.of("Priya Nair", "Omar Khan"), ProfileJobsTest.texts(members, R.id.userName));
        assertEquals(List.of("Sales Associate", "Cashier"), ProfileJobsTest.texts(members, R.id.userRole));
        assertEquals(List.of("Devika Menon"), ProfileJobsTest.texts(supervisor, R.id.userName));

        // The first member row is Priya Nair, so her screen opens and its pie must match priya's
        // counts.
        TestRun.tap(members.getChildAt(0));
        TeamUserActivity member = TestRun.open(TeamUserActivity.class);
        View chart = member.findViewById(R.id.userProgressChart);
        // the chart is shown from the start; the progress bar goes once the answer is drawn
        TestRun.waitFor(() -> member.findViewById(R.id.progressBar).getVisibility() == View.GONE && chart.getVisibility() == View.VISIBLE);
        assertEquals(expected, drawnValues(chart));

        TestRun.tap(member.findViewById(R.id.showDetails));
        LearningStatusCourseListActivity courses = TestRun.open(LearningStatusCourseListActivity.class);
        RecyclerView rows = courses.findViewById(R.id.recyclerCoursesList);
        // Waits until the adapter exists and holds as many rows as there are expected titles,
        // before any row is bound.
        TestRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == titles.size());
        assertEquals(titles, allRows(rows, R.id.courseTitle));
        // the empty page after the last (asked for on the first layout) leaves "No courses found" hidden
        assertEquals(View.GONE, courses.findViewById(R.id.noCourse).getVisibility());
    }
}
