/*
 * A background task that lists video files under folderPath and hands the list to an
 * IDataLoaderListener on the main thread. When useLastOpened is set, it uses the recursive scan,
 * passing the LASTOPENTIME preference; otherwise it uses the metadata scan.
 */
package com.ixrovel.music.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.velvodor.player.model.RootHelper;
import com.ixrovel.music.R;
import com.ixrovel.music.listener.IDataLoaderListener;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.util.LinkedList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class FetchVideoFIleService extends AsyncTask<Void, Void, List<VideoFileInfo>> {
    public String folderPath;
    /**
     * Replaced by the scan result in doInBackground.
     */
    public List videoFiles = new LinkedList();
    public Context context;
    public boolean useLastOpened;

    public boolean recursive;
    public IDataLoaderListener dataLoaderListener = null;

    public FetchVideoFIleService(Context context,IDataLoaderListener listener, String folderPath, boolean useLastOpenTime, boolean recursive)
    {
        this.folderPath = folderPath;
        this.useLastOpened = useLastOpenTime;
        this.recursive = recursive;
        this.dataLoaderListener = listener;
        this.context=context;
    }

    @Override
    public List doInBackground(Void... voids) {
        try {
            if (useLastOpened) {
                long lastOpenTime = AppThemePrefrences.GetLongSharedPreference(context, "LASTOPENTIME");
                videoFiles =  RootHelper.getVideoFilesRecursive  (context, folderPath, R.array.video, true, false, recursive, lastOpenTime);
            } else {
                videoFiles = RootHelper.getVideoFilesWithMetadata(context, folderPath, R.array.video, true, false, recursive);
            }
            return videoFiles;
        } catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPostExecute(List videoFiles) {
        super.onPostExecute(videoFiles);
        dataLoaderListener.onDataLoaded(videoFiles);
    }

}
