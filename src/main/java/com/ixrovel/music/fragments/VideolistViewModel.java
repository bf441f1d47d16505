/*
 * Exposes video files through LiveData. The constructor builds a VideoListRepo with this view
 * model as its listener. The four-argument getVideoList starts a fetch and returns a LiveData that
 * receives the list when the repo calls back. Two LinkedLists, a current one and a backup, hold
 * only what callers store through the setters or the public fields.
 */
package com.ixrovel.music.fragments;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ixrovel.themelib.video.VideoFileInfo;

import java.util.LinkedList;
import java.util.List;

public class VideolistViewModel extends AndroidViewModel implements videoListRepoCallBack {
    private VideoListRepo mRepo;
    public LinkedList<VideoFileInfo> videoFileInfoList;
    private MutableLiveData<List<VideoFileInfo>> resultData;
    public LinkedList<VideoFileInfo> backupvideoFileInfoList;


    public VideolistViewModel(@NonNull Application application) {
        super(application);
        mRepo = new VideoListRepo(application);
        mRepo.setCallBack(this);

    }

    public LinkedList<VideoFileInfo> getBackupListData() {
        if (backupvideoFileInfoList != null) {
            return backupvideoFileInfoList;
        }
        return null;
    }


    public LinkedList<VideoFileInfo> getData() {
        if (videoFileInfoList != null) {
            return videoFileInfoList;
        }
        return null;
    }

    /**
     * The same LiveData instance is reused across calls, so each new fetch pushes its value to the
     * observers already attached.
     */
    public  MutableLiveData<List<VideoFileInfo>> getVideoList(String rootPath, String skipPath, boolean fromTrash, boolean isAllVideo) {
        if (resultData == null) {
             resultData = new MutableLiveData<>();
        }
        mRepo.getVideoList(rootPath, skipPath, fromTrash, isAllVideo);
        return resultData;
    }


    /**
     * resultData must already exist, and only the fetch method above creates it. setValue must be
     * called on the main thread.
     */
    @Override
    public void getVideoList(List<VideoFileInfo> videoFileInfoList) {
        resultData.setValue(videoFileInfoList);
    }

    public void setData(LinkedList<VideoFileInfo> videoFileInfoList) {
        this.videoFileInfoList = videoFileInfoList;
    }
    public void setBackupvideoFileInfoList(LinkedList<VideoFileInfo> backupvideoFileInfoList) {
        this.backupvideoFileInfoList = backupvideoFileInfoList;
    }


}
