/*
 * Receives the playlists that LoadPlaylistData loads.
 */
package async;

import com.ixrovel.music.playlist.Playlist;

import java.util.ArrayList;

public interface IPlaylistFtechListener {
    public void onPlaylistsFetched(ArrayList<Playlist> list);
}
