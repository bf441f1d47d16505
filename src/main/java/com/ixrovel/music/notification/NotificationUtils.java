/*
 * Holds shared string constants for notification routing: keys that name the screen a notification
 * should open, an extra key, log tags for normal and ad-free notifications, and the store listing
 * address of this app. The class holds only static fields and no methods.
 */
package com.ixrovel.music.notification;

public class NotificationUtils
{
    // Notification action screen keys
    public static String homeScreen = "HOME";
    public static String podcastScreen = "PODCAST";
    public static String ltoScreen = "LTO_SCREEN";
    public static String gameHomeScreen = "GAME_HOME";
    public static String premiumPlayerScreen = "PREMIUM_PLAYER";
    public static String premiumPackScreen = "PREMIUM_PACK_SCREEN";
    public static String adFreeScreen = "AD_FREE_30";
    public static String playGameScreen = "PLAY_GAME";
    public static String languageScreen = "LANGUAGE";
    public static String radioPlayerScreen = "RADIO_PLAYER";
    public static String radioHomeScreen = "RADIO_HOME";
    public static String calmPlayerScreen = "CALM_PLAYER";
    public static String calmHomeScreen = "CALM_HOME";
    public static String wvScreen = "WV";
    public static String updateScreen = "UPDATE";
    public static String gameScreen = "GAME";
    public static String gamePlayScreen = "GAME_PLAY";


    public static String gameScreenKey = "GAME_SCREEN";
    public static String notificationTag = "Notification";
    public static String notificationAdFreeTag = "Notification_ad_free";


    public static String forPodcastKey = "for_podcast";
    /**
     * Store listing address built from this app's package name.
     */
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.ixrovel.music";

}
