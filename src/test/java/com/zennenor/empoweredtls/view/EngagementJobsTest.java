/*
 * Robolectric tests drive the engagement screens reached from the home dashboard (calendar,
 * opinion polls, settings and leaderboard) the way a user would, by tapping cards, rows and
 * buttons. They then read back text, visibility, stored preferences and files. Each test starts
 * from TestRun.home() and reaches its screen through tapCard, shown or TestRun.open. confirm
 * presses OK on the newest dialog and hands it back so its message can still be read. Waits are
 * conditions on views, dialogs or the HTTP dispatcher, passed to TestRun.waitFor, so each
 * assertion runs only after the asynchronous load it depends on.
 */
package com.zennenor.empoweredtls.view;

import static com.zennenor.empoweredtls.testing.TestRun.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.testing.TestRun;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.fragment.FragmentOpinionPoll;
import com.zennenor.empoweredtls.view.fragment.FragmentPollList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import stub.lms.LmsServer;

import okhttp3.Dispatcher;

@RunWith(RobolectricTestRunner.class)
public class EngagementJobsTest {

    /**
     * Taps a card inside whatever fragment fills the container, which is the dashboard when called
     * right after home(). It then idles so the click's work, such as a fragment transaction or an
     * activity start, has run before the caller looks for the next screen.
     */
    static void tapCard(HomePageActivity home, int card) {
        TestRun.tap(home.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(card));
        TestRun.idle();
    }

