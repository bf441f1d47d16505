/*
 * Static helpers for a music player: building and saving the ordered list of home tabs, applying a
 * saved language to app resources, turning file paths into FileProvider Uris, launching share
 * intents, showing a song properties dialog and logging screen views to Firebase Analytics.
 * saveDefaultTabs and getTabList share state through the "MUSIC_TAB_ORDER" preference, and
 * getTabList only reads it back once the "TAB_ORDER" flag is true. Several helpers catch and
 * discard errors, so a failure gives no result, a partial result or a null entry rather than an
 * exception.
 */
package com.ixrovel.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixrovel.CoroutineThread;
import com.ixrovel.TimeHelperKt;
import com.ixrovel.loader.WrappedAsyncTaskLoader;
import com.ixrovel.music.playlist.playlisttrackloader.TopTracksLoader;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.KeyValueModel;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.TabModel;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.adapter.KeyValueAdapter;
import com.ixrovel.themelib.dbstorage.MusicSongsList;
import com.ixrovel.themelib.ui.Crashlytics;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AppUtils
{
    /**
     * Four colour strings in #RRGGBB hex notation; the array is public and non-final, so any
     * caller can replace it or its entries.
     */
    public static String[] colors = {"#3369e8", "#D0f256", "#EEb211", "#009925"};

    /**
     * Writes the nine-tab layout with keys "0" to "8" to the "MUSIC_TAB_ORDER" preference and
     * returns a new ArrayList holding the same TabModel objects, so adding or removing entries in
     * the result leaves the list passed to the preference untouched. Only the "0" title is fixed
     * text; the rest come from string resources in the given context's locale.
     */
    public static ArrayList saveDefaultTabs(Context context)
    {
        ArrayList list = new ArrayList();
        list.add(new TabModel("0",  "For You"));

        list.add(new TabModel("1",context.getResources().getString(R.string.tracks_menu)));

        list.add(new TabModel("2",context.getResources().getString(R.string.playlists_title)));

        list.add(new TabModel("3",context.getResources().getString(R.string.artists_title)));

        list.add(new TabModel("4",context.getResources().getString(R.string.albums_title)));

        list.add(new TabModel("5",context.getResources().getString(R.string.genres)));

        list.add(new TabModel("6",context.getResources().getString(R.string.folder_home)));

        list.add(new TabModel("7",context.getResources().getString(com.ixrovel.R.string.widget)));

        list.add(new TabModel("8",context.getResources().getString(com.ixrovel.R.string.calm_sleep)));

        AppThemePrefrences.setArrayListSharedPreference(context, "MUSIC_TAB_ORDER", list);

        return new ArrayList(list);

    }

    /**
     * Reads the MediaStore DATA column for the given content Uri and returns the value from the
     * first row. A null cursor or a query with no rows makes the calls below throw instead of
     * returning null, so callers must pass a Uri the resolver can answer for.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri)
    {
        Cursor cursor = null;
        try
        {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        finally
        {
            // Runs both after the return and after an exception, so the cursor is closed either
            // way.
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * Returns one FileProvider content Uri per path, in input order, under the
     * "com.ixrovel.music.provider" authority. A path the provider cannot map adds null, so the
     * result size always equals filesArray.size() and positions line up with the input.
     */
    public static ArrayList getContentUris(Activity context, ArrayList<String> filesArray)
    {

        ArrayList<Uri> uris = new ArrayList<>();
        Uri uriToImage = null;
        for (int i = 0; i < filesArray.size(); i++)
        {
            // Reset on each pass so a failed path adds null rather than the previous path's Uri.
            uriToImage = null;
            try
            {
                uriToImage = FileProvider.getUriForFile(context, "com.ixrovel.music.provider",
                        new File(filesArray.get(i)));
            }
            catch (Throwable ignored){

            }
            uris.add(uriToImage);

        }

        return uris;
    }



    /**
     * Applies the locale stored under "APP_LANGAUGE" to this context's resources in place. A
     * missing or empty value leaves the configuration unchanged, and any exception is dropped, so
     * a failure leaves the current locale as it was.
     */
    public static void setAppLanguage(Context context)
    {
        try
        {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            String lang = AppThemePrefrences.GetSharedPreference(context, "APP_LANGAUGE");
            if (lang == null || lang.equalsIgnoreCase(""))
            {
                return;
            }
            // A value like "pt_br" gives Locale("pt", "BR"); a value without an underscore such as
            // "FR" gives Locale("fr"). Parts after the second are ignored.
            String[] localeParts = lang.split("_");
            if (localeParts.length > 1)
            {
                config.locale = new Locale(localeParts[0], localeParts[1].toUpperCase());
            }
            else
            {
                config.locale = new Locale(lang.toLowerCase());
            }
            // Pushes the changed config into this Resources object; strings loaded through it
            // afterwards follow the new locale.
            resources.updateConfiguration(config, dm);
        }
        catch (Exception ignored) {

        }



    }

    /**
     * Returns the tab order and always writes it back to "MUSIC_TAB_ORDER". While "TAB_ORDER" is
     * false it rebuilds the defaults: ten tabs "0" to "9", plus "10" for podcasts at the end when
     * the podcast remote config flag is on. Otherwise it upgrades the stored list; for example,
     * nine stored tabs including "8" gain "9" to make ten, and with podcasts on, since nine is not
     * eleven and "10" is absent, "10" is inserted at index 2, giving eleven.
     */
    public static ArrayList getTabList(Context context)
    {
        boolean isPodcatEnable = RemotConfigUtils.getPodcastRC(context);
        boolean isTabChanged = AppThemePrefrences.GetBooleanSharedPreference(context, "TAB_ORDER",false);
        ArrayList list = new ArrayList();
        if (!isTabChanged)
        {
            if(isPodcatEnable)
            {
                Log.d("tab_get","not changed "+isPodcatEnable);
                list.add(new TabModel("0", context.getString(R.string.for_you)));
                list.add(new TabModel("1", context.getString(R.string.tracks_menu)));
                list.add(new TabModel("2", context.getString(R.string.playlists_title)));
                list.add(new TabModel("3", context.getString(R.string.artists_title)));
                list.add(new TabModel("4", context.getString(R.string.albums_title)));
                list.add(new TabModel("5", context.getString(R.string.genres)));
                list.add(new TabModel("6", context.getString(R.string.folder_home)));
                list.add(new TabModel("7", context.getString(com.ixrovel.R.string.widget)));
                list.add(new TabModel("8", context.getString(com.ixrovel.R.string.calm_sleep)));
                list.add(new TabModel("9", context.getString(com.ixrovel.R.string.short_music)));
                list.add(new TabModel("10", context.getString(com.ixrovel.R.string.podcasts_title)));
                AppThemePrefrences.setArrayListSharedPreference(context, "MUSIC_TAB_ORDER", list);
            }else{
                Log.d("tab_get","not changed ");
                list.add(new TabModel("0", context.getString(R.string.for_you)));
                list.add(new TabModel("1", context.getString(R.string.tracks_menu)));
                list.add(new TabModel("2", context.getString(R.string.playlists_title)));
                list.add(new TabModel("3", context.getString(R.string.artists_title)));
                list.add(new TabModel("4", context.getString(R.string.albums_title)));
                list.add(new TabModel("5", context.getString(R.string.genres)));
                list.add(new TabModel("6", context.getString(R.string.folder_home)));
                list.add(new TabModel("7", context.getString(com.ixrovel.R.string.widget)));
                list.add(new TabModel("8", context.getString(com.ixrovel.R.string.calm_sleep)));
                list.add(new TabModel("9", context.getString(com.ixrovel.R.string.short_music)));
                AppThemePrefrences.setArrayListSharedPreference(context, "MUSIC_TAB_ORDER", list);
            }



        }

        else
        {

            List<TabModel> tabList = AppThemePrefrences.getArrayListSharedPreference(context, "MUSIC_TAB_ORDER");
            // A stored list with fewer than 10 entries gets calm-sleep ("8", if missing) and
            // short-music ("9") appended.
            if(tabList.size()<10){
                Log.d("tab_get","<10");
                list.addAll(tabList);
                if (!hasTabKey(list, "8")) {
                    list.add(new TabModel("8",context.getResources().getString(com.ixrovel.R.string.calm_sleep)));
                }
                list.add(new TabModel("9",context.getResources().getString(com.ixrovel.R.string.short_music)));
            }else{
                Log.d("tab_get","!<10");
                list.addAll(tabList);
            }
            // The size checks use the stored list, not the combined list. Podcasts are inserted at
            // position 2 unless exactly 11 tabs were stored or the podcasts tab is already present.
            if(isPodcatEnable) {
                if (tabList.size() != 11 && !hasTabKey(list, "10")) {
                    list.add(2, new TabModel("10", context.getString(com.ixrovel.R.string.podcasts_title)));
                }
            }else{
                // Removal needs exactly eleven stored tabs and a "10" tab whose title equals the
                // current podcasts string ignoring case, so a title saved in another language
                // stays in the list. Only the first match is removed.
                if(tabList.size()==11)
                {
                    for (Iterator<TabModel> iterator = list.iterator(); iterator.hasNext(); ) {
                        TabModel tb = iterator.next();
                        if("10".equals(tb.getKey()) && context.getString(com.ixrovel.R.string.podcasts_title).equalsIgnoreCase(tb.getValue())) {
                            iterator.remove();
                            break;

                        }
                    }

                }
            }
            // Saving the upgraded list means the next call sees the larger size and does not
            // repeat the appends.
            AppThemePrefrences.setArrayListSharedPreference(context, "MUSIC_TAB_ORDER", list);
        }



        // Returns a new ArrayList with the same TabModel objects, separate from the list just
        // saved.
        return new ArrayList(list);
    }

    /**
     * Linear scan for a TabModel with the given key; other element types are skipped and an empty
     * list gives false. key must be non-null because equals is called on it.
     */
    private static boolean hasTabKey(List<?> tabs, String key)
    {
        for (Object o : tabs)
        {
            if (o instanceof TabModel && key.equals(((TabModel) o).getKey()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a chooser for a plain-text message containing the Play Store link. If no activity can
     * take the intent, the ActivityNotFoundException is logged through the Crashlytics helper
     * instead of reaching the caller.
     */
    public static void shareApp(Activity activity)
    {
        try
        {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, "Hi, Please check out this Rocking Music Player app at: https://play.google.com/store/apps/details?id=com.ixrovel.music");
            activity.startActivity(Intent.createChooser(i, "Rocks Music Player"));
        }
        catch (ActivityNotFoundException e)
        {
            Crashlytics.log(" SHARE ISSUE "+e.getMessage());
        }
    }

    /**
     * Shares one audio file through a chooser, with a content Uri on Android 7.0 and later and a
     * file Uri before that.
     */
    public static void shareSong(Activity activy, String path)
    {

        // Any Throwable is dropped, including the IllegalArgumentException FileProvider throws for
        // a path outside its configured roots, so a failed share gives no feedback.
        try
        {
            Log.e("Songs path:  ",path);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("audio/*");

            // Nougat and later share a content Uri from the FileProvider. The authority string must
            // match the provider the app declares.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                Uri uriToFile = null;
                uriToFile = FileProvider.getUriForFile(activy, "com.ixrovel.music.provider", new File(path));
                intent.putExtra(Intent.EXTRA_STREAM, uriToFile);
                RemotConfigUtils.sharewithAppUrl(intent,activy);
                // Without this grant the receiving app has no permission to read the content Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activy.startActivity(Intent.createChooser(intent, "Dedicating Song using"));
                return;
            }
            else
            {

                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + path));
                RemotConfigUtils.sharewithAppUrl(intent,activy);
                activy.startActivity(Intent.createChooser(intent, "Dedicating Song using"));
                return;
            }
        }
        catch (Throwable ignored)
        {
        }

    }

    /**
     * Loader whose background work returns the cursor from TopTracksLoader's RecentSongs query.
     */
    public static class LastAdded extends WrappedAsyncTaskLoader<Cursor>
    {
        public LastAdded(Context context)
        {
            super(context);
        }

        @Override
        public Cursor loadInBackground()
        {
            return TopTracksLoader.getCursor(getContext(), TopTracksLoader.QueryType.RecentSongs);
        }

    }

    /**
     * Gathers size, duration and modified date for a song file in doInBackground, stores them in
     * the anonymous CoroutineThread's fields, then builds the properties dialog from items in
     * onPostExecute. The fields start as "---", so any value not reached before an exception keeps
     * that placeholder.
     */
    public static void showProperties(final Activity activity, final MusicSongsList songs) {
        (new CoroutineThread() {
             public String fileSize = "---";
             public String duration = "---";
             public String date = "---";
             public ArrayList items = new ArrayList();

            public void doInBackground() {
                try {

                    File file = new File(songs.getFilePath());
                    // Bytes to mebibytes: 5,767,168 / 1,048,576 = 5.5, shown as "5.5 MB"; "#.##"
                    // keeps at most two decimals and drops trailing zeros. A missing file has
                    // length 0 and shows "0 MB".
                    Float size = file.length() / 1048576f;
                    fileSize = new DecimalFormat("#.##").format(size) + " MB";
                    long dateModified = file.lastModified();
                    // Full weekday name, two-digit day, abbreviated month and four-digit year in
                    // the device locale; a missing file reports lastModified 0, giving the epoch
                    // date.
                    date = new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.getDefault()).format(new Date(dateModified));
                    // A null or zero stored duration falls back to the file's own metadata; if
                    // that read or parse fails the duration shows "00:00".
                    if (songs.getDuration() == null || songs.getDuration().intValue() == 0) {
                        String formattedDuration;
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(songs.getFilePath());
                            formattedDuration = TimeHelperKt.formatDuration(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                        } catch (Exception e) {
                            formattedDuration = "00:00";
                        } finally {
                            // Releases the retriever on success and failure alike.
                            retriever.release();
                        }
                        duration = formattedDuration;
                    } else {
                        duration = TimeHelperKt.formatDuration(songs.getDuration().intValue());
                    }

                } catch (Exception e) {

                }

                // The rows are added outside the try, so the dialog still gets five rows when
                // reading the file failed.
                items.add(new KeyValueModel(activity.getResources().getString(R.string.File_name), songs.getTitle()));
                items.add(new KeyValueModel(activity.getResources().getString(R.string.duration), duration + ""));
                items.add(new KeyValueModel(activity.getResources().getString(R.string.File_size), fileSize + ""));
                items.add(new KeyValueModel(activity.getResources().getString(R.string.location), songs.getFilePath()));
                items.add(new KeyValueModel(activity.getResources().getString(R.string.Date), date));


            }

            // Reads items filled by doInBackground, so it relies on that step finishing first; the
            // rows are shown through KeyValueAdapter in a light-themed dialog.
            public void onPostExecute() {


                (new MaterialDialog.Builder(activity)).title(R.string.properties).theme(Theme.LIGHT).positiveText(R.string.ok).onPositive(new MaterialDialog.SingleButtonCallback() {
                    public final void onClick(MaterialDialog dialog, DialogAction action) {

                    }
                }).adapter(new KeyValueAdapter(this.items), null).build().show();


            }
        }).execute();
    }

    /**
     * Sends two analytics events, "SCREEN_NAME" and "select_content", each carrying the screen
     * name under a "SCREEN_NAME" parameter, then marks the activity as the current screen. Any
     * exception goes to the Crashlytics helper instead of reaching the caller.
     */
    public static void logScreenView(Activity activity,String screen){
        try{
            String screenName = screen;
            Bundle pModel = new Bundle();
            pModel.putString("SCREEN_NAME", screenName);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics.logEvent("SCREEN_NAME", pModel);
            mFirebaseAnalytics.logEvent("select_content", pModel);
            mFirebaseAnalytics.setCurrentScreen(activity, screenName, null);
        }catch (Exception e){
            Crashlytics.logException(e);
        }
    }

}
