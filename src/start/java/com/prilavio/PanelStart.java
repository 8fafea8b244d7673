/*
 * Runs as a plain program by handing itself to JUnit so Robolectric can host the app: start
 * launches it with a device id, enters the local PanelServer's address, lets Robolectric's clock
 * run while real network threads answer, then prints every visible text and saves the screen as a
 * PNG. The tests reuse launch and enter, keeping the same order: device id and Picasso first, then
 * SetActivity, then MainActivity.
 */
package com.prilavio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilavio.stubs.PanelServer;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app under Robolectric, its host here, against the stand-in panel server.
 * Properties: panel.port (8016), panel.sn (the device id, bound in the data), panel.seconds (10).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelStart {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(PanelStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code tells a calling script whether the run passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        PanelServer server = new PanelServer(Integer.getInteger("panel.port", 8016), new File("stubs/panel/panel.json"));
        try {
            Activity main = enter(launch(System.getProperty("panel.sn", "5F3C2A9B7D104E68")), server.url()).get();
            // SystemClock here is Robolectric's clock, which idleFor moves forward, so the loop
            // takes panel.seconds times ten steps of 100 ms; the real sleep gives OkHttp's threads
            // time to post their answers.
            long end = SystemClock.uptimeMillis() + Integer.getInteger("panel.seconds", 10) * 1000L;
            while (SystemClock.uptimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            View screen = main.getWindow().getDecorView();
            print(screen);
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The target folder must already exist, or opening the stream fails.
            File png = new File("target/panel.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved as " + png.getAbsolutePath());
        } finally {
            // In finally, so the server stops even when launching or drawing throws.
            server.stop();
        }
    }

    /**
     * Gives the device its id and starts the app as Android would: Picasso's provider, then the
     * activity that the manifest names as the launcher.
     */
    static Activity launch(String sn) throws ClassNotFoundException {
        // The id must be in place before the launcher activity is built, since setup() carries it
        // through create and resume at once.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, sn);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.prilavio.com.squareup.picasso");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.prilavio");
        // Finds the launcher from the manifest rather than by class name; get(0) throws if the
        // package declares none.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
    }

    /** Types the address into SetActivity, presses 进入 and starts the MainActivity that it asks for. */
    static ActivityController<MainActivity> enter(Activity set, String url) {
        ((TextView) set.findViewById(R.id.et_item)).setText(url);
        // If SetActivity refuses the address, nothing is started and getNextStartedActivity gives
        // null.
        set.findViewById(R.id.bt_item).performClick();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(set).getNextStartedActivity()).setup();
    }

    /** Prints each text that the screen shows, in layout order. */
    private static void print(View view) {
        // A hidden view hides its whole subtree, so nothing below it prints.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id print with an empty prefix; newlines become slashes so each text
            // stays on one line.
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(id + ": " + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
