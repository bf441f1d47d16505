/*
 * Callback that receives the list of video folders once they are loaded.
 */
package com.ixrovel.music.fragments;

import com.velvodor.player.model.VideoFolderinfo;

import java.util.List;

public interface VideoFolderRepoCallBack {

    public void getVideoFolder(List<VideoFolderinfo> folderList);
}
