/*
 * Application entry point that publishes itself as a static context and holds state shared across
 * the process: the last played video model, the equalizer model and, through
 * ExoPlayerBookmarkDataHolder, a map of resume bookmarks keyed by video display name. onCreate
 * must set mInstance before any helper runs, because getInstance backs the preference, MediaStore
 * and locale helpers. Resume positions flow two ways: fetchBookmarkStatusOfAllVideos reads every
 * MediaStore bookmark into the holder, and setResumePositionWithUri writes one bookmark into both
 * the holder and MediaStore. The last played model is kept as JSON in preferences and pruned of
 * missing files when read. The equalizer model is serialized to a private file, and both reading
 * and writing it require the read-audio permission.
 */
package com.velvodor.player.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvodor.player.helper.ExoPlayerBookmarkDataHolder;
import com.velvodor.player.model.LastPlayedVideoModel;
import com.velvodor.player.prefrences.CustomPrefrences;
import com.ixrovel.CoroutineThread;
import com.ixrovel.ThemeAppContextImpl;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.EqualizerModel;
import com.ixrovel.themelib.PermissionContacts;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.VideoFileInfo;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

@Keep
public class PlayerBaseApplication extends MultiDexApplication {

    /**
     * Set in onCreate and null until then, so static helpers that call getInstance must not run
     * before the application is created.
     */
    protected static PlayerBaseApplication mInstance;

    /**
     * Written by getLastPlayedVideoModel after each successful load and by
     * setLastPlayedVideoModel.
     */
    protected static LastPlayedVideoModel lastPlayedVideoModel;

    /**
     * Created lazily by the getters when null, replaced by setEqualizerModel, and persisted by
     * saveEqualizerObject only when non-null.
     */
    private static EqualizerModel mEqualizerModel;

    /**
     * These static wrappers let the onCreate background block reach the private initializers.
     */
    public static void startFirebaseInit(PlayerBaseApplication application) {
        application.initFirbase();
    }
    public static void startToastyInit(PlayerBaseApplication application) {
        application.initToasty();
    }

    public static void setEqualizerModel(EqualizerModel equalizerModel) {
        mEqualizerModel = equalizerModel;
    }

    /**
     * Returns null for an empty or null string, for a null target class, or when Gson fails, in
     * which case the failure is logged; otherwise it returns the deserialized instance of the
     * given class.
     */
    @SuppressLint({})
    public static Object convertJsonToObject(String jsonString, Class any) {
        if (TextUtils.isEmpty(jsonString) || any == null)
            return null;

        Object result = null;
        try {
            result = new Gson().fromJson(jsonString, any);
        } catch (Exception e) {
            Log.e("Fail to convert from json to Object: ", e.toString());
        }
        return result;
    }



    /**
     * Delegates to removedDeletedVideoFile, so the list inside the passed model is changed in
     * place and the same instance is returned.
     */
    public static LastPlayedVideoModel cleanLastPlayedVideoModel(LastPlayedVideoModel model) {
        return removedDeletedVideoFile(model);
    }

    /**
     * Rebuilds the whole bookmark map using AsyncTask.execute, which runs on the serial executor.
     * Rows with an empty name or a bookmark of 0 or less are skipped. Rows that share a display
     * name overwrite each other, so the last row returned wins. If the query or the column lookup
     * fails, the holder keeps its previous map.
     */
    public static void fetchBookmarkStatusOfAllVideos() {
        try {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {

                    Cursor cursor = null;
                    try {
                        HashMap<String, Long> mapBookmark = new HashMap<>();
                        final String name =MediaStore.Video.VideoColumns.DISPLAY_NAME;
                        final String bookmark =MediaStore.Video.VideoColumns.BOOKMARK;
                        String[] projection = {name, bookmark};
                        cursor = getInstance().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                        if (cursor != null) {
                            final int videoFileColumnIndex = cursor.getColumnIndexOrThrow(name);
                            final int videoFileColumnIndexBookmark = cursor.getColumnIndexOrThrow(bookmark);
                            // A failure while reading one row skips only that row.
                            while (cursor.moveToNext()) {
                                try {
                                    String videoFileName = cursor.getString(videoFileColumnIndex);
                                    long videoFileBokmark = cursor.getLong(videoFileColumnIndexBookmark);
                                    if (!TextUtils.isEmpty(videoFileName) && videoFileBokmark > 0) {
                                        mapBookmark.put(videoFileName, videoFileBokmark);
                                    }

                                } catch (Exception ignored) {
                                }
                            }

                            // put into the data holder
                            ExoPlayerBookmarkDataHolder.setBookmarks(mapBookmark);
                            Log.d("Hahmapval", ExoPlayerBookmarkDataHolder.getBookmarks().toString());
                        }
                    } catch (Exception ignored) {

                    } finally {
                        // Closed in finally so the cursor is released on both success and failure.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    return null;
                }
            }.execute();
        } catch (Exception ignored) {
        }
    }

