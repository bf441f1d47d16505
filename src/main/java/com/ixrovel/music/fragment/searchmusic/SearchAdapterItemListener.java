/*
 * Click callbacks from search results: a generic item with its fragment position, or an album,
 * artist or song id.
 */
package com.ixrovel.music.fragment.searchmusic;

public interface SearchAdapterItemListener {
    void onItemClicked(SearchItem item, int fragmentPosition);
    void onAlbumClicked(Long id, String packName);
    void onArtistClicked(Long id, String packName, int position);
    void onSongClicked(Long songId, String packName);
}
