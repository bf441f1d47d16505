/*
 * Package-local listener that receives a fetched video list from VideoListRepo.
 */
package com.ixrovel.music.fragments;

import com.ixrovel.themelib.video.VideoFileInfo;

import java.util.List;

 interface videoListRepoCallBack {

     void getVideoList(List<VideoFileInfo> dataList);
}
