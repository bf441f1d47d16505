package com.ixrovel.mytube;

/**
 * Pages that host the YouTube IFrame player inside the service's WebView. The page loads the
 * IFrame API from YoutubeUrls.BASE_URL and reports to the "PlayerBridge" interface that
 * PlayerViews adds: state changes (the player's own codes), current time, duration and the id
 * of the video that plays.
 */
public final class PlayerUrls {

    static String videoId = "";
    static String playlistId = "";

    private PlayerUrls() {
    }

    public static void setVideoId(String id) {
        videoId = id == null ? "" : id;
    }

    public static void setPlaylistId(String id) {
        playlistId = id == null ? "" : id;
    }

    public static String getVideoHtml() {
        return page("videoId: '" + jsString(videoId) + "',", "");
    }

    public static String getPlaylistHtml() {
        return page("", "listType: 'playlist', list: '" + jsString(playlistId) + "',");
    }

    private static String page(String videoArg, String listVars) {
        return "<!DOCTYPE html><html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>html,body{margin:0;padding:0;height:100%;background:#000;overflow:hidden}</style>"
                + "</head><body><div id=\"player\"></div>"
                + "<script src=\"" + YoutubeUrls.BASE_URL + "iframe_api\"></script>"
                + "<script>"
                + "var player;"
                + "function onYouTubeIframeAPIReady(){"
                + "player = new YT.Player('player', {height: '100%', width: '100%', " + videoArg
                + "playerVars: {autoplay: 1, controls: 0, rel: 0, playsinline: 1, " + listVars + "},"
                + "events: {"
                + "'onReady': function(e){ e.target.setPlaybackQuality('" + AppPlayerState.getVideoQualityLabel() + "'); e.target.playVideo();"
                + " PlayerBridge.onDuration(Math.floor(e.target.getDuration()));"
                + " PlayerBridge.onCurrentTime(Math.floor(e.target.getCurrentTime())); },"
                + "'onStateChange': function(e){ PlayerBridge.onStateChange(e.data); }"
                + "}});}"
                + "</script></body></html>";
    }

    private static String jsString(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
