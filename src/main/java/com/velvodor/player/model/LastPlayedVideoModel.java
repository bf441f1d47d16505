package com.velvodor.player.model;

import java.util.List;

/**
 * The last played video queue, saved as JSON by helper.Utils.saveLastPlayed and read back by
 * PlayerBaseApplication.getLastPlayedVideoModel. It holds the queue, the index of
 * the current item, the playback position in it and that item's duration.
 */
public class LastPlayedVideoModel<T> {
    public List<T> videoList;
    public int currentIndex;
    public long seekPosition;
    public long duration;

    public List<T> getVideoList() {
        return videoList;
    }

    public void setVideoFileInfoList(List<T> videoList) {
        this.videoList = videoList;
    }

    public void setCurrentItemIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public long getPosition() {
        return seekPosition;
    }

    public void setPosition(long position) {
        this.seekPosition = position;
    }

    public long getDuration() {
        return duration;
    }

    public void setFileDuration(long duration) {
        this.duration = duration;
    }
}
