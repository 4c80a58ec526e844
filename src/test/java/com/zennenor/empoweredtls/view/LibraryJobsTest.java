/*
 * Robolectric tests cover the social hub's library screens (news, quiz corner, central library,
 * articles, policy documents, media library and gamification) plus the survey, to-do and
 * publication lists reached from Home. Most tests reach their screen through social(), which opens
 * the hub from Home's dashboard card, then open the target activity with TestRun.open and wait on
 * listOf or a condition before reading rows. Some tests change the stub server's data or the
 * device's network state before a screen loads, to reach its failure paths. The later tests check
 * the rules and messages that the job tests rely on.
 */
package com.zennenor.empoweredtls.view;

import static com.zennenor.empoweredtls.testing.TestRun.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.testing.TestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stub.lms.LmsServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

    /** Home's dashboard card, clicked as the user does. */
    private static void clickCard(HomePageActivity home, int card) {
        // Idles before looking up the container's fragment so the dashboard is attached. The tap
        // itself is not followed by an idle; that is left to the caller.
        TestRun.idle();
        TestRun.tap(home.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(card));
    }

    private static ActivitySocial social() {
        clickCard(TestRun.home(), R.id.cardSocial);
        return TestRun.open(ActivitySocial.class);
    }

    /** The list's rows once the server's answer is shown. */
    private static RecyclerView listOf(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // Waits for both an adapter and at least one laid-out child, because the tests read rows
        // with getChildAt, which sees only views that exist on screen.
        TestRun.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static View pageShown(ViewPager pager) {
        // ViewPager lays its pages side by side and scrolls to show one of them, so the page whose
        // left edge equals the pager's scrollX is the one in view. Returns null when no page lines
        // up.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        return null;
    }

    private static String headlineShown(ViewPager pager) {
        return text(pageShown(pager), R.id.newsTitle);
    }

    @Test
    public void newsPagesThroughTheItemsAndASearchNarrowsThem() {
        TestRun.tap(social().findViewById(R.id.newsUpdate));
        NewsUpdateActivity news = TestRun.open(NewsUpdateActivity.class);
        ViewPager pager = news.findViewById(R.id.newsViewPager);
        TestRun.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);

        // There are three news items. Tapping the image on the first page starts a viewer with the
        // Retrofit base URL joined to the item's relative path, and with the type image.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Town hall on Friday", headlineShown(pager));
        TestRun.tap(pageShown(pager).findViewById(R.id.newsImageView));
        android.content.Intent image = shadowOf(news.getApplication()).getNextStartedActivity();
        assertEquals(RetrofitProvider.baseUrl + "files/library/news/townhall.png", image.getStringExtra("OnLinePath"));
        assertEquals("image", image.getStringExtra("Type"));
        // Right twice moves from item 0 to item 2, and left then goes back to 1. Idling after each
        // tap lets the move finish before the next one.
        TestRun.tap(news.findViewById(R.id.rightPagerImage));
        TestRun.idle();
        TestRun.tap(news.findViewById(R.id.rightPagerImage));
        TestRun.idle();
        assertEquals(2, pager.getCurrentItem());
        TestRun.tap(news.findViewById(R.id.leftPagerImage));
        TestRun.idle();
        assertEquals(1, pager.getCurrentItem());
        // Jumping with smoothScroll false puts the pager at its final scroll offset at once, so
        // pageShown finds the third page.
        pager.setCurrentItem(2, false);
        TestRun.idle();
        assertEquals("Safety week starts Monday", headlineShown(pager));

        ((EditText) news.findViewById(R.id.newsSearch)).setText(" store ");
        TestRun.tap(news.findViewById(R.id.newsSearchImage));
        TestRun.waitFor(() -> pager.getAdapter().getCount() == 1);
        TestRun.idle();
        assertEquals("New store opens in Pune", headlineShown(pager));
        TestRun.tap(pageShown(pager).findViewById(R.id.newsImageView));
        // Tapping the image on the narrowed page leaves the news screen open.
        assertFalse(news.isFinishing());
    }

    @Test
    public void quizQuestionsAreAnsweredAndScored() {
        TestRun.tap(social().findViewById(R.id.quizCorner));
        ActivityQuizCorner corner = TestRun.open(ActivityQuizCorner.class);
        RecyclerView quizzes = listOf(corner, R.id.recycleQuizList);
        assertEquals("Retail basics", text(quizzes.getChildAt(0), R.id.quizTitle));

        TestRun.tap(quizzes.getChildAt(0).findViewById(R.id.cardQuizTitle));
        SocialQuizQuestionsActivity quiz = TestRun.open(SocialQuizQuestionsActivity.class);
        RadioGroup options = quiz.findViewById(R.id.quizOptions);
        TestRun.waitFor(() -> options.getChildCount() > 0);
        // Each answer is set by checking the radio button with that text rather than tapping it,
        // then Next moves on. The three answers give a score of 2 out of 3 through the quiz_score
        // format.
        for (String answer : new String[]{"Greet them", "Daily", "The store manager"}) {
            for (int i = 0; i < options.getChildCount(); i++) {
                RadioButton option = (RadioButton) options.getChildAt(i);
                if (option.getText().toString().equals(answer)) option.setChecked(true);
            }
            TestRun.tap(quiz.findViewById(R.id.btnNextQuestion));
        }

        assertEquals(quiz.getString(R.string.quiz_score, 2, 3), TestRun.alertMessage());
        // Back closes the score; Next, tapped again, shows the same score once more.
        ShadowDialog.getLatestDialog().cancel();
        TestRun.tap(quiz.findViewById(R.id.btnNextQuestion));
        assertEquals(quiz.getString(R.string.quiz_score, 2, 3), TestRun.alertMessage());
        assertFalse(quiz.isFinishing());
    }

    @Test
    public void aLibraryBookIsDownloadedAndOpenedInTheReader() throws Exception {
        TestRun.tap(social().findViewById(R.id.centralLibrary));
        CentralLibraryActivity library = TestRun.open(CentralLibraryActivity.class);
        RecyclerView books = listOf(library, R.id.recycleCentralLibrary);
        assertEquals(3, books.getAdapter().getItemCount());
        assertEquals("Workplace Safety", text(books.getChildAt(0), R.id.centralLibraryTitle));

        TestRun.tap(books.getChildAt(0));
        PDFOpenerActivity reader = TestRun.open(PDFOpenerActivity.class);

        // The book is saved under the app's files directory in a Central Library folder, keeping
        // its file name. Its bytes must equal the stub server's copy, and the reader receives its
        // path as SocialFile.
        File book = new File(reader.getFilesDir(), "Central Library/workplace-safety.pdf");
        assertEquals(book.getPath(), reader.getIntent().getStringExtra("SocialFile"));
        assertArrayEquals(Files.readAllBytes(new File("stubs/lms-server/files/library/books/workplace-safety.pdf").toPath()),
                Files.readAllBytes(book.toPath()));
        assertEquals("File Downloaded Successfully.", ShadowToast.getTextOfLatestToast());
        // The two-page book opens at its first page.
        assertTrue(((android.widget.ImageView) reader.findViewById(R.id.pdfImage)).getDrawable() != null);
        // On the first page, previous is disabled. One next reaches the second and last page,
        // which enables previous and disables next.
        assertFalse(reader.findViewById(R.id.previous).isEnabled());
        TestRun.tap(reader.findViewById(R.id.next));
        assertTrue(reader.findViewById(R.id.previous).isEnabled());
        assertFalse(reader.findViewById(R.id.next).isEnabled());
    }

    @Test
    public void interestingArticlesOpenTopicsAndTheirDescription() {
        TestRun.tap(social().findViewById(R.id.interestingArticle));
        InterestingArticleActivity articles = TestRun.open(InterestingArticleActivity.class);
        RecyclerView categories = listOf(articles, R.id.recycleArticleCategories);
        assertEquals("Leadership", text(categories.getChildAt(0), R.id.articleName));

        // Tapping a category fills the topic list in the same screen. Tapping a topic then shows
        // its description, which is looked up from the activity's content view.
        TestRun.tap(categories.getChildAt(0));
        TestRun.idle();
        RecyclerView topics = listOf(articles, R.id.recycleArticleTopics);
        assertEquals(2, topics.getAdapter().getItemCount());
        assertEquals("Leading a small team", text(topics.getChildAt(0), R.id.articleTopicName));

        TestRun.tap(topics.getChildAt(0));
        TestRun.idle();
        assertEquals("Set clear goals and meet each week.", text(articles.findViewById(android.R.id.content), R.id.articleDescription));
    }

    @Test
    public void surveysPublicationsAndToDoItemsAreListed() {
        HomePageActivity home = TestRun.home();
        // Each list is reached from its own Home card in turn, all on the same Home activity. The
        // to-do start date is shown as weekday, month, two-digit day and year.
        clickCard(home, R.id.cardSurvey);
        RecyclerView surveys = listOf(TestRun.open(SurveyActivity.class), R.id.recycleList);
        assertEquals("Training needs 2026", text(surveys.getChildAt(1), R.id.surveySubject));

        clickCard(home, R.id.cardToDoList);
        RecyclerView todos = listOf(TestRun.open(TODOListActivity.class), R.id.recycleList);
        assertEquals(2, todos.getAdapter().getItemCount());
        assertEquals("Finish the safety module", text(todos.getChildAt(0), R.id.todoTitle));
        assertEquals("Mon Mar 02, 2026", text(todos.getChildAt(0), R.id.startDateValue));

        // Publications are reached through the social hub rather than through a Home card.
        clickCard(home, R.id.cardSocial);
        TestRun.tap(TestRun.open(ActivitySocial.class).findViewById(R.id.publication));
        RecyclerView issues = listOf(TestRun.open(PublicationActivity.class), R.id.recycleList);
        assertEquals("Mar 01, 2026", text(issues.getChildAt(1), R.id.publicationDate));
    }

    @Test
    public void gamificationFetchesItsOrgsPackageAndShowsIt() throws Exception {
        // Signs in as a user of another organisation, whose landing screen holds the gamification
        // button.
        TestRun.logInWith("maxfashion", "lena", "Fashion@9");
        TestRun.tap(TestRun.open(ActitvityMaxFreshMascot.class).findViewById(R.id.button_gamification));
        GamificationActivity game = TestRun.open(GamificationActivity.class);
        android.webkit.WebView web = game.findViewById(R.id.gamificationView);
        TestRun.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().endsWith("index.html"));

        // The loaded URL is the index.html file under the app's Gamification folder, and its bytes
        // match the entry of the same name in the stub's zip, so the page comes from the unpacked
        // package.
        File index = new File(game.getFilesDir(), "Gamification/index.html");
        assertEquals("file://" + index.getPath(), shadowOf(web).getLastLoadedUrl());
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile("stubs/lms-server/files/library/gamification/style-quest-2.zip")) {
            assertArrayEquals(zip.getInputStream(zip.getEntry("index.html")).readAllBytes(), Files.readAllBytes(index.toPath()));
        }
        assertEquals(View.VISIBLE, web.getVisibility());
        // The package version is stored under Gamification_Version in myPreference.
        assertEquals("2", game.getSharedPreferences("myPreference", 0).getString("Gamification_Version", null));

        // Back asks for confirmation with the gamificationExit alert instead of closing the
        // screen.
        game.onBackPressed();
        assertEquals(game.getString(R.string.gamificationExit), TestRun.alertMessage());

        // the page asks for a course from the WebView's bridge thread
        GamificationActivity.GamificationJsInterface page = (GamificationActivity.GamificationJsInterface) shadowOf(web).getJavascriptInterface("GamificationOBJ");
        // The call runs on a thread of its own, as a WebView bridge call does. Joining the thread
        // and then idling lets whatever it posted to the main thread run before the alert is read.
        // A course request from the page shows the gamificationExitCourse alert.
        Thread bridge = new Thread(() -> page.goToAndroidCourse(601));
        bridge.start();
        bridge.join();
        TestRun.idle();
        assertEquals(game.getString(R.string.gamificationExitCourse), TestRun.alertMessage());
    }

    // ---- the rules and messages these jobs rest on ----

    @Test
    public void newsSearchNeedsTextAndSaysWhenNothingMatches() {
        TestRun.tap(social().findViewById(R.id.newsUpdate));
        NewsUpdateActivity news = TestRun.open(NewsUpdateActivity.class);
        ViewPager pager = news.findViewById(R.id.newsViewPager);
        TestRun.waitFor(() -> pager.getAdapter() != null);
        EditText search = news.findViewById(R.id.newsSearch);

        // Text made only of spaces counts as no text and gives the enter_valid_text toast.
        search.setText("   ");
        TestRun.tap(news.findViewById(R.id.newsSearchImage));
        assertEquals(news.getString(R.string.enter_valid_text), ShadowToast.getTextOfLatestToast());

        TestRun.idle();
        // A query with no match gives the search_not_matched toast and leaves all three items in
        // the pager.
        search.setText("holiday");
        TestRun.tap(news.findViewById(R.id.newsSearchImage));
        TestRun.waitFor(() -> news.getString(R.string.search_not_matched).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void aQuizWithoutQuestionsIsRefusedAndAnAnswerIsNeededToGoOn() {
        TestRun.tap(social().findViewById(R.id.quizCorner));
        ActivityQuizCorner corner = TestRun.open(ActivityQuizCorner.class);
        RecyclerView quizzes = listOf(corner, R.id.recycleQuizList);

        // The third quiz has no questions. Tapping it shows err_check_quiz_exist and starts no
        // activity.
        TestRun.tap(quizzes.getChildAt(2).findViewById(R.id.cardQuizTitle));
        TestRun.waitFor(() -> corner.getString(R.string.err_check_quiz_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(corner.getApplication()).getNextStartedActivity());

        // The second quiz has one question with two options. Next with no option chosen shows the
        // select_option toast and stays on question 1 of 1.
        TestRun.tap(quizzes.getChildAt(1).findViewById(R.id.cardQuizTitle));
        SocialQuizQuestionsActivity quiz = TestRun.open(SocialQuizQuestionsActivity.class);
        TestRun.waitFor(() -> ((RadioGroup) quiz.findViewById(R.id.quizOptions)).getChildCount() == 2);
        TestRun.tap(quiz.findViewById(R.id.btnNextQuestion));
        assertEquals(quiz.getString(R.string.select_option), ShadowToast.getTextOfLatestToast());
        assertEquals(quiz.getString(R.string.question_number, 1, 1), text(quiz.findViewById(android.R.id.content), R.id.questionNumber));
    }

    @Test
    public void aCategoryOrASearchNarrowsTheLibrary() {
        TestRun.tap(social().findViewById(R.id.centralLibrary));
        CentralLibraryActivity library = TestRun.open(CentralLibraryActivity.class);
        RecyclerView books = listOf(library, R.id.recycleCentralLibrary);
        android.widget.Spinner categories = library.findViewById(R.id.spinnerSelectLibraryBook);
        // Finds the position of the Sales category by scanning the spinner's items.
        int sales = 0;
        while (!"Sales".equals(categories.getItemAtPosition(sales))) sales++;

        categories.setSelection(sales);
        // Both the adapter count and the number of laid-out children must reach two before
        // getChildAt reads the rows.
        TestRun.waitFor(() -> books.getAdapter().getItemCount() == 2 && books.getChildCount() == 2);
        assertEquals("Selling Skills", text(books.getChildAt(0), R.id.centralLibraryTitle));
        assertEquals("Store Basics", text(books.getChildAt(1), R.id.centralLibraryTitle));

        EditText search = library.findViewById(R.id.searchCentralBook);
        // Neither matching title contains the query, so the search also matches on some field
        // other than the title.
        search.setText("kapoor");
        tapSearchIcon(search);
        TestRun.waitFor(() -> "Workplace Safety".equals(text(books.getChildAt(0), R.id.centralLibraryTitle)));
        assertEquals("Store Basics", text(books.getChildAt(1), R.id.centralLibraryTitle));

        // A query with no match hides the list and shows the noCentralLibrary view instead.
        search.setText("poetry");
        tapSearchIcon(search);
        TestRun.waitFor(() -> library.findViewById(R.id.noCentralLibrary).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, books.getVisibility());
    }

    /**
     * Sends a down and an up at the same moment, at x equal to the field's right edge less 2 and y
     * equal to 5, so the touch lands at the end of the field rather than being a plain click on
     * the view.
     */
    private static void tapSearchIcon(EditText field) {
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            field.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, field.getRight() - 2, 5, 0));
        }
    }

    @Test
    public void aPolicyDocumentIsDownloadedOnceThenOpenedFromTheDevice() {
        TestRun.tap(social().findViewById(R.id.policyDocument));
        PolicyDocumentsActivity policies = TestRun.open(PolicyDocumentsActivity.class);
        RecyclerView list = listOf(policies, R.id.recyclePolicyDocuments);
        // The row shows the document's description and its modified date as month, day and year.
        assertEquals("Leave policy", text(list.getChildAt(0), R.id.policyDescription));
        assertEquals("Mar 14 2026", text(list.getChildAt(0), R.id.updateDate));
        // The path the first tap is expected to download to and then hand to the reader.
        String leave = new File(policies.getFilesDir(), "PolicyDocs/leave-policy.pdf").getPath();

        TestRun.tap(list.getChildAt(0));
        PDFOpenerActivity reader = TestRun.open(PDFOpenerActivity.class);
        assertEquals(leave, reader.getIntent().getStringExtra("SocialFile"));
        // Back in the reader asks the exit_from_course question instead of closing.
        reader.onBackPressed();
        assertEquals(reader.getString(R.string.exit_from_course), TestRun.alertMessage());

        // The copy on the device opens at once, with no download.
        TestRun.tap(list.getChildAt(0));
        // The second tap starts the reader directly, and the intent read from the started
        // activities carries the same path.
        android.content.Intent again = shadowOf(policies.getApplication()).getNextStartedActivity();
        assertEquals(leave, again.getStringExtra("SocialFile"));
    }

    @Test
    public void aPolicyDocumentWithNoExtensionThatTheServerLacksOpensNothingAndLeavesNoFile() {
        LmsServer lms = TestRun.lms();
        ActivitySocial hub = social();
        // A policy entry whose path has no extension, and which the stub server cannot serve, is
        // added to the stub's list before the screen loads, so it appears as row 2.
        JsonObject handbook = new JsonObject();
        handbook.addProperty("policyDescription", "Staff handbook");
        handbook.addProperty("modifiedDate", "02/01/2026 09:00:00 AM");
        handbook.addProperty("contentPath", "files/library/policy/handbook");
        lms.list("library", "policyDocuments").add(handbook);
        TestRun.tap(hub.findViewById(R.id.policyDocument));
        PolicyDocumentsActivity policies = TestRun.open(PolicyDocumentsActivity.class);

        TestRun.tap(TestRun.row(listOf(policies, R.id.recyclePolicyDocuments), 2));
        // The dialog shown while downloading is kept so the test can wait for it to close.
        android.app.Dialog downloading = ShadowDialog.getLatestDialog();
        TestRun.waitFor(() -> !downloading.isShowing());
        assertNull(shadowOf(policies.getApplication()).getNextStartedActivity());
        // The PolicyDocs folder must exist and be empty. File.list returns null for a missing
        // folder, which would fail the comparison with an empty array.
        assertArrayEquals(new String[0], new File(policies.getFilesDir(), "PolicyDocs").list());
    }

    @Test
    public void mediaLibraryShowsAnAlbumsFilesAndBackStepsOutOneLevelAtATime() {
        TestRun.tap(social().findViewById(R.id.mediaLibrary));
        MediaLibraryImageActivity media = TestRun.open(MediaLibraryImageActivity.class);
        RecyclerView albums = listOf(media, R.id.recycleAlbums);
        assertEquals("Trade fair", text(albums.getChildAt(1), R.id.mediaTitle));
        TestRun.tap(albums.getChildAt(0).findViewById(R.id.cardMediaTitle));
        RecyclerView files = listOf(media, R.id.recycleImages);
        assertEquals(2, files.getAdapter().getItemCount());
        ViewPager pager = media.findViewById(R.id.mediaPager);

        // Tapping the second file opens the pager at index 1. Each back press then steps out one
        // level: pager to files, then files to albums. Only the third back press finishes the
        // activity.
        TestRun.tap(files.getChildAt(1).findViewById(R.id.imageGrid));
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(1, pager.getCurrentItem());

        media.onBackPressed();
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.VISIBLE, files.getVisibility());
        media.onBackPressed();
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals(View.GONE, files.getVisibility());
        assertFalse(media.isFinishing());
        media.onBackPressed();
        assertTrue(media.isFinishing());
    }

    @Test
    public void withoutANetworkTheLibrarySaysSoAndOkClosesIt() {
        ActivitySocial hub = social();
        // The shadow connectivity manager reports no active network before the library opens. The
        // library then shows the noInternet alert, and its OK button finishes the activity.
        shadowOf((android.net.ConnectivityManager) hub.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        TestRun.tap(hub.findViewById(R.id.centralLibrary));
        CentralLibraryActivity library = TestRun.open(CentralLibraryActivity.class);

        assertEquals(library.getString(R.string.noInternet), TestRun.alertMessage());
        TestRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        assertTrue(library.isFinishing());
    }
}
