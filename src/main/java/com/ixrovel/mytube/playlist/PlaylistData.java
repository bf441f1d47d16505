package com.ixrovel.mytube.playlist;

import com.google.api.services.youtube.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of the list that the player screens and PlayerService step through.
 */
public class PlaylistData {

    private final List<Video> videos;

    public PlaylistData(List<Video> videos) {
        this.videos = videos == null ? new ArrayList<Video>() : videos;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
