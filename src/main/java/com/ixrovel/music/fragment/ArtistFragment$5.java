/*
 * Gathers the songs for the fragment's current selection and appends them to the play queue.
 * doInBackground loads the selected album's songs when an album id is set, otherwise the selected
 * artist's songs. The songs field hands the list to onPostExecute, which queues it only when it is
 * not null.
 */
package com.ixrovel.music.fragment;

import com.ixrovel.CoroutineThread;
import com.ixrovel.music.MusicUtils;

import java.util.List;

class ArtistFragment$5 extends CoroutineThread {
    public List songs = null;

    public final ArtistFragment artistFragment;

    public ArtistFragment$5(ArtistFragment artistFragment) {
        this.artistFragment = artistFragment;
    }

    @Override
    public void doInBackground() {
        songs = ArtistFragment.getSelectedAlbumId(artistFragment) != null ? MusicUtils.getSongListForAlbum(artistFragment.getActivity(), ArtistFragment.getSelectedAlbumId(artistFragment)) : MusicUtils.getSongListForArtist(artistFragment.getActivity(), ArtistFragment.getSelectedArtistId(artistFragment));
    }

    @Override
    public void onPostExecute() {
        if (songs != null) {
            MusicUtils.addToQueue(artistFragment.getActivity(), songs);
        }
    }
}
