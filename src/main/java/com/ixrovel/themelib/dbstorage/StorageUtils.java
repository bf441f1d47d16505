/*
 * Static helpers for local video files: copying and renaming paths, trimming or reading
 * extensions, making app-specific folders under the external Movies directory, and linking file
 * paths to MediaStore. getVideoContentUri turns a path into a content Uri.
 * renameSingleVideoFromUriR then passes that Uri to a system write-consent request. scanMediaFile
 * hands a path to MediaScanner. The class holds only constants and no mutable state.
 */
package com.ixrovel.themelib.dbstorage;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.List;

public class StorageUtils {
    public static final int offset = 17;

    public static final String DIRECTORY_NAME = "private_videos";
    public static final String DIRECTORY_STATUSES = "statuses_videos";
    public static final String SUBTITLE_DIRECTORY = "subtitles";

    public static File getFile(@NonNull String path) {
        return new File(path);
    }

    /**
     * Returns false when the source is not a regular file, or when opening, sizing or transferring
     * throws. An existing destination is truncated by FileOutputStream. Closing both streams in
     * finally also closes their channels, on success and on failure.
     */
    public static boolean copy(@NonNull String srcPath, @NonNull String dstPath) {
        File file = getFile(srcPath);
        if (!file.isFile()) {
            return false;
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(file);
            out = new FileOutputStream(new File(dstPath));
            inChannel = in.getChannel();
            outChannel = out.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (Exception e) {
            Log.e("Copy file", "Failed copy", e);
            return false;
        } finally {
            closeSilently(in);
            closeSilently(out);
        }
        return true;
    }

    /**
     * Ignores null so it can run in finally before a stream was opened, and drops close errors so
     * they cannot change the copy result.
     */
    private static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ex) {
        }
    }

    /**
     * Shifts only letters by key within their case and leaves all other characters as they are.
     * key % 26 lies in -25..25, so adding 26 gives 1..51 and keeps each sum non-negative. For
     * example, key -1 becomes 25, so 'a' maps to 'z'; key 3 becomes 29, so 'z' (25) gives 54 % 26
     * = 2, which is 'c'.
     */
    @NonNull
    public static String encode(String input, int key) {
        key = (key % 26 + 26);
        StringBuilder encoded = new StringBuilder();
        for (char i : input.toCharArray()) {
            if (Character.isLetter(i)) {
                if (Character.isUpperCase(i)) {
                    encoded.append((char) ('A' + ((i - 'A') + key) % 26));
                } else {
                    encoded.append((char) ('a' + ((i - 'a') + key) % 26));
                }
            } else {
                encoded.append(i);
            }
        }
        return encoded.toString();
    }

    /**
     * Looks up or inserts the MediaStore row for path, then launches the system write-consent
     * dialog, whose outcome reaches the Activity's onActivityResult with requestCode. context must
     * be an Activity; otherwise the cast throws, and that exception, like every other one here, is
     * only printed.
     */
    public static void renameSingleVideoFromUriR(Context context, @NonNull String path, int requestCode) {
        try {
            Uri uri = getVideoContentUri(context, new File(path));
            if (uri != null) {
                List<Uri> uriList = Collections.singletonList(uri);

                PendingIntent pendingIntent = null;
                // createWriteRequest exists only from API 30, so older versions leave
                // pendingIntent null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    pendingIntent = MediaStore.createWriteRequest(context.getContentResolver(), uriList);

                }

                IntentSender intentSender = null;
                if (pendingIntent != null) {
                    intentSender = pendingIntent.getIntentSender();
                }
                ((Activity) context).startIntentSenderForResult(
                        intentSender, requestCode,
                        null, 0, 0, 0);

                // Notifies observers of the whole media authority right after the request is
                // started, not after the user answers.
                Uri rootUri = Uri.parse("content://media");
                context.getContentResolver().notifyChange(
                        rootUri, null);
            }
        } catch (Exception seg) {
            seg.printStackTrace();
        }

    }

    /**
     * Returns File.renameTo's result, which is false rather than an exception when the rename
     * cannot be done.
     */
    public static boolean rename(String oldSrcFilePath, String newSrcFilePath) {
        boolean isRenamed = false;
        File oldFile = getFile(oldSrcFilePath);
        File newFile = new File(newSrcFilePath);
        isRenamed = oldFile.renameTo(newFile);
        return isRenamed;
    }

    /**
     * Moves only by renaming, so its result is always rename's result.
     */
    public static boolean move(String oldSrcFilePath, String newSrcFilePath) {
        boolean isMoved = false;
        isMoved = rename(oldSrcFilePath, newSrcFilePath);
        if (isMoved) {
            return true;
        }
        return false;
    }


    /**
     * Cuts at the last dot: 'clip.final.mp4' gives 'clip.final'. A name without a dot is returned
     * as is, and null stays null.
     */
    public static String stripExtension(@Nullable String str) {
        if (str == null) {
            return null;
        }

        int pos = str.lastIndexOf(".");
        if (pos == -1) {
            return str;
        }

        return str.substring(0, pos);
    }

    /**
     * Returns the suffix from the last dot, so '/movies/a.mkv' gives '.mkv'. Without a dot,
     * lastIndexOf is -1, substring throws, and '.mp4' is returned instead.
     */
    public static String getFileExtension(@NonNull String path) {
        try {
            return path.substring(path.lastIndexOf("."));
        } catch (Exception ignored) {

        }
        return ".mp4";

    }


    public static File getPrivateAlbumStorageDir(Context context) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), DIRECTORY_NAME);
        // mkdirs also returns false when the directory already exists, so this log line appears on
        // every call after the first. The File is returned either way.
        if (!file.mkdirs()) {
            Log.e("@STORAGE", "Directory not created");
        }
        return file;
    }

    /**
     * Uses the same folder logic as the private album but returns the absolute path, or an empty
     * string if anything throws.
     */
    public static String getSubtitleStorageDir(Context context) {
        try {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), SUBTITLE_DIRECTORY);
            if (!file.mkdirs()) {
                Log.e("@STORAGE", "Directory not created");
            }
            return file.getAbsolutePath();
        } catch (Exception ignored) {

        }
        return "";
    }

    public static void scanMediaFile(Context context, String fullPathName) {
        try {
            // Creates a new MediaScanner for each call and drops any exception it throws.
            new MediaScanner(context).scan(fullPathName);
        } catch (Exception ignored) {

        }
    }

    public static Uri getVideoContentUri(Context context, File videoFile) {

        String filePath = videoFile.getAbsolutePath();

        // Matches the row whose DATA column equals the absolute path and reads only its _ID. The
        // Images column constants name the same columns used on the video table.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath}, null
        );

        // On a match, the first row's id is appended to the video collection Uri, so id 42 gives
        // .../video/media/42.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();

            return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            closeSilently(cursor);
            // When no row matches, an existing file is registered by inserting just its path, and
            // the new row's Uri is returned. A missing file gives null.
            if (videoFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }

        }
    }
}
