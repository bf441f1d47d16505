package com.ixrovel.music.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixrovel.themelib.ThemeUtils;

/**
 * Small app helpers of the music screens: the Play Store page, the clipboard, and the file path
 * behind a content address.
 */
public final class Utils {

    private Utils() {
    }

    /** Opens this app's store page in the store app, or in the browser without one. */
    public static void openInPlayStore(Activity activity) {
        if (activity == null) {
            return;
        }
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    public static String getClipboardText(Context context) {
        return ThemeUtils.getClipboardText(context);
    }

    /**
     * The file path of a file or content address: a file address gives its path, a content
     * address the media store's DATA column; null when there is none.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
        }
        return path;
    }
}
