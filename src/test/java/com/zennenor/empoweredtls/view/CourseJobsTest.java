/*
 * Robolectric tests that log in, drive Home's dashboard, the category screens, the course list
 * with its filter, enrolment and course details, and check what the app shows against the
 * LmsServer's own collections. Each test builds its expectation by querying lms (enrolments by
 * user and status, courses by id, categories, leaderboard) and compares it with row texts read
 * through texts(), which binds every adapter position itself. card() opens a screen from a
 * dashboard card, loaded() waits until a course list and its enrol setting have arrived, and
 * filter() opens the filter dialog once categories exist. Several tests change the server's lists
 * mid-test so that the app's next request sees the change. Tests that set the static
 * AppFeatureFlags.dashboardDesign to 1 put it back to 2 in finally, so later tests get the default
 * Home.
 */
package com.zennenor.empoweredtls.view;

import static com.zennenor.empoweredtls.testing.TestRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.testing.TestRun;
import com.zennenor.empoweredtls.utils.AppFeatureFlags;
import com.zennenor.empoweredtls.view.fragment.FragmentDynamicSection;
import com.zennenor.empoweredtls.view.fragment.FragmentModules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Dispatcher;
import stub.lms.LmsServer;

/**
 * Home, catalogue and courses, from log-in as the seed's learner (or the external
 * provider's organisation) against the LMS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    /** The stand-in; TestRun.lms() would reset it, so it is taken once before each test. */
    private final LmsServer lms = TestRun.lms();

    /** The stand-in's enrolments of a user with the given status. */
    private com.google.gson.JsonArray enrolments(String user, String status) {
        // where is applied twice, first narrowing all enrolments to the user and then to the
        // status; the pie test uses the sizes of these arrays as its slice counts.
        return LmsServer.where(LmsServer.where(lms.all("enrolments"), "userId", user), "status", status);
    }

    /** The texts a list shows in the view of this id, binding each row as the list does. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each position is bound into a fresh holder instead of reading attached children, so rows
        // that are off screen or not yet laid out are read too, and the count is the adapter's,
        // not the visible rows'.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The holder is created with position i's view type, so adapters with several row
            // layouts give each position its own layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // The row must contain a TextView with this id; a row type without it makes
            // findViewById return null and the test fails with an exception.
            out.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The stand-in's course of this id. */
    private JsonObject course(int id) {
        // Tests rely on find returning null when no course has the id, as later assertions on
        // absent entries show for enrolments.
        return LmsServer.find(lms.all("courses"), "courseId", id);
    }

    /** Titles of these courses or enrolments' courses. */
    private Set<String> titles(Iterable<? extends JsonElement> items) {
        Set<String> out = new HashSet<>();
        // Each item must carry a courseId whose course exists; titles go into a set, so order is
        // ignored and a course enrolled twice counts once, which is why callers compare against a
        // HashSet of row texts.
        for (JsonElement e : items) out.add(course(e.getAsJsonObject().get("courseId").getAsInt()).get("title").getAsString());
        return out;
    }

    /**
     * Keeps modulesList order, since the module lists on the details tabs are compared as ordered
     * lists.
     */
    private static List<String> names(com.google.gson.JsonArray modules) {
        List<String> out = new ArrayList<>();
        for (JsonElement m : modules) out.add(m.getAsJsonObject().get("moduleName").getAsString());
        return out;
    }

    /** The view of the screen's page of this kind. */
    private static View shown(androidx.fragment.app.FragmentActivity screen, Class<?> page) {
        // Top-level fragments are checked before their children, and the first match of the class
        // wins.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.requireView();
            // section pages live in the sections tab's own fragment manager
            for (androidx.fragment.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                if (page.isInstance(child)) return child.requireView();
            }
        }
        // Fails the test when neither the screen nor any top-level fragment's child manager holds
        // a fragment of the class.
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** Home's dashboard card pressed: the screen it opens. */
    private static <T extends android.app.Activity> T card(int card, Class<T> screen) {
        // Goes through the overload below with the screen TestRun.home() returns.
        return card(TestRun.home(), card, screen);
    }

    /** Home for the external provider's organisation's learner. */
    private static HomePageActivity spectraHome() {
        // Logs in to the provider organisation before Home opens, so Home and every screen opened
        // from it load that organisation's data.
        TestRun.logInWith("spectra", "nikhil", "Spectra@5");
        return TestRun.open(HomePageActivity.class);
    }

    private static <T extends android.app.Activity> T card(HomePageActivity home, int card, Class<T> screen) {
        // Lets pending main-looper work run so the dashboard fragment in R.id.container has its
        // view before the card is looked up in it.
        TestRun.idle();
        // The card is searched only in the fragment hosted in R.id.container, the page Home shows.
        TestRun.tap(home.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(card));
        return TestRun.open(screen);
    }

    /** The next screen the app starts, e.g. a browser for a link. */
    private static Intent started() {
        // getNextStartedActivity hands each started intent out once, so the one-element array
        // keeps the first non-null intent the lambda polls instead of losing it.
        Intent[] next = new Intent[1];
        TestRun.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private JsonObject enrolment(String user, int courseId) {
        // Returns null when the user has no enrolment for the course; later tests assert exactly
        // that after a refused enrolment.
        return LmsServer.find(LmsServer.where(lms.all("enrolments"), "userId", user), "courseId", courseId);
    }

    private static RecyclerView loaded(AllCoursesActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_courses);
        // A tap opens a course only once the enrol setting, asked for beside the list, has come.
        TestRun.waitFor(() -> list.getAdapter() != null && ReflectionHelpers.getField(screen, "enrollModule") != null);
        return list;
    }

    /** The demo organisation's catalogue courses that pass the test. */
    private List<JsonObject> catalogue(java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : lms.all("courses")) {
            JsonObject c = e.getAsJsonObject();
            // A course without orgCode is counted as the demo organisation's, so courses shared by
            // all organisations are kept when they pass the predicate.
            if ((!c.has("orgCode") || c.get("orgCode").getAsString().equals("demo")) && keep.test(c)) out.add(c);
        }
        return out;
    }

    /** The course list's filter dialog, once the categories it offers have arrived. */
    private static Dialog filter(AllCoursesActivity screen) {
        // The screen's categories field is read by reflection; the dialog is only opened once it
        // is set.
        TestRun.waitFor(() -> ReflectionHelpers.getField(screen, "categories") != null);
        TestRun.tap(screen.findViewById(R.id.image_filter));
        // The latest dialog is the one the tap on the filter icon has just shown.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void dashboardShowsProgressPieAndTopRanksAndItsCardsOpenTheirScreens() {
        HomePageActivity home = TestRun.home();
        View dashboard = home.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
        PieChart pie = dashboard.findViewById(R.id.userProgressPieChart);
        RecyclerView ranks = dashboard.findViewById(R.id.recyclerLeaderBoard);
        // A non-empty pie and an adapter on the leaderboard list mean both of their answers have
        // been applied.
        TestRun.waitFor(() -> !pie.isEmpty() && ranks.getAdapter() != null);

        // Drawing onto a real 200 by 200 bitmap lets ShadowCanvas record each arc the chart draws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        pie.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        int inProgress = enrolments("asha", "inprogress").size();
        int completed = enrolments("asha", "completed").size();
        int notStarted = enrolments("asha", "notstarted").size();
        // total is a float so the divisions below keep fractions; with 2 in progress, 1 completed
        // and 1 not started, total is 4 and the expected sweeps are 180, 90 and 90 degrees, in
        // that order.
        float total = inProgress + completed + notStarted;
        List<Float> sweeps = new ArrayList<>();
        // One sweep per recorded arc, in draw order, so the assertion also checks that the slices
        // come in progress, completed, not started.
        for (int i = 0; i < drawn.getArcPaintHistoryCount(); i++) sweeps.add(drawn.getDrawnArc(i).sweepAngle);
        assertEquals(Arrays.asList(360 * inProgress / total, 360 * completed / total, 360 * notStarted / total), sweeps);

        List<JsonObject> board = new ArrayList<>();
        for (JsonElement e : LmsServer.where(lms.all("leaderboard"), "orgCode", "demo")) board.add(e.getAsJsonObject());
        // Negating totalPoint sorts highest first; List.sort is stable, so ties keep the server's
        // order, which the ranks list must match.
        board.sort(java.util.Comparator.comparingInt((JsonObject e) -> -e.get("totalPoint").getAsInt()));
        List<String> top = new ArrayList<>();
        // At most ten names: 14 leaderboard entries give the first 10, 6 entries give all 6.
        for (JsonObject e : board.subList(0, Math.min(10, board.size()))) top.add(e.get("userName").getAsString());
        assertEquals(top, texts(ranks, R.id.leaderBoardName));

        // The catalogue card must open the course list titled with the catalogue page title, not
        // My courses.
        TestRun.tap(dashboard.findViewById(R.id.cardCatelogue));
        AllCoursesActivity catalogue = TestRun.open(AllCoursesActivity.class);
        assertEquals(catalogue.getString(R.string.catalogue_page_title), text(catalogue.getWindow().getDecorView(), R.id.text_page_title));
    }

    @Test
    public void theAttendanceCardOpensTheClassroomListOnceThePermissionHasArrived() {
        HomePageActivity home = TestRun.home();
        View attendance = home.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(R.id.cardAttendance);
        Intent[] next = new Intent[1];
        // The tap is repeated inside the wait because a tap before the attendance permission has
        // arrived starts no screen; the loop ends at the first started intent.
        TestRun.waitFor(() -> {
            TestRun.tap(attendance);
            return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        assertEquals(ILTCourseList.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void alternateHomeShowsCourseRowsByStatusAndTheCategories() {
        // Value 1 selects the alternate Home with rows by status; the finally block restores 2 for
        // the other tests.
        AppFeatureFlags.dashboardDesign = 1;
        try {
            View page = TestRun.home().getSupportFragmentManager().findFragmentById(R.id.container).requireView();
            RecyclerView started = page.findViewById(R.id.startedCourseRecycler);
            RecyclerView notStarted = page.findViewById(R.id.notStartedCourseRecycler);
            RecyclerView completed = page.findViewById(R.id.completedCourseRecycler);
            RecyclerView categories = page.findViewById(R.id.allCategoriesRecycler);
            // All four adapters must be set, since each row comes from its own answer.
            TestRun.waitFor(() -> started.getAdapter() != null && notStarted.getAdapter() != null
                    && completed.getAdapter() != null && categories.getAdapter() != null);

            // Each status row is compared as a set of titles against the learner's enrolments of
            // that status, so only membership is checked.
            assertEquals(titles(enrolments("asha", "inprogress")), new HashSet<>(texts(started, R.id.textTitle)));
            assertEquals(titles(enrolments("asha", "notstarted")), new HashSet<>(texts(notStarted, R.id.textTitle)));
            assertEquals(titles(enrolments("asha", "completed")), new HashSet<>(texts(completed, R.id.textTitle)));
            List<String> names = new ArrayList<>();
            for (JsonElement c : lms.all("categories")) names.add(c.getAsJsonObject().get("name").getAsString());
            // Categories, unlike the course rows, must appear in the server's order.
            assertEquals(names, texts(categories, R.id.textTitle));

            String first = texts(started, R.id.textTitle).get(0);
            TestRun.tap(TestRun.row(started, 0).findViewById(R.id.cardContent));
            // Tapping the first in-progress row's card must pass that row's title as the
            // CourseTitle extra.
            assertEquals(first, TestRun.open(CourseDetailsNewActivity.class).getIntent().getStringExtra("CourseTitle"));
        } finally {
            AppFeatureFlags.dashboardDesign = 2;
        }
    }

    @Test
    public void alternateHomeClosedBeforeACategorysSubcategoriesArriveIgnoresThem() {
        AppFeatureFlags.dashboardDesign = 1;
        try {
            TestRun.logInWith("demo", "asha", "Learn@2026");
            // TestRun.started keeps the ActivityController, so the test can drive Home's lifecycle
            // by hand below.
            ActivityController<HomePageActivity> home = TestRun.started(HomePageActivity.class);
            RecyclerView categories = home.get().getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(R.id.allCategoriesRecycler);
            TestRun.waitFor(() -> categories.getAdapter() != null);
            // the user opens a category, then closes Home before its subcategories arrive
            TestRun.tap(TestRun.row(categories, texts(categories, R.id.textTitle).indexOf("Sales")));
            home.get().finish();
            // Home is paused, stopped and destroyed while that request is still outstanding.
            home.pause().stop().destroy();
            Dispatcher calls = TestRun.calls(RetrofitProvider.getGsonRetrofit());
            // Waiting until Retrofit's dispatcher has no running calls lets the subcategory answer
            // arrive after Home is gone; idle then runs its callbacks, and the test passes as long
            // as nothing throws.
            TestRun.waitFor(() -> calls.runningCallsCount() == 0);
            TestRun.idle();
        } finally {
            AppFeatureFlags.dashboardDesign = 2;
        }
    }

    @Test
    public void aFullHomeRowEndsWithSeeAllWhichOpensTheWholeList() {
        TestRun.logInWith("demo", "asha", "Learn@2026");
        // Enrols the learner as not started in every demo catalogue course not yet enrolled, so
        // the not started row has more than ten courses.
        for (JsonObject c : catalogue(c -> enrolment("asha", c.get("courseId").getAsInt()) == null)) {
            JsonObject e = new JsonObject();
            e.addProperty("orgCode", "demo");
            e.addProperty("userId", "asha");
            e.add("courseId", c.get("courseId"));
            e.addProperty("courseApprovalStatus", "Enrolled");
            e.addProperty("status", "notstarted");
            // Added to the server's live list, so enrolments() on the next line and the app's next
            // request both see the new entries.
            lms.list("courses", "enrolments").add(e);
        }
        // Counted after the additions, so it is the full not started total the See All list must
        // show.
        int notStarted = enrolments("asha", "notstarted").size();
        AppFeatureFlags.dashboardDesign = 1;
        try {
            View page = TestRun.open(HomePageActivity.class).getSupportFragmentManager().findFragmentById(R.id.container).requireView();
            RecyclerView row = page.findViewById(R.id.notStartedCourseRecycler);
            TestRun.waitFor(() -> row.getAdapter() != null);
            // 11 rows: ten courses plus the See All card at position 10.
            assertEquals(11, row.getAdapter().getItemCount());
            TestRun.tap(TestRun.row(row, 10).findViewById(R.id.cardSeeAll));
            AllCoursesActivity screen = TestRun.open(AllCoursesActivity.class);
            assertEquals(screen.getString(R.string.not_started_page_title), text(screen.getWindow().getDecorView(), R.id.text_page_title));
            // The See All screen lists every not started enrolment, not just the ten shown on
            // Home.
            assertEquals(notStarted, loaded(screen).getAdapter().getItemCount());
        } finally {
            AppFeatureFlags.dashboardDesign = 2;
        }
    }

    @Test
    public void categoriesLeadThroughASubcategoryToItsCourses() {
        ActivityCategorization screen = card(R.id.cardCategorization, ActivityCategorization.class);
        RecyclerView grid = screen.findViewById(R.id.recyclerCategories);
        TestRun.waitFor(() -> grid.getAdapter() != null);
        JsonObject sales = LmsServer.find(lms.all("categories"), "name", "Sales");
        TestRun.tap(TestRun.row(grid, texts(grid, R.id.textTitle).indexOf("Sales")));
        RecyclerView subcategories = screen.findViewById(R.id.recycleSubCategory);
        TestRun.waitFor(() -> subcategories.getAdapter() != null);

        // The subcategory list starts with the All Subcategories entry, followed by Sales'
        // subcategories in the server's order.
        List<String> expected = new ArrayList<>(Arrays.asList("All Subcategories"));
        for (JsonElement sub : LmsServer.where(lms.all("subcategories"), "categoryId", sales.get("id").getAsInt())) {
            expected.add(sub.getAsJsonObject().get("name").getAsString());
        }
        assertEquals(expected, texts(subcategories, R.id.subcategoryName));
        TestRun.tap(TestRun.row(subcategories, expected.indexOf("Key accounts")));
        RecyclerView list = loaded(TestRun.open(AllCoursesActivity.class));
        // The course list is compared as a set of titles against the courses whose subcategoryId
        // is 22.
        assertEquals(titles(LmsServer.where(lms.all("courses"), "subcategoryId", 22)), new HashSet<>(texts(list, R.id.courseTitle)));
    }

    @Test
    public void myCoursesCardListsTheCoursesTheUserIsEnrolledIn() {
        AllCoursesActivity screen = card(R.id.cardMyCourses, AllCoursesActivity.class);
        RecyclerView list = loaded(screen);

        assertEquals(screen.getString(R.string.my_courses_page_title), text(screen.getWindow().getDecorView(), R.id.text_page_title));
        // My courses leaves out enrolments whose courseApprovalStatus is Requested.
        assertEquals(titles(LmsServer.filter(LmsServer.where(lms.all("enrolments"), "userId", "asha"),
                e -> !e.get("courseApprovalStatus").getAsString().equals("Requested"))), new HashSet<>(texts(list, R.id.courseTitle)));
        // For this log-in the provider courses button beside the list stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_alison_courses).getVisibility());
    }

    @Test
    public void theFilterNarrowsTheCatalogueToACategoryAndSearchInTheChosenOrder() {
        AllCoursesActivity screen = card(R.id.cardCatelogue, AllCoursesActivity.class);
        RecyclerView list = loaded(screen);
        Dialog dialog = filter(screen);
        ((EditText) dialog.findViewById(R.id.searchBox)).setText("sell");
        List<String> categories = new ArrayList<>();
        for (JsonElement c : lms.all("categories")) categories.add(c.getAsJsonObject().get("name").getAsString());
        ((Spinner) dialog.findViewById(R.id.allCategoriesSpinner)).setSelection(1 + categories.indexOf("Sales"));
        ((Spinner) dialog.findViewById(R.id.sortBySpinner)).setSelection(4);
        TestRun.tap(dialog.findViewById(R.id.goButton));

        List<String> expected = new ArrayList<>();
        // The search term must appear in the title, code and description joined by spaces and
        // lower-cased, so a description containing Selling matches sell.
        for (JsonObject c : catalogue(c -> c.has("categoryId") && c.get("categoryId").getAsInt() == 2
                && (c.get("title").getAsString() + " " + c.get("code").getAsString() + " " + c.get("description").getAsString()).toLowerCase().contains("sell"))) {
            expected.add(c.get("title").getAsString());
        }
        // Case-insensitive descending order: titles b, A and c are expected as c, b, A.
        expected.sort(java.util.Comparator.comparing((String t) -> t.toLowerCase()).reversed());
        // The filtered answer replaces the list asynchronously, so the count is awaited before
        // rows are read.
        TestRun.waitFor(() -> list.getAdapter().getItemCount() == expected.size());
        assertEquals(expected, texts(list, R.id.courseTitle));
    }

    @Test
    public void aFilteredListComesInPagesOfTenAndScrollingToTheEndFetchesTheNext() {
        TestRun.logInWith("demo", "asha", "Learn@2026");
        for (int i = 1; i <= 12; i++) {
            // Twelve deep copies of course 113 with ids 151 to 162 and their own titles; copying
            // leaves the original course unchanged.
            JsonObject extra = course(113).deepCopy();
            extra.addProperty("courseId", 150 + i);
            extra.addProperty("title", "Sales Clinic " + i);
            lms.list("courses", "courses").add(extra);
        }
        AllCoursesActivity screen = card(TestRun.open(HomePageActivity.class), R.id.cardCatelogue, AllCoursesActivity.class);
        RecyclerView list = loaded(screen);
        TestRun.tap(filter(screen).findViewById(R.id.goButton));
        // After Go the list first fills to 20 rows, two pages of ten.
        TestRun.waitFor(() -> list.getAdapter().getItemCount() == 20);

        Set<String> all = new HashSet<>();
        for (JsonObject c : catalogue(c -> true)) all.add(c.get("title").getAsString());
        // Each check asks for the last row, and the wait ends only when the list holds as many
        // rows as there are catalogue titles.
        TestRun.waitFor(() -> TestRun.row(list, list.getAdapter().getItemCount() - 1) != null && list.getAdapter().getItemCount() == all.size());
        assertEquals(all, new HashSet<>(texts(list, R.id.courseTitle)));

        // filtered again, the list pages from the filter's first page once more
        TestRun.tap(filter(screen).findViewById(R.id.goButton));
        // The count is checked to be above zero first, so the last row is never asked for at
        // position -1 while the new filter has emptied the list.
        TestRun.waitFor(() -> list.getAdapter().getItemCount() > 0 && TestRun.row(list, list.getAdapter().getItemCount() - 1) != null && list.getAdapter().getItemCount() == all.size());
        assertEquals(all, new HashSet<>(texts(list, R.id.courseTitle)));
    }

    @Test
    public void anExpiredSessionOnTheCourseListLeadsBackToLogIn() {
        HomePageActivity home = TestRun.home();
        // Home's own requests finish before the server is reset.
        TestRun.idle();
        // Calling TestRun.lms() again resets the server after log-in, so the course list's request
        // is made with a session the server no longer has.
        TestRun.lms();
        AllCoursesActivity screen = card(home, R.id.cardMyCourses, AllCoursesActivity.class);
        String expired = screen.getString(R.string.session_expired);
        // The dialog may exist before its message view, so both are checked before its text is
        // compared with the session expired string.
        TestRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialogMsg) != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialogMsg).equals(expired));
        TestRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        // The positive button must lead to the log-in screen.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void backFromACourseTheListShowsEachCourseOnceWithItsNewStatus() {
        AllCoursesActivity screen = card(R.id.cardCatelogue, AllCoursesActivity.class);
        RecyclerView list = loaded(screen);
        // The list's order before opening the course; after coming back it must be the same, with
        // each title once.
        List<String> shown = texts(list, R.id.courseTitle);
        int at = shown.indexOf(course(101).get("title").getAsString());
        // Waits until the row's request layout is hidden before changing the enrolment and
        // tapping.
        TestRun.waitFor(() -> TestRun.row(list, at).findViewById(R.id.requestLayout).getVisibility() == View.GONE);
        // The status changes on the server while the list still shows the old one, so only a
        // reload after returning can show Completed.
        enrolment("asha", 101).addProperty("status", "completed");
        TestRun.tap(TestRun.row(list, at));
        CourseDetailsNewActivity details = TestRun.open(CourseDetailsNewActivity.class);
        // courseDetails set means the details answer has arrived.
        TestRun.waitFor(() -> details.courseDetails != null);

        Instrumentation back = InstrumentationRegistry.getInstrumentation();
        // Mimics pressing back in the order Android uses: the details screen pauses, the list
        // restarts, starts and resumes, then the details screen stops and is destroyed.
        back.callActivityOnPause(details);
        back.callActivityOnRestart(screen);
        back.callActivityOnStart(screen);
        back.callActivityOnResume(screen);
        back.callActivityOnStop(details);
        back.callActivityOnDestroy(details);
        // The reload must end with the same count as before, not with the rows appended a second
        // time.
        TestRun.waitFor(() -> list.getAdapter().getItemCount() == shown.size());
        assertEquals(shown, texts(list, R.id.courseTitle));
        assertEquals("Completed", text(TestRun.row(list, at), R.id.progressText));
    }

    @Test
    public void enrollingInACatalogueCourseLetsItOpen() {
        AllCoursesActivity screen = card(R.id.cardCatelogue, AllCoursesActivity.class);
        RecyclerView list = loaded(screen);
        int at = texts(list, R.id.courseTitle).indexOf(course(104).get("title").getAsString());
        TestRun.waitFor(() -> TestRun.row(list, at).findViewById(R.id.requestLayout).getVisibility() == View.GONE);
        View item = TestRun.row(list, at);
        // Before enrolling, the row offers Enroll and a tap on it starts no screen.
        assertEquals(View.VISIBLE, item.findViewById(R.id.enrollButton).getVisibility());
        TestRun.tap(item);
        TestRun.idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        TestRun.tap(item.findViewById(R.id.enrollButton));
        // The enrol button creates the enrolment on the server, with approval status Enrolled.
        TestRun.waitFor(() -> enrolment("asha", 104) != null);
        assertEquals("Enrolled", enrolment("asha", 104).get("courseApprovalStatus").getAsString());
        Intent[] opened = new Intent[1];
        // The row is tapped repeatedly because it opens the course only after the list has taken
        // in the new enrolment.
        TestRun.waitFor(() -> {
            TestRun.tap(TestRun.row(list, at));
            return (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        // The opened intent carries the course's id as CourseId.
        assertEquals(104, opened[0].getIntExtra("CourseId", 0));
        assertEquals(View.VISIBLE, TestRun.row(list, at).findViewById(R.id.enrolledButton).getVisibility());
        assertEquals(View.GONE, TestRun.row(list, at).findViewById(R.id.enrollButton).getVisibility());
    }

    @Test
    public void underTrainingApprovalACourseIsRequestedAndShowsRequested() {
        // In the provider organisation the catalogue offers Request instead of Enroll; the wait is
        // for the enrol layout to be hidden.
        AllCoursesActivity screen = card(spectraHome(), R.id.cardCatelogue, AllCoursesActivity.class);
        RecyclerView list = loaded(screen);
        int at = texts(list, R.id.courseTitle).indexOf(course(202).get("title").getAsString());
        TestRun.waitFor(() -> TestRun.row(list, at).findViewById(R.id.enrollLayout).getVisibility() == View.GONE);
        TestRun.tap(TestRun.row(list, at).findViewById(R.id.requestButton));
        TestRun.waitFor(() -> TestRun.row(list, at).findViewById(R.id.requestedButton).getVisibility() == View.VISIBLE);

        // The request is stored with courseApprovalStatus Requested, and the row swaps Request for
        // Requested.
        assertEquals("Requested", enrolment("nikhil", 202).get("courseApprovalStatus").getAsString());
        assertEquals(View.GONE, TestRun.row(list, at).findViewById(R.id.requestButton).getVisibility());
    }

    @Test
    public void anEnrolmentTheServerRefusesShowsEnrollFailAndOffersEnrolAgain() {
        AllCoursesActivity screen = card(R.id.cardCatelogue, AllCoursesActivity.class);
        RecyclerView list = loaded(screen);
        int at = texts(list, R.id.courseTitle).indexOf(course(104).get("title").getAsString());
        TestRun.waitFor(() -> TestRun.row(list, at).findViewById(R.id.requestLayout).getVisibility() == View.GONE);
        // The enrol setting changes on the server after the list has loaded, so the row still
        // offers Enroll but the server refuses the enrolment.
        LmsServer.find(lms.all("enrollConfiguration"), "orgCode", "demo").addProperty("value", "NoAccess");
        TestRun.tap(TestRun.row(list, at).findViewById(R.id.enrollButton));
        String refused = screen.getString(R.string.enroll_fail);
        TestRun.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));

        // A refused enrolment leaves no enrolment on the server and keeps Enroll visible so the
        // learner can try again.
        assertNull(enrolment("asha", 104));
        assertEquals(View.VISIBLE, TestRun.row(list, at).findViewById(R.id.enrollButton).getVisibility());
    }

    @Test
    public void theProviderCatalogueShowsACategorysCoursesAndEnrolOpensTheCourse() {
        AllCoursesActivity screen = card(spectraHome(), R.id.cardCatelogue, AllCoursesActivity.class);
        loaded(screen);
        TestRun.tap(screen.findViewById(R.id.btn_alison_courses));
        ActivityAlisonCatelog provider = TestRun.open(ActivityAlisonCatelog.class);
        Spinner categories = provider.findViewById(R.id.spinnerCategories);
        RecyclerView list = provider.findViewById(R.id.recyclerAlisonCatelog);
        // The provider catalogue's expected category is the third in the server list, index 2.
        JsonObject third = lms.all("alisonCategories").get(2).getAsJsonObject();
        List<String> expected = new ArrayList<>();
        for (JsonElement c : LmsServer.where(lms.all("alisonCourses"), "category", third.get("id").getAsInt())) {
            expected.add(c.getAsJsonObject().get("coursename").getAsString());
        }
        // the screen asks for three categories' courses at once (id 31, the spinner's first, its
        // third) and shows each answer as it comes: wait until the last one has settled
        TestRun.waitFor(() -> list.getAdapter() != null && texts(list, R.id.courseTitle).equals(expected));
        // After the first match the test waits a further 500 ms and checks again, so an answer for
        // another category arriving late would make it fail.
        long settled = System.currentTimeMillis() + 500;
        TestRun.waitFor(() -> System.currentTimeMillis() > settled);
        TestRun.waitFor(() -> texts(list, R.id.courseTitle).equals(expected));
        // The spinner must show the third category's name once its courses are listed.
        assertEquals(third.get("categoryName").getAsString(), text(categories.getSelectedView(), R.id.text1));

        // Enrolling in the first listed course opens its link with ACTION_VIEW and records exactly
        // one provider enrolment for its shortName.
        TestRun.tap(TestRun.row(list, 0).findViewById(R.id.enroll_me));
        JsonObject course = LmsServer.where(lms.all("alisonCourses"), "category", third.get("id").getAsInt()).get(0).getAsJsonObject();
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(course.get("courselink").getAsString(), browser.getDataString());
        assertEquals(1, LmsServer.where(lms.all("alisonEnrolments"), "shortName", course.get("shortName").getAsString()).size());
    }

    @Test
    public void outsideTheCatalogueTheProviderButtonListsTheUsersProviderCoursesOrSaysThereAreNone() {
        AllCoursesActivity screen = card(spectraHome(), R.id.cardMyCourses, AllCoursesActivity.class);
        RecyclerView list = loaded(screen);
        TestRun.tap(screen.findViewById(R.id.btn_alison_courses));
        com.google.gson.JsonArray enrolled = LmsServer.where(lms.all("alisonEnrolments"), "userId", "nikhil");
        List<JsonObject> courses = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        // courses and expected are filled in enrolment order, so courses.get(1) is the course of
        // the second row.
        for (JsonElement e : enrolled) {
            courses.add(LmsServer.find(lms.all("alisonCourses"), "shortName", e.getAsJsonObject().get("shortName").getAsString()));
            expected.add(courses.get(courses.size() - 1).get("coursename").getAsString());
        }
        // The list's adapter turning into CourseAdapter shows the provider courses have replaced
        // the regular list.
        TestRun.waitFor(() -> list.getAdapter() instanceof app.ui.adapter.CourseAdapter);
        assertEquals(expected, texts(list, R.id.courseTitle));
        TestRun.tap(TestRun.row(list, 1).findViewById(R.id.go_to_course));
        assertEquals(courses.get(1).get("courselink").getAsString(), started().getDataString());

        // With the first enrolment removed on the server, going to that course fails with the
        // Something went wrong toast.
        lms.list("courses", "alisonEnrolments").remove(enrolled.get(0));
        TestRun.tap(TestRun.row(list, 0).findViewById(R.id.go_to_course));
        TestRun.waitFor(() -> "Something went wrong.".equals(ShadowToast.getTextOfLatestToast()));

        // Once the second enrolment is removed too, asking again shows the no courses text and
        // hides the list.
        lms.list("courses", "alisonEnrolments").remove(enrolled.get(1));
        TestRun.tap(screen.findViewById(R.id.btn_alison_courses));
        TestRun.waitFor(() -> screen.findViewById(R.id.text_no_course).getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.no_courses), text(screen.getWindow().getDecorView(), R.id.text_no_course));
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void openingACourseShowsItsDetailsModulesAndSections() {
        RecyclerView list = loaded(card(R.id.cardMyCourses, AllCoursesActivity.class));
        JsonObject course = course(101);
        TestRun.tap(TestRun.row(list, texts(list, R.id.courseTitle).indexOf(course.get("title").getAsString())));
        CourseDetailsNewActivity details = TestRun.open(CourseDetailsNewActivity.class);
        com.google.android.material.tabs.TabLayout tabs = details.findViewById(R.id.tabLayout);
        TestRun.waitFor(() -> tabs.getTabCount() > 0);
        TestRun.idle();

        // A course with modules and sections gets three tabs: details, modules and sections.
        assertEquals(3, tabs.getTabCount());
        View info = details.getSupportFragmentManager().getFragments().get(0).requireView();
        assertEquals(course.get("title").getAsString(), text(info, R.id.courseTitleText));
        assertEquals(course.get("code").getAsString(), text(info, R.id.courseCode));
        assertEquals(course.get("duration").getAsString(), text(info, R.id.durationVal));
        // The progress text shows the enrolment's status as stored on the server.
        assertEquals(enrolment("asha", 101).get("status").getAsString(), text(info, R.id.courseProgressText));

        // Each tab is selected and the looper idled so its page exists before shown() looks for
        // it.
        tabs.getTabAt(1).select();
        TestRun.idle();
        assertEquals(names(course.getAsJsonArray("modulesList")), texts(shown(details, FragmentModules.class).findViewById(R.id.recyclerModuleList), R.id.textTitle));
        tabs.getTabAt(2).select();
        TestRun.idle();
        JsonObject section = course.getAsJsonArray("sections").get(0).getAsJsonObject();
        // Section pages sit in the sections tab's child fragment manager, which shown() searches
        // after the top-level fragments.
        View sectionPage = shown(details, FragmentDynamicSection.class);
        assertEquals(section.get("sectionTitle").getAsString(), text(sectionPage, R.id.sectionTitle));
        assertEquals(names(section.getAsJsonArray("modulesList")), texts(sectionPage.findViewById(R.id.recyclerModuleList), R.id.textTitle));
    }

    @Test
    public void aCourseWithoutModulesHasOnlyItsDetailsTabAndOneNoLongerOfferedIsNotAvailable() {
        RecyclerView list = loaded(card(R.id.cardMyCourses, AllCoursesActivity.class));
        TestRun.tap(TestRun.row(list, texts(list, R.id.courseTitle).indexOf(course(102).get("title").getAsString())));
        CourseDetailsNewActivity details = TestRun.open(CourseDetailsNewActivity.class);
        com.google.android.material.tabs.TabLayout tabs = details.findViewById(R.id.tabLayout);
        TestRun.waitFor(() -> tabs.getTabCount() > 0);
        // Course 102 gets only the details tab, and the not available notice stays hidden.
        assertEquals(1, tabs.getTabCount());
        assertEquals(View.GONE, details.findViewById(R.id.courseNotAvailable).getVisibility());

        // Removing course 105 from the server after the list loaded leaves the Giving Feedback row
        // on screen while its details request now finds no course.
        lms.list("courses", "courses").remove(course(105));
        TestRun.tap(TestRun.row(list, texts(list, R.id.courseTitle).indexOf("Giving Feedback")));
        CourseDetailsNewActivity gone = TestRun.open(CourseDetailsNewActivity.class);
        // A hidden progress bar means the failed details load has finished.
        TestRun.waitFor(() -> gone.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, gone.findViewById(R.id.courseNotAvailable).getVisibility());
        assertEquals(gone.getString(R.string.course_not_available), text(gone.getWindow().getDecorView(), R.id.courseNotAvailable));
        // A course the server no longer has gets the not available notice and no tabs at all.
        assertEquals(0, ((com.google.android.material.tabs.TabLayout) gone.findViewById(R.id.tabLayout)).getTabCount());
    }
}
