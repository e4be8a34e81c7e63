/*
 * Walks the app's screens in Robolectric, starting from the launcher activity. For each intent,
 * start resolves an activity class, builds and sets up the activity, and lets the looper and
 * background work settle. It then writes the screen's texts and a PNG, and takes the next activity
 * any screen started. The walk ends when no started activity is left or after MAX_SCREENS screens.
 * The local server runs across the whole class.
 */
package com.talrobex.superlock.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start: runs the app in Robolectric as Android would. Robolectric creates the
 * manifest's Application; this starts the launcher activity, then follows the activities that each
 * screen starts, and writes what each screen shows (its visible texts, and a PNG drawn with native
 * graphics) to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.talrobex.superlock.application.SuperLockApplication.class) // the manifest's, not the tests' TestApp
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    /**
     * Bounds the walk, so screens that keep starting one another still stop after 12.
     */
    private static final int MAX_SCREENS = 12;

    /** The app's servers stand in on this machine; started before Robolectric creates the Application. */
    @BeforeClass
    public static void startServer() throws Exception {
        localserver.LocalServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        localserver.LocalServer.stop();
    }

    @Test
    public void start() throws Exception {
        // The start.out system property can redirect the output; otherwise files go to
        // target/start.
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new IllegalStateException("no launcher activity in the manifest");
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            Class<? extends Activity> cls = activityClass(pm, intent);
            System.out.println("[start] screen " + n + ": " + cls.getName());
            // setup() runs create, start, postCreate, resume and visible in order, so the decor
            // view is attached before write measures and draws it.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            write(out, n, activity);
            // Takes the oldest started intent still queued from any screen so far; null ends the
            // loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(PackageManager pm, Intent intent) throws Exception {
        ActivityInfo info = pm.getActivityInfo(intent.getComponent(), 0);
        // For an activity-alias the real class is in targetActivity, and Class.forName on the
        // alias name would fail.
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        return (Class<? extends Activity>) Class.forName(name);
    }

    /** Lets the main looper and the app's background work run for a moment. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idle plus a 100 ms sleep give background threads about two seconds to
        // post results. The final idle runs whatever they posted during the last sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void write(File out, int n, Activity activity) throws Exception {
        // n is zero-padded to two digits, so screen 3 gives files starting "03-" followed by the
        // simple class name, and the files sort in visit order.
        String base = String.format("%02d-%s", n, activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        try (PrintWriter w = new PrintWriter(new File(out, base + ".txt"), "UTF-8")) {
            w.println(activity.getClass().getName());
            for (String t : texts) w.println(t);
        }
        // An unlaid view reports 0 width or height, which createBitmap rejects, so each side is at
        // least 1 pixel.
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream f = new FileOutputStream(new File(out, base + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("[start]   " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            // Blank texts are dropped and kept texts are trimmed. The order follows a depth-first
            // walk of the view tree.
            if (t != null && t.toString().trim().length() > 0) texts.add(t.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts);
        }
    }
}
