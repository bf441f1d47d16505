/*
 * Holds parallel arrays of drawable ids for the navigation drawer icons and deletes videos through
 * MediaStore. deleteVideo removes one row, deleting directly or, when MusicUtils.isAtLeastR() is
 * true, through a user confirmation. deleteFilesInFolder lists a folder's plain files on a
 * background thread and turns each into a video content URI with getOrInsertVideoUri. It then asks
 * the user to confirm deleting all of them, and the result returns to the activity with request
 * code 76.
 */
package com.ixrovel.music.hamburger.navigation;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.ixrovel.CoroutineThread;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.themelib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Fourteen entries, with a 0 in place of a drawable id at index 9; navIconsWhite has the same
     * order with white variants.
     */
    public static int[] navIconsNormal = {R.drawable.ic_ham_folder, R.drawable.ic_video_library, R.drawable.ic_ham_trending,
    R.drawable.ic_library_music, R.drawable.ic_ham_music_foldr_b, R.drawable.ic_ham_photo_library, R.drawable.ic_ham_photo, R.drawable.ic_ham_duplicate,
    R.drawable.nw_stream_b, 0,
    R.drawable.ic_ham_theme, R.drawable.ic_ham_share, R.drawable.ic_ham_info, R.drawable.baseline_settings_black_24};

    public static int[] navIconsWhite = {R.drawable.ic_ham_folder_w, R.drawable.ic_video_library_w, R.drawable.ic_ham_trending_w,
            R.drawable.ic_library_music_w, R.drawable.ic_ham_music_foldr_w, R.drawable.ic_ham_photo_library_w, R.drawable.ic_ham_photo_w, R.drawable.ic_ham_duplicate_w,
            R.drawable.nw_stream_w, 0, R.drawable.ic_ham_theme_w,
            R.drawable.ic_ham_share_w, R.drawable.ic_ham_info_w, R.drawable.ic_settings_white};

    /**
     * Has thirteen entries: the same order as navIconsNormal through the info icon, with no
     * settings entry after it.
     */
    public static int[] navIconsHover = {R.drawable.ic_ham_folder_h, R.drawable.ic_video_library_h, R.drawable.ic_ham_trending_h,
            R.drawable.ic_library_music_h, R.drawable.ic_ham_music_folder, R.drawable.ic_ham_photo_library_h, R.drawable.ic_ham_photo_h, R.drawable.ic_ham_duplicate_h,
           R.drawable.nw_stream_b, 0,
            R.drawable.ic_ham_theme, R.drawable.ic_ham_share, R.drawable.ic_ham_info};

    /**
     * These variant sets leave out the trending icon, so every later index shifts down by one; the
     * 0 entry sits at index 8 here.
     */
    public static int[] navIconsAlternate = {R.drawable.ic_ham_folder, R.drawable.ic_video_library, R.drawable.ic_library_music, R.drawable.ic_ham_music_foldr_b, R.drawable.ic_ham_photo_library, R.drawable.ic_ham_photo,
            R.drawable.ic_ham_duplicate, R.drawable.nw_stream_b, 0, R.drawable.ic_ham_theme, R.drawable.ic_ham_share, R.drawable.ic_ham_info,
            R.drawable.baseline_settings_black_24};

    public static int[] navIconsWhiteSettings = {R.drawable.ic_ham_folder_w, R.drawable.ic_video_library_w,
            R.drawable.ic_library_music_w, R.drawable.ic_ham_music_foldr_w, R.drawable.ic_ham_photo_library_w, R.drawable.ic_ham_photo_w, R.drawable.ic_ham_duplicate_w,
            R.drawable.nw_stream_w, 0, R.drawable.ic_ham_theme_w,
            R.drawable.ic_ham_share_w, R.drawable.ic_ham_info_w, R.drawable.ic_settings,};


    /**
     * Deletes one video by its MediaStore id. When MusicUtils.isAtLeastR() is false the row is deleted
     * directly. Otherwise the user is asked to confirm, and the result returns to the activity
     * with request code 89, so context must be an Activity on that path. Exceptions there,
     * including a failed cast, are only logged.
     */
    public static void deleteVideo(final Context context, final long mId) {
        // The single URI also goes into a list because createDeleteRequest takes a collection of
        // URIs.
        Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mId);
        List<Uri> uris = new ArrayList<>();
        uris.add(deleteUri);

        if (!MusicUtils.isAtLeastR()) {
            context.getContentResolver().delete(deleteUri, null, null);
        } else {
            try {
                PendingIntent mPendingIntent = MediaStore.createDeleteRequest(context.getContentResolver(), uris);
                ((Activity) context).startIntentSenderForResult(mPendingIntent.getIntentSender(), 89, null, 0, 0, 0, null);
            } catch (Exception e) {

                Log.d("exception", e.getMessage());

            }
        }

    }

    /**
     * Needs an Activity because the confirmation result is delivered to it with request code 76.
     * Listing and MediaStore lookups run in doInBackground, and the request is launched from
     * onPostExecute.
     */
    public static void deleteFilesInFolder(Activity activity, String folderPath) {

        new CoroutineThread() {
            // Filled by doInBackground and handed whole to the delete request in onPostExecute.
            public List<Uri> uris = new ArrayList<>();

            @Override
            public void onPostExecute() {
                try {
                    // Any exception while building or launching the request ends in a toast. A
                    // failure to show the toast is swallowed as well.
                    PendingIntent mPendingIntent = MediaStore.createDeleteRequest(activity.getContentResolver(), uris);
                    activity.startIntentSenderForResult(mPendingIntent.getIntentSender(), 76, null, 0, 0, 0, null);

                } catch (Exception e) {

                    try {
                        Toast.makeText(activity, "Something went wrong !!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) { }
                }
            }

            @Override
            public void doInBackground() {
                // Any exception here is dropped, leaving uris with whatever was added before the
                // failure.
                try {
                    ArrayList<String> files = new ArrayList<>();
                    File directory = new File(folderPath);
                    if (directory.isDirectory()) {
                        // listFiles returns null on an I/O error, which the next check guards
                        // against.
                        File[] folderFiles = directory.listFiles();
                        if (folderFiles != null) {
                            for (File file : folderFiles) {
                                // Only plain files, sub-folders are skipped
                                if (!file.isDirectory())
                                    files.add(file.getPath());
                            }
                        }
                    }
                    // Every plain file is passed on whatever its type; for a folder holding a.mp4,
                    // b.txt and sub/, two paths are resolved and each one that yields a URI is
                    // kept.
                    for (String path : files) {

                        File videoFile = new File(path);
                        if (activity != null) {
                            Uri uri = getOrInsertVideoUri(activity, videoFile);
                            if (uri != null)
                                uris.add(uri);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }.execute();

    }


    /**
     * Looks up the video row whose DATA column equals the file's absolute path and returns its
     * content URI. With no match and an existing file, it inserts a row holding only that path and
     * returns the resolver's result. It returns null for a missing file or any exception.
     */
    public static Uri getOrInsertVideoUri(Context context, File file) {

        try {
            String filePath = file.getAbsolutePath();
            Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String selection = MediaStore.Video.Media.DATA + "=?";
            String[] selectionArgs = new String[]{filePath};

            String[] projection = new String[]{MediaStore.Video.Media._ID};
            Cursor cursor = context.getContentResolver().query(videoUri, projection, selection, selectionArgs, null);

            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                    long videoId = cursor.getInt(columnIndex);

                    // For a row with id 42, the result is the external video content URI with 42
                    // appended.
                    return ContentUris.withAppendedId(videoUri, videoId);
                } else if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.DATA, filePath);
                    return context.getContentResolver().insert(videoUri, values);
                }
            } finally {
                // Runs on every path, including both returns above, so the cursor is always closed
                // once obtained.
                if (cursor != null)
                    cursor.close();
            }

        } catch (Exception e) {
        }
        return null;
    }


}
