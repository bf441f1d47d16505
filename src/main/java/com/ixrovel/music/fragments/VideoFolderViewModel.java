/*
 * Exposes video folders to the UI through LiveData. The constructor builds a VideoFolderRepo and
 * registers this view model as its callback. getVideoFolder(Boolean) asks the repo to load and
 * returns a LiveData, which later receives the repo's result. getData and setData hold a separate
 * cached list that callers manage themselves.
 */
package com.ixrovel.music.fragments;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.velvodor.player.model.VideoFolderinfo;

import java.util.List;

public class VideoFolderViewModel extends AndroidViewModel implements VideoFolderRepoCallBack {

    private VideoFolderRepo mRepo;
    private List<VideoFolderinfo> mVideoFolderinfoList;
    private MutableLiveData<List<VideoFolderinfo>> liveData;

    public VideoFolderViewModel(@NonNull Application application) {
        super(application);

        mRepo = new VideoFolderRepo(application);
        mRepo.setCallBack(this);

    }

    public List<VideoFolderinfo> getData() {
        if (mVideoFolderinfoList != null) {
            return mVideoFolderinfoList;
        }
        return null;
    }

    public MutableLiveData<List<VideoFolderinfo>> getVideoFolder(Boolean fetchAll) {
        if (liveData == null) {
             liveData = new MutableLiveData<>();
        }
        mRepo.getVideoFolder(fetchAll);
        return liveData;
    }

    /**
     * Relies on getVideoFolder(Boolean) having run first, because liveData is only created there.
     * setValue must be called on the main thread.
     */
    @Override
    public void getVideoFolder(List<VideoFolderinfo> list) {
        liveData.setValue(list);
    }

    public void setData(List<VideoFolderinfo> videoFolderinfoList) {
        this.mVideoFolderinfoList = videoFolderinfoList;
    }
}