    /**
     * Returns the container's fragment only once it is an instance of the given type, so a caller
     * never reads views from a fragment that is still being replaced. The second lookup returns
     * the same fragment the wait condition saw.
     */
    static Fragment shown(HomePageActivity home, Class<? extends Fragment> type) {
        TestRun.waitFor(() -> type.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.container)));
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void calendarShowsTheChosenMonthsEventsByDay() {
        HomePageActivity home = TestRun.home();
        tapCard(home, R.id.cardMyCalender);
        ActivityMyCalender calendar = TestRun.open(ActivityMyCalender.class);
        // The month and year spinners are changed only after the first load has hidden the
        // progress bar. The refresh tap then reloads the calendar with the chosen spinner
        // positions.
        TestRun.waitFor(() -> calendar.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        ((Spinner) calendar.findViewById(R.id.monthSpinner)).setSelection(2);
        ((Spinner) calendar.findViewById(R.id.yearSpinner)).setSelection(6);
        TestRun.tap(calendar.findViewById(R.id.btnRefresh));

        RecyclerView days = calendar.findViewById(R.id.recycleCalender);
        TestRun.waitFor(() -> days.getVisibility() == View.VISIBLE);
        // The chosen month has two days with events. Each row joins its two-digit date and short
        // weekday, and its eventsLayout holds one TextView per event, in order, with the first
        // event's code shown in brackets after its title.
        assertEquals(2, days.getAdapter().getItemCount());
        View first = TestRun.row(days, 0);
        assertEquals("02 MON", text(first, R.id.displayDate) + " " + text(first, R.id.displayDay));
        ViewGroup events = first.findViewById(R.id.eventsLayout);
        assertEquals("Fire Drill (FD-MAR-01)", ((TextView) events.getChildAt(0)).getText().toString());
        assertEquals("Safety quiz due", ((TextView) events.getChildAt(1)).getText().toString());
        assertEquals("04 WED", text(TestRun.row(days, 1), R.id.displayDate) + " " + text(TestRun.row(days, 1), R.id.displayDay));
        // rebound, as a recycled row is, a day shows only its own events
        days.getAdapter().notifyDataSetChanged();
        // After the rebind the first day still has exactly two event views, not four, which is the
        // count that would appear if binding added views to those left from the earlier bind.
        assertEquals(2, ((ViewGroup) TestRun.row(days, 0).findViewById(R.id.eventsLayout)).getChildCount());
    }

    @Test
    public void answeredPollIsStoredAndShownCompleted() {
        HomePageActivity home = TestRun.home();
        tapCard(home, R.id.cardOpinionPoll);
        // The first poll row is read once FragmentPollList fills the container, and tapping it
        // swaps in FragmentOpinionPoll for that poll.
        View poll = TestRun.row(shown(home, FragmentPollList.class).requireView().findViewById(R.id.recyclerPollList), 0);
        assertEquals("Which session time suits you best?", text(poll, R.id.opinionPollQuestion));
        TestRun.tap(poll);

        View form = shown(home, FragmentOpinionPoll.class).requireView();
        RadioGroup options = form.findViewById(R.id.pollOptions);
        assertEquals("Afternoon", ((TextView) options.getChildAt(1)).getText().toString());
        // Submitting with no option chosen only shows the select_option toast. The second submit,
        // made after the second option (Afternoon) is tapped, is the one that sends the answer.
        TestRun.tap(form.findViewById(R.id.btnSubmitPoll));
        assertEquals(home.getString(R.string.select_option), ShadowToast.getTextOfLatestToast());
        TestRun.tap(options.getChildAt(1));
        TestRun.tap(form.findViewById(R.id.btnSubmitPoll));
        // The success dialog appears only after the submit completes, so the test waits for it to
        // be showing before it reads the message and taps the positive button.
        TestRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.poll_submitted), text(done.getWindow().getDecorView(), R.id.dialogMsg));
        TestRun.tap(done.findViewById(R.id.btnPositive));

        // Opening the same poll again from the list shows it as completed: pollCompleted is
        // visible and the submit button is gone, so this form cannot submit a second answer.
        TestRun.tap(TestRun.row(shown(home, FragmentPollList.class).requireView().findViewById(R.id.recyclerPollList), 0));
        View again = shown(home, FragmentOpinionPoll.class).requireView();
        assertEquals(View.VISIBLE, again.findViewById(R.id.pollCompleted).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btnSubmitPoll).getVisibility());
    }

    @Test
    public void pollListLeftBeforeItsPollsArriveShowsThemWhenOpenedAgain() {
        HomePageActivity home = TestRun.home();
        // This dispatcher belongs to the alternate Retrofit client, and its running-call count is
        // what the test watches to know when the poll list's request has ended.
        Dispatcher calls = TestRun.calls(RetrofitProvider.getAlternateRetrofit());
        // The user opens the poll list and goes back before the polls arrive
        TestRun.tap(home.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(R.id.cardOpinionPoll));
        // Executing the pending transaction without idling adds the poll list fragment at once,
        // while its request is still running, so onBackPressed removes it before the polls arrive.
        home.getSupportFragmentManager().executePendingTransactions();
        home.onBackPressed();
        // Waiting for zero running calls lets the late response land after the fragment is gone,
        // and idling then runs whatever that response posted to the main thread.
        TestRun.waitFor(() -> calls.runningCallsCount() == 0);
        TestRun.idle();

        // The second visit is expected to show the first poll, which shows that the late response
        // did not leave the list empty when it is reopened.
        tapCard(home, R.id.cardOpinionPoll);
        View poll = TestRun.row(shown(home, FragmentPollList.class).requireView().findViewById(R.id.recyclerPollList), 0);
        assertEquals("Which session time suits you best?", text(poll, R.id.opinionPollQuestion));
    }

    @Test
    public void anAnsweredPollOpensReadOnlyFromTheSocialHub() {
        HomePageActivity home = TestRun.home();
        tapCard(home, R.id.cardSocial);
        // From the social hub the polls open as separate activities rather than as fragments
        // inside Home. The row at position 1 is a poll that has already been answered.
        TestRun.tap(TestRun.open(ActivitySocial.class).findViewById(R.id.cardOpinionPoll));
        OpinionPollListActivity polls = TestRun.open(OpinionPollListActivity.class);
        View answered = TestRun.row(polls.findViewById(R.id.recyclerPollList), 1);
        assertEquals("Would you recommend the safety course?", text(answered, R.id.opinionPollQuestion));
        TestRun.tap(answered);

        OpinionPollActivity poll = TestRun.open(OpinionPollActivity.class);
        TestRun.idle();
        RadioGroup options = poll.findViewById(R.id.pollOptions);
        // The answered poll shows both of its options disabled, the completed marker visible and
        // no submit button.
        assertEquals(2, options.getChildCount());
        assertEquals(false, options.getChildAt(0).isEnabled());
        assertEquals(View.VISIBLE, poll.findViewById(R.id.pollCompleted).getVisibility());
        assertEquals(View.GONE, poll.findViewById(R.id.btnSubmitPoll).getVisibility());
    }

    /**
     * Taps the positive button of the most recent dialog and idles so its action runs. The dialog
     * is returned so the caller can still read the message it showed.
     */
    static Dialog confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestRun.tap(dialog.findViewById(R.id.btnPositive));
        TestRun.idle();
        return dialog;
    }

    @Test
    public void languageChangeIsAppliedRememberedAndLogsOut() {
        HomePageActivity home = TestRun.home();
        tapCard(home, R.id.cardsettings);
        ActivitySetting settings = TestRun.open(ActivitySetting.class);
        // Row 1 of the language list is Hindi. Tapping it opens a confirmation dialog, and its
        // message is read after confirm() has already pressed OK.
        View hindi = TestRun.row(settings.findViewById(R.id.recyclerLanguage), 1);
        assertEquals("Hindi", text(hindi, R.id.languageTitle));
        TestRun.tap(hindi);
        assertEquals(settings.getString(R.string.do_you_want_change_language),
                text(confirm().getWindow().getDecorView(), R.id.dialogMsg));

        // Confirming the change logs the user out, which the test sees as
        // UserSession.loginResponse becoming null. The login screen then labels its button in
        // Hindi, the settings activity's resources carry the "hi" locale, and the same code is
        // stored under APP_LANGUAGE in myPreference.
        TestRun.waitFor(() -> UserSession.loginResponse == null);
        LoginActivity login = TestRun.open(LoginActivity.class);
        assertEquals("लॉग इन करें", text(login, R.id.btnLogin));
        assertEquals("hi", settings.getResources().getConfiguration().locale.getLanguage());
        assertEquals("hi", settings.getSharedPreferences("myPreference", Context.MODE_PRIVATE).getString("APP_LANGUAGE", null));
    }

    @Test
    public void aFixedLanguageRowSwitchesToItsLanguage() {
        // Unlike the list rows, the Arabic option is a layout of its own in the settings screen.
        // Tapping and confirming it logs out the same way and stores "ar".
        tapCard(TestRun.home(), R.id.cardsettings);
        ActivitySetting settings = TestRun.open(ActivitySetting.class);
        TestRun.tap(settings.findViewById(R.id.arabicLayout));
        confirm();

        TestRun.waitFor(() -> UserSession.loginResponse == null);
        assertEquals("تسجيل الدخول", text(TestRun.open(LoginActivity.class), R.id.btnLogin));
        assertEquals("ar", settings.getSharedPreferences("myPreference", Context.MODE_PRIVATE).getString("APP_LANGUAGE", null));
    }

    @Test
    public void downloadNetworkIsKeptOnlyWhenConfirmedAndClearingCoursesRemovesDownloads() throws Exception {
        tapCard(TestRun.home(), R.id.cardsettings);
        ActivitySetting settings = TestRun.open(ActivitySetting.class);
        RadioButton wifi = settings.findViewById(R.id.radioWiFi);
        RadioButton both = settings.findViewById(R.id.radioBoth);
        // A negative answer to the confirmation leaves the radio group on its earlier choice,
        // Both. Only a confirmed tap keeps WiFi checked and writes "wifi" under DATA_SELECTION.
        TestRun.tap(wifi);
        TestRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative));
        assertEquals(true, both.isChecked());
        TestRun.tap(wifi);
        confirm();
        assertEquals(true, wifi.isChecked());
        assertEquals("wifi", settings.getSharedPreferences("myPreference", Context.MODE_PRIVATE).getString("DATA_SELECTION", null));

        // Four one-byte files are planted under the app's files directory: a course zip, a file
        // inside an unpacked course folder, a loose file beside that folder, and a document.
        File dir = settings.getFilesDir();
        File zip = new File(dir, "CourseContent/c301.zip");
        File unpacked = new File(dir, "files/301/index.html");
        File kept = new File(dir, "files/notes.txt");
        File document = new File(dir, "Document/guide.pdf");
        for (File f : new File[]{zip, unpacked, kept, document}) {
            // mkdirs creates the missing parent folders first, because Files.write does not create
            // them.
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[]{1});
        }
        // Clearing all courses asks for confirmation with the delete_all_courses message. After
        // confirming, the zip, the whole files/301 folder and the document are gone, while
        // files/notes.txt, a loose file rather than a course folder, stays.
        TestRun.tap(settings.findViewById(R.id.clearAllCourses));
        assertEquals(settings.getString(R.string.delete_all_courses), text(confirm().getWindow().getDecorView(), R.id.dialogMsg));
        assertEquals(false, zip.exists() || unpacked.getParentFile().exists() || document.exists());
        assertEquals(true, kept.exists());
    }

    /**
     * Joins a row's rank, name and points with single spaces, so the top row reads as 1, a name,
     * then 940.
     */
    static String leader(RecyclerView board, int position) {
        View row = TestRun.row(board, position);
        return text(row, R.id.rankVal) + " " + text(row, R.id.name) + " " + text(row, R.id.points);
    }

    @Test
    public void leaderboardShowsTopRanksAndMyRankAndNarrowsByTheFilter() {
        // The stub server is fetched first so its leaderboard entries can be edited before the
        // screen asks for them.
        LmsServer lms = TestRun.lms();
        HomePageActivity home = TestRun.home();
        // the learner's own row loads her picture, as her row in the list does
        LmsServer.find(lms.all("leaderboard"), "userId", "asha").addProperty("profilePicture", "pictures/asha.png");
        tapCard(home, R.id.cardLeaderBoard);
        LeaderBoardActivity leaders = TestRun.open(LeaderBoardActivity.class);
        RecyclerView board = leaders.findViewById(R.id.recycleLeaderBoardList);
        // The four-row list and the learner's own rank block come from the same load, and the wait
        // needs both before either is read.
        TestRun.waitFor(() -> board.getAdapter().getItemCount() == 4 && leaders.findViewById(R.id.myRankLayout).getVisibility() == View.VISIBLE);
        // Glide keeps its request on the image view under glide_custom_view_target_tag. The
        // request's model field, read by reflection, is what was loaded: the server's base URL
        // joined with the relative picture path.
        Object ownPicture = leaders.findViewById(R.id.myRankLayout).findViewById(R.id.profileImage).getTag(R.id.glide_custom_view_target_tag);
        assertEquals(lms.baseUrl() + "pictures/asha.png", ReflectionHelpers.getField(ownPicture, "model"));
        // Two entries share 720 points and both get rank 2, the learner among them, and the entry
        // after them is rank 4, not 3. Tied points share a rank, and the next rank skips past the
        // tie.
        assertEquals("1 Meena Pillai 940", leader(board, 0));
        assertEquals("2 Tom Mathew 720", leader(board, 2));
        assertEquals("4 Ravi New 80", leader(board, 3));
        assertEquals("2 Asha Rao 720", text(leaders, R.id.rankVal) + " " + text(leaders, R.id.name) + " " + text(leaders, R.id.points));

        TestRun.tap(leaders.findViewById(R.id.action_filter_leadership));
        Dialog filter = ShadowDialog.getLatestDialog();
        Spinner attributes = filter.findViewById(R.id.leaderattributesSpinner);
        TestRun.waitFor(() -> attributes.getAdapter() != null);
        attributes.setSelection(1);
        View decrement = filter.findViewById(R.id.btn_decrement_rank);
        // Three taps of the decrement button leave the rank field at 5.
        for (int i = 0; i < 3; i++) TestRun.tap(decrement);
        assertEquals("5", text(filter.getWindow().getDecorView(), R.id.edit_rank_value));
        // Measuring and laying out the dialog's decor view gives the spinner a laid-out child;
        // without it, getSelectedView has no view to return.
        filter.getWindow().getDecorView().measure(0, 0);
        filter.getWindow().getDecorView().layout(0, 0, 1000, 1000);
        assertEquals("Business unit", ((TextView) attributes.getSelectedView()).getText().toString());
        TestRun.tap(filter.findViewById(R.id.button_go));

        // With Business unit chosen and rank 5, the list narrows to three entries and ranks are
        // counted again among them, so the entry that was rank 4 is now rank 3.
        TestRun.waitFor(() -> board.getAdapter().getItemCount() == 3);
        assertEquals("3 Ravi New 80", leader(board, 2));
    }
}
