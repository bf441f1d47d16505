/*
 * Fixed column lists handed to MediaStore queries for songs, artists, genres and playlist members.
 * Each array is the projection, so reordering its entries changes the cursor index of each column
 * for any caller that reads columns by position.
 */
package query;

import android.provider.MediaStore;

/**
 * MediaStore columns the song, artist, genre and playlist-member queries read.
 */
public final class QueryProjection {

    /**
     * Private, so this holder of static arrays is never instantiated.
     */
    private QueryProjection() {
    }

    /** Song rows: every column the song lists map into MusicSongsList. */
    public static final String[] trackProjection = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.DURATION
    };

    /**
     * Artist rows, together with the album and track counts that MediaStore keeps for each artist.
     */
    public static final String[] artistProjection = {
            MediaStore.Audio.Artists._ID,
            MediaStore.Audio.Artists.ARTIST,
            MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
            MediaStore.Audio.Artists.NUMBER_OF_TRACKS
    };

    /**
     * Only the genre id and name; the filters on the name are kept in QuerySelection.
     */
    public static final String[] genreProjection = {
            MediaStore.Audio.Genres._ID,
            MediaStore.Audio.Genres.NAME
    };

    /** Playlist members: _ID is the member row, AUDIO_ID the song. */
    public static final String[] playlistMemberProjection = {
            MediaStore.Audio.Playlists.Members._ID,
            MediaStore.Audio.Playlists.Members.AUDIO_ID,
            MediaStore.Audio.Playlists.Members.TITLE,
            MediaStore.Audio.Playlists.Members.ARTIST,
            MediaStore.Audio.Playlists.Members.ALBUM,
            MediaStore.Audio.Playlists.Members.DATA,
            MediaStore.Audio.Playlists.Members.ALBUM_ID,
            MediaStore.Audio.Playlists.Members.ARTIST_ID,
            MediaStore.Audio.Playlists.Members.DURATION,
            MediaStore.Audio.Playlists.Members.PLAY_ORDER
    };
}
