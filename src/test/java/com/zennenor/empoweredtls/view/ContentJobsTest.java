/*
 * Robolectric tests that drive the app's course content flows for one seeded learner. Each test
 * reaches a course's modules tab through modulesTab, then downloads, launches or deletes modules.
 * It checks what the LmsServer then holds (enrolment module statuses, SCORM bookmarks) and which
 * screens, intents, dialogs and toasts appear. modulesTab sets the static lms and courseScreen
 * fields that status, bookmark and backToCourse read, so every test calls it first. Results arrive
 * after taps rather than at once, so the helpers poll with TestRun.waitFor and drain the main
 * looper with TestRun.idle.
 */
package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.VideoView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.PdfViewerDialog;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.testing.TestRun;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.fragment.FragmentDynamicSection;
import com.zennenor.empoweredtls.view.fragment.FragmentModules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.Predicate;

import app.data.store.ContentDao;

import okhttp3.Dispatcher;

import stub.lms.LmsServer;

/**
 * Course content, from Home through My courses, the course and its modules tab, against
 * the LMS stand-in as the seed's learner.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    /** The stand-in behind the run (TestRun.lms() would start its data afresh). */
    private static LmsServer lms;
    /** The course screen, kept to come back to it (pause, resume) as the user does. */
    private static ActivityController<CourseDetailsNewActivity> courseScreen;

    /** Waits for the next started intent that matches, dropping the others. */
    private static Intent next(Predicate<Intent> wanted) {
        // A lambda cannot assign a local variable, so a one-element array carries the matching
        // intent out of the polling lambda.
        Intent[] found = new Intent[1];
        TestRun.waitFor(() -> {
            Intent i;
            // Each poll drains the whole started-activity queue, and intents that fail the
            // predicate are consumed, so a later call to next can no longer see them.
            while ((i = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (wanted.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            // The queue ran dry without a match, so the poll reports false and waitFor tries
            // again, picking up activities started in the meantime.
            return false;
        });
        // found[0] is set only on the poll whose predicate matched.
        return found[0];
    }

    /** Back on the course screen: it reloads the course. */
    private static void backToCourse() {
        // Pausing and then resuming the kept controller runs the activity's onPause and onResume,
        // which is when it reloads the course; tests that change server data compare
        // modelCourseDetails by reference to see the new answer arrive.
        courseScreen.pause().resume();
        // Runs the work the resume posted to the main looper before the caller looks at the
        // screen.
        TestRun.idle();
    }

    /** The user's progress on a module as the stand-in holds it ("" when none). */
    private static String status(int courseId, int moduleId) {
        // Scans every enrolment; the first one with the learner's id, the given course and an
        // entry for the module decides the result.
        for (JsonElement e : lms.all("enrolments")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsString().equals("asha") && o.get("courseId").getAsInt() == courseId
                    && o.getAsJsonObject("modules").has(String.valueOf(moduleId))) {
                // Module entries are keyed by the id as a string, so module 5011 is looked up
                // under "5011".
                return o.getAsJsonObject("modules").getAsJsonObject(String.valueOf(moduleId)).get("status").getAsString();
            }
        }
        // Tests assert this empty result to show that a launch recorded no progress.
        return "";
    }

    /** Some installed app views files of any type (AppUtils.openDocument asks before opening). */
    static void viewerInstalled() throws Exception {
        // The component is registered only with the shadow package manager, so intent resolution
        // finds a viewer without any real app behind it.
        ComponentName viewer = new ComponentName("viewer.example", "viewer.example.ViewActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(viewer);
        // The PDF type covers the downloaded handling guide (501_5012.pdf), and the WAV type
        // covers the downloaded audio module (501_5014.wav).
        for (String type : new String[]{"application/pdf", "audio/x-wav"}) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            // Only content-scheme URIs match these filters, so a view intent carrying another
            // scheme does not resolve to this viewer.
            filter.addDataScheme("content");
            filter.addDataType(type);
            pm.addIntentFilterForActivity(viewer, filter);
        }
    }

    /**
     * Reads the text of the app's dialog layout; this throws if the dialog has no view with
     * dialogMsg.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialogMsg)).getText().toString();
    }

    /**
     * Looks the row up by name on every call, so a tap still finds the right row after the list
     * has been rebound or reloaded.
     */
    private static void tap(CourseDetailsNewActivity course, String module, int button) {
        TestRun.tap(module(course, module).findViewById(button));
    }

    /** Home → My courses → the course of this title → its modules tab. */
    private static CourseDetailsNewActivity modulesTab(String title) {
        // Reassigned on each test, so helpers that read lms see the data this test started with.
        lms = TestRun.lms();
        HomePageActivity home = TestRun.home();
        TestRun.idle();
        // The My courses card lives in the view of the fragment held in Home's container.
        TestRun.tap(home.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(R.id.cardMyCourses));
        AllCoursesActivity courses = TestRun.open(AllCoursesActivity.class);
        RecyclerView list = courses.findViewById(R.id.recycler_courses);
        // A tap opens the course only once the enrol setting, asked for beside the list, has come.
        TestRun.waitFor(() -> list.getAdapter() != null && position(list, R.id.courseTitle, title) >= 0
                && ReflectionHelpers.getField(courses, "enrollModule") != null);
        // The wait above guarantees the position is not -1 here.
        TestRun.tap(TestRun.row(list, position(list, R.id.courseTitle, title)));
        // Kept in the static field so that backToCourse can pause and resume this same screen
        // later.
        courseScreen = TestRun.started(CourseDetailsNewActivity.class);
        CourseDetailsNewActivity course = courseScreen.get();
        TabLayout tabs = course.findViewById(R.id.tabLayout);
        // getTabAt(1) returns null until a second tab exists, so the wait must come before the tab
        // is selected.
        TestRun.waitFor(() -> tabs.getTabCount() > 1);
        tabs.getTabAt(1).select();
        // the first open asks for the course twice (onCreate, onResume); both answers are in
        // before a test changes the stand-in's data
        Dispatcher calls = TestRun.calls(RetrofitProvider.getGsonRetrofit());
        TestRun.waitFor(() -> modules(course) != null && calls.runningCallsCount() == 0);
        TestRun.idle();
        return course;
    }

    /** Downloads the module and waits until its Launch button shows. */
    private static void download(CourseDetailsNewActivity course, String module) {
        tap(course, module, R.id.btnDownload);
        TestRun.waitFor(() -> module(course, module).findViewById(R.id.btnLaunch).getVisibility() == View.VISIBLE);
    }

    /**
     * Returns null until a FragmentModules has created its view, which is the condition modulesTab
     * polls on.
     */
    private static RecyclerView modules(CourseDetailsNewActivity course) {
        for (Fragment f : course.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentModules && f.getView() != null) return f.getView().findViewById(R.id.recyclerModuleList);
        }
        return null;
    }

    /**
     * Creates and binds a fresh holder for each item rather than reading the attached children, so
     * rows outside the visible area are found too; it returns the first exact text match, or -1
     * when there is none.
     */
    private static int position(RecyclerView list, int textId, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Passing the item's view type makes the holder use that row's own layout, so textId
            // is looked up in the right view.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (((TextView) holder.itemView.findViewById(textId)).getText().toString().equals(text)) return i;
        }
        return -1;
    }

    /** The module row of this name as shown now. */
    private static View module(CourseDetailsNewActivity course, String name) {
        RecyclerView list = modules(course);
        // Re-finds the list each call because the modules fragment can replace its view when the
        // course reloads.
        return TestRun.row(list, position(list, R.id.textTitle, name));
    }

    /**
     * Matches on the course, the module and the SCORM variable name, for example
     * cmi.core.lesson_status; a null result means the value has not been posted yet, which tests
     * poll on.
     */
    private static JsonObject bookmark(int courseId, int moduleId, String name) {
        for (JsonElement e : lms.all("bookmarks")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("courseId").getAsInt() == courseId && b.get("moduleId").getAsInt() == moduleId
                    && b.get("varName").getAsString().equals(name)) return b;
        }
        return null;
    }

    /**
     * Picks the first public method, inherited ones included, whose name and argument count fit,
     * without checking parameter types; any exception the method throws comes back wrapped in an
     * InvocationTargetException.
     */
    private static Object call(Object bridge, String method, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) return m.invoke(bridge, args);
        }
        throw new NoSuchMethodException(method);
    }

    /** Calls the bridge as the course's page does, from the WebView's own thread. */
    private static void callFromPage(Object bridge, String method, Object... args) throws Exception {
        // Runs the bridge method off the main thread, the way a WebView page calls its JavaScript
        // interface, so the bridge has to post its UI work to the main looper itself.
        Thread page = new Thread(() -> {
            try {
                call(bridge, method, args);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        page.start();
        // join returns once the bridge method has returned, and idle then runs whatever it posted,
        // such as the exit dialog that QuitGame shows.
        page.join();
        TestRun.idle();
    }

    @Test
    public void scormModuleDownloadsAndPlaysWithItsBookmarksReadAndPostedBack() throws Exception {
        CourseDetailsNewActivity course = modulesTab("Workplace Safety Essentials");
        // The downloaded package is named from the course id and module id, as
        // Document/501_5011.zip.
        File zip = new File(course.getFilesDir(), "Document/501_5011.zip");

        TestRun.tap(module(course, "Safety tour").findViewById(R.id.btnDownload));
        // Waiting on the file as well as the Launch button makes sure the archive is fully written
        // before it is launched.
        TestRun.waitFor(() -> zip.isFile() && module(course, "Safety tour").findViewById(R.id.btnLaunch).getVisibility() == View.VISIBLE);
        TestRun.tap(module(course, "Safety tour").findViewById(R.id.btnLaunch));

        ActivityController<CoursePlayerActivity> playing = TestRun.started(CoursePlayerActivity.class);
        CoursePlayerActivity player = playing.get();
        WebView web = player.findViewById(R.id.webView);
        TestRun.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        File documents = new File(player.getFilesDir(), "Document");
        // Offline, the player loads a frame page from the Document folder rather than the package
        // itself; the package is unpacked into Document/501_5011 and handed to the frame through
        // getFileName.
        assertEquals("file://" + documents + "/frame.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(new File(documents, "501_5011/index.html").isFile());
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidFunction");
        assertEquals("501_5011/index.html", call(bridge, "getFileName"));
        // The bridge answers with the bookmark value the server had before launch, which shows
        // that launching fetched the stored bookmarks.
        assertEquals(bookmark(501, 5011, "cmi.core.lesson_location").get("varValue").getAsString(),
                call(bridge, "getData", "cmi.core.lesson_location"));

        // setData is called on the test thread because it only stores the value; nothing about it
        // needs the main looper.
        call(bridge, "setData", "cmi.core.lesson_status", "completed");
        // leaving the app for a moment posts the values and keeps the course open
        playing.pause();
        TestRun.waitFor(() -> bookmark(501, 5011, "cmi.core.lesson_status") != null);
        // the accepted post marks the value sent, once its answer is back, so the next module launch
        // does not send it again
        TestRun.waitFor(() -> new ContentDao(player).getChapters(UserSession.userName, UserSession.userId, 5011).stream()
                .noneMatch(unsent -> unsent.getCourseTitle().equals("cmi.core.lesson_status")));
        assertFalse(player.isFinishing());
        playing.resume();
        // QuitGame goes through callFromPage so that the confirmation dialog it posts has been
        // shown before getLatestDialog is read.
        callFromPage(bridge, "QuitGame");
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(player.getString(R.string.exitModule), ((TextView) exit.findViewById(R.id.dialogMsg)).getText().toString());
        // Confirming the exit posts the values again before the player closes.
        TestRun.tap(exit.findViewById(R.id.btnPositive));
        TestRun.waitFor(() -> bookmark(501, 5011, "cmi.core.lesson_status") != null);
        assertEquals("completed", bookmark(501, 5011, "cmi.core.lesson_status").get("varValue").getAsString());
        // The completed lesson status is reflected in the enrolment's module status as well as in
        // the bookmark.
        assertEquals("completed", status(501, 5011));

        tap(course, "Safety tour", R.id.btnOnlineLaunch);
        // turning the device makes the player again, which loads the course with its bridge
        ActivityController<CoursePlayerActivity> online = TestRun.started(CoursePlayerActivity.class).recreate();
        WebView frame = online.get().findViewById(R.id.webView);
        TestRun.waitFor(() -> shadowOf(frame).getLastLoadedUrl() != null);
        assertTrue(frame.getSettings().getJavaScriptEnabled());
        // Online, the frame page comes from the server's assets/courses folder, and getFileName
        // drops the course prefix and gives 5011/index.html.
        assertEquals(lms.baseUrl() + "assets/courses/frame.html", shadowOf(frame).getLastLoadedUrl());
        assertEquals("5011/index.html", call(shadowOf(frame).getJavascriptInterface("AndroidFunction"), "getFileName"));
        call(shadowOf(frame).getJavascriptInterface("AndroidFunction"), "openLink", "guide.pdf");
        // openLink resolves the name against the module's online folder and starts a view intent
        // for the resulting URL.
        assertEquals(lms.baseUrl() + "assets/courses/5011/guide.pdf", next(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
    }

    @Test
    public void scormValuesKeptWhilePlayingOfflineReachTheServerAtTheNextLaunch() throws Exception {
        CourseDetailsNewActivity course = modulesTab("Workplace Safety Essentials");
        download(course, "Safety tour");
        ConnectivityManager network = (ConnectivityManager) course.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored later; setting it to null
        // makes the device look offline.
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);

        tap(course, "Safety tour", R.id.btnLaunch);
        CoursePlayerActivity player = TestRun.open(CoursePlayerActivity.class);
        WebView web = player.findViewById(R.id.webView);
        TestRun.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        call(shadowOf(web).getJavascriptInterface("AndroidFunction"), "setData", "cmi.core.score.raw", "80");
        // Offline, a PDF link opens the in-app PdfViewerDialog instead of starting another app.
        callFromPage(shadowOf(web).getJavascriptInterface("AndroidFunction"), "openLink", "guide.pdf");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PdfViewerDialog);
        ShadowDialog.getLatestDialog().dismiss();
        player.onBackPressed();
        TestRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        // Nothing reaches the server while offline, even after the exit is confirmed.
        assertEquals(null, bookmark(501, 5011, "cmi.core.score.raw"));

        shadowOf(network).setActiveNetworkInfo(connected);
        tap(course, "Safety tour", R.id.btnLaunch);
        // With the network back, the next launch sends the score stored while offline.
        TestRun.waitFor(() -> bookmark(501, 5011, "cmi.core.score.raw") != null);
        assertEquals("80", bookmark(501, 5011, "cmi.core.score.raw").get("varValue").getAsString());
    }

    @Test
    public void scormPackageThatIsNotAZipShowsItsMessage() {
        CourseDetailsNewActivity course = modulesTab("Workplace Safety Essentials");
        // Site induction is module 5019, whose package the player cannot open as a zip.
        download(course, "Site induction");

        tap(course, "Site induction", R.id.btnLaunch);
        CoursePlayerActivity player = TestRun.open(CoursePlayerActivity.class);
        TestRun.waitFor(() -> player.getString(R.string.not_valid).equals(ShadowToast.getTextOfLatestToast()));
        // The failed launch leaves no unpacked folder behind for the module.
        assertFalse(new File(player.getFilesDir(), "Document/501_5019").exists());
    }

    @Test
    public void moduleDownloadsForOfflineUseAndIsDeletedAgain() {
        CourseDetailsNewActivity course = modulesTab("Workplace Safety Essentials");
        File pdf = new File(course.getFilesDir(), "Document/501_5012.pdf");
        assertEquals(View.VISIBLE, module(course, "Handling guide").findViewById(R.id.btnDownload).getVisibility());

        tap(course, "Handling guide", R.id.btnDownload);
        TestRun.waitFor(() -> module(course, "Handling guide").findViewById(R.id.btnDelete).getVisibility() == View.VISIBLE);
        // The saved file must be exactly as long as the source file the LmsServer serves, which
        // shows the whole file was saved.
        assertEquals(new File("stubs/lms-server/files/content/handling_guide.pdf").length(), pdf.length());
        assertEquals(View.GONE, module(course, "Handling guide").findViewById(R.id.btnDownload).getVisibility());
        // Besides the file, the download records both the module and its course in the local
        // store.
        ContentDao store = new ContentDao(course);
        assertTrue(store.hasModule(5012));
        assertTrue(store.hasCourse(501));

        tap(course, "Handling guide", R.id.btnDelete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(course.getString(R.string.delete_y_n), message(confirm));
        TestRun.tap(confirm.findViewById(R.id.btnPositive));
        // Lets the delete run on the main looper before the file, the store and the row are
        // checked.
        TestRun.idle();
        assertFalse(pdf.exists());
        assertFalse(store.hasModule(5012));
        assertEquals(View.VISIBLE, module(course, "Handling guide").findViewById(R.id.btnDownload).getVisibility());
    }

    @Test
    public void downloadOnANetworkTheDataPreferenceRefusesShowsItsMessage() {
        CourseDetailsNewActivity course = modulesTab("Workplace Safety Essentials");
        // commit writes the preference synchronously, so the download check reads "wifi" when the
        // tap comes; the refusal that follows shows the active network here does not meet that
        // setting.
        course.getSharedPreferences("myPreference", 0).edit().putString("DATA_SELECTION", "wifi").commit();

        tap(course, "Handling guide", R.id.btnDownload);
        assertEquals(course.getString(R.string.download_preference_permit_message), message(ShadowDialog.getLatestDialog()));
        // Runs any pending work so that a download, had one started, would have left a file to
        // find.
        TestRun.idle();
        assertFalse(new File(course.getFilesDir(), "Document/501_5012.pdf").exists());
    }

    @Test
    public void downloadedDocumentWithNoViewerInstalledShowsTheNoAppMessage() {
        CourseDetailsNewActivity course = modulesTab("Workplace Safety Essentials");
        // viewerInstalled is not called in this test, so no installed app can view the downloaded
        // PDF.
        download(course, "Handling guide");

        tap(course, "Handling guide", R.id.btnLaunch);
        assertEquals(course.getString(R.string.no_app_aval), message(ShadowDialog.getLatestDialog()));
        // The refused launch records no progress for the module.
        assertEquals("", status(501, 5012));
    }

    /** PdfRenderer has no implementation on this host, so the PDF screen is checked by what it is given. */
    @Test
    public void documentVideoImageAndAudioModulesOpenInTheirViewersAndRecordCompletion() throws Exception {
        viewerInstalled();
        CourseDetailsNewActivity course = modulesTab("Workplace Safety Essentials");

        download(course, "Handling guide");
        tap(course, "Handling guide", R.id.btnLaunch);
        // PDF modules open the app's own reader activity, which is passed the file name, the
        // course id and an empty last location for a module not yet read.
        Intent pdf = next(i -> i.getComponent() != null && i.getComponent().getClassName().equals(PDFOpenerActivity.class.getName()));
        assertEquals("501_5012.pdf", pdf.getStringExtra("FileName"));
        assertEquals(501, pdf.getIntExtra("courseID", 0));
        assertEquals("", pdf.getStringExtra("pdfLastLocation"));

        tap(course, "Lifting demo", R.id.btnOnlineLaunch);
        VideoOpenerActivity video = TestRun.open(VideoOpenerActivity.class);
        VideoView player = video.findViewById(R.id.videoView);
        assertEquals(lms.baseUrl() + "files/content/lifting_demo.mp4", shadowOf(player).getVideoPath());
        // Calling the completion listener with a null player stands in for the video reaching its
        // end.
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        TestRun.waitFor(() -> status(501, 5013).equals("completed"));
        // The completed mark appears only after the course reloads on coming back.
        backToCourse();
        TestRun.waitFor(() -> module(course, "Lifting demo").findViewById(R.id.contentCompleted).getVisibility() == View.VISIBLE);

        tap(course, "Hazard signs", R.id.btnOnlineLaunch);
        // Image modules go to OpenMediaActivity with the type "image" and the online path of the
        // file.
        Intent image = next(i -> i.getComponent() != null && i.getComponent().getClassName().equals(OpenMediaActivity.class.getName()));
        assertEquals("image", image.getStringExtra("Type"));
        assertEquals(lms.baseUrl() + "files/content/hazard_signs.png", image.getStringExtra("OnLinePath"));
        TestRun.waitFor(() -> status(501, 5015).equals("completed"));

        // The audio module is downloaded first, so its intent carries a local file name rather
        // than an online path.
        download(course, "Toolbox talk");
        tap(course, "Toolbox talk", R.id.btnLaunch);
        Intent audio = next(i -> i.getComponent() != null && i.getComponent().getClassName().equals(OpenMediaActivity.class.getName()));
        assertEquals("audio", audio.getStringExtra("Type"));
        assertEquals("501_5014.wav", audio.getStringExtra("FileName"));
        TestRun.waitFor(() -> status(501, 5014).equals("completed"));
    }

    @Test
    public void pausingThePdfReaderKeepsItOpenAndOnlyItsExitYesClosesIt() throws Exception {
        viewerInstalled();
        CourseDetailsNewActivity course = modulesTab("Workplace Safety Essentials");
        download(course, "Handling guide");
        tap(course, "Handling guide", R.id.btnLaunch);
        ActivityController<PDFOpenerActivity> reader = TestRun.started(PDFOpenerActivity.class);
        Dispatcher calls = TestRun.calls(RetrofitProvider.getGsonRetrofit());

        // Leaving the reader for a moment posts the page reached; the server's reply closes nothing.
        reader.pause();
        // Waiting for no running calls as well means the server's reply has been handled before
        // isFinishing is checked.
        TestRun.waitFor(() -> status(501, 5012).equals("inprogress") && calls.runningCallsCount() == 0);
        TestRun.idle();
        assertFalse(reader.get().isFinishing());

        reader.resume();
        // Back brings up the exit question, and only the positive button closes the reader.
        reader.get().onBackPressed();
        TestRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        TestRun.waitFor(() -> reader.get().isFinishing());
    }

    @Test
    public void aFinishedPdfModuleReopensAtThePageLastReached() throws Exception {
        viewerInstalled();
        CourseDetailsNewActivity course = modulesTab("Workplace Safety Essentials");
        download(course, "Handling guide");
        // Marks module 5012 completed at location "2" in every enrolment of the learner on course
        // 501, directly in the server's data.
        for (JsonElement e : LmsServer.where(LmsServer.where(lms.all("enrolments"), "userId", "asha"), "courseId", 501)) {
            JsonObject state = new JsonObject();
            state.addProperty("status", "completed");
            state.addProperty("contentStatus", "completed");
            state.addProperty("location", "2");
            e.getAsJsonObject().getAsJsonObject("modules").add("5012", state);
        }
        Object shown = course.modelCourseDetails;
        backToCourse();
        // Comparing by reference waits for the reloaded course rather than the one already shown.
        TestRun.waitFor(() -> course.modelCourseDetails != shown);

        tap(course, "Handling guide", R.id.btnLaunch);
        PDFOpenerActivity reader = TestRun.open(PDFOpenerActivity.class);
        // the second and last page of two
        assertTrue(reader.findViewById(R.id.previous).isEnabled());
        assertFalse(reader.findViewById(R.id.next).isEnabled());
    }

    @Test
    public void onlineWordDocumentModuleSaysItCannotBeShownAndOpensNothing() {
        CourseDetailsNewActivity course = modulesTab("Workplace Safety Essentials");
        JsonArray modules = LmsServer.find(lms.list("content", "courses"), "courseId", 501).getAsJsonArray("modulesList");
        // Points module 5015 at a Word document, then reloads the course so the row uses the new
        // path.
        LmsServer.find(modules, "moduleId", 5015).addProperty("path", "files/content/hazard_signs.docx");
        Object shown = course.modelCourseDetails;
        backToCourse();
        TestRun.waitFor(() -> course.modelCourseDetails != shown);

        tap(course, "Hazard signs", R.id.btnOnlineLaunch);
        TestRun.idle();
        // No activity was started for the document, and the launch records no status.
        assertNull(shadowOf(course.getApplication()).getNextStartedActivity());
        assertEquals(course.getString(R.string.not_valid), ShadowToast.getTextOfLatestToast());
        assertEquals("", status(501, 5015));
    }

    @Test
    public void linkYouTubeAndMicroLearningModulesOpenAndRecordCompletion() {
        CourseDetailsNewActivity course = modulesTab("Workplace Safety Essentials");

        tap(course, "Safety regulations", R.id.btnLaunch);
        // A link module opens its URL through a view intent and counts as completed.
        assertEquals("https://safety.example/regulations", next(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
        TestRun.waitFor(() -> status(501, 5016).equals("completed"));

        tap(course, "Safe lifting in practice", R.id.btnLaunch);
        ActivityYouTubePlayer youTube = TestRun.open(ActivityYouTubePlayer.class);
        // The video id is played through the embed URL with autoplay switched on.
        assertEquals("https://www.youtube.com/embed/sAfeL1ft001?autoplay=1", shadowOf((WebView) youTube.findViewById(R.id.youTubeWebView)).getLastLoadedUrl());
        TestRun.waitFor(() -> status(501, 5017).equals("completed"));

        tap(course, "Spot the hazard", R.id.btnLaunch);
        AuthoringCoursePlayer authored = TestRun.open(AuthoringCoursePlayer.class);
        WebView page = authored.findViewById(R.id.authoringWebView);
        TestRun.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        JsonObject authoring = LmsServer.find(lms.all("authoring"), "moduleId", 5018);
        // The authored player loads the first page's HTML through loadDataWithBaseURL and shows a
        // counter of the form 1 / page count.
        assertEquals(authoring.getAsJsonArray("pages").get(0).getAsString(), shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertEquals("1 / " + authoring.getAsJsonArray("pages").size(), ((TextView) authored.findViewById(R.id.pageNumber)).getText().toString());
        TestRun.waitFor(() -> status(501, 5018).equals("completed"));

        // the session has ended on the server, and the user goes back before the next page is refused
        lms.revoke(UserSession.loginResponse.getAccess_token());
        Dialog shown = ShadowDialog.getLatestDialog();
        TestRun.tap(authored.findViewById(R.id.btnNextPage));
        // The activity is left before the refused answer arrives.
        TestRun.leaveBeforeTheAnswer(authored, RetrofitProvider.getGsonRetrofit());
        TestRun.idle();
        // assertSame shows that no new dialog appeared after leaving, even though the request was
        // refused.
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void sectionModuleOpensFromTheSectionsTabAndRecordsCompletion() {
        CourseDetailsNewActivity course = modulesTab("Workplace Safety Essentials");
        TabLayout tabs = course.findViewById(R.id.tabLayout);
        // Tab 2 holds the sections, whose list lives in a FragmentDynamicSection nested in a tab
        // fragment's child fragment manager.
        tabs.getTabAt(2).select();
        RecyclerView[] list = new RecyclerView[1];
        TestRun.waitFor(() -> {
            for (Fragment tab : course.getSupportFragmentManager().getFragments()) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    // The loop keeps the last nested section fragment that has a view, and the
                    // wait goes on until its list has an adapter.
                    if (f instanceof FragmentDynamicSection && f.getView() != null) list[0] = f.getView().findViewById(R.id.recyclerModuleList);
                }
            }
            return list[0] != null && list[0].getAdapter() != null;
        });

        TestRun.tap(TestRun.row(list[0], position(list[0], R.id.textTitle, "Emergency contacts")).findViewById(R.id.btnLaunch));
        assertEquals("https://safety.example/contacts", next(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
        TestRun.waitFor(() -> status(501, 5031).equals("completed"));
    }

    @Test
    public void moduleWhosePrerequisiteIsNotDoneNamesItAndOpensOnceItIsDone() {
        CourseDetailsNewActivity course = modulesTab("Customer Care Pathway");

        tap(course, "Greeting customers", R.id.btnLaunch);
        // The refusal names the prerequisite module after the complete_prerequisite text.
        assertEquals(course.getString(R.string.complete_prerequisite) + " Service charter", message(ShadowDialog.getLatestDialog()));

        tap(course, "Service charter", R.id.btnLaunch);
        TestRun.waitFor(() -> status(502, 5021).equals("completed"));
        // The completed status shows on the row only after the course has reloaded.
        backToCourse();
        TestRun.waitFor(() -> module(course, "Service charter").findViewById(R.id.contentCompleted).getVisibility() == View.VISIBLE);

        tap(course, "Greeting customers", R.id.btnLaunch);
        ActivityYouTubePlayer youTube = TestRun.open(ActivityYouTubePlayer.class);
        // Once the prerequisite is done, the same tap opens the YouTube player with the module's
        // video id as an extra.
        assertEquals("gReet1ng001", youTube.getIntent().getStringExtra("youTubeVideoId"));
    }
}
