package com.ixrovel.music.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.music.Screens;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.hamburger.mainFragment.TabFragment;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaStorePlaylistDatabaseMigrated;
import com.ixrovel.themelib.TabModel;
import com.ixrovel.themelib.ThemeUtils;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The home as a new user sees it, over six tagged songs in two folders (three artists, three
 * albums, two genres; "Short Bell" and "Short Drum" last under 30 s), and the steps the tests
 * take through it: open a tab, tap a row, follow the screen it starts.
 */
final class LibraryHome {

    static final String[][] SONGS = {
            // folder, file, title, artist, album, genre, seconds
            {"Music", "a1.wav", "Aurora Rise", "Alba", "First Light", "Pop", "40"},
            {"Music", "a2.wav", "Aurora Set", "Alba", "First Light", "Pop", "35"},
            {"Music", "b1.wav", "Blue Note", "Bruno", "Deep Blue", "Jazz", "45"},
            {"Downloads", "b2.wav", "Short Bell", "Bruno", "Deep Blue", "Jazz", "5"},
            {"Downloads", "c1.wav", "Cedar Walk", "Cora", "Green Road", "Pop", "50"},
            {"Downloads", "c2.wav", "Short Drum", "Cora", "Green Road", "Pop", "6"},
    };

    private LibraryHome() {
    }

    /** Writes the six songs under root and registers the device stand-ins over it. */
    static void installMedia(File root) throws Exception {
        reopenPlaylistDatabase();
        int hertz = 300;
        for (String[] s : SONGS) {
            File dir = new File(root, s[0]);
            dir.mkdirs();
            File file = new File(dir, s[1]);
            start.DeviceStandIns.writeTone(file, hertz += 40, Integer.parseInt(s[6]));
            AudioFile audio = AudioFileIO.read(file);
            Tag tag = audio.getTagOrCreateAndSetDefault();
            tag.setField(FieldKey.TITLE, s[2]);
            tag.setField(FieldKey.ARTIST, s[3]);
            tag.setField(FieldKey.ALBUM, s[4]);
            tag.setField(FieldKey.GENRE, s[5]);
            audio.commit();
        }
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), root);
    }

    /** The media provider's id of the song with this title. */
    static long songId(String title) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.TITLE + "=?", new String[]{title}, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** The home with the read-audio permission granted. */
    static BaseActivity openHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ThemeUtils.getPermissionReadAudio());
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        idle();
        return home;
    }

    static TabFragment tabs(BaseActivity home) {
        return home.mainFragment.getPagerAdapter().getTabFragment();
    }

    /** Selects the music tab with this key ("0" For you .. "9" short songs) and returns its fragment. */
    static Fragment openTab(BaseActivity home, String key) {
        TabFragment tabs = tabs(home);
        for (int i = 0; i < tabs.pagerAdapter.tabs.size(); i++) {
            if (key.equals(((TabModel) tabs.pagerAdapter.tabs.get(i)).getKey())) {
                tabs.viewPager.setCurrentItem(i, false);
                idle();
                Fragment fragment = (Fragment) tabs.pagerAdapter.instantiateItem(tabs.viewPager, i);
                idle();
                layout(home);
                return fragment;
            }
        }
        throw new AssertionError("no tab " + key);
    }

    static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds (background work and frames included), at most a few seconds. */
    static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            // Time passes, so frames come due and lists lay out their changed rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lays out the activity's window at the size of the screen, then lets the lists bind their rows. */
    static void layout(Activity activity) {
        Screens.layout(activity);
        idle();
    }

    /** The view under root that shows exactly this text, or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view under root whose text starts with prefix, or null. */
    static View findTextStarting(View root, String prefix) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)
                && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findTextStarting(group.getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text shown under root, for messages. */
    static String texts(View root) {
        if (root instanceof TextView) {
            return root.isShown() ? "'" + ((TextView) root).getText() + "' " : "";
        }
        StringBuilder all = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The row of list that shows text. */
    static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (findText(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the row of list that shows text. */
    static void tapRow(RecyclerView list, String text) {
        rowShowing(list, text).performClick();
        idle();
    }

    /** The first RecyclerView under root that shows a row with text, once its rows have loaded. */
    static RecyclerView listShowing(View root, String text) {
        RecyclerView found = findList(root, text);
        for (int i = 0; i < 100 && found == null; i++) {
            idle();
            View decor = root.getRootView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, decor.getWidth(), decor.getHeight());
            found = findList(root, text);
        }
        return found;
    }

    private static RecyclerView findList(View root, String text) {
        if (root instanceof RecyclerView && findText(root, text) != null) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The controller of the screen follow started last. */
    static ActivityController<?> followed;

    /**
     * Closes the playlist database as a new process starts without it; the next use opens the
     * file of this test's application again.
     */
    static void reopenPlaylistDatabase() throws Exception {
        java.lang.reflect.Field field = MediaStorePlaylistDatabaseMigrated.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        MediaStorePlaylistDatabaseMigrated db = (MediaStorePlaylistDatabaseMigrated) field.get(null);
        if (db != null) {
            db.close();
        }
        field.set(null, null);
    }

    /** Starts the activity that from asked for last, as the host would, and shows it. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Passes over other screens asked for on the way (permission requests) and lets delayed
        // starts come due.
        Intent intent = null;
        for (int wait = 0; wait < 10 && intent == null; ) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                wait++;
            } else if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                intent = next;
            }
        }
        if (intent == null) {
            throw new AssertionError("did not start " + type.getSimpleName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        followed = controller;
        idle();
        layout(controller.get());
        return controller.get();
    }

    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setLayoutAnimation(null);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Draws the dialog's window, as wide as the screen, into target/&lt;name&gt;.png. */
    static void render(android.app.Dialog dialog, String name) throws Exception {
        View decor = dialog.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        draw(decor, name);
    }

    /** Draws the activity's window into target/&lt;name&gt;.png. */
    static void render(Activity activity, String name) throws Exception {
        layout(activity);
        draw(activity.getWindow().getDecorView(), name);
    }

    private static void draw(View decor, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // A draw outside the window's own traversal has no drawing time: rows are drawn as
        // their entry animations end.
        endAnimations(decor);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
