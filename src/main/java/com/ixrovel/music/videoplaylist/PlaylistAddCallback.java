/*
 * Declares a callback that receives a success flag, an optional message and an optional playlist
 * id. The static helper sets skipped arguments to null and forwards the call to onResult; it
 * throws if its trailing object is non-null.
 */
package com.ixrovel.music.videoplaylist;

public interface PlaylistAddCallback {
    static void onResult$default(PlaylistAddCallback playlistAddCallback, boolean success, String message, String newPlaylistId, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onResult");
        }
        // Bits of the mask mark arguments left at their default value (null).
        if ((mask & 2) != 0) {
            message = null;
        }
        if ((mask & 4) != 0) {
            newPlaylistId = null;
        }
        playlistAddCallback.onResult(success, message, newPlaylistId);
    }

    void onResult(boolean success, String message, String newPlaylistId);

    final class DefaultImpls {}
}
