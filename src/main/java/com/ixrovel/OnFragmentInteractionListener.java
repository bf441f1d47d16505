package com.ixrovel;

/**
 * Callback from a hosted fragment to its activity. Hosts that have nothing to do keep the
 * default.
 */
public interface OnFragmentInteractionListener {
    default void onFragmentInteraction() {
    }
}
