package com.zennenor.empoweredtls.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.view.HomePageActivity;
import com.zennenor.empoweredtls.view.LoginActivity;
import com.zennenor.empoweredtls.view.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import stub.lms.LmsServer;
import stub.profab.ProfabServer;

/**
 * Runs the app as a user does: the launcher first (on this host its root gate fires, after it has
 * set the server address and the crypto values), then the screens it leads to, against the LMS
 * stand-in started once per JVM on a free port with its seed data fresh for each test.
 */
public final class TestRun {

    private static LmsServer lms;

    private TestRun() {
    }

    public static LmsServer lms() {
        try {
            if (lms == null) {
                lms = new LmsServer(new File("stubs/lms-server")).start(0);
                System.setProperty("lms.baseUrl", lms.baseUrl());
                System.setProperty("profab.baseUrl", new ProfabServer(new File("stubs/profab-server")).start(0).baseUrl());
            }
            lms.reset();
            // FileProvider keeps the roots it first read in a static cache, while each test has its
            // own files folder: start each test without the last one's
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            return lms;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: server answers arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            idle();
        }
    }

    /** Taps a control as a user can: only one that is shown with a non-zero size. */
    public static void tap(View control) {
        idle();
        if (!control.isShown() || control.getWidth() == 0 || control.getHeight() == 0) {
            throw new AssertionError("can't tap " + control + ": shown " + control.isShown() + ", " + control.getWidth() + "x" + control.getHeight() + " px");
        }
        control.performClick();
    }

    /** The row the list shows for this position, once it has scrolled there as a user would. */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> {
            if (list.findViewHolderForAdapterPosition(position) != null) return true;
            // a screen behind another gets no layout pass of its own
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row the list shows for this position, once it has scrolled there as a user would. */
    public static View listRow(ListView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The message of the app's alert dialog, once it shows. */
    public static String alertMessage() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogMsg)).getText().toString();
    }

    /** Starts the launcher with the LMS stand-in fresh behind it. */
    public static WelcomeActivity launch(Intent intent) {
        lms();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /** Waits until the app starts the screen, then opens it with the intent it was given. */
    public static <T extends Activity> T open(Class<T> screen) {
        return started(screen).get();
    }

    /** As open, keeping the screen's controller to pause, resume or close it as the system does. */
    public static <T extends Activity> ActivityController<T> started(Class<T> screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(screen, started[0]).setup();
    }

    /** The calls of one of the app's clients, to wait until none is running. */
    public static Dispatcher calls(Retrofit client) {
        return ((OkHttpClient) client.callFactory()).dispatcher();
    }

    /** The user goes back from the screen before its request is answered; returns once the answer has come. */
    public static void leaveBeforeTheAnswer(Activity screen, Retrofit client) {
        Dispatcher calls = calls(client);
        screen.onBackPressed();
        waitFor(() -> calls.runningCallsCount() == 0);
    }

    /** Behind the launcher's gate: the log-in screen, filled and sent. */
    public static LoginActivity logInWith(String org, String user, String password) {
        launch(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.inputOrg)).setText(org);
        ((EditText) login.findViewById(R.id.inputUserID)).setText(user);
        ((EditText) login.findViewById(R.id.inputPassword)).setText(password);
        tap(login.findViewById(R.id.btnLogin));
        return login;
    }

    /** Logs in as the seed's learner and opens Home. */
    public static HomePageActivity home() {
        logInWith("demo", "asha", "Learn@2026");
        return open(HomePageActivity.class);
    }
}
