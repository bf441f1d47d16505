package com.ixrovel.mytube;

/**
 * Scripts that PlayerViews.runScript runs against the IFrame player of PlayerUrls' pages.
 */
public final class PlaybackActions {

    private PlaybackActions() {
    }

    public static String playVideo() {
        return "player.playVideo();";
    }

    public static String pauseVideo() {
        return "player.pauseVideo();";
    }

    public static String nextVideo() {
        return "player.nextVideo();";
    }

    public static String previousVideo() {
        return "player.previousVideo();";
    }

    public static String restartVideo() {
        return "player.seekTo(0, true); player.playVideo();";
    }

    public static String seekTo(long seconds) {
        return "player.seekTo(" + seconds + ", true);";
    }

    public static String cueVideo(String videoId) {
        return "player.cueVideoById('" + (videoId == null ? "" : videoId.replace("\\", "\\\\").replace("'", "\\'")) + "');";
    }

    public static String getCurrentTime() {
        return "PlayerBridge.onCurrentTime(Math.floor(player.getCurrentTime()));";
    }

    public static String getDuration() {
        return "PlayerBridge.onDuration(Math.floor(player.getDuration()));";
    }

    /** Reports the id of the video that plays now (it changes when the player's list moves on). */
    public static String requestVideoData() {
        return "PlayerBridge.onVideoData(player.getVideoData().video_id);";
    }
}
