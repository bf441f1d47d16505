package com.ixrovel.themelib;

/**
 * Intent extra names and the base URLs of the app's content server.
 *
 * The base URLs are read from system properties when this class loads, so a run or a test can
 * point them at a local server:
 * {@code -Dixrovel.base_url=http://127.0.0.1:8080/} (catalogue API, also the default for images)
 * and {@code -Dixrovel.image_base_url=...} (artwork and streams). Remote Config "api_base_url",
 * when set, still wins for the catalogue API (RemotConfigUtils.getSleepBaseUrl).
 */
public final class ConstantStrings {

    public static final String BASE_URL_PROPERTY = "ixrovel.base_url";
    public static final String IMAGE_BASE_URL_PROPERTY = "ixrovel.image_base_url";

    /**
     * Catalogue API base URL; defaults to RemotConfigUtils.DEFAULT_BASE_URL.
     */
    public static final String BASE_URL_NEW_TEMP =
            withSlash(System.getProperty(BASE_URL_PROPERTY, RemotConfigUtils.DEFAULT_BASE_URL));

    /**
     * Prefix for the relative image and stream paths in catalogue items.
     */
    public static final String BASE_URL_NEW_IMAGE =
            withSlash(System.getProperty(IMAGE_BASE_URL_PROPERTY, BASE_URL_NEW_TEMP));

    /**
     * Intent extra naming the screen that opened the next one (premium, theme, player screens).
     */
    public static final String COMING_FROM = "COMING_FROM";

    /**
     * Argument / extra key of the same meaning used by fragments and navigation arguments.
     */
    public static final String ARG_COMING_FROM = "ARG_COMING_FROM";

    private ConstantStrings() {
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
