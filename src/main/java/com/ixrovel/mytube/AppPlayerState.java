package com.ixrovel.mytube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Playback state shared by the web player service and its screens.
 */
public final class AppPlayerState {

    /** 0 plays one video by id, 1 plays a whole YouTube playlist by id. */
    public static int mode = 0;

    /** Index into Auto, 1080p, 720p, 480p, 360p, 240p, 144p (the quality dialog's order). */
    public static int videoQuality = 0;

    private static final String[] QUALITY_LABELS =
            {"default", "hd1080", "hd720", "large", "medium", "small", "tiny"};

    private AppPlayerState() {
    }

    public static String getVideoId() {
        return PlayerUrls.videoId;
    }

    /** The IFrame player's name of the chosen quality. */
    public static String getVideoQualityLabel() {
        return videoQuality >= 0 && videoQuality < QUALITY_LABELS.length ? QUALITY_LABELS[videoQuality] : QUALITY_LABELS[0];
    }

    public static boolean needsOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context);
    }

    public static void requestOverlayPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public static void showNoInternet(Context context) {
        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
    }
}
