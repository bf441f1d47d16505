package com.ixrovel;

/**
 * Create-playlist page. Only its listener is used: the host hears whether a playlist was made
 * or the page was cancelled; hosts with nothing to do keep the defaults.
 */
public class CommonCreatePlaylistFragment {

    public interface OnFragmentInteractionListener {
        default void onPlaylistCreated() {
        }

        default void onPlaylistCreateCancelled() {
        }

        default void clearActionBarTitle() {
        }
    }
}
