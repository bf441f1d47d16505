/*
 * Holds the player's video list for the activity, exposed both as a plain field and as LiveData.
 */
package com.velvodor.player.exoplayer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ixrovel.themelib.video.VideoFileInfo;
import com.velvodor.player.helper.ExoPlayerDataHolder;

import java.util.List;

public class ExoPlayerDataViewModel extends ViewModel {
    public MutableLiveData<List<VideoFileInfo>> dataLiveData;

    public List<VideoFileInfo> getData() {
        return data;
    }

    public void setData(List<VideoFileInfo> data) {
        this.data = data;
    }

    public List<VideoFileInfo> data;
    public MutableLiveData<List<VideoFileInfo>> getLiveData(){
        if(dataLiveData==null){
            dataLiveData=new MutableLiveData<>();
        }
        // Each call overwrites the LiveData with whatever ExoPlayerDataHolder holds now, ignoring
        // the data field; setValue requires the main thread.
        dataLiveData.setValue(ExoPlayerDataHolder.getData());
        return dataLiveData;
    }
}
