package com.ixrovel.music;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests of screens share: waiting for the looper and background work, finding what a screen started or shows. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper (and lets background work and local servers answer) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The next activity of this type that {@code from} started. */
    public static Intent nextStarted(Activity from, Class<? extends Activity> type) {
        for (Intent intent = shadowOf(from).getNextStartedActivity(); intent != null;
                intent = shadowOf(from).getNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** The next start of a service of this type, or null. */
    public static Intent startedService(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null;
                intent = shadowOf(app).getNextStartedService()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** The running instance of one of the app's services, as a bind without auto-create reaches it. */
    public static <T extends Service> T runningService(Class<T> type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        List<T> found = new ArrayList<>();
        app.bindService(new Intent(app, type), new android.content.ServiceConnection() {
            @Override
            public void onServiceConnected(android.content.ComponentName name, android.os.IBinder binder) {
                try {
                    found.add(type.cast(binder.getClass().getMethod("getService").invoke(binder)));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onServiceDisconnected(android.content.ComponentName name) {
            }
        }, 0);
        waitFor(() -> !found.isEmpty());
        return found.get(0);
    }

    /** Waits for a resumed fragment of this type anywhere in the activity. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) throws InterruptedException {
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            found.clear();
            collect(activity.getSupportFragmentManager().getFragments(), type, found);
            return !found.isEmpty() && found.get(found.size() - 1).isResumed();
        });
        return found.get(found.size() - 1);
    }

    private static <T extends Fragment> void collect(List<Fragment> fragments, Class<T> type, List<T> found) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) found.add(type.cast(fragment));
            if (fragment.isAdded()) collect(fragment.getChildFragmentManager().getFragments(), type, found);
        }
    }

    /** The texts of the shown TextViews under a view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Opens the home, as the user finds it with the read-audio permission given. */
    public static com.ixrovel.music.hamburger.BaseActivity home() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(com.ixrovel.themelib.ThemeUtils.getPermissionReadAudio());
        com.ixrovel.music.hamburger.BaseActivity home =
                org.robolectric.Robolectric.buildActivity(com.ixrovel.music.hamburger.BaseActivity.class).setup().get();
        waitFor(() -> home.mainFragment != null && home.mainFragment.getPagerAdapter() != null);
        return home;
    }

    /** Selects the home's music tab with this title, as a tap on the tab strip does. */
    public static com.ixrovel.music.hamburger.mainFragment.TabFragment homeTab(
            com.ixrovel.music.hamburger.BaseActivity home, String title) throws InterruptedException {
        com.ixrovel.music.hamburger.mainFragment.TabFragment tabs = home.mainFragment.getPagerAdapter().getTabFragment();
        waitFor(() -> tabs.tabLayout != null && tabs.tabLayout.getTabCount() > 0);
        for (int i = 0; i < tabs.tabLayout.getTabCount(); i++) {
            CharSequence text = tabs.tabLayout.getTabAt(i).getText();
            if (text != null && title.contentEquals(text)) {
                tabs.tabLayout.getTabAt(i).select();
                shadowOf(Looper.getMainLooper()).idle();
                return tabs;
            }
        }
        throw new AssertionError("no home tab " + title);
    }

    /** The row of a list (a RecyclerView child) under {@code root} that shows {@code text}. */
    public static View rowWithText(View root, String text) {
        if (root instanceof androidx.recyclerview.widget.RecyclerView) {
            ViewGroup list = (ViewGroup) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = rowWithText(((ViewGroup) root).getChildAt(i), text);
                if (row != null) return row;
            }
        }
        return null;
    }

    /**
     * What the Remote Config server would send: writes {@code json} to a file in {@code dir}, names
     * it in the stand-in's setting and fetches. {@link #clearRemoteConfig} undoes it.
     */
    public static void remoteConfig(File dir, String json) throws Exception {
        File file = new File(dir, "remote-config.json");
        java.nio.file.Files.write(file.toPath(), json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        System.setProperty("stub.remoteconfig.file", file.getPath());
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    /** Sends these keys empty (as unset), drops the setting and the app's cached copies of the keys. */
    public static void clearRemoteConfig(File dir, String... keys) throws Exception {
        com.google.gson.JsonObject empty = new com.google.gson.JsonObject();
        for (String key : keys) {
            empty.addProperty(key, "");
            com.ixrovel.themelib.AppThemePrefrences.getAppConfig().remove(key);
        }
        remoteConfig(dir, empty.toString());
        System.clearProperty("stub.remoteconfig.file");
    }

    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) endAnimations(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Measures and lays out the activity's window at the size of the screen. */
    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window into target/screens/NAME (with NATIVE graphics). */
    public static void render(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        // The host draws no frames of its own, so view animations (a list's layout animation,
        // which the first drawing starts) never advance: they are shown ended.
        root.draw(new Canvas(bitmap));
        endAnimations(root);
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens");
        out.mkdirs();
        try (FileOutputStream png = new FileOutputStream(new File(out, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
