/*
 * Enumerations for the negative ids of generated playlists and for the kind of entity an id refers
 * to, with lookup helpers.
 */
package com.ixrovel.music.playlist;

import com.ixrovel.themelib.R;

public class PlaylistUtils {

    /**
     * Ids -1 to -3 differ from the -4 and -5 used in PlaylistLoader.getSpecialPlaylists, so each
     * special entry has its own id.
     */
    public enum PlaylistType {

        LastAdded(-1, R.string.playlist_last_added1),
        RecentlyPlayed(-2, R.string.playlist_recently_played1),
        TopTracks(-3, R.string.playlist_top_tracks1);

        public long id;
        public int stringResId;

        PlaylistType(long id, int stringResId) {
            this.id = id;
            this.stringResId = stringResId;
        }

        public static PlaylistType[] getAllTypes() {
            return new PlaylistType[]{LastAdded, RecentlyPlayed,
                    TopTracks};
        }
    }
    public enum IdType {
        NA(0),
        Artist(1),
        Album(2),
        Playlist(3);

        public final int value;

        private IdType(int value) {
            this.value = value;
        }

        public static IdType[] getAllTypes() {
            return new IdType[]{NA, Artist,
                    Album, Playlist};
        }

        /**
         * Searches the constants one by one; for example, 2 gives Album, and 4 throws
         * IllegalArgumentException.
         */
        public static IdType fromValue(int value) {
            for (IdType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Unrecognized id: " + value);
        }
    }
}
