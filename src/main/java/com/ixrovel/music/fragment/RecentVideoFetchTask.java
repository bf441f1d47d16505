/*
 * Background load of the recent videos: when it finishes, the result replaces the adapter's rows,
 * the list kept in ExoPlayerDataHolder and the fragment's videoList together.
 */
package com.ixrovel.music.fragment;

import android.content.Context;

import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.ixrovel.adapter.RecentVideoFragmentRecyclerViewAdapter;
import com.ixrovel.asynctask.FetchRecentVideoAsynk;
import com.ixrovel.themelib.ui.Crashlytics;

import java.util.List;

class RecentVideoFetchTask extends FetchRecentVideoAsynk {

    private final RecentAddedVideoFragment fragment;


    RecentVideoFetchTask(RecentAddedVideoFragment recentAddedVideoFragment, Context applicationContext) {
        super(applicationContext);
        this.fragment = recentAddedVideoFragment;
    }

    @Override
    public void onPostExecute(List response) {
        super.onPostExecute(response);
        // A null response or a missing adapter changes nothing and is logged to Crashlytics
        // instead.
        if (response != null) {
            RecentVideoFragmentRecyclerViewAdapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.updateVideos(response);
                ExoPlayerDataHolder.setVideoList(response);
                fragment.videoList = response;
                return;
            }
        }
        Crashlytics.logException(new Throwable("response null"));
    }

}
