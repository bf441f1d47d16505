/*
 * Runs subtitle searches and downloads off the main thread. The static start methods pack the
 * arguments and a ResultReceiver into an intent. onHandleIntent then works through the intents one
 * at a time on the worker thread and replies with code 1 for a download, carrying the file uri, or
 * code 2 for a search, carrying a result list. Downloads first go to the caller's directory. After
 * the first failure there, a saved flag sends this and every later download to the app's subtitle
 * storage directory.
 */
package com.velvodor.player.subtitle;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.dbstorage.StorageUtils;

import java.io.IOException;
import java.util.ArrayList;

public class SubtitleIntentService extends IntentService {
    private static final String ACTION_DOWNLOAD_SUBTITLE = "com.velvodor.fenster.subtitle.action.ACTION_DOWNLOAD_SUBTITLE";
    private static final String ACTION_SEARCH_SUBTITLE = "com.velvodor.fenster.subtitle.action.ACTION_SEARCH_SUBTITLE";
    private static final String SUBTITLE_ITEM = "SUBTITLE_ITEM";
    /**
     * The value stored under this key is a plain directory path, later joined with "/" and the
     * file name.
     */
    private static final String DESTINATION_DIRECTORY_URI = "DESTINATION_DIRECTORY_URI";
    private static final String SEARCH_SUBTTITLE_URL = "SEARCH_SUBTTITLE_URL";
    private static final String CALLBACK = "CALLBACK";
    private static final String SUBTITLE_URI = "SUBTITLE_URI";
    public static final String SUBTITLE_LIST = "SUBTITLE_LIST";

    public SubtitleIntentService() {
        super("SubtitleIntentService");
    }

    /**
     * The destination is the caller's choice and is used only while the storage-dir flag is still
     * off.
     */
    public static void startDownload(Context context, String destinationDirectoryUri, ResultReceiver callback, OpenSubtitleItem item) {
        Intent intent = new Intent(context, SubtitleIntentService.class);
        intent.setAction(ACTION_DOWNLOAD_SUBTITLE);
        intent.putExtra(CALLBACK, callback);
        intent.putExtra(DESTINATION_DIRECTORY_URI, destinationDirectoryUri);
        intent.putExtra(SUBTITLE_ITEM, item);
        context.startService(intent);
    }

    /**
     * searchUrl is the full URL built by the caller. It reaches searchSubtitleItems as that
     * method's query argument.
     */
    public static void startSearch(Context context, String searchUrl, ResultReceiver callback) {
        Intent intent = new Intent(context, SubtitleIntentService.class);
        intent.setAction(ACTION_SEARCH_SUBTITLE);
        intent.putExtra(SEARCH_SUBTTITLE_URL, searchUrl);
        intent.putExtra(CALLBACK, callback);
        context.startService(intent);
    }


    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent does nothing and sends no reply.
        if (intent != null) {
            final String action = intent.getAction();
            try {
                if (ACTION_DOWNLOAD_SUBTITLE.equals(action)) {
                    String destinationDirectoryPathUri = intent.getStringExtra(DESTINATION_DIRECTORY_URI);
                    OpenSubtitleItem item = intent.getParcelableExtra(SUBTITLE_ITEM);
                    Uri destinationUri;
                    // Once the flag is true, the caller's directory is never tried again.
                    if (AppThemePrefrences.GetBooleanSharedPreference(getApplicationContext(),"IS_SUBTITLE_NEW_PATH_ENABLE",false)){
                        destinationUri = downloadSubtitle(StorageUtils.getSubtitleStorageDir(getApplicationContext()),
                                item);
                    } else {
                        try {
                            destinationUri = downloadSubtitle(destinationDirectoryPathUri, item);
                        } catch (Exception ignored) {
                            // Fall back to the app's own subtitle directory from now on
                            AppThemePrefrences.SetBooleanSharedPreference(getApplicationContext(),"IS_SUBTITLE_NEW_PATH_ENABLE",true);
                            // If this retry also throws, the outer catch answers with no file.
                            destinationUri = downloadSubtitle(StorageUtils.getSubtitleStorageDir(getApplicationContext()),
                                    item);
                        }
                    }
                    // Both start methods always put CALLBACK, so the receiver is expected to be
                    // present here.
                    ResultReceiver callback = intent.getParcelableExtra(CALLBACK);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(SUBTITLE_URI, destinationUri);
                    // Code 1 marks a download reply. Its bundle carries the uri under
                    // SUBTITLE_URI.
                    callback.send(1, bundle);

                } else if (ACTION_SEARCH_SUBTITLE.equals(action)) {
                    String queryString = intent.getStringExtra(SEARCH_SUBTTITLE_URL);
                    @SuppressWarnings("rawtypes") ArrayList subtitleList = searchSubtitles(queryString);
                    ResultReceiver callback = intent.getParcelableExtra(CALLBACK);

                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList(SUBTITLE_LIST, subtitleList);
                    // Code 2 marks a search reply. Its bundle carries the list under
                    // SUBTITLE_LIST.
                    callback.send(2, bundle);
                }
            }catch(Exception e){
                // Any failure in either action ends here. The callback still gets its result code,
                // with no file or an empty list, so the caller stops waiting.
                e.printStackTrace();
                ResultReceiver callback = intent.getParcelableExtra(CALLBACK);
                Bundle bundle = new Bundle();
                if (ACTION_DOWNLOAD_SUBTITLE.equals(action)) {
                    callback.send(1, bundle);
                } else if (ACTION_SEARCH_SUBTITLE.equals(action)) {
                    bundle.putParcelableArrayList(SUBTITLE_LIST, new ArrayList());
                    callback.send(2, bundle);
                }
            }
        }
    }

    public final Uri downloadSubtitle(String path, OpenSubtitleItem item) throws IOException {
        // The service itself is the Context, and the path check inside downloadSubtitleFile
        // applies to both the caller's directory and the storage directory.
        return OnlineSubtitleUtils.downloadSubtitleFile(this, path, item);
    }

    public final ArrayList searchSubtitles(String query) {
        // The list holds at most 50 items and is empty, never null, when the service finds
        // nothing.
        return OnlineSubtitleUtils.searchSubtitleItems(query);
    }
}
