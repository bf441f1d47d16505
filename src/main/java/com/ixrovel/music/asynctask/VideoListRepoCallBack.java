package com.ixrovel.music.asynctask;

import java.util.List;

public interface VideoListRepoCallBack {
    void onVideoListDataFetched(List videoFileInfoList);
}
