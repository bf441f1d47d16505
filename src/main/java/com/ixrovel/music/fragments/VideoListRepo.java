/*
 * Runs FetchVideoFileAsyncTask on the shared thread pool and passes its result on to one listener.
 * The task reports back through the asynctask package's VideoListRepoCallBack.
 * onVideoListDataFetched then forwards the list to the package-local videoListRepoCallBack set
 * through setCallBack.
 */
package com.ixrovel.music.fragments;

import android.app.Application;
import android.os.AsyncTask;

import com.ixrovel.music.asynctask.FetchVideoFileAsyncTask;
import com.ixrovel.music.asynctask.VideoListRepoCallBack;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.util.List;

public class VideoListRepo implements VideoListRepoCallBack {

    private Application application;
    private videoListRepoCallBack callBack;

    public VideoListRepo(Application application) {
        this.application = application;

    }

    public void getVideoList(String rootPath, String skipPath, boolean fromTrash, boolean isAllVideo) {
        new FetchVideoFileAsyncTask(application, rootPath, skipPath, fromTrash, isAllVideo, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onVideoListDataFetched(List<VideoFileInfo> videoFileInfoList) {
        // Results that arrive before setCallBack, or while the listener is null, are dropped.
        if (callBack != null)
            callBack.getVideoList(videoFileInfoList);
    }

    public void setCallBack(videoListRepoCallBack callBack) {
        this.callBack = callBack;
    }

}
