/*
 * Runs the profile area end to end under Robolectric. Static helpers open the profile from home's
 * bottom bar or reach an entry of the drawer menu, wait until the wanted fragment or list rows
 * appear, and read row texts by view id. Each test walks one job, such as account information and
 * QR code, picture upload, reward points and rule book, job responsibilities, key result areas and
 * job aids, or suggestions, or one of their error cases. Results arrive asynchronously, so checks
 * follow TestRun.waitFor or TestRun.idle, and the latest dialog or toast is read through
 * Robolectric's shadows.
 */
package com.zennenor.empoweredtls.view;

import static com.zennenor.empoweredtls.testing.TestRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.testing.TestRun;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.view.fragment.FragmentMyProfile;
import com.zennenor.empoweredtls.view.fragment.FragmentProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /** Home's bottom bar → the profile screen, once its menu is shown. */
    static ActivityMyProfile openProfile() {
        // Starts from the home screen TestRun.home() gives, for tests that need no particular
        // home.
        return openProfile(TestRun.home());
    }

    /**
     * Callers that keep using the same home, as the upload test does to reopen the profile, pass
     * it in here.
     */
    static ActivityMyProfile openProfile(HomePageActivity home) {
        TestRun.tap(home.findViewById(R.id.navigation_profile));
        // The wait holds until the menu fragment fills the container, since the cards the tests
        // tap next are only found once it is shown.
        ActivityMyProfile profile = TestRun.open(ActivityMyProfile.class);
        TestRun.waitFor(() -> shown(profile) instanceof FragmentMyProfile);
        return profile;
    }

    /**
     * Returns whichever fragment currently fills the profile container, or null if none;
     * TestRun.idle runs first so queued work, such as a pending fragment transaction, has a chance
     * to settle before the lookup.
     */
    static Fragment shown(ActivityMyProfile profile) {
        TestRun.idle();
        return profile.getSupportFragmentManager().findFragmentById(R.id.profileFragment);
    }

    /** The texts of the views with this id among the list's rows. */
    static List<String> texts(ViewGroup list, int id) {
        // Reads only the rows that exist as child views, so with a recycling list the result
        // covers just the rows laid out at that moment.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), id));
        return out;
    }

    @Test
    public void myProfileShowsBasicAndAdditionalInfoAndTheQrCode() throws Exception {
        ActivityMyProfile activity = openProfile();

        // The account card swaps the container to FragmentProfile; its view is read only after the
        // wait, because requireView throws on a fragment that has no view yet.
        TestRun.tap(activity.findViewById(R.id.cardAccountInformation));
        TestRun.waitFor(() -> shown(activity) instanceof FragmentProfile);
        View info = shown(activity).requireView();
        assertEquals("Store Manager", text(info, R.id.userRole));
        assertEquals("asha", text(info, R.id.userID));
        assertEquals("asha@demo.example", text(info, R.id.emailId));
        assertEquals("9876500011", text(info, R.id.mobileNumber));
        assertEquals("(UTC+05:30) India Standard Time", ((Spinner) info.findViewById(R.id.spinnerTimeZone)).getSelectedItem());
        assertEquals("Indian Rupee", ((Spinner) info.findViewById(R.id.spinnerCurrency)).getSelectedItem());

        TestRun.tap(info.findViewById(R.id.showAdditionalInfo));
        // Idling after the tap lets the additional section expand and its list bind before
        // visibility and rows are read.
        TestRun.idle();
        assertEquals(View.VISIBLE, info.findViewById(R.id.layoutAdditional).getVisibility());
        ViewGroup fields = info.findViewById(R.id.recyclerProfileField);
        // the supervisor's e-mail, then the configured attributes, in their order, that have a value
        assertEquals(List.of("Email of Supervisor", "Business unit", "Region", "Employee grade"), texts(fields, R.id.fieldKey));
        assertEquals(List.of("devika@demo.example", "Retail", "West", "B2"), texts(fields, R.id.fieldValue));

        // Back pops the info fragment; the wait confirms the menu fragment is shown again before
        // the QR icon is tapped.
        activity.onBackPressed();
        TestRun.waitFor(() -> shown(activity) instanceof FragmentMyProfile);
        TestRun.tap(activity.findViewById(R.id.qrCodeIcon));
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        // The QR dialog's user ID view holds an encrypted value; AesCrypto.decrypt must turn it
        // back into the logged-in user's ID, so a plain or differently keyed value fails here.
        assertEquals("asha", AesCrypto.decrypt(text(qr.getWindow().getDecorView(), R.id.qrUserId)));
    }

    @Test
    public void uploadedPictureIsShownOnTheProfile() throws Exception {
        HomePageActivity home = TestRun.home();
        ActivityMyProfile activity = openProfile(home);
        TestRun.tap(activity.findViewById(R.id.profileImage));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Storage permission is granted before the camera option is tapped; the test then expects
        // that tap to have started an activity for result.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        TestRun.tap(dialog.findViewById(R.id.profileCamera));

        // A 40 by 30 RGB image is encoded as PNG in memory and registered as the content of the
        // picked URI, so reading that URI yields real image bytes.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // The started chooser intent is answered with RESULT_OK and the picked URI as data, as if
        // the user had picked that picture.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // assertSame, not equality, proves the dialog's preview displays the very bitmap the
        // activity keeps in dialogBitmap.
        assertSame(activity.dialogBitmap, ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.userProfileImage)).getDrawable()).getBitmap());
        TestRun.tap(dialog.findViewById(R.id.btnUpload));
        // The dialog closing marks the end of the upload; only then is the toast read.
        TestRun.waitFor(() -> !dialog.isShowing());
        assertEquals(activity.getString(R.string.upload_profile_login), ShadowToast.getTextOfLatestToast());

        // as the message says, the picture shows the next time the profile is opened
        activity.finish();
        // The same home opens a new profile activity; its profileBitmap stays null until the
        // stored picture has loaded, which is why the wait comes first.
        ActivityMyProfile again = openProfile(home);
        TestRun.waitFor(() -> again.profileBitmap != null);
        // The stored path must end with the uploaded file's name, and the header image must show
        // the loaded profileBitmap itself.
        assertTrue(again.getProfile().getProfilePicturePath().endsWith("/asha-1.png"));
        assertSame(again.profileBitmap, ((BitmapDrawable) ((ImageView) again.findViewById(R.id.profileImage)).getDrawable()).getBitmap());
    }

    @Test
    public void rewardPointsWithTheirDetailsAndTheRuleBook() {
        TestRun.tap(openProfile().findViewById(R.id.rewardpoints));
        ActivityReviewRewards rewards = TestRun.open(ActivityReviewRewards.class);
        ViewGroup days = rewards.findViewById(R.id.recyclerViewlist);
        // Rows are days, so waiting for two rows waits for the points summary to load and be
        // grouped.
        TestRun.waitFor(() -> days.getChildCount() == 2);
        // the seed's points summed per day
        assertEquals(List.of("11/02/2026", "11/09/2026"), texts(days, R.id.dateText));
        // Per-day sums: the first day's 35 is the 20 and 15 of its two detail lines checked below.
        assertEquals(List.of("35", "5"), texts(days, R.id.earnedPointText));

        // The first row's details open a dialog whose list fills on its own, hence the second
        // wait.
        TestRun.tap(days.getChildAt(0).findViewById(R.id.details));
        Dialog details = ShadowDialog.getLatestDialog();
        ViewGroup lines = details.findViewById(R.id.view_position_list);
        TestRun.waitFor(() -> lines.getChildCount() == 2);
        assertEquals(List.of("Completed Store Safety", "Passed the safety assessment"), texts(lines, R.id.textDesc));
        assertEquals(List.of("20", "15"), texts(lines, R.id.textNoOfPoints));
        TestRun.tap(details.findViewById(R.id.btnClosePositionDialog));

        ((TabLayout) rewards.findViewById(R.id.rewardreviewtabs)).getTabAt(1).select();
        ViewGroup rules = rewards.findViewById(R.id.recyclerRuleBookList);
        TestRun.waitFor(() -> rules.getChildCount() == 3);
        assertEquals(List.of("Complete a course", "Pass an assessment", "Log in on seven days in a row"), texts(rules, R.id.textRuleDescription));
        assertEquals(List.of("20", "15", "5"), texts(rules, R.id.textPoints));
    }

    @Test
    public void jobResponsibilitiesKeyResultAreasAndAJobAidDownloadedOpenedAndDeleted() throws Exception {
        ActivityMyProfile activity = openProfile();
        TestRun.tap(activity.findViewById(R.id.cardJobResponsibilities));
        TestRun.idle();
        ViewGroup duties = activity.findViewById(R.id.recyclerJobResponsibility);
        // Each responsibility row shows its text and its update date in the app's display format.
        TestRun.waitFor(() -> duties.getChildCount() == 2);
        assertEquals(List.of("Open and close the store", "Plan the weekly rota"), texts(duties, R.id.jobResponsibility));
        assertEquals(List.of("Oct 05, 2026", "Oct 12, 2026"), texts(duties, R.id.updatedDate));

        activity.onBackPressed();
        TestRun.waitFor(() -> shown(activity) instanceof FragmentMyProfile);
        TestRun.tap(activity.findViewById(R.id.cardKeyResultArea));
        TestRun.idle();
        ViewGroup areas = activity.findViewById(R.id.recyclerKeyResult);
        // One key result area, shown with the name of whoever last updated it.
        TestRun.waitFor(() -> areas.getChildCount() == 1);
        assertEquals(List.of("Monthly sales target"), texts(areas, R.id.keyResultArea));
        assertEquals(List.of("Devika Menon"), texts(areas, R.id.updatedBy));

        activity.onBackPressed();
        TestRun.waitFor(() -> shown(activity) instanceof FragmentMyProfile);
        TestRun.tap(activity.findViewById(R.id.cardJobGuide));
        TestRun.idle();
        ViewGroup aids = activity.findViewById(R.id.recyclerJobAid);
        // Two rows means the aids of the user's role have loaded.
        TestRun.waitFor(() -> aids.getChildCount() == 2);
        // the aids of the user's role
        assertEquals(List.of("Store opening checklist", "Cash handling guide"), texts(aids, R.id.title));
        // Where the first aid's download is expected to land, under the app's files directory; the
        // file is checked after the download and again after deletion.
        File saved = new File(activity.getFilesDir(), "JobAid/opening-checklist.pdf");
        TestRun.tap(aids.getChildAt(0).findViewById(R.id.buttonDownload));
        // The launch button becoming visible marks the download as finished; the saved file's
        // length must then equal the stub server's source file, so a partial write fails.
        TestRun.waitFor(() -> aids.getChildAt(0).findViewById(R.id.buttonLaunch).getVisibility() == View.VISIBLE);
        assertEquals(new File("stubs/lms-server/files/profile/opening-checklist.pdf").length(), saved.length());

        // a PDF viewer is installed on the device
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(viewer);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        packages.addIntentFilterForActivity(viewer, pdf);
        TestRun.tap(aids.getChildAt(0).findViewById(R.id.buttonLaunch));
        // The launch must start a view intent typed as PDF whose data path ends with the
        // downloaded file's name.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        assertTrue(opened.getData().getPath().endsWith("/opening-checklist.pdf"));

        TestRun.tap(aids.getChildAt(0).findViewById(R.id.buttonDelete));
        // Delete asks first; only the confirmation's positive button removes the file and turns
        // the row back to its download state.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        TestRun.tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        TestRun.waitFor(() -> aids.getChildAt(0).findViewById(R.id.buttonDownload).getVisibility() == View.VISIBLE);
        assertFalse(saved.exists());
    }

    /** Home's drawer → the entry at this place in the menu. */
    static void openMenu(HomePageActivity home, int position) {
        // Opens the drawer, then clicks the row at this position; getView builds a row view for
        // that position, and the position is also passed as the item id.
        TestRun.tap(home.findViewById(R.id.menuIcon));
        ListView menu = home.findViewById(R.id.list_menu_items);
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
    }

    static void search(MySuggestionActivity list, String text) {
        ((EditText) list.findViewById(R.id.suggestionEditText)).setText(text);
        TestRun.tap(list.findViewById(R.id.searchImage));
    }

    @Test
    public void suggestionsListedSearchedAndANewOneAdded() {
        // Drawer position 6 opens the suggestions list.
        openMenu(TestRun.home(), 6);
        MySuggestionActivity list = TestRun.open(MySuggestionActivity.class);
        ViewGroup rows = list.findViewById(R.id.recycleMySuggestion);
        TestRun.waitFor(() -> rows.getChildCount() == 2);
        // Rows show their area through the contextual_area_of_business format string, so
        // expectations are built from the same resource instead of literals.
        assertEquals(List.of(list.getString(R.string.contextual_area_of_business, "Inventory"),
                list.getString(R.string.contextual_area_of_business, "Customer service")), texts(rows, R.id.businessArea));

        search(list, "billing");
        // Searching for billing narrows the list to the one suggestion whose description mentions
        // it.
        TestRun.waitFor(() -> rows.getChildCount() == 1);
        assertEquals(List.of(list.getString(R.string.detail_description, "Add a second billing counter at weekends.")),
                texts(rows, R.id.detailedDescription));

        // Tapping action_filter opens AddSuggestionActivity.
        TestRun.tap(list.findViewById(R.id.action_filter));
        AddSuggestionActivity add = TestRun.open(AddSuggestionActivity.class);
        ((EditText) add.findViewById(R.id.contextualAreaofBusiness)).setText("Visual merchandising");
        ((EditText) add.findViewById(R.id.detailedDescription)).setText("Refresh the window display every fortnight.");
        TestRun.tap(add.findViewById(R.id.btnSubmitSuggestion));
        // Both checks are needed: until the submit result shows its own dialog, getLatestDialog
        // may be null or an earlier dialog that has already closed.
        TestRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(add.getString(R.string.suggestion_submitted), text(done.getWindow().getDecorView(), R.id.dialogMsg));
        TestRun.tap(done.findViewById(R.id.btnPositive));
        // Confirming the success dialog finishes the form, which returns to the list activity
        // still held in list.
        assertTrue(add.isFinishing());

        // The list still shows the one billing row, so the wait also checks the row's area text; a
        // row count of 1 alone would pass before the new search answers.
        search(list, "window display");
        TestRun.waitFor(() -> rows.getChildCount() == 1
                && text(rows.getChildAt(0), R.id.businessArea).equals(list.getString(R.string.contextual_area_of_business, "Visual merchandising")));
        // A newly added suggestion is listed with the status Submitted.
        assertEquals(list.getString(R.string.suggestion_status, "Submitted"), text(rows.getChildAt(0), R.id.status));
    }

    @Test
    public void uploadWithoutAChosenPictureAsksForOne() {
        ActivityMyProfile activity = openProfile();
        TestRun.tap(activity.findViewById(R.id.profileImage));
        // With no picture chosen, tapping upload only asks for one through a toast.
        TestRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnUpload));
        assertEquals(activity.getString(R.string.selectProfilePic), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aJobAidMissingOnTheServerOrWithNoAppToOpenItIsReported() {
        ActivityMyProfile activity = openProfile();
        TestRun.tap(activity.findViewById(R.id.cardJobGuide));
        TestRun.idle();
        ViewGroup aids = activity.findViewById(R.id.recyclerJobAid);
        TestRun.waitFor(() -> aids.getChildCount() == 2);

        // The second aid is the one the server does not have, and its download is reported with
        // the error404_jobAid toast.
        TestRun.tap(aids.getChildAt(1).findViewById(R.id.buttonDownload));
        TestRun.waitFor(() -> activity.getString(R.string.error404_jobAid).equals(ShadowToast.getTextOfLatestToast()));

        // The first aid downloads normally, but no PDF viewer is registered in this test, so
        // launching it shows the no_app_aval alert in the standard message view of an AlertDialog.
        TestRun.tap(aids.getChildAt(0).findViewById(R.id.buttonDownload));
        TestRun.waitFor(() -> aids.getChildAt(0).findViewById(R.id.buttonLaunch).getVisibility() == View.VISIBLE);
        TestRun.tap(aids.getChildAt(0).findViewById(R.id.buttonLaunch));
        assertEquals(activity.getString(R.string.no_app_aval),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void aUserWithoutRewardsIsToldThereIsNoData() {
        // Logs in as a different user, one with no reward points, then opens home from that login
        // and reaches the profile through it.
        TestRun.logInWith("demo", "devika", "Lead@2026");
        TestRun.tap(openProfile(TestRun.open(HomePageActivity.class)).findViewById(R.id.rewardpoints));
        TestRun.open(ActivityReviewRewards.class);
        // With nothing to show, the rewards screen raises this toast, so the wait compares its
        // literal text.
        TestRun.waitFor(() -> "No data to Display".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void suggestionMistakesShowTheirMessages() throws Exception {
        openMenu(TestRun.home(), 6);
        MySuggestionActivity list = TestRun.open(MySuggestionActivity.class);
        // Input of only spaces is refused with a toast.
        search(list, "  ");
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());

        TestRun.tap(list.findViewById(R.id.action_filter));
        AddSuggestionActivity add = TestRun.open(AddSuggestionActivity.class);
        ((EditText) add.findViewById(R.id.contextualAreaofBusiness)).setText("Inventory");
        // Only the area is filled, so submit is refused with fill_all_fields.
        TestRun.tap(add.findViewById(R.id.btnSubmitSuggestion));
        assertEquals(add.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());

        // a post that fails to reach the server is told with the server-error alert
        ((EditText) add.findViewById(R.id.detailedDescription)).setText("Count the stock room weekly.");
        // customGsonRetrofit is a private static field, so it is read and set with a null target,
        // and its original value is kept to be put back.
        Field retrofit = RetrofitProvider.class.getDeclaredField("customGsonRetrofit");
        retrofit.setAccessible(true);
        Object kept = retrofit.get(null);
        // The replacement points at a local address where the post fails to reach a server, so the
        // app must show server_error.
        retrofit.set(null, new Retrofit.Builder().baseUrl("http://127.0.0.1:9/").addConverterFactory(GsonConverterFactory.create()).build());
        try {
            TestRun.tap(add.findViewById(R.id.btnSubmitSuggestion));
            assertEquals(add.getString(R.string.server_error), TestRun.alertMessage());
        } finally {
            retrofit.set(null, kept);
        }
        // The failure alert is kept so the last check can tell whether any newer dialog appeared.
        Dialog failed = ShadowDialog.getLatestDialog();
        TestRun.tap(failed.findViewById(R.id.btnPositive));

        // the user sends again and goes back before the answer: the closed form shows no alert
        TestRun.tap(add.findViewById(R.id.btnSubmitSuggestion));
        TestRun.leaveBeforeTheAnswer(add, RetrofitProvider.getCustomGsonRetrofit());
        TestRun.idle();
        // The failure alert is still the latest dialog, so the answer arriving after the form was
        // left opened nothing new.
        assertSame(failed, ShadowDialog.getLatestDialog());
    }
}
