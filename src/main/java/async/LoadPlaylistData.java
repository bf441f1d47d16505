/*
 * Loads playlists in the background through PlaylistLoader using the application instance,
 * including hidden ones only when includeHidden is set. It then hands the list to the listener in
 * onPostExecute, which runs on the main thread.
 */
package async;

import android.os.AsyncTask;

import com.velvodor.player.activity.PlayerBaseApplication;
import com.ixrovel.music.playlist.Playlist;
import com.ixrovel.music.playlist.PlaylistLoader;

import java.util.ArrayList;
import java.util.List;

public class LoadPlaylistData  extends AsyncTask<Void, Void, ArrayList<Playlist>>
{
    public boolean includeHidden;
    public IPlaylistFtechListener listener;
    public LoadPlaylistData(IPlaylistFtechListener listener,boolean includeHidden)
    {
        this.listener=listener;
        this.includeHidden = includeHidden;
    }
    @Override
    public ArrayList<Playlist> doInBackground(Void... params) {

        ArrayList<Playlist> list=new ArrayList<>();
        list.clear();
        // A null or empty result leaves the list empty, so the listener always gets a non-null
        // list.
        List<Playlist> listing=PlaylistLoader.getPlaylists(PlayerBaseApplication.getInstance(),includeHidden);
        if(listing!=null && listing.size()>0)
        {
            list.addAll(listing);
        }
        return list;
    }

    @Override
    public void onPostExecute(ArrayList<Playlist> playlists) {
        super.onPostExecute(playlists);

        // The listener is called without a null check, so it must be set when the task is created.
        listener.onPlaylistsFetched(playlists);
    }
}
