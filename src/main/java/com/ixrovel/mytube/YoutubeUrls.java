package com.ixrovel.mytube;

/**
 * Base URLs of the YouTube hosts that the player pages, titles and thumbnails come from. A run or a test points it at a
 * local server with {@code -Dixrovel.youtube_base_url=http://127.0.0.1:8080/}.
 */
public final class YoutubeUrls {

    public static final String BASE_URL_PROPERTY = "ixrovel.youtube_base_url";

    public static final String BASE_URL = withSlash(System.getProperty(BASE_URL_PROPERTY, "https://www.youtube.com/"));

    /** Host of the video thumbnails ({@code -Dixrovel.youtube_image_base_url=...}). */
    public static final String IMAGE_BASE_URL_PROPERTY = "ixrovel.youtube_image_base_url";

    public static final String IMAGE_BASE_URL = withSlash(System.getProperty(IMAGE_BASE_URL_PROPERTY, "https://i.ytimg.com/"));

    private YoutubeUrls() {
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
