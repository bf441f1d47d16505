package com.velvodor.player.exoplayer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velvodor.player.helper.ExoPlayerDataHolder;

import java.util.List;

public class ExoPlayerDataViewModel extends ViewModel {
    public MutableLiveData dataLiveData;

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }

    public List data;
    /**
     * Creates the LiveData on first use. Every call then overwrites its value with the current
     * ExoPlayerDataHolder data, so observers fire again. setValue requires the main thread.
     */
    public MutableLiveData getLiveData(){
        if(dataLiveData==null){
            dataLiveData=new MutableLiveData<>();
        }
        dataLiveData.setValue(ExoPlayerDataHolder.getData());
        return dataLiveData;
    }
}
