package com.zennenor.empoweredtls.testing;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennenor.empoweredtls.view.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (mvn -B -q test -Dtest=StartApp): starts the stand-in servers, points
 * the app's address settings at them, launches the manifest's launcher under Robolectric, and shows
 * its first screen: its visible text on the console and a PNG in target/first-screen.png. Not part
 * of the test run (surefire's default includes skip this name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        WelcomeActivity launcher = TestRun.launch(null);
        TestRun.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();

        List<String> text = new ArrayList<>();
        visibleText(launcher.getWindow().getDecorView(), text);
        if (dialog != null && dialog.isShowing()) visibleText(dialog.getWindow().getDecorView(), text);
        System.out.println("First screen of " + launcher.getClass().getSimpleName() + ":");
        for (String line : text) System.out.println("  " + line);

        View screen = launcher.getWindow().getDecorView();
        Bitmap png = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(png);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View box = dialog.getWindow().getDecorView();
            canvas.translate((png.getWidth() - box.getWidth()) / 2f, (png.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        File out = new File("target/first-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen image: " + out.getAbsolutePath());
    }

    private static void visibleText(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleText(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
