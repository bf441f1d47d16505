package com.ixrovel.themelib;

/**
 * Permission sets the screens check with EasyPermissions before they read the device's media.
 */
public final class PermissionUtils {

    /** Reading the audio library (READ_MEDIA_AUDIO from Android 13, external storage before). */
    public static final String[] STORAGE_PERMISSIONS = {ThemeUtils.getPermissionReadAudio()};

    /** What the FM radio's saved-station reads need: read and keep files in shared storage. */
    public static final String[] REQUIRED_PERMISSIONS =
            {ThemeUtils.getPermissionReadAudio(), ThemeUtils.getStoragePermission()};

    private PermissionUtils() {
    }
}
