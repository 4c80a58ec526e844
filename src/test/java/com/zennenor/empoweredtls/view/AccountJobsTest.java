/*
 * Drives the account flows end to end under Robolectric: the launcher's root check, single
 * sign-on, online and offline log-in, forced update, password reset and change, terms, admin
 * settings and the organisation screens. Every test goes through TestRun.launch, TestRun.lms or
 * TestRun.home, which reset the LMS server's seed data and clear FileProvider's cached roots.
 * Screens are then built directly or awaited with TestRun.open. Assertions check views, dialogs,
 * toasts, the local login database, preferences and the server's own seed records, which seedUser
 * reads back.
 */
package com.zennenor.empoweredtls.view;

import static com.zennenor.empoweredtls.testing.TestRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.UpdateDialog;
import com.zennenor.empoweredtls.model.EmployeeLogin;
import com.zennenor.empoweredtls.model.ModelSSOUserInfo;
import com.zennenor.empoweredtls.model.ModelVersionHistory;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.testing.TestRun;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.data.store.ContentDao;
import app.db.LoginDbHelper;
import app.db.model.CompletionRecord;
import app.db.model.LinkRecord;
import app.db.model.ModuleInfo;
import app.db.model.SettingRecord;
import stub.lms.LmsServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Cast so that shadowOf returns the application's shadow, which records started activities and
     * popup windows.
     */
    static Application app() {
        return (Application) RuntimeEnvironment.getApplication();
    }

    /**
     * Sets the text directly, with no tap or focus, so the field only needs to exist in the
     * screen's layout.
     */
    static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /**
     * Looks up the server's user record by userId at the time of the call. Tests call it after a
     * server step, such as an OTP request or accepting terms, to see what the server now holds.
     */
    static JsonObject seedUser(LmsServer lms, String userId) {
        return LmsServer.find(lms.all("users"), "userId", userId);
    }

    /** The log-in screen behind the launcher's gate, filled and sent. */
    static LoginActivity logIn(String org, String user, String password, boolean remember) {
        // The launcher starts no screen (see the root test), so the log-in screen is built here
        // directly. Callers run TestRun.launch first.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.inputOrg, org);
        type(login, R.id.inputUserID, user);
        type(login, R.id.inputPassword, password);
        // The remember-me box is set on every call, so whether the login is stored never depends
        // on the box's default.
        login.mRememberMe.setChecked(remember);
        // TestRun.tap refuses a control that is hidden or has zero size. The answer arrives on
        // another thread, so callers wait for it with alertMessage or open.
        TestRun.tap(login.findViewById(R.id.btnLogin));
        return login;
    }

    // ---- launcher ----

    @Test
    public void onThisHostTheLauncherFindsRootWipesLocalDataAndOffersOnlyExit() {
        // A stored login and a preference are written before launch to show that the launcher's
        // root gate removes both.
        EmployeeLogin saved = new EmployeeLogin();
        saved.setUser_id("asha");
        saved.setPassword("Learn@2026");
        saved.setOrg_code("demo");
        LoginDbHelper logins = new LoginDbHelper(app());
        logins.insertLogin(saved);
        logins.close();
        SharedPreferences prefs = app().getSharedPreferences("myPreference", Context.MODE_PRIVATE);
        prefs.edit().putString("APP_LANGUAGE", "en").commit();

        WelcomeActivity welcome = TestRun.launch(null);

        assertEquals(welcome.getString(R.string.root_detect), TestRun.alertMessage());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(welcome.getString(R.string.exit), text(dialog.getWindow().getDecorView(), R.id.btnPositive));
        // A fresh helper reads the database after the wipe and finds zero logins.
        assertEquals(0, new LoginDbHelper(app()).count());
        // Every preference key is gone, the language entry included.
        assertTrue(prefs.getAll().isEmpty());
        // The gate stops the launcher from leading on to any screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // The alert's only action is exit, and tapping it finishes the launcher.
        TestRun.tap(dialog.findViewById(R.id.btnPositive));
        assertTrue(welcome.isFinishing());
    }

    // ---- single sign-on ----

    @Test
    public void aPartnerPortalsUserIsLoggedInWithoutTyping() throws Exception {
        // The server handle is needed to issue a token. launch calls lms() again, which resets the
        // seed data, and the token is issued only after that.
        LmsServer lms = TestRun.lms();
        TestRun.launch(null);
        // the token the partner portal hands the launcher, and the launcher's look-up of its user
        String accessToken = lms.issueToken(seedUser(lms, "E1042"));
        ModelSSOUserInfo user = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class)
                .getSSOUserDetails("Bearer\t" + accessToken).execute().body();
        // The user info travels in the "ssoUserInfo" extra. With it the log-in screen fills the
        // user field and logs in on its own, with no tap, as the next two checks show.
        Intent next = new Intent(app(), LoginActivity.class).putExtra("ssoUserInfo", user);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();

        assertEquals("E1042", text(login, R.id.inputUserID));
        TestRun.open(HomePageActivity.class);
        // The session's userId is expected to differ from the employee ID shown in the field; it
        // comes from the sign-on log-in, not from typing.
        assertEquals("learning@spectra.example", UserSession.userEmail);
        assertEquals("spectra", UserSession.userId);
    }

    // ---- log-in ----

    @Test
    public void logInRefusesAWrongPasswordThenOpensHomeAndRemembersTheLogin() throws Exception {
        TestRun.launch(null);
        // The password differs from the seed's only in its last digit. The server refuses it and
        // the alert shows incorrect_credential.
        LoginActivity login = logIn("demo", "asha", "Learn@2025", true);
        assertEquals(login.getString(R.string.incorrect_credential), TestRun.alertMessage());

        // A second log-in screen is built and sent. The first one is left as it was.
        logIn("demo", "asha", "Learn@2026", true);
        TestRun.open(HomePageActivity.class);
        assertEquals("learning@demo.example", UserSession.userEmail);
        // The remembered login keeps the org code and password as typed, while the user ID is
        // stored encrypted and only decrypts to the typed value.
        EmployeeLogin saved = new LoginDbHelper(app()).getLogin();
        assertEquals("demo", saved.getOrg_code());
        assertEquals("asha", AesCrypto.decrypt(saved.getUser_id()));
        assertEquals("Learn@2026", saved.getPassword());
    }

    @Test
    public void anExpiredAccountIsToldSoAndAnOnPremiseOrgLogsInWithItsOwnPasswordForm() {
        TestRun.launch(null);
        // An expired seed account gets its own alert, acc_expired, rather than the
        // wrong-credentials one.
        LoginActivity login = logIn("demo", "expired", "Expired@1", false);
        assertEquals(login.getString(R.string.acc_expired), TestRun.alertMessage());

        // A log-in under another org code goes through the same helper, and the test only checks
        // that Home opens.
        logIn("onsite", "meera", "Onsite@22", false);
        TestRun.open(HomePageActivity.class);
        assertEquals("learning@onsite.example", UserSession.userEmail);
    }

    @Test
    public void aReleaseThatMustBeInstalledIsShownOnTheLogInScreenWithoutDismiss() throws Exception {
        LmsServer lms = TestRun.lms();
        TestRun.launch(null);
        // The server's release record for app name "LXP" is edited in place before it is fetched.
        // Version code 7 is above the app's own code 1, shown in the admin test, and priority
        // level 1 is what this test pairs with a hidden Dismiss button.
        JsonObject release = LmsServer.find(lms.list("account", "versions"), "appName", "LXP");
        release.addProperty("versionCode", "7");
        release.addProperty("priorityLevel", 1);
        // what the launcher's update check hands on to the log-in screen
        ModelVersionHistory latest = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class)
                .getLatestVersionNew("LXP").execute().body();
        Intent next = new Intent(app(), LoginActivity.class).putExtra("ModelVersionHistory", latest);
        // Only setup is needed: the update dialog is shown while the screen is created.
        Robolectric.buildActivity(LoginActivity.class, next).setup();

        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog && update.isShowing());
        View root = update.getWindow().getDecorView();
        assertEquals("Offline courses and faster log-in.", text(root, R.id.releaseNote).trim());
        // With this priority the user cannot dismiss the dialog, only upgrade.
        assertEquals(View.GONE, root.findViewById(R.id.btnDismiss).getVisibility());
        TestRun.tap(root.findViewById(R.id.btnUpgrade));
        // Upgrading starts an activity whose data is the release's store address.
        assertEquals("https://store.example/lxp", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    // ---- offline log-in ----

    @Test
    public void offlineLogInListsTheDownloadedCourseWhoseModulesOpenAndDelete() throws Exception {
        // The online log-in first fills UserSession, whose userName and userId downloaded() writes
        // into the assignment.
        TestRun.home();
        ContentJobsTest.viewerInstalled();
        // Files are named courseId_moduleId with their extension, under the app's Document folder.
        File zip = new File(app().getFilesDir(), "Document/301_11.zip");
        File pdf = new File(app().getFilesDir(), "Document/301_12.pdf");
        zip.getParentFile().mkdirs();
        // Real content files from the test server's folder are copied in, so the player and PDF
        // screens have something to open.
        Files.copy(new File("stubs/lms-server/files/content/safety_tour.zip").toPath(), zip.toPath());
        Files.copy(new File("stubs/lms-server/files/content/handling_guide.pdf").toPath(), pdf.toPath());
        downloaded(301, "Store Safety Basics", 11, 7, "Fire drill", "SCORM", zip.getPath(), "files/content/safety_tour.zip");
        downloaded(301, "Store Safety Basics", 12, 7, "Safety checklist", "Document", pdf.getPath(), "files/content/handling_guide.pdf");
        LinkRecord section = new LinkRecord();  // both modules sit in section 7, "Basics"
        section.setCourseId(301);
        section.setSectionId(7);
        section.setSectionName("Basics");
        new ContentDao(app()).insertSection(section);
        // A null active network makes the app see no connection, so the next log-in takes the
        // offline path.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // The same credentials that just logged in online now open the offline course list.
        logIn("demo", "asha", "Learn@2026", false);
        ActivityOffline offline = TestRun.open(ActivityOffline.class);
        RecyclerView courses = offline.findViewById(R.id.recycleCourses);
        TestRun.idle();
        // Two modules but one course row, because downloaded() inserts the course only once.
        assertEquals(1, courses.getChildCount());
        assertEquals("Store Safety Basics", text(courses.getChildAt(0), R.id.courseTitle));
        TestRun.tap(courses.getChildAt(0));

        ActivityOfflineCourseDetails details = TestRun.open(ActivityOfflineCourseDetails.class);
        RecyclerView modules = details.findViewById(R.id.moduleRecycleView);
        TestRun.idle();
        assertEquals("Store Safety Basics", text(details, R.id.courseTitleText));
        assertEquals("Fire drill", text(TestRun.row(modules, 0), R.id.moduleTitle));
        TestRun.tap(TestRun.row(modules, 0).findViewById(R.id.playLayout));
        WebView web = TestRun.open(CoursePlayerActivity.class).findViewById(R.id.webView);
        TestRun.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The player is expected to load frame.html from the zip's own folder, not the zip file
        // itself.
        assertEquals("file://" + zip.getParent() + "/frame.html", shadowOf(web).getLastLoadedUrl());
        TestRun.tap(TestRun.row(modules, 1).findViewById(R.id.playLayout));
        // A Document module opens the PDF screen, which gets the local file's name in the
        // "FileName" extra.
        assertEquals("301_12.pdf", TestRun.open(PDFOpenerActivity.class).getIntent().getStringExtra("FileName"));

        // Deleting asks for confirmation first. After yes, the zip is gone from disk and the list
        // drops to one row.
        TestRun.tap(TestRun.row(modules, 0).findViewById(R.id.deleteLayout));
        assertEquals(details.getString(R.string.delete_y_n), TestRun.alertMessage());
        TestRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        TestRun.idle();
        assertFalse(zip.exists());
        assertEquals(1, modules.getAdapter().getItemCount());
        // row() scrolls and lays out again, so the remaining module is read from its rebound row.
        assertEquals("Safety checklist", text(TestRun.row(modules, 0), R.id.moduleTitle));
        // the rebound row shows its section's name once
        assertEquals("Basics", text(TestRun.row(modules, 0), R.id.sectionTitle));

        // the last module gone, the course is gone too and the screen says so
        TestRun.tap(TestRun.row(modules, 0).findViewById(R.id.deleteLayout));
        // Removing the last module also removes the course. The screen then alerts noOfflineModule
        // and closes when the alert is confirmed.
        TestRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        assertEquals(details.getString(R.string.noOfflineModule), TestRun.alertMessage());
        TestRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        assertTrue(details.isFinishing());
    }

    /** What a module's download leaves in the store for the logged-in learner. */
    static void downloaded(int courseId, String title, int moduleId, int sectionId, String moduleTitle, String type, String path, String online) throws Exception {
        // The course and its assignment are inserted only when the store lacks the course, so a
        // second call for the same course adds only the module. Both content paths are stored
        // encrypted with AesCrypto.
        ContentDao store = new ContentDao(app());
        if (!store.hasCourse(courseId)) {
            CompletionRecord course = new CompletionRecord();
            course.setCourseId(courseId);
            course.setCourseTitle(title);
            course.setCourseCode("C" + courseId);
            course.setCourseType("E-learning");
            course.setCourseDescription("");
            course.setCourseImage("");
            store.insertCourse(course);
            SettingRecord assigned = new SettingRecord();
            assigned.setUserId(UserSession.userName);
            assigned.setCourseId(courseId);
            assigned.setOrgId(UserSession.userId);
            store.insertAssignment(assigned);
        }
        ModuleInfo module = new ModuleInfo();
        module.setCourseId(courseId);
        module.setModuleId(moduleId);
        module.setModuleTitle(moduleTitle);
        module.setSectionId(sectionId);
        module.setContentType(type);
        module.setContentLocalPath(AesCrypto.encrypt(path));
        module.setContentPath(AesCrypto.encrypt(online));
        store.insertModule(module);
    }

    @Test
    public void offlineLogInWithoutAStoredAccountIsRefused() {
        // The launcher's wipe leaves no stored login. With the network off there is nothing to
        // check the credentials against, so log-in is refused with noOfflineAccount.
        TestRun.launch(null);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity login = logIn("demo", "asha", "Learn@2026", false);
        assertEquals(login.getString(R.string.noOfflineAccount), TestRun.alertMessage());
    }

    // ---- forgotten password ----

    @Test
    public void forgottenPasswordIsResetWithTheSentOtpAndTheNewOneLogsIn() {
        LmsServer lms = TestRun.lms();
        TestRun.launch(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The link starts ForgotPasswordActivity, which is then opened with the intent the app
        // gave it.
        TestRun.tap(login.findViewById(R.id.forgotPassword));
        ForgotPasswordActivity forgot = TestRun.open(ForgotPasswordActivity.class);
        type(forgot, R.id.orgCode, "demo");
        type(forgot, R.id.userID, "asha");
        // The captcha is copied from the text the screen shows.
        type(forgot, R.id.forgot_pwd_edit_captcha, text(forgot, R.id.forgot_pwd_captcha));
        TestRun.tap(forgot.findViewById(R.id.btnSubmit));
        // The OTP field appears only once the server has accepted the request, which arrives on
        // another thread.
        TestRun.waitFor(() -> forgot.findViewById(R.id.otp).getVisibility() == View.VISIBLE);

        // The OTP the server issued is read back from its user record.
        type(forgot, R.id.otp, seedUser(lms, "asha").get("otp").getAsString());
        TestRun.tap(forgot.findViewById(R.id.btnSubmit));
        NewPasswordActivity reset = TestRun.open(NewPasswordActivity.class);
        type(reset, R.id.newPassword, "Fresh@2027");
        type(reset, R.id.reTypePassword, "Fresh@2027");
        TestRun.tap(reset.findViewById(R.id.btnSubmit));
        // Saving the new password leads back to the log-in screen, where the new password then
        // works.
        TestRun.open(LoginActivity.class);

        logIn("demo", "asha", "Fresh@2027", false);
        TestRun.open(HomePageActivity.class);
    }

    @Test
    public void resetStepsShowTheirChecksAndTheServersRefusals() {
        LmsServer lms = TestRun.lms();
        TestRun.launch(null);
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.orgCode, "demo");
        type(forgot, R.id.userID, "nobody");
        TestRun.tap(forgot.findViewById(R.id.btnSubmit));
        // Submitting with an empty captcha sets an error on the captcha field, before any request
        // is made.
        assertEquals(forgot.getString(R.string.invalid_captcha), ((EditText) forgot.findViewById(R.id.forgot_pwd_edit_captcha)).getError().toString());
        type(forgot, R.id.forgot_pwd_edit_captcha, text(forgot, R.id.forgot_pwd_captcha));
        TestRun.tap(forgot.findViewById(R.id.btnSubmit));
        // With the captcha right, the unknown user is refused by the server.
        assertEquals(forgot.getString(R.string.incorrect_credential), TestRun.alertMessage());

        type(forgot, R.id.userID, "asha");
        TestRun.tap(forgot.findViewById(R.id.btnSubmit));
        TestRun.waitFor(() -> forgot.findViewById(R.id.otp).getVisibility() == View.VISIBLE);
        // A three-digit code is refused on the screen itself with enter_valid_otp.
        type(forgot, R.id.otp, "123");
        TestRun.tap(forgot.findViewById(R.id.btnSubmit));
        assertEquals(forgot.getString(R.string.enter_valid_otp), ((EditText) forgot.findViewById(R.id.otp)).getError().toString());
        String otp = seedUser(lms, "asha").get("otp").getAsString();
        // A six-digit code sure to differ from the issued one: 000001 when the OTP is 000000,
        // 000000 otherwise. The server then refuses it.
        type(forgot, R.id.otp, otp.equals("000000") ? "000001" : "000000");
        TestRun.tap(forgot.findViewById(R.id.btnSubmit));
        assertEquals(forgot.getString(R.string.otp_not_correct), TestRun.alertMessage());

        // the password in use is refused as a new one
        Intent withOtp = new Intent(app(), NewPasswordActivity.class)
                .putExtra("UserID", "asha").putExtra("OrgCode", "demo").putExtra("OTP", otp);
        // The reset screen is built directly with the extras it reads: user, org and the valid
        // OTP.
        NewPasswordActivity reset = Robolectric.buildActivity(NewPasswordActivity.class, withOtp).setup().get();
        type(reset, R.id.newPassword, "Learn@2026");
        // Mismatched entries set enter_confirmPassword_sameError on the retype field.
        type(reset, R.id.reTypePassword, "Learn@2027");
        TestRun.tap(reset.findViewById(R.id.btnSubmit));
        assertEquals(reset.getString(R.string.enter_confirmPassword_sameError), ((EditText) reset.findViewById(R.id.reTypePassword)).getError().toString());
        type(reset, R.id.reTypePassword, "Learn@2026");
        TestRun.tap(reset.findViewById(R.id.btnSubmit));
        // Matching entries equal to the current password reach the server, which refuses them with
        // changePassFailedLast5.
        assertEquals(reset.getString(R.string.changePassFailedLast5), TestRun.alertMessage());
    }

    // ---- terms ----

    @Test
    public void termsAreShownAndAcceptingRecordsThemAndAsksForANewPassword() {
        LmsServer lms = TestRun.lms();
        TestRun.launch(null);
        // This seed user has not accepted the terms, so log-in leads to the terms screen.
        logIn("demo", "newjoiner", "Welcome@1", false);
        TermsConditionActivity terms = TestRun.open(TermsConditionActivity.class);
        // Accept becomes enabled only after the terms have loaded, so the wait comes before
        // reading the text.
        TestRun.waitFor(() -> terms.findViewById(R.id.acceptButton).isEnabled());
        assertTrue(text(terms, R.id.termsText).startsWith("Terms of use"));
        assertTrue(text(terms, R.id.termsText).contains("may not be shared outside your organisation"));

        TestRun.tap(terms.findViewById(R.id.acceptButton));
        // Accept without the radio choice only shows a toast and stays on the screen.
        assertEquals(terms.getString(R.string.pleaseAccept), ShadowToast.getTextOfLatestToast());
        TestRun.tap(terms.findViewById(R.id.radioAccept));
        TestRun.tap(terms.findViewById(R.id.acceptButton));
        TestRun.open(ChangePasswordActivity.class);
        // Accepting is recorded in the server's user record and leads on to the password change.
        assertTrue(seedUser(lms, "newjoiner").get("isTermsConditionsAccepted").getAsBoolean());
    }

    // ---- forced password change ----

    @Test
    public void forcedPasswordChangeChecksTheEntriesThenStoresTheNewPasswordAndOpensHome() {
        TestRun.launch(null);
        // This seed user must change the password after logging in.
        logIn("demo", "priya", "Joined@24", false);
        ChangePasswordActivity change = TestRun.open(ChangePasswordActivity.class);
        type(change, R.id.oldPassword, "Joined@24");
        type(change, R.id.newPassword, "Better@25");
        // The retyped password has its last two digits swapped, so the retype field gets
        // passwordDontMatch.
        type(change, R.id.retypePassword, "Better@52");
        TestRun.tap(change.findViewById(R.id.saveButton));
        assertEquals(change.getString(R.string.passwordDontMatch), change.mRetypePassword.getError().toString());

        type(change, R.id.oldPassword, "Joined@24");
        // No upper-case letter or symbol, so the new-password field gets passwordValidation. Every
        // field is typed again before each try.
        type(change, R.id.newPassword, "better25");
        type(change, R.id.retypePassword, "better25");
        TestRun.tap(change.findViewById(R.id.saveButton));
        assertEquals(change.getString(R.string.passwordValidation), change.mNewPassword.getError().toString());

        type(change, R.id.oldPassword, "Joined@24");
        type(change, R.id.newPassword, "Better@25");
        type(change, R.id.retypePassword, "Better@25");
        TestRun.tap(change.findViewById(R.id.saveButton));
        // A valid change opens Home, and the next log-in succeeds with the new password.
        TestRun.open(HomePageActivity.class);

        logIn("demo", "priya", "Better@25", false);
        TestRun.open(HomePageActivity.class);
    }

    @Test
    public void aWrongCurrentPasswordIsRefusedByTheServer() {
        TestRun.launch(null);
        logIn("demo", "priya", "Joined@24", false);
        ChangePasswordActivity change = TestRun.open(ChangePasswordActivity.class);
        // A wrong current password passes the screen's checks, so the server refuses it and the
        // alert shows changePassFailed.
        type(change, R.id.oldPassword, "Joined@23");
        type(change, R.id.newPassword, "Better@25");
        type(change, R.id.retypePassword, "Better@25");
        TestRun.tap(change.findViewById(R.id.saveButton));
        assertEquals(change.getString(R.string.changePassFailed), TestRun.alertMessage());
    }

    // ---- password change ----

    @Test
    public void changingThePasswordFromTheProfileConfirmsItAndTheNewOneLogsIn() {
        HomePageActivity home = TestRun.home();
        TestRun.tap(home.findViewById(R.id.navigation_profile));
        ActivityMyProfile profile = TestRun.open(ActivityMyProfile.class);
        // The card may not be in the view tree yet when the screen opens, so the test waits for
        // it.
        TestRun.waitFor(() -> profile.findViewById(R.id.cardChangePassword) != null);
        TestRun.tap(profile.findViewById(R.id.cardChangePassword));
        TestRun.idle();
        // a wrong current password: the alert says it failed, and the user stays logged in
        type(profile, R.id.oldPassword, "Wrong@2026");
        type(profile, R.id.newPassword, "Learn@2027");
        type(profile, R.id.retypePassword, "Learn@2027");
        TestRun.tap(profile.findViewById(R.id.saveButton));
        // This form reports through an androidx AlertDialog, not the app's CustomAlertDialog, so
        // its message is read from android.R.id.message.
        TestRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog failed = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(profile.getString(R.string.changePassFailed), text(failed.getWindow().getDecorView(), android.R.id.message));
        TestRun.tap(failed.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE));
        TestRun.idle();
        // After a failed change the profile screen stays open and the user stays logged in.
        assertFalse(profile.isFinishing());

        type(profile, R.id.oldPassword, "Learn@2026");
        type(profile, R.id.newPassword, "Learn@2027");
        type(profile, R.id.retypePassword, "Learn@2027");
        TestRun.tap(profile.findViewById(R.id.saveButton));
        // The wait skips the earlier failure dialog until a new one appears.
        TestRun.waitFor(() -> ShadowDialog.getLatestDialog() != failed && ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog done = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(profile.getString(R.string.changePassSuccess), text(done.getWindow().getDecorView(), android.R.id.message));
        TestRun.tap(done.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE));
        TestRun.idle();
        // Confirming a successful change sends the user to the log-in screen.
        TestRun.open(LoginActivity.class);

        logIn("demo", "asha", "Learn@2027", false);
        TestRun.open(HomePageActivity.class);
    }

    // ---- admin settings ----

    @Test
    public void fiveTapsOnTheVersionAndTheCodesPasswordOpenTheAdminSettingsWhichAreSaved() {
        TestRun.launch(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View version = login.findViewById(R.id.versionName);
        assertEquals("v1.0.0", text(login, R.id.versionName));
        // Five touch-down events on the version label open the password prompt.
        for (int i = 0; i < 5; i++) {
            version.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        TestRun.idle();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt's EditText is the first child of the dialog's custom panel.
        EditText password = (EditText) ((android.view.ViewGroup) ask.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        password.setText("admin");
        TestRun.tap(ask.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE));
        // A wrong password sets an error on the field and leaves the prompt open.
        assertEquals("Wrong password", password.getError().toString());
        assertTrue(ask.isShowing());

        password.setText("<ADMIN_PASSWORD_1>");
        // The accepted password opens AdminDialog.
        TestRun.tap(ask.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE));
        Dialog admin = ShadowDialog.getLatestDialog();
        assertTrue(admin instanceof com.zennenor.empoweredtls.dialog.AdminDialog);
        ((android.widget.Switch) admin.findViewById(R.id.switchScreen)).setChecked(false);
        TestRun.tap(admin.findViewById(R.id.btnSelectURL));
        TestRun.idle();
        // The URL choices appear in a popup window whose content view is a ListView.
        android.widget.ListView urls = (android.widget.ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        // Position 1 is the entry the button then shows as "TESTING".
        urls.performItemClick(null, 1, urls.getItemIdAtPosition(1));
        assertEquals("TESTING", text(admin.getWindow().getDecorView(), R.id.btnSelectURL));
        TestRun.tap(admin.findViewById(R.id.btnSave));
        assertEquals("Customization saved successfully", ShadowToast.getTextOfLatestToast());

        SharedPreferences prefs = app().getSharedPreferences("myPreference", Context.MODE_PRIVATE);
        // The save stores the chosen position and turns off the screen-capture block flag.
        assertEquals(1, prefs.getInt("selectedURL", -1));
        assertFalse(prefs.getBoolean("isScreenCaptureBlocked", true));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A log-in screen built after saving shows the version code line.
        assertEquals("Version Code: 1", text(again, R.id.versionCode));
    }

    // ---- organisation screens ----

    @Test
    public void organisationsGetTheirOwnScreensAfterLogIn() {
        TestRun.launch(null);
        // Under this org code, log-in leads to a splash screen, and its continue button opens
        // Home.
        logIn("nlgic", "kiran", "Nlgic@123", false);
        NlicSplashScreenActivity splash = TestRun.open(NlicSplashScreenActivity.class);
        TestRun.tap(splash.findViewById(R.id.continueBtn));
        TestRun.open(HomePageActivity.class);

        logIn("maxfashion", "lena", "Fashion@9", false);
        // Under another org code, log-in leads to the mascot screen. One button starts
        // GamificationActivity and the other opens Home.
        ActitvityMaxFreshMascot mascot = TestRun.open(ActitvityMaxFreshMascot.class);
        TestRun.tap(mascot.findViewById(R.id.button_gamification));
        assertEquals(GamificationActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        TestRun.tap(mascot.findViewById(R.id.button_dash));
        TestRun.open(HomePageActivity.class);
    }
}
