/*
 * Builds SplashActivity from a launcher intent, lets the main looper run four seconds so the
 * splash's delayed start fires, then builds MainActivity from the intent the splash started and
 * idles again so anything it posts at startup appears. Each decor view, and the newest dialog when
 * there is one, goes through screen(), which draws the view into an ARGB bitmap and writes it out
 * as a PNG.
 */
package com.solnevik.ironnote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solnevik.ironnote.pages.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the sync server's replacement, runs the app in Robolectric as
 * the launcher would and writes a PNG of each screen it reaches under target/screens/. Not part of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("sync server: " + SyncServerRule.URL);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        screen(splash.getWindow().getDecorView(), "1-splash");
        // Four seconds passes the moment, between three and four seconds, at which StartTest shows
        // the splash starting the main page.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the messages MainActivity posted while starting, so a dialog it shows that way
        // exists before the screenshots are taken.
        shadowOf(Looper.getMainLooper()).idle();
        screen(main.getWindow().getDecorView(), "2-main");
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null) {
            screen(privacy.getWindow().getDecorView(), "3-privacy");
        }
    }

    private static void screen(View root, String name) throws Exception {
        // Uses the view's laid-out size, so the view must have been measured and laid out by
        // setup() first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
