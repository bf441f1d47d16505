package com.ixrovel.music.videoplaylist;

public interface PlaylistAddCallback {
    static void onResult$default(PlaylistAddCallback playlistAddCallback, boolean z, String str, String str2, int i, Object obj) {
        // A non-null trailing object is always refused; only the bit mask chooses which arguments
        // fall back to their defaults.
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onResult");
        }
        // Bits of the mask mark arguments left at their default value (null).
        if ((i & 2) != 0) {
            str = null;
        }
        if ((i & 4) != 0) {
            str2 = null;
        }
        playlistAddCallback.onResult(z, str, str2);
    }

    void onResult(boolean success, String message, String newPlaylistId);

    final class DefaultImpls {}
}
