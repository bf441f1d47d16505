/*
 * Runs PlaylistLoader.importPlaylistSongs on a background thread. When that reports success, sets
 * the IS_PLAYLIST_DATA_RECOVER preference to true. The result is handed to onPostExecute, which
 * takes no action on it.
 */
package com.ixrovel.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.ixrovel.music.playlist.PlaylistLoader;
import com.ixrovel.themelib.AppThemePrefrences;

import java.lang.ref.WeakReference;

public class LoadPlaylistDataToMigrate extends AsyncTask<Void, Void, Boolean> {

    /**
     * Held weakly so the running task does not keep the Context reachable. get() may return null
     * once the Context is collected.
     */
    public WeakReference<Context> contextWeakReference;

    public LoadPlaylistDataToMigrate(Context context)
    {
        contextWeakReference = new WeakReference<>(context);
    }
    @Override
    public Boolean doInBackground(Void... voids)
    {
        boolean done = PlaylistLoader.importPlaylistSongs(contextWeakReference.get());
        if(done)
        {
            AppThemePrefrences.SetBooleanSharedPreference(contextWeakReference.get(),"IS_PLAYLIST_DATA_RECOVER", true);
        }

        return done;
    }
    @Override
    public void onPostExecute(Boolean aBoolean)
    {
        super.onPostExecute(aBoolean);
        if(aBoolean)
        {

        }
    }
}