    /**
     * Never returns null, because a default model is created on first access.
     */
    public static EqualizerModel getEqualizerModel() {
        if (mEqualizerModel == null) {
            mEqualizerModel = new EqualizerModel();
        }
        return mEqualizerModel;
    }




    /**
     * Returns the five band levels in a fixed order: index 0 is 60 Hz, then 230, 910 and 3600 Hz,
     * and index 4 is 14000 Hz. A default model is created first if none is loaded.
     */
    public static int[]  getEqualizerSelectedCustomeValue() {
        if (mEqualizerModel==null) {
            mEqualizerModel = new EqualizerModel();
        }

        int[] newValue =new int[5];
        newValue=new int[] {mEqualizerModel.equalizer60Hz, mEqualizerModel.equalizer230Hz, mEqualizerModel.equalizer910Hz,mEqualizerModel.equalizer3600Hz, mEqualizerModel.equalizer14000Hz};

        return newValue;
    }



    public static Context getInstance() {
        return mInstance;
    }

    /**
     * Loads on the thread pool executor, so the load is not queued behind serial AsyncTasks such
     * as the bookmark scan. The listener is called on the main thread with the cleaned model, or
     * with null when no JSON is stored or any step throws.
     */
    public static void getLastPlayedVideoModel(final LastPlayedVideoModelFetchListener fetchListener) {
        new AsyncTask<Void, Void, LastPlayedVideoModel>() {

            @Override
            public LastPlayedVideoModel doInBackground(Void... args) {
                try {
                    String lastPlayedJson = CustomPrefrences.getPreferenceString(PlayerBaseApplication.getInstance(), CustomPrefrences.LAST_PLAYED_VIDEO_KEY);
                    if (lastPlayedJson != null) {
                        Log.e("Json after ", lastPlayedJson);
                        // The TypeToken keeps the VideoFileInfo element type, so Gson builds the
                        // list inside the generic model as VideoFileInfo objects rather than
                        // generic maps.
                        Type type = new TypeToken<LastPlayedVideoModel<VideoFileInfo>>(){}.getType();
                        lastPlayedVideoModel = new Gson().fromJson(lastPlayedJson, type);

                        // The pruned result is also stored in the static field, so later reads see
                        // the list without deleted files.
                        lastPlayedVideoModel = cleanLastPlayedVideoModel(lastPlayedVideoModel);

                        return lastPlayedVideoModel;
                    }
                } catch (Exception ignored) {
                }
                return null;
            }

            @Override
            public void onPostExecute(LastPlayedVideoModel lastplayedvideomodel) {
                if (fetchListener != null) {
                    fetchListener.onLastPlayedVideoModelFetched(lastplayedvideomodel);
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Starts the load and returns null at once; the deserialized model reaches callers only
     * through setEqualizerModel when the background step finishes. Nothing is loaded without a
     * context and the read-audio permission. A missing or unreadable file leaves the current model
     * unchanged.
     */
    public static EqualizerModel getSavedEqualizerModelObject(Context context) {

        try {
            if (context!=null && EasyPermissions.hasPermissions(context, ThemeUtils.getPermissionReadAudio()))
            {
                new CoroutineThread() {
                    @Override
                    public void onPostExecute() {

                    }

                    @Override
                    public void doInBackground() {
                        FileInputStream fis = null;
                        try {
                            // This is the same private file name that saveEqualizerObject writes.
                            fis = context.openFileInput("rocks_eqz.ser");
                            ObjectInputStream ois = new ObjectInputStream(fis);
                            setEqualizerModel((EqualizerModel) ois.readObject());
                            ois.close();
                            fis.close();
                        } catch (Exception ignored) {
                        } finally {
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }.execute();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Enables offline persistence for the Realtime Database. This has to happen before the
     * database is otherwise used, and any failure here is ignored.
     */
    private void initFirbase() {
        try {
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            database.setPersistenceEnabled(true);
        }
        catch (Exception ignored) {

        }
    }


    /**
     * Configures Toasty globally with tinted icons, a text size of 14 and queuing turned off.
     */
    private void initToasty() {
        try {
            Toasty.Config.getInstance().tintIcon(true).setTextSize(14).allowQueue(false).apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Overwrites the stored JSON with an empty string instead of deleting the key, and only when a
     * value is present. The static lastPlayedVideoModel is left as it is.
     */
    public static void removeLastPlayedVideoModel() {
        try {
            String lastPlayedJson = CustomPrefrences.getPreferenceString(PlayerBaseApplication.getInstance(), CustomPrefrences.LAST_PLAYED_VIDEO_KEY);
            if (lastPlayedJson != null) {
                CustomPrefrences.savePreferenceString(PlayerBaseApplication.getInstance(), CustomPrefrences.LAST_PLAYED_VIDEO_KEY, "");
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Removes, in place, entries whose file is missing or empty. If the current entry is gone,
     * currentIndex and seekPosition reset to 0, so playback restarts at the head of the remaining
     * list. Any exception, including a null model or a currentIndex outside the list, is
     * swallowed, and the model is returned with whatever changes were made before it.
     */
    private static LastPlayedVideoModel removedDeletedVideoFile(LastPlayedVideoModel lastPlayedVideoModel) {
        try {
            List<VideoFileInfo> list = lastPlayedVideoModel.videoList;
            int videoPosition = lastPlayedVideoModel.currentIndex;

            if (list != null) {
                // The current entry is checked on its own first because removing it also requires
                // resetting the index and the seek position.
                VideoFileInfo videoToCheck = list.get(videoPosition);
                if (videoToCheck != null && !TextUtils.isEmpty(videoToCheck.file_path)){

                    File currentFile = new File(videoToCheck.file_path);
                    if (!currentFile.exists() || currentFile.length() < 1) {
                        list.remove(videoPosition);
                        lastPlayedVideoModel.currentIndex = 0;
                        lastPlayedVideoModel.seekPosition = 0;
                    }
                }

                // Example: for [A, missing B, C], i = 1 removes B, then i goes back to 0 and the
                // size drops to 2, so the next pass checks C at index 1. Entries that are null or
                // have no path are kept.
                int sizeOfList = list.size();
                for (int i = 0; i < sizeOfList; i++) {
                    VideoFileInfo video = list.get(i);
                    if (video != null && !TextUtils.isEmpty(video.file_path)){
                        File f = new File(video.file_path);
                        if (f.exists() && f.length() > 0) {
                            Log.d("Recent file - " + i, f.getPath());
                        } else {
                            list.remove(i);
                            // stay on the same index, the next entry moved into it
                            i--;
                            sizeOfList--;
                        }
                    }
                }
                lastPlayedVideoModel.videoList = list;
            }
        } catch (Exception e) {

        }
        return lastPlayedVideoModel;
    }

    /**
     * Serializes the model synchronously on the caller's thread to the private file that
     * getSavedEqualizerModelObject reads. Nothing is written without the read-audio permission or
     * when no model is set, and I/O failures are ignored.
     */
    public static void saveEqualizerObject(Context context) {
        try {

            if (EasyPermissions.hasPermissions(context, ThemeUtils.getPermissionReadAudio()) && mEqualizerModel!=null)
            {
                FileOutputStream fos = context.openFileOutput("rocks_eqz.ser", MODE_PRIVATE);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(mEqualizerModel);
                oos.close();
                fos.close();
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Forces English on the configuration of the application resources; mInstance must already be
     * set.
     */
    public static void setDefaultLocale() {
        Locale myLocale = new Locale("en");
        Resources res = getInstance().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    public static void setLastPlayedVideoModel(LastPlayedVideoModel model) {
        lastPlayedVideoModel = model;
    }

    /**
     * Writes the bookmark column of the MediaStore row whose _ID matches videoId. Failures are
     * logged and do not propagate.
     */
    public static void setResumePosition(Context context,long resumePos, long videoId) {
        try {
            ContentValues values = new ContentValues();
            final String idStr = "" + videoId;
            values.put(MediaStore.Video.VideoColumns.BOOKMARK, resumePos);
            context.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Video.VideoColumns._ID + "=?", new String[]{idStr});
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Issue in set resume position" , e));
        }
    }

    /**
     * ValueName is matched against the DISPLAY_NAME column. The runtime map is updated first, but
     * only if the holder already has one, so later lookups find the new value even when no
     * MediaStore row matches. When several rows share the name, only the first row's bookmark is
     * written.
     */
    public static void setResumePositionWithUri(Context context, final long bookmarkToAddTemp,  String ValueName) {
        try {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {

                    Cursor albumCursor = null;
                    try {
                        final long bookmarkToAdd = bookmarkToAddTemp;
                        final String videoFileName = ValueName;

                        //adding to runtime cache
                        HashMap<String, Long> mapBookmark = ExoPlayerBookmarkDataHolder.getBookmarks();
                        if (mapBookmark != null) {
                            mapBookmark.put(videoFileName, bookmarkToAdd);
                        }

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Video.VideoColumns.BOOKMARK, bookmarkToAdd);
                        albumCursor = context.getContentResolver()
                                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        new String[]{MediaStore.Video.VideoColumns._ID},
                                        MediaStore.Video.VideoColumns.DISPLAY_NAME + " =? ",
                                        new String[]{videoFileName}, null);

                        if (albumCursor != null && albumCursor.getCount() > 0) {
                            final int videoColumn = albumCursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);
                            if (albumCursor.moveToFirst()) {
                                long video = albumCursor.getLong(videoColumn);
                                setResumePosition(context,bookmarkToAdd, video);

                            }
                        }

                    } catch (Exception e) {
                          Crashlytics.logException(new Throwable("Issue in set resume position" , e));
                    } finally {
                        if (albumCursor != null) {
                            albumCursor.close();
                        }
                    }
                    return null;
                }


            }.execute();
        } catch (Exception ee) {
            Crashlytics.logException(new Throwable("Issue in set resume position" , ee));

        }
    }

    /**
     * mInstance is set before the background block starts, so getInstance works inside it. The
     * CoroutineThread's doInBackground step sets up the font interceptor, the permission helper
     * and Toasty. It then initializes FirebaseApp before enabling crash collection and database
     * persistence, and finally loads the saved equalizer model. Each step has its own try, so one
     * failure does not stop the others.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the theme library has a context before the rest of startup runs.
        ThemeAppContextImpl.Companion.setAppContext(this);
        mInstance = this;
        new CoroutineThread() {
            @Override
            public void onPostExecute() {

            }

            @Override
            public void doInBackground() {

                try {
                    ViewPump.init(ViewPump.builder()
                            .addInterceptor(new CalligraphyInterceptor(
                                    new CalligraphyConfig.Builder()
                                            .setDefaultFontPath("fonts/OpenSans-Regular.ttf").build()))
                            .build());
                } catch (Exception ignored) {

                }


                try {
                    PermissionContacts.init(PlayerBaseApplication.this);
                    startToastyInit(PlayerBaseApplication.this);
                } catch (Exception ee) {
                 }

                try {
                    FirebaseApp.initializeApp(PlayerBaseApplication.this);
                    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
                }
                catch (Exception ex) {
                    Log.d("Error ",ex.toString());
                }

                startFirebaseInit(PlayerBaseApplication.this);

                // Loads only if the read-audio permission is already granted; the result reaches
                // the app through setEqualizerModel.
                getSavedEqualizerModelObject(mInstance);

            }
        }.execute();

    }

    /**
     * Reads the EXTENSION_MODE boolean preference on every call, so a changed setting shows up the
     * next time this is queried.
     */
    public boolean useExtensionRenderers() {
        return AppThemePrefrences.GetBooleanSharedPreference(getApplicationContext(),"EXTENSION_MODE");
    }

}
