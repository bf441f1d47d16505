/*
 * A callback that receives the loaded video list from FetchVideoFileAsyncTask.
 */
package com.ixrovel.music.asynctask;

import com.ixrovel.themelib.video.VideoFileInfo;

import java.util.List;

public interface VideoListRepoCallBack {
    void onVideoListDataFetched(List<VideoFileInfo> videoFileInfoList);
}
