package query;

/**
 * Which song list a detail screen or list shows. Passed between screens as the Serializable
 * extra "ARG_QUERY_TYPE".
 */
public enum QueryType {
    ALl_TRACK,
    ALBUMS_DATA,
    ARTISTS_DATA,
    FOLDERS,
    GENERE_DATA,
    LAST_ADDED,
    MP3CONVERTER,
    NOW_PLAYING_QUEUE,
    PLAYLIST,
    PLAYLIST_DATA,
    RECENT_ADD,
    SCANNED,
    TOP_TRACK
}
