/*
 * Runs the app under Robolectric from a plain main method and walks through its first screens.
 * main chooses which Run class to use, calls DeviceStandIns.servers with a servers folder, runs
 * Run through JUnitCore and exits with 0 or 1. Run.start points external storage at a media folder
 * and launches the launcher activity. It then repeatedly lets the main looper settle, records the
 * screen with show and follows the next started activity, up to start.screens screens. show prints
 * the visible texts that collectTexts gathers and saves a PNG of each screen.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric the way the Android host does. Robolectric creates the
 * Application from the manifest; this then registers the device stand-ins, launches the
 * launcher activity from its intent filter, drives the main looper and follows the activities
 * it starts, printing each screen's activity class and visible texts and saving a PNG of it
 * under target/start/. Run it with the command in README.md; it is no test.
 */
public class AppStart {

    public static void main(String[] args) {
        Class<?> run = Run.class;
        // Trying to load this class decides the configuration: if loading fails, RunBase runs
        // instead, and its Config names PlayerBaseApplication as the Application.
        try {
            Class.forName("com.ixrovel.music.MusicRocksApplication");
        } catch (ClassNotFoundException e) {
            // The manifest's Application is not in the build yet (tools/out-of-build.txt):
            // start the part of its chain that is, so the rest of the start still runs.
            System.out.println("com.ixrovel.music.MusicRocksApplication is not in the build yet; "
                    + "starting its base class PlayerBaseApplication.");
            run = RunBase.class;
        }
        try {
            // Runs before JUnitCore starts the test; an IOException ends the run as an unchecked
            // exception.
            DeviceStandIns.servers(new File(System.getProperty("start.out", "target/start"), "servers"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // JUnitCore collects failures instead of throwing them, so they are printed here and
        // turned into the exit code.
        Result result = new JUnitCore().run(run);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Inherits the runner, the graphics mode and the test method from Run; only the Application
     * class differs.
     */
    @org.robolectric.annotation.Config(application = com.velvodor.player.activity.PlayerBaseApplication.class)
    public static class RunBase extends Run {
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName());
            // The output folder comes from the start.out property and the media folder from
            // start.media, defaulting to target/start and its media subfolder.
            File out = new File(System.getProperty("start.out", "target/start"));
            out.mkdirs();
            File media = new File(System.getProperty("start.media", new File(out, "media").getPath()));
            // The media folder is the device's internal storage, where the directory browser starts
            // and where the public directories (Music, Movies, ...) lie.
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(media.getAbsoluteFile().toPath());
            // Both the storage root and every public directory map to the same folder.
            org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(media.getAbsoluteFile().toPath());
            DeviceStandIns.install(app, media);
            DeviceStandIns.startSubtitleServer(new File(out, "opensubtitles"));

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // The first activity answering MAIN/LAUNCHER in this package is started; with none,
            // the run ends after a note and still counts as passed.
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
            if (found.isEmpty()) {
                System.out.println("No launcher activity in the manifest yet.");
                return;
            }
            launch.setClassName(app, found.get(0).activityInfo.name);
            // Defaults to 6 screens; for example, -Dstart.screens=3 stops after the third screen
            // even when more activities are started.
            int screens = Integer.getInteger("start.screens", 6);
            Intent next = launch;
            for (int n = 1; next != null && n <= screens; n++) {
                Class<? extends Activity> cls;
                try {
                    cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    System.out.println("Screen " + n + ": " + next.getComponent().getClassName()
                            + " is not in the build yet (tools/out-of-build.txt)");
                    break;
                }
                // setup drives create, start, postCreate, resume and visible, so the layout is
                // inflated and attached before the looper is idled.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
                Activity activity = controller.get();
                shadowOf(Looper.getMainLooper()).idle();
                show(n, activity, out);
                next = shadowOf(activity).getNextStartedActivity();
                // Activities started from posted delayed work appear only as looper time advances,
                // so up to 20 steps of 500 ms, 10 seconds in all, are tried before the walk stops.
                for (int i = 0; next == null && i < 20; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                    next = shadowOf(activity).getNextStartedActivity();
                }
                // An intent without a component was not aimed at a class in the app, so the walk
                // ends there.
                if (next != null && next.getComponent() == null) {
                    System.out.println("  starts " + next + " (outside the app)");
                    next = null;
                }
            }
        }

        private static void show(int n, Activity activity, File out) throws Exception {
            String name = activity.getClass().getName();
            System.out.println("Screen " + n + ": " + name);
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            for (String t : texts) {
                System.out.println("  text: " + t);
            }
            // A view that was never laid out reports a size of 0; the canvas then uses 480 by 800.
            int w = root.getWidth() > 0 ? root.getWidth() : 480;
            int h = root.getHeight() > 0 ? root.getHeight() : 800;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(out, n + "-" + activity.getClass().getSimpleName() + ".png");
            // PNG is lossless, so the quality argument of 100 has no effect.
            try (FileOutputStream s = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, s);
            }
            System.out.println("  screenshot: " + png.getPath());
        }

        private static void collectTexts(View v, List<String> texts) {
            // A hidden view is skipped together with its whole subtree, since isShown also checks
            // every ancestor.
            if (!v.isShown()) {
                return;
            }
            if (v instanceof TextView) {
                CharSequence t = ((TextView) v).getText();
                if (t != null && t.length() > 0) {
                    texts.add(t.toString());
                }
            }
            // The walk is depth-first in child order, so texts print in view-tree order, not by
            // their position on screen.
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    collectTexts(g.getChildAt(i), texts);
                }
            }
        }
    }
}
